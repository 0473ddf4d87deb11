/*
 * Logs in without caching floors and builds MainActivity. It then clicks the tabs in the order 0,
 * 2, 1, 0 and checks after each click that only the matching fragment is visible. It then waits
 * for MainActivity itself to fetch the building/floor list and store it as JSON under
 * BUILDING_FLOORS, and checks two buildings in it.
 */
package com.valdelia.zxsy.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.valdelia.zxsy.AppTestBase;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.MainActivity;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.fragment.BuildingManageFragment;
import com.valdelia.zxsy.fragment.FlashModeFragment;
import com.valdelia.zxsy.fragment.OperationalFragment;
import com.valdelia.zxsy.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The three main tabs switch their fragments; the building/floor list is cached. */
public class MainTabsTest extends AppTestBase {

    @Test
    public void tabsShowTheirFragmentsAndFloorsAreCached() {
        loggedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab views sit inside the first child of the tabLayout.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        Class<?>[] pages = {FlashModeFragment.class, OperationalFragment.class, BuildingManageFragment.class};
        // The order goes back to tab 0 and jumps over tab 1, so a fragment left visible from an
        // earlier switch would be caught.
        for (int tab : new int[]{0, 2, 1, 0}) {
            click(tabs.getChildAt(tab));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The fragment's toString is the failure message, so a failure names the fragment
                // at fault.
                assertEquals(f.toString(), f.getClass() == pages[tab], f.isVisible());
            }
        }
        // Three fragments after five switches means they are reused, not re-added on each click.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        // floorsCached() is not called here, so this value can only come from MainActivity's own
        // fetch.
        waitFor(() -> SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null) != null);
        BuildingFloorListEntity cached = new Gson().fromJson(
                SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null), BuildingFloorListEntity.class);
        assertEquals("A栋", cached.data.get(0).ssbuildingNo.buildingNoName);
        assertEquals("B栋", cached.data.get(1).ssbuildingNo.buildingNoName);
        assertEquals(4, cached.data.get(1).list.size());
    }
}
