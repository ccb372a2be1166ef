package com.solrelin.wywl.wygateway.bean;

import java.io.Serializable;

/**
 * A nested option of an ability option (AbilitiesBean.OptionsBeanX); no screen reads its fields.
 */
public class OptionsBean implements Serializable {
}
