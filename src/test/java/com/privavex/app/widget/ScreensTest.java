/*
 * Checks views sized from the screen width, PosterFragment and LoadingDialog, and the Glide module
 * declared in the manifest. The poster tests host the fragment in a bare FragmentActivity and pump
 * the main looper so Glide's load can finish. The progress view going away is the sign that
 * loading ended.
 */
package com.privavex.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.privavex.app.ar.R;
import com.privavex.app.entity.GlideConfiguration;
import com.privavex.app.jsonbean.ImgList;
import com.privavex.app.ui.newfragment.PosterFragment;
import com.privavex.app.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static View showPoster(String path) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImgList img = new ImgList();
        img.setImgpath(path);
        PosterFragment fragment = PosterFragment.newInstance(img);
        // commitNow adds the fragment synchronously, so its view exists when getView runs on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void posterIsSizedFromTheScreenAndShowsTheLoadedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "poster.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        View poster = showPoster(file.getPath());

        ImageView image = (ImageView) poster.findViewById(R.id.image);
        // The expected width is 72 percent of the screen, cast down to an int, and the expected
        // height is that width times 1.43, also truncated.
        int width = (int) (ScreenUtils.getScreenWidth(image.getContext()) * 0.72);
        assertEquals(width, image.getLayoutParams().width);
        assertEquals((int) (width * 1.43f), image.getLayoutParams().height);

        View progress = poster.findViewById(R.id.progress);
        long end = System.currentTimeMillis() + 10000;
        // Up to ten seconds of looper pumping while Glide decodes the file. The progress view
        // turning GONE marks a finished load.
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void gifPosterKeepsItsProgress() {
        // Nothing is written at this gif path. After one looper pass the progress is expected to
        // remain visible.
        View poster = showPoster("/sdcard/poster.gif");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void loadingDialogIsSizedFromTheScreenAndShowsItsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        View parent = dialog.findViewById(R.id.paydialog_parentlayout);
        // The dialog's root layout is expected at 80 percent of the screen width, and its height
        // at 40 percent of that width, each truncated to an int.
        int width = (int) (ScreenUtils.getScreenWidth(activity) * 0.8);
        assertEquals(width, parent.getLayoutParams().width);
        assertEquals((int) (width * 0.4), parent.getLayoutParams().height);
        dialog.setTitle("请稍候");
        assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void glideFindsAndAppliesTheConfiguration() {
        Context context = RuntimeEnvironment.getApplication();
        // ManifestParser reads GlideModule entries from the manifest metadata. Exactly one,
        // GlideConfiguration, must be registered.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
        // The cast applies to maxMemory before the division, so a 256 MB heap gives an expected
        // bitmap pool of 8 MB.
        assertEquals((int) Runtime.getRuntime().maxMemory() / 32, Glide.get(context).getBitmapPool().getMaxSize());
    }
}
