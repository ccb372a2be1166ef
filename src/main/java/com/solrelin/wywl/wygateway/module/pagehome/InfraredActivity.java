/*
 * Lists the remotes of one infrared hub and adds new ones through a three-step picker. onResume
 * and each successful add request the remote list. The add button requests categories. Each pick()
 * sends the next request, and its reply lands in onSuccess, which fills the shared picker through
 * showStep and records in step which list is shown. The final pick posts the new remote, then
 * hides the picker, reloads the list and tells the home screen to reload.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.BrandsBean;
import com.solrelin.wywl.wygateway.bean.DeviceCategory;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.MyHomeDevices;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红外转发器 (IR) 的界面（extra data、category、devno）：列出它的遥控器，点一个打开遥控器界面；“添加”依次选类型、
 * 品牌、型号后添加遥控器，首页随之显示它。
 */
public class InfraredActivity extends IrDeviceActivity {
    private String devno;
    /**
     * Backs remoteAdapter; a click looks its remote up here by list position.
     */
    private final List<DeviceDateBean> remotes = new ArrayList<>();
    /**
     * Backs pickAdapter, which shows the names of the current picker step.
     */
    private final List<String> choices = new ArrayList<>();
    private CommonAdapter<DeviceDateBean> remoteAdapter;
    private CommonAdapter<String> pickAdapter;
    private TextView tvStep;
    private ListView lvPick;
    /** The request whose reply the choices show: categories, brands or models. */
    private int step;
    /**
     * The categories reply, kept so a pick can be mapped back from its position.
     */
    private List<DeviceCategory.DataBean> categories;
    /** The brands, or the models of the chosen brand. */
    private List<BrandsBean.DataBean> brands;
    /**
     * The category picked in the first step, used again in the model request and in the added
     * remote.
     */
    private DeviceCategory.DataBean category;
    /**
     * The brand picked in the second step; its English name is sent with the models request and
     * the add request.
     */
    private BrandsBean.DataBean brand;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.titleRight.setText("添加");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        ListView lvRemotes = findViewById(R.id.lv_remotes);
        remoteAdapter = new CommonAdapter<DeviceDateBean>(this, remotes, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, DeviceDateBean item, int position) {
                holder.setText(R.id.textview, item.getDevName());
            }
        };
        lvRemotes.setAdapter(remoteAdapter);
        // Opens the screen chosen by the remote's category, passing the remote as JSON so
        // IrRemoteActivity can read it from the data extra.
        lvRemotes.setOnItemClickListener((parent, view, position, id) -> {
            DeviceDateBean remote = remotes.get(position);
            StartActivityUtils.startActivity(this, remote.getCategory(), remote.getDevNo(), JsonUtils.parseBeantojson(remote));
        });
        tvStep = findViewById(R.id.tv_step);
        lvPick = findViewById(R.id.lv_pick);
        pickAdapter = new CommonAdapter<String>(this, choices, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.textview, item);
            }
        };
        lvPick.setAdapter(pickAdapter);
        lvPick.setOnItemClickListener((parent, view, position, id) -> pick(position));
    }

    @Override
    protected void initData() {
        devno = getIntent().getStringExtra("devno");
        // Kept in the inherited device field so the settings icon of IrDeviceActivity has the hub
        // to edit.
        device = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        titleBar.titleMiddle.setText(device.getDevName());
    }

    /**
     * The remotes, again when back from a remote's screen or settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so renames or deletions made on other screens
        // show up when returning.
        myPresenter.irList(devno);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.title_right) {
            // Starts the picker over from categories, dropping any earlier half-finished choice.
            myPresenter.devicecategory();
        }
    }

    /**
     * Acts on the list last shown by showStep. A category pick requests brands, a brand pick
     * requests that brand's models, and a model pick sends the add request. Each step relies on
     * the fields set by the steps before it.
     */
    private void pick(int position) {
        if (step == HttpConstants.CODE_DEVICECATEGORY) {
            category = categories.get(position);
            myPresenter.brands(category.getCategory());
        } else if (step == HttpConstants.CODE_BRANDS) {
            brand = brands.get(position);
            myPresenter.models(category.getCategory(), brand.getBrandEn());
        } else {
            // In the model step the brands field holds the models reply, so the same list is
            // indexed.
            BrandsBean.DataBean model = brands.get(position);
            Map<String, Object> map = new HashMap<>();
            map.put("gatewayNo", devno);
            map.put("category", category.getCategory());
            map.put("brandEn", brand.getBrandEn());
            map.put("modelCode", model.getModelCode());
            map.put("cmdSeq", model.getCmdSeq());
            // The new remote's name is the brand's Chinese name followed by the category name.
            map.put("devName", brand.getBrandCn() + category.getCategoryName());
            myPresenter.addInfraredevice(JsonUtils.parseBeantojson(map));
        }
    }

    private void showStep(int code, String title, List<String> names) {
        // Storing the reply code here is what lets the next pick() know which step it is in.
        step = code;
        tvStep.setText(title);
        tvStep.setVisibility(View.VISIBLE);
        lvPick.setVisibility(View.VISIBLE);
        pickAdapter.reloadListView(names, true);
    }

    @Override
    public void onSuccess(int code, Object result) {
        // Filled only by the category, brand and model replies; the other branches ignore it.
        List<String> names = new ArrayList<>();
        if (code == HttpConstants.CODE_IRLIST) {
            remoteAdapter.reloadListView(((MyHomeDevices) result).getData(), true);
        } else if (code == HttpConstants.CODE_DEVICECATEGORY) {
            categories = ((DeviceCategory) result).getData();
            for (DeviceCategory.DataBean item : categories) {
                names.add(item.getCategoryName());
            }
            showStep(code, "选择类型", names);
        } else if (code == HttpConstants.CODE_BRANDS || code == HttpConstants.CODE_BRANDMODES) {
            brands = ((BrandsBean) result).getData();
            for (BrandsBean.DataBean item : brands) {
                names.add(code == HttpConstants.CODE_BRANDS ? item.getBrandCn() : item.getModelCode());
            }
            showStep(code, code == HttpConstants.CODE_BRANDS ? "选择品牌" : "选择型号", names);
        } else if (code == HttpConstants.CODE_ADDINFIRARED) {
            // Hides the picker once a remote is added; the next add starts again from categories.
            tvStep.setVisibility(View.GONE);
            lvPick.setVisibility(View.GONE);
            myPresenter.irList(devno);
            // 首页重新加载，显示新的遥控器
            EventBus.getDefault().post(new NewHome());
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }
}
