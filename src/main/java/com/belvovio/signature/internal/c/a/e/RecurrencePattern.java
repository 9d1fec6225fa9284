package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.DateTime;

/**
 * Base class for recurrence patterns.
 */
public abstract class RecurrencePattern {
    /**
     * The integer value of the interval at which events recur-For example,
     * an interval of "3" and a type of "Daily" means that the event recurs every third day.
     */
    int interval;
    /**
     * The integer value of the ending for the event recurrence-For example,
     * an ending value of "5" means that an event occurs five times.
     */
    int occurrences;
    protected RecurrencePattern() {
        occurrences = 0;
        DateTime.MIN_VALUE.copyTo(startDate);
        interval = -1;
        firstDayOfWeek = 1;
    }

    /**
     * Initializes a new instance of the RecurrencePattern class with the given number of occurrences.
     *
     * @param occurrences the number of occurrences
     */
    protected RecurrencePattern(int occurrences) {
        this();
        this.occurrences = occurrences;
    }

    /**
     * Gets the integer value of the interval at which events recur-For example,
     * an interval of "3" and a type of "Daily" means that the event recurs every third day.
     *
     * @return the interval
     */
    public final int getInterval() {
        return interval;
    }

    /**
     * Sets the integer value of the interval at which events recur-For example,
     * an interval of "3" and a type of "Daily" means that the event recurs every third day.
     *
     * @param interval the interval
     */
    public final void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Gets the integer value of the ending for the event occurrence-For example,
     * an ending value of "5" means that an event occurs five times.
     *
     * @return the number of occurrences
     */
    public final int getOccurrences() {
        return occurrences;
    }

    /**
     * Sets the integer value of the ending for the event occurrence-For example,
     * an ending value of "5" means that an event occurs five times.
     *
     * @param occurrences the number of occurrences
     */
    public final void setOccurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    DateTime startDate = new DateTime();

    /**
     * Describes series of events start date.
     *
     * @return the start date
     */
    DateTime getStartDate() {
        return startDate;
    }

    void copyStartDate(DateTime input) {
        input.copyTo(startDate);
    }

    /**
     * Gets the first day of the week for recurring events that recur weekly.
     *
     * @return the first day of the week; 1 by default.
     */
    public final int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Sets the first day of the week for recurring events that recur weekly.
     *
     * @param value the first day of the week
     */
    public final void setFirstDayOfWeek(int value) {
        firstDayOfWeek = value;
    }

     int firstDayOfWeek;

    /**
     * Build Yearly RRule
     */
     static CalendarComponent buildYearlyRule(YearlyRecurrencePattern pattern) {
        RecurrenceRuleValue rule = new RecurrenceRuleValue(RecurrenceRuleValue.YEARLY,
                pattern.getOccurrences());
        if (DateTime.notEquals(pattern.getStartDate(), DateTime.MIN_VALUE)) {
            rule.setDate(new DateValue(pattern.getStartDate().getDate(), true));
        }
        // Interval - optional
        if (pattern.getInterval() > -1) {
            rule.setInterval(pattern.getInterval());
        }

        // Month - optional
        if (pattern.getMonth() > -1) {
            rule.getByMonth().addItem(pattern.getMonth());
        }

        // Is this "On *day* (*start offset*) of (*month*)"
        if (pattern.getIntervalValue() > -1) {
            // starting "offset" ordinal, optional if you don't want to restrict
            int start = 0;
            // Ordinal position restriction
            if (pattern.getStartPosition() > -1) {
                start = pattern.getStartPosition() == 5 ? -1 : pattern
                        .getStartPosition();
            }

            switch (pattern.getDayOfWeek()) {
                case 1: // Sunday
                    rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.SUNDAY, start));
                    break;
                case 2: // Monday
                    rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.MONDAY, start));
                    break;
                case 3: // Tuesday
                    rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.TUESDAY, start));
                    break;
                case 4: // Wednesday
                    rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.WEDNESDAY, start));
                    break;
                case 5: // Thursday
                    rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.THURSDAY, start));
                    break;
                case 6: // Friday
                    rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.FRIDAY, start));
                    break;
                case 7: // Saturday
                    rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.SATURDAY, start));
                    break;
                case 8:
                    rule.getByDay().clear();
                    rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                    if (pattern.getStartPosition() > -1) {
                        rule.getBySetPosition().addItem(pattern.getStartPosition() == 5 ? -1 : pattern.getStartPosition());
                    }
                    break;
                case 9:
                    rule.getByDay().clear();
                    rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                    if (pattern.getStartPosition() > -1) {
                        rule.getBySetPosition().addItem(pattern.getStartPosition() == 5 ? -1 : pattern.getStartPosition());
                    }
                    break;
                case 10:
                    rule.getByDay().clear();
                    rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                    if (pattern.getStartPosition() > -1) {
                        rule.getBySetPosition().addItem(pattern.getStartPosition() == 5 ? -1 : pattern.getStartPosition());
                    }
                    break;
            }
        }
        //Obtain day of a month restrictions.
        if (pattern.getStartOffset() > 0 && pattern.getStartOffset() <= 31) {
            // Day of month by offset
            rule.getByMonthDay().addItem(pattern.getStartOffset());
        }

        // Start of week (day)
        rule.setWeekStart(RecurrencePattern.toRecurrenceUnit(pattern.getFirstDayOfWeek()).getDay());
        // Wrap it up in a rule holder
        return new CalendarComponent(rule);
    }

    /**
     * Build Monthly rule
     */
    static CalendarComponent buildMonthlyRule(MonthlyRecurrencePattern pattern) {
        // Frequency
        RecurrenceRuleValue rule = new RecurrenceRuleValue(RecurrenceRuleValue.MONTHLY, pattern.getOccurrences());

        if (DateTime.notEquals(pattern.getStartDate(), DateTime.MIN_VALUE)) {
            rule.setDate(new DateValue(pattern.getStartDate().getDate(),  true));
        }
        // Interval - optional
        if (pattern.getInterval() > -1) {
            rule.setInterval(pattern.getInterval());
        }

        // First day of week is fixed for monthly rules
        pattern.setFirstDayOfWeek(1);       //Set 1 - means Sunday.

        //Obtain day of a month restrictions.
        if (pattern.getStartOffset() > 0 && pattern.getStartOffset() <= 31) {
            // day of month by offset
            rule.getByMonthDay().addItem(pattern.getStartOffset());
        }

        rule.setWeekStart(RecurrencePattern.toRecurrenceUnit(pattern.getFirstDayOfWeek()).getDay());

        CalendarComponent rrule = new CalendarComponent(rule);

        //If interval value not in range, we already built what we need return.
        if (pattern.getIntervalValue() <= -1) {
            return rrule;
        }

        // starting offset day, optional
        int start = 0;

        if (pattern.getStartPosition() > -1) {
            start = pattern.getStartPosition() == 5 ? -1
                    : pattern.getStartPosition();
        }

        // Add day of week restriction
        switch (pattern.getDayOfWeek()) {
            case 1: // Sunday
                rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.SUNDAY, start));
                break;
            case 2: // Monday
                rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.MONDAY, start));
                break;
            case 3: // Tuesday
                rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.TUESDAY, start));
                break;
            case 4: // Wednesday
                rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.WEDNESDAY, start));
                break;
            case 5: // Thursday
                rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.THURSDAY, start));
                break;
            case 6: // Friday
                rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.FRIDAY, start));
                break;
            case 7: // Saturday
                rule.getByDay().addItem(new DayOfWeekEntry(DayOfWeekEntry.SATURDAY, start));
                break;
            case 8:
                rule.getByDay().clear();
                rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                if (pattern.getStartPosition() > -1) {
                    rule.getBySetPosition().addItem(pattern.getStartPosition() == 5 ? -1 : pattern.getStartPosition());
                }
                break;
            case 9:
                rule.getByDay().clear();
                rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                if (pattern.getStartPosition() > -1) {
                    rule.getBySetPosition().addItem(pattern.getStartPosition() == 5 ? -1 : pattern.getStartPosition());
                }
                break;
            case 10:
                rule.getByDay().clear();
                rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                if (pattern.getStartPosition() > -1) {
                    rule.getBySetPosition().addItem(pattern.getStartPosition() == 5 ? -1 : pattern.getStartPosition());
                }
                break;
        }

        return rrule;
    }

    /**
     * Build Daily rule
     */
    static CalendarComponent buildDailyRule(DailyRecurrencePattern pattern) {
        RecurrenceRuleValue rule = new RecurrenceRuleValue(RecurrenceRuleValue.DAILY,
                pattern.getOccurrences());
        rule.setFrequency(RecurrenceRuleValue.DAILY);
        if (DateTime.greaterThan(pattern.getStartDate(), DateTime.MIN_VALUE)) {
            rule.setDate(new DateValue(pattern.getStartDate().getDate(), true));
        }
        if (pattern.getInterval() > -1) {
            rule.setInterval(pattern.getInterval());	// support custom intervals not just every day
        }
        rule.setWeekStart(RecurrencePattern.toRecurrenceUnit(pattern.getFirstDayOfWeek()).getDay());
        // Wrap it up in a rule holder
        return new CalendarComponent(rule);
    }

    /**
     * Build Weekly Pattern
     */
     static CalendarComponent buildWeeklyRule(WeeklyRecurrencePattern pattern) {
        RecurrenceRuleValue rule = new RecurrenceRuleValue(RecurrenceRuleValue.WEEKLY,
                pattern.getOccurrences());

        if (DateTime.notEquals(pattern.getStartDate(), DateTime.MIN_VALUE)) {
            rule.setDate(new DateValue(pattern.getStartDate().getDate(), true));
        }
        // Interval - optional
        if (pattern.getInterval() > -1) {
            rule.setInterval(pattern.getInterval());
        }

        // Day of week repeat

        if (pattern.getWeekDays() != null && pattern.getWeekDays().length > 0) {
            for (int i = 0; i < pattern.getWeekDays().length; i++) {
                switch (pattern.getWeekDays()[i]) {
                    case 1: // Sunday
                        rule.getByDay().addItem(DayOfWeekEntry.SUNDAY);
                        break;
                    case 2: // Monday
                        rule.getByDay().addItem(DayOfWeekEntry.MONDAY);
                        break;
                    case 3: // Tuesday
                        rule.getByDay().addItem(DayOfWeekEntry.TUESDAY);
                        break;
                    case 4: // Wednesday
                        rule.getByDay().addItem(DayOfWeekEntry.WEDNESDAY);
                        break;
                    case 5: // Thursday
                        rule.getByDay().addItem(DayOfWeekEntry.THURSDAY);
                        break;
                    case 6: // Friday
                        rule.getByDay().addItem(DayOfWeekEntry.FRIDAY);
                        break;
                    case 7: // Saturday
                        rule.getByDay().addItem(DayOfWeekEntry.SATURDAY);
                        break;
                    case 8:
                        rule.getByDay().clear();
                        rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                        break;
                    case 9:
                        rule.getByDay().clear();
                        rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                        break;
                    case 10:
                        rule.getByDay().clear();
                        rule.getByDay().addItem(new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0));
                        break;
                }
            }
        }
        // Start of week (day)
        rule.setWeekStart(RecurrencePattern.toRecurrenceUnit(pattern.getFirstDayOfWeek()).getDay());
        // Wrap it up in a rule holder
        return new CalendarComponent(rule);
    }

    /**
     * Translates between the firstDayOfWeek property and RRULE wkst
     * values
     */
    private static DayOfWeekEntry toRecurrenceUnit(int firstDayOfWeek) {
        switch (firstDayOfWeek) {
            case 1: // Sunday
                return DayOfWeekEntry.SUNDAY;
            case 2: // Monday
                return DayOfWeekEntry.MONDAY;
            case 3: // Tuesday
                return DayOfWeekEntry.TUESDAY;
            case 4: // Wednesday
                return DayOfWeekEntry.WEDNESDAY;
            case 5: // Thursday
                return DayOfWeekEntry.THURSDAY;
            case 6: // Friday
                return DayOfWeekEntry.FRIDAY;
            case 7: // Saturday
                return DayOfWeekEntry.SATURDAY;
            case 8:
                return new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0);
            case 9:
                return new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0);
            case 10:
                return new DayOfWeekEntry(ResourceStrings.decode(new byte[]{}), 0);
        }
        return null;
    }

    @Override
    public String toString() {
        return RecurrencePatternConverter.convert(this).getRule().toString();
    }
}
