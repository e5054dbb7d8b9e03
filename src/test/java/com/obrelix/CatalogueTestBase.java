package com.obrelix;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The catalogue screens as the app reaches them: MainActivity started as the splash starts it
 * (with the configuration the splash stores), then its own toolbar, drawer, home and lists.
 */
public abstract class CatalogueTestBase extends AppTestBase {

    protected MainActivity main;

    @Before
    public void splashStoredTheConfiguration() throws Exception {
        storeConfiguration();
    }

    /** Starts MainActivity with the extras a launch (screen "") or a notification (Category/Product) gives. */
    protected MainActivity openMain(String screen, String id) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(application, MainActivity.class)
                .putExtra("ScreenOpen", screen).putExtra("id", id).putExtra("Notification", false)).setup().get();
        return main;
    }

    /** The fragment in R.id.container once it is the given screen with its view built. */
    protected <T extends Fragment> T top(final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shown = main.getFragmentManager().findFragmentById(R.id.container);
                return type.isInstance(shown) && shown.getView() != null;
            }
        });
        return type.cast(main.getFragmentManager().findFragmentById(R.id.container));
    }

    protected static void waitShown(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isShown();
            }
        });
    }

    protected static void waitText(final TextView view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        });
    }

    /** The texts of the view with this id in each row a list, grid or layout shows. */
    protected static List<String> texts(ViewGroup rows, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
