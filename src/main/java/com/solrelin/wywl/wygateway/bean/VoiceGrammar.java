package com.solrelin.wywl.wygateway.bean;

/** Reply of the API call that returns it; no field is read by the app yet. */
public class VoiceGrammar {
}
