/*
 * Callbacks for banner results, failure codes, and locking or unlocking the screen during a
 * request.
 */
package com.zennodor.spazioapp.presenters.shops;

import com.zennodor.spazioapp.pojo.Entity.shops.InformationBanner;

public interface ShopsView {
    void getInformationBannerSuccess(InformationBanner informationBanner);
    void getInformationBannerFailure(int code);
    void BlockInterface(boolean isScroll, boolean isLoading);
}
