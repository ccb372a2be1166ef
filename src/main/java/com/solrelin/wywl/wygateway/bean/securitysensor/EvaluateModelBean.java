/*
 * Mutable holder for one evaluation item: two int fields for image and result icon, the title,
 * content and check text, and two flags. All of them are read and written only through plain
 * accessors.
 */
package com.solrelin.wywl.wygateway.bean.securitysensor;

public class EvaluateModelBean {
    private int image;
    private String title;
    private String content;
    private int iconresult;
    /**
     * Both flags start false, so isShowVisible and isSafty return false until their setters run.
     */
    private boolean showVisible,safty;

    private String checkstr;

    public String getCheckstr() {
        return checkstr;
    }

    public void setCheckstr(String checkstr) {
        this.checkstr = checkstr;
    }

    public boolean isSafty() {
        return safty;
    }

    public void setSafty(boolean safty) {
        this.safty = safty;
    }
    public void setIconresult(int iconresult) {
        this.iconresult = iconresult;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconresult() {
        return iconresult;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public boolean isShowVisible() {
        return showVisible;
    }

    public void setShowVisible(boolean showVisible) {
        this.showVisible = showVisible;
    }
}
