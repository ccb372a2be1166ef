/*
 * Lists the current home's rooms and returns the tapped one. The rooms list backs the adapter
 * directly, so the callback only refills it and notifies the adapter. The tap handler reads the
 * same list by position.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间选择界面（带 roomId 打开）：当前家庭的房间，选中的以 roomName、roomId 返回。
 */
public class SelectRoomsActivity extends BaseActivity {
    private final List<MyRooms.DataBean> rooms = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectrooms;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("选择房间");
        // A missing roomId reads as 0, so only a room whose id is 0 would get the mark.
        int current = getIntent().getIntExtra("roomId", 0);
        ListView list = findViewById(R.id.lv_listview);
        list.setAdapter(new CommonAdapter<MyRooms.DataBean>(this, rooms, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, MyRooms.DataBean item, int position) {
                // The current room's name gets " ✓" appended.
                holder.setText(R.id.textview, item.getId() == current ? item.getRoomName() + " ✓" : item.getRoomName());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Returns the tapped room's name together with its id.
            setResult(RESULT_OK, new Intent().putExtra("roomName", rooms.get(position).getRoomName()).putExtra("roomId", rooms.get(position).getId()));
            finish();
        });
    }

    @Override
    protected void initData() {
        // The home id comes from the static HomePageFragment.HOOMID.
        RetrofitManager.getInstance().myrooms(HomePageFragment.HOOMID).enqueue(new MyCallback<MyRooms>() {
            @Override
            public void onSuccess(MyRooms bean) {
                // Clearing first makes a later reply replace the list; null data leaves it empty.
                rooms.clear();
                if (bean.getData() != null) {
                    rooms.addAll(bean.getData());
                }
                ((CommonAdapter<?>) ((ListView) findViewById(R.id.lv_listview)).getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            // Nothing happens on completion, so an empty home shows a blank list.
            @Override
            public void onComplete() {
            }
        });
    }
}
