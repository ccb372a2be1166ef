package com.solrelin.wywl.wygateway.mvp.base;

/**
 * Base of the presenters; V is the screen's view interface.
 */
public class BaseMVPPresenter<V> {
}
