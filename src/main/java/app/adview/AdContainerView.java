/*
 * Centers one child view inside this container and sizes itself from that child. When the first
 * child is missing or GONE, it sizes itself from the width and height given by the value that
 * getAdSize returns. Either size is raised to the suggested minimum and then resolved against the
 * parent's measure specs.
 */
package app.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import d.d_2;

import u1.b_2;
import u1.f_2;

public class AdContainerView extends ViewGroup {
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only child 0 is placed. Skipping a missing or GONE child leaves nothing laid out, which
        // matches onMeasure sizing from getAdSize in that case.
        View child = getChildAt(0);
        if (child == null || child.getVisibility() == GONE) {
            return;
        }
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // Centering uses integer division. For example, a view width of 401 and a child width of
        // 320 give childLeft 40. A child larger than the view gets a negative offset and overflows
        // equally on both sides.
        int childLeft = (viewWidth - childWidth) / 2;
        int childTop = (viewHeight - childHeight) / 2;
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View child = getChildAt(0);
        int childVisibility = GONE;
        if (child != null) {
            childVisibility = child.getVisibility();
        }
        if (child == null || childVisibility == GONE) {
            // With no visible child, the size comes from getAdSize. If that call throws
            // NullPointerException or returns null, width and height stay 0, and only the
            // suggested minimum remains.
            f_2 adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                d_2.j("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                // The b result is used as the width and the a result as the height, both computed
                // for this view's context.
                width = adSize.b(context);
                height = adSize.a(context);
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // resolveSize keeps the desired size under UNSPECIFIED, caps it under AT_MOST and replaces
        // it under EXACTLY. For example, a desired 320 with AT_MOST 300 gives 300.
        int calculatedWidth = View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        int calculatedHeight = View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(calculatedWidth, calculatedHeight);
    }

    @RecentlyNonNull
    public b_2 getAdListener() {
        throw null;
    }

    @RecentlyNullable
    public f_2 getAdSize() {
        throw null;
    }

    @RecentlyNonNull
    public String getAdUnitId() {
        throw null;
    }

    public void setAdListener(@RecentlyNonNull b_2 adListener) {
        throw null;
    }

    public void setAdSize(@RecentlyNonNull f_2 adSize) {
        throw null;
    }

    public void setAdUnitId(@RecentlyNonNull String adUnitId) {
        throw null;
    }

    protected AdContainerView() {
        super(null);
    }

    public AdContainerView(Context context) {
        super(context);
    }
}
