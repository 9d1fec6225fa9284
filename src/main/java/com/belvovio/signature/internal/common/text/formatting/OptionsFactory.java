/*
 * Formats date-like values and rewrites date-time format patterns, keeping a bit set, formatFlags,
 * that records which fields each scanned pattern contains. formatValue routes booleans, DateTime
 * values, doubles and integers to helpers that call the inherited formatter and, for out-of-range
 * or disallowed negative numbers, replace its text with the options' hash placeholder.
 * formatPattern runs appendPatternTokens, which normalizes letter case, decides whether short m/M
 * runs are months or minutes and fills formatFlags, then a second pass through matchToken that
 * widens month and day runs and swaps the date separator. buildCompositeFormat splits a pattern
 * into DateTimeFormatToken and literal nodes, and formatWithCulture swaps fields for fixed sample
 * text. getYearDigits, getResultType, monthPatternFor and dayPatternFor read formatFlags, so their
 * answers reflect only the scans already run on this instance.
 */
package com.belvovio.signature.internal.common.text.formatting;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.common.text.formatting.system.helpers.StringBuilderUtil;
import com.belvovio.signature.internal.common.text.formatting.system.helpers.collections.ListUtil;
import java.util.ArrayList;

abstract class OptionsFactory extends AbstractFormatBase
{
    /**
     * Half a second before DateTime.MAX_VALUE, computed once when the class is loaded.
     */
    protected static final DateTime cutoff = DateTime.MAX_VALUE.addMilliseconds(-500.0);
    /**
     * Bit set filled by the pattern scans: 1 is set by y and E fields, 2 by four-or-more-letter M
     * runs, 4 by three- or five-letter ones, 8 by one- or two-letter ones, 16 by d, 32 by h, 64 by
     * minutes, 128 by s, 256 by an am/pm marker and 512 by g; bits 27 to 29 hold a small value,
     * written as n << 27, that getYearDigits reads back.
     */
    protected int formatFlags;

    /**
     * Copies the owner's context and its accumulated formatFlags, so the new node starts from what
     * the owner's scans recorded.
     */
    protected OptionsFactory(final OptionsFactory owner) {
        super(owner.context);
        this.formatFlags = owner.formatFlags;
    }
    
    /**
     * formatFlags starts at 0 here, so nothing is recorded until a pattern is scanned.
     */
    OptionsFactory(final FormatContext context) {
        super(context);
    }
    
    /**
     * Dispatches on level: 3 reads value as a Boolean, 16 as a DateTime, 14 as a Double and 9 as
     * an Integer, so a value of another type fails its cast and a null Boolean, Double or Integer
     * fails the unboxing. For level 3 and the default case the inherited result is returned as is
     * unless its status is 7, in which case applyFlag or applyResult adjusts it first.
     */
    @Override
    public FormatResult formatValue(final FormatOptions2 options, final int level, final Object value) {
        switch (level) {
            case 3: {
                final FormatResult result = super.formatValue(options, level, value);
                if (result.getStatus() != 7) {
                    return result;
                }
                applyFlag(options, ((Boolean)value).booleanValue(), result);
                return result;
            }
            case 16: {
                return formatDateWithOffset(options, (DateTime)value);
            }
            case 14: {
                return formatDouble(options, ((Double)value).doubleValue());
            }
            case 9: {
                // The int widens to double, so integers share the upper-bound and sign handling of
                // doubles.
                return formatDouble(options, ((Integer)value).intValue());
            }
            default: {
                final FormatResult result2 = super.formatValue(options, level, value);
                if (result2.getStatus() != 7) {
                    return result2;
                }
                applyResult(value, level, result2);
                return result2;
            }
        }
    }
    
    /**
     * Formats value through the inherited level-16 path; only a status-7 result is examined
     * further, and then a negative original on a localized node turns the text into the hash
     * placeholder, e.g. original -2.0 with isLocalized true. Results with any other status come
     * back untouched.
     */
    FormatResult formatDateTime(final FormatOptions2 options, final DateTime value, final double original, final boolean offset) {
        final FormatResult result = super.formatValue(options, 16, value);
        if (result.getStatus() != 7) {
            return result;
        }
        if (original < 0.0 && this.isLocalized()) {
            result.setValue(options.getHashPlaceholder());
            return result;
        }
        return result;
    }
    
    /**
     * Same level-16 call, but any status-7 result has its text replaced by the hash placeholder
     * whatever the value was.
     */
    protected FormatResult formatDateValue(final FormatOptions2 options, final DateTime value) {
        final FormatResult result = super.formatValue(options, 16, value);
        if (result.getStatus() != 7) {
            return result;
        }
        result.setValue(options.getHashPlaceholder());
        return result;
    }
    
    /**
     * The offset comes from offsetOf only when usesOffset is true; it is passed as the original,
     * so a negative offset on a localized node yields the placeholder.
     */
    private FormatResult formatDateWithOffset(final FormatOptions2 options, final DateTime value) {
        return this.formatDateTime(options, value, this.usesOffset() ? this.offsetOf(value) : 0.0, true);
    }
    
    /**
     * Chooses among three paths: values above the upper bound are formatted at level 14 and then
     * masked with the placeholder whatever status came back, negatives depend on the context
     * options, and everything else is converted with dateFromValue.
     */
    private FormatResult formatDouble(final FormatOptions2 options, final double value) {
        if (value > 2958465.999994) {
            final FormatResult result = super.formatValue(options, 14, value);
            result.setValue(options.getHashPlaceholder());
            return result;
        }
        if (value < 0.0) {
            if (this.context.getOptions().allowsNegativeDates()) {
                // With negative dates allowed, the magnitude is formatted and a minus sign
                // prepended to non-empty text; e.g. -1.5 formats dateFromValue(1.5) with original
                // 1.5, which is positive, so formatDateTime keeps the text and the result is '-'
                // followed by it.
                final FormatResult result = this.formatDateTime(options, this.isLocalized() ? this.dateFromValue(-value) : DateTime.MIN_VALUE, -value, true);
                if (!result.isEmpty()) {
                    result.insert(0, '-');
                }
                return result;
            }
            // Otherwise DateTime.MIN_VALUE is formatted with the negative original, which on a
            // localized node ends as the hash placeholder.
            return this.formatDateTime(options, DateTime.MIN_VALUE, value, true);
        }
        else {
            // When isLocalized is false the number is not converted and DateTime.MIN_VALUE is
            // formatted instead.
            return this.formatDateTime(options, this.isLocalized() ? this.dateFromValue(value) : DateTime.MIN_VALUE, value, true);
        }
    }
    
    /**
     * Two passes: appendPatternTokens rewrites pattern[start, current) and fills formatFlags, then
     * the loop below hands each position to matchToken, which may expand tokens into buf. Returns
     * true when either pass changed the text, with the rewritten pattern appended to buf.
     */
    protected boolean formatPattern(char[] pattern, final int start, final int current, final StringBuilder buf) {
        boolean parsed = false;
        final int origin = buf.length();
        if (this.appendPatternTokens(pattern, start, current, buf)) {
            if (buf.length() > origin) {
                // Moves whatever the first pass appended out of buf and uses it as the pattern; if
                // the first pass only edited characters in place, the edited array itself is
                // rescanned, from index 0 to its full length rather than start to current.
                pattern = buf.substring(origin, origin + (buf.length() - origin)).toCharArray();
                buf.setLength(origin);
            }
            parsed = true;
        }
        int m = 0;
        final int e = pattern.length;
        int end = 0;
        while (m < e) {
            // (c | 0x20) == 97 folds case, so both a and A are tried as the start of a field that
            // skipFormatField recognizes; such a field is copied through appendQuotedText after
            // the pending literal text is flushed.
            if ((pattern[m] | 0x20) == 97) {
                final int mark = DateTimeUtils.skipFormatField(pattern, m, e);
                if (mark > m) {
                    if (end < m) {
                        buf.append(pattern, end, m - end);
                    }
                    DateTimeUtils.appendQuotedText(buf, pattern, m, mark);
                    end = (m = mark);
                    continue;
                }
            }
            // a negative result means text was written up to (-m - 1)
            m = this.matchToken(pattern, m, e, end, buf);
            if (m < 0) {
                end = (m = -m - 1);
            }
        }
        // end > 0 means the second pass wrote into buf, so the untouched tail is flushed;
        // otherwise, if only the first pass changed anything, the whole rewritten pattern is
        // appended.
        if (end > 0) {
            if (end < e) {
                buf.append(pattern, end, e - end);
            }
            return true;
        }
        if (parsed) {
            buf.append(pattern);
            return true;
        }
        return false;
    }
    
    /**
     * Scans pattern[start, current), normalizing field letters in place (d, s, y lowercase; month
     * runs uppercase; minute runs lowercase) and setting formatFlags. Returns true when text was
     * written to buf or, through parsed, when any letter in the array changed.
     */
    protected boolean appendPatternTokens(final char[] pattern, final int start, final int current, final StringBuilder buf) {
        boolean parsed = false;
        // i holds the buf-relative position of a pending one- or two-letter m/M run whose meaning
        // is still open (-1 when none), l the length of the latest m/M run, t the last field
        // letter seen, second whether a minutes field has been assigned, and end the pattern index
        // where literal text not yet copied to buf begins.
        int i = -1;
        int l = 0;
        char t = ' ';
        boolean second = false;
        int end = start;
        int m = start;
        while (m < current) {
            switch (pattern[m]) {
                // An a or A is stepped over here without flags; am/pm detection happens at the
                // following m.
                case 'A':
                case 'a': {
                    break;
                }
                case 'E':
                case 'e': {
                    this.applyYearFlags();
                    break;
                }
                case 'G':
                case 'g': {
                    this.formatFlags |= 512;
                    break;
                }
                case 'H':
                case 'h': {
                    // A pending m/M run followed by an hour letter is settled as a month: its
                    // width bits are set and applyDayFlags may fix the bits 27 to 29 value.
                    if (i > -1) {
                        this.markFieldWidth(l);
                        this.applyDayFlags();
                        i = -1;
                    }
                    t = pattern[m];
                    this.formatFlags |= 32;
                    break;
                }
                case 'M':
                case 'm': {
                    // Recognizes the m of an am/pm marker: the letter before must be a or A and
                    // the next three must be a slash, p and m ignoring case. It sets bit 256 and
                    // skips four characters so this m is read neither as a month nor as minutes.
                    if (m > 0 && m + 3 < current && pattern[m + 1] == '/' && (pattern[m - 1] | 0x20) == 0x61 && (pattern[m + 2] | 0x20) == 0x70 && (pattern[m + 3] | 0x20) == 0x6D) {
                        this.formatFlags |= 256;
                        m += 4;
                        continue;
                    }
                    // Counts the whole run of m/M letters, case-insensitively; m ends just past
                    // it, which is why this case ends with continue instead of the shared ++m.
                    final int mark = m++;
                    while (m < current && (pattern[m] | 0x20) == 0x6D) {
                        ++m;
                    }
                    l = m - mark;
                    switch (l) {
                        // Runs of six or more letters are not edited in place: pending literal
                        // text is flushed, the run is replaced in buf by exactly MMMM, and end
                        // moves past it, which makes the method report a change.
                        default: {
                            i = -1;
                            if (end < m - l) {
                                buf.append(pattern, end, m - l - end);
                            }
                            end = m;
                            buf.append("MMMM");
                            this.formatFlags |= 0x2;
                            this.applyDayFlags();
                            break;
                        }
                        case 1:
                        // A one- or two-letter run is minutes when it follows an hour, or follows
                        // seconds while no minutes were assigned yet; otherwise it is written as M
                        // and left pending in i, so a later seconds letter can turn it into
                        // minutes, while a day, year or hour letter or the end of the scan settles
                        // it as a month.
                        case 2: {
                            char token = 'M';
                            boolean minutes = false;
                            switch (t) {
                                case 'H':
                                case 'h': {
                                    token = 'm';
                                    second = true;
                                    minutes = true;
                                    this.formatFlags |= 64;
                                    t = 'm';
                                    break;
                                }
                                // After seconds with minutes already assigned, the token stays M
                                // but minutes is still set true, so the run is not left pending.
                                case 's': {
                                    if (!second) {
                                        token = 'm';
                                        second = true;
                                        this.formatFlags |= 64;
                                    }
                                    t = 'm';
                                    minutes = true;
                                    break;
                                }
                            }
                            // parsed turns true on the first character that actually changes, e.g.
                            // mm after hh is kept lowercase and counts as no change, while mm with
                            // no preceding hour becomes MM and counts as one.
                            if (!parsed && pattern[m - 1] != token) {
                                parsed = true;
                            }
                            pattern[m - 1] = token;
                            if (l > 1) {
                                if (!parsed && pattern[m - 2] != token) {
                                    parsed = true;
                                }
                                pattern[m - 2] = token;
                            }
                            if (minutes) {
                                i = -1;
                            }
                            else {
                                // ambiguous run: remember where it starts so a following seconds field can turn it into minutes
                                i = buf.length() + m - end - l;
                            }
                            break;
                        }
                        // A three-letter run is taken as a month name: uppercased, bit 4 set, and
                        // applyDayFlags may fix the bits 27 to 29 value.
                        case 3: {
                            i = -1;
                            if (pattern[m - 1] != 'M') {
                                pattern[m - 1] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 2] != 'M') {
                                pattern[m - 2] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 3] != 'M') {
                                pattern[m - 3] = 'M';
                                parsed = true;
                            }
                            this.formatFlags |= 4;
                            this.applyDayFlags();
                            break;
                        }
                        // Four letters are uppercased like three but record bit 2.
                        case 4: {
                            i = -1;
                            if (pattern[m - 1] != 'M') {
                                pattern[m - 1] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 2] != 'M') {
                                pattern[m - 2] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 3] != 'M') {
                                pattern[m - 3] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 4] != 'M') {
                                pattern[m - 4] = 'M';
                                parsed = true;
                            }
                            this.formatFlags |= 2;
                            this.applyDayFlags();
                            break;
                        }
                        // Five letters are uppercased and record bit 4, the same bit as three
                        // letters.
                        case 5: {
                            i = -1;
                            if (pattern[m - 1] != 'M') {
                                pattern[m - 1] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 2] != 'M') {
                                pattern[m - 2] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 3] != 'M') {
                                pattern[m - 3] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 4] != 'M') {
                                pattern[m - 4] = 'M';
                                parsed = true;
                            }
                            if (pattern[m - 5] != 'M') {
                                pattern[m - 5] = 'M';
                                parsed = true;
                            }
                            this.formatFlags |= 4;
                            this.applyDayFlags();
                            break;
                        }
                    }
                    continue;
                }
                case 'D':
                case 'd': {
                    // A pending run before a day letter is settled as a month; if bits 27 to 29
                    // are still zero, 4 is stored when a year bit was recorded and 2 otherwise.
                    if (i > -1) {
                        this.markFieldWidth(l);
                        if ((this.formatFlags & 939524096) == 0x0) {
                            if (this.hasFlags(1)) {
                                this.formatFlags |= 536870912;
                            }
                            else {
                                this.formatFlags |= 268435456;
                            }
                        }
                        i = -1;
                    }
                    if (!parsed && pattern[m] != 'd') {
                        parsed = true;
                    }
                    pattern[m] = 'd';
                    t = 'd';
                    this.formatFlags |= 16;
                    // Each scan step that writes bits 27 to 29 first checks that they are zero, so
                    // the first deciding letter wins; here a day stores 2 when any of bits 2, 4 or
                    // 8 is set, otherwise 5 when a year was seen.
                    if ((this.formatFlags & 939524096) != 0x0) {
                        break;
                    }
                    if (this.hasFlags(14)) {
                        this.formatFlags |= 268435456;
                        break;
                    }
                    if (this.hasFlags(1)) {
                        this.formatFlags |= 671088640;
                        break;
                    }
                    break;
                }
                case 'S':
                case 's': {
                    // A pending run before a seconds letter becomes minutes: bit 64 is set and its
                    // characters are rewritten to m, in buf when the run was already copied there,
                    // else back in pattern. For mm:ss from index 0 with nothing copied to buf by
                    // the colon, the run is first written MM with i = 0, and here i is not below
                    // buf.length() = 0, so pattern[0..1] become mm again.
                    if (i > -1) {
                        this.formatFlags |= 64;
                        if (i < buf.length()) {
                            final int stop = i + l;
                            for (; i < stop; ++i) {
                                buf.setCharAt(i, 'm');
                            }
                        }
                        else {
                            // i was recorded as buf.length() plus the run's distance from end, so
                            // adding end - buf.length() gives the run's start index in pattern
                            // while nothing has been flushed to buf since.
                            int k = i + (end - buf.length());
                            final int stop = k + l;
                            for (; k < stop; ++k) {
                                pattern[k] = 'm';
                            }
                        }
                        i = -1;
                        second = true;
                    }
                    if (!parsed && pattern[m] != 's') {
                        parsed = true;
                    }
                    pattern[m] = 's';
                    t = 's';
                    this.formatFlags |= 128;
                    break;
                }
                case 'Y':
                case 'y': {
                    // A pending run before a year letter is settled as a month; if bits 27 to 29
                    // are still zero, 3 is stored when a day was seen and 6 otherwise.
                    if (i > -1) {
                        this.markFieldWidth(l);
                        if ((this.formatFlags & 939524096) == 0x0) {
                            if (this.hasFlags(16)) {
                                this.formatFlags |= 402653184;
                            }
                            else {
                                this.formatFlags |= 805306368;
                            }
                        }
                        i = -1;
                    }
                    if (!parsed && pattern[m] != 'y') {
                        parsed = true;
                    }
                    pattern[m] = 'y';
                    t = 'y';
                    this.applyYearFlags();
                    break;
                }
                // Looks ahead one letter so a bracketed H/h counts as an hour and a bracketed M/m
                // as minutes (which sets second, so a later short run after seconds stays M). The
                // case has no break and falls through, so the bracket itself still goes to
                // appendEscaped.
                case '[': {
                    if (m + 1 < current) {
                        switch (pattern[m + 1]) {
                            case 'H':
                            case 'h': {
                                t = pattern[m + 1];
                                this.formatFlags |= 32;
                                break;
                            }
                            case 'M':
                            case 'm': {
                                second = true;
                                this.formatFlags |= 64;
                                break;
                            }
                        }
                    }
                }
                // A negative result from appendEscaped means it wrote to buf; decoding it moves
                // both m and end past the consumed text.
                default: {
                    m = this.appendEscaped(pattern, m, current, end, buf);
                    if (m < 0) {
                        end = (m = -m - 1);
                    }
                    continue;
                }
            }
            ++m;
        }
        // A run still pending when the scan ends is settled as a month.
        if (i > -1) {
            this.markFieldWidth(l);
            this.applyDayFlags();
        }
        // end beyond start means text went to buf, so the rest of the range is flushed and true
        // returned even if no letter changed.
        if (end > start) {
            if (end < current) {
                buf.append(pattern, end, current - end);
            }
            return true;
        }
        return parsed;
    }
    
    /**
     * Maps an m/M run length to a width bit: 1 or 2 give 8, 3 or 5 give 4, and any other length
     * (4, or 6 and more) gives 2.
     */
    private void markFieldWidth(final int length) {
        switch (length) {
            case 1:
            case 2: {
                this.formatFlags |= 8;
                break;
            }
            case 3:
            case 5: {
                this.formatFlags |= 4;
                break;
            }
            default: {
                this.formatFlags |= 2;
                break;
            }
        }
    }
    
    /**
     * Acts only while bits 27 to 29 are zero: stores 4 if a year bit was recorded, else 3 if a day
     * bit was; with neither it leaves the field for a later letter to decide.
     */
    private void applyDayFlags() {
        if ((this.formatFlags & 939524096) != 0x0) {
            return;
        }
        if (this.hasFlags(1)) {
            this.formatFlags |= 536870912;
        }
        else if (this.hasFlags(16)) {
            this.formatFlags |= 402653184;
        }
    }
    
    /**
     * Sets bit 1, then, while bits 27 to 29 are zero, stores 6 when any of bits 2, 4 or 8 is set,
     * or 7 when only a day was seen.
     */
    private void applyYearFlags() {
        this.formatFlags |= 0x1;
        if ((this.formatFlags & 939524096) != 0x0) {
            return;
        }
        if (this.hasFlags(14)) {
            this.formatFlags |= 805306368;
        }
        else if (this.hasFlags(16)) {
            this.formatFlags |= 939524096;
        }
    }
    
    /**
     * When skipFormatField recognizes a field at i, flushes the literal text from start to i,
     * copies the field with a backslash before every character, and returns -end - 1, which the
     * callers decode as the new end; other characters go to the inherited handling.
     */
    @Override
    protected int appendEscaped(final char[] pattern, int i, final int e, int start, final StringBuilder buf) {
        final int end = DateTimeUtils.skipFormatField(pattern, i, e);
        if (end > i) {
            if (start < i) {
                buf.append(pattern, start, i - start);
            }
            while (i < end) {
                buf.append('\\');
                buf.append(pattern[i]);
                ++i;
            }
            return -end - 1;
        }
        return super.appendEscaped(pattern, i, e, start, buf);
    }
    
    /**
     * Handles one second-pass token: returns the index after a token left unchanged, or -k - 1
     * after writing pending literal text plus replacement text to buf, where k is the index where
     * the next literal begins.
     */
    @Override
    protected int matchToken(final char[] pattern, int c, int e, final int origin, final StringBuilder buf) {
        switch (pattern[c]) {
            case 'M': {
                final int begin = c;
                for (++c; c < e && pattern[c] == 'M'; ++c) {}
                // Run lengths are matched case-sensitively here, since the first pass has already
                // uppercased month runs.
                switch (c - begin) {
                    // Three letters take monthPatternFor, which chooses the with-day variant once
                    // bit 16 is set; if the text is exactly MMM the run stays, otherwise it is
                    // replaced.
                    case 3: {
                        this.formatFlags |= 0x4;
                        final String grown = monthPatternFor(this.formatFlags);
                        if ("MMM".equals(grown)) {
                            return c;
                        }
                        if (origin < begin) {
                            buf.append(pattern, origin, begin - origin);
                        }
                        buf.append(grown);
                        return -c - 1;
                    }
                    // Five letters are kept as they are, with bit 4.
                    case 5: {
                        this.formatFlags |= 0x4;
                        return c;
                    }
                    case 1:
                    case 2: {
                        this.formatFlags |= 0x8;
                        return c;
                    }
                    // Four or six-plus letters take dayPatternFor with bit 2; a different length
                    // replaces the run outright, while an equal length is compared from the last
                    // character back and replaced on the first mismatch.
                    default: {
                        this.formatFlags |= 0x2;
                        final String grown = dayPatternFor(this.formatFlags);
                        if (grown.length() != c - begin) {
                            if (origin < begin) {
                                buf.append(pattern, origin, begin - origin);
                            }
                            buf.append(grown);
                            return -c - 1;
                        }
                        for (e = grown.length() - 1; e > -1; --e) {
                            if (pattern[begin + e] != grown.charAt(e)) {
                                if (origin < begin) {
                                    buf.append(pattern, origin, begin - origin);
                                }
                                buf.append(grown);
                                // Because the lengths match here, -begin - grown.length() - 1
                                // equals -c - 1.
                                return -begin - grown.length() - 1;
                            }
                        }
                        return c;
                    }
                }
            }
            // A slash is replaced by the configured date separator when it differs, and -c - 2
            // puts the next literal after the slash; for d/M with separator '.', c = 1 appends d
            // and '.', returns -3, so end becomes 2.
            case 47: {
                final char ds = this.context.getOptions().getDateSeparator().getSymbol();
                if (ds != '/') {
                    if (origin < c) {
                        buf.append(pattern, origin, c - origin);
                    }
                    buf.append(ds);
                    return -c - 2;
                }
                return ++c;
            }
            // Three or more d's are replaced, exactly three by shortDayPattern and four or more by
            // longDayPattern; one or two return the index just past them, unchanged.
            case 100: {
                final int begin = c;
                c = begin + 1;
                if (c < e && pattern[c] == 'd' && ++c < e && pattern[c] == 'd') {
                    ++c;
                    if (origin < begin) {
                        buf.append(pattern, origin, begin - origin);
                    }
                    if (c < e && pattern[c] == 'd') {
                        ++c;
                        while (c < e && pattern[c] == 'd') {
                            ++c;
                        }
                        buf.append(DateTimeUtils.longDayPattern());
                    }
                    else {
                        buf.append(DateTimeUtils.shortDayPattern());
                    }
                    return -c - 1;
                }
                return c;
            }
            // A span recognized by skipFormatField is skipped whole before falling back to the
            // inherited matching.
            default: {
                final int mark = DateTimeUtils.skipFormatField(pattern, c, e);
                if (mark > c) {
                    return mark;
                }
                return super.matchToken(pattern, c, e, origin, buf);
            }
        }
    }
    
    /**
     * Returns null when nothing was replaced; otherwise the pattern with year, month and one- or
     * two-letter day fields swapped for quoted sample text and everything else copied through
     * appendUnquotedText. buf is created on the first replacement, detected by end still being 0,
     * which works because every replacement moves end past at least one character.
     */
    protected String formatWithCulture(final char[] pattern, final PatternResolver resolver) {
        StringBuilder buf = null;
        int end = 0;
        int i = 0;
        while (i < pattern.length) {
            switch (pattern[i]) {
                // One to three y's become a quoted 00; four or more become a quoted 1900.
                case 'y': {
                    if (end == 0) {
                        buf = new StringBuilder(pattern.length);
                    }
                    if (i > end) {
                        DateTimeUtils.appendUnquotedText(buf, pattern, end, i);
                    }
                    ++i;
                    boolean y = false;
                    if (i < pattern.length && pattern[i] == 'y') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 'y') {
                            ++i;
                            if (i < pattern.length && pattern[i] == 'y') {
                                y = true;
                                ++i;
                                if (i < pattern.length && pattern[i] == 'y') {
                                    ++i;
                                    while (i < pattern.length && pattern[i] == 'y') {
                                        ++i;
                                    }
                                }
                            }
                        }
                    }
                    end = i;
                    if (y) {
                        DateTimeUtils.appendQuotedText(buf, new char[] { '1', '9', '0', '0' }, 0, 4);
                        continue;
                    }
                    DateTimeUtils.appendQuotedText(buf, new char[] { '0', '0' }, 0, 2);
                    continue;
                }
                case 'M': {
                    if (end == 0) {
                        buf = new StringBuilder(pattern.length);
                    }
                    if (i > end) {
                        DateTimeUtils.appendUnquotedText(buf, pattern, end, i);
                    }
                    ++i;
                    String month;
                    if (i < pattern.length && pattern[i] == 'M') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 'M') {
                            final int first = i - 2;
                            ++i;
                            while (i < pattern.length && pattern[i] == 'M') {
                                ++i;
                            }
                            // Three or more M's go whole to the resolver together with 1 January
                            // 1900 and its answer is quoted; one M gives 1 and two give 01.
                            month = resolver.resolve(new String(pattern, first, i - first), new DateTime(1900, 1, 1));
                        }
                        else {
                            month = "01";
                        }
                    }
                    else {
                        month = "1";
                    }
                    end = i;
                    // A one-character answer is written with appendQuotedChar, longer ones with
                    // appendQuotedText.
                    if (month.length() == 1) {
                        DateTimeUtils.appendQuotedChar(buf, month.charAt(0));
                        continue;
                    }
                    final char[] value = month.toCharArray();
                    DateTimeUtils.appendQuotedText(buf, value, 0, value.length);
                    continue;
                }
                case 'd': {
                    final int first = i;
                    ++i;
                    if (i < pattern.length && pattern[i] == 'd') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 'd') {
                            // day names are kept as they are
                            ++i;
                            while (i < pattern.length && pattern[i] == 'd') {
                                ++i;
                            }
                            continue;
                        }
                    }
                    if (end == 0) {
                        buf = new StringBuilder(pattern.length);
                    }
                    if (first > end) {
                        DateTimeUtils.appendUnquotedText(buf, pattern, end, first);
                    }
                    end = i;
                    // A single d writes 0 and dd writes 00; literal text up to first, where the
                    // run began, is flushed beforehand.
                    DateTimeUtils.appendQuotedChar(buf, '0');
                    if (i > first + 1) {
                        DateTimeUtils.appendQuotedChar(buf, '0');
                    }
                    continue;
                }
                default: {
                    // Characters that are not field letters are passed over by skipQuotedLiteral
                    // and copied later as part of an unquoted span.
                    i = DateTimeUtils.skipQuotedLiteral(pattern, i, pattern.length);
                    continue;
                }
            }
        }
        if (end == 0) {
            return null;
        }
        if (end < pattern.length) {
            DateTimeUtils.appendUnquotedText(buf, pattern, end, pattern.length);
        }
        return StringBuilderUtil.build(buf);
    }
    
    /**
     * Splits the pattern into nodes: each field becomes a DateTimeFormatToken carrying the text
     * since the previous node as its prefix, and text that must stand alone becomes a resolver
     * literal. Returns the last token alone when nothing was emitted before it, a CompositeFormat
     * sharing this formatFlags when there are several nodes, and null otherwise.
     */
    OptionsFactory buildCompositeFormat(final char[] pattern, final PatternResolver resolver) {
        final ArrayList<FormatNode> tokens = new ArrayList<FormatNode>();
        // part is the flag bit of the field waiting to be emitted (0 when none), start its index,
        // or the index of a marked span when part is 0 (-1 when neither), length its run length,
        // and origin the first index not yet given to any node.
        int part = 0;
        int length = 0;
        int origin = 0;
        int start = -1;
        int i = 0;
        while (i < pattern.length) {
            switch (pattern[i]) {
                case 'H':
                case 'h': {
                    // Hour, minute and second letters count as fields only when the context's
                    // digit count is at least 1; otherwise they drop to the literal handling after
                    // the switch.
                    if (this.context.getDigitCount() < 1) {
                        break;
                    }
                    if (part != 0) {
                        // The last argument is true for runs longer than two letters for a year or
                        // longer than one letter for other fields; origin then moves past the
                        // emitted field.
                        ListUtil.add(tokens, new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), null, part, length > ((part == 1) ? 2 : 1)));
                        origin = start + length;
                    }
                    else if (start > -1) {
                        ListUtil.add(tokens, resolver.createLiteral(new String(pattern, origin, i - origin)));
                        origin = i;
                    }
                    start = i;
                    part = 32;
                    ++i;
                    // Up to four h/H letters belong to one hour field; a fifth starts another.
                    if (i < pattern.length && (pattern[i] | 0x20) == 0x68) {
                        ++i;
                        if (i < pattern.length && (pattern[i] | 0x20) == 0x68) {
                            ++i;
                            if (i < pattern.length && (pattern[i] | 0x20) == 0x68) {
                                ++i;
                            }
                        }
                    }
                    length = i - start;
                    continue;
                }
                case 'M': {
                    if (part != 0) {
                        // Unlike hours, a month emits the pending field and clears part and start
                        // before reading its own run.
                        ListUtil.add(tokens, new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), null, part, length > ((part == 1) ? 2 : 1)));
                        origin = start + length;
                        part = 0;
                        start = -1;
                    }
                    ++i;
                    if (i < pattern.length && pattern[i] == 'M') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 'M') {
                            // Without month-name support a run of three or more M's is only marked
                            // in start, with part left 0, so it stays inside literal text.
                            if (!this.context.supportsMonthNames()) {
                                start = i - 2;
                                ++i;
                                while (i < pattern.length && pattern[i] == 'M') {
                                    ++i;
                                }
                                continue;
                            }
                            // A marked span becomes a literal before the month-name field; part is
                            // then 4 for three letters and 2 for four or more.
                            if (start > -1) {
                                start = i - 2;
                                ListUtil.add(tokens, resolver.createLiteral(new String(pattern, origin, start - origin)));
                                origin = start;
                            }
                            else {
                                start = i - 2;
                            }
                            ++i;
                            while (i < pattern.length && pattern[i] == 'M') {
                                ++i;
                            }
                            part = (i - start < 4) ? 4 : 2;
                            length = i - start;
                            continue;
                        }
                        length = 2;
                    }
                    else {
                        length = 1;
                    }
                    // One or two M's form a numeric month with part 8, after the same literal
                    // rule.
                    if (start > -1) {
                        start = i - length;
                        ListUtil.add(tokens, resolver.createLiteral(new String(pattern, origin, start - origin)));
                        origin = start;
                    }
                    else {
                        start = i - length;
                    }
                    part = 8;
                    continue;
                }
                case 'd': {
                    if (part != 0) {
                        ListUtil.add(tokens, new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), null, part, length > ((part == 1) ? 2 : 1)));
                        origin = start + length;
                        part = 0;
                        start = -1;
                    }
                    ++i;
                    length = 1;
                    if (i < pattern.length && pattern[i] == 'd') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 'd') {
                            // Three or more d's are marked like unsupported month names and so
                            // stay in literal text; one or two form a day field with part 16.
                            start = i - 2;
                            ++i;
                            while (i < pattern.length && pattern[i] == 'd') {
                                ++i;
                            }
                            continue;
                        }
                        length = 2;
                    }
                    if (start > -1) {
                        start = i - length;
                        ListUtil.add(tokens, resolver.createLiteral(new String(pattern, origin, start - origin)));
                        origin = start;
                    }
                    else {
                        start = i - length;
                    }
                    part = 16;
                    continue;
                }
                case 'm': {
                    if (this.context.getDigitCount() < 1) {
                        break;
                    }
                    if (part != 0) {
                        ListUtil.add(tokens, new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), null, part, length > ((part == 1) ? 2 : 1)));
                        origin = start + length;
                    }
                    else if (start > -1) {
                        ListUtil.add(tokens, resolver.createLiteral(new String(pattern, origin, i - origin)));
                        origin = i;
                    }
                    start = i;
                    part = 64;
                    ++i;
                    if (i < pattern.length && pattern[i] == 'm') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 'm') {
                            ++i;
                            while (i < pattern.length && pattern[i] == 'm') {
                                ++i;
                            }
                        }
                    }
                    length = i - start;
                    continue;
                }
                case 's': {
                    if (this.context.getDigitCount() < 1) {
                        break;
                    }
                    if (part != 0) {
                        ListUtil.add(tokens, new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), null, part, length > ((part == 1) ? 2 : 1)));
                        origin = start + length;
                    }
                    else if (start > -1) {
                        ListUtil.add(tokens, resolver.createLiteral(new String(pattern, origin, i - origin)));
                        origin = i;
                    }
                    start = i;
                    part = 128;
                    ++i;
                    if (i < pattern.length && pattern[i] == 's') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 's') {
                            ++i;
                            while (i < pattern.length && pattern[i] == 's') {
                                ++i;
                            }
                        }
                    }
                    length = i - start;
                    continue;
                }
                // Year runs of any length form one field with part 1, without the digit-count
                // check.
                case 'y': {
                    if (part != 0) {
                        ListUtil.add(tokens, new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), null, part, length > ((part == 1) ? 2 : 1)));
                        origin = start + length;
                    }
                    else if (start > -1) {
                        ListUtil.add(tokens, resolver.createLiteral(new String(pattern, origin, i - origin)));
                        origin = i;
                    }
                    start = i;
                    part = 1;
                    ++i;
                    if (i < pattern.length && pattern[i] == 'y') {
                        ++i;
                        if (i < pattern.length && pattern[i] == 'y') {
                            ++i;
                            if (i < pattern.length && pattern[i] == 'y') {
                                ++i;
                                if (i < pattern.length && pattern[i] == 'y') {
                                    ++i;
                                    while (i < pattern.length && pattern[i] == 'y') {
                                        ++i;
                                    }
                                }
                            }
                        }
                    }
                    length = i - start;
                    continue;
                }
                default: {
                    break;
                }
            }
            // For other characters: with a field pending, a span recognized by skipFormatField
            // ends that field and is itself marked in start; with nothing pending and nothing
            // marked, such a span only sets start. The remaining characters are passed over by
            // skipQuotedLiteral and stay in origin's pending text.
            if (part != 0) {
                final int mark = DateTimeUtils.skipFormatField(pattern, i, pattern.length);
                if (mark > i) {
                    ListUtil.add(tokens, new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), null, part, length > ((part == 1) ? 2 : 1)));
                    origin = start + length;
                    part = 0;
                    start = i;
                    i = mark;
                    continue;
                }
            }
            else if (start < 0) {
                final int mark = DateTimeUtils.skipFormatField(pattern, i, pattern.length);
                if (mark > i) {
                    start = i;
                    i = mark;
                    continue;
                }
            }
            i = DateTimeUtils.skipQuotedLiteral(pattern, i, pattern.length);
        }
        // Example, assuming skipFormatField takes neither dot and skipQuotedLiteral steps over
        // each: d.M.yyyy emits a day token with no prefix, a month token with prefix '.', and ends
        // with a year token with prefix '.', no suffix and a true last argument (4 > 2), giving a
        // three-node CompositeFormat.
        if (part != 0) {
            final DateTimeFormatToken node = new DateTimeFormatToken(this.context, (origin == start) ? null : DateTimeUtils.extractText(pattern, origin, start), (start + length < pattern.length) ? DateTimeUtils.extractText(pattern, start + length, pattern.length) : null, part, length > ((part == 1) ? 2 : 1));
            if (tokens.size() < 1) {
                return node;
            }
            final FormatNode[] format = new FormatNode[tokens.size() + 1];
            // Copies tokens into the array from the last index back to 0, leaving the final slot
            // for the closing node.
            i = format.length - 2;
            while (i > -1) {
                format[i] = tokens.get(i);
                --i;
            }
            format[format.length - 1] = node;
            return new CompositeFormat(this.context, format, this.formatFlags);
        }
        else {
            // With no field pending, a trailing literal covering origin to the end is added only
            // when some node exists and a span is still marked.
            if (start > -1 && tokens.size() > 0) {
                final PatternResolver token = resolver.createLiteral(new String(pattern, origin, pattern.length - origin));
                if (tokens.size() < 1) {
                    return token;
                }
                final FormatNode[] format = new FormatNode[tokens.size() + 1];
                i = format.length - 2;
                while (i > -1) {
                    format[i] = tokens.get(i);
                    --i;
                }
                format[format.length - 1] = token;
                return new CompositeFormat(this.context, format, this.formatFlags);
            }
            // Reached, for example, by a pattern with no field letters at all.
            return null;
        }
    }
    
    /**
     * Picks between two DateTimeUtils patterns by bit 16, which a scanned day field sets.
     */
    static String monthPatternFor(final int flags) {
        return ((flags & 0x10) != 0x0) ? DateTimeUtils.shortMonthPatternWithDay() : DateTimeUtils.shortMonthPattern();
    }
    
    /**
     * Picks the long pattern the same way, by bit 16.
     */
    static String dayPatternFor(final int flags) {
        return ((flags & 0x10) != 0x0) ? DateTimeUtils.longMonthPatternWithDay() : DateTimeUtils.longMonthPattern();
    }
    
    /**
     * ORs bits in without the zero check the scans use, so it can also change the bits 27 to 29
     * value.
     */
    void addFlags(final int flags) {
        this.formatFlags |= flags;
    }
    
    /**
     * True when any of the given bits is set, not all of them; hasFlags(14) asks about bits 2, 4
     * or 8.
     */
    boolean hasFlags(final int flags) {
        return (this.formatFlags & flags) != 0x0;
    }
    
    /**
     * Reads bits 27 to 29; 0 or 1 yields 2, so a stored 4 (set by applyDayFlags after a year)
     * yields 4 and an untouched field yields 2.
     */
    int getYearDigits() {
        final int d = this.formatFlags >> 27 & 0x7;
        return (d > 1) ? d : 2;
    }

    /**
     * Returns false here, so formatDateWithOffset passes 0.0 unless a subclass overrides it.
     */
    public boolean usesOffset() {
        return false;
    }

    /**
     * Returns true here, which makes formatDouble convert numbers with dateFromValue and lets
     * formatDateTime mask results for negative originals.
     */
    public boolean isLocalized() {
        return true;
    }

    @Override
    public int getKind() {
        return 3;
    }
    
    @Override
    public int getResultType() {
        // 0x21F covers bits 1, 2, 4, 8, 16 and 512, so the result is 3 when any year, month-width,
        // day or g bit is set, and 4 when only hour, minute, second or am/pm bits, or none, are
        // recorded.
        return ((this.formatFlags & 0x21F) != 0x0) ? 3 : 4;
    }
}
