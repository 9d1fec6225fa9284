/*
 * Represents a repeating-date rule as a frequency code, interval, week start, end condition and
 * nine BY value lists. parse splits a rule string into name=value parts and fills those fields;
 * getDates then expands them into sorted occurrence dates. getDates first copies its window
 * arguments into shared fields. It then steps period by period with an iterate method, expands
 * each period through a chain of expand methods, keeps set positions, and filters with the match
 * methods. getRuleString builds a readable description from the same fields. equals and hashCode
 * cover every field.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.lang.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.lang.ValueConverter;
import com.belvovio.signature.internal.c.a.e.internal.lang.Weekday;
import com.belvovio.signature.internal.c.a.e.internal.lang.IntFormatter;
import com.belvovio.signature.internal.c.a.e.internal.lang.ObjectEquality;
import com.belvovio.signature.internal.c.a.e.internal.runtime.FormatLookup;
import com.belvovio.signature.internal.c.a.e.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.globalization.Culture;
import com.belvovio.signature.internal.c.a.e.internal.globalization.CalendarCore;
import com.belvovio.signature.internal.c.a.e.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.e.system.TimeSpan;
import com.belvovio.signature.internal.c.a.e.system.collections.ArrayList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.FormatException;

/**
 * Setters check only single values, so rules that span several fields are enforced later, when
 * getDates runs. The window fields written by getDates are read by every iterate, expand and match
 * helper, so those helpers only give meaningful answers during a getDates call.
 */
public class RecurrenceRule {
    /**
     * The text is rebuilt on each call from the current field values, so it reflects any setter
     * changes made after parsing.
     */
    public final String getRuleString() {
        return buildRuleString();
    }

    /**
     * Holds a weekday index as returned by parseWeekStart (0 to 6). The default of 1 is also what
     * parseWeekStart gives when the rule has no week-start part. The value feeds week-of-year,
     * start-of-week and weekday-offset calculations.
     */
    private int weekStart = 1;

    public final int getWeekStart() {
        return weekStart;
    }

    public final void setWeekStart(int value) {
        weekStart = value;
    }

    // 1 = secondly, 2 = minutely, 3 = hourly, 4 = daily, 5 = weekly, 6 = monthly, 7 = yearly
    private int frequency = 4;

    public final int getFrequency() {
        return frequency;
    }

    /**
     * The value is not range-checked. Any value outside 1 to 7 makes matchesFrequency fall back to
     * matchesAll and alignToInterval return the series start. The iterate switches in getDates
     * then do nothing, and frequencyName returns an empty string.
     */
    public final void setFrequency(int value) {
        frequency = value;
    }

    /**
     * Number of frequency units between periods. The iterate methods use it as their step and
     * alignToInterval uses it as its rounding unit.
     */
    private int interval = 1;

    public final int getInterval() {
        return interval;
    }

    public final void setInterval(int value) {
        // Zero and negative values throw and leave the previous interval in place.
        if (value > 0) {
            interval = value;
        } else {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }
    }

    // 0 = no end, 1 = until a date, 2 = after a count
    private int endType;

    public final int getEndType() {
        return endType;
    }

    /**
     * Not validated. isInRange treats every value other than 0, 1 and 2 as if the end were already
     * reached, so getDates then yields no dates.
     */
    public final void setEndType(int value) {
        endType = value;
    }

    /**
     * Occurrence limit used when end type is 2. getDates runs its count-limited pass only when
     * this is non-zero.
     */
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        // A valid count also switches the end type to 2. A later setEndType or copyStartDateTo
        // call overrides that end type without clearing the count. Zero or negative values throw
        // and change neither field.
        if (value > 0) {
            this.count = value;
            setEndType(2);
        } else {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }
    }

    /**
     * isInRange reads this as the last allowed occurrence when end type is 1, and buildRuleString
     * prints it in the end clause. It begins at the minimum DateTime, and parsing fills it from
     * the rule's until part.
     */
    private DateTime startDate = DateTime.MIN_VALUE.cloneValue();

    DateTime getStartDate() {
        return startDate;
    }

    void copyStartDateTo(DateTime result) {
        // copyTo writes the argument into this field, so the parameter is the source value. The
        // end type is switched to 1 so isInRange starts using this date as the limit.
        result.copyTo(this.startDate);
        setEndType(1);
    }

    /**
     * Each BY list is created on first use by its getter with fixed bounds. All code here reads
     * the lists through the getters, so none is null when used. The third constructor argument is
     * true only for set position, month day, year day and week number, the lists whose matching
     * code also handles values counted from the end.
     */
    private ByNumberCollection bySecond;

    public final ByNumberCollection getBySecond() {
        if (bySecond == null) {
            bySecond = new ByNumberCollection(0, 59, false);
        }
        return bySecond;
    }

    private ByNumberCollection byMinute;

    public final ByNumberCollection getByMinute() {
        if (byMinute == null) {
            byMinute = new ByNumberCollection(0, 59, false);
        }
        return byMinute;
    }

    private ByNumberCollection byHour;

    public final ByNumberCollection getByHour() {
        if (byHour == null) {
            byHour = new ByNumberCollection(0, 23, false);
        }
        return byHour;
    }

    private ByNumberCollection byMonth;

    public final ByNumberCollection getByMonth() {
        if (byMonth == null) {
            byMonth = new ByNumberCollection(1, 12, false);
        }
        return byMonth;
    }

    private ByDayCollection byDay;

    /**
     * Items pair an ordinal with a weekday. getDates rejects a non-zero ordinal unless the
     * frequency is monthly (6) or yearly (7).
     */
    public final ByDayCollection getByDay() {
        if (byDay == null) {
            byDay = new ByDayCollection();
        }
        return byDay;
    }

    private ByNumberCollection bySetPosition;

    /**
     * These values select positions within one period's sorted candidates in applySetPositions;
     * they are not dates themselves.
     */
    public final ByNumberCollection getBySetPosition() {
        if (bySetPosition == null) {
            bySetPosition = new ByNumberCollection(1, 366, true);
        }
        return bySetPosition;
    }

    private ByNumberCollection byMonthDay;

    /**
     * matchesMonthDay also accepts a negative value counting back from the month's last day.
     * expandMonthDays turns each value into a day through resolveIndex.
     */
    public final ByNumberCollection getByMonthDay() {
        if (byMonthDay == null) {
            byMonthDay = new ByNumberCollection(1, 31, true);
        }
        return byMonthDay;
    }

    private ByNumberCollection byYearDay;

    /**
     * As with month days, matchesYearDay accepts negative values counted back from the year's last
     * day, and expandByYearDay resolves values through resolveIndex.
     */
    public final ByNumberCollection getByYearDay() {
        if (byYearDay == null) {
            byYearDay = new ByNumberCollection(1, 366, true);
        }
        return byYearDay;
    }

    private ByNumberCollection byWeekNo;

    /**
     * getDates throws if this list is non-empty and the frequency is not yearly (7).
     */
    public final ByNumberCollection getByWeekNo() {
        if (byWeekNo == null) {
            byWeekNo = new ByNumberCollection(1, 53, true);
        }
        return byWeekNo;
    }

    /**
     * windowStart is the series start that iteration and addCandidate's lower bound use. windowEnd
     * is the lower bound of returned dates in inWindow. untilLimit is the upper bound in both
     * inWindow and isInRange. getDates overwrites all three at the start of each call.
     */
    private DateTime windowStart = new DateTime();
    private DateTime windowEnd = new DateTime();
    private DateTime untilLimit = new DateTime();

    /**
     * The windowStart argument is the series start. Results are limited to dates from windowEnd to
     * until, inclusive. max is the size check each iterate loop makes before starting another
     * period, so a result can hold more than max dates. Any BY-list combination that the rule
     * forbids throws before any field is changed.
     */
    final DateCollection getDates(DateTime windowStart, DateTime windowEnd, DateTime until, int max) {
        // Week-number lists are expanded only by expandMonths, which only the yearly iteration
        // reaches.
        if (getByWeekNo().size() > 0 && getFrequency() != 7) {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }
        // Set positions pick from the candidates produced by other BY lists. A rule with set
        // positions and no other BY list is rejected.
        if (getBySetPosition().size() > 0 && getByMinute().size() == 0 && getBySecond().size() == 0 &&
            getByHour().size() == 0 && getByDay().size() == 0 && getByMonthDay().size() == 0 &&
            getByWeekNo().size() == 0 && getByMonth().size() == 0 && getByYearDay().size() == 0) {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }
        // Only matchesDay computes weekday ordinals, and it does so only for monthly and yearly
        // frequency. Under any other frequency an ordinal could never match, so it is rejected
        // here.
        if (getFrequency() != 7 && getFrequency() != 6) {
            for (ByDay item : getByDay()) {
                if (item.getOrdinal() != 0) {
                    throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
                }
            }
        }

        // These copies must happen before any helper call, because every helper reads the fields
        // rather than the arguments.
        windowStart.copyTo(this.windowStart);
        windowEnd.copyTo(this.windowEnd);
        until.copyTo(this.untilLimit);

        // Wrapped in a one-element array so every helper adds to the same collection that the
        // caller reads back through index 0.
        DateCollection[] candidates = {new DateCollection()};

        // Seeding runs only if the end is not already reached at the series start with zero dates
        // found. While seeding, this.windowStart is cut to midnight, which lets addCandidate's
        // lower bound admit earlier times on the start day. The finally block restores the full
        // value even if seeding throws.
        if (!isInRange(this.windowStart.cloneValue(), candidates[0].size())) {
            windowStart.getDate().copyTo(this.windowStart);
            try {
                // Seeded dates are kept only from the later of window end and series start onward.
                DateTime bound = (DateTime.isGreaterThan(windowEnd, windowStart) ? windowEnd : windowStart).cloneValue();

                // For weekly or monthly rules with weekdays, the first periods are expanded from
                // the series start. With max 1, the loop keeps adding whole periods until more
                // than one date is held or the end is reached.
                if ((getFrequency() == 5 || getFrequency() == 6) &&
                    getByDay().size() > 0) {
                    DateCollection[] monthLevelCandidates = {new DateCollection()};
                    if (getFrequency() == 5) {
                        iterateWeeks(monthLevelCandidates, windowStart.cloneValue(), 1);
                    } else {
                        iterateMonths(monthLevelCandidates, windowStart.cloneValue(), 1);
                    }
                    for (DateTime iterationDate : monthLevelCandidates[0]) {
                        if (DateTime.isLessThanOrEqual(bound, iterationDate)) {
                            candidates[0].addItem(iterationDate.cloneValue());
                        }
                    }
                } else if (getFrequency() == 7 &&
                    getByMonthDay().size() > 0) {
                    DateCollection[] yearlyMonthDayCandidates = {new DateCollection()};
                    iterateYears(yearlyMonthDayCandidates, windowStart.cloneValue(), 1);
                    for (DateTime iterationDate : yearlyMonthDayCandidates[0]) {
                        if (DateTime.isLessThanOrEqual(bound, iterationDate)) {
                            candidates[0].addItem(iterationDate.cloneValue());
                        }
                    }
                } else {
                    // In every other case the series start itself becomes the first candidate,
                    // without being matched against the BY lists.
                    candidates[0].addItem(windowStart.cloneValue());
                }
            }
            finally {
                windowStart.copyTo(this.windowStart);
            }
        }

        // Iteration for the window begins at the later of series start and window end, so periods
        // before the window are skipped.
        DateTime startDate = (DateTime.isGreaterThan(this.windowStart, this.windowEnd) ? this.windowStart : this.windowEnd).cloneValue();
        // An interval of 1 makes every period valid, so alignment is needed only above 1. Example:
        // daily, interval 3, window end 10 days after the series start. Rounding 10 down to a
        // multiple of 3 gives 9, so iteration starts 9 days after the series start.
        if (this.getInterval() > 1) {
            alignToInterval(startDate.cloneValue()).copyTo(startDate);
        }

        // Keep the time of day of the rule start on the aligned start.
        if (TimeSpan.notEquals(this.windowStart.getTimeOfDay(), startDate.getTimeOfDay())) {
            startDate.getDate().add(windowStart.getTimeOfDay().cloneValue()).copyTo(startDate);
        }

        // A non-zero count means every occurrence from the series start is counted, including
        // those before the window.
        if (this.getCount() != 0) {
            // Count-limited rules are expanded from the rule start so the count is honoured.
            switch (this.getFrequency()) {
                case 1: {
                    DateCollection[] adjustedResults = { candidates[0] };
                    iterateSeconds(adjustedResults, this.windowStart.cloneValue(), this.getCount());
                    candidates[0] = adjustedResults[0];
                    break;
                }
                case 2: {
                    DateCollection[] adjustedResults = { candidates[0] };
                    iterateMinutes(adjustedResults, this.windowStart.cloneValue(), this.getCount());
                    candidates[0] = adjustedResults[0];
                    break;
                }
                case 3: {
                    DateCollection[] adjustedResults = { candidates[0] };
                    iterateHours(adjustedResults, this.windowStart.cloneValue(), this.getCount());
                    candidates[0] = adjustedResults[0];
                    break;
                }
                case 4: {
                    DateCollection[] adjustedResults = { candidates[0] };
                    iterateDays(adjustedResults, this.windowStart.cloneValue(), this.getCount());
                    candidates[0] = adjustedResults[0];
                    break;
                }
                case 5: {
                    DateCollection[] adjustedResults = { candidates[0] };
                    iterateWeeks(adjustedResults, this.windowStart.cloneValue(), this.getCount());
                    candidates[0] = adjustedResults[0];
                    break;
                }
                case 6: {
                    DateCollection[] adjustedResults = { candidates[0] };
                    iterateMonths(adjustedResults, this.windowStart.cloneValue(), this.getCount());
                    candidates[0] = adjustedResults[0];
                    break;
                }
                case 7: {
                    DateCollection[] adjustedResults = { candidates[0] };
                    iterateYears(adjustedResults, this.windowStart.cloneValue(), this.getCount());
                    candidates[0] = adjustedResults[0];
                    break;
                }

                default: break;
            }

            // Sorting puts the latest generated occurrence last for the check below.
            candidates[0].sort();

            if (candidates[0].size() > 0) {
                // Example: a count of 5 whose fifth occurrence still falls before windowEnd leaves
                // nothing inside the window, so an empty collection is returned at once.
                if (DateTime.isLessThan(candidates[0].get_Item(candidates[0].size() - 1), this.windowEnd)) {
                    return new DateCollection();
                }
            }
        }

        // Second pass, from the aligned start. addCandidate skips duplicates already held. When
        // end type is 2 and count dates are already held, isInRange reports the end before the
        // first period, so this pass adds nothing.
        switch (this.getFrequency()) {
            case 1: {
                DateCollection[] adjustedResults = { candidates[0] };
                iterateSeconds(adjustedResults, startDate.cloneValue(), max);
                candidates[0] = adjustedResults[0];
                break;
            }
            case 2: {
                DateCollection[] adjustedResults = { candidates[0] };
                iterateMinutes(adjustedResults, startDate.cloneValue(), max);
                candidates[0] = adjustedResults[0];
                break;
            }
            case 3: {
                DateCollection[] adjustedResults = { candidates[0] };
                iterateHours(adjustedResults, startDate.cloneValue(), max);
                candidates[0] = adjustedResults[0];
                break;
            }
            case 4: {
                DateCollection[] adjustedResults = { candidates[0] };
                iterateDays(adjustedResults, startDate.cloneValue(), max);
                candidates[0] = adjustedResults[0];
                break;
            }
            case 5: {
                DateCollection[] adjustedResults = { candidates[0] };
                iterateWeeks(adjustedResults, startDate.cloneValue(), max);
                candidates[0] = adjustedResults[0];
                break;
            }
            case 6: {
                DateCollection[] adjustedResults = { candidates[0] };
                iterateMonths(adjustedResults, startDate.cloneValue(), max);
                candidates[0] = adjustedResults[0];
                break;
            }
            case 7: {
                DateCollection[] adjustedResults = { candidates[0] };
                iterateYears(adjustedResults, startDate.cloneValue(), max);
                candidates[0] = adjustedResults[0];
                break;
            }

            default: break;
        }

        // inWindow removes seeded and count-pass dates that fall before windowEnd or after until.
        DateCollection finalValues = new DateCollection();
        for (DateTime candidate : candidates[0]) {
            if (this.inWindow(candidate.cloneValue())) {
                finalValues.addItem(candidate.cloneValue());
            }
        }

        // The expansion order depends on the BY-list order, so the result is sorted before it is
        // returned.
        finalValues.sort();
        return finalValues;
    }

    /**
     * Part names that validatePart accepts.
     */
    private static final List<String> validParts = new List<String>(
        Array.toGenericList(
           new String[]{}));

    /**
     * Maps names to indices. By the switches below, indices 0 to 6 are frequency names, 7 to 13
     * weekday names and 14 to 22 BY part names.
     */
    private static final FormatLookup partLookup = new FormatLookup(
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}), "", "",
        "",
        "",
        "",
        "",
        "",
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}));

    /**
     * Sets count, limit date and end type from the rule's count and until parts.
     */
    private void applyEndRule(String[] parts) {
        String countString = ArrayHelper.findPartValue(parts, StringDecoder.decode(new byte[]{}));
        String untilString = ArrayHelper.findPartValue(parts, StringDecoder.decode(new byte[]{}));

        // A rule may end by count or by date, not both.
        if (untilString != null && countString != null) {
            throw new AsposeException(StringDecoder.decode(new byte[]{}));
        }

        // setCount throws for a count of zero or below.
        if (countString != null) {
            this.setCount(ValueConverter.toInt32(countString));
            this.setEndType(2);
        }
        else if (untilString != null) {
            // The until text is edited by replace, then parsed, and stored through
            // copyStartDateTo, which also sets end type 1.
            this.copyStartDateTo(ArrayHelper.parseDateTime(StringHelper.replace(untilString, "", "")).cloneValue());
            this.setEndType(1);
        }
        else {
            // With neither part present the rule never ends; count and limit date keep whatever
            // values they held.
            this.setEndType(0);
        }
    }

    /**
     * Lookup indices 0 to 6 map to frequency codes 1 to 7 by adding one. Any other index throws
     * with the offending text quoted.
     */
    private int parseFrequency(String[] parts) {
        String freqString = ArrayHelper.findPartValue(parts, StringDecoder.decode(new byte[]{}));
        switch (partLookup.getIndex(freqString)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;

            default:
                throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), freqString, "'"}));
        }
    }

    /**
     * Also used by parseByPart to read the two-character weekday suffix of a day value. Lookup
     * indices 7 to 13 map to weekday indices 0 to 6. Null or empty text gives the default of 1.
     */
    private int parseWeekStart(String weekString) {
        if (StringHelper.isNullOrEmpty(weekString)) {
            return 1;
        }
        // Any text not found at indices 7 to 13 throws, quoting the text.
        switch (partLookup.getIndex(weekString)) {
            case 7:
                return 0;
            case 8:
                return 1;
            case 9:
                return 2;
            case 10:
                return 3;
            case 11:
                return 4;
            case 12:
                return 5;
            case 13:
                return 6;

            default:
                throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), weekString, "'"}));
        }
    }

    /**
     * The end rule is applied before the other parts, and setCount or setInterval can throw
     * partway through. A missing interval part means 1. BY values are appended to the lists, so
     * this is meant for a fresh rule as created by parse.
     */
    private void parseRuleString(String ruleString) {
        String[] parts = splitRule(ruleString);
        this.applyEndRule(parts);

        this.setFrequency(parseFrequency(parts));

        String intervalRule = ArrayHelper.findPartValue(parts, StringDecoder.decode(new byte[]{}));
        this.setInterval((intervalRule == null) ? 1 : ValueConverter.toInt32(intervalRule));

        this.setWeekStart(parseWeekStart(ArrayHelper.findPartValue(parts, StringDecoder.decode(new byte[]{}))));

        // Each call handles one BY part; parseByPart does nothing if the rule lacks that part.
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
        parseByPart(parts, StringDecoder.decode(new byte[]{}));
    }

    /**
     * The rule must contain exactly one colon with non-blank text after it. That text is split on
     * semicolons, and each piece must pass validatePart before any field is set.
     */
    private String[] splitRule(String rule) {
        if (StringHelper.indexOf(rule, ":", (short) 4) <= -1) {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }
        String[] parts = StringHelper.split(rule, ':');
        // A second colon makes the split produce more than two pieces, which is rejected just like
        // an empty body.
        if (parts.length != 2 || "".equals(StringHelper.trim(parts[1]))) {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }

        String[] ruleParts = StringHelper.split(parts[1], ';');
        for (String r : ruleParts) {
            validatePart(r);
        }

        return ruleParts;
    }

    /**
     * Each part must be exactly one name=value pair with a non-empty value and a name listed in
     * validParts. Otherwise an exception is thrown, naming the part where that applies.
     */
    private static void validatePart(String part) {
        String[] parts = StringHelper.split(part, '=');
        if (parts.length != 2) {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }

        if ("".equals(parts[1])) {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{}));
        }
        if (!validParts.containsItem(parts[0])) {
            throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), StringHelper.split(part, '=')[0], "'"}));
        }
    }

    /**
     * Parses the comma-separated values of one BY part and adds each to the list chosen by the
     * name's lookup index. A value that fails to parse throws with the whole name=value text. A
     * value the list rejects throws with the list's message plus the failing value.
     */
    private void parseByPart(String[] parts, String name) {
        String part = ArrayHelper.findPartValue(parts, name);
        if (part == null) {
            return;
        }

        for (String value : StringHelper.split(part, ',')) {
            int number;
            try {
                // For one part name, the last two characters of each value are removed and the
                // prefix is parsed. An empty prefix becomes 0, so a value of exactly two
                // characters yields 0.
                if (!StringDecoder.decode(new byte[]{}).equals(name)) {
                    number = ValueConverter.toInt32(value);
                }
                else {
                    number = ValueConverter.toInt32("".equals(StringHelper.remove(value, value.length() - 2, 2)) ? "0" :
                              StringHelper.remove(value, value.length() - 2, 2));
                }
            }
            catch (FormatException ex) {
                throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), name, "=", part, "'"}));
            }

            // Built before the add so it can be quoted if the add or the weekday parse fails.
            String info = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), name, StringDecoder.decode(new byte[]{}), value, "'"});

            try {
                switch (partLookup.getIndex(name)) {
                    case 14:
                        getBySecond().add(number);
                        break;

                    case 15:
                        getByMinute().add(number);
                        break;

                    case 16:
                        getByHour().add(number);
                        break;

                    case 17:
                        getByMonth().add(number);
                        break;

                    case 18:
                        getBySetPosition().add(number);
                        break;

                    case 19:
                        getByMonthDay().add(number);
                        break;

                    case 20:
                        getByYearDay().add(number);
                        break;

                    case 21:
                        getByWeekNo().add(number);
                        break;

                    case 22:
                        // The parsed number is the ordinal. The last two characters of the value
                        // are read as a weekday through parseWeekStart.
                        getByDay().addByDay(new ByDay(number, parseWeekStart(StringHelper.substring(value, value.length() - 2))));
                        break;

                    default:
                        break;
                }
            }
            catch (RuntimeException e) {
                throw new AsposeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{e.getMessage(), info}));
            }
        }
    }

    /**
     * With set positions, candidates are checked only against the BY lists and for duplicates. The
     * end, window and series-start checks are then made in applySetPositions after positions are
     * picked. Without set positions, the candidate must also be at or after the series start and
     * before the end.
     */
    private void addCandidate(DateCollection[] candidates, DateTime candidateValue) {
        if (getBySetPosition().size() > 0) {
            if (this.matchesAll(candidateValue.cloneValue()) && !candidates[0].containsItem(candidateValue.cloneValue())) {
                candidates[0].addItem(candidateValue.cloneValue());
            }
        } else if (DateTime.isGreaterThanOrEqual(candidateValue, this.windowStart) &&
                   !isInRange(candidateValue.cloneValue(), candidates[0].size()) &&
                   this.matchesAll(candidateValue.cloneValue()) &&
                   !candidates[0].containsItem(candidateValue.cloneValue())) {
            candidates[0].addItem(candidateValue.cloneValue());
        }
    }

    private void addCandidateIfValid(DateCollection[] adjustedResults,
                                     DateTime candidateValue)
    {
        // With set positions the end check is skipped here for the same reason as in addCandidate.
        // Only the lists that the current frequency's iteration does not expand are checked.
        if ((!this.isInRange(candidateValue.cloneValue(), adjustedResults[0].size()) || this.getBySetPosition().size() > 0) &&
            this.matchesFrequency(candidateValue.cloneValue()) &&
            !adjustedResults[0].containsItem(candidateValue.cloneValue())) {
            adjustedResults[0].addItem(candidateValue.cloneValue());
        }
    }

    /**
     * Each frequency checks only the BY lists that its iterate and expand chain does not produce
     * dates from. Example: weekly skips the weekday and time lists because expandWeekdays and
     * expandHours generate them. An empty list always passes.
     */
    private boolean matchesFrequency(DateTime candidate) {
        switch (this.getFrequency()) {
            case 1:
                return this.matchesAll(candidate.cloneValue());
            case 2:
                return this.matchesMonth(candidate.cloneValue()) &&
                       this.matchesWeekNo(candidate.cloneValue()) &&
                       this.matchesYearDay(candidate.cloneValue()) &&
                       this.matchesMonthDay(candidate.cloneValue()) &&
                       this.matchesDay(candidate.cloneValue()) &&
                       this.matchesHour(candidate.cloneValue()) &&
                       this.matchesMinute(candidate.cloneValue());
            case 3:
                return this.matchesMonth(candidate.cloneValue()) &&
                       this.matchesWeekNo(candidate.cloneValue()) &&
                       this.matchesYearDay(candidate.cloneValue()) &&
                       this.matchesMonthDay(candidate.cloneValue()) &&
                       this.matchesDay(candidate.cloneValue()) &&
                       this.matchesHour(candidate.cloneValue());
            case 4:
                return this.matchesMonth(candidate.cloneValue()) &&
                       this.matchesWeekNo(candidate.cloneValue()) &&
                       this.matchesYearDay(candidate.cloneValue()) &&
                       this.matchesMonthDay(candidate.cloneValue()) &&
                       this.matchesDay(candidate.cloneValue());
            case 5:
                return this.matchesMonth(candidate.cloneValue()) &&
                       this.matchesWeekNo(candidate.cloneValue()) &&
                       this.matchesYearDay(candidate.cloneValue()) &&
                       this.matchesMonthDay(candidate.cloneValue());
            case 6:
                return this.matchesMonth(candidate.cloneValue()) &&
                       this.matchesWeekNo(candidate.cloneValue()) &&
                       this.matchesYearDay(candidate.cloneValue());
            case 7:
                return this.matchesWeekNo(candidate.cloneValue());

            default:
                return this.matchesAll(candidate.cloneValue());
        }
    }

    /**
     * Rounds the distance from the series start down to a whole number of intervals in the
     * frequency's unit and adds it back to the series start. When that distance is zero the series
     * start is returned directly.
     */
    private DateTime alignToInterval(DateTime startDate) {
        switch (this.getFrequency()) {
            case 1: {
                // Example: a seconds part of 25 with interval 10 gives 25 / 10 * 10 = 20, so the
                // result is 20 seconds after the series start.
                int interval = (startDate.subtract(windowStart.cloneValue()).getSeconds() / getInterval()) * getInterval();

                if (interval == 0) {
                    return windowStart;
                }
                return windowStart.addSeconds(interval);
            }

            case 2: {
                int interval = (startDate.subtract(windowStart.cloneValue()).getMinutes() / getInterval()) * getInterval();

                if (interval == 0) {
                    return windowStart;
                }
                return windowStart.addMinutes(interval);
            }

            case 3: {
                int interval = (startDate.subtract(windowStart.cloneValue()).getHours() / getInterval()) * getInterval();

                if (interval == 0) {
                    return windowStart;
                }
                return windowStart.addHours(interval);
            }

            case 4: {
                int interval = (startDate.subtract(windowStart.cloneValue()).getDays() / getInterval()) * getInterval();

                if (interval == 0) {
                    return windowStart;
                }

                return windowStart.addDays(interval);
            }

            case 5: {
                CalendarCore calendar = Culture.getCurrentCulture().getCalendar();
                // Total days are converted to whole weeks and then to a multiple of the interval.
                // Example: 20 days with interval 2 gives 20 / 7 = 2 weeks, then 2 / 2 * 2 = 2, so
                // two weeks are added. The local named days holds a week count and is passed to
                // addWeeks.
                int days = TypeCast.toInt32(Double.valueOf(startDate.subtract(windowStart.cloneValue()).getTotalDays()), 14) / 7 / getInterval() * getInterval();

                if (days == 0) {
                    return windowStart;
                }

                return calendar.addWeeks(windowStart.cloneValue(), days);
            }

            case 6: {
                // Example: starts 14 months apart with interval 4 give 14 / 4 * 4 = 12 months.
                int months = (((startDate.getYear() - windowStart.getYear()) * 12 + startDate.getMonth() - windowStart.getMonth()) / getInterval()) * getInterval();

                if (months == 0) {
                    return windowStart;
                }

                return windowStart.addMonths(months);
            }

            case 7: {
                // Example: 7 years apart with interval 3 gives 6 years.
                int years = ((startDate.getYear() - windowStart.getYear()) / getInterval()) * getInterval();

                if (years == 0) {
                    return windowStart;
                }

                return windowStart.addYears(years);
            }

            default:
                return windowStart;
        }
    }

    /**
     * Each step is tested directly by addCandidate. Because addCandidate adds at most one date per
     * step and the loop runs while the size is at most max, a max of 3 stops once 4 dates are
     * held.
     */
    private void iterateSeconds(DateCollection[] adjustedResults, DateTime cur, int max) {
        while (!isInRange(cur.cloneValue(), adjustedResults[0].size()) && adjustedResults[0].size() <= max) {
            addCandidate(adjustedResults, cur.cloneValue());
            cur.addSeconds(this.getInterval()).copyTo(cur);
        }
    }

    /**
     * On the first pass the end test uses the start of the series-start minute, so a series start
     * partway through a minute is not treated as past the end.
     */
    private void iterateMinutes(DateCollection[] adjustedResults, DateTime cur, int max) {
        while (!isInRange(((DateTime.areEqual(windowStart, cur)) ?
            new DateTime(cur.getYear(), cur.getMonth(), cur.getDay(), cur.getHour(), cur.getMinute(), 0) :
            cur).cloneValue(), adjustedResults[0].size()) &&
               adjustedResults[0].size() <= max) {

            // A fresh holding list per period keeps set positions counted within this minute only.
            DateCollection[] expanded = {new DateCollection()};
            expandSeconds(expanded, cur.cloneValue());
            applySetPositions(adjustedResults, expanded);
            cur.addMinutes(this.getInterval()).copyTo(cur);
        }
    }

    /**
     * Same loop as iterateMinutes; the first pass tests the start of the hour, and each hour
     * expands its minutes and seconds.
     */
    private void iterateHours(DateCollection[] adjustedResults, DateTime cur, int max) {
        while (!isInRange(((DateTime.areEqual(windowStart, cur)) ? 
            new DateTime(cur.getYear(), cur.getMonth(), cur.getDay(), cur.getHour(), 0, 0) :
            cur).cloneValue(), adjustedResults[0].size()) &&
               adjustedResults[0].size() <= max) {

            DateCollection[] expanded = {new DateCollection()};
            expandMinutes(expanded, cur.cloneValue());
            applySetPositions(adjustedResults, expanded);
            cur.addHours(this.getInterval()).copyTo(cur);
        }
    }

    /**
     * The first pass tests midnight of the start day. Each day expands through its hours, minutes
     * and seconds.
     */
    private void iterateDays(DateCollection[] adjustedResults, DateTime cur, int max) {
        while (!isInRange(((DateTime.areEqual(windowStart, cur)) ? 
            new DateTime(cur.getYear(), cur.getMonth(), cur.getDay(), 0, 0, 0) : 
            cur).cloneValue(), adjustedResults[0].size()) &&
               adjustedResults[0].size() <= max) {

            DateCollection[] expanded = {new DateCollection()};
            expandHours(expanded, cur.cloneValue());
            applySetPositions(adjustedResults, expanded);
            cur.addDays(this.getInterval()).copyTo(cur);
        }
    }

    /**
     * The first pass tests the start of the week given weekStart. Steps use the current culture's
     * calendar to add weeks.
     */
    private void iterateWeeks(DateCollection[] adjustedResults, DateTime cur, int max) {
        CalendarCore calendar = Culture.getCurrentCulture().getCalendar();
        while (!isInRange(((DateTime.areEqual(windowStart, cur)) ?
            DateHelper.getStartOfWeek(cur.cloneValue(), this.getWeekStart()) :
            cur).cloneValue(), adjustedResults[0].size()) &&
               adjustedResults[0].size() <= max) {

            DateCollection[] expanded = {new DateCollection()};
            this.expandWeekdays(expanded, cur.cloneValue());
            applySetPositions(adjustedResults, expanded);
            calendar.addWeeks(cur.cloneValue(), this.getInterval()).copyTo(cur);
        }
    }

    /**
     * The first pass tests the first of the start month. Each month is expanded through
     * expandDays.
     */
    private void iterateMonths(DateCollection[] adjustedResults, DateTime cur, int max) {
        while (!isInRange(((DateTime.areEqual(windowStart, cur)) ? 
            new DateTime(cur.getYear(), cur.getMonth(), 1, 0, 0, 0) : 
            cur).cloneValue(), adjustedResults[0].size()) &&
               adjustedResults[0].size() <= max) {

            DateCollection[] expanded = {new DateCollection()};
            this.expandDays(expanded, cur.cloneValue());
            applySetPositions(adjustedResults, expanded);

            int frequencyMonths = 0;
            // When no day or time list fixes the day, months whose result lands on a different day
            // of month than the series start are skipped. Example: a start on day 31 with interval
            // 1 moves on to the next month that gives day 31.
            while (
                cur.addMonths(this.getInterval() + frequencyMonths).getDay() != windowStart.getDay()
                && this.getByMonthDay().size() == 0
                && this.getByDay().size() == 0
                && this.getByHour().size() == 0
                && this.getByMinute().size() == 0
                && this.getBySecond().size() == 0) {
                ++frequencyMonths;
            }

            cur.addMonths(this.getInterval() + frequencyMonths).copyTo(cur);
        }
    }

    /**
     * The first pass tests the first of January of the start year. Each year is expanded through
     * expandMonths.
     */
    private void iterateYears(DateCollection[] adjustedResults, DateTime cur, int max) {
        while (!isInRange(((DateTime.areEqual(windowStart, cur)) ?
            new DateTime(cur.getYear(), 1, 1, 0, 0, 0) :
            cur).cloneValue(), adjustedResults[0].size()) &&
               adjustedResults[0].size() <= max) {

            DateCollection[] expanded = {new DateCollection()};
            expandMonths(expanded, cur.cloneValue());
            applySetPositions(adjustedResults, expanded);
            cur.addYears(this.getInterval()).copyTo(cur);
        }
    }

    /**
     * Returns true once iteration must stop. With end type 2 that is when datesFound reaches
     * count; with type 1, when the date is after the limit date; with type 0, never from the end
     * rule itself. A date after untilLimit stops every type. Example: type 2, count 3, three dates
     * found gives true.
     */
    private boolean isInRange(DateTime date, int datesFound) {
        return ((this.getEndType() != 2 || datesFound >= this.getCount()) &&
                (this.getEndType() != 1 || !DateTime.isLessThanOrEqual(date, this.getStartDate())) &&
                this.getEndType() != 0) || DateTime.isGreaterThan(date, this.untilLimit);
    }

    /**
     * Both bounds are inclusive: windowEnd is the lower one and untilLimit the upper one.
     */
    private boolean inWindow(DateTime candidate) {
        return DateTime.isGreaterThanOrEqual(candidate, this.windowEnd) && DateTime.isLessThanOrEqual(candidate, this.untilLimit);
    }

    /**
     * An empty list always passes; this holds for every match method below.
     */
    private boolean matchesMonth(DateTime candidate) {
        return this.getByMonth().size() <= 0 || this.getByMonth()
                                                     .containsItem(candidate.getMonth());
    }

    /**
     * Also accepts a week counted from the end. Example: week 52 of a 52-week year gives 52 - 52 -
     * 1 = -1, so a listed -1 matches the last week.
     */
    private boolean matchesWeekNo(DateTime candidate) {
        int weeksInYear = DateHelper.getWeekOfYear(candidate.cloneValue(), this.getWeekStart());

        return this.getByWeekNo().size() <= 0 || this.getByWeekNo()
                                                     .containsItem(
                                                              weeksInYear) ||
               this.getByWeekNo().containsItem(
                        weeksInYear - DateHelper.getWeeksInYear(candidate.getYear(),
                                                     this.getWeekStart()) -
                        1);
    }

    /**
     * Example: day 365 of a 365-day year also matches a listed -1 (365 - 365 - 1).
     */
    private boolean matchesYearDay(DateTime candidate) {
        CalendarCore calendar = Culture.getCurrentCulture().getCalendar();
        return this.getByYearDay().size() <= 0 || this.getByYearDay()
                                                      .containsItem(
                                                               calendar.getDayOfYear(
                                                                        candidate.cloneValue())) ||
               this.getByYearDay().containsItem(
                        calendar.getDayOfYear(candidate.cloneValue()) -
                        calendar.getDaysInYear(candidate.getYear()) - 1);
    }

    /**
     * Example: day 30 of a 30-day month also matches a listed -1 (30 - 30 - 1).
     */
    private boolean matchesMonthDay(DateTime candidate) {
        CalendarCore calendar = Culture.getCurrentCulture().getCalendar();
        return this.getByMonthDay().size() <= 0 || this.getByMonthDay()
                                                       .containsItem(
                                                                candidate
                                                                        .getDay()) ||
               this.getByMonthDay().containsItem(candidate.getDay() -
                                                  calendar.getDaysInMonth(
                                                           candidate.getYear(),
                                                           candidate.getMonth()) -
                                                  1);
    }

    /**
     * For monthly rules the ordinal is the weekday's occurrence index in the month, and for yearly
     * its index in the year; other frequencies use 0 for both values. containsDay decides the
     * match from the ordinal, the weekday and the weekday's total count.
     */
    private boolean matchesDay(DateTime candidate) {
        int orgValue = 0;
        int negValue = 0;
        if (this.getFrequency() == 6) {
            orgValue = DateHelper.getWeekdayIndexInMonth(candidate.cloneValue());
            negValue = DateHelper.getWeekdayCountInMonth(candidate.cloneValue(), candidate.getDayOfWeek());
        }
        if (this.getFrequency() == 7) {
            orgValue = DateHelper.getWeekdayIndexInYear(candidate.cloneValue());
            negValue = DateHelper.getWeekdayCountInYear(candidate.cloneValue(), candidate.getDayOfWeek());
        }

        return this.getByDay().size() <= 0 || this.getByDay().containsDay(
                new ByDay(orgValue, candidate.getDayOfWeek()),
                negValue);
    }

    private boolean matchesHour(DateTime candidate) {
        return this.getByHour().size() <= 0 || this.getByHour().containsItem(
                candidate.getHour());
    }

    private boolean matchesMinute(DateTime candidate) {
        return this.getByMinute().size() <= 0 || this.getByMinute()
                                                     .containsItem(
                                                              candidate.getMinute());
    }

    private boolean matchesSecond(DateTime candidate) {
        return this.getBySecond().size() <= 0 || this.getBySecond()
                                                     .containsItem(
                                                              candidate.getSecond());
    }

    /**
     * Requires all eight lists to match; a date passes a list whenever that list is empty.
     */
    final boolean matchesAll(DateTime candidate) {
        return this.matchesMonth(candidate.cloneValue()) &&
               this.matchesWeekNo(candidate.cloneValue()) &&
               this.matchesYearDay(candidate.cloneValue()) &&
               this.matchesMonthDay(candidate.cloneValue()) &&
               this.matchesDay(candidate.cloneValue()) &&
               this.matchesHour(candidate.cloneValue()) &&
               this.matchesMinute(candidate.cloneValue()) &&
               this.matchesSecond(candidate.cloneValue());
    }

    /**
     * Listed seconds replace the seconds field and each result goes through addCandidate, which
     * checks every list. Without seconds, the time passes through addCandidateIfValid, which
     * checks only the lists this frequency does not expand.
     */
    private void expandSeconds(DateCollection[] result, DateTime startDate) {
        if (this.getBySecond().size() > 0) {
            for (int second : this.getBySecond()) {
                this.addCandidate(result, new DateTime(startDate.getYear(),
                                                         startDate.getMonth(),
                                                         startDate.getDay(),
                                                         startDate.getHour(),
                                                         startDate.getMinute(),
                                                         second));
            }
        } else {
            this.addCandidateIfValid(result, startDate.cloneValue());
        }
    }

    /**
     * Each listed minute replaces the minute and keeps the incoming second; the result is then
     * expanded by seconds.
     */
    private void expandMinutes(DateCollection[] result, DateTime startDate) {
        if (this.getByMinute().size() > 0) {
            for (int minute : this.getByMinute()) {
                this.expandSeconds(result,
                                      new DateTime(startDate.getYear(),
                                                       startDate.getMonth(),
                                                       startDate.getDay(),
                                                       startDate.getHour(),
                                                       minute,
                                                       startDate.getSecond()));
            }
        } else {
            this.expandSeconds(result, startDate.cloneValue());
        }
    }

    /**
     * Each listed hour replaces the hour and keeps minute and second; with no hours, the time is
     * passed on unchanged.
     */
    private void expandHours(DateCollection[] result, DateTime startDate) {
        if (this.getByHour().size() > 0) {
            for (int hour : this.getByHour()) {
                this.expandMinutes(result,
                                      new DateTime(startDate.getYear(),
                                                       startDate.getMonth(),
                                                       startDate.getDay(),
                                                       hour,
                                                       startDate.getMinute(),
                                                       startDate.getSecond()));
            }
        } else {
            this.expandMinutes(result, startDate.cloneValue());
        }
    }

    /**
     * Moves the date within its week to each listed weekday by the difference of the two weekdays'
     * offsets from weekStart, then expands the time of day.
     */
    private void expandWeekdays(DateCollection[] result, DateTime date) {
        if (this.getByDay().size() > 0) {
            for (ByDay day : this.getByDay()) {
                this.expandHours(result,
                                    date.addDays(
                                             DateHelper.getWeekdayOffset(
                                                     day.getDayOfWeek(),
                                                     this.getWeekStart()) -
                                             DateHelper.getWeekdayOffset(
                                                     date.getDayOfWeek(),
                                                     this.getWeekStart())).
                                         cloneValue());
            }
        } else {
            this.expandHours(result, date.cloneValue());
        }
    }

    /**
     * Month-day dates are gathered first, then weekday occurrences unless the rule is yearly,
     * because yearly weekdays come from expandByDayOfWeek. The gathered dates are passed through
     * expandHours while being collected and then expanded again into result. With none gathered,
     * the period's start date is expanded instead.
     */
    private void expandDays(DateCollection[] result, DateTime startDate) {
        DateCollection[] holding = {new DateCollection()};
        this.expandMonthDays(holding, startDate.cloneValue());
        DateCollection monthDayDates = holding[0];

        if (this.getFrequency() != 7) {
            holding[0] = monthDayDates;
            this.expandByDayList(holding, startDate.cloneValue());
            monthDayDates = holding[0];
        }

        if (monthDayDates.size() > 0) {
            for (DateTime date : monthDayDates) {
                this.expandHours(result, date.cloneValue());
            }
        } else {
            this.expandHours(result, startDate.cloneValue());
        }
    }

    /**
     * resolveIndex turns each listed value into a day for the month's length.
     */
    private void expandMonthDays(DateCollection[] result, DateTime startDate) {
        CalendarCore calendar = Culture.getCurrentCulture().getCalendar();
        for (int day : this.getByMonthDay()) {
            int d = DateHelper.resolveIndex(day, calendar.getDaysInMonth(startDate.getYear(),
                                                                 startDate.getMonth()));
            // Days beyond the month's length are skipped, so 31 yields nothing in a 30-day month.
            if (d <= calendar.getDaysInMonth(startDate.getYear(),
                               startDate.getMonth())) {
                startDate = new DateTime(startDate.getYear(),
                                             startDate.getMonth(),
                                             d,
                                             startDate.getHour(),
                                             startDate.getMinute(),
                                             startDate.getSecond());
                this.expandHours(result, startDate.cloneValue());
            }
        }
    }

    /**
     * A zero ordinal expands every occurrence of that weekday in the month, from 1 to the
     * weekday's count. A non-zero ordinal expands only the chosen occurrence. date is overwritten
     * each time, but every lookup stays within the same month.
     */
    private void expandByDayList(DateCollection[] result, DateTime date) {
        for (ByDay day : this.getByDay()) {
            if (day.getOrdinal() == 0) {
                for (int index = 1;
                     index <= DateHelper.getWeekdayCountInMonth(date.cloneValue(),
                                             day.getDayOfWeek());
                     index++) {
                    DateHelper.getWeekdayInMonth(date.cloneValue(), new ByDay(index, day.getDayOfWeek())).
                            copyTo(date);
                    this.expandHours(result, date.cloneValue());
                }
            } else {
                DateHelper.getWeekdayInMonth(date.cloneValue(), day).copyTo(date);
                this.expandHours(result, date.cloneValue());
            }
        }
    }

    /**
     * The month, week-number, year-day and weekday expansions all add to one holding list. Each
     * held date is then expanded through expandDays; if none were produced, the year's start date
     * is expanded instead.
     */
    private void expandMonths(DateCollection[] result, DateTime startDate) {
        DateCollection[] holding = {new DateCollection()};
        this.expandByMonth(holding, startDate.cloneValue());
        holding[0] = holding[0];

        this.expandByWeekNo(holding, startDate.cloneValue());
        holding[0] = holding[0];

        this.expandByYearDay(holding, startDate.cloneValue());
        holding[0] = holding[0];

        this.expandByDayOfWeek(holding, startDate.cloneValue());
        DateCollection byDayDates = holding[0];

        if (byDayDates.size() > 0) {
            for (DateTime date : byDayDates) {
                this.expandDays(result, date.cloneValue());
            }
        } else {
            this.expandDays(result, startDate.cloneValue());
        }
    }

    /**
     * The day is clamped to the month's length, so day 31 becomes 30 in a 30-day month. With month
     * days listed, those are expanded in the chosen month; otherwise the clamped date itself is
     * tested.
     */
    private void expandByMonth(DateCollection[] result, DateTime date) {
        CalendarCore calendar = Culture.getCurrentCulture().getCalendar();
        for (int month : this.getByMonth()) {
            int num = DateHelper.resolveIndex(month, calendar.getMonthsInYear(date.getYear()));
            int ms = calendar.getDaysInMonth(date.getYear(), num);
            int day = date.getDay() > ms ? ms : date.getDay();
            date = new DateTime(date.getYear(),
                                    num,
                                    day,
                                    date.getHour(),
                                    date.getMinute(),
                                    date.getSecond());

            if (this.getByMonthDay().size() > 0) {
                this.expandMonthDays(result, date.cloneValue());
            } else {
                this.addCandidateIfValid(result, date.cloneValue());
            }
        }
    }

    /**
     * Each week number is turned into a date on the series start's weekday, keeping the time of
     * day of the passed date.
     */
    private void expandByWeekNo(DateCollection[] result, DateTime date) {
        for (int i = 0; i < this.getByWeekNo().size(); ++i) {
            DateTime weekDate = DateHelper.getDateOfWeekNumber(date.getYear(),
                                                 new ByDay(this.getByWeekNo().get_Item(i).intValue(),
                                                                windowStart.getDayOfWeek()),
                                                 this.getWeekStart()).cloneValue();
            this.addCandidateIfValid(result,
                                        (new DateTime(weekDate.getYear(),
                                                          weekDate.getMonth(),
                                                          weekDate.getDay(),
                                                          date.getHour(),
                                                          date.getMinute(),
                                                          date.getSecond()).cloneValue()));
        }
    }

    /**
     * Counts from January 1: year day 100 becomes January 1 plus 99 days.
     */
    private void expandByYearDay(DateCollection[] result, DateTime date) {
        CalendarCore calendar = Culture.getCurrentCulture().getCalendar();
        for (int yearDay : this.getByYearDay()) {
            new DateTime(date.getYear(), 1, 1, date.getHour(), date.getMinute(), date.getSecond()).
                    addDays(DateHelper.resolveIndex(yearDay, calendar.getDaysInYear(date
                                                                    .getYear())) -
                              1).
                    copyTo(date);

            this.addCandidateIfValid(result, date.cloneValue());
        }
    }

    /**
     * Works like expandByDayList but over the whole year. A zero ordinal yields every occurrence
     * of the weekday in the year, and each date is tested with addCandidateIfValid.
     */
    private void expandByDayOfWeek(DateCollection[] result, DateTime date) {
        for (ByDay weekday : this.getByDay()) {
            if (weekday.getOrdinal() == 0) {
                for (int i = 1;
                     i <= DateHelper.getWeekdayCountInYear(date.cloneValue(),
                                         weekday.getDayOfWeek());
                     ++i) {
                    DateHelper.getWeekdayInYear(date.cloneValue(), new ByDay(i, weekday.getDayOfWeek())).
                            copyTo(date);
                    this.addCandidateIfValid(result, date.cloneValue());
                }
            } else {
                DateHelper.getWeekdayInYear(date.cloneValue(), weekday).copyTo(date);
                this.addCandidateIfValid(result, date.cloneValue());
            }
        }
    }

    /**
     * Null or empty input gives null instead of throwing. Any malformed rule throws from
     * parseRuleString.
     */
    static RecurrenceRule parse(String ruleString) {
        if (StringHelper.isNullOrEmpty(ruleString)) {
            return null;
        }

        RecurrenceRule rule = new RecurrenceRule();
        rule.parseRuleString(ruleString);
        return rule;
    }

    /**
     * Only weekday indices 0 to 6 are accepted; anything else throws.
     */
    static String formatDayOfWeek(int dayOfWeek) {
        switch (dayOfWeek) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "";
            case 6:
                return "";

            default:
                throw new AsposeException(StringDecoder.decode(new byte[]{}));
        }
    }

    /**
     * Builds the frequency clause first, including the interval only when it exceeds 1. The
     * BY-list clauses follow, then an end clause for end type 1 or 2, and finally a closing
     * period.
     */
    private String buildRuleString() {
        TextBuilder builder = new TextBuilder();
        builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
            new Object[]{(this.interval > 1) ? IntFormatter.format(this.interval) : StringHelper.EMPTY, (this.interval > 1) ?
                          StringHelper.format(StringDecoder.decode(new byte[]{}),
                                            new Object[]{this.frequencyName(), StringDecoder.decode(new byte[]{})}) : this.frequencyName()}));

        builder.append(buildPartsString());

        if (getEndType() == 1) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{startDate.toString()}));
        }
        else if (getEndType() == 2) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{IntFormatter.format(count)}));
        }

        return StringHelper.concat(new String[]{builder.toString(), "."});
    }

    /**
     * Any frequency outside 1 to 7 gives an empty name.
     */
    private String frequencyName() {
        switch (this.frequency) {
            case 1:
                return StringDecoder.decode(new byte[]{});
            case 2:
                return StringDecoder.decode(new byte[]{});
            case 3:
                return StringDecoder.decode(new byte[]{});
            case 4:
                return StringDecoder.decode(new byte[]{});
            case 5:
                return StringDecoder.decode(new byte[]{});
            case 6:
                return StringDecoder.decode(new byte[]{});
            case 7:
                return StringDecoder.decode(new byte[]{});

            default:
                return StringHelper.EMPTY;
        }
    }

    /**
     * Appends one clause per non-empty list in a fixed order. Months use ordinal words; the others
     * use numbers with suffixes. Trailing commas are trimmed from each list and from the whole
     * text.
     */
    private String buildPartsString() {
        TextBuilder builder = new TextBuilder();

        if (getByMonth().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{formatNumberList(getByMonth(), true)}));
        }

        if (getByWeekNo().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                    new Object[]{StringHelper.trimEnd(formatNumberList(this.getByWeekNo(), false), new char[]{','})}));
        }

        if (getByYearDay().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{StringHelper.trimEnd(formatNumberList(this.getByYearDay(), false), new char[]{','})}));
        }

        if (getByMonthDay().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{StringHelper.trimEnd(formatNumberList(this.getByMonthDay(), false), new char[]{','})}));

        }

        if (getByDay().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{StringHelper.trimEnd(formatByDayList(getByDay()), new char[]{','})}));
        }

        if (getByHour().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{StringHelper.trimEnd(formatNumberList(this.getByHour(), false), new char[]{','})}));
        }

        if (getBySecond().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{StringHelper.trimEnd(formatNumberList(getBySecond(), false), new char[]{','})}));

        }

        if (getBySetPosition().size() > 0) {
            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{StringHelper.trimEnd(formatNumberList(getBySetPosition(), false), new char[]{','})}));

        }

        return StringHelper.trimEnd(builder.toString(), new char[]{','});
    }

    /**
     * Items with an ordinal get the number plus a suffix chosen by its last digit. Negative
     * ordinals go through an extra format. Each item ends with its weekday name and separator.
     */
    private String formatByDayList(ByDayCollection list) {
        TextBuilder builder = new TextBuilder();
        for (int i = 0; i < list.size(); ++i) {
            // The item before the last gets a different separator from the commas. Example: with
            // three items, index 1 gets it and indices 0 and 2 get commas; the final comma is
            // trimmed by the caller.
            String sep = (i == list.size() - 2) ?
                    StringDecoder.decode(new byte[]{}) : ",";
            if (!list.get_Item(i).hasNoOrdinal()) {
                builder.append(StringHelper.trimStart(
                        IntFormatter.format(list.get_Item(i).getOrdinal()), new char[]{}));
                String suffix = "";
                if (StringHelper.endsWith(StringHelper.trimStart(
                        IntFormatter.format(list.get_Item(i).getOrdinal()),
                        new char[]{}), "1")) {
                    suffix = "";
                }
                else if (StringHelper.endsWith(StringHelper.trimStart(IntFormatter.format(list.get_Item(i).getOrdinal()), new char[]{}), "2")) {
                    suffix = "";
                }
                else if (StringHelper.endsWith(StringHelper.trimStart(IntFormatter.format(list.get_Item(i).getOrdinal()), new char[]{}), "3")) {
                    suffix = "";
                }
                if (list.get_Item(i).getOrdinal() > 0) {
                    builder.append(suffix);
                }
                else {
                    builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{suffix}));
                }
            }

            builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{EnumExtensions.toString(Weekday.class, list.get_Item(i).getDayOfWeek()), sep}));
        }

        return builder.toString();
    }

    /**
     * With ordinal set, each value is written through formatOrdinal. Otherwise it is the number, a
     * suffix chosen by its last digit, and a format that differs for positive values and for zero
     * or below.
     */
    private String formatNumberList(ByNumberCollection list, boolean ordinal) {
        TextBuilder builder = new TextBuilder();
        for (int i = 0; i < list.size(); ++i) {
            String sep = (i == list.size() - 2) ?
                    StringDecoder.decode(new byte[]{}) :
                    ",";
            if (ordinal) {
                builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}),
                    new Object[]{this.formatOrdinal(list.get_Item(i).intValue()), sep}));

            }
            else {
                String suffix = "";
                builder.append(StringHelper.trimStart(
                        IntFormatter.format(
                                list.get_Item(i).intValue()), new char[]{}));
                if (StringHelper.endsWith(StringHelper.trimStart(IntFormatter.format(list.get_Item(i).intValue()), new char[]{}), "1")) {
                    suffix = "";
                }
                else if (StringHelper.endsWith(StringHelper.trimStart(IntFormatter.format(list.get_Item(i).intValue()), new char[]{}), "2")) {
                    suffix = "";
                }
                else if (StringHelper.endsWith(StringHelper.trimStart(IntFormatter.format(list.get_Item(i).intValue()), new char[]{}), "3")) {
                    suffix = "";
                }
                if (list.get_Item(i).intValue() > 0) {
                    builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{suffix, sep}));
                }
                else {
                    builder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{suffix, sep}));
                }
            }
        }

        return builder.toString();
    }

    /**
     * Only 1 to 12 are accepted, which matches the bounds of the month list, the only list
     * formatted with ordinal set.
     */
    private String formatOrdinal(int ordinal) {
        switch (ordinal) {
            case 1:
                return StringDecoder.decode(new byte[]{});
            case 2:
                return StringDecoder.decode(new byte[]{});
            case 3:
                return StringDecoder.decode(new byte[]{});
            case 4:
                return StringDecoder.decode(new byte[]{});
            case 5:
                return StringDecoder.decode(new byte[]{});
            case 6:
                return StringDecoder.decode(new byte[]{});
            case 7:
                return StringDecoder.decode(new byte[]{});
            case 8:
                return StringDecoder.decode(new byte[]{});
            case 9:
                return StringDecoder.decode(new byte[]{});
            case 10:
                return StringDecoder.decode(new byte[]{});
            case 11:
                return StringDecoder.decode(new byte[]{});
            case 12:
                return StringDecoder.decode(new byte[]{});

            default:
                throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

        }
    }

    /**
     * Sorts one period's candidates and turns each set position into a zero-based index using
     * resolveIndex minus one. It then adds the chosen dates that are before the end, new, at or
     * after the series start, and inside the window. Indices outside the period are ignored. With
     * no set positions, every candidate goes through addCandidate instead.
     */
    private void applySetPositions(DateCollection[] adjustedResults, DateCollection[] holdingResults) {
        holdingResults[0].sort();
        ArrayList setPositions = new ArrayList();

        // An empty period contributes nothing, whatever set positions are listed.
        if (holdingResults[0].size() <= 0) {
            return;
        }

        for (int setPos : this.getBySetPosition()) {
            setPositions.addItem(DateHelper.resolveIndex(setPos, holdingResults[0].size()) - 1);
        }

        if (setPositions.size() > 0) {
            // Sorting the indices adds the chosen dates in date order, so the count check in
            // isInRange stops at the earliest dates.
            setPositions.sort();

            for (int i : (Iterable<Integer>) setPositions) {
                if (i < holdingResults[0].size() && i >= 0) {
                    if (!this.isInRange(holdingResults[0].getDateAt(i).cloneValue(), adjustedResults[0].size()) &&
                        !adjustedResults[0].containsItem(
                    holdingResults[0].getDateAt(i).cloneValue()) &&
                    DateTime.isGreaterThanOrEqual(holdingResults[0].getDateAt(i), this.windowStart) &&
                    this.inWindow(holdingResults[0].getDateAt(i).cloneValue())) {
                        adjustedResults[0].addItem(holdingResults[0].getDateAt(i).cloneValue());
                    }
                }
            }
        } else {
            for (DateTime candidate : holdingResults[0]) {
                this.addCandidate(adjustedResults, candidate.cloneValue());
            }
        }
    }

    /**
     * Compares all fifteen fields, including the limit date and each BY list. The getters create
     * any missing lists, so the comparison can allocate.
     */
    public boolean equalsRule(RecurrenceRule other) {
        if (ObjectEquality.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectEquality.referenceEquals(this, other)) {
            return true;
        }

        return ObjectEquality.areEqual(other.getWeekStart(), this.getWeekStart()) &&
               ObjectEquality.areEqual(other.getFrequency(), this.getFrequency()) &&
               ObjectEquality.areEqual(other.getStartDate().cloneValue(), this.getStartDate().cloneValue()) &&
               ObjectEquality.areEqual(other.getCount(), this.getCount()) &&
               ObjectEquality.areEqual(other.getInterval(), this.getInterval()) &&
               ObjectEquality.areEqual(other.getEndType(), this.getEndType()) &&
               ObjectEquality.areEqual(other.getBySecond(), this.getBySecond()) &&
               ObjectEquality.areEqual(other.getByMinute(), this.getByMinute()) &&
               ObjectEquality.areEqual(other.getByHour(), this.getByHour()) &&
               ObjectEquality.areEqual(other.getByMonth(), this.getByMonth()) &&
               ObjectEquality.areEqual(other.getBySetPosition(), this.getBySetPosition()) &&
               ObjectEquality.areEqual(other.getByDay(), this.getByDay()) &&
               ObjectEquality.areEqual(other.getByMonthDay(), this.getByMonthDay()) &&
               ObjectEquality.areEqual(other.getByYearDay(), this.getByYearDay()) &&
               ObjectEquality.areEqual(other.getByWeekNo(), this.getByWeekNo());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectEquality.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectEquality.referenceEquals(this, obj)) {
            return true;
        }
        // Requires the exact runtime type, so an instance of a subclass never equals a plain
        // RecurrenceRule.
        if (ObjectEquality.getType(obj) !=
            TypeCast.typeOf(RecurrenceRule.class)) {
            return false;
        }
        return equalsRule((RecurrenceRule) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = getByDay().hashCode();
        hashCode = (hashCode * 397) ^ getByHour().hashCode();
        hashCode = (hashCode * 397) ^ getByMinute().hashCode();
        hashCode = (hashCode * 397) ^ getByMonth().hashCode();
        hashCode = (hashCode * 397) ^ getByMonthDay().hashCode();
        hashCode = (hashCode * 397) ^ getBySecond().hashCode();
        hashCode = (hashCode * 397) ^ getBySetPosition().hashCode();
        hashCode = (hashCode * 397) ^ getByWeekNo().hashCode();
        hashCode = (hashCode * 397) ^ getByYearDay().hashCode();
        hashCode = (hashCode * 397) ^ getCount();
        hashCode = (hashCode * 397) ^ getEndType();
        hashCode = (hashCode * 397) ^ getFrequency();
        hashCode = (hashCode * 397) ^ getInterval();
        hashCode = (hashCode * 397) ^ getStartDate().hashCode();
        hashCode = (hashCode * 397) ^ getWeekStart();
        return hashCode;
    }
}
