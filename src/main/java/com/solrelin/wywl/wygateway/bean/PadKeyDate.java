/*
 * Scene bindings of a scene switch's keys, read as one nested chain: data, then key1 to key6, then
 * click, then actions, then detail, which holds sceneUid and name. No class here has setters, so
 * every value comes from the parsed reply, and any level the reply leaves out stays null. A caller
 * must therefore null-check each step down the chain. Keys are six separate fields rather than a
 * list, so choosing a key by its number means switching over getKey1 to getKey6.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Scenes bound to the keys of a scene switch.
 */
public class PadKeyDate {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Keys 1 to 6.
     */
    public static class DataBean {

        /**
         * With the plain Gson used here, field names match JSON keys exactly, so these must stay
         * "key1" to "key6"; a key the reply omits leaves its field null.
         */
        private KeyBean key1;
        private KeyBean key2;
        private KeyBean key3;
        private KeyBean key4;
        private KeyBean key5;
        private KeyBean key6;

        public KeyBean getKey1() {
            return key1;
        }

        public KeyBean getKey2() {
            return key2;
        }

        public KeyBean getKey3() {
            return key3;
        }

        public KeyBean getKey4() {
            return key4;
        }

        public KeyBean getKey5() {
            return key5;
        }

        public KeyBean getKey6() {
            return key6;
        }

        /**
         * What a key does.
         */
        public static class KeyBean {

            private ClickBean click;

            public ClickBean getClick() {
                return click;
            }

            /**
             * Actions run on a click.
             */
            public static class ClickBean {

                /**
                 * The actions run in list order. The list may be null or empty when a click has no
                 * actions, so check it before taking actions.get(0).
                 */
                private List<ActionsBean> actions;

                public List<ActionsBean> getActions() {
                    return actions;
                }

                /**
                 * One action.
                 */
                public static class ActionsBean {

                    private DetailBean detail;

                    public DetailBean getDetail() {
                        return detail;
                    }

                    /**
                     * The scene run.
                     */
                    public static class DetailBean {

                        /**
                         * Identifies the scene to run; name is only its display label.
                         */
                        private String sceneUid;
                        private String name;

                        public String getSceneUid() {
                            return sceneUid;
                        }

                        public String getName() {
                            return name;
                        }
                    }
                }
            }
        }
    }
}
