package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.fragment.CategoryToProductListFragment;
import com.obrelix.fragment.HomeFragmentSliderWithCategary;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MainActivity as SplashActivity and the notification handlers start it. */
public class MainActivityTest extends AppTestBase {

    private static MainActivity start(String screen, String id) {
        Intent intent = new Intent().putExtra("ScreenOpen", screen).putExtra("id", id).putExtra("Notification", false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    /** True when a shown TextView under root has exactly this text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsHomeInTheContainerAndTheDrawersCategories() throws Exception {
        final MainActivity main = start("", "");
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragmentSliderWithCategary);
        assertEquals("HomeFragmentSliderWithCategary", MainActivity.fragmentManager.getBackStackEntryAt(0).getName());
        final LinearLayout menu = (LinearLayout) main.findViewById(R.id.menu_ui_ll);
        waitFor(() -> menu.getChildCount() == 3);
        assertTrue(shows(menu, "Men") && shows(menu, "Women") && shows(menu, "Accessories"));
    }

    @Test
    public void categoryRouteOpensThatCategorysProducts() throws Exception {
        final MainActivity main = start("Category", "9");
        waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof CategoryToProductListFragment
                && shows(main.findViewById(R.id.container), "Floral Summer Dress"));
        assertEquals(2, MainActivity.fragmentManager.getBackStackEntryCount());
    }
}
