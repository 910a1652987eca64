/*
 * Shows an update prompt whose text and button behaviour depend on the version config loaded from
 * AdSettings. A single shared instance is kept in a static field, created on demand by
 * Companion.obtain and dropped by clearInstance. onCreateDialog inflates a fixed layout, styles
 * the header and update button with one random style number, and picks the normal or the forced
 * message. When the config's force flag is non-zero, both buttons finish the activity and end the
 * process instead of dismissing. Otherwise they dismiss, and the update button first opens either
 * the config's link or the store page.
 */
package app.dialog;

import android.app.Dialog;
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
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import app.model.config.VersionConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

import permission.AdSettings;
import permission.AppUtils;
import permission.RandomUtil;

import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;
import ixbezo.bananaone.view.StringIds;
import ixbezo.bananaone.view.Strings;

public final class UpdateAppDialog extends DialogFragment implements View.OnClickListener {
    private ImageView backgroundImageView;

    public TextView titleTextView;

    public TextView messageTextView;

    public Button updateButton;

    public VersionConfig appInfo;

    public AdSettings adSettings;


    public static final Companion Companion = new Companion(null);

    /**
     * Shared instance returned by obtain; it stays set until clearInstance is called, so later
     * obtain calls reuse the same fragment.
     */
    private static UpdateAppDialog instance;

    private HashMap viewCache;

    public static final UpdateAppDialog getInstance() {
        return instance;
    }

    public static final void setInstance(UpdateAppDialog dialog) {
        instance = dialog;
    }

    public static final class Companion {
        /**
         * Returns the stored instance if there is one; otherwise it creates and stores a new one
         * first.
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


        View customView = LayoutInflater.from(requireActivity()).inflate(LayoutIds.dialog_update, null);

        // The config is reloaded on every dialog creation, so onClick sees the values from the
        // latest build of the dialog.
        this.adSettings = AdSettings.factory.getInstance(requireContext());
        this.appInfo = this.adSettings.getAppInfoConfig();
        this.titleTextView = customView.findViewById(Ids.myTextViewTitle);
        this.messageTextView = customView.findViewById(Ids.myTextViewMsg);
        this.updateButton = customView.findViewById(Ids.myButtonUpdate);
        customView.findViewById(Ids.myButtonClose).setOnClickListener(this);

        backgroundImageView = customView.findViewById(Ids.myImageViewTop);
        this.updateButton.setOnClickListener(this);
        // One random style number is shared by the header and the button, while the layout part of
        // the header name is fixed at 1; for example, style 2 gives bg_top_dialog_1_2 and
        // button_selector_round_positive_2.
        int style = RandomUtil.instance.randomInRange(1, 3);

        if (backgroundImageView != null) {
            String format = String.format("bg_top_dialog_%d_%d", 1, style);

            backgroundImageView.setImageResource(getResources().getIdentifier(format, "drawable", getContext().getPackageName()));
        }
        this.updateButton.setBackgroundResource(getResources().getIdentifier("button_selector_round_positive_" + style, "drawable", getContext().getPackageName()));
        this.titleTextView.setText(getString(Strings.update_title));
        // Zero means an optional update; any other value selects the forced message and makes both
        // buttons exit the app.
        if (this.appInfo.getForceUpdate() == 0) {
            this.messageTextView.setText(getString(Strings.update_message));
        } else {
            this.messageTextView.setText(getString(Strings.force_update_message));
        }


        return new AlertDialog.Builder(getActivity(), StringIds.stringId).setView(customView).create();
    }

    /**
     * Drops the static reference so that the next obtain call builds a fresh dialog.
     */
    public final void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.myButtonClose) {
            // In forced mode, closing finishes the activity and exits the process instead of
            // dismissing; the throw is reached only if System.exit returns.
            if (this.appInfo.getForceUpdate() != 0) {
                getActivity().finish();
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            }
            dismiss();
        } else if (view.getId() == Ids.myButtonUpdate) {
            // A non-empty next-one link takes priority; a null or empty one falls back to the
            // store page for this app's own package name.
            if (this.appInfo.getNextOne() != null && this.appInfo.getNextOne().length() > 0) {
                AppUtils.openLink(requireContext(), this.appInfo.getNextOne());
            } else {
                AppUtils.openStore(requireContext(), requireActivity().getPackageName());
            }
            // After opening the link or the store, forced mode still ends the process rather than
            // returning the user to the app.
            if (this.appInfo.getForceUpdate() != 0) {
                getActivity().finish();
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
        // A landscape or portrait change detaches and reattaches the fragment synchronously, so
        // onCreateDialog rebuilds the view and reloads the config; errors are only logged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    transaction.setReorderingAllowed(false);
                }
                transaction.detach(this).commitNow();
                getParentFragmentManager().beginTransaction().attach(this).commitNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the view cache if one exists; onDestroyView calls it after the superclass has torn
     * down the view.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
