/*
 * Lets the user create or edit an electric box. initData picks the mode from the optional "data"
 * intent extra, fills the form in edit mode and asks the presenter for the box list, which
 * onSuccess keeps for the upper-box picker. Three bottom popups set the box type, the upper box
 * and the upper circuit, each writing into the shared fields boxType, parentBox, parentCircuit and
 * boxDatabean. Saving sends these fields as JSON through the presenter, and a successful save or
 * delete finishes the activity.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.CircuitListBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own MVP view: the presenter reports each result to onSuccess or onfailed, tagged
 * with a request code from HttpConstants.
 */
public class AddElectricBoxActivity extends BaseMVPActivity<ElectricBoxContract.View, ElectricBoxPresenter> implements ElectricBoxContract.View {
    @BindView(R.id.et_boxname)
    EditText etBoxname;
    @BindView(R.id.lt_boxtype)
    LinearLayout ltBoxtype;
    @BindView(R.id.lt_upbox)
    LinearLayout ltUpbox;
    @BindView(R.id.lt_upboxroad)
    LinearLayout ltUpboxroad;
    @BindView(R.id.tv_boxtype)
    TextView tvBoxtype;
    @BindView(R.id.tv_upbox)
    TextView tvUpbox;
    @BindView(R.id.tv_upboxroad)
    TextView tvUpboxroad;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Type labels for the type popup; a label's index is the value stored in boxType (position 0
     * gives 0, any other gives 1). Filled in initData.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Box list from the server with every type 1 entry removed; stays null until the box-list
     * reply arrives, so until then the upper-box row only shows a toast.
     */
    private List<BoxListBean.DataBean> boxListData;
    private SignDialog signDialog;
    /**
     * -1 means no type chosen yet, and save is refused while it holds. New mode keeps -1 until the
     * type popup is used; edit mode copies the type from the passed bean.
     */
    private int boxType = -1;
    private int boxID;
    private int parentBox;
    /**
     * parentBox and parentCircuit hold ids of the upper box and circuit, 0 when none is set;
     * choosing type 0 resets both to 0.
     */
    private int parentCircuit;
    /**
     * Raw intent extra; a non-empty value means edit mode, and onSuccess checks it again before
     * restoring the upper selections.
     */
    private String dataJson;
    /**
     * In edit mode this becomes the saved upper box once the box list arrives. After an upper box
     * is picked, it becomes that box, so the circuit popup lists the picked box's circuits.
     */
    private BoxListBean.DataBean boxDatabean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_electribox;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Hides the keyboard before any popup or save, whichever row was tapped.
        HideKeyboard(titleBar.mBar);
        switch (v.getId()) {
            case R.id.lt_boxtype:
                showPopupSmartSelect(lists);
                break;
            case R.id.lt_upbox:
                if (boxListData != null && boxListData.size() > 0) {
                    showPopupUpbox(boxListData);
                } else {
                    UIUtils.showToast("没有可选择的电箱");
                }
                break;
            case R.id.lt_upboxroad:
                if (boxDatabean != null && boxDatabean.getCircuitList() != null) {
                    // Removes every type 0 circuit from the selected box's own list, in place. The
                    // list belongs to a bean held in boxListData, so the removal also holds for
                    // later opens of this popup.
                    for (Iterator<CircuitListBean> iterator = boxDatabean.getCircuitList().iterator(); iterator.hasNext(); ) {
                        CircuitListBean bean = iterator.next();
                        if (bean.getType() == 0) {
                            iterator.remove();
                        }
                    }
                    // If every circuit had type 0, the list is now empty and only the toast is
                    // shown.
                    if (boxDatabean.getCircuitList().size() > 0) {
                        showPopupUproad(boxDatabean.getCircuitList());
                    } else {
                        UIUtils.showToast("没有可选择的线路");
                    }
                } else {
                    UIUtils.showToast("没有可选择的线路");
                }
                break;
            // Save needs a non-empty name and a chosen type; parentBox and parentCircuit are sent
            // as they stand, so 0 goes out when nothing was picked. The reply arrives in onSuccess
            // as CODE_SETBOX.
            case R.id.title_right:
                String name = etBoxname.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    UIUtils.showToast("请输入电箱名称");
                    return;
                }
                if (boxType == -1) {
                    UIUtils.showToast("请选择电箱类型");
                    return;
                }
                Map<String, Object> paramet = new HashMap<>();
                paramet.put("id", boxID);
                paramet.put("roomId", HomePageFragment.DefaultRoomid);
                paramet.put("name", etBoxname.getText().toString());
                paramet.put("type", boxType);
                paramet.put("parentBox", parentBox);
                paramet.put("parentCircuit", parentCircuit);
                String data = JsonUtils.parseBeantojson(paramet);
                myPresenter.setbox(data);
                break;
            case R.id.tv_delete:
                // Confirm dialog for delete; it is kept in a field so both button lambdas can
                // dismiss it. The right button dismisses it and then asks the presenter to delete
                // boxID, whose reply arrives as CODE_DELETEBOX.
                signDialog = new SignDialog.Builder(this).setTitleText(UIUtils.getString(this, R.string.string_alarm)).setContentText("确认删除此电箱吗?")
                        .setLeftOnClick((View.OnClickListener) v1 -> signDialog.dismiss())
                        .setRightOnClick((View.OnClickListener) v1 -> {
                            signDialog.dismiss();
                            myPresenter.deletebox(boxID);
                        }).create();
                signDialog.show();
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        dataJson = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(dataJson)) {
            titleBar.titleMiddle.setText("新增电箱");
            tvDelete.setVisibility(View.GONE);
            ltUpbox.setVisibility(View.GONE);
            ltUpboxroad.setVisibility(View.GONE);
            boxID = 0;//0是新增
        } else {
            titleBar.titleMiddle.setText("编辑电箱");
            tvDelete.setVisibility(View.VISIBLE);
            //禁用
            ltBoxtype.setEnabled(false);
            tvBoxtype.setCompoundDrawables(null, null, null, null);
            boxDatabean = JsonUtils.parseJsonToBean(dataJson, BoxListBean.DataBean.class);
            boxID = boxDatabean.getId();
            etBoxname.setText(boxDatabean.getName());
            boxType = boxDatabean.getType();
            // Type 0 hides both upper rows; any other type shows them.
            if (boxType == 0) {
                tvBoxtype.setText("楼层配电箱");
                ltUpbox.setVisibility(View.GONE);
                ltUpboxroad.setVisibility(View.GONE);
            } else {
                tvBoxtype.setText("入户配电箱");
                ltUpbox.setVisibility(View.VISIBLE);
                ltUpboxroad.setVisibility(View.VISIBLE);
            }
            parentBox = boxDatabean.getParentBox();
            parentCircuit = boxDatabean.getParentCircuit();
            // Cleared so the circuit popup has nothing to list until onSuccess finds the box whose
            // id equals parentBox in the fetched list.
            boxDatabean = null;
        }
        lists.add("楼层配电箱");
        lists.add("入户配电箱");
        // Requested in both modes; the reply reaches onSuccess as CODE_BOXLIST.
        myPresenter.boxlist(HomePageFragment.HOOMID);
    }

    /**
     * One popup field shared by all three pickers; each show replaces it, and the cancel and item
     * lambdas dismiss whichever popup is current.
     */
    private CommonPopupWindow smartSelectPopupWindow;

    private void showPopupSmartSelect(final List<String> lista) {
        smartSelectPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_smartcenter);
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View mMenuView = smartSelectPopupWindow.getMenuView();
        TextView scenelistTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        scenelistTitle.setText("请选择电箱类型");
        //取消
        TextView tvCancle = (TextView) mMenuView.findViewById(R.id.tv_cancle);
        ListView smartlistListview = (ListView) mMenuView.findViewById(R.id.lv_listview);
        smartlistListview.setAdapter(new CommonAdapter<String>(this, lista, R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder holder, String data, int poions) {
                holder.setText(R.id.tv_name, data);
            }
        });
        smartlistListview.setOnItemClickListener((parent, view, position, id) -> {
            smartSelectPopupWindow.dismiss();
            tvBoxtype.setText(lista.get(position));
            // Position 0 sets type 0 and clears the upper box and circuit. Any other position sets
            // type 1 and keeps earlier upper picks.
            if (position == 0) {
                boxType = 0;
                parentBox = 0;
                parentCircuit = 0;
                boxDatabean = null;
                tvUpbox.setText("");
                tvUpboxroad.setText("");
                ltUpbox.setVisibility(View.GONE);
                ltUpboxroad.setVisibility(View.GONE);
            } else {
                boxType = 1;
                ltUpbox.setVisibility(View.VISIBLE);
                ltUpboxroad.setVisibility(View.VISIBLE);
            }
        });
        smartSelectPopupWindow.showAtLocation(ltBoxtype, Gravity.BOTTOM, 0, 0);
        // Dims the activity to 0.6 while the popup is open; the dismiss listener below restores 1.
        backgroundAlpha(0.6f);
        tvCancle.setOnClickListener(v -> smartSelectPopupWindow.dismiss());
        smartSelectPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    private void showPopupUpbox(final List<BoxListBean.DataBean> lista) {
        smartSelectPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_smartcenter);
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View mMenuView = smartSelectPopupWindow.getMenuView();
        TextView scenelistTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        scenelistTitle.setText("请选择上级电箱");
        //取消
        TextView tvCancle = (TextView) mMenuView.findViewById(R.id.tv_cancle);
        ListView smartlistListview = (ListView) mMenuView.findViewById(R.id.lv_listview);
        smartlistListview.setAdapter(new CommonAdapter<BoxListBean.DataBean>(this, lista, R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder holder, BoxListBean.DataBean data, int poions) {
                holder.setText(R.id.tv_name, data.getName());
            }
        });
        smartlistListview.setOnItemClickListener((parent, view, position, id) -> {
            smartSelectPopupWindow.dismiss();
            tvUpbox.setText(lista.get(position).getName());
            boxDatabean = lista.get(position);
            // Example: with parentBox 5, picking box 5 again keeps the chosen circuit; picking box
            // 7 resets parentCircuit to 0 and clears its text, since the old circuit belongs to
            // box 5.
            if (parentBox != boxDatabean.getId()) {
                parentCircuit = 0;
                tvUpboxroad.setText("");
            }
            parentBox = boxDatabean.getId();
        });
        smartSelectPopupWindow.showAtLocation(ltBoxtype, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
        tvCancle.setOnClickListener(v -> smartSelectPopupWindow.dismiss());
        smartSelectPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    private void showPopupUproad(final List<CircuitListBean> lista) {
        smartSelectPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_smartcenter);
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View mMenuView = smartSelectPopupWindow.getMenuView();
        TextView scenelistTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        scenelistTitle.setText("请选择上级线路");
        //取消
        TextView tvCancle = (TextView) mMenuView.findViewById(R.id.tv_cancle);
        ListView smartlistListview = (ListView) mMenuView.findViewById(R.id.lv_listview);
        smartlistListview.setAdapter(new CommonAdapter<CircuitListBean>(this, lista, R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder holder, CircuitListBean data, int poions) {
                holder.setText(R.id.tv_name, data.getName());
            }
        });
        smartlistListview.setOnItemClickListener((parent, view, position, id) -> {
            smartSelectPopupWindow.dismiss();
            tvUpboxroad.setText(lista.get(position).getName());
            // Only the circuit id is stored for saving; its name is just shown.
            parentCircuit = lista.get(position).getId();
        });
        smartSelectPopupWindow.showAtLocation(ltBoxtype, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
        tvCancle.setOnClickListener(v -> smartSelectPopupWindow.dismiss());
        smartSelectPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initView() {
        // The save button sits at the right of the title bar; its clicks are handled by the
        // title_right case in onViewClick.
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        // Sends clicks on these four views to onViewClick.
        ViewUtils.setOnClickListeners(this, ltBoxtype, ltUpbox, ltUpboxroad, tvDelete);
    }

    @Override
    public void onSuccess(int code, Object response) {
        switch (code) {
            case HttpConstants.CODE_SETBOX:
            case HttpConstants.CODE_DELETEBOX://添加或删除成功
                // Both codes share this branch and differ only in the toast; either way the
                // activity closes.
                UIUtils.showToast(code == HttpConstants.CODE_SETBOX ? "添加成功" : "删除成功");
                AddElectricBoxActivity.this.finish();
                break;
            case HttpConstants.CODE_BOXLIST://获取电箱列表
                BoxListBean boxbean = (BoxListBean) response;
                boxListData = boxbean.getData();
                // Drops type 1 boxes, so only type 0 boxes can be offered as an upper box.
                for (Iterator<BoxListBean.DataBean> iterator = boxListData.iterator(); iterator.hasNext(); ) {
                    BoxListBean.DataBean bean = iterator.next();
                    if (bean.getType() == 1) {
                        iterator.remove();
                    }
                }
                //编辑时显示上级电箱和线路
                if (!TextUtils.isEmpty(dataJson)) {
                    // Finds the box whose id equals parentBox, shows its name and sets boxDatabean
                    // so the circuit popup works, then shows the name of the circuit whose id
                    // equals parentCircuit. With no match, for example parentBox 0, both rows stay
                    // blank and boxDatabean stays null.
                    for (int i = 0; i < boxListData.size(); i++) {
                        if (parentBox == boxListData.get(i).getId()) {
                            tvUpbox.setText(boxListData.get(i).getName());
                            boxDatabean = boxListData.get(i);
                            for (int k = 0; k < boxListData.get(i).getCircuitList().size(); k++) {
                                if (parentCircuit == boxListData.get(i).getCircuitList().get(k).getId()) {
                                    tvUpboxroad.setText(boxListData.get(i).getCircuitList().get(k).getName());
                                }
                            }
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onfailed(int code, String res) {
        // Every failure just shows the message; the activity stays open and the form keeps its
        // values.
        UIUtils.showToast(res);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }
}
