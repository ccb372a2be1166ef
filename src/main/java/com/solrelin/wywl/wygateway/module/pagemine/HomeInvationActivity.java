/*
 * Shows the invitations the user has received as a paged, pull-to-refresh list of sections. Each
 * section is a heading from getTime() over a nested ListView of invitations. Server pages arrive
 * in onSuccess, where ReMapListUtils converts them into PinnedSectionBeanTwolist sections for the
 * outer adapter. Tapping an invitation whose status is the pending literal opens a dialog;
 * accepting or refusing sends the reply, then reloads from page 0 and posts NewHome. Paging is
 * zero-based: refresh and a confirmed reply reset pageIndex to 0, load-more increments it, and a
 * failure rolls it back.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.InvitationListData;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.bean.PinnedSectionBeanTwolist;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.ReMapListUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.SignDialog;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.solrelin.wywl.wygateway.view.pulltorefresh.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeInvationActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View {
  @BindView(R.id.swip_refresh)
  PulltoRefreshview swipRefresh;
  @BindView(R.id.lv_listview)
  RecyclerView lvListview;
  private List<PinnedSectionBeanTwolist> mDatas = new ArrayList<PinnedSectionBeanTwolist>();
  private CommonRecyclerViewAdapter<PinnedSectionBeanTwolist> adapter;
  public int deletePosition;
  /**
   * Zero-based, unlike DeviceStatusActivity: onSuccess treats 0 as the first page.
   */
  private int pageIndex = 0;
  private int pageSize = 20;
  private VaryViewHelper varyViewHelper;
  private SignDialog signDialog;
  public boolean isResume;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_recycleview_refresh;
  }

  @Override
  protected void initView() {
    titleBar.titleMiddle.setText("家庭邀请");
  }

  @Override
  protected void initData() {
    varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, lvListview, null);
    adapter = new CommonRecyclerViewAdapter<PinnedSectionBeanTwolist>(this, mDatas) {
      @Override
      public int getLayoutViewId(int position) {
        return R.layout.item_homeinvation;
      }

      // One field is shared by every bind of the outer adapter. convert reassigns it before each
      // use, so it only points at the row being bound.
      private ListView lvItem;

      @Override
      public void convert(CommonRecyclerViewHolder holder, final PinnedSectionBeanTwolist item, int position) {
        holder.setText(R.id.tv_title, item.getTime());
        lvItem = (ListView) holder.getView(R.id.lv_item);
        lvItem.setFocusable(false);
        // A new inner adapter is built on every bind, over that section's getDetails() list. Its
        // local name shadows the outer adapter field inside this method.
        CommonAdapter adapter = new CommonAdapter<InvitationListData.DataBean>(HomeInvationActivity.this, item.getDetails(), R.layout.item_message_inme) {
          private TextView tvWarn;
          private TextView tvContentdetail;
          private TextView tvTime;
          private TextView tvStatus;

          @Override
          public void convert(ViewHolder holder, final InvitationListData.DataBean bean, int position) {
            // The cached TextView fields are rewritten on every convert call, so they hold only
            // the nested row currently being bound.
            tvWarn = holder.getView(R.id.tv_warn);
            tvContentdetail = holder.getView(R.id.tv_contentdetail);
            tvTime = holder.getView(R.id.tv_time);
            tvStatus = holder.getView(R.id.tv_status);
            tvWarn.setText(bean.getTitle());
            tvContentdetail.setText(bean.getContent());
            tvTime.setText(bean.getTime());
            tvStatus.setText(bean.getStatus());

            // Pending invitations are highlighted, handled ones are greyed out
            if (bean.getStatus().equals("待接受")) {
              // All four colours are set in both branches because a reused ListView row may have
              // shown an invitation with the other status.
              tvWarn.setTextColor(getResources().getColor(R.color.black));
              tvContentdetail.setTextColor(getResources().getColor(R.color.black));
              tvTime.setTextColor(getResources().getColor(R.color.black));
              tvStatus.setTextColor(getResources().getColor(R.color.themcolor));
            } else {
              tvWarn.setTextColor(getResources().getColor(R.color.text_gray9));
              tvContentdetail.setTextColor(getResources().getColor(R.color.text_gray9));
              tvTime.setTextColor(getResources().getColor(R.color.text_gray9));
              tvStatus.setTextColor(getResources().getColor(R.color.text_gray9));
            }
          }
        };
        lvItem.setAdapter(adapter);
        // The listener closes over this section's item, so the click position indexes that
        // section's details list.
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only invitations still in the pending status open the dialog; tapping a handled one
            // does nothing.
            if (item.getDetails().get(position).getStatus().equals("待接受")) {
              showInvitation(item.getDetails().get(position).getContent(), item.getDetails().get(position).getInvitationId() + "");
            }

          }
        });
      }
    };
    LinearLayoutManager manager = new LinearLayoutManager(this);
    lvListview.setLayoutManager(manager);
    lvListview.addItemDecoration(new DividerItemDecoration(this, 1));
    lvListview.setAdapter(adapter);
    adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
      }
    });

    lvListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Same rule as the device list: refresh is allowed only when the list is empty or its
        // first attached child is not scrolled above the top.
        swipRefresh.setCanRefresh(recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0);
      }
    });

    varyViewHelper.setUpText("暂无消息");
    // Requests page 0 before setRefresh installs the listeners. The spinner shown there is cleared
    // only in hideLoading.
    myPresenter.invitationMeList(pageIndex, pageSize);

    setRefresh();
  }

  @Override
  public AuthorizationPresenter initPresenter() {
    return new AuthorizationPresenter(this);
  }

  @Override
  public void onSuccess(int requestCode, Object o) {
    // Only request code 102 carries the invitation list; other codes are ignored.
    if (requestCode == 102) {
      InvitationListData invitationListData = (InvitationListData) o;
      // The flat server list is converted into sections before reaching the adapter, and the
      // result is logged as JSON.
      ArrayList<PinnedSectionBeanTwolist> homeBeans = ReMapListUtils.getData(invitationListData.getData());
      LogUtils.d(JsonUtils.parseBeantojson(homeBeans));
      // pageIndex == 0 marks the first page. Refresh and a confirmed reply both set it to 0 to get
      // that treatment.
      adapter.refreshDatas(homeBeans, pageIndex == 0);
      if (adapter.getItemCount() == 0) {
        varyViewHelper.showEmptyView();
      } else {
        varyViewHelper.showDataView();
      }
    }
  }

  @Override
  public void onfailed(int code, String msg) {
    UIUtils.showToast(msg);
    // Rolls back the load-more increment so the failed page is asked for again. For example, a
    // failed page 2 leaves pageIndex at 1, and page 0 stays 0.
    if (pageIndex > 0) {
      pageIndex--;
    }
    if (adapter.getItemCount() == 0) {
      varyViewHelper.showEmptyView();
    } else {
      varyViewHelper.showDataView();
    }
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {
    // The only place in this class that turns the refresh spinner off.
    swipRefresh.setRefreshing(false);
  }


  /**
   * Sends the reply for one invitation id. On failure only the server message is shown and nothing
   * is reloaded.
   */
  private void accessive(String message, final String action) {
    RetrofitManager.getInstance().invitationConfirm(message, action).enqueue(new MyCallback<CommonBean>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onFailure(int e, String s) {
        UIUtils.showToast(s);

      }

      @Override
      public void onSuccess(CommonBean commonBean) {
        // Runs after the server accepts the reply. It shows the spinner, reloads the first page and
        // posts NewHome so subscribers can react to the change.
        swipRefresh.setRefreshing(true);
        // The assignment inside the argument resets pageIndex to 0 before the call, so onSuccess
        // handles the reload as a first page.
        myPresenter.invitationMeList(pageIndex = 0, pageSize);
        EventBus.getDefault().post(new NewHome());
      }

    });
  }

  private void setRefresh() {
    // Shows the spinner for the request that initData has just sent.
    swipRefresh.setRefreshing(true);
    swipRefresh.setRefreshListener(new RefreshListener() {
      @Override
      public void onRefresh() {
        // Resets paging so that onSuccess sees pageIndex == 0 for this result.
        pageIndex = 0;
        myPresenter.invitationMeList(pageIndex, pageSize);
      }
    });
    adapter.setLoadMore(true);
    adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
      @Override
      public void onloadmore() {
        // Incremented before the request; onfailed decrements it again if the request fails.
        pageIndex++;
        myPresenter.invitationMeList(pageIndex, pageSize);
      }

    });
  }

  private void showInvitation(String message, final String id) {
    LogUtils.d("====================显示邀请弹框");
    // Reassigned for each dialog so the click listeners, which read the field when clicked,
    // dismiss the one just shown.
    signDialog = null;
    signDialog = new SignDialog.Builder(this)
        .setTitleText("提示")
        .setContentText(message)
        .setLeftText("不接受")
        .setLeftOnClick(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            signDialog.dismiss();
            // The left button sends "refuse" and the right one "ok"; each dismisses the dialog
            // before the request starts.
            accessive(id, "refuse");
          }
        })
        .setRightText("接受")
        .setRightOnClick(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            signDialog.dismiss();
            accessive(id, "ok");
          }
        })
        .create();
    signDialog.show();
  }

}
