/*
 * Boots the launcher activity under Robolectric and prints its view tree, one line per view with
 * class, id, size and visibility, indented two spaces per level. The mode flag is set before the
 * activity is built because setup runs its creation.
 */
package com.privavex.app;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.privavex.app.ui.activity.UnityPlayerActivity;
import com.privavex.app.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, in Robolectric: the manifest's App, then the launcher
 * UnityPlayerActivity, in AR mode or, with -Dmode=vr, in VR mode. Prints the screen's view tree.
 * Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Any mode value other than vr, including none at all, gives AR.
        UnityPlayerActivity.setIsAR(!"vr".equals(System.getProperty("mode")));
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        System.out.println((Constant.isAR ? "AR" : "VR") + " launch, orientation "
                + activity.getRequestedOrientation());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws NotFoundException, so it falls back to the
                // raw number.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        // INVISIBLE is the only remaining value, so the last branch names it.
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getName() + id + " " + view.getWidth() + "x"
                + view.getHeight() + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
