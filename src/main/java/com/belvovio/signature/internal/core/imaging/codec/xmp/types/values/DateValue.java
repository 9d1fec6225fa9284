/*
 * Parses XMP date text into a DateTime2 and remembers the pattern that matched, so
 * getXmpRepresentation writes it back in that same form. parseDate tries nine exact formats in
 * order, then a general parse. If both fail, the string constructor splits on 'T' and adds the
 * time part to the date part as a TimeSpan. fromNode wraps an existing date with a fixed day-level
 * pattern. Text that no route can read throws ArgumentException2.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.types.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TimeSpan;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.XmpValueBase;

public final class DateValue extends XmpValueBase {
    /**
     * Order matters: parseDate takes the first format that parses, so an earlier format wins over
     * a later one.
     */
    private final String[] dateFormats = new String[] { "yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mmTZD", "yyyy-MM-ddTHH:mm:ssTZD", "yyyy-MM-ddTHH:mm:ss.sTZD", "yyyy-MM-ddTHH:mm:ss" };
    /**
     * Stays null when the 'T'-split route succeeds without a '-' in the time part, and
     * getXmpRepresentation then falls back to toString.
     */
    private String pattern;

    private DateValue(DateTime2 node) {
        this.node = new DateTime2();
        this.setNode(node);
        this.pattern = "yyyy-MM-dd";
    }

    public static DateValue fromNode(DateTime2 node) {
        return new DateValue(node);
    }

    public DateValue(String dateString) {
        if (StringUtils.isNullOrEmpty(dateString)) {
            throw new ArgumentNullException2("dateString");
        }

        boolean conversionSuccess = false;
        DateTime2 dateNode = new DateTime2();
        {
            // The one-element arrays act as out-parameters that carry the parsed date and the
            // matched pattern back from parseDate.
            DateTime2[] dateNodeRef = new DateTime2[1];
            dateNodeRef[0] = dateNode;
            String[] patternRef = new String[1];
            patternRef[0] = this.pattern;
            boolean conversionSuccessRef = this.parseDate(dateString, dateNodeRef, patternRef);
            dateNodeRef[0].copyTo(dateNode);
            this.pattern = patternRef[0];
            conversionSuccess = conversionSuccessRef;
        }

        if (conversionSuccess) {
            this.setNode(dateNode.copy());
            conversionSuccess = true;
        }
        else if (StringUtils.contains(dateString, StringUtils.repeat('T', 1))) {
            String[] split = StringUtils.split(dateString, 'T');
            if (split.length == 2) {
                DateTime2 datePath = new DateTime2();
                boolean datePathParsed;
                {
                    DateTime2[] datePathRef = new DateTime2[1];
                    datePathRef[0] = datePath;
                    String[] patternRef = new String[1];
                    patternRef[0] = null;
                    // The date part is parsed alone. Its pattern is discarded, so this.pattern
                    // keeps the null that the failed first parseDate left.
                    boolean conversionSuccessRef = this.parseDate(split[0], datePathRef, patternRef);
                    datePathRef[0].copyTo(datePath);
                    datePathParsed = conversionSuccessRef;
                }

                if (datePathParsed) {
                    // A '-' in the time part marks an offset. The time part must then split into
                    // exactly two pieces, or conversionSuccess stays false and the constructor
                    // throws.
                    if (StringUtils.contains(split[1], StringUtils.repeat('-', 1))) {
                        this.pattern = "yyyy-MM-ddTHH:mm:ssTZD";
                        String[] offset = StringUtils.split(split[1], '-');
                        if (offset.length == 2) {
                            TimeSpan timeSpan = new TimeSpan();
                            try {
                                // The piece after '-' must also parse as a TimeSpan, or the catch
                                // marks failure; only the piece before '-' is added to the date.
                                TimeSpan.parse(offset[1]).copyTo(timeSpan);
                                this.setNode(datePath.add(TimeSpan.parse(offset[0])));
                                conversionSuccess = true;
                            } catch (RuntimeException ex) {
                                conversionSuccess = false;
                            }
                        }
                    }
                    else {
                        try {
                            // For example, with date part "2020-01-05" and a time part that
                            // TimeSpan.parse reads as 10:30, the node becomes 2020-01-05 plus ten
                            // and a half hours, with no pattern.
                            this.setNode(datePath.add(TimeSpan.parse(split[1])));
                            conversionSuccess = true;
                        } catch (RuntimeException ex) {
                            conversionSuccess = false;
                        }

                    }
                }
            }
        }

        if (!conversionSuccess) {
            // Reached when the full parse, the split or a TimeSpan parse fails.
            throw new ArgumentException2(StringUtils.format("Invalid date format: {0}", new Object[] { dateString }), "dateString");
        }
    }

    public DateTime2 getNode() {
        // Goes through copy() in both directions, so callers get copy()'s result rather than the
        // stored field.
        return this.node.copy();
    }

    void setNode(DateTime2 value) {
        this.node = value.copy();
    }

    private DateTime2 node;

    @Override
    public String getXmpRepresentation() {
        return this.pattern == null ? this.getNode().toString() : this.getNode().format(this.pattern);
    }

    // Tries the known XMP date formats first, then falls back to a general parse.
    private boolean parseDate(String dateString, DateTime2[] result, String[] pattern) {
        // Resets both outputs first, so a failed parse leaves MIN_VALUE and a null pattern behind.
        DateTime2.MIN_VALUE.copyTo(result[0]);
        pattern[0] = null;
        DateTime2 tempDate = new DateTime2();

        for (String fmt : this.dateFormats) {
            boolean succeeded = true;
            {
                DateTime2[] tempDateRef = new DateTime2[1];
                tempDateRef[0] = tempDate;
                // Uses the invariant culture so that parsing does not depend on the machine's
                // locale.
                succeeded = DateTime2.tryParseExact(dateString, fmt, Culture.getInvariantCulture(), 0, tempDateRef);
                tempDate = tempDateRef[0];
            }

            if (succeeded) {
                pattern[0] = fmt;
                tempDate.copyTo(result[0]);
                return true;
            }
        }

        try {
            DateTime2.parse(dateString, Culture.getInvariantCulture(), 128).copyTo(tempDate);
        } catch (RuntimeException ex) {
            return false;
        }

        // A date read by the general parse is written back in this fixed UTC-style pattern, not in
        // its input form.
        pattern[0] = "yyyy-MM-ddTHH:mm:ssZ";
        tempDate.copyTo(result[0]);
        return true;
    }
}
