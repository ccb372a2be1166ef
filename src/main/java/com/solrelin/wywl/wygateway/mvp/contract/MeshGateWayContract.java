package com.solrelin.wywl.wygateway.mvp.contract;

import com.solrelin.wywl.wygateway.mvp.base.BaseMVPView;

/**
 * Linking mesh devices to a gateway. MeshGateWayPresenter calls the server itself, so there is no
 * Model here.
 */
public interface MeshGateWayContract {
    /**
     * Adds nothing beyond BaseMVPView.
     */
    interface View extends BaseMVPView {
    }
}
