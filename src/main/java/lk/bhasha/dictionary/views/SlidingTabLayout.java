/*
 * Builds a row of text tabs from a ViewPager's adapter and draws a coloured bar under the selected
 * one. setViewPager makes the tabs and listens for page changes. selectTab is the single place
 * that updates the selection's text colours, scroll position and bar. The bar itself is painted by
 * the inner strip's dispatchDraw, using selectedPosition, which selectTab sets.
 */
package lk.bhasha.dictionary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tabs for a ViewPager, one per page titled by the adapter. Tapping a tab
 * selects its page, and a swipe of the pager moves the selection.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The single child of this scroll view; it holds one TextView per page, in adapter order.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int[] indicatorColors = {Color.WHITE};
    private boolean distributeEvenly;
    private int selectedPosition;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // The bar is 3 dp tall, so on a screen of density 2 it is 6 pixels.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // Children are drawn first, so the bar is painted over the bottom of the selected
                // tab.
                super.dispatchDraw(canvas);
                View selectedTab = getChildAt(selectedPosition);
                if (selectedTab != null) {
                    // Colours repeat across tabs: with two colours given, position 3 takes the
                    // second one.
                    indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
                    canvas.drawRect(selectedTab.getLeft(), getHeight() - indicatorHeight,
                            selectedTab.getRight(), getHeight(), indicatorPaint);
                }
            }
        };
        // Clears the flag that lets a layout skip its own drawing.
        tabStrip.setWillNotDraw(false);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Takes effect only for tabs made by a later setViewPager, since the layout params are chosen
     * there.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Needs at least one colour, because the draw takes the position modulo the number of colours.
     */
    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        tabStrip.invalidate();
    }

    /**
     * The pager must already have its adapter, as the tab count and titles are read from it here.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 16 dp of padding on every side of each tab.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Evenly spread tabs get zero width and equal weight, so they share the strip's width;
            // otherwise each tab is as wide as its text.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Selects the pager's current page at once, so the bar shows before the first swipe.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // The selected tab's text is white, the others dimmed.
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0xB3FFFFFF);
        }
        View selectedTab = tabStrip.getChildAt(position);
        if (selectedTab != null) {
            // Scrolls so the selected tab's left edge sits at the start of the visible area.
            smoothScrollTo(selectedTab.getLeft(), 0);
        }
        // Redraws the strip so the bar moves under the newly selected tab.
        tabStrip.invalidate();
    }
}
