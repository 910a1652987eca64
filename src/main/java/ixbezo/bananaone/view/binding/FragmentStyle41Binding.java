/*
 * Abstract base for the style-4-1 fragment binding. It holds eleven final view references, which a
 * subclass supplies once through the constructor.
 */
package ixbezo.bananaone.view.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class FragmentStyle41Binding extends ViewDataBinding {
  public final Button btnAction;

  public final ImageButton btnShare;

  public final CardView cardView;

  public final RoundedImageView ivAvatar;

  public final ImageView ivBadge;

  public final LinearLayout llInfo;

  /**
   * Can be null: the default-layout subclass passes null for this view, so code using the base
   * type must check it.
   */
  public final ConstraintLayout clRoot;

  public final TextView tvName;

  public final TextView tvSubtitle;

  public final RatingBar ratingBar;

  /**
   * Both subclasses fill this field from bindings slot 0.
   */
  public final View divider;

  /**
   * Subclasses pass the views by position, so they must follow this exact parameter order.
   */
  protected FragmentStyle41Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction, ImageButton btnShare, CardView cardView, RoundedImageView ivAvatar,
      ImageView ivBadge, LinearLayout llInfo, ConstraintLayout clRoot, TextView tvName,
      TextView tvSubtitle, RatingBar ratingBar, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnShare = btnShare;
    this.cardView = cardView;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.llInfo = llInfo;
    this.clRoot = clRoot;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
    this.ratingBar = ratingBar;
    this.divider = divider;
  }
}
