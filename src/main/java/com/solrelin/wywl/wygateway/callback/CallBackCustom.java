/*
 * Callback interface with two hooks, one taking a single position and one taking two ints.
 */
package com.solrelin.wywl.wygateway.callback;

public interface CallBackCustom {
    void doSomeThing0(int position);
    void doSomeThing1(int position, int position2);
}
