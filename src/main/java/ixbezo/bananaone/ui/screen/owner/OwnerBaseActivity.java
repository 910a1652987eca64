/*
 * Base activity that adds nothing beyond one boolean flag, read and written through isFlag and
 * setFlag.
 */
package ixbezo.bananaone.ui.screen.owner;

import androidx.appcompat.app.AppCompatActivity;

public class OwnerBaseActivity extends AppCompatActivity {
    private boolean flag;

    public final boolean isFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
