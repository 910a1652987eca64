/*
 * One shared InstanceHolder is exposed through the constant instance, and the private constructor
 * stops other code from creating more.
 */
package ixbezo.bananaone.ui.widget.pager;

public interface SharedInstances {
    public static final InstanceHolder instance = InstanceHolder.INSTANCE;

    public static final class InstanceHolder
    {
        static final InstanceHolder INSTANCE = new InstanceHolder();

        private InstanceHolder() {
        }
    }
}
