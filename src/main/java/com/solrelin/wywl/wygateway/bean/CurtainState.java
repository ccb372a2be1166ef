/*
 * Gson model of curtain parameters whose only member is the chosen method, a key with its label;
 * the setters let the app build or change one.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * Curtain parameters: the chosen method.
 */
public class CurtainState {

    private MethodBean method;

    public MethodBean getMethod() {
        return method;
    }

    public void setMethod(MethodBean method) {
        this.method = method;
    }

    /**
     * Method key and its label.
     */
    public static class MethodBean {

        private int key;
        private String name;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
