package com.zalbezo.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ButtonUtilTest {

    @Test
    public void secondQuickTapOnTheSameViewIsRefused() throws InterruptedException {
        assertFalse(ButtonUtil.isFastDoubleClick(101));
        assertTrue(ButtonUtil.isFastDoubleClick(101));
        // another view is not held back by the first one
        assertFalse(ButtonUtil.isFastDoubleClick(102));
        Thread.sleep(1100);
        assertFalse(ButtonUtil.isFastDoubleClick(102));
    }
}
