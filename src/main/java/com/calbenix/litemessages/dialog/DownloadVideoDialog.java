/*
 * Offers up to four options for a video, watch, SD, HD and audio, in a cancelable dialog with a
 * native ad, and reports the pick to a ChoiceListener as codes 1 to 4. The constructor resets the
 * stored HD and audio links and shows only the buttons whose flags are set. It also starts a
 * background FileSizeTask, whose result fills the SD label. Callers set the listener, hdLink and
 * audioLink after construction. The HD and audio buttons do nothing until their link is non-empty,
 * and a click on either saves that link in Prefs before the listener runs.
 */
package com.calbenix.litemessages.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.util.FileSizeTask;
import com.calbenix.litemessages.util.Prefs;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import tracking.analytics.core.EventTracker;

public class DownloadVideoDialog extends Dialog {

    Context context;
    TextView minLabel1, minLabel2, minLabel3, minLabel4;
    RelativeLayout watchButton, sdButton, hdButton, audioButton;
    ProgressBar hdProgress, audioProgress;
    ChoiceListener listener;
    int selectedOption = 0;
    Boolean flag = false;
    NativeAdsLayout adsLayout;
    public String hdLink = "";
    public String audioLink = "";

    public DownloadVideoDialog(Context context, Boolean isWatch, Boolean isSD, Boolean isHD, int AudioSizeValue, String sdMediaLink, String videoName) {
        super(context);
        this.context = context;
        setContentView(R.layout.download_dialog);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        // Cleared on every construction, so after this dialog the keys hold a link only if an HD
        // or audio click here wrote one.
        Prefs.put("HD_VIDEO_LINK", "");
        Prefs.put("AUDIO_VIDEO_LINK", "");
        EventTracker.logEvent("DownloadVideoDialog");

        adsLayout = (NativeAdsLayout) findViewById(R.id.myNativeAdsLayout);
        adsLayout.setVisibility(View.VISIBLE);
        adsLayout.setAdsConfig(new WidgetStyle().withTheme(Theme.Light));

        minLabel1 = (TextView) findViewById(R.id.tvAddMin1);
        minLabel2 = (TextView) findViewById(R.id.tvAddMin2);
        minLabel3 = (TextView) findViewById(R.id.tvAddMin3);
        minLabel4 = (TextView) findViewById(R.id.tvAddMin4);

        ((Long) Prefs.get("default_time", 5L)).longValue();

        // All four labels start empty; only minLabel2 is filled later, by the size task.
        minLabel1.setText("");
        minLabel2.setText("");
        minLabel3.setText("");
        minLabel4.setText("");

        hdProgress = (ProgressBar) findViewById(R.id.progressBarHD);
        audioProgress = (ProgressBar) findViewById(R.id.progressBarAudio);

        // setProgressTintList exists only from API 21, hence the version check; older devices keep
        // the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hdProgress.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
            audioProgress.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        }

        // A result such as "12 MB" becomes " (12 MB)" on minLabel2, and a null result leaves that
        // label empty.
        FileSizeTask fileSizeTask = new FileSizeTask(new FileSizeTask.SizeListener() {
            @Override
            public void onSize(String result) {
                String sizeText = "";
                try {
                    if (result != null)
                        sizeText = " (" + result + ")";
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                minLabel2.setText(sizeText);
            }
        });
        // Runs on the shared thread pool rather than AsyncTask's serial executor, so it does not
        // wait behind other tasks.
        fileSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sdMediaLink);

        adsLayout.setAdsConfig(new WidgetStyle().withTheme(Theme.Light));
        watchButton = (RelativeLayout) findViewById(R.id.btn1);
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click still dismisses, so the choice reaches no one; the
                // SD button below behaves the same way.
                if (listener != null) {
                    EventTracker.logEvent("DownloadVideoDialog_watch");
                    listener.onChoice(1);
                }
                dismiss();
            }
        });
        // isWatch is unboxed here, as isSD and isHD are below, so a null flag throws
        // NullPointerException.
        if (isWatch) {
            watchButton.setVisibility(View.VISIBLE);
        } else {
            watchButton.setVisibility(View.GONE);
        }

        sdButton = (RelativeLayout) findViewById(R.id.btn2);
        sdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {

                    EventTracker.logEvent("DownloadVideoDialog_SD");
                    listener.onChoice(2);
                }
                dismiss();
            }
        });

        sdButton.setVisibility(isSD ? View.VISIBLE : View.GONE);

        hdButton = (RelativeLayout) findViewById(R.id.btn3);
        hdButton.setVisibility(isHD ? View.VISIBLE : View.GONE);

        hdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hdLink must not be null. While it is "" the click neither reports nor dismisses.
                if (hdLink.length() > 0) {
                    if (listener != null) {
                        EventTracker.logEvent("DownloadVideoDialog_HD");
                        if (!hdLink.isEmpty())
                            Prefs.put("HD_VIDEO_LINK", hdLink);
                        else
                            Prefs.put("HD_VIDEO_LINK", "");
                        // The link is saved before onChoice(3), so HD_VIDEO_LINK is already set
                        // when the listener runs.
                        listener.onChoice(3);
                        dismiss();
                    }
                    dismiss();
                }

            }
        });
        audioButton = (RelativeLayout) findViewById(R.id.btn4);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as HD: an empty audioLink leaves the dialog open. The link is saved
                // only when a listener is set; otherwise the key is written empty.
                if (audioLink.length() > 0) {
                    if (listener != null) {
                        Prefs.put("AUDIO_VIDEO_LINK", audioLink);
                    } else {
                        Prefs.put("AUDIO_VIDEO_LINK", "");
                    }
                    EventTracker.logEvent("DownloadVideoDialog_AUDIO");
                    if (listener != null) {
                        listener.onChoice(4);
                    }
                    dismiss();
                }

            }
        });

        hdProgress.setVisibility(View.GONE);
        audioProgress.setVisibility(View.GONE);

    }


    /**
     * The click handlers read this field at click time, so a listener set any time before the
     * click is used.
     */
    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }
}
