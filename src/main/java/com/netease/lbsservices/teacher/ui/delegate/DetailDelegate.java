/*
 * Drives a course schedule detail screen. It reads a schedule id and a distance from the launching
 * intent, asks DetailPresent for the schedule, and turns the returned DetailBean into rows that
 * DynamicDetailAdapter shows in a RecyclerView. The presenter answers through the IDetailView
 * methods here, which switch between progress bar, content and error page, and which report apply
 * and audit results in dialogs or toasts. A three-tab NaviTitleWidget appears once the list
 * scrolls past its top part. Scrolling moves the selected tab and tapping a tab scrolls the list,
 * both by looking up header positions in the adapter, while signup and audit first check login
 * state from RunTimeDataManager.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.NaviTitleWidget;
import com.netease.lbsservices.teacher.common.widget.loadingDialog.LoadingDialog;
import com.netease.lbsservices.teacher.common.widget.view.StatusDialog;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.detail.ApplyData;
import com.netease.lbsservices.teacher.helper.present.entity.detail.DetailBean;
import com.netease.lbsservices.teacher.helper.util.DebugLog;
import com.netease.lbsservices.teacher.helper.util.DialogUtil;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IDetailView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.DynamicDetailAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditItemInfo;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditJumpData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBannerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailImageData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemTxtData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailLabelData;
import com.netease.lbsservices.teacher.ui.peresent.DetailPresent;

import java.util.ArrayList;
import java.util.List;

import braralix.plugin.education.activity.ChatRoomActivity;
import braralix.plugin.im.ui.dialog.EasyAlertDialogHelper;

public class DetailDelegate extends AppDelegate implements IDetailView, View.OnClickListener, NaviTitleWidget.OnNavIndexSelect {

    public static final String TAG = DetailDelegate.class.getSimpleName();

    ////ui
    private RelativeLayout mHomeDetailTitle;//标题

    /**
     * Tab bar with tabs 0 to 2, tied to adapter headers 1 to 3; whether it is visible decides if
     * scroll events may move the selected tab.
     */
    private NaviTitleWidget mHomeDetailDetailNavi;//标题


    private View mHomeDetailLeftArrow;
    private View mHomeDetailRightArrow;
    private TextView mHomeDetailTitleName;

    private RelativeLayout mHomeDetailBottomPanel;
    private TextView mHomeDetailBottomCurrentprice;
    private TextView mHomeDetailBottomOldprice;
    private TextView mHomeDetailAction;
    private View mAskButton;
    private View mAuditButton;


    private SwipeRefreshLayout mHomeDetailSwipeLayout;
    private RecyclerView mHomeDetailRecycle;
    private DynamicDetailAdapter mAdapter;
    private boolean hasNext = false;

    private ProgressBar mProgressBar;

    private StatusDialog mStatusDialog;
    private ErrorView mErrorView;
    private LoadingDialog mLoadingDialog;
    /**
     * Read once from the intent in initWidget and used by every presenter request and by the share
     * link; it stays null when the intent is null.
     */
    private String mCurrentScheduleId;


    /**
     * The list given to the adapter; onDataChanged refills it and then notifies the adapter, so
     * the row positions the scroll and tab code rely on come from the order of adds there.
     */
    private List<Object> mDataList = new ArrayList<>();
    private DetailPresent mDetailPresent;

    /**
     * Defaults to 0 when the intent lacks the extra; it is only passed on to createInfoData.
     */
    private int mDistance;

    /**
     * Kept as a field so the scroll code can ask for visible positions and child views without
     * casting getLayoutManager each time.
     */
    private LinearLayoutManager mLinearLayoutManager;


    @Override
    public int getRootLayoutId() {
        return R.layout.home_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The extras are read before the request at the end of this method, so that request gets
        // the schedule id.
        if (getContext().getIntent() != null) {
            mCurrentScheduleId = getContext().getIntent().getStringExtra(DetailActivity.SCHEDULE);
            mDistance = getContext().getIntent().getIntExtra(DetailActivity.DISTANCE, 0);
        }


        // Views are found first because every following step dereferences these fields.
        findViews();

        bindListener();

        initPullRefreshView();

        initRecyclerView();

        mLoadingDialog = new LoadingDialog(getContext());
        mStatusDialog = new StatusDialog.Builder(getContext()).build();
        // The presenter is created after the dialogs and the adapter because its callbacks use
        // them; the request below then starts loading at once with the current login state.
        mDetailPresent = new DetailPresent((DetailActivity) getContext(), this);

        boolean isLogin = RunTimeDataManager.getInstance().isLogined();
        mDetailPresent.requestScheduleInfo(mCurrentScheduleId, isLogin);

    }

    private void initPullRefreshView() {
        // Swipe gestures can't start a refresh; in this class a reload comes only from the error
        // view's retry button.
        mHomeDetailSwipeLayout.setEnabled(false);

    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mHomeDetailRecycle.setLayoutManager(mLinearLayoutManager);
        //设置固定大小
        mHomeDetailRecycle.setHasFixedSize(true);
        mHomeDetailRecycle.setItemAnimator(null);

        mAdapter = new DynamicDetailAdapter((DetailActivity) getContext(), mDataList);
        mHomeDetailRecycle.setAdapter(mAdapter);

        mHomeDetailRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Visibility is updated before the tab is moved, because linkageNaviIndex does
                // nothing while the tab bar is hidden.
                super.onScrolled(recyclerView, dx, dy);
                //1.no tab(显示 no title)
                showHideNaviLabel();
                //2.联动tab
                linkageNaviIndex(dy);
            }
        });

    }

    /**
     * Acts only while position 1 is the first visible row: the bar shows once the scroll offset
     * reaches the summed height of the rows before header 1, and hides below it; both reset to tab
     * 0. Example: header 1 at position 2 with children of 600 and 400 px gives 1000, so offset 950
     * hides and 1000 shows. With any other first visible row the visibility is left as it was.
     */
    private void showHideNaviLabel() {
        int firstVisible = mLinearLayoutManager.findFirstVisibleItemPosition();
        int firstPos = mAdapter.findHeaderPosition(1);
        int totalHeight = getRecycleTargetVHeight(firstPos);
        int absDistance = mHomeDetailRecycle.computeVerticalScrollOffset();
        if (firstVisible == 1 && absDistance >= totalHeight) {
            mHomeDetailDetailNavi.setVisibility(View.VISIBLE);
            mHomeDetailDetailNavi.selectShowIndex(0);
        } else if (firstVisible == 1 && absDistance < totalHeight) {
            mHomeDetailDetailNavi.setVisibility(View.GONE);
            mHomeDetailDetailNavi.selectShowIndex(0);
        }

    }

    /**
     * Sums the heights of the first firstPos attached child views; getChildAt counts views
     * currently laid out, not adapter positions, and a missing child adds nothing. For firstPos of
     * -1 or 0 the loop never runs and 0 is returned.
     */
    private int getRecycleTargetVHeight(int firstPos) {
        int height = 0;
        for (int pos = 0; pos < firstPos; pos++) {
            if (mLinearLayoutManager.getChildAt(pos) != null) {
                height += mLinearLayoutManager.getChildAt(pos).getHeight();
            }
        }
        return height;
    }


    /**
     * Headers are tested from the last up, and each test can only pass for the header right after
     * the first visible row. With dy above 0 (moving toward the end) crossing header 3 selects tab
     * 2 and header 2 selects tab 1; moving back they select tab 1 and tab 0. If no test passes,
     * the selection stays.
     */
    private void linkageNaviIndex(int dy) {
        if (mHomeDetailDetailNavi.getVisibility() == View.VISIBLE) {
            //1:拿到所有的headerPoxition
            int firstPosition = mAdapter.findHeaderPosition(1);
            int secondPosition = mAdapter.findHeaderPosition(2);
            int thirdPosition = mAdapter.findHeaderPosition(3);

            //判断位于那个GroupItem中
            if (judgeForRightTabIndex(thirdPosition, dy)) {//课程大纲
                if (dy > 0) {
                    mHomeDetailDetailNavi.selectShowIndex(2);
                } else {
                    mHomeDetailDetailNavi.selectShowIndex(1);
                }

            } else if (judgeForRightTabIndex(secondPosition, dy)) {//教师介绍
                if (dy > 0) {
                    mHomeDetailDetailNavi.selectShowIndex(1);
                } else {
                    mHomeDetailDetailNavi.selectShowIndex(0);
                }
            } else if (judgeForRightTabIndex(firstPosition, dy)) {//课程介绍
                mHomeDetailDetailNavi.selectShowIndex(0);
            }

        }
    }

    /**
     * True only when targetPosition is the row right after the first visible one and sits at the
     * crossing line, measured against the root view's y in the window. Example with root y 0, a
     * 120 px bar and 80dp = 240 px at density 3: moving toward the end, the row above the header
     * must end above 120 px; moving back, the header's top must pass 120 px. A targetPosition of
     * -1 always gives false.
     */
    private boolean judgeForRightTabIndex(int targetPosition, int dy) {
        if (targetPosition != -1) {
            //2:拿到当前名字的location
            int[] naviLocation = new int[2];
            getRootView().getLocationInWindow(naviLocation);
            //3:拿到recycle所有可见、不可见view中的第一个view
            int pos = mLinearLayoutManager.findFirstVisibleItemPosition();
            //4:如果当前可显示的name条目的下一个条目　＝ header所在位置
            //  说明已经到了临界点

            if (pos + 1 == targetPosition) {
                //5:向上滑动的处理
                if (dy > 0) {
                    View view = mLinearLayoutManager.findViewByPosition(pos);
                    if (view != null) {
                        DebugLog.i(TAG, "up    变化= " + (view.getBottom() - mHomeDetailDetailNavi.getHeight()) + "标准 =" + naviLocation[1]);
                        // The row above the header is measured, so the tab changes as that row's
                        // bottom passes one bar height below the root's top.
                        if (view.getBottom() - mHomeDetailDetailNavi.getHeight() < naviLocation[1]) {
                            DebugLog.i(TAG, "up    bingo");
                            return true;
                        }
                    }
                } else {//向下滑动
                    // dy of 0 also takes this branch and is treated as moving back.
                    View view = mLinearLayoutManager.findViewByPosition(targetPosition);
                    if (view != null) {
                        // This extra margin makes the earlier tab return only after the header has
                        // moved well below the bar, so the two directions switch at different
                        // points.
                        int dividerBlockenLarge = DisplayUtil.dip2px(getContext(), 80);
                        DebugLog.i(TAG, "down    top = " + view.getTop() + "变化= " + (view.getTop() + mHomeDetailDetailNavi.getHeight()) + "标准 =" + naviLocation[1]);
                        if (view.getTop() + mHomeDetailDetailNavi.getHeight() > naviLocation[1] + dividerBlockenLarge) {
                            DebugLog.i(TAG, "down    bingo");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    private void bindListener() {
        // The strike-through flag is OR-ed onto the current paint flags so flags already set stay.
        mHomeDetailBottomOldprice.getPaint().setFlags(mHomeDetailBottomOldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mHomeDetailAction.setOnClickListener(this);
        // This delegate is both the click listener for the buttons and the tab listener; onClick
        // tells the buttons apart by reference.
        mHomeDetailDetailNavi.setOnNavClickListener(this);
        mHomeDetailLeftArrow.setOnClickListener(this);
        mHomeDetailRightArrow.setOnClickListener(this);
        mAskButton.setOnClickListener(this);
        mAuditButton.setOnClickListener(this);

        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求课程信息
                boolean isLogin = RunTimeDataManager.getInstance().isLogined();
                // Login state is read again here, so a login made since the first load is sent
                // with the retry.
                mDetailPresent.requestScheduleInfo(mCurrentScheduleId, isLogin);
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
        // Guests go to the login screen; logged-in users must confirm, and only OK shows the
        // loading dialog and sends requestApply, whose result updates that dialog in
        // onPayApplySuccess or onPayApplyFailure.
        if (v == mHomeDetailAction) {
            boolean isLogin = RunTimeDataManager.getInstance().isLogined();
            if (!isLogin) {
                IntentUtils.startLoginActivity(getContext(), true);
            } else {
                EasyAlertDialogHelper.createOkCancelDiolag(getContext(), "", "是否确认报名？老师随后会电话沟通你进行咨询确认。",
                        true, new EasyAlertDialogHelper.OnDialogActionListener() {
                            @Override
                            public void doCancelAction() {

                            }

                            @Override
                            public void doOkAction() {
                                //随后开始报名
                                mLoadingDialog.loading("请稍后");
                                mDetailPresent.requestApply(mCurrentScheduleId);
                            }
                        }).show();
            }

        } else if (v == mHomeDetailLeftArrow) {
            getContext().finish();
        } else if (v == mHomeDetailRightArrow) {
            // The link is rebuilt on each tap, so it uses the login state at that moment.
            String url = makeShareLinkUrl();
            IntentUtils.startSharedUrl(getContext(), url);

        } else if (v == mAskButton) {
            Toast.makeText(getContext(), "咨询入口预留", Toast.LENGTH_SHORT).show();
        } else if (v == mAuditButton) {
            //相判断是否登录
            boolean isLogin = RunTimeDataManager.getInstance().isLogined();
            if (!isLogin) {
                IntentUtils.startLoginActivity(getContext(), true);
            } else {
                mDetailPresent.requestAuditDetail(mCurrentScheduleId);
            }
        }
    }

    /**
     * Appends the schedule id straight after the format string with no separator, and for
     * logged-in users "&referenceId=" plus the user hash id, so the string resource must end where
     * an id can follow and already hold a query string. Example: format "X" and id "s1" give
     * "Xs1", and "Xs1&referenceId=h" for hash id "h".
     */
    private String makeShareLinkUrl() {

        String formatUrl = getContext().getString(R.string.hlhk_shared_url);
        StringBuilder sb = new StringBuilder();
        sb.append(formatUrl).append(mCurrentScheduleId);

        boolean isLogin = RunTimeDataManager.getInstance().isLogined();
        if (isLogin) {
            //拼接referenceId
            String hashid = RunTimeDataManager.getInstance().getUserHashId();
            sb.append("&referenceId=").append(hashid);
        }

        return sb.toString();
    }

    @Override
    public void showError(int type) {
        // Hides list, title bar, bottom panel and spinner so only the error view and its retry
        // button remain; afterLoading reverses each of these.
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mHomeDetailSwipeLayout.setVisibility(View.GONE);

        mHomeDetailTitle.setVisibility(View.GONE);
        mHomeDetailBottomPanel.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {
        // Without a full refresh the current content stays in view and nothing changes here.
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mHomeDetailSwipeLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterLoading() {
        //首页恢复初始化状态
        mErrorView.setVisibility(View.GONE);
        mHomeDetailSwipeLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // Refreshing can't be started by a swipe here, so this only makes sure no spinner is left
        // running.
        mHomeDetailSwipeLayout.setRefreshing(false);
        mHomeDetailTitle.setVisibility(View.VISIBLE);
        mHomeDetailBottomPanel.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPayApplySuccess(ApplyData applyData) {
        mLoadingDialog.loadSuccess("报名待审核");
        // Disabling the button keeps the same signup from being sent again from this screen.
        disableActionButton();
    }

    @Override
    public void onPayApplyFailure(String message) {
        // An empty message shows a generic failure in the loading dialog; otherwise the dialog is
        // cancelled and the server's message is shown in a long toast.
        if (TextUtils.isEmpty(message)) {
            mLoadingDialog.loadFail("报名失败");
        } else {
            mLoadingDialog.cancel();
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }

    }


    //挂载回调

    @Override
    public void onAuditInfoReply(AuditDetailData auditDetailData) {
        // Checks run in order: already applied wins over already audited, and only then are
        // choices built. They come from the current open class, the next class and the outline
        // rows the adapter holds, so they depend on the list that onDataChanged loaded. A null or
        // empty choice list shows no dialog and no message.
        if (auditDetailData != null) {
            if (auditDetailData.data.applied) {
                mStatusDialog.show("课程报名审核中/已报名，无需预约旁听");
            } else if (auditDetailData.data.isVisitor) {
                mStatusDialog.show("该课程已参加过旁听");
            } else {
                //显示选择列表弹框，需要动态添加到本地
                List<DetailItemData> details = mAdapter.getScheduleList();

                final List<AuditItemInfo> dialogItems = ServerDataFormatUtils.createDialogListData(mCurrentScheduleId, auditDetailData
                        .data.currentOnlineOpen, auditDetailData.data.nextOnlineClass, details);

                if (dialogItems != null && dialogItems.size() > 0) {
                    DialogUtil.createAuditDialog(getContext(), dialogItems, new DialogUtil.DialogActionPerform() {
                        @Override
                        public void doCancelAction(int position) {

                        }

                        @Override
                        public void doOkAction(int position) {
                            // The size check keeps a bad position from indexing past the list; the
                            // chosen item supplies the schedule and class ids, and its jump data
                            // is passed along with the request.
                            if (dialogItems != null && dialogItems.size() > position) {
                                //根据顺序去获取结果
                                AuditJumpData jumpData = createJumpData(dialogItems.get(position));
                                mDetailPresent.requestAuditApply(dialogItems.get(position).scheduleId, dialogItems.get(position).classId, jumpData);
                            }

                        }
                    });

                }
            }
        } else {
            mStatusDialog.show("申请旁听失败");
        }

    }

    /**
     * Copies room id, type, pull url and number into a new AuditJumpData; mRoomTitle is not
     * assigned here.
     */
    private AuditJumpData createJumpData(AuditItemInfo auditItemInfo) {
        AuditJumpData jumpData = new AuditJumpData();
        jumpData.mRoomId = auditItemInfo.roomId;
        jumpData.mType = auditItemInfo.type;
        jumpData.mRtmpPullUrl = auditItemInfo.rtmpPullUrl;
        jumpData.mNo = auditItemInfo.no;
        return jumpData;
    }

    @Override
    public void onAuditApplySuccess(AuditJumpData jumpData) {
        mStatusDialog.show("旁听报名成功");


        // The success message always shows; the chat room opens only for type 0 with both a room
        // id and a pull url, and the room id is passed for two arguments. Any other type stops at
        // the message.
        if (jumpData != null && jumpData.mType == 0 && !TextUtils.isEmpty(jumpData.mRoomId)
                && !TextUtils.isEmpty(jumpData.mRtmpPullUrl)) {
            ChatRoomActivity.start(getContext(), jumpData.mRoomId, jumpData.mRoomId,
                    true, jumpData.mRtmpPullUrl, "", jumpData.mRoomTitle, jumpData.mNo);
        }

    }

    @Override
    public void onAuditApplyFailure(String message) {
        // Same rule as onPayApplyFailure, but both cases go to the status dialog.
        if (TextUtils.isEmpty(message)) {
            mStatusDialog.show("旁听报名失败");
        } else {
            mStatusDialog.show(message);
        }

    }


    /**
     * Removing the listener is what blocks further taps, while the background only shows it.
     * Nothing in this class sets the listener again, not even a reload through onDataChanged.
     */
    public void disableActionButton() {
        mHomeDetailAction.setBackgroundResource(R.drawable.detail_panel_button_disable_bg);
        mHomeDetailAction.setOnClickListener(null);
    }


    /**
     * Maps tab 0, 1, 2 to headers 1, 2, 3 and scrolls that header to the bar height minus 20dp
     * below the list's top. Example: a 150 px bar with 20dp = 60 px at density 3 gives 90 px. A
     * header of -1 returns before the tab is selected; an index outside 0 to 2 scrolls nothing but
     * still selects.
     */
    @Override
    public void onNavItemClicked(int index, View tabView) {
        //根据点击的位置，得到点击的的类型
        int offSet = mHomeDetailDetailNavi.getHeight();
        //再可减去整体的padding值
        int firstAnchor = DisplayUtil.dip2px(getContext(), 20);

        if (index == 0) {
            int firstPosition = mAdapter.findHeaderPosition(1);
            if (firstPosition == -1) {
                return;
            }
            //滚动到相应的位置
            mHomeDetailRecycle.stopScroll();
            ((LinearLayoutManager) mHomeDetailRecycle.getLayoutManager()).scrollToPositionWithOffset(firstPosition, offSet - firstAnchor);
        } else if (index == 1) {
            int secondPosition = mAdapter.findHeaderPosition(2);
            if (secondPosition == -1) {
                return;
            }
            //滚动到相应的位置
            mHomeDetailRecycle.stopScroll();
            ((LinearLayoutManager) mHomeDetailRecycle.getLayoutManager()).scrollToPositionWithOffset(secondPosition, offSet - firstAnchor);

        } else if (index == 2) {
            int thirdPosition = mAdapter.findHeaderPosition(3);
            if (thirdPosition == -1) {
                return;
            }
            //滚动到相应的位置
            mHomeDetailRecycle.stopScroll();
            ((LinearLayoutManager) mHomeDetailRecycle.getLayoutManager()).scrollToPositionWithOffset(thirdPosition, offSet - firstAnchor);

        }

        //选中相关的位置
        mHomeDetailDetailNavi.selectShowIndex(index);

    }

    /**
     * Builds the list in a fixed order that the scroll and tab code depends on. Position 0 is the
     * banner and position 1 is the info card. Then come the labels for header 1 (course intro),
     * header 2 (teacher intro) and header 3 (outline), each followed by its rows. They replace the
     * contents of mDataList. If anything throws, a toast and error page are shown instead.
     */
    @Override
    public void onDataChanged(DetailBean detailBean) {
        try {
            if (detailBean != null && detailBean.data != null) {
                // Rows left by an earlier load that failed part way are dropped first.
                mDataList.clear();

                // Title, prices and audit button are set before rows are built; if a later step
                // throws, these views already show the new data while the catch shows the error
                // page.
                bindDelegateView(detailBean);

                DetailBannerData bannerData = new DetailBannerData();
                bannerData.imageUrl = detailBean.data.imageUrl;
                mDataList.add(bannerData);

                // mDistance, read from the intent, goes into the info card.
                DetailInfoData infoData = ServerDataFormatUtils.createInfoData(detailBean, mDistance);
                mDataList.add(infoData);

                //课程介绍
                mDataList.add(new DetailLabelData("课程介绍"));

                String sSuperImage = detailBean.data.scheduleSuperImage;
                double sRadio = detailBean.data.scheduleSuperImageWHRatio;
                // A usable image replaces the text rows for this section; the same choice is made
                // for the teacher section below.
                if (checkImageAvailable(sSuperImage, sRadio)) {
                    DetailImageData detailImageData = new DetailImageData(sSuperImage, sRadio);
                    mDataList.add(detailImageData);
                } else {
                    List<DetailItemTxtData> txtList = ServerDataFormatUtils.createKCJSData(detailBean);
                    mDataList.addAll(txtList);
                }


                //老师介绍
                mDataList.add(new DetailLabelData("教师介绍"));

                String tSuperImage = detailBean.data.teacherSuperImage;
                double tRadio = detailBean.data.teacherSuperImageWHRatio;
                if (checkImageAvailable(tSuperImage, tRadio)) {
                    DetailImageData detailImageData = new DetailImageData(tSuperImage, tRadio);
                    mDataList.add(detailImageData);
                } else {
                    List<DetailItemTxtData> teList = ServerDataFormatUtils.createJSJSData(detailBean);
                    mDataList.addAll(teList);
                }


                //课程大纲
                List<DetailItemData> itemDatas = ServerDataFormatUtils.createItemDatas(detailBean);
                // The outline label is added only when there are outline rows, so header 3 may be
                // absent, which the tab code checks for as -1.
                if (itemDatas != null && itemDatas.size() > 0) {
                    mDataList.add(new DetailLabelData("课程大纲"));
                    mDataList.addAll(itemDatas);
                }


                // The adapter is notified once, after every row is added.
                mAdapter.notifyDataSetChanged();
            }

            // The error page shows only when the list is still empty: that is when detailBean or
            // its data is null and nothing was loaded before. With a null bean, rows from an
            // earlier load stay.
            if (mDataList != null && mDataList.size() == 0) {
                showError(ErrorView.COMMON_ERROR);
            }


        } catch (Exception e) {
            // Any exception while building ends here; rows added before the throw stay in
            // mDataList, but showError hides the list.
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
            showError(ErrorView.COMMON_ERROR);
        }

    }

    /**
     * Needs a non-empty url and a nonzero ratio; a url with ratio 0.0 returns false, so the
     * section falls back to text rows.
     */
    private boolean checkImageAvailable(String superImage, double radio) {
        if (!TextUtils.isEmpty(superImage) && radio != 0) {
            return true;
        }
        return false;
    }

    private void bindDelegateView(DetailBean detailBean) {
        // String concatenation prints a null course name or name as "null".
        mHomeDetailTitleName.setText(detailBean.data.courseName + " " + detailBean.data.name);
        //设置价格
        mHomeDetailBottomCurrentprice.setText("" + detailBean.data.price);
        mHomeDetailBottomOldprice.setText("" + detailBean.data.originalPrice);

        //是否显示旁听
        boolean canVisitor = detailBean.data.enableVisitor;
        // The audit button exists only when the schedule allows visitors, so onClick can reach the
        // audit flow only then.
        if (canVisitor) {
            mAuditButton.setVisibility(View.VISIBLE);
        } else {
            mAuditButton.setVisibility(View.GONE);
        }

    }

    /**
     * Called first in initWidget; later code uses each of these views without a null check, so
     * every id must be present in the root layout.
     */
    private void findViews() {
        mAskButton = get(R.id.home_detail_bottom_panel_ask);
        mAuditButton = get(R.id.home_detail_bottom_panel_audit);

        mHomeDetailTitle = get(R.id.home_detail_title);
        mHomeDetailLeftArrow = get(R.id.home_detail_left_arrow);
        mHomeDetailRightArrow = get(R.id.home_detail_right_arrow);
        mHomeDetailTitleName = get(R.id.home_detail_title_name);


        mHomeDetailBottomPanel = get(R.id.home_detail_bottom_panel);
        mHomeDetailBottomCurrentprice = get(R.id.home_detail_bottom_currentprice);
        mHomeDetailBottomOldprice = get(R.id.home_detail_bottom_oldprice);
        mHomeDetailAction = get(R.id.home_detail_action);


        mHomeDetailSwipeLayout = get(R.id.home_detail_swipeLayout);
        mHomeDetailRecycle = get(R.id.home_detail_recycle);
        mHomeDetailDetailNavi = get(R.id.home_detail_detail_navi);
        mErrorView = get(R.id.detail_error_page);
        mProgressBar = get(R.id.detail_loading_progress);
    }


}
