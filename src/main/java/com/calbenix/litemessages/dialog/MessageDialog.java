/*
 * Builds a cancelable dialog with a title, up to two buttons and a native ad that is hidden for
 * premium accounts. Each button reports a fixed code to the ChoiceListener, 1 for the OK button
 * and 0 for the title button, and then dismisses. The listener is read at click time, so
 * setListener may follow construction. Dismiss listeners are not kept.
 */
package com.calbenix.litemessages.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.util.Prefs;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;

public class MessageDialog extends Dialog {

    Context context;
    NativeAdsLayout adsLayout;
    TextView okButton, titleButton;
    TextView dialogTitle;
    ChoiceListener listener;
    int clickCount = 0;
    Boolean premiumFlag = false;
    private int defaultDelay = 50;

    private final int maxDelay = 100;

    private Handler handler = new Handler();

    /**
     * The title strings must be non-null. An empty button title hides that button, and an empty
     * title keeps the layout's text. Style 2 gives the title button the yellow background.
     */
    public MessageDialog(Context context, String title, String okButtonTitle, String titleButtonTitle, int style) {
        super(context);
        this.context = context;
        setContentView(R.layout.native_ads_dialog);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        // A stored PremiumAccount flag hides the ad; otherwise the ad gets the light theme. The
        // false default shows the ad when the key was never set.
        Boolean isPremium = (Boolean) Prefs.get("PremiumAccount", false);
        adsLayout = (NativeAdsLayout) findViewById(R.id.myNativeAdsLayout);
        if (isPremium) {
            adsLayout.setVisibility(View.GONE);
        } else {
            adsLayout.setAdsConfig(new WidgetStyle().withTheme(Theme.Light));
        }
        okButton = (TextView) findViewById(R.id.btnOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChoice(1);
                }
                // Dismisses even with no listener, so the click is then reported nowhere.
                dismiss();
            }
        });
        okButton.setText(okButtonTitle);

        titleButton = (TextView) findViewById(R.id.tvTitle1);
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChoice(0);
                }
                dismiss();
            }
        });
        titleButton.setText(titleButtonTitle);
        if (titleButtonTitle.length() == 0) {
            titleButton.setVisibility(View.GONE);
        }
        if (okButtonTitle.length() == 0) {
            okButton.setVisibility(View.GONE);
        }
        // Any style other than 2 keeps the layout's background.
        if (style == 2) {
            titleButton.setBackgroundResource(R.drawable.button_selector_round_yellow);
        }
        dialogTitle = findViewById(R.id.dialog_title);
        if (title.length() > 0)
            dialogTitle.setText(title);
    }


    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * The empty body never calls super, so a listener passed here gets no dismiss events and the
     * ChoiceListener is the only report of a click.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    }
}
