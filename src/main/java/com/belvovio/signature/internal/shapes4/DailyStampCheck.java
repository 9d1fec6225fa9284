package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;

/**
 * Condition based on the creation date, stored as "yyyyMMdd".
 */
class DailyStampCheck implements BooleanCheck {

    private String todayStamp;

    public DailyStampCheck() {
        // Taken once, so an instance keeps the stamp of its creation day after midnight.
        todayStamp = DateTimeUtils.format(DateTime.getNow(), "yyyyMMdd");
    }

    @Override
    public boolean isSatisfied() {
        return !StreamHelper.check(todayStamp);
    }
}
