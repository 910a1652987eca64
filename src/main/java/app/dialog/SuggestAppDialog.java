/*
 * Shows a promotional dialog for the app described by a DudeModel, built from arguments packed by
 * Companion.newInstance. onCreateDialog picks a random layout variant and random header and button
 * drawables by composing resource names. It fills the title, description and button text from the
 * model, and shows or hides an icon depending on the force flag. The action button opens the
 * model's URL, with placeholders filled in unless force mode is on, and then dismisses; the close
 * button only dismisses. A landscape or portrait configuration change detaches and reattaches the
 * fragment so the dialog is built again with fresh random choices.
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

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import app.net.params.AppConstants;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import permission.AppUtils;
import permission.RandomUtil;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.view.DrawableIds;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.StringIds;

public final class SuggestAppDialog extends DialogFragment implements View.OnClickListener {
    private ImageView backgroundImageView;

    public Button actionButton;

    public TextView titleTextView;

    public TextView descriptionTextView;

    public ImageView iconImageView;

    /**
     * Read from the arguments in onCreateDialog; onClick relies on it being set there before the
     * action button can be pressed.
     */
    public DudeModel dudeModel;
    /**
     * When true, the icon is hidden and the URL is opened unchanged.
     */
    private boolean forceMode;


    public static final Companion Companion = new Companion(null);

    private HashMap viewCache;

    /**
     * Layout variant number; the initial 1 is replaced in every onCreateDialog call before it is
     * used.
     */
    private int dialogStyle = 1;

    public static final class Companion {
        /**
         * The keys "key_Data" and "KEY_FORCE" must match the ones onCreateDialog reads back;
         * keeping the values in arguments lets them outlive fragment recreation.
         */
        public final SuggestAppDialog newInstance(DudeModel dudeModel, boolean forceMode) {
            SuggestAppDialog fragment = new SuggestAppDialog();
            Bundle args = new Bundle();
            args.putParcelable("key_Data", dudeModel);
            args.putBoolean("KEY_FORCE", forceMode);
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

        /* synthetic */ public Companion(DefaultConstructorMarker kotlinMarker) {
            this();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Picks the layout variant; for example, 2 resolves to the layout named
        // dialog_suggest_app_2 in the app's own package.
        dialogStyle = RandomUtil.instance.randomInRange(1, 2);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // getIdentifier looks the layout up by name at runtime, so each variant must exist as a
        // layout resource with the matching suffix and the view ids found below.
        View customView = inflater.inflate(getResources().getIdentifier("dialog_suggest_app_" + dialogStyle, "layout", getContext().getPackageName()), null);
        this.actionButton = customView.findViewById(Ids.myButtonAction);
        this.titleTextView = customView.findViewById(Ids.myTextViewTitle);
        this.descriptionTextView = customView.findViewById(Ids.myTextViewDes);
        this.iconImageView = customView.findViewById(Ids.myImageViewIcon);


        backgroundImageView = customView.findViewById(Ids.myImageViewTop);
        // One style number drives both the header drawable and the button background so they
        // match; for example, dialogStyle 1 with style 3 gives bg_top_dialog_1_3 and
        // button_selector_round_positive_3.
        int style = RandomUtil.instance.randomInRange(1, 3);

        // The header image is optional in the inflated layout; without it, only the button is
        // styled.
        if (backgroundImageView != null) {
            String format = String.format("bg_top_dialog_%d_%d", dialogStyle, style);

            backgroundImageView.setImageResource(getResources().getIdentifier(format, "drawable", getContext().getPackageName()));
        }


        customView.findViewById(Ids.myButtonClose).setOnClickListener(this);
        actionButton.setOnClickListener(this);
        actionButton.setBackgroundResource(getResources().getIdentifier("button_selector_round_positive_" + style, "drawable", getContext().getPackageName()));
        // Requires arguments set by newInstance; they are read after the views exist so the text
        // can be filled in straight away.
        this.dudeModel = getArguments().getParcelable("key_Data");
        this.forceMode = getArguments().getBoolean("KEY_FORCE");
        this.titleTextView.setText(this.dudeModel.getRandomTitle());
        this.descriptionTextView.setText(this.dudeModel.getRandomShortDescription());
        this.actionButton.setText(this.dudeModel.getActionButton());
        // The icon is shown only outside force mode.
        if (!forceMode) {
            this.iconImageView.setVisibility(View.VISIBLE);
            if (this.dudeModel.getSmallIcon() != null) {
                // A non-empty icon URL is loaded with the fallback drawable as both placeholder
                // and error image, and the dialog is returned at once, so the fallback load below
                // is skipped.
                if (!Intrinsics.areEqual(this.dudeModel.getSmallIcon(), "")) {
                    Picasso.get().load(this.dudeModel.getSmallIcon()).placeholder(DrawableIds.drawableFourth).error(DrawableIds.drawableFourth).into(this.iconImageView);
                    return new AlertDialog.Builder(getActivity(), StringIds.stringId).setView(customView).create();
                }
            }
            // Reached for a null or empty icon URL: the fallback drawable is shown directly.
            Picasso.get().load(DrawableIds.drawableFourth).into(this.iconImageView);
            return new AlertDialog.Builder(getActivity(), StringIds.stringId).setView(customView).create();
        }

        // Force mode hides the icon entirely, and the dialog uses the same theme as the other
        // branches.
        this.iconImageView.setVisibility(View.GONE);
        return new AlertDialog.Builder(getActivity(), StringIds.stringId).setView(customView).create();
    }

    /**
     * Force mode opens the URL verbatim; otherwise {SOURCE} becomes "1" and {ADS_TYPE} becomes
     * AppConstants.nativeType, each replaced case-sensitively wherever it appears, so
     * "...?s={SOURCE}" becomes "...?s=1".
     */
    private final void openAppLink(DudeModel dudeModel) {
        String url;
        if (forceMode) {
            url = dudeModel.getUrl();
        } else {
            String sourceUrl = StringsKt.replace(dudeModel.getUrl(), "{SOURCE}", "1", false);

            url = StringsKt.replace(sourceUrl, "{ADS_TYPE}", AppConstants.nativeType, false);
        }


        AppUtils.openLink(requireActivity(), url);
    }

    @Override
    public void onClick(View view) {
        // The action button opens the link before dismissing, using the model loaded in
        // onCreateDialog; clicks on other views are ignored.
        if (view.getId() == Ids.myButtonAction) {
            openAppLink(this.dudeModel);
            dismiss();
        } else if (view.getId() == Ids.myButtonClose) {
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        // Only these two orientations trigger a rebuild. The detach and attach are committed
        // synchronously, so onCreateDialog runs again with a new random layout and style, and any
        // failure is only logged.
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
