/*
 * Runs a staged electrical safety check for the current home and shows it as a list of seven check
 * rows under a circular score gauge. The check rows are built locally, then the presenter's
 * evaluation request fetches one result bean. When that bean arrives through onSuccess, a Handler
 * replays it one row at a time: each message fills in one row's verdict, shows the spinner on the
 * next row, animates the gauge and number by that row's score, and schedules the next message. The
 * last message clears the running total, restores the retry button and shows the server's
 * conclusion text, so the retry button stays disabled for the whole replay.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.securitysensor.EvaluateModelBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecurityEvaluateBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;
import com.solrelin.wywl.wygateway.mvp.presenter.SecurityCenterPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.ArcProgressBar3;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the MVP view for the security center presenter and the owner of the animation
 * sequence. Message codes 0 to 6 match the row indexes in mDatas, and message 7 ends the run.
 */
public class SafetyAssessmentActivity extends BaseMVPActivity<SecurityCenterContract.View, SecurityCenterPresenter> implements SecurityCenterContract.View {
    @BindView(R.id.arc_progress)
    ArcProgressBar3 arcProgress;
    @BindView(R.id.arc_text_mark)
    TextView arcTextMark;
    @BindView(R.id.rv_recyclerview)
    RecyclerView rvRecyclerview;
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_levelrisk)
    TextView tvLevelrisk;
    /**
     * Holds the seven check rows in a fixed order; handler message n writes into index n, so the
     * order must not change.
     */
    private List<EvaluateModelBean> mDatas = new ArrayList();
    /**
     * One rotation animation shared by every spinning refresh icon in the list.
     */
    private Animation animation;
    private CommonRecyclerViewAdapter<EvaluateModelBean> adapter;
    /**
     * Delay between replay steps and length of the number count-up. With seven result steps and
     * the final step, the conclusion appears 24 seconds after the result arrives.
     */
    private long duration = 3000L;
    /**
     * Length of the gauge arc animation, half the step delay, so the arc settles before the number
     * finishes counting.
     */
    private long duration2 = 1500L;
    /**
     * Running total shown on the gauge. Each step adds its row's score, and message 7 resets it to
     * 0.
     */
    private int SCORE = 0;
    /**
     * Latest evaluation result, read by every handler step; it is only set in onSuccess before
     * message 0 is posted.
     */
    private SecurityEvaluateBean securityEvaluateBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safetyassessment;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("安全评测");
        // The gauge works on a 0 to 100 scale and starts drawing from the top.
        arcProgress.setMaxProgress(100);
        arcProgress.setStartAngle(-90);
        ViewUtils.setOnClickListeners(this, tvUpdate);
    }

    @Override
    protected void initData() {
        // Disables the retry button while the first evaluation is pending; only onfailed or the
        // final handler step enable it again.
        tvUpdate.setText("正在检测");
        tvUpdate.setEnabled(false);
        initAdapter();
        // The rows must exist before this request, because a successful reply leads to handler
        // steps that index into mDatas.
        myPresenter.evaluation(HomePageFragment.HOOMID);
    }

    /**
     * Builds the seven check rows and wires the list. Every row starts with the refresh icon and
     * no result text, but only row 0 is visible, so its spinner runs while the request is pending.
     */
    private void initAdapter() {
        for (int i = 0; i < 7; i++) {
            EvaluateModelBean evaluateBean = new EvaluateModelBean();
            switch (i) {
                case 0:
                    evaluateBean.setTitle("智能设备检测");
                    evaluateBean.setContent("检测是否安装智能保护设备");
                    evaluateBean.setImage(R.mipmap.evaluate_1);
                    evaluateBean.setIconresult(R.mipmap.safty_refresh);
                    evaluateBean.setCheckstr("");
                    evaluateBean.setShowVisible(true);
                    break;
                case 1:
                    evaluateBean.setTitle("异常漏电检测");
                    evaluateBean.setContent("检测线路是否漏电");
                    evaluateBean.setImage(R.mipmap.evaluate_2);
                    evaluateBean.setIconresult(R.mipmap.safty_refresh);
                    evaluateBean.setCheckstr("");
                    evaluateBean.setShowVisible(false);
                    break;
                case 2:
                    evaluateBean.setTitle("线路短路检测");
                    evaluateBean.setContent("检测线路是否短路");
                    evaluateBean.setImage(R.mipmap.evaluate_3);
                    evaluateBean.setIconresult(R.mipmap.safty_refresh);
                    evaluateBean.setCheckstr("");
                    evaluateBean.setShowVisible(false);
                    break;
                case 3:
                    evaluateBean.setTitle("负荷过载检测");
                    evaluateBean.setContent("检测负荷使用是否过载");
                    evaluateBean.setImage(R.mipmap.evaluate_4);
                    evaluateBean.setIconresult(R.mipmap.safty_refresh);
                    evaluateBean.setCheckstr("");
                    evaluateBean.setShowVisible(false);
                    break;
                case 4:
                    evaluateBean.setTitle("供电电压检测");
                    evaluateBean.setContent("检测线路电压是否正常");
                    evaluateBean.setImage(R.mipmap.evaluate_5);
                    evaluateBean.setIconresult(R.mipmap.safty_refresh);
                    evaluateBean.setCheckstr("");
                    evaluateBean.setShowVisible(false);
                    break;
                case 5:
                    evaluateBean.setTitle("线路温度检测");
                    evaluateBean.setContent("检测线路温度是否正常");
                    evaluateBean.setImage(R.mipmap.evaluate_6);
                    evaluateBean.setIconresult(R.mipmap.safty_refresh);
                    evaluateBean.setCheckstr("");
                    evaluateBean.setShowVisible(false);
                    break;
                case 6:
                    evaluateBean.setTitle("电能异常检测");
                    evaluateBean.setContent("检测用能是否合理");
                    evaluateBean.setImage(R.mipmap.evaluate_7);
                    evaluateBean.setIconresult(R.mipmap.safty_refresh);
                    evaluateBean.setCheckstr("");
                    evaluateBean.setShowVisible(false);
                    break;
            }
            mDatas.add(evaluateBean);
        }
        // Loaded once and reused, so every visible spinning icon shares the same animation object.
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_3);
        // Rebinds each row from its bean on every notifyDataSetChanged. The handler steps only
        // mutate beans and then refresh, so all visual state comes from showVisible, iconresult,
        // checkstr and the safe flag.
        adapter = new CommonRecyclerViewAdapter<EvaluateModelBean>(this, mDatas) {
            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_safety;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, EvaluateModelBean evaluateBean, int
                    position) {
                final TextView tv_problem = (TextView) holder.getView(R.id.tv_problem);
                final ImageView iv_refresh = (ImageView) holder.getView(R.id.iv_refresh);
                holder.setText(R.id.tv_warn, evaluateBean.getTitle());
                holder.setText(R.id.tv_contentdetail, evaluateBean.getContent());
                holder.setText(R.id.tv_problem, evaluateBean.getCheckstr());
                holder.setImage(R.id.iv_picture, evaluateBean.getImage());
                iv_refresh.setImageResource(evaluateBean.getIconresult());
                // A visible row spins only while it still shows the refresh icon. Once a step
                // swaps in the safe or unsafe icon, the animation is cleared so recycled views do
                // not keep rotating.
                if (evaluateBean.isShowVisible()) {
                    iv_refresh.setVisibility(View.VISIBLE);
                    if (evaluateBean.getIconresult() == R.mipmap.safty_refresh) {
                        iv_refresh.startAnimation(animation);
                    } else {
                        iv_refresh.clearAnimation();
                    }
                } else {
                    // Hidden rows use INVISIBLE rather than GONE, so the list keeps its layout
                    // while the checks are revealed one by one.
                    iv_refresh.setVisibility(View.INVISIBLE);
                    iv_refresh.clearAnimation();
                }
                tv_problem.setText(evaluateBean.getCheckstr());
                // Safe results use gray text and unsafe ones red. Rows with an empty result string
                // show nothing, whichever color is chosen.
                if (evaluateBean.isSafty())
                    tv_problem.setTextColor(getResources().getColor(R.color.text_gray9));
                else tv_problem.setTextColor(getResources().getColor(R.color.red));
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvRecyclerview.setLayoutManager(layoutManager);
        rvRecyclerview.addItemDecoration
                (new DividerItemDecoration(this,LinearLayoutManager.VERTICAL,UIUtils.dip2px(10)));
        rvRecyclerview.setAdapter(adapter);
    }

    @Override
    public SecurityCenterPresenter initPresenter() {
        return new SecurityCenterPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending step message, so no step runs and touches views after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onSuccess(int code, Object data) {
        switch (code) {
            case HttpConstants.CODE_EVALUATE:
                securityEvaluateBean = (SecurityEvaluateBean) data;
                // The result is stored first, but no replay is scheduled for a destroyed activity,
                // since its handler steps would update dead views.
                if (isDestroyed()) {
                    break;
                }
                // Starts the replay chain after one step delay; each step schedules the next one
                // itself.
                handler.sendEmptyMessageDelayed(0, duration);
                break;
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        // On failure the button becomes a retry again. The row spinners are left as they were.
        tvUpdate.setText("重新检测");
        tvUpdate.setEnabled(true);

    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // Restart path: rows 1 to 6 go back to hidden with the refresh icon, every result text
            // is cleared, and row 0 is shown spinning again, matching the state initAdapter
            // creates. The gauge and number are zeroed to match SCORE, which message 7 already
            // reset.
            case R.id.tv_update:
                tvUpdate.setText("正在检测");
                tvLevelrisk.setText("");
                tvUpdate.setEnabled(false);
                arcProgress.setProgress(0.0F);
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i != 0) {
                        mDatas.get(i).setIconresult(R.mipmap.safty_refresh);
                        mDatas.get(i).setShowVisible(false);
                    }
                    mDatas.get(i).setCheckstr("");
                }
                mDatas.get(0).setShowVisible(true);
                mDatas.get(0).setIconresult(R.mipmap.safty_refresh);
                arcTextMark.setText("0");
                adapter.notifyDataSetChanged();
                // Sends a new request; its onSuccess starts a fresh replay from message 0.
                myPresenter.evaluation(HomePageFragment.HOOMID);
                break;
        }
    }

    /**
     * Animates the gauge and the number from vfrom to vto. For example, runInt(20, 35, 3000) moves
     * the arc from 20 to 35 over 1.5 s, while the text counts 20, 21 … 35 over 3 s. The duration
     * parameter hides the field of the same name and only times the number animation.
     */
    private void runInt(int vfrom, int vto, long duration) {
        arcProgress.setProgress(vfrom, vto, duration2);
        ValueAnimator numAnim = ValueAnimator.ofInt(vfrom, vto);
        numAnim.setDuration(duration);
        numAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcTextMark.setText(animation.getAnimatedValue().toString());
                animation.getAnimatedFraction();
            }
        });
        numAnim.start();
    }

    /**
     * Built with the activity, so it posts to the looper of the thread that constructs it. Every
     * message is sent only with sendEmptyMessageDelayed from onSuccess or from this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Step 0 marks the device check safe only when at least one device is counted.
                    // Steps 1 to 6 do the opposite: a count above zero is unsafe, and zero shows
                    // no text with the safe icon.
                    if (securityEvaluateBean.getData().getDeviceCount() > 0) {
                        mDatas.get(0).setCheckstr(securityEvaluateBean.getData().getDeviceCount() +
                                "个设备");
                        mDatas.get(0).setSafty(true);
                        mDatas.get(0).setIconresult(R.mipmap.evaluate_safty);
                    } else {
                        mDatas.get(0).setCheckstr("未安装智能保护设备");
                        mDatas.get(0).setSafty(false);
                        mDatas.get(0).setIconresult(R.mipmap.evaluate_unsafe);
                    }
                    // Reveals the next row with an empty result, so its refresh icon shows and
                    // spins until the following step fills it in.
                    mDatas.get(1).setShowVisible(true);
                    mDatas.get(1).setCheckstr("");
                    adapter.notifyDataSetChanged();
                    // Queues the next step before animating, so the next row is filled in after
                    // another 3 s whatever the animation is doing.
                    handler.sendEmptyMessageDelayed(1, duration);
                    // Animates from the current total to the new total before updating SCORE. With
                    // SCORE 0 and a device score of 20, this is runInt(0, 20, 3000), and SCORE
                    // then becomes 20.
                    runInt(SCORE, SCORE + securityEvaluateBean.getData().getDeviceScore(), duration);
                    SCORE = SCORE + securityEvaluateBean.getData().getDeviceScore();
                    break;
                case 1:
                    if (securityEvaluateBean.getData().getLouDianCount() > 0) {
                        mDatas.get(1).setCheckstr(securityEvaluateBean.getData().getLouDianCount() +
                                "次漏电");
                        mDatas.get(1).setSafty(false);
                        mDatas.get(1).setIconresult(R.mipmap.evaluate_unsafe);
                    } else {
                        mDatas.get(1).setCheckstr("");
                        mDatas.get(1).setSafty(true);
                        mDatas.get(1).setIconresult(R.mipmap.evaluate_safty);
                    }
                    mDatas.get(2).setShowVisible(true);
                    mDatas.get(2).setCheckstr("");
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(2, duration);
                    runInt(SCORE, SCORE + securityEvaluateBean.getData().getLouDianScore(),
                            duration);
                    SCORE = SCORE + securityEvaluateBean.getData().getLouDianScore();
                    break;
                case 2:
                    if (securityEvaluateBean.getData().getDuanLuCount() > 0) {
                        mDatas.get(2).setCheckstr(securityEvaluateBean.getData().getDuanLuCount() +
                                "次短路");
                        mDatas.get(2).setSafty(false);
                        mDatas.get(2).setIconresult(R.mipmap.evaluate_unsafe);
                    } else {
                        mDatas.get(2).setCheckstr("");
                        mDatas.get(2).setSafty(true);
                        mDatas.get(2).setIconresult(R.mipmap.evaluate_safty);
                    }
                    mDatas.get(3).setShowVisible(true);
                    mDatas.get(3).setCheckstr("");
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(3, duration);
                    runInt(SCORE, SCORE + securityEvaluateBean.getData().getDuanLuScore(),
                            duration);
                    SCORE = SCORE + securityEvaluateBean.getData().getDuanLuScore();
                    break;
                case 3:
                    if (securityEvaluateBean.getData().getGuoZaiCount() > 0) {
                        mDatas.get(3).setCheckstr(securityEvaluateBean.getData().getGuoZaiCount() +
                                "次过载");
                        mDatas.get(3).setSafty(false);
                        mDatas.get(3).setIconresult(R.mipmap.evaluate_unsafe);
                    } else {
                        mDatas.get(3).setCheckstr("");
                        mDatas.get(3).setSafty(true);
                        mDatas.get(3).setIconresult(R.mipmap.evaluate_safty);
                    }
                    mDatas.get(4).setShowVisible(true);
                    mDatas.get(4).setCheckstr("");
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(4, duration);
                    runInt(SCORE, SCORE + securityEvaluateBean.getData().getGuoZaiScore(),
                            duration);
                    SCORE = SCORE + securityEvaluateBean.getData().getGuoZaiScore();
                    break;
                case 4:
                    if (securityEvaluateBean.getData().getDianYaCount() > 0) {
                        mDatas.get(4).setCheckstr(securityEvaluateBean.getData().getDianYaCount() +
                                "次欠压");
                        mDatas.get(4).setSafty(false);
                        mDatas.get(4).setIconresult(R.mipmap.evaluate_unsafe);
                    } else {
                        mDatas.get(4).setCheckstr("");
                        mDatas.get(4).setSafty(true);
                        mDatas.get(4).setIconresult(R.mipmap.evaluate_safty);
                    }
                    mDatas.get(5).setShowVisible(true);
                    mDatas.get(5).setCheckstr("");
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(5, duration);
                    runInt(SCORE, SCORE + securityEvaluateBean.getData().getDianYaScore(),
                            duration);
                    SCORE = SCORE + securityEvaluateBean.getData().getDianYaScore();
                    break;
                case 5:
                    if (securityEvaluateBean.getData().getWenDuCount() > 0) {
                        mDatas.get(5).setCheckstr(securityEvaluateBean.getData().getWenDuCount() +
                                "次过温");
                        mDatas.get(5).setSafty(false);
                        mDatas.get(5).setIconresult(R.mipmap.evaluate_unsafe);
                    } else {
                        mDatas.get(5).setCheckstr("");
                        mDatas.get(5).setSafty(true);
                        mDatas.get(5).setIconresult(R.mipmap.evaluate_safty);
                    }
                    mDatas.get(6).setShowVisible(true);
                    mDatas.get(6).setCheckstr("");
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(6, duration);
                    runInt(SCORE, SCORE + securityEvaluateBean.getData().getWenDuScore(),
                            duration);
                    SCORE = SCORE + securityEvaluateBean.getData().getWenDuScore();
                    break;
                case 6:
                    if (securityEvaluateBean.getData().getDianNengCount() > 0) {
                        mDatas.get(6).setCheckstr(securityEvaluateBean.getData().getDianNengCount()
                                + "次过电量");
                        mDatas.get(6).setSafty(false);
                        mDatas.get(6).setIconresult(R.mipmap.evaluate_unsafe);
                    } else {
                        mDatas.get(6).setCheckstr("");
                        mDatas.get(6).setSafty(true);
                        mDatas.get(6).setIconresult(R.mipmap.evaluate_safty);
                    }
                    adapter.notifyDataSetChanged();
                    // The last check has no following row to reveal, so this step only schedules
                    // the closing message 7.
                    handler.sendEmptyMessageDelayed(7, duration);
                    runInt(SCORE, SCORE + securityEvaluateBean.getData().getDianNengScore(),
                            duration);
                    SCORE = SCORE + securityEvaluateBean.getData().getDianNengScore();
                    break;
                case 7:
                    // Resetting here leaves the gauge showing the final total while letting the
                    // next run start counting from zero.
                    SCORE = 0;
                    tvUpdate.setText("重新检测");
                    tvUpdate.setEnabled(true);
                    // The conclusion text comes as is from the server result; the local score
                    // total does not affect it.
                    tvLevelrisk.setText(securityEvaluateBean.getData().getScoreConclusion());
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, and this class does
            // not override it.
            return false;
        }
    });
}
