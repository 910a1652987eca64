/*
 * A ViewPager adapter that shows one card per DudeModel. instantiateItem inflates a card, fills in
 * its text, banner image, random button colour, rating and click handlers, and records the
 * CardView by position. getCardView reads that record, and destroyItem clears it. The first card
 * whose elevation is non-zero sets the base elevation, which caps every card's maximum elevation.
 * Tapping the card or its button opens the model's URL once its placeholders are filled in.
 */
package ixbezo.bananaone.ui.widget.pager

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.net.params.AppConstants
import com.squareup.picasso.Picasso
import permission.AppUtils
import permission.RandomUtil
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.screen.owner.OwnerBaseActivity
import ixbezo.bananaone.view.DrawableIds
import ixbezo.bananaone.view.Ids
import ixbezo.bananaone.view.LayoutIds

class CardPagerAdapter(private val context: Context, models: List<DudeModel>?) :
    PagerAdapter(), SharedInstances {
    /**
     * May be null, but getCount and instantiateItem assert it is non-null, so a null list throws
     * once the pager queries the adapter.
     */
    private val models: List<DudeModel>?
    private val cardViews: MutableList<CardView?>
    /**
     * Zero means "not yet taken from a card".
     */
    private var baseElevation = 0f

    init {
        this.models = models
        cardViews = ArrayList()

        // One slot per page, filled when the page is instantiated
        if (models != null && models.size > 0) {
            // Pre-filling with nulls lets set(position) work for any page. With a null or empty
            // list, this stays empty.
            for (i in models.indices) {
                cardViews.add(null)
            }
        }
    }

    val elevation: Float
        get() = baseElevation

    /**
     * Every lookup asserts non-null, so the item layout must contain all six views.
     */
    private fun bindItem(model: DudeModel, layout: View) {
        val title: TextView = layout.findViewById(Ids.titleTextView)!!
        val description: TextView = layout.findViewById(Ids.contentTextView)!!
        val actionButton: Button = layout.findViewById(Ids.actionButton)!!
        actionButton.text = model.actionButton
        val imageView: ImageView = layout.findViewById(Ids.bannerImage)!!
        // The image loads asynchronously. The same drawable serves as placeholder and as error
        // image.
        Picasso.get().load(model.featureBanner).placeholder(DrawableIds.drawableFourth)
            .error(DrawableIds.drawableFourth).into(imageView)
        title.text = model.randomTitle
        description.text = model.randomShortDescription
        actionButton.setOnClickListener { openLink(model.url) }
        // API 21 and above tint the background, while older versions use an SRC_IN colour filter.
        // Both pick a random colour resource from AppConstants.adTypes, so the button colour can
        // change on each bind.
        if (Build.VERSION.SDK_INT >= 21) {
            actionButton.getBackground()
                .setTint(
                    ContextCompat.getColor(
                        context,
                        AppConstants.adTypes.get(
                            RandomUtil.instance.randomInRange(
                                0,
                                AppConstants.adTypes.size - 1
                            )
                        )
                    )
                )
        } else {
            actionButton.getBackground().setColorFilter(
                ContextCompat.getColor(
                    context, AppConstants.adTypes.get(
                        RandomUtil.instance.randomInRange(0, AppConstants.adTypes.size - 1)
                    )
                ),
                PorterDuff.Mode.SRC_IN
            )
        }
        val cardView: View = layout.findViewById(Ids.cardView)!!
        cardView.setOnClickListener { openLink(model.url) }
        val ratingBar: RatingBar = layout.findViewById(Ids.ratingBar)!!
        ratingBar.setRating(model.rate)
    }

    /**
     * The link must be non-null.
     */
    private fun openLink(link: String?) {
        if (context is OwnerBaseActivity) {
            context.setFlag(true)
        }

        // Fill the link's placeholders before opening it
        val finalLink = link!!.replace("{SOURCE}", "1", ignoreCase = false)
            .replace("{ADS_TYPE}", AppConstants.fullType, ignoreCase = false)
        AppUtils.openLink(context, finalLink)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
        // getCardView returns null for a destroyed page until it is instantiated again.
        cardViews.set(position, null)
    }

    override fun getCount(): Int {
        return models!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View

        view = LayoutInflater.from(container.context)
            .inflate(LayoutIds.cardPagerItem, container, false)

        // The view is added before binding, and it is also the key object the pager passes back.
        container.addView(view)
        bindItem(models!!.get(position), view)

        val cardView: CardView = view.findViewById(Ids.cardView)!!

        // The first card's elevation is taken as the base elevation
        if (elevation == 0f) {
            baseElevation = cardView.cardElevation
        }


        // For example, a base of 2f gives a maximum of 16f. The cap is set on each card as it is
        // instantiated.
        cardView.maxCardElevation = elevation * 8
        cardViews.set(position, cardView)


        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This is an identity check, because instantiateItem returns the page view itself as the
        // key.
        return view === `object`
    }

    fun getCardView(position: Int): CardView? {
        // Returns null for pages not yet created or already destroyed, and throws for a position
        // beyond the list.
        return cardViews.get(position)
    }
}
