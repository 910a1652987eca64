package app.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Arrays;
import java.util.HashMap;

import app.net.params.AppConstants;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import permission.AppUtils;
import permission.RandomUtil;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.view.DrawableIds;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.StringIds;

/**
 * Promotional dialog built from a DudeModel passed in its arguments; one of two layout variants is
 * chosen at random each time the dialog is created.
 */
public final class SuggestAppDialog extends DialogFragment implements View.OnClickListener {
    private ImageView backgroundImageView;

    public Button actionButton;

    public TextView titleTextView;

    public TextView descriptionTextView;

    public ImageView iconImageView;

    public DudeModel dudeModel;
    private boolean forceMode;


    public static final Companion Companion = new Companion(null);

    private HashMap viewCache;

    private int dialogStyle = 1;

    public static final class Companion {
        /**
         * The model and the force flag travel through the arguments Bundle so they come back when
         * the fragment is recreated; onCreateDialog reads them back under the same two keys.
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

        AlertDialog alertDialog;

        // Picks layout "dialog_suggest_app_1" or "_2" by name; the same value also selects the
        // background drawable family, so both resource sets must exist for every value this call
        // can return.
        dialogStyle = RandomUtil.instance.randomInRange(1, 2);

        LayoutInflater inflater;
        FragmentActivity activity;
        inflater = LayoutInflater.from(getActivity());

        // Layout is resolved by name at runtime, so renaming the resource yields id 0 and
        // inflation fails here rather than at compile time.
        View customView = inflater.inflate(getResources().getIdentifier("dialog_suggest_app_" + dialogStyle, "layout", getContext().getPackageName()), null);
        View findViewById = customView.findViewById(Ids.myButtonAction);
        this.actionButton = (Button) findViewById;
        View findViewById2 = customView.findViewById(Ids.myTextViewTitle);
        this.titleTextView = (TextView) findViewById2;
        View findViewById3 = customView.findViewById(Ids.myTextViewDes);
        this.descriptionTextView = (TextView) findViewById3;
        View findViewById4 = customView.findViewById(Ids.myImageViewIcon);
        this.iconImageView = (ImageView) findViewById4;


        backgroundImageView = (ImageView) customView.findViewById(Ids.myImageViewTop);
        // Shared by the background image and the button selector, so both always use the same
        // numbered variant.
        int style = RandomUtil.instance.randomInRange(1, 3);

        // Not every layout variant has to contain the top image, so it is null-checked while the
        // other views are used directly.
        if (backgroundImageView != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;

            // With dialogStyle 2 and style 1 this names "bg_top_dialog_2_1".
            String format = String.format("bg_top_dialog_%d_%d", Arrays.copyOf(new Object[]{dialogStyle, style}, 2));

            ImageView imageView = backgroundImageView;
            imageView.setImageResource(getResources().getIdentifier(format, "drawable", getContext().getPackageName()));
        }


        View findViewById6 = customView.findViewById(Ids.myButtonClose);


        findViewById6.setOnClickListener(this);
        Button button = actionButton;
        button.setOnClickListener(this);
        Button button2 = actionButton;
        button2.setBackgroundResource(getResources().getIdentifier("button_selector_round_positive_" + style, "drawable", getContext().getPackageName()));
        Bundle arguments = getArguments();


        Parcelable parcelable = arguments.getParcelable("key_Data");
        this.dudeModel = (DudeModel) parcelable;
        Bundle arguments2 = getArguments();

        this.forceMode = arguments2.getBoolean("KEY_FORCE");
        TextView textView = this.titleTextView;
        DudeModel dudeModel = this.dudeModel;
        textView.setText(dudeModel.getRandomTitle());
        TextView textView2 = this.descriptionTextView;
        DudeModel dudeModel2 = this.dudeModel;
        textView2.setText(dudeModel2.getRandomShortDescription());
        Button button3 = this.actionButton;
        DudeModel dudeModel3 = this.dudeModel;
        button3.setText(dudeModel3.getActionButton());
        // In force mode the icon is hidden and no image is loaded at all.
        if (!forceMode) {
            ImageView imageView2 = this.iconImageView;
            imageView2.setVisibility(View.VISIBLE);
            DudeModel dudeModel4 = this.dudeModel;
            // A null or empty icon URL falls through to loading the bundled placeholder drawable
            // instead of a remote image.
            if (dudeModel4.getSmallIcon() != null) {
                DudeModel dudeModel5 = this.dudeModel;
                if (!Intrinsics.areEqual(dudeModel5.getSmallIcon(), "")) {
                    Picasso picasso = Picasso.get();
                    DudeModel dudeModel6 = this.dudeModel;
                    RequestCreator load = picasso.load(dudeModel6.getSmallIcon());
                    // The same drawable serves as placeholder and error image, so a failed
                    // download still shows an icon.
                    load.placeholder(DrawableIds.drawableFourth).error(DrawableIds.drawableFourth).into(this.iconImageView);
                    activity = getActivity();

                    alertDialog = new AlertDialog.Builder(activity, StringIds.stringId).setView(customView).create();
                    return alertDialog;
                }
            }
            Picasso.get().load(DrawableIds.drawableFourth).into(this.iconImageView);
            activity = getActivity();

            alertDialog = new AlertDialog.Builder(activity, StringIds.stringId).setView(customView).create();
            return alertDialog;
        }

        ImageView imageView3 = this.iconImageView;
        imageView3.setVisibility(View.GONE);
        activity = getActivity();

        alertDialog = new AlertDialog.Builder(activity, StringIds.stringId).setView(customView).create();
        return alertDialog;
    }

    /**
     * In force mode the URL is opened unchanged; otherwise the "{SOURCE}" and "{ADS_TYPE}"
     * placeholders are replaced case-sensitively before opening.
     */
    private final void openAppLink(DudeModel dudeModel) {
        String url;
        if (forceMode) {
            url = dudeModel.getUrl();
        } else {
            String url2 = dudeModel.getUrl();

            String url3 = StringsKt.replace(url2, "{SOURCE}", "1", false);

            url = StringsKt.replace(url3, "{ADS_TYPE}", AppConstants.nativeType, false);
        }


        FragmentActivity fragmentActivity = requireActivity();
        AppUtils.openLink(fragmentActivity, url);
    }

    @Override
    public void onClick(View view) {
        // The action opens the link before dismissing, so requireActivity inside openAppLink still
        // has an attached activity.
        if (view.getId() == Ids.myButtonAction) {

            DudeModel dudeModel = this.dudeModel;
            openAppLink(dudeModel);
            dismiss();
        } else if (view.getId() == Ids.myButtonClose) {
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        // Detaching and reattaching this fragment on a portrait or landscape change rebuilds its
        // view for the new orientation; any failure is only logged.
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
        // Dropping cached view references here keeps them from outliving the destroyed view.
        clearViewCache();
    }
}
