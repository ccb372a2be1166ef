package com.solrelin.wywl.wygateway.bean;

/**
 * Parameters of the four-input module: the input value that counts as a trigger.
 */
public class In4Devparams {

    private int ioTriggerType;

    public int getIoTriggerType() {
        return ioTriggerType;
    }

    public void setIoTriggerType(int ioTriggerType) {
        this.ioTriggerType = ioTriggerType;
    }
}
