/*
 * Enlarges and raises the card centred in a ViewPager while paging, and shrinks it back as the
 * neighbouring card takes its place. The constructor registers the object as a page change
 * listener on the pager. onPageScrolled then uses the direction of the offset to tell which card
 * is leaving and which is arriving. It scales each between 1.0 and 1.1 when scaling is on, and
 * sets elevation between the adapter's base value and eight times that value. setScaleEnabled
 * animates the current card to the matching size when the setting flips.
 */
package ixbezo.bananaone.ui.widget.pager;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public final class CardScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private boolean scaleEnabled;

    @Override
    public void transformPage(View page, float position) {
    }

    public final void setScaleEnabled(boolean enabled) {

        if (scaleEnabled && !enabled){
            final CardView layout = adapter.getCardView(viewPager.getCurrentItem());
            if (layout != null){
                layout.animate().scaleY(1f);
                layout.animate().scaleX(1f);
            }
        }else if (!scaleEnabled && enabled){
            final CardView layout = adapter.getCardView(viewPager.getCurrentItem());
            if (layout != null){
                layout.animate().scaleY(1.1f);
                layout.animate().scaleX(1.1f);
            }
        }


        scaleEnabled = enabled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // A falling offset means the card at 'position + 1' is the current
        // one and the card at 'position' the next; otherwise it is the
        // other way round.
        float baseElevation = adapter.getElevation();
        final int realCurrentPosition;
        final int nextPosition;
        final float realOffset;
        // For example, at position 2 a fall from previousOffset 0.5 to positionOffset 0.4 gives
        // current 3, next 2 and realOffset 0.6. A rise from 0.3 to 0.4 gives current 2, next 3 and
        // realOffset 0.4.
        final boolean offsetDecreasing = (previousOffset > positionOffset);
        if(offsetDecreasing) {
            nextPosition = position;
            realCurrentPosition = position + 1;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Skip positions past the last page
        if(nextPosition > adapter.getCount() - 1 || realCurrentPosition > adapter.getCount() - 1) {
            return;
        }

        CardView currentCard = adapter.getCardView(realCurrentPosition);

        if(currentCard != null) {
            if(scaleEnabled) {
                // With realOffset 0.4 the current card gets scale 1.06 and elevation 5.2 times
                // base, and the next card gets scale 1.04 and 3.8 times base.
                currentCard.setScaleX((float) (1 + (0.1 * (1 - realOffset))));
                currentCard.setScaleY((float) (1 + (0.1 * (1 - realOffset))));
            }
            currentCard.setCardElevation((baseElevation + (float)7 * baseElevation * (1 - realOffset)));
        }

        CardView nextCard = adapter.getCardView(nextPosition);

        if(nextCard != null) {
            if(scaleEnabled) {
                nextCard.setScaleX((float) (1 + (0.1 * (realOffset))));
                nextCard.setScaleY((float) (1 + (0.1 * (realOffset ))));
            }
            nextCard.setCardElevation((baseElevation + (float)7 * baseElevation * (realOffset)));
        }
        // Remember what our incoming offset was so we can tell which direction
        // we're going.
        previousOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private float previousOffset;

    private final ViewPager viewPager;

    private final CardPagerAdapter adapter;

    public CardScaleListener(ViewPager mViewPager, CardPagerAdapter adapter) {
        viewPager = mViewPager;
        mViewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }
}
