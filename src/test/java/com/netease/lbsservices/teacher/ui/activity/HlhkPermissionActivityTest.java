/*
 * Starts HlhkPermissionActivity through a Robolectric controller run through setup, then checks
 * its two buttons. OK requests fine location with request code 3 unless the permission is already
 * held, and the later button finishes at once. Every finish reports RESULT_OK, even when the
 * permission is denied.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.netease.lbsservices.teacher.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HlhkPermissionActivityTest {

    private static Activity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HlhkPermissionActivity.class);
        ActivityController<HlhkPermissionActivity> controller = Robolectric.buildActivity(HlhkPermissionActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void okAsksForLocationAndAnyAnswerFinishesWithOk() {
        Activity page = start();
        page.findViewById(R.id.permission_ok).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertFalse(page.isFinishing());

        // The shadow only records the request, so the denial is fed back by hand. The page must
        // finish on any answer.
        page.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void heldPermissionOrLaterFinishAtOnce() {
        // Granting on the application's shadow makes the page see the permission as held, so OK
        // must finish without recording a request. That is why getLastRequestedPermission is null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity page = start();
        page.findViewById(R.id.permission_ok).performClick();
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getLastRequestedPermission());

        page = start();
        page.findViewById(R.id.permission_delay).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
