package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.httpretrofit.LoadingCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;

import java.util.ArrayList;

/**
 * 房间选择界面，由设置类界面打开以选择设备所在房间：带 roomId（当前房间）打开，
 * 列出当前家庭的房间 (GET /v3/rooms)，点选后以 roomName、roomId 返回。
 */
public class SelectRoomsActivity extends BaseActivity {
    private CommonAdapter<MyRooms.DataBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectrooms;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("选择房间");
        ListView listView = findViewById(R.id.lv_listview);
        adapter = new CommonAdapter<MyRooms.DataBean>(this, new ArrayList<>(), R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder holder, MyRooms.DataBean room, int position) {
                holder.setText(R.id.tv_name, room.isSelect() ? room.getRoomName() + " ✓" : room.getRoomName());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MyRooms.DataBean room = adapter.getItem(position);
            setResult(RESULT_OK, new Intent().putExtra("roomName", room.getRoomName()).putExtra("roomId", room.getId()));
            finish();
        });
    }

    @Override
    protected void initData() {
        int roomId = getIntent().getIntExtra("roomId", 0);
        RetrofitManager.getInstance().myrooms(HomePageFragment.HOOMID).enqueue(new LoadingCallback<MyRooms>(this) {
            @Override
            public void onSuccess(MyRooms rooms) {
                for (MyRooms.DataBean room : rooms.getData()) {
                    room.setSelect(room.getId() == roomId);
                }
                adapter.reloadListView(rooms.getData(), true);
            }
        });
    }
}
