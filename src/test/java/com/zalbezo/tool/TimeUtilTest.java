package com.zalbezo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The day count that EyouSdkApi.pay compares with 6 to lock pay. */
public class TimeUtilTest {
    private final TimeUtil timeUtil = TimeUtil.getInstance();

    @Test
    public void lockEndsAfterSixWholeDays() {
        assertEquals("5", timeUtil.getTimeDifference("2024-02-26 10:00", "2024-03-03 09:59"));
        assertEquals("6", timeUtil.getTimeDifference("2024-02-26 10:00", "2024-03-03 10:00"));
        assertEquals("0", timeUtil.getTimeDifference(timeUtil.getNowTime(), timeUtil.getNowTime()));
    }

    @Test
    public void fallbackLockTimeParsesAndLiesFarInThePast() {
        assertEquals("6", timeUtil.getTimeDifference("2017-04-9 17:54", "2017-04-15 17:54"));
        assertTrue(Integer.valueOf(timeUtil.getTimeDifference("2017-04-9 17:54", timeUtil.getNowTime())) > 6);
    }
}
