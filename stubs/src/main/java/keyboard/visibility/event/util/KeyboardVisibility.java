// Replacement for the keyboard.visibility.event.util library, which no registry serves.
package keyboard.visibility.event.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard shown or hidden from the layout changes of the activity's root view:
 * the keyboard is shown while it covers more than 15% of the window.
 */
public class KeyboardVisibility {

    public static void setVisibilityListener(Activity activity, final VisibilityListener listener) {
        final View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible = false;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getRootView().getHeight();
                boolean shown = height - frame.height() > height * 0.15f;
                if (shown != visible) {
                    visible = shown;
                    listener.onVisibilityChanged(shown);
                }
            }
        });
    }
}
