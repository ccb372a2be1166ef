/*
 * Shows a paged, pull-to-refresh list of device notices for one notice type, which is taken from
 * the launching intent. initData builds the adapter, asks the presenter for page 1 and installs
 * the refresh and load-more listeners. The presenter answers through onSuccess, onfailed and
 * hideLoading. pageIndex is shared state: refresh resets it to 1, load-more increments it before
 * the request, and a failure rolls it back, so onSuccess can tell a first page from a later one.
 * Consecutive notices on the same day share one date header.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.Devicenotice;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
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

public class DeviceStatusActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View {
  @BindView(R.id.swip_refresh)
  PulltoRefreshview swipRefresh;
  @BindView(R.id.lv_listview)
  RecyclerView lvListview;
  private List<Devicenotice.DataBean> mDatas = new ArrayList<Devicenotice.DataBean>();
  private CommonRecyclerViewAdapter<Devicenotice.DataBean> adapter;
  public int deletePosition;
  /**
   * One-based: refresh resets it to 1 and onSuccess treats 1 as the first page.
   */
  private int pageIndex = 1;
  private int pageSize = 20;
  private VaryViewHelper varyViewHelper;
  private SignDialog signDialog;

  private String type;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_recycleview_refresh;
  }

  @Override
  protected void initView() {
    // Both values come from the launching intent; type is sent with every notice request and is
    // null if the extra was not set.
    titleBar.titleMiddle.setText(getIntent().getStringExtra("title"));
    type = getIntent().getStringExtra("type");
  }

  @Override
  protected void initData() {
    // Created before the first request so that onSuccess and onfailed can switch between the list
    // and the empty view.
    varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, lvListview, null);
    adapter = new CommonRecyclerViewAdapter<Devicenotice.DataBean>(this, mDatas) {
      @Override
      public int getLayoutViewId(int position) {
        return R.layout.item_devicestatus;
      }

      @Override
      public void convert(CommonRecyclerViewHolder holder, final Devicenotice.DataBean bean, final int position) {
        final TextView tvTime = holder.getView(R.id.tv_time);
        holder.setText(R.id.tv_title, bean.getTitle());
        // The date formatter gets getTime() times 1000, e.g. 1500 becomes 1500000, while getHMS
        // receives the raw value; the l suffix keeps the product in long arithmetic.
        holder.setText(R.id.tv_time, TimeUtil.getTimeYMD2(bean.getTime() * 1000l));
        holder.setText(R.id.tv_time_minute, TimeUtil.getHMS(bean.getTime()));
        holder.setText(R.id.tv_contentdetail, bean.getContent());
        // Only show the date header when it differs from the previous item's date
        if (position != 0 && TimeUtil.getTimeYMD2(bean.getTime() * 1000l).equals(TimeUtil.getTimeYMD2(adapter.getItem(position - 1).getTime() * 1000l))) {
          // Both branches set visibility because a recycled holder keeps whatever state the
          // previous item left on it.
          tvTime.setVisibility(View.GONE);
        } else {
          tvTime.setVisibility(View.VISIBLE);
        }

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
        // Pull-to-refresh is allowed only when no child is attached or the first attached child
        // starts at or below the top edge, so pulling mid-list scrolls instead.
        swipRefresh.setCanRefresh(recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0);
      }
    });

    varyViewHelper.setUpText("暂无消息");
    // Page 1 is requested at once; the spinner that setRefresh turns on is cleared only through
    // hideLoading.
    myPresenter.devicenotice(type, HomePageFragment.HOOMID, pageIndex, pageSize);

    setRefresh();
  }

  @Override
  public AuthorizationPresenter initPresenter() {
    return new AuthorizationPresenter(this);
  }

  @Override
  public void onSuccess(int requestCode, Object o) {
    // Only request code 222 is handled; any other code is ignored.
    if (requestCode == 222) {
      Devicenotice devicenotice = (Devicenotice) o;
      // Passes pageIndex == 1 so the adapter knows whether this is the first page. The empty view
      // then depends on the adapter's total count, not on this page alone.
      adapter.refreshDatas(devicenotice.getData(), pageIndex == 1);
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
    // Undoes the load-more increment so the next attempt asks for the same page. For example, a
    // failed page 3 leaves pageIndex at 2, and page 1 stays 1.
    if (pageIndex > 1) {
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
   * Sends a reply for an invitation id through RetrofitManager. On failure it shows the server
   * message; on success it shows the spinner and posts a NewHome event.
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
        swipRefresh.setRefreshing(true);
        EventBus.getDefault().post(new NewHome());
      }

    });
  }


  /**
   * Must run after initData creates the adapter, since it registers the load-more listener on it.
   */
  private void setRefresh() {
    swipRefresh.setRefreshing(true);
    swipRefresh.setRefreshListener(new RefreshListener() {
      @Override
      public void onRefresh() {
        pageIndex = 1;
        myPresenter.devicenotice(type, HomePageFragment.HOOMID, pageIndex, pageSize);
      }
    });
    adapter.setLoadMore(true);
    adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
      @Override
      public void onloadmore() {
        // Incremented before the request so that onSuccess and onfailed see the page just asked
        // for.
        pageIndex++;
        myPresenter.devicenotice(type, HomePageFragment.HOOMID, pageIndex, pageSize);
      }

    });
  }

  /**
   * Builds a two-button dialog. Each button dismisses it, then sends the id with either "refuse"
   * or "ok".
   */
  private void showInvitation(String message, final String id) {
    LogUtils.d("====================显示邀请弹框");
    // The field holds the dialog so the click listeners, which read it at click time, can dismiss
    // the one built here.
    signDialog = null;
    signDialog = new SignDialog.Builder(this)
        .setTitleText("提示")
        .setContentText(message)
        .setLeftText("不接受")
        .setLeftOnClick(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            signDialog.dismiss();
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
