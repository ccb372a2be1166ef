package com.solrelin.wywl.wygateway.httpretrofit;

/**
 * HOST is the HTTPS base for API calls. URLs is a plain HTTP base used only to build the
 * smart-icon image paths below.
 */
public interface Url {
    String URLs = "http://api.gateway.example";
    /**
     * These pages load from the APK assets. The part after # selects the route inside index.html.
     */
    String UrlElectric = "file:///android_asset/index.html#/electric";
    String UrlSecurity = "file:///android_asset/index.html#/security";
    String SmartLinkage = URLs + "/static_files/smart/linkage.png";
    String SmartDelay = URLs + "/static_files/smart/delay.png";
    String SmartScene = URLs + "/static_files/smart/scene.png";
    String SmartALARM = URLs + "/static_files/smart/warnnotify.png";
    String HOST = "https://api.gateway.example";
    String URL_GW3W = "http://cdn.gateway.example/static_files/product/GW3W.png";
    String weburllocal = "file:///android_asset/index.html#/";
    String PrivacyPolicy = "http://cdn.gateway.example/docs/PrivacyPolicy.html";
    String UserAgreement = "http://cdn.gateway.example/docs/SoftwareLicenseAndServiceAgreements.html";
}
