/*
 * Screen that loads a device's parameter list through the presenter, picks out the entry named
 * "恶性负载", shows its items "报警检测" and "故障检测" as two checkboxes, and saves them back. initData reads
 * category and devno from the intent and asks the presenter for the device data. The presenter
 * answers through onSuccess, which stores each item's sid and value in fields and sets
 * paramsLoaded. The save button in the title bar is refused until that flag is set; after that it
 * posts both items, with the checkbox states as their enabled flags, to the mesh-parameter
 * endpoint. On success the screen closes after a two-second delay.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.HttpMeshDataBean;
import com.solrelin.wywl.wygateway.bean.MeshSetParametersBean;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description:恶性负载
 */
public class MalignantloadActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    /**
     * Shows the enabled flag of the "报警检测" item; its checked state becomes the enabled flag of the
     * first item saved.
     */
    @BindView(R.id.cb_selectbj)
    CheckBox cbSelectBj;
    /**
     * Shows the enabled flag of the "故障检测" item; its checked state becomes the enabled flag of the
     * second item saved.
     */
    @BindView(R.id.cb_selectgz)
    CheckBox cbSelectGz;

    /**
     * Intent extras used for both the load request and the save request; they are null if the
     * launching intent did not set them.
     */
    private String category;
    private String devno;
    /**
     * Sid and value of the "报警检测" item as loaded; they stay 0 if the loaded data has no such item,
     * and are sent back unchanged on save.
     */
    private int SidBj;
    private int ValueBj;
    /**
     * Sid and value of the "故障检测" item as loaded; they stay 0 when the item is absent, and save
     * posts them as they are.
     */
    private int SidGz;
    private int ValueGz;
    /**
     * Set once the "恶性负载" entry has been parsed; it gates the save button so that fields which
     * were never loaded are not posted.
     */
    private boolean paramsLoaded;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_firecheck;
    }

    @Override
    protected void initData() {

        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        // The result arrives asynchronously in onSuccess(method, result); no checkbox or field is
        // set before then.
        myPresenter.getMeshDeviceData(category, devno);


    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {

        titleBar.titleMiddle.setText("恶性负载");
        // The right title view serves as the save button handled in onViewClick.
        titleBar.titleRight.setVisibility(View.VISIBLE);
        titleBar.titleRight.setText("保存");


    }

    @Override
    protected void onViewClick(View v) {

        // The base handling runs for every click before the save check.
        super.onViewClick(v);
        if (v.getId() == R.id.title_right) {
            if (!paramsLoaded) {
                UIUtils.showToast("数据未加载");
                return;
            }
            showLoading();

            // The list order sets the JSON order: the "报警检测" item goes first and the "故障检测" item
            // second.
            List<MeshSetParametersBean> parametersBeanList = new ArrayList<>();

            MeshSetParametersBean mMslOpen = new MeshSetParametersBean();
            MeshSetParametersBean mMslClose = new MeshSetParametersBean();
            mMslOpen.setEnabled(cbSelectBj.isChecked());
            mMslOpen.setSid(SidBj);

            mMslOpen.setValue(ValueBj);
            mMslClose.setEnabled(cbSelectGz.isChecked());
            mMslClose.setSid(SidGz);

            mMslClose.setValue(ValueGz);


            parametersBeanList.add(mMslOpen);
            parametersBeanList.add(mMslClose);
            // The loading dialog is hidden on failure or in the delayed success block below.
            RetrofitManager.getInstance().setMeshParam(category, devno, PostBody.toBody(JsonUtils.parseBeantojson(parametersBeanList))).enqueue(new MyCallback<CommonBean>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onFailure(int code, String error) {
                    hideLoading();
                    UIUtils.showToast(error);

                }

                @Override
                public void onSuccess(CommonBean result) {

                    // The success path waits 2000 ms on the UI handler before it hides the dialog,
                    // closes the screen and shows the toast, so the callback holds the activity
                    // until then.
                    UIUtils.getHandler().postDelayed(() -> {
                        hideLoading();
                        finish();
                        UIUtils.showToast("保存成功");

                    }, 2000);
                }
            });
        }


    }


    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int method, Object result) {
        // Only the result tagged 135 is handled; results with any other tag are ignored.
        if (method == 135) {
            HttpMeshDataBean bean = (HttpMeshDataBean) result;

            if (bean.getData() != null) {
                for (int i = 0; i < bean.getData().size(); i++) {

                    // Entries are matched by exact display name; if several entries match, the
                    // items of the last one win.
                    if (bean.getData().get(i).getName().equals("恶性负载")) {
                        LogUtils.d(JsonUtils.parseBeantojson(bean.getData().get(i)));
                        if (bean.getData().get(i).getItems() != null) {
                            // Only the first item group of the matched entry is read.
                            HttpMeshDataBean.DataBean.ItemsBeanX itemsBeanX = bean.getData().get(i).getItems().get(0);
                            if (itemsBeanX != null) {
                                // Items with neither name leave the fields untouched, and a
                                // repeated name overwrites the values stored earlier.
                                for (int j = 0; j < itemsBeanX.getItems().size(); j++) {
                                    if (itemsBeanX.getItems().get(j).getItemCN().equals("报警检测")) {

                                        cbSelectBj.setChecked(itemsBeanX.getItems().get(j).isEnabled());
                                        SidBj = itemsBeanX.getItems().get(j).getSid();
                                        ValueBj = itemsBeanX.getItems().get(j).getValue();

                                    }

                                    if (itemsBeanX.getItems().get(j).getItemCN().equals("故障检测")) {
                                        cbSelectGz.setChecked(itemsBeanX.getItems().get(j).isEnabled());
                                        SidGz = itemsBeanX.getItems().get(j).getSid();
                                        ValueGz = itemsBeanX.getItems().get(j).getValue();

                                    }
                                }
                                // This is set even when neither item was found, in which case sids
                                // and values stay 0 and both checkboxes keep their layout state.
                                paramsLoaded = true;


                            }

                        }
                    }
                }
            }

        }


    }


    /**
     * Presenter failures are ignored, so paramsLoaded stays false and the save button keeps
     * showing the not-loaded toast.
     */
    @Override
    public void onfailed(int errCode, String errMsg) {

    }
}
