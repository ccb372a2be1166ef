/*
 * Handles a tap on a room cell in an add-device popup row, updates the room selection flags, then
 * refreshes the popup list.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.AdapterView;

import com.solrelin.wywl.wygateway.bean.DirDevBean;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.utils.LogUtils;

import java.util.List;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final AddDeviceAdapter adapter;
    final int position;
    final DirDevBean.DataBean bean;

    RoomItemClickListener(AddDeviceAdapter adapter, int position, DirDevBean.DataBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        LogUtils.d("positiondevice==" + position);
        // Only taps in the first row update the fragment's positionroom, which the apply-to-all
        // checkbox later uses.
        if (position == 0) {
            adapter.fragment.positionroom = i;
        }
        // With the checkbox on, a tap in the first row selects room i in every device's list and
        // clears the others. For example, tapping room 2 leaves index 2 selected everywhere. Taps
        // in other rows return with nothing changed or refreshed.
        if (adapter.fragment.cbRoom.isChecked()) {
            if (position == 0) {
                for (int j = 0; j < adapter.mDatas.size(); j++) {
                    for (int k = 0; k < adapter.mDatas.get(j).getMyRooms().getData().size(); k++) {
                        if (k == i) {
                            adapter.mDatas.get(j).getMyRooms().getData().get(i).setSelect(true);
                        } else {
                            adapter.mDatas.get(j).getMyRooms().getData().get(k).setSelect(false);
                        }
                    }
                }
            } else {
                return;
            }
        } else {
            // With the checkbox off, only this row's device gets room i selected, and all its
            // other rooms are cleared.
            for (int j = 0; j < bean.getMyRooms().getData().size(); j++) {
                List<MyRooms.DataBean> rooms = bean.getMyRooms().getData();
                if (j == i) {
                    rooms.get(i).setSelect(true);
                } else {
                    rooms.get(j).setSelect(false);
                }
            }
        }
        adapter.fragment.adapterAddDevice.notifyDataSetChanged();
    }
}
