package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.v4.app.Fragment;

/**
 * 消息中心的告警页; MessaAlarmActivity only declares a field of this type and never shows it.
 */
public class AlarmItemFragment extends Fragment {
}
