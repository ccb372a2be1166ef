package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.v4.app.Fragment;

/**
 * 消息中心的告警日志页; MessaAlarmActivity only declares a field of this type and never shows it.
 */
public class AlarmLogItemFragment extends Fragment {
}
