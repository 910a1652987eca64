package androidx.databinding;

/**
 * The binding component type the data binding runtime names (normally generated); the app has no
 * binding adapters that need instances.
 */
public interface DataBindingComponent {
}
