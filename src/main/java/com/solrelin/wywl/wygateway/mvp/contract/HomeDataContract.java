package com.solrelin.wywl.wygateway.mvp.contract;

import com.solrelin.wywl.wygateway.mvp.base.BaseMVPView;

/**
 * Home, room, gateway and device requests of the device screens. HomeDataPresenter calls the
 * server itself, so there is no Model here.
 */
public interface HomeDataContract {
    /**
     * Adds nothing beyond BaseMVPView.
     */
    interface View extends BaseMVPView {
    }
}
