package com.dranebex.qmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {

    @Before
    public void freshApp() throws Exception {
        Host.reset();
    }

    @Test
    public void firstRunOpensPlaceListWithAddDialog() {
        Activity shown = Host.launch();
        assertEquals(ActivityLocations.class, shown.getClass());
        assertNotNull(Host.dialog());
        assertNotNull(Host.dialog().findViewById(R.id.EditTextAddLocationDialog));
    }
}
