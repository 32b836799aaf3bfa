/*
 * Home tab list made of a title bar row, a banner row and pages of content items, loaded first
 * with Step OFFLINE and then with Step ONLINE. requestNew returns a location through an
 * InitCallBack, and HomeLocationListener stores a location fix and asks for title data. Title data
 * leads to a banner request, and the banner leads to a request for the first OFFLINE page that
 * carries both. onDataChanged appends the rows, and afterLoading switches to ONLINE, adds the end
 * row or allows load-more. The rows, page index, hasNext, Step and the location fields are shared
 * by all these callbacks.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.HLHKLoadingView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabLayout;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabScrollView;
import com.netease.lbsservices.teacher.helper.present.entity.label.Data;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.BannerResult;
import com.netease.lbsservices.teacher.helper.present.entity.main.Content;
import com.netease.lbsservices.teacher.helper.present.entity.main.MainBean;
import com.netease.lbsservices.teacher.ui.IView.IHomeView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.HomeTabFragment;
import com.netease.lbsservices.teacher.ui.adapter.DynamicHomeAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.BannerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ErrorData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FooterData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeTitleBarDelegate;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.HomePresent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeDelegate extends AppDelegate implements IHomeView, View.OnClickListener, ActivityTabLayout.OnItemClickedListener {


    /**
     * 头部的标签view
     */
    private ActivityTabLayout mActivityTabLayout;
    private LinearLayout mStableHead;
    private ActivityTabScrollView mTabScrollView;
    /**
     * 错误页面
     */
    private ErrorView mErrorView;
    /**
     * Shown only during a full refresh; afterLoading and showError hide it.
     */
    private HLHKLoadingView mProgressBar;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    private HomePresent mHomePresent;
    private DynamicHomeAdapter mAdapter;

    public static final String TAG = HomeDelegate.class.getSimpleName();

    /**
     * Only OFFLINE or ONLINE is ever assigned here.
     */
    public int Step = OFFLINE;

    /**
     * Handed to the presenter in initWidget; its fixes fill the location fields and start a title
     * request.
     */
    private HomeLocationListener mHomeListener = new HomeLocationListener();

    /**
     * Set by an InitCallBack, by HomeLocationListener or by setDefaultLocation, and read for every
     * page request. Until one of these runs, the coordinates hold 0.0 and the description is null.
     */
    private double mLatitude;
    private double mLongitude;
    private String mLocationDescribe;

    /**
     * Copied from the reply's last flag, except that afterLoading forces it to true when switching
     * to ONLINE.
     */
    private boolean hasNext = false;

    /**
     * Next page to ask for. It is 1 after any reset and goes up by one with each parsed reply.
     */
    private int mRequestPageIndex = 1;

    /**
     * Shared with the adapter: TitleBarData and BannerData first, then HomeItemData, and at the
     * end a FooterData or ErrorData row.
     */
    private List<Object> mDataList = new ArrayList<>();

    private List<Data> mSubjectLabelList = new ArrayList<>();

    public static final int OFFLINE = 1;
    public static final int ONLINE = 2;

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_home_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mActivityTabLayout = get(R.id.home_stable_head_labelview_layout);
        mStableHead = get(R.id.home_stable_head);
        mTabScrollView = get(R.id.home_stable_head_scroll_view);
        mErrorView = get(R.id.home_error_page);
        mProgressBar = get(R.id.home_loading_progress);
        bindListener();

        initPullRefreshView();
        initRecyclerView();

        mHomePresent = new HomePresent(getContext(), this);
        // Set before the first request, so the listener is in place when loading starts.
        mHomePresent.setLocationListener(mHomeListener);
        // Every caller of requestNew passes the same kind of callback, which only stores the
        // location.
        mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
            @Override
            public void init(double lat, double log, String des) {
                mLatitude = lat;
                mLongitude = log;
                mLocationDescribe = des;
            }
        });

    }

    private void initPullRefreshView() {

        mSwipeRefreshLayout = get(R.id.home_swipeLayout);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from the location, just like the first load.
                mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
                    @Override
                    public void init(double lat, double log, String des) {
                        mLatitude = lat;
                        mLongitude = log;
                        mLocationDescribe = des;
                    }
                });
            }
        });

    }

    private void initRecyclerView() {
        mRecyclerView = get(R.id.home_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        mAdapter = new DynamicHomeAdapter(getContext(), mDataList);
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
                if (hasNext) {
                    // Asks for the next page of the current Step at the stored location.
                    mHomePresent.requestPageNext(mLongitude, mLatitude, mRequestPageIndex, Step);
                } else {
                    // With nothing left, the end row is added and load-more is closed.
                    showRecycleViewFooter();
                }
            }
        });
    }


    private void bindListener() {
        mActivityTabLayout.setOnItemClickedListener(this);
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
                    @Override
                    public void init(double lat, double log, String des) {
                        mLatitude = lat;
                        mLongitude = log;
                        mLocationDescribe = des;
                    }
                });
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
        // On resume, the messaging SDK is told that no chat session is open.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    public void onPause() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClicked(int index) {

    }



    @Override
    public void onDataChanged(MainBean mainBean, TitleBarData titleBarData, BannerResult bannerData) {

        try {
            // Title and banner are added before the page's items, so on a cleared list they come
            // first.
            if (titleBarData != null) {
                mDataList.add(titleBarData);
            }
            if (bannerData != null) {

                BannerData data = ServerDataFormatUtils.createBannerData(bannerData);
                mDataList.add(data);
            }
            if (mainBean != null) {
                // A null data field throws here and goes to the catch, after the title and banner
                // rows may already be in the list.
                List<Content> contentList = mainBean.data.content;
                if (contentList != null && contentList.size() > 0) {
                    List<HomeItemData> itemData = ServerDataFormatUtils.createHomeItemData(contentList);
                    mDataList.addAll(itemData);
                }
            }

            // This is read outside the null check above, so a null mainBean also ends in the
            // catch.
            hasNext = !mainBean.data.last;

            // Moves on after every parsed reply, even one with no items.
            mRequestPageIndex++;

            // Load-more is finished later in afterLoading, not here.
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            /**
             * 先解析数据，然后在执行数据更新,如果，没执行上拉刷新，可以点击重试
             */
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
            showError(ErrorView.COMMON_ERROR);
        }
    }

    /**
     * Adds the end row: FooterData when more than two rows exist, otherwise ErrorData. With only
     * the title and banner, size 2 gives ErrorData; with one item added, size 3 gives FooterData.
     */
    private void showRecycleViewFooter() {
        if (mDataList != null) {
            if (mDataList.size() > 2) {
                mDataList.add(new FooterData());
            } else {
                mDataList.add(new ErrorData());
            }
        }
        // hasNext is false on both callers' paths, so load-more stays finished.
        mRecyclerView.notifyMoreFinish(hasNext);
    }

    @Override
    public void showError(int type) {
        // Hides the list, the tab row and the loading view behind the error view; type picks its
        // message.
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mActivityTabLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {

        // Clears all rows and resets the page and Step whatever needFullRefresh is; only the
        // visibility switch depends on it.
        resetValue(false);

        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            // Passes true so the list treats more pages as available again.
            mRecyclerView.notifyMoreFinish(true);
        }
    }

    @Override
    public void onDestroy() {
    }


    private void resetValue(boolean part) {

        // part keeps the title bar and banner rows and drops only the content items; otherwise
        // everything is cleared and a new adapter is set over the same list.
        if (part) {
            mRequestPageIndex = 1;
            Iterator<Object> iterator = mDataList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof HomeItemData) {
                    iterator.remove();
                }
            }
        } else {
            mRequestPageIndex = 1;
            Step = OFFLINE;//数据刷新，恢复线下
            mDataList.clear();
            mAdapter = new DynamicHomeAdapter(getContext(), mDataList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void afterLoading() {

        // When the Step 1 pages run out, paging restarts at page 1 with Step 2. hasNext is forced
        // true so load-more keeps going. The null title and banner keep them from being added
        // again. Only when Step 2 also runs out is the end row added. While pages remain, load-more
        // is offered again.
        if (Step == OFFLINE && !hasNext) {
            Step = ONLINE;
            mRequestPageIndex = 1;
            hasNext = true;
            mHomePresent.requestPage(mLongitude, mLatitude, null, null, Step);

        } else if (Step == ONLINE && !hasNext) {
            showRecycleViewFooter();
        } else {
            mRecyclerView.notifyMoreFinish(hasNext);
        }
        // On every path the list and the tab row are shown, and the loading view and the refresh
        // spinner are hidden.
        mErrorView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mActivityTabLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onTitleBarDataReceived(TitleBarData titleBarData) {
        mHomePresent.requestBanner(titleBarData);

    }

    @Override
    public void onLabelDataReceived(LabelBean labelBean) {

    }

    @Override
    public void onBannerReceived(TitleBarData titleBarData, BannerResult resultBean) {
        // Always OFFLINE, so a banner starts a new first run.
        mHomePresent.requestPage(mLongitude, mLatitude, titleBarData, resultBean, OFFLINE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A grade change reloads title data at the stored place, and an address change starts
        // again from the location. Other request codes or a cancelled result do nothing.
        if (requestCode == HomeTabFragment.GRADE_REQUEST && resultCode == Activity.RESULT_OK) {
            mHomePresent.requestTitleData(mLocationDescribe, true);

        } else if (requestCode == DynamicHomeTitleBarDelegate.HOME_REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
                @Override
                public void init(double lat, double log, String des) {
                    mLatitude = lat;
                    mLongitude = log;
                    mLocationDescribe = des;
                }
            });
        }
    }

    public class HomeLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            mLatitude = location.getLatitude();
            //获取经度信息
            mLongitude = location.getLongitude();

            //定位结果对应的位置描述
            mLocationDescribe = location.getLocationDescribe();

            // The fix values have already overwritten what requestNew stored; an empty description
            // replaces all three fields with the fallback, including the coordinates just read.
            if (TextUtils.isEmpty(mLocationDescribe)) {
                setDefaultLocation();
            }

            // Runs for every fix, so each one reloads the title data and, through it, the banner
            // and first page.
            mHomePresent.requestTitleData(mLocationDescribe, true);
        }
    }

    /**
     * Fixed fallback coordinates and description, used when a fix comes with no description.
     */
    private void setDefaultLocation() {
        mLatitude = 30.1933933809;
        mLongitude = 120.1988808773;
        mLocationDescribe = "示例科技公司";
    }
}
