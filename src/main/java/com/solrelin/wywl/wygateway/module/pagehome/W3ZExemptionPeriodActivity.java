/*
 * Lets the user edit a device's free-period list, where each entry has an enable flag, a start
 * time and an end time, and sends the whole list back through the presenter. initData reads the
 * device's stored parameter JSON and hands its free list to the adapter. When there is no free
 * list, it uses five disabled default rows instead. The row checkbox and the time popup change
 * entries of listBeans in place and then redraw the adapter. The save button wraps devno and
 * listBeans in a SetFeeBean and sends it as JSON, and a save reply of type 213 closes the screen.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.SetFeeBean;
import com.solrelin.wywl.wygateway.bean.W3ZParamsBean;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class W3ZExemptionPeriodActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter>
        implements HomeDataContract.View {
    @BindView(R.id.lv_listview)
    ListView lvListview;
    /**
     * Only the adapter's starting list; the rows actually edited and saved are listBeans, passed
     * to reloadListView in initData.
     */
    private List<W3ZParamsBean.FreeListBean> mDatas = new ArrayList<W3ZParamsBean.FreeListBean>();
    private CommonAdapter<W3ZParamsBean.FreeListBean> adapter;
    private ListView smartlvListview;
    private CommonPopupWindow smartSelectPopupWindow;
    private TextView tvSmartCancle;
    private String devno;
    private String devParams2;
    private W3ZParamsBean w3ZParamsBean;
    /**
     * Working list that every edit and the save use: row clicks and the time popup change its
     * entries by position, and onViewClick sends it as it stands. It is set once in initData, to
     * either the parsed list or five defaults.
     */
    private List<W3ZParamsBean.FreeListBean> listBeans;
    private Context context = null;
    private CommonPopupWindow timePicker;
    private String category;
    private BoxListBean boxListBean;
    /**
     * Row index and end (0 for start, 1 for end) of the time being picked; a row's time click sets
     * both just before the popup opens, and the confirm button reads them to know where to write.
     */
    private int CLICKPOSITION;
    private int CLICKSTARTOREND;
    /**
     * Created in initData, so a save click relies on initData having run first.
     */
    private SetFeeBean setFeeBean;

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Devno and the current listBeans are put into the body only at save time, so all edits
        // made since the screen opened go out together.
        if (v.getId() == R.id.title_right) {
            setFeeBean.setDevNo(devno);
            setFeeBean.setFreeList(listBeans);
            myPresenter.setfee(JsonUtils.parseBeantojson(setFeeBean));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_listview2;
    }

    /**
     * Must run before reloadListView in initData, because adapter stays null until this assigns
     * it.
     */
    private void initAdapter() {
        adapter = new CommonAdapter<W3ZParamsBean.FreeListBean>(this, mDatas, R.layout.item_exemptionperiod) {

            @Override
            public void convert(ViewHolder holder, W3ZParamsBean.FreeListBean o, final int position) {
                // Label is a fixed prefix plus the 1-based position; the third row, at position 2,
                // reads prefix + 3.
                holder.setText(R.id.tv_mzshiduan, "免责时段" + (position + 1));
                holder.setText(R.id.tv_start_time, o.getStartTime());
                holder.setText(R.id.tv_end_time, o.getEndTime());
                final CheckBox cb_control = (CheckBox) holder.getView(R.id.cb_control);
                LinearLayout lt_bottom = (LinearLayout) holder.getView(R.id.lt_bottom);
                LinearLayout lt_start_time = (LinearLayout) holder.getView(R.id.lt_start_time);
                LinearLayout lt_end_time = (LinearLayout) holder.getView(R.id.lt_end_time);
                // State is taken from the bean on every bind, not from the recycled checkbox, so a
                // reused row view shows its own row's flag; the time part is visible only for
                // enabled rows.
                cb_control.setChecked(o.isFreeEnable());
                lt_bottom.setVisibility(cb_control.isChecked() ? View.VISIBLE : View.GONE);
                cb_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("position===" + position);
                        // Flips the flag in listBeans by position and redraws, so the rebind above
                        // shows or hides the time part to match.
                        listBeans.get(position).setFreeEnable(!listBeans.get(position).isFreeEnable());
                        LogUtils.d("===========" + JsonUtils.parseBeantojson(listBeans));
                        adapter.notifyDataSetChanged();
                    }
                });
                lt_start_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the target row and marks the start end before opening the shared
                        // popup.
                        CLICKPOSITION = position;
                        CLICKSTARTOREND = 0;
                        showPickerTime();
                    }
                });
                lt_end_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the start-time click, but marks the end so confirm writes
                        // setEndTime.
                        CLICKPOSITION = position;
                        CLICKSTARTOREND = 1;
                        showPickerTime();
                    }
                });
            }
        };
        lvListview.setAdapter(adapter);
    }

    /**
     * Shows the popup at the bottom over the list and dims the window to 0.7; cancel, confirm and
     * dismiss all set it back to 1.
     */
    private void showPickerTime() {
        timePicker.showAtLocation(lvListview, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
    }

    /**
     * Builds the one time popup reused by every row; initData calls it last, and showPickerTime
     * needs timePicker to exist.
     */
    private void timeInit() {
        // Popupwindow
        timePicker = new CommonPopupWindow(this,
                R.layout.popup_pickview_time);
        timePicker.setAnimationStyle(R.style.mypopwindow_anim_style);
        View menuView = timePicker.getMenuView();
        final TextView tv_cancel = (TextView) menuView.findViewById(R.id.tv_cancel);
        final TextView tv_confirm = (TextView) menuView.findViewById(R.id.tv_confirm);
        final NumberPickerView picker_hour = (NumberPickerView) menuView.findViewById(R.id.picker_hour);
        final NumberPickerView picker_minute = (NumberPickerView) menuView.findViewById(R.id.picker_minute);
        final NumberPickerView picker_second = (NumberPickerView) menuView.findViewById(R.id.picker_second);

        // Picker values are indexes into these arrays; the seconds picker reuses the minute array.
        final String[] hours = getResources().getStringArray(R.array.Hours);
        final String[] minutes = getResources().getStringArray(R.array.Minutes);
        picker_hour.refreshByNewDisplayedValues(hours);
        picker_minute.refreshByNewDisplayedValues(minutes);
        picker_second.refreshByNewDisplayedValues(minutes);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.dismiss();
                backgroundAlpha(1f);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.dismiss();
                backgroundAlpha(1f);
                // Writes hours[h] + ":" + minutes[m] + ":" + minutes[s] into the row and end
                // chosen by the last click; picker indexes 8, 30 and 0 give
                // hours[8]:minutes[30]:minutes[0]. Only listBeans changes, and nothing is sent
                // until save.
                if (CLICKSTARTOREND == 0)
                    listBeans.get(CLICKPOSITION).setStartTime(hours[picker_hour.getValue()] + ":" + minutes[picker_minute.getValue()] + ":" + minutes[picker_second.getValue()]);
                else
                    listBeans.get(CLICKPOSITION).setEndTime(hours[picker_hour.getValue()] + ":" + minutes[picker_minute.getValue()] + ":" + minutes[picker_second.getValue()]);
                adapter.notifyDataSetChanged();
            }
        });
        // Restores the brightness for dismissals that don't go through the two buttons.
        timePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initData() {
        initAdapter();
        // Extras passed by the launching menu; devno selects the cached device record below.
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        // Parameter JSON comes from the cached device record for devno.
        devParams2 = DeviceUtils.getDevice(devno).getDevParams2();
        if (!TextUtils.isEmpty(devParams2)) {
            w3ZParamsBean = JsonUtils.parseJsonToBean(devParams2, W3ZParamsBean.class);
            // An empty JSON, a failed parse or a missing free list all leave listBeans null, which
            // sends the code to the defaults below.
            if (w3ZParamsBean != null && w3ZParamsBean.getFreeList() != null) {
                listBeans = w3ZParamsBean.getFreeList();
            }
        }
        if (listBeans == null) {//如果为空则设置默认值
            listBeans = new ArrayList<>();
            // Defaults: five disabled rows indexed 1 to 5, each with start and end 00:00:00.
            for (int i = 0; i < 5; i++) {
                W3ZParamsBean.FreeListBean freeListBean = new W3ZParamsBean.FreeListBean();
                freeListBean.setIndex(i + 1);
                freeListBean.setStartTime("00:00:00");
                freeListBean.setEndTime("00:00:00");
                freeListBean.setFreeEnable(false);
                listBeans.add(freeListBean);
            }
        }
        setFeeBean = new SetFeeBean();
        adapter.reloadListView(listBeans, true);
        timeInit();
    }

    @Override
    protected void initView() {
        context = this;
        titleBar.titleMiddle.setText("免责时段设置");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        titleBar.titleRight.setText("保存");
    }

    @Override
    public void onSuccess(int type, Object data) {
        // Only result type 213 shows the toast and finishes; other success types do nothing here.
        if (type == 213) {
            UIUtils.showToast("保存成功");
            finish();
        }
    }

    @Override
    public void onfailed(int type, String msg) {
        // On failure the message is shown and the screen stays open, so the edits in listBeans
        // remain for another try.
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }
}
