/*
 * Checks that AECHReportDefault.report sends exactly one crash log to the backend server started
 * for the test. The log must parse as JSON with the app's version name under the application
 * section and the exception's class and message in the exception text.
 */
package com.netease.lbsservices.teacher.common.base.crash;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AECHReportDefaultTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportPostsTheCrashToTheServer() {
        new AECHReportDefault().report(new IllegalStateException("boom"));
        // The report goes out asynchronously, so a fresh AppHost settles before the server's log
        // is read; without this the count could still be 0.
        new AppHost().settle();

        assertEquals(1, server.crashLogs().size());
        JSONObject report = JSON.parseObject(server.crashLogs().get(0));
        assertEquals("1.0.0", report.getJSONObject("APPLICATION INFORMATION").getString("Version Name"));
        assertTrue(report.getString("EXCEPTION INFORMATION").contains("IllegalStateException: boom"));
    }
}
