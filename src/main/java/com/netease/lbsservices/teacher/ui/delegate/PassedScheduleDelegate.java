/*
 * Shows a paged list of passed lessons grouped under date labels, with pull-to-refresh, load-more
 * and an error or empty page. initWidget finds the views, wires the listeners and builds a
 * presenter, then asks it for page 1 as a full refresh. Results come back through the
 * IScheduleView callbacks: beforeLoading clears the rows on a full refresh, onDataChanged appends
 * labels and items, and afterLoading shows the list or the empty page. mDataList, mPageIndex and
 * hasNext are shared by these callbacks and by the refresh, retry and load-more listeners.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.ui.IView.IScheduleView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.adapter.DynamicScheduleAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleLabelData;
import com.netease.lbsservices.teacher.ui.peresent.PassedSchedulePresent;

import java.util.ArrayList;
import java.util.List;

import user.common.view.ActivityTitleBar;

public class PassedScheduleDelegate extends AppDelegate implements IScheduleView,View.OnClickListener {

    /**
     * 错误页面
     */
    private ErrorView mErrorView;

    /**
     * Shown only while a full refresh is loading; afterLoading and showError hide it.
     */
    private ProgressBar mProgressBar;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private DynamicScheduleAdapter mAdapter;
    private ActivityTitleBar mActivityBar;

    /**
     * Next page to ask for. Refresh and retry set it back to 1, and each parsed reply adds one, so
     * once page 1 has arrived load-more asks for page 2.
     */
    private int mPageIndex = 1;
    /**
     * Stays false until a reply arrives, so load-more asks for nothing before then; after that it
     * is the inverse of the reply's last flag.
     */
    private boolean hasNext = false;

    private PassedSchedulePresent mSchedulePresent;


    /**
     * Display rows in order, with ScheduleLabelData and ScheduleItemData mixed. The adapter is
     * built on this same list, so rows added here appear after notifyDataSetChanged.
     */
    private List<Object> mDataList = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.schedule_passed_schedule_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mProgressBar = get(R.id.schedule_loading_progress);
        mErrorView = get(R.id.schedule_error_page);
        mActivityBar = get(im.plugin.R.id.title_bar);

        // Must come after mErrorView is looked up above, because it sets a listener on that view's
        // button.
        bindListener();

        initPullRefreshView();
        initRecyclerView();


        // Built after the views because its callbacks show and hide them; the first request is
        // page 1 as a full refresh.
        mSchedulePresent = new PassedSchedulePresent(getContext(),this);

        mSchedulePresent.requestBookedList(mPageIndex,true);

    }

    /**
     * 初始化下拉刷新
     */
    private void initPullRefreshView() {
        mSwipeRefreshLayout = get(R.id.schedule_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes back to page 1 as a full refresh, so beforeLoading clears the old rows
                // before the new ones arrive.
                mPageIndex = 1;
                mSchedulePresent.requestBookedList(mPageIndex,true);
            }
        });
    }


    /**
     * 初始化上拉加载更多
     */
    private void initRecyclerView() {
        mRecyclerView = get(R.id.schedule_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, rebuilding the whole list on each reply does not animate the
        // rows.
        mRecyclerView.setItemAnimator(null);

        // The adapter reads mDataList directly; resetValue later replaces the adapter but keeps
        // the same list.
        mAdapter = new DynamicScheduleAdapter(getContext(), mDataList);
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
                // Pages are requested only while the last response was not marked last; the
                // reply's onDataChanged then tells the list whether to keep offering load-more.
                if (hasNext)
                    mSchedulePresent.requestBookedList(mPageIndex,false);
                else
                    mRecyclerView.notifyMoreFinish(hasNext);
            }
        });
    }


    private void bindListener() {
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the error page works the same way as pull-to-refresh.
                mPageIndex = 1;
                mSchedulePresent.requestBookedList(mPageIndex,true);
            }
        });
    }

    public void onStart() {

    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    public void onStop() {

    }

    public void onResume() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ScheduleBean scheduleBean) {
        try {

            // A null bean or null data throws here, and the catch shows the error page while the
            // page index and rows stay as they were.
            hasNext = !scheduleBean.data.last;

            // A null or empty result adds no rows, but the page index still moves on.
            List<ScheduleItemData> lists = ServerDataFormatUtils.createScheduleDatas(scheduleBean, ScheduleItemData.PASSED_LESSON);

            if (lists != null && lists.size() > 0) {
                int length = lists.size();
                // A label is added whenever the date differs from the one before. Dates A, A, B
                // give: label A, item, item, label B, item. An empty date adds no label, and the
                // item joins the current group. A later page goes on from the last label shown.
                String preDate = "";
                for (Object shown : mDataList)
                    if (shown instanceof ScheduleLabelData) preDate = ((ScheduleLabelData) shown).mLabelStr;
                for (int pos = 0; pos < length; pos++) {

                    ScheduleItemData itemData = lists.get(pos);
                    String currentDate = itemData.mTimeDate;

                    if (!TextUtils.isEmpty(currentDate) && !preDate.equals(currentDate)) {
                        mDataList.add(new ScheduleLabelData(currentDate));
                        preDate = currentDate;
                    }
                    mDataList.add(itemData);
                }
            }

            // This is skipped when parsing throws; the retry then starts again from page 1.
            mPageIndex++;//如果有数据了，则在请求下一页的时候，页码加1
            mAdapter.notifyDataSetChanged();
            // Passes hasNext so the list knows whether more pages remain after this one.
            mRecyclerView.notifyMoreFinish(hasNext);

        } catch (Exception e) {
            /**
             * 先解析数据，然后在执行数据更新,如果，没执行上拉刷新，可以点击重试
             */
            showError(ErrorView.COMMON_ERROR);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(int type) {
        // The error view takes the place of the list and the spinner; type picks its message, for
        // example COMMON_ERROR or TYPE_EMPTY.
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {
        // A load-more reply keeps the rows already shown; only a full refresh clears them and
        // shows the spinner.
        if (needFullRefresh) {
            resetValue();
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void resetValue() {
        mDataList.clear();
        // A fresh adapter over the same, now empty list, so the RecyclerView starts over with no
        // rows.
        mAdapter = new DynamicScheduleAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void afterLoading(boolean needFullRefresh) {
        // The title bar is shown after every load, whether full or not.
        mActivityBar.setVisibility(View.VISIBLE);
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // If no rows exist after loading, the empty page replaces the list, even when a full
        // refresh has just made the list visible above.
        if (mDataList != null && mDataList.size() == 0) {
            showError(ErrorView.TYPE_EMPTY);
        }
    }
}
