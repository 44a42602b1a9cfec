package com.zennodor.spazioapp.catalogue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Fragment_MainCategories;
import com.zennodor.spazioapp.ui.other.Helper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The catalogue tab of the home screen, reached from the program's start as a guest. */
abstract class CatalogueBase extends ShopTestBase {

    protected Activity_Home home;

    /** The program's start as a guest (onboarding done), then the catalogue tab of the home screen. */
    protected void openCatalogue() {
        Application app = RuntimeEnvironment.getApplication();
        Helper.SaveStatusOnbording(app, "1");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        nextStarted(splash.get());
        splash.pause().stop().destroy();
        homeController = Robolectric.buildActivity(Activity_Home.class, new Intent(app, Activity_Home.class)).setup();
        home = homeController.get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_shops);
        waitUntil(() -> current() instanceof Fragment_MainCategories && rows(R.id.ListViewMainCat).size() > 0);
    }

    protected Fragment current() {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected View actionBar() {
        return home.getSupportActionBar().getCustomView();
    }

    /** The texts of a list's rows in the current fragment. */
    protected List<String> rows(int listId) {
        return rows(current().getView(), listId);
    }

    /** The texts of the rows of the list listId under root. */
    protected static List<String> rows(View root, int listId) {
        List<String> texts = new ArrayList<>();
        ListView list = root.findViewById(listId);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** The first text of a row view. */
    protected static String text(View row) {
        if (row instanceof TextView) return ((TextView) row).getText().toString();
        if (row instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) row;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the row of the current fragment's list that shows text, and waits for fragment type to show. */
    protected void tapRow(int listId, String text, Class<? extends Fragment> next) {
        ListView list = current().getView().findViewById(listId);
        shadowOf(list).performItemClick(rows(listId).indexOf(text));
        waitUntil(() -> next.isInstance(current()));
    }

    protected RecyclerView grid() {
        return current().getView().findViewById(R.id.recycler_view_product);
    }

    /** Brand, name and the price shown of the grid's item at position (scrolled into view). */
    protected static String tile(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        View v = grid.getLayoutManager().findViewByPosition(position);
        TextView price = v.findViewById(R.id.search_item_price);
        TextView priceNew = v.findViewById(R.id.search_item_price_new);
        return ((TextView) v.findViewById(R.id.search_item_brand)).getText() + " | "
                + ((TextView) v.findViewById(R.id.search_item_name)).getText() + " | "
                + (price.getVisibility() == View.VISIBLE ? price : priceNew).getText();
    }

    /** Home starts the next screen (an Activity); it pauses under it. */
    protected <T extends Activity> T openOver(Class<T> type) {
        Intent next = nextStarted(home);
        homeController.pause();
        return launch(type, next);
    }

    /** The screen over home has finished: home comes back. */
    protected void backToHome(Activity over) {
        assertTrue(over.isFinishing());
        homeController.resume();
    }
}
