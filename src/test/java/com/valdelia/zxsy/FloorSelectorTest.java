/*
 * Checks the results FloorSelectorActivity returns. In single mode, a tapped row finishes the
 * screen at once with that floor's id and name. In multiple mode, the toolbar OK returns the
 * chosen ids and names joined with commas. The floors are the first building's list from the
 * server, serialized to JSON as the screen's extra.
 */
package com.valdelia.zxsy;

import static com.valdelia.zxsy.AddAllOrderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.google.gson.Gson;
import com.valdelia.zxsy.activity.FloorSelectorActivity;
import com.valdelia.zxsy.service.RetrofitFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Rule: FloorSelectorActivity's results, a tapped floor at once (single) or the chosen floors joined (multiple). */
public class FloorSelectorTest extends AppTestBase {

    /**
     * Puts the floor JSON and the mode in the intent; the preselected ids go in as a string list
     * only when some are given.
     */
    private Activity open(String floors, boolean multiple, String... preselected) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FloorSelectorActivity.class)
                .putExtra("s_extra", floors).putExtra("multipleMode", multiple);
        if (preselected.length > 0) i.putStringArrayListExtra("s_ArrayList", new ArrayList<>(Arrays.asList(preselected)));
        return Robolectric.buildActivity(FloorSelectorActivity.class, i).setup().get();
    }

    /**
     * Asserts that the screen finished with RESULT_OK before returning its result intent.
     */
    private static Intent ok(Activity f) {
        ((Toolbar) f.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.ac_toolbar_ok, 0);
        assertTrue(f.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        return shadowOf(f).getResultIntent();
    }

    @Test
    public void singleAndMultipleResults() {
        loggedIn();
        // blockingFirst waits for the server's reply, so the floors are ready before any screen
        // opens.
        String floors = new Gson().toJson(RetrofitFactory.getInstance().getServer()
                .buildingFloorList(new HashMap<>()).blockingFirst().data.get(0).list);

        Activity single = open(floors, false);
        // Row 3 is the fourth floor, with id fa4 and name 4.
        click(row(single, 3));
        assertTrue(single.isFinishing());
        assertEquals("fa4", shadowOf(single).getResultIntent().getStringExtra("floorId"));
        assertEquals("4", shadowOf(single).getResultIntent().getStringExtra("floorName"));

        // fa2 and fa4 start selected. Tapping row 3 drops fa4 and tapping row 0 adds fa1, so the
        // result is fa1,fa2, in floor order although fa1 was picked last.
        Activity multiple = open(floors, true, "fa2", "fa4");
        click(row(multiple, 3));
        click(row(multiple, 0));
        Intent r = ok(multiple);
        assertEquals("fa1,fa2", r.getStringExtra("floorIds"));
        assertEquals("1,2", r.getStringExtra("floorNames"));

        // With nothing chosen, the ids come back as an empty string rather than null.
        assertEquals("", ok(open(floors, true)).getStringExtra("floorIds"));
    }
}
