package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.HashMap;

import app.model.config.VersionConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.StringCompanionObject;

import permission.AdSettings;
import permission.AppUtils;
import permission.RandomUtil;

import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;
import ixbezo.bananaone.view.StringIds;
import ixbezo.bananaone.view.Strings;

/**
 * Update prompt driven by the VersionConfig stored in AdSettings; a non-zero forceUpdate turns
 * both buttons into app-terminating actions.
 */
public final class UpdateAppDialog extends DialogFragment implements View.OnClickListener {
    private ImageView backgroundImageView;

    public TextView titleTextView;

    public TextView messageTextView;

    public Button updateButton;

    public VersionConfig appInfo;

    public AdSettings dataCenterSharef;


    public static final Companion Companion = new Companion(null);

    private static UpdateAppDialog instance;

    private HashMap viewCache;

    /**
     * One shared instance is kept in a static field until clearInstance is called.
     */
    public static final UpdateAppDialog getInstance() {
        return instance;
    }

    public static final void setInstance(UpdateAppDialog dialog) {
        instance = dialog;
    }

    public static final class Companion {
        /**
         * Lazily creates the shared dialog, so repeated calls return the same fragment rather than
         * stacking new ones.
         */
        public final UpdateAppDialog obtain() {
            if (UpdateAppDialog.getInstance() == null) {
                UpdateAppDialog.setInstance(new UpdateAppDialog());
            }

            return UpdateAppDialog.getInstance();
        }

        private Companion() {
        }

        /* synthetic */ public Companion(DefaultConstructorMarker kotlinMarker) {
            this();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // The config is read on every creation, so message text and force behaviour follow the
        // current stored settings.
        View customView = LayoutInflater.from(requireActivity()).inflate(LayoutIds.dialog_update, null);

        AdSettings adSettings = AdSettings.factory.getInstance(requireContext());


        this.dataCenterSharef = adSettings;
        AdSettings adSettings2 = this.dataCenterSharef;


        VersionConfig mVersionConfig = adSettings2.getAppInfoConfig();


        this.appInfo = mVersionConfig;
        View findViewById = customView.findViewById(Ids.myTextViewTitle);

        this.titleTextView = (TextView) findViewById;
        View findViewById2 = customView.findViewById(Ids.myTextViewMsg);

        this.messageTextView = (TextView) findViewById2;
        View findViewById3 = customView.findViewById(Ids.myButtonUpdate);

        this.updateButton = (Button) findViewById3;
        View findViewById4 = customView.findViewById(Ids.myButtonClose);


        findViewById4.setOnClickListener(this);

        backgroundImageView = (ImageView) customView.findViewById(Ids.myImageViewTop);
        Button button = this.updateButton;
        button.setOnClickListener(this);
        // Background and update button use the same random variant; the background family is
        // always 1 here, for example "bg_top_dialog_1_2".
        int nextInt = RandomUtil.instance.randomInRange(1, 3);

        // The top image is optional in the layout and is only set when present.
        if (backgroundImageView != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;

            String format = String.format("bg_top_dialog_%d_%d", Arrays.copyOf(new Object[]{1, nextInt}, 2));

            ImageView imageView = backgroundImageView;
            imageView.setImageResource(getResources().getIdentifier(format, "drawable", getContext().getPackageName()));
        }
        Button button2 = this.updateButton;
        button2.setBackgroundResource(getResources().getIdentifier("button_selector_round_positive_" + nextInt, "drawable", getContext().getPackageName()));
        TextView textView = this.titleTextView;
        textView.setText(getString(Strings.update_title));
        VersionConfig versionConfig = this.appInfo;
        // Only 0 counts as an optional update; any other value shows the forced message.
        if (versionConfig.getForceUpdate() == 0) {
            TextView textView2 = this.messageTextView;
            textView2.setText(getString(Strings.update_message));
        } else {
            TextView textView3 = this.messageTextView;
            textView3.setText(getString(Strings.force_update_message));
        }


        FragmentActivity activity = getActivity();


        AlertDialog mDialog = new AlertDialog.Builder(activity, StringIds.stringId).setView(customView).create();


        return mDialog;
    }

    /**
     * Callers must clear the static reference, or obtain keeps returning this possibly detached
     * fragment.
     */
    public final void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        // When the update is forced, closing ends the activity and the process instead of
        // dismissing, so the app cannot be used without updating.
        if (view.getId() == Ids.myButtonClose) {
            VersionConfig versionConfig = this.appInfo;
            if (versionConfig.getForceUpdate() != 0) {
                Activity activity = getActivity();

                activity.finish();
                System.exit(0);
                // Unreachable after System.exit; it only tells the compiler this branch never
                // completes.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            }
            dismiss();
        } else if (view.getId() == Ids.myButtonUpdate) {
            VersionConfig versionConfig2 = this.appInfo;
            VersionConfig versionConfig3 = this.appInfo;
            // A non-empty next-one link takes priority; an empty or null one falls back to the
            // store page for this app's own package.
            if (versionConfig2.getNextOne() != null && versionConfig3.getNextOne().length() > 0) {
                Context requireContext = requireContext();

                VersionConfig versionConfig4 = this.appInfo;
                AppUtils.openLink(requireContext, versionConfig4.getNextOne());
            } else {
                Context requireContext2 = requireContext();

                FragmentActivity fragmentActivity = requireActivity();
                AppUtils.openStore(requireContext2, fragmentActivity.getPackageName());
            }
            VersionConfig versionConfig5 = this.appInfo;
            // After opening the update target, a forced update still shuts the app down so the old
            // version does not keep running.
            if (versionConfig5.getForceUpdate() != 0) {
                Activity activity2 = getActivity();

                activity2.finish();
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            }
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        // The fragment is detached and reattached on orientation change so the view is rebuilt;
        // exceptions are printed and otherwise ignored.
        if (orientation == 2 || orientation == 1) {
            try {
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= 26) {
                    transaction.setReorderingAllowed(false);
                }
                transaction.detach(this).commitNow();
                getParentFragmentManager().beginTransaction().attach(this).commitNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached view lookups once the view is gone.
        clearViewCache();
    }

}
