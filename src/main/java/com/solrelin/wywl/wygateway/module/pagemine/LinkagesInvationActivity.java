/*
 * Shows the current home's pending automation invitations, always page 1 of size 20. The presenter
 * fetches the list and answers through onSuccess. Tapping a row whose status is 待接受 opens a
 * two-button dialog. Either button dismisses the dialog, posts invitationConfirm straight through
 * RetrofitManager, and on success asks the presenter for the same page again. The list is replaced
 * only on request code 102; other codes are ignored.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.InvitationListData;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;

/**
 * 消息中心里的自动化通知: the current home's automations waiting to be let run; a pending one is
 * accepted or refused with the invitation confirm call.
 */
public class LinkagesInvationActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter>
        implements AuthorizationContract.View {

    private CommonRecyclerViewAdapter<InvitationListData.DataBean> adapter;
    /**
     * Kept in a field so the button handlers can dismiss their own dialog. It is reassigned on
     * every showInvitation.
     */
    private SignDialog signDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_refresh;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("自动化");
    }

    @Override
    protected void initData() {
        adapter = new CommonRecyclerViewAdapter<InvitationListData.DataBean>(this, new ArrayList<>()) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, InvitationListData.DataBean item, int position) {
                holder.setText(R.id.tv_warn, item.getTitle());
                holder.setText(R.id.tv_contentdetail, item.getContent());
                holder.setText(R.id.tv_time, item.getTime());
                // The status text shown here is also the value the click handler compares against.
                holder.setText(R.id.tv_status, item.getStatus());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_message_inme;
            }
        };
        RecyclerView lvListview = findViewById(R.id.lv_listview);
        lvListview.setLayoutManager(new LinearLayoutManager(this));
        lvListview.addItemDecoration(new DividerItemDecoration(this, 1));
        lvListview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InvitationListData.DataBean item = adapter.getItem(position);
                // Only the exact text 待接受 opens the dialog; a tap on any other status does
                // nothing.
                if (item.getStatus().equals("待接受")) {
                    // Concatenating with "" turns the invitation id into the string the confirm
                    // call takes.
                    showInvitation(item.getContent(), item.getInvitationId() + "");
                }
            }
        });
        // Requests only page 1 with 20 entries, with no load-more, so later entries are not
        // listed. The home id is read from HomePageFragment.HOOMID at call time.
        myPresenter.linkagesinvitationList(HomePageFragment.HOOMID, 1, 20);
    }

    private void showInvitation(String message, final String id) {
        signDialog = new SignDialog.Builder(this)
                .setTitleText("提示")
                .setContentText(message)
                .setLeftText("不接受")
                .setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before sending, so a slow request does not leave it
                        // open.
                        signDialog.dismiss();
                        // "refuse" and "ok" are the two action values sent to the server.
                        confirm(id, "refuse");
                    }
                })
                .setRightText("接受")
                .setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                        confirm(id, "ok");
                    }
                })
                .create();
        signDialog.show();
    }

    private void confirm(String id, String action) {
        RetrofitManager.getInstance().invitationConfirm(id, action).enqueue(new ToastCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Reloads the same first page so the changed status shows up.
                myPresenter.linkagesinvitationList(HomePageFragment.HOOMID, 1, 20);
            }
        });
    }

    /**
     * No loading indicator on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // 102 is the code the presenter uses for the invitation list.
        if (requestCode == 102) {
            // true is the same flag LogItemFragment passes for its first page.
            adapter.refreshDatas(((InvitationListData) data).getData(), true);
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        // A failure only shows a toast; the list keeps its previous contents.
        UIUtils.showToast(msg);
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        // The presenter gets this activity as its view, so answers come back to onSuccess and
        // onfailed.
        return new AuthorizationPresenter(this);
    }
}
