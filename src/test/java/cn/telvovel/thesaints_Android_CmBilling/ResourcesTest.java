/*
 * Robolectric tests that check the app's packaged resources against the generated R class, the
 * manifest's label and icon, two state-list selectors, and three dialog styles. Every test reads
 * through the shared application context and its Resources, so the tests need no particular order.
 */
package cn.telvovel.thesaints_Android_CmBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyConstantOfRResolvesToItsResource() throws Exception {
        int count = 0;
        // Each nested class of R is one resource type. Its public int fields are the ids that get
        // checked.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                assertEquals(where, context.getPackageName(), res.getResourcePackageName(id));
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                // R field names use underscores where resource names have dots, so
                // Theme.billing.dialog would show up as Theme_billing_dialog.
                assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                switch (type.getSimpleName()) {
                    case "string":
                        assertFalse(where, res.getString(id).isEmpty());
                        break;
                    case "color":
                        // An alpha of zero would mean a fully transparent colour, which fails the
                        // test.
                        assertNotEquals(where, 0, Color.alpha(res.getColor(id)));
                        break;
                    case "drawable":
                        assertNotNull(where, res.getDrawable(id));
                        break;
                    case "raw":
                        try (InputStream in = res.openRawResource(id)) {
                            // The first read must fill all four bytes, so an empty or tiny raw
                            // file fails.
                            assertTrue(where, in.read(new byte[4]) == 4);
                        }
                        break;
                    case "style":
                        // The default passed to getBoolean is false, so a style that never sets
                        // windowIsFloating fails just as one that sets it false.
                        TypedArray a = context.obtainStyledAttributes(id, new int[] {android.R.attr.windowIsFloating});
                        assertTrue(where, a.getBoolean(0, false));
                        a.recycle();
                        break;
                    default:
                        // Adding any new resource type to R fails here until the switch gets a
                        // case for it.
                        throw new AssertionError("unexpected resource type " + where);
                }
                count++;
            }
        }
        // The expected total is 382. Adding or removing any resource constant changes it.
        assertEquals(4 + 81 + 1 + 293 + 3, count);
    }

    @Test
    public void hostReadsLabelAndIconFromTheManifest() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(res.getString(R.string.app_name), info.loadLabel(context.getPackageManager()).toString());
    }

    @Test
    public void selectorsFollowTheViewState() {
        View button = new View(context);
        button.setBackgroundResource(R.drawable.gc_sure_btn_selector);
        assertEquals(R.drawable.gc_sure_btn, drawnFrom(button));
        button.setPressed(true);
        assertEquals(R.drawable.gc_sure_btn_select, drawnFrom(button));
        // Pressed is cleared before disabling, so the next check sees only the disabled state.
        button.setPressed(false);
        button.setEnabled(false);
        assertEquals(R.drawable.gc_sure_btn_unable, drawnFrom(button));

        View item = new View(context);
        item.setBackgroundResource(R.drawable.gc_leaderboard_gray_selector);
        // These selector items are colours, so the current child is a ColorDrawable and is
        // compared by value rather than by resource id.
        assertEquals(res.getColor(R.color.gc_white), ((ColorDrawable) item.getBackground().getCurrent()).getColor());
        item.setPressed(true);
        assertEquals(res.getColor(R.color.gc_gray), ((ColorDrawable) item.getBackground().getCurrent()).getColor());
    }

    private static int drawnFrom(View view) {
        // getCurrent gives the child that the selector picked for the view's present state. The
        // shadow reports which resource id that child was loaded from.
        return shadowOf(view.getBackground().getCurrent()).getCreatedFromResId();
    }

    @Test
    public void dialogsHaveNoTitleAndOnlyFullscreenFillsTheScreen() {
        int[] styles = {R.style.Theme_billing_dialog, R.style.Dialog_Fullscreen, R.style.Theme_leaderboard_dialog};
        for (int style : styles) {
            Dialog dialog = new Dialog(context, style);
            // A title is set so that a title view would appear if the style allowed one.
            dialog.setTitle("title");
            dialog.show();
            String name = res.getResourceEntryName(style);
            assertNull(name, dialog.getWindow().getDecorView().findViewById(android.R.id.title));
            boolean fullscreen = (dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            // Only Dialog_Fullscreen is expected to carry FLAG_FULLSCREEN. The other two styles
            // must leave it clear.
            assertEquals(name, style == R.style.Dialog_Fullscreen, fullscreen);
            dialog.dismiss();
        }
    }
}
