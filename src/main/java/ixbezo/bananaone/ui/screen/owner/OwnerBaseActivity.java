package ixbezo.bananaone.ui.screen.owner;

import androidx.appcompat.app.e_2;

/**
 * Base activity carrying one boolean flag that subclasses can read and set.
 */
public class OwnerBaseActivity extends e_2 {
    private boolean flag;

    public final boolean isFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
