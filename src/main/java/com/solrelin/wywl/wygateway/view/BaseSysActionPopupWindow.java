/*
 * Abstract base for a popup that builds a device action. The constructor inflates a shared dialog
 * layout and inserts the subclass's content view. It wires the close, backdrop and confirm clicks,
 * then calls initView. On confirm, the subclass's action list is logged and passed with its
 * description to the registered listener. The device number and category are stored for subclasses
 * to read.
 */
package com.solrelin.wywl.wygateway.view;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;

import com.huhushengdai.tool.log.LogTool;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.ActionParamsBean;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

import java.util.List;

public abstract class BaseSysActionPopupWindow extends CommonPopupWindow {
    private final String mDevNo;
    private final String mCategory;


    public BaseSysActionPopupWindow(Activity ctx, String devNo, String category) {
        super(ctx, R.layout.dialog_sys_select_device);
        mDevNo = devNo;
        mCategory = category;
        setAnimationStyle(R.style.sys_anim_style);
        View view = getMenuView();
        // The empty listener consumes taps on the title area so they don't reach the root view's
        // dismiss listener.
        view.findViewById(R.id.dialogSysSelectTitleContainer).setOnClickListener(v -> {
        });
        view.setOnClickListener(v -> dismiss());
        ((ViewGroup) view.findViewById(R.id.dialogSysSelectContent)).addView(createContentView());
        view.findViewById(R.id.dialogSysSelectClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialogSysSelectConfirm).setOnClickListener(v -> notifyConfirm());
        initView();
    }

    protected void notifyConfirm() {
        List<ActionParamsBean> action = getAction();
        // A null or empty action list throws instead of notifying, so subclasses must return at
        // least one entry.
        if (action == null || action.isEmpty())
            throw new NullPointerException("action is null");
        LogTool.d("action ："+ JsonUtils.parseBeantojson(action));
        // Without a listener, confirming only logs the action.
        OnConfirmListener listener = this.listener;
        if (listener != null)
            listener.onConfirm(action, getActionDescribe());
    }

    protected <T extends View> T findMenuChild(@IdRes int id) {
        // The cast is unchecked, so requesting the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) getMenuView().findViewById(id);
    }

    /***
     * create a View
     */
    public abstract View createContentView();

    public abstract List<ActionParamsBean> getAction();

    public ActionParamsBean getActionBean(String key, String type,String abilityIdentity ,Object value,int index) {
        ActionParamsBean actionParamsBean = new ActionParamsBean();
        actionParamsBean.setKey(key);
        actionParamsBean.setType(type);
        actionParamsBean.setAbilityIdentity(abilityIdentity);
        // The value is stored as its string form, so 25 becomes "25" and null becomes "null".
        actionParamsBean.setValue("" + value);
        actionParamsBean.setIndex(index);
        return actionParamsBean;
    }

    public abstract String getActionDescribe();

    public abstract void initView();

    public interface OnConfirmListener {
        /**
         * 以List<ActionParamsBean>类型传出
         *
         * @param params
         */
        void onConfirm(List<ActionParamsBean> params, String describe);
    }

    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getDevNo() {
        return mDevNo;
    }

}
