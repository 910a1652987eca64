/*
 * A LinearLayout that inflates its own content and switches between a loading panel and an error
 * panel with a retry button. showLoading, showError and showErrorMessage each set both panels'
 * visibility and make the widget visible, while hide makes the whole widget gone. The loading flag
 * follows these calls and gates retry clicks. applyTheme recolours the error text, loading text
 * and error icon for a light or a dark theme.
 */
package ixbezo.bananaone.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.view.AdTypes;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;
import ixbezo.bananaone.view.Strings;

public final class LoadingWidget extends LinearLayout {

    private LinearLayout errorLayout;
    private ImageView iconView;
    private LinearLayout loadingLayout;
    private TextView errorText;
    private TextView loadingText;
    /**
     * True from construction and after showLoading; false after showError, showErrorMessage or
     * hide.
     */
    private boolean loading;

    private View.OnClickListener retryListener;

    public static final boolean isLoading(LoadingWidget widget) {
        return widget.loading;
    }

    /**
     * Error text, icon and retry button are looked up inside errorLayout, the loading text in the
     * whole widget. The views must already be inflated, so this runs after the inflate call in the
     * constructor.
     */
    private void bindViews() {
        errorLayout = findViewById(Ids.errorLayout);
        this.loadingLayout = this.findViewById(Ids.loadingLayout);
        LinearLayout layout = this.errorLayout;
        Intrinsics.checkNotNull(layout);
        errorText = layout.findViewById(Ids.errorText);

        layout = this.errorLayout;
        Intrinsics.checkNotNull(layout);
        this.iconView = layout.findViewById(Ids.iconView);
        this.loadingText = this.findViewById(Ids.loadingText);
        layout = this.errorLayout;
        Intrinsics.checkNotNull(layout);
        // The listener is read again on each click, so setOnRetryClickListener takes effect
        // whenever it is called.
        layout.findViewById(Ids.retryButton).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry is ignored while the loading state is shown
                if (LoadingWidget.this.getOnRetryClickListener() != null && !LoadingWidget.isLoading(LoadingWidget.this)) {
                    View.OnClickListener listener = LoadingWidget.this.getOnRetryClickListener();
                    Intrinsics.checkNotNull(listener);
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * Sets loading before switching panels, so any retry tap after this call is ignored until an
     * error or hide clears the flag.
     */
    public final void showLoading() {
        TextView textView = this.loadingText;
        Intrinsics.checkNotNull(textView);
        Context context = this.getContext();

        CharSequence string = context.getString(Strings.loadingMessage);

        textView.setText(string);
        this.loading = true;
        LinearLayout layout = this.loadingLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(VISIBLE);
        layout = this.errorLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(GONE);
        this.setVisibility(VISIBLE);
    }

    public final void showError() {
        this.loading = false;
        TextView textView = this.errorText;
        Intrinsics.checkNotNull(textView);
        int id = Strings.errorMessage;
        Context context = this.getContext();
        // getText keeps any styling in the string resource, unlike the getString call in
        // showLoading.
        CharSequence text = context.getText(id);
        textView.setText(text);
        LinearLayout layout = this.loadingLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.GONE);
        layout = this.errorLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Same panel switch as showError but with caller-supplied text; a null message leaves the
     * TextView empty.
     */
    public final void showErrorMessage(String message) {
        this.loading = false;
        TextView textView = this.errorText;
        Intrinsics.checkNotNull(textView);
        textView.setText(message);
        LinearLayout layout = this.loadingLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.GONE);
        layout = this.errorLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the inner panels' visibility as it was; the next show call sets both again.
     */
    public final void hide() {
        this.loading = false;
        this.setVisibility(View.GONE);
    }

    /**
     * Light: error text, icon and loading text all get AdTypes.lightColor. Any other theme: error
     * text gets darkColor, while icon and loading text get darkTintColor. SRC_IN tints the icon's
     * opaque pixels with the colour and keeps its shape.
     */
    public final void applyTheme(Theme adsTheme) {
        Intrinsics.checkNotNullParameter(adsTheme, "adsTheme");
        int colorId = AdTypes.lightColor;
        if (adsTheme == Theme.Light) {
            TextView error = this.errorText;
            Intrinsics.checkNotNull(error);
            error.setTextColor(ContextCompat.getColor(this.getContext(), colorId));
            ImageView icon = this.iconView;
            Intrinsics.checkNotNull(icon);
            icon.setColorFilter(ContextCompat.getColor(this.getContext(), colorId), PorterDuff.Mode.SRC_IN);
            TextView loadingView = this.loadingText;
            Intrinsics.checkNotNull(loadingView);
            loadingView.setTextColor(ContextCompat.getColor(this.getContext(), colorId));
        } else {
            colorId = AdTypes.darkColor;
            TextView error = this.errorText;
            Intrinsics.checkNotNull(error);
            error.setTextColor(ContextCompat.getColor(this.getContext(), colorId));
            ImageView icon = this.iconView;
            Intrinsics.checkNotNull(icon);
            int id = AdTypes.darkTintColor;
            Context context = this.getContext();
            int color = ContextCompat.getColor(context, id);

            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            TextView loadingView = this.loadingText;
            Intrinsics.checkNotNull(loadingView);
            loadingView.setTextColor(ContextCompat.getColor(this.getContext(), id));
        }
    }

    public final View.OnClickListener getOnRetryClickListener() {
        return this.retryListener;
    }

    public final void setOnRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this widget, which the
        // findViewById calls in bindViews need. loading then starts true, so retry clicks are
        // ignored until showError, showErrorMessage or hide is called.
        LayoutInflater.from(context).inflate(LayoutIds.loadingWidget, this, true);
        this.loading = true;

        retryListener = null;
        bindViews();
    }
}
