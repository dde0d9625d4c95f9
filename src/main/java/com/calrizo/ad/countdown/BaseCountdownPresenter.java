/*
 * Base presenter for countdown ads that resolves a render type once and shares it, along with the
 * custom skip view check, with its subclasses.
 */
package com.calrizo.ad.countdown;

import com.calrizo.ad.Ad;
import com.calrizo.ad.info.AdInfo;
import com.calrizo.ad.widget.splash.CountdownView;
import com.calrizo.core.base.BasePresenter;

import java.util.Random;

public abstract class BaseCountdownPresenter extends BasePresenter<CountdownView, Ad, AdInfo> {
    //render type
    protected int showType = -1;

    public BaseCountdownPresenter(Ad ad, AdInfo adInfo) {
        super(ad.getContext(), ad, adInfo);
    }


    protected int resolveShowType() {
        // -1 means unresolved. After the first call the value is kept, so a random pick made for
        // item type 2 stays fixed for this presenter.
        if (showType != -1) {
            return showType;
        }
        if (hasCustomSkipView() || ad.getAdItem() == null) {
            showType = 0;
            return showType;
        }
        if (ad.getAdItem().getShowType() == 2) {
            showType = new Random().nextBoolean() ? 0 : 1;
        } else {
            showType = ad.getAdItem().getShowType();
        }

        return showType;
    }

    //是否有集成方提供的广告view
    protected boolean hasCustomSkipView() {
        return ad != null && ad.getSkipView() != null;
    }
}
