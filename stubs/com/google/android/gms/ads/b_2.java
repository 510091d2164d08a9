// Stand-in for the ad SDK, which no registry serves (not the app's code): the base of the banner view, an
// app.adview.AdContainerView, which sizes and centres it. b() loads: a loaded banner gets a plain ad
// naming its unit id as its child; a() destroys it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.adview.AdContainerView;
import com.google.android.gms.internal.ads.g0_2;
import u1.e_2;
import u1.f_2;
import u1.l_2;

public abstract class b_2 extends AdContainerView {
    public final g0_2 f = new g0_2();
    public u1.b_2 adListener;
    public f_2 adSize;
    public String adUnitId;

    public b_2(Context context) {
        super(context);
    }

    public void b(e_2 request) {
        l_2.answer(getContext(), () -> {
            TextView ad = new TextView(getContext());
            ad.setText("AD " + adUnitId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(25, 32, 72));
            removeAllViews();
            addView(ad, new LayoutParams(adSize.b(getContext()), adSize.a(getContext())));
            if (adListener != null) {
                adListener.e();
            }
        }, error -> {
            if (adListener != null) {
                adListener.c(error);
            }
        });
    }

    public void a() {
        removeAllViews();
    }

    @Override
    public u1.b_2 getAdListener() {
        return adListener;
    }

    @Override
    public f_2 getAdSize() {
        return adSize;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void setAdListener(u1.b_2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
