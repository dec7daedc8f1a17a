// Stand-in for com.viewpagerindicator.CirclePageIndicator, written from its callers in this app.
// The served library is built on the old support ViewPager; this one works with androidx's
// ViewPager. It draws one circle per page in a centred row (the current page filled, the others
// outlined and dimmer, white-ish so they show on wallpapers), follows the pager's page and
// adapter changes, and hands every page-change callback on to the listener set on it.
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncWithPager();
        }

        @Override
        public void onInvalidated() {
            syncWithPager();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener =
            new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    observeAdapter(newAdapter);
                    syncWithPager();
                }
            };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        pageFillPaint.setStyle(Paint.Style.FILL);
        pageFillPaint.setColor(0x40FFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xA0FFFFFF);
        strokePaint.setStrokeWidth(Math.max(1f, density));
    }

    /** Binds to the pager: registers itself for its page changes and for its adapter's changes. */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            syncWithPager();
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        observeAdapter(null);
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            observeAdapter(pager.getAdapter());
        }
        syncWithPager();
    }

    /** Every page-change callback the indicator receives is handed on to this listener. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter == adapter) {
            return;
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void syncWithPager() {
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        float stroke = strokePaint.getStrokeWidth();
        int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(0, count - 1) * radius + 2 * stroke);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 2 * stroke);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        int current = Math.max(0, Math.min(currentPage, count - 1));

        float spacing = 3 * radius; // centre to centre
        float rowWidth = (count - 1) * spacing;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = left + innerWidth / 2f - rowWidth / 2f;
        float cy = top + innerHeight / 2f;

        for (int i = 0; i < count; i++) {
            float x = cx + i * spacing;
            if (i == current) {
                canvas.drawCircle(x, cy, radius, fillPaint);
            } else {
                canvas.drawCircle(x, cy, radius, pageFillPaint);
                canvas.drawCircle(x, cy, radius, strokePaint);
            }
        }
    }
}
