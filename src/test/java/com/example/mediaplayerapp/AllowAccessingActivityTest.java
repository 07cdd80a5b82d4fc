/*
 * Checks the storage gate in AllowAccessingActivity. It opens MainActivity and finishes as soon as
 * read access is held, and its Allow button asks for both storage permissions under
 * STORAGE_PERMISSION. It stays open after a denial and reacts only to answers that carry that
 * request code. Each test starts from a fresh Robolectric application, so grants made in one test
 * do not reach another.
 */
package com.example.mediaplayerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllowAccessingActivityTest {

    @Test
    public void grantedAccessOpensMainActivityAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AllowAccessingActivity gate = Robolectric.setupActivity(AllowAccessingActivity.class);
        // Robolectric records started activities in a queue instead of running them, and
        // getNextStartedActivity takes the oldest one off it.
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void allowAsksForStorageAndDenialKeepsTheGate() {
        // Nothing is granted in this test, so the button press is what issues the request.
        ActivityController<AllowAccessingActivity> controller = Robolectric.buildActivity(AllowAccessingActivity.class).setup();
        AllowAccessingActivity gate = controller.get();
        gate.findViewById(R.id.allowAcessBtn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(AllowAccessingActivity.STORAGE_PERMISSION, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The denial is delivered by calling the callback directly with the code and names the
        // gate sent, as the framework would after the prompt.
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(gate.isFinishing());
        // The only activity started is the system's permission prompt.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gate).getNextStartedActivity().getAction());
        // Null here means the queue holds nothing after the prompt, so the denial did not open
        // MainActivity.
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void readAloneGoesOnButWriteAloneDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        // With write access alone, the gate neither finishes nor starts anything.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AllowAccessingActivity gate = Robolectric.setupActivity(AllowAccessingActivity.class);
        assertFalse(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());

        // Grants are app-wide and last across activities, so WRITE is revoked before READ is
        // granted. The second gate then sees read access alone and passes.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        gate = Robolectric.setupActivity(AllowAccessingActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void grantedAnswerOpensMainActivityOnceAndOtherRequestCodesAreIgnored() {
        AllowAccessingActivity gate = Robolectric.setupActivity(AllowAccessingActivity.class);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // REQUEST_PERMISSION_SETTING carries full grants yet is ignored, because the gate acts
        // only on STORAGE_PERMISSION.
        gate.onRequestPermissionsResult(AllowAccessingActivity.REQUEST_PERMISSION_SETTING, storage, granted);
        assertFalse(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());

        gate.onRequestPermissionsResult(AllowAccessingActivity.STORAGE_PERMISSION, storage, granted);
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // A second poll that returns null shows the grant started MainActivity once, not twice.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());
    }
}
