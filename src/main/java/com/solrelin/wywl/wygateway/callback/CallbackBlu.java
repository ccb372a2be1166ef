/*
 * Declares two no-argument callbacks, bluthOn and bluOff, for an implementer to supply.
 */
package com.solrelin.wywl.wygateway.callback;

public interface CallbackBlu {
    void bluthOn();
    void bluOff();
}
