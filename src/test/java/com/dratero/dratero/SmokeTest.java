package com.dratero.dratero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void packageLoads() {
        assertEquals("com.dratero.dratero", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("drawable", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(R.drawable.notification_icon));
    }
}
