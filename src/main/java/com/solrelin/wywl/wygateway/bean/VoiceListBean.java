/*
 * Sample voice commands from a reply, each a plain String; the list is null when the reply has no
 * data field.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/** Sample voice commands. */
public class VoiceListBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
