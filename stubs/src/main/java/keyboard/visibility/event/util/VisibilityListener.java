// Replacement for the keyboard.visibility.event.util library, which no registry serves.
package keyboard.visibility.event.util;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
