package com.zalbezo.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as "yyyy-MM-dd HH:mm" text and whole days between two of them (the pay lock).
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private static TimeUtil instance;

    public static TimeUtil getInstance() {
        if (instance == null) {
            instance = new TimeUtil();
        }
        return instance;
    }

    public String getNowTime() {
        // A new SimpleDateFormat per call, since the class is not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** Whole days from start to end; "0" when a time cannot be read. */
    public String getTimeDifference(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            long diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
            // Division truncates toward zero: times 47 h 59 min apart give "1", an end 30 h before
            // the start gives "-1".
            return String.valueOf(diff / (24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
