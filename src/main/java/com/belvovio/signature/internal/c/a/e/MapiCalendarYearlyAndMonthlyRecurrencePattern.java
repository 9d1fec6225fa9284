/*
 * Holds the fields of a monthly or yearly recurrence, fills them from binary data according to the
 * pattern type, and turns them into a recurrence rule. The period count is a number of months.
 * Whether it divides by 12 decides both the reported version and whether the rule is yearly or
 * monthly. read depends on the pattern type, which picks the fields it reads, so that type must be
 * set before read is called.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.core.mail.model.internal.binary.BinaryReader;
import com.belvovio.signature.internal.core.mail.model.internal.text.StringHelper;

public class MapiCalendarYearlyAndMonthlyRecurrencePattern extends MapiCalendarRecurrencePattern {
    /**
     * Period length in months; the divisibility tests mask it to the low 32 bits, treating it as
     * unsigned.
     */
    private long interval3;
    private long dayOfMonth;
    private int dayOfWeek;
    private int position;
    private int month;

    public MapiCalendarYearlyAndMonthlyRecurrencePattern() {
        setVersion(8204);
    }

    @Override
    int getPeriodMinutes() {
        // 43200 minutes is 30 days, so every month counts as 30 days; a period count of 3 gives
        // 129600 minutes.
        return 43200 * (int) this.interval3;
    }

    // A period that is a whole number of years makes the pattern yearly.
    @Override
    public int getVersion() {
        // A period count of 0 also passes this test and reports 8205.
        return ((this.interval3 & 0xffffffffL) % 12L & 0xffffffffL) == 0L ? 8205 : 8204;
    }

    @Override
    public long getPeriodCount() {
        return this.interval3;
    }

    @Override
    public void setPeriodCount(long value) {
        this.interval3 = value;
    }

    public final long getDayOfMonth() {
        return this.dayOfMonth;
    }

    public final void setDayOfMonth(long value) {
        this.dayOfMonth = value;
    }

    public final int getDayOfWeek() {
        return this.dayOfWeek;
    }

    public final void setDayOfWeek(int value) {
        this.dayOfWeek = value;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int value) {
        this.position = value;
    }

    final int getMonth() {
        return this.month;
    }

    final void setMonth(int value) {
        this.month = value;
    }

    @Override
    void read(BinaryReader reader) {
        switch (getPatternType()) {
            case 2:
            case 4:
            case 10:
            case 12:
                // Pattern types 2, 4, 10 and 12 carry only a 32-bit day of month; dayOfWeek and
                // position keep whatever values they already had.
                this.dayOfMonth = reader.readUInt32();
                return;
            case 3:
            case 11:
                // Pattern types 3 and 11 store a weekday bit mask in one byte, followed by three
                // skipped bytes, so position comes from the next 4-byte field.
                this.dayOfWeek = reader.readByte() & 255;
                reader.skip(3);
                this.position = (int) reader.readUInt32();
                return;
        }
        // Any other pattern type ends here with an exception, having read nothing.
        throw new AsposeException(StringHelper.concat(new String[]{}));
    }

    @Override
    RecurrenceRule2 toRecurrenceRule() {
        // Example: a period count of 24 divides by 12, so the rule is yearly; 18 gives a monthly
        // rule.
        RecurrenceRule2 rule = new RecurrenceRule2(((this.interval3 & 0xffffffffL) % 12L & 0xffffffffL) == 0L ? RecurrenceRule2.YEARLY : RecurrenceRule2.MONTHLY, (int) getInterval());
        rule.setOccurrenceCount(RecurrenceRule.toOccurrenceCount(getOccurrences()));
        // The interval given to the constructor is replaced here: 24 months becomes a yearly
        // interval of 2, while 18 stays 18 for a monthly rule.
        rule.setInterval((int) (((this.interval3 & 0xffffffffL) % 12L & 0xffffffffL) == 0L ? (this.interval3 & 0xffffffffL) / 12L & 0xffffffffL : this.interval3));
        // A day of month of 0 means none is set, so no month day is added.
        if ((this.dayOfMonth & 4294967295L) != 0) {
            rule.getMonthDays().add(Integer.valueOf((int) this.dayOfMonth));
        }
        // Bits 1 through 64 each add one weekday, Sunday through Saturday; for example, a mask of
        // 34 (2 + 32) adds Monday and Friday.
        if ((this.dayOfWeek & 1) > 0) {
            rule.getWeekDays().add(DayOfWeekEntry.SUNDAY);
        }
        if ((this.dayOfWeek & 2) > 0) {
            rule.getWeekDays().add(DayOfWeekEntry.MONDAY);
        }
        if ((this.dayOfWeek & 4) > 0) {
            rule.getWeekDays().add(DayOfWeekEntry.TUESDAY);
        }
        if ((this.dayOfWeek & 8) > 0) {
            rule.getWeekDays().add(DayOfWeekEntry.WEDNESDAY);
        }
        if ((this.dayOfWeek & 16) > 0) {
            rule.getWeekDays().add(DayOfWeekEntry.THURSDAY);
        }
        if ((this.dayOfWeek & 32) > 0) {
            rule.getWeekDays().add(DayOfWeekEntry.FRIDAY);
        }
        if ((this.dayOfWeek & 64) > 0) {
            rule.getWeekDays().add(DayOfWeekEntry.SATURDAY);
        }
        // Month 0 adds nothing; read never sets month, so only setMonth gives it a value.
        if (getMonth() != 0) {
            rule.getMonths().add(Integer.valueOf(getMonth()));
        }
        // Positions 1 to 4 are copied unchanged; any value outside 1 to 5, including 0, adds no
        // set position.
        switch (getPosition()) {
            case 1:
                rule.getSetPositions().add(Integer.valueOf(1));
                break;
            case 2:
                rule.getSetPositions().add(Integer.valueOf(2));
                break;
            case 3:
                rule.getSetPositions().add(Integer.valueOf(3));
                break;
            case 4:
                rule.getSetPositions().add(Integer.valueOf(4));
                break;
            case 5:
                // position 5 stands for the last occurrence
                rule.getSetPositions().add(Integer.valueOf(-1));
                break;
        }
        return rule;
    }
}
