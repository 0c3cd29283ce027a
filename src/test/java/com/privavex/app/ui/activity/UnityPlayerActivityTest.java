/*
 * Drives UnityPlayerActivity under Robolectric. It checks the launch in AR and VR mode, the
 * methods the Unity side calls by name, and screenshot sharing to WeChat. It also checks the
 * return to another screen and the activity's entry in App.activities. Mode, URLs, ids and
 * Constant fields are static, so each test sets what it needs, and tearDown clears Constant.clazz
 * so a target screen does not carry into the next test.
 */
package com.privavex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.privavex.app.App;
import com.privavex.app.WBShareActivity;
import com.privavex.app.ar.R;
import com.privavex.app.utils.Constant;
import com.privavex.app.utils.ScreenUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private ActivityController<UnityPlayerActivity> controller;

    /**
     * setIsAR must come before setup, because orientation and splash are chosen while the activity
     * is created. The controller is kept so a test can step through the lifecycle.
     */
    private UnityPlayerActivity launch(boolean ar) {
        UnityPlayerActivity.setIsAR(ar);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        Constant.clazz = null;
    }

    private static int splash(UnityPlayerActivity activity) {
        ImageView shade = (ImageView) activity.findViewById(R.id.imgshade);
        assertEquals(View.VISIBLE, shade.getVisibility());
        // Asserting that the splash is visible first makes the helper fail early if it was already
        // closed. The result is the resource id the drawable was created from.
        return shadowOf(shade.getDrawable()).getCreatedFromResId();
    }

    private static boolean fullScreen(UnityPlayerActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void arLaunchIsPortraitWithTheUnityViewUnderTheArSplash() {
        UnityPlayerActivity activity = launch(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(fullScreen(activity));
        View parent = activity.findViewById(R.id.fl_unityplayer_parent);
        // A ViewGroup draws its first child first, so the UnityPlayer sits below any later
        // sibling.
        assertTrue(((android.view.ViewGroup) parent).getChildAt(0) instanceof UnityPlayer);
        assertEquals(R.drawable.splash_ar, splash(activity));
    }

    @Test
    public void vrLaunchIsLandscapeWithTheVrSplash() {
        UnityPlayerActivity activity = launch(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(fullScreen(activity));
        assertEquals(R.drawable.splash_vr, splash(activity));
    }

    @Test
    public void unityReadsTheSettings() {
        UnityPlayerActivity activity = launch(true);
        // The setters run after launch, which shows the getters read the static values on each
        // call, not a copy taken in onCreate.
        UnityPlayerActivity.setVideoUrl("video");
        UnityPlayerActivity.setVideoAdvertUrl("advert");
        UnityPlayerActivity.setAdvertImageUrl("image");
        UnityPlayerActivity.setAdvertImageUrlD("detail");
        Constant.channelId = 7;
        assertEquals("video", activity.GetVideoUrl());
        assertEquals("advert", activity.GetVideoUrl_Advertising());
        assertEquals("image", activity.GetVideoUrl_Advertising_Image());
        assertEquals("detail", activity.GetVideoUrl_Advertising_Image_D());
        assertEquals(7, activity.GetVideoChannel());
        assertTrue(activity.IsAR());
        assertTrue(activity.IsMembers());
        // Flipping the static flag after launch changes IsAR at once on the same activity.
        UnityPlayerActivity.setIsAR(false);
        assertFalse(activity.IsAR());
    }

    @Test
    public void videoPathIsGivenOnlyForExistingFiles() throws Exception {
        UnityPlayerActivity activity = launch(true);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        new File(dir, "cube.mp4").createNewFile();
        // arUrl is the folder GetVideoFullpathName looks in. A hit comes back as a file URL and a
        // miss as an empty string.
        Constant.arUrl = dir.getPath();
        assertEquals("file://" + dir.getPath() + "/cube.mp4", activity.GetVideoFullpathName("cube.mp4"));
        assertEquals("", activity.GetVideoFullpathName("missing.mp4"));
    }

    @Test
    public void screenshotPathIsANewPngInTheScreenPhotoFolder() throws Exception {
        UnityPlayerActivity activity = launch(true);
        // A plain file is put where the folder should be, so the call must replace it with a
        // directory. Pattern.quote keeps dots in the path from acting as regex syntax.
        File folder = new File(Constant.SCREEN_PATH);
        folder.getParentFile().mkdirs();
        folder.delete();
        assertTrue(folder.createNewFile());
        String path = activity.GetScreenShotFullpathFileName();
        assertTrue(folder.isDirectory());
        assertTrue(path, path.matches(java.util.regex.Pattern.quote(Constant.SCREEN_PATH) + "\\d+\\.png"));
    }

    @Test
    public void closeSplashHidesTheSplash() {
        UnityPlayerActivity activity = launch(true);
        activity.CloseSplash();
        assertEquals(View.GONE, activity.findViewById(R.id.imgshade).getVisibility());
    }

    @Test
    public void savedScreenshotIsScannedAndSharedToWeChat() throws Exception {
        UnityPlayerActivity activity = launch(true);
        File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        // A real 40 by 60 PNG is written so the popup can decode it and its width can be checked.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        activity.OnUnitySaveImg(shot.getPath());

        Application app = RuntimeEnvironment.getApplication();
        // The first broadcast is expected to ask the media scanner to scan the saved file by its
        // file URL.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + shot.getPath(), scan.getDataString());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup is expected at 70 percent of the screen width, with the fraction dropped by
        // the int cast.
        assertEquals((int) (ScreenUtils.getScreenWidth(activity) * 0.7), popup.getWidth());
        View content = popup.getContentView();
        BitmapDrawable image = (BitmapDrawable) ((ImageView) content.findViewById(R.id.imgview)).getDrawable();
        assertEquals(40, image.getBitmap().getWidth());

        // Each button starts WeChat's entry activity with a request. The chat button must pick the
        // session scene and the Moments button the timeline scene.
        content.findViewById(R.id.btn_wx).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, sentScene(app));
        content.findViewById(R.id.btn_wx_comments).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentScene(app));
    }

    /** The scene of the request that WeChat's entry activity was started with. */
    private static int sentScene(Application app) {
        // Each call takes the next started activity, so the two clicks are checked in order. The
        // request is rebuilt from the intent extras with fromBundle to read its scene and media
        // type.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", intent.getComponent().getClassName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(intent.getExtras());
        assertTrue(req.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
        return req.scene;
    }

    @Test
    public void unityBackStartsTheGivenScreenWithItsExtras() {
        UnityPlayerActivity activity = launch(true);
        Constant.clazz = WBShareActivity.class;
        UnityPlayerActivity.setVId("v1");
        UnityPlayerActivity.setCataId("c1");
        activity.UnityBack();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("v1", back.getStringExtra("vId"));
        assertEquals("c1", back.getStringExtra("cataId"));

        // UnityBack passes the video and category ids as extras, while UnityARBack starts the same
        // screen without them.
        activity.UnityARBack();
        back = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(back.hasExtra("vId"));
    }

    @Test
    public void eventsReachThePlayerThroughTheLifecycle() {
        UnityPlayerActivity activity = launch(true);
        // The activity must appear in App.activities exactly once while alive and be gone after
        // destroy, so both a double registration and a missed removal fail.
        assertEquals(1, java.util.Collections.frequency(App.activities, activity));
        // Key events must be reported as handled for both the down and the up action.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        controller.pause().resume().pause().stop().destroy();
        assertTrue(activity.isDestroyed());
        assertFalse(App.activities.contains(activity));
    }

    @Test
    public void weiboCallbackStarts() {
        // Only checks that the activity can be created, started and resumed without an exception.
        assertNotNull(Robolectric.buildActivity(WBShareActivity.class).setup().get());
    }
}
