/*
 * Tests HomeTabFragment inside HostActivity, a bare activity that setUp registers with
 * Robolectric's package manager so the host can start it by component. The list's rows are read
 * through reflection on the adapter, and courses() counts the HomeItemData rows among them. The
 * tests cover paging to the footer, the source of the location, refresh and retry after errors,
 * taps on the banner and courses, the grade and address pickers, and saving the grade. tearDown
 * clears the device location property and resets the stored home choice and grade, because each
 * test may change them.
 */
package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.widget.banner.Banner;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.activity.FeedBackActivity;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterGradeActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSearchActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FooterData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import apphost.AppHost;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {

    /** Hosts the home tab as MainTabActivity hosts its tabs: a platform fragment that gets the results. */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.main_container);
            setContentView(container);
            // Adds the tab under MainTabActivity.MAIN_TAG, the tag that onActivityResult uses to
            // find it again.
            getFragmentManager().beginTransaction().add(R.id.main_container, new HomeTabFragment(), MainTabActivity.MAIN_TAG).commit();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Passes every result on to the tab. The picker tests rely on the tab receiving the
            // grade and address that come back.
            getFragmentManager().findFragmentByTag(MainTabActivity.MAIN_TAG).onActivityResult(requestCode, resultCode, data);
        }
    }

    private final AppHost host = new AppHost();
    private BackendServer server;
    private Activity home;

    @Before
    public void setUp() {
        // Without this entry the package manager wouldn't resolve HostActivity's component, and
        // startHome couldn't start it.
        ActivityInfo info = new ActivityInfo();
        info.name = HostActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        host.finishAll();
        server.stop();
        System.clearProperty(LocationClient.DEVICE_LOCATION);
        RunTimeDataManager.getInstance().saveHomeChoose(false, null, 0, 0);
        RunTimeDataManager.getInstance().saveGradeOption("", 0);
    }

    private Activity startHome() {
        home = host.start(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), HostActivity.class)));
        return home;
    }

    private RecyclerView list() {
        return (RecyclerView) home.findViewById(R.id.home_recycle);
    }

    private List<Object> rows() {
        try {
            // Relies on the adapter's superclass declaring a field named mItems. If it doesn't,
            // the catch below turns the lookup failure into an AssertionError.
            Field items = list().getAdapter().getClass().getSuperclass().getDeclaredField("mItems");
            items.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Object> rows = (List<Object>) items.get(list().getAdapter());
            return rows;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int courses() {
        int n = 0;
        for (Object row : rows()) {
            if (row instanceof HomeItemData) {
                n++;
            }
        }
        return n;
    }

    private void scrollToEnd() {
        // Scrolling to the last position is how the tests reach further pages. For example, the
        // first page shows 20 courses, and two scrolls end at 34 courses with the footer as the
        // last row.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        host.settle();
    }

    @Test
    public void firstPageThenOfflineAndOnlinePagesToTheFooter() {
        startHome();
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.contains("一年级"));
        assertTrue(texts.contains("示例科技公司"));
        assertEquals(20, courses());
        // Index 2 is taken as the nearest course. The first page's nearest course must be an
        // offline one.
        HomeItemData nearest = (HomeItemData) rows().get(2);
        assertTrue(!nearest.allOnline);

        scrollToEnd();
        scrollToEnd();
        assertEquals(34, courses());
        assertTrue(rows().get(rows().size() - 1) instanceof FooterData);

        // A third scroll brings the footer into view. Without it, findViewByPosition could return
        // null.
        scrollToEnd();
        View footer = list().getLayoutManager().findViewByPosition(list().getAdapter().getItemCount() - 1);
        assertTrue(host.click(footer) instanceof FeedBackActivity);
    }

    @Test
    public void locationComesFromChosenAddressUserOrDevice() {
        System.setProperty(LocationClient.DEVICE_LOCATION, "30.2770,120.1360,文三路");
        startHome();
        assertTrue(AppHost.texts(home).contains("文三路"));
        assertTrue(((HomeItemData) rows().get(2)).distance <= 1);

        host.finishAll();
        // The device location is still set, so showing the chosen address proves that the choice
        // wins over the device.
        RunTimeDataManager.getInstance().saveHomeChoose(true, "湖墅南路", 120.16, 30.29);
        startHome();
        assertTrue(AppHost.texts(home).contains("湖墅南路"));
        assertTrue(((HomeItemData) rows().get(2)).distance <= 1);
    }

    @Test
    public void pullToRefreshAndErrorPageRetryReload() throws Exception {
        startHome();
        server.stop();
        SwipeRefreshLayout swipe = home.findViewById(R.id.home_swipeLayout);
        // There is no pull gesture here, so the layout's private listener is read by reflection
        // and called directly. The server is already stopped, so the refresh fails into the error
        // page.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        host.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_error_page).getVisibility());

        // With a new server running, the error page's action button must hide the page and load
        // the first 20 courses again.
        server = AppHost.startServer();
        host.click(home.findViewById(R.id.page_error_action));
        assertEquals(View.GONE, home.findViewById(R.id.home_error_page).getVisibility());
        assertEquals(20, courses());
    }

    @Test
    public void bannerAndCourseTapsOpenTheirPages() {
        startHome();
        Banner banner = home.findViewById(R.id.home_recycle_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        host.click(pager.getChildAt(0));
        Intent web = host.outsideIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().toString().startsWith("http"));

        HomeItemData first = (HomeItemData) rows().get(2);
        Activity detail = host.click(list().getLayoutManager().findViewByPosition(2));
        assertTrue(detail instanceof DetailActivity);
        assertEquals(first.scheduleHashId, detail.getIntent().getStringExtra("SCHEDULE_ID"));
        // The -1 default makes a missing distance extra fail rather than pass by chance.
        assertEquals(first.distance, detail.getIntent().getIntExtra("DISTANCE", -1));
    }

    @Test
    public void gradeAndAddressPickersReloadTheList() {
        startHome();
        Activity grade = host.click(home.findViewById(R.id.home_grade));
        assertTrue(grade instanceof UserCenterGradeActivity);
        View middle = grade.findViewById(R.id.middle_school);
        // The first grade under middle school is stored as index 7. The reloaded list must hold
        // some courses but fewer than 20.
        host.click(middle.findViewById(R.id.lesson_1));
        host.click(grade.findViewById(R.id.grade_save));
        assertTrue(host.top() == home);
        assertTrue(AppHost.texts(home).contains("初一"));
        assertEquals(7, RunTimeDataManager.getInstance().getGradeOptionIndex());
        assertTrue(courses() > 0 && courses() < 20);

        Activity search = host.click(home.findViewById(R.id.home_address));
        assertTrue(search instanceof UserCenterSearchActivity);
        ((EditText) search.findViewById(R.id.search_input)).setText("文三");
        host.settle();
        RecyclerView results = search.findViewById(R.id.search_result);
        // The first search result must be the full address, and tapping it returns to the home tab
        // with the address marked as selected.
        assertEquals("杭州市西湖区文三路", ((TextView) results.getChildAt(0)).getText().toString());
        host.click(results.getChildAt(0));
        assertTrue(host.top() == home);
        assertTrue(AppHost.texts(home).contains("文三路"));
        assertTrue(RunTimeDataManager.getInstance().isHomeAddressSelected());
    }

    @Test
    public void gradePickedAtFirstStartGoesOnToTheTabs() {
        // The FIRST page_from value makes saving go on to MainTabActivity instead of returning a
        // result.
        Activity grade = host.start(new Intent(RuntimeEnvironment.getApplication(), UserCenterGradeActivity.class)
                .putExtra("page_from", UserCenterGradeActivity.FIRST));
        host.click(grade.findViewById(R.id.primary_school_2).findViewById(R.id.lesson_3));
        Activity top = host.click(grade.findViewById(R.id.grade_save));

        assertTrue(top instanceof MainTabActivity);
        assertEquals("六年级", RunTimeDataManager.getInstance().getGradeOptionText());
    }

    @Test
    public void savingTheStoredGradeUntouchedReportsIt() {
        // Saving without touching the picker must still report RESULT_OK and keep the stored grade
        // at index 8.
        RunTimeDataManager.getInstance().saveGradeOption("初二", 8);
        startHome();
        Activity grade = host.click(home.findViewById(R.id.home_grade));
        host.click(grade.findViewById(R.id.grade_save));
        assertEquals(Activity.RESULT_OK, shadowOf(grade).getResultCode());
        assertEquals("初二", RunTimeDataManager.getInstance().getGradeOptionText());
        assertEquals(8, RunTimeDataManager.getInstance().getGradeOptionIndex());
    }
}
