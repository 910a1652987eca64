/*
 * Inflates a gift layout into this LinearLayout and keeps a gift image, a glow image and seven
 * star images animating in a loop. The constructor inflates the layout first so that initViews can
 * find the child views, load the animations from resources, attach them, and start the loop with
 * animate(true). animate switches between two states: restarting every animation with the views
 * shown, or clearing the animations and hiding the views. The listener on successAnim hides
 * everything when that animation starts, then restarts the loop and notifies any registered
 * OnAnimSuccessListener when it ends.
 */
package ixbezo.bananaone.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import ixbezo.bananaone.view.AttrIds
import ixbezo.bananaone.view.Ids
import ixbezo.bananaone.view.LayoutIds

class GiftAnimationLayout : LinearLayout {

    private lateinit var giftImage: ImageView
    private lateinit var bgImage: ImageView
    private lateinit var glowImage: ImageView
    private lateinit var sparkleLeft: ImageView
    private lateinit var sparkleRight: ImageView

    private var container: RelativeLayout? = null


    /**
     * The position of each id here is also its index in starViews and starAnims, and every loop
     * walks starIds.indices, so all three must stay the same length.
     */
    private val starIds = intArrayOf(Ids.star1, Ids.star2, Ids.star3, Ids.star4, Ids.star5, Ids.star6, Ids.star7)
    private lateinit var giftAnim: Animation
    private lateinit var glowAnim: Animation


    /**
     * Filled once per id in initViews, in the same order as starIds.
     */
    private val starViews = ArrayList<ImageView>()
    private val starAnims = ArrayList<Animation>()


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With attachToRoot true, the inflated children become children of this layout, which is
        // what the findViewById calls in initViews search, so inflating must happen first.
        LayoutInflater.from(context).inflate(LayoutIds.giftAnimation, this, true)
        initViews()
    }

    private fun initViews() {

        giftImage = findViewById<ImageView>(Ids.giftImage) as ImageView
        bgImage = findViewById<ImageView>(Ids.bgImage) as ImageView
        glowImage = findViewById<ImageView>(Ids.glowImage) as ImageView
        sparkleLeft = findViewById<ImageView>(Ids.sparkleLeft) as ImageView
        sparkleRight = findViewById<ImageView>(Ids.sparkleRight) as ImageView

        container = findViewById(Ids.container)

        giftAnim = AnimationUtils.loadAnimation(context, AttrIds.attrFirst)
        glowAnim = AnimationUtils.loadAnimation(context, AttrIds.attrThird)
        successAnim = AnimationUtils.loadAnimation(context, AttrIds.attrSecond)

        // Hide at start, then restore and notify at end, so the looping views never overlap the
        // success animation.
        successAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animate(false)
            }

            override fun onAnimationEnd(animation: Animation) {
                animate(true)
                onAnimSuccessListener?.onSuccess()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        giftImage.setAnimation(giftAnim)

        // Clearing first keeps a second run of initViews from appending duplicate views and
        // animations.
        starAnims.clear()
        starViews.clear()
        for (i in starIds.indices) {
            starViews.add(findViewById<ImageView>(starIds[i]) as ImageView)
            // Each star loads its own Animation instance from the same resource as giftAnim, so
            // setting one star's duration leaves the others and the gift unchanged.
            val starAnim = AnimationUtils.loadAnimation(context, AttrIds.attrFirst)
            // Stagger the star animations: 600 ms, 300 ms, 600 ms, repeating
            when (i % 3) {
                0 -> starAnim.duration = 600
                else -> starAnim.duration = (i % 3) * 300L
            }
            starAnims.add(starAnim)
        }

        for (i in starIds.indices) {
            starViews[i].setAnimation(starAnims[i])
        }

        // The looping state starts as soon as the view is built.
        animate(true)
    }

    /**
     * Each branch resets an animation before starting it and re-attaches it so that it plays again
     * from the beginning. bgImage is hidden in the false branch but never shown again here.
     */
    private fun animate(isAnimating: Boolean) {
        if (isAnimating) {
            giftImage.visibility = View.VISIBLE
            giftAnim.reset()
            giftAnim.start()
            giftImage.setAnimation(giftAnim)

            for (i in starIds.indices) {
                starViews[i].visibility = View.VISIBLE
                starAnims[i].reset()
                starAnims[i].start()
                starViews[i].setAnimation(starAnims[i])
            }

            glowImage.visibility = View.VISIBLE
            glowAnim.reset()
            glowAnim.start()
            glowImage.setAnimation(glowAnim)

        } else {
            giftImage.clearAnimation()
            giftImage.visibility = View.INVISIBLE
            for (i in starIds.indices) {
                starViews[i].visibility = View.INVISIBLE
                starViews[i].clearAnimation()
            }

            glowImage.visibility = View.INVISIBLE
            glowImage.clearAnimation()
            bgImage.visibility = View.INVISIBLE
        }
    }

    interface OnAnimSuccessListener {
        fun onSuccess()
    }

    /**
     * Null means no one is notified, because the end callback uses a safe call.
     */
    private var onAnimSuccessListener: OnAnimSuccessListener? = null

    fun setOnAnimSuccessListener(listener: OnAnimSuccessListener?) {
        onAnimSuccessListener = listener
    }

    /**
     * Assigned in initViews, which the constructor calls before anything else can reach it.
     */
    private lateinit var successAnim: Animation
}
