/*
 * Shows a help dialog with no title bar over a transparent window background. Tapping the exit
 * view passes R.id.exit to the ChoiceListener and then dismisses the dialog.
 */
package com.calbenix.litemessages;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.dialog.ChoiceListener;

public class HelpDialog extends Dialog {
    private ChoiceListener listener;

    public HelpDialog(Context context, ChoiceListener choiceListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView((int) R.layout.dialog_help2);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HelpDialog.this.handleExit(R.id.exit);
            }
        });
        // The listener is stored after the click handler is set up. This works because handleExit
        // runs only on a later tap.
        this.listener = choiceListener;
    }

    private void handleExit(int choice) {
        this.listener.onChoice(choice);
        dismiss();
    }
}
