/*
 * Shows the teacher's upcoming bookings in a tab as a paged list grouped under date labels, with
 * pull-to-refresh, load-more, and error and empty pages. initWidget finds the views, wires the
 * listeners, builds the recycler view and asks SchedulePresent for page 1. Results come back
 * through the IScheduleView callbacks beforeLoading, onDataChanged, afterLoading and showError.
 * Those callbacks append to, clear or hide one shared mDataList, the same list every adapter
 * instance reads.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.ui.IView.IScheduleView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.activity.PassedScheduleActivity;
import com.netease.lbsservices.teacher.ui.adapter.DynamicScheduleAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleLabelData;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.SchedulePresent;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDelegate extends AppDelegate implements IScheduleView,View.OnClickListener{

    private RelativeLayout mHeadView;
    private ProgressBar mProgressBar;
    private ErrorView mErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private LoadMoreRecyclerView mRecyclerView;
    private DynamicScheduleAdapter mAdapter;
    private SchedulePresent mSchedulePresent;
    /**
     * Mixed rows of ScheduleLabelData and ScheduleItemData. The list instance is never replaced,
     * only cleared, so rows appended in onDataChanged show up after notifyDataSetChanged.
     */
    private List<Object> mDataList;

    /**
     * mPageIndex is the next page to request. It starts at 1, advances after each successful
     * onDataChanged, and goes back to 1 on pull-to-refresh and on retry. hasNext mirrors the
     * server's "last" flag.
     */
    private int mPageIndex = 1;
    /**
     * Stays false until the first reply arrives, so a load-more before any data only ends the
     * load-more state and sends nothing.
     */
    private boolean hasNext = false;

    public ScheduleDelegate(){
        mDataList = new ArrayList<>();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_schedule_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        mHeadView = get(R.id.home_schedule_title);
        mProgressBar = get(R.id.schedule_loading_progress);
        mErrorView = get(R.id.schedule_error_page);

        bindListener();
        initPullRefreshView();
        initRecyclerView();

        mSchedulePresent = new SchedulePresent(getContext(),this);
        // The second argument is true here, on pull-to-refresh and on retry, and false only for
        // load-more. beforeLoading and afterLoading take the same flag as needFullRefresh.
        mSchedulePresent.requestBookingList(mPageIndex, true);
    }

    private void initPullRefreshView() {
        mSwipeRefreshLayout = get(R.id.schedule_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 is requested again from scratch; a successful reply then moves mPageIndex
                // to 2.
                mPageIndex = 1;
                mSchedulePresent.requestBookingList(mPageIndex, true);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = get(R.id.schedule_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, notifyDataSetChanged redraws rows directly, without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mAdapter = new DynamicScheduleAdapter(getContext(),mDataList);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A request is sent only while more pages remain; the reply's onDataChanged then
                // tells the view whether to keep offering load-more.
                if (hasNext) {
                    mSchedulePresent.requestBookingList(mPageIndex, false);
                } else {
                    mRecyclerView.notifyMoreFinish(hasNext);
                }
            }
        });
    }

    private void bindListener() {
        get(R.id.schedule_title_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PassedScheduleActivity.class));
            }
        });
        // Retry on the error page does a full reload from page 1, the same as pull-to-refresh.
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageIndex = 1;
                mSchedulePresent.requestBookingList(mPageIndex, true);
            }
        });
    }

    public void onStart() {

    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ScheduleBean scheduleBean) {
        try {
            // Computed before the rows are built, so the load-more state is updated even when the
            // page has no items. A null bean or data throws here and ends in the catch block.
            hasNext = !scheduleBean.data.last;
            List<ScheduleItemData> lists = ServerDataFormatUtils.createScheduleDatas(scheduleBean, ScheduleItemData.FEATURE_LESSON);

            // A null or empty conversion appends nothing, but mPageIndex still advances below.
            if (lists!=null && lists.size()>0){
                int length = lists.size();
                ScheduleItemData itemData;
                // preDate starts from the last label shown (empty on the first page), so a page
                // whose first date equals the previous page's last date gets no second label.
                String preDate = "";
                for (Object shown : mDataList) {
                    if (shown instanceof ScheduleLabelData) preDate = ((ScheduleLabelData) shown).mLabelStr;
                }
                String currentDate;
                // insert a date label before the first item of each new date
                for (int pos = 0;pos<length;pos++){
                    itemData = lists.get(pos);
                    currentDate = itemData.mTimeDate;
                    // Items with an empty date get no label and leave preDate unchanged, so they
                    // sit under the previous label. Dates A, A, "", B give: label A, item, item,
                    // item, label B, item.
                    if (!TextUtils.isEmpty(currentDate)){
                        if (!preDate.equals(currentDate)){
                            mDataList.add(new ScheduleLabelData(currentDate));
                            preDate = currentDate;
                        }
                    }
                    mDataList.add(itemData);
                }
            }
            // Reached only when nothing above threw, so a failed parse keeps the same page number
            // for the next request.
            mPageIndex++;
            mAdapter.notifyDataSetChanged();

            // Ends the load-more state and tells the view whether to keep offering more pages.
            mRecyclerView.notifyMoreFinish(hasNext);
        }catch (Exception e){
            showError(ErrorView.COMMON_ERROR);
            Toast.makeText(getContext(),
                    (getContext().getResources().getString(R.string.parse_data_error)),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showError(int type) {
        // Only the error view stays visible. The list, the swipe layout and the progress bar are
        // hidden, while the header is left as it was.
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {
        // Load-more (false) keeps the existing rows and the current visibility.
        if (needFullRefresh) {
            resetValue();
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void resetValue(){
        mDataList.clear();
        // A new adapter on the same cleared list makes the recycler view drop every old row at
        // once.
        mAdapter = new DynamicScheduleAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void afterLoading(boolean needFullRefresh) {
        // The header stays hidden until the first load finishes.
        mHeadView.setVisibility(View.VISIBLE);
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Also stops the refresh spinner after load-more replies, which skip the block above.
        mSwipeRefreshLayout.setRefreshing(false);
        // If the list is still empty after any load, the empty-state page is shown, and its retry
        // button starts again from page 1.
        if (mDataList != null && mDataList.size() == 0) {
            showError(ErrorView.TYPE_EMPTY);
        }
    }
}
