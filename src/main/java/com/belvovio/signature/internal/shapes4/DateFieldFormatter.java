/*
 * Writes the weekday of a date, in full or abbreviated form, between the prefix and suffix handled
 * by the superclass. The constructor picks the weekday pattern and decides once whether only the
 * abbreviation's last character is kept; writeBody adjusts early date serials, formats the weekday
 * and appends it to the buffer.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;

class DateFieldFormatter extends AffixedFormatter {
    private final PatternResolver formatter;
    private final boolean lastCharOnly;

    /**
     * The language check uses the context's language id, or the settings' language id when the
     * context's is 0.
     */
    DateFieldFormatter(FormatContext context, String prefix, String suffix, boolean fullWeekday, int dataOffset) {
        super(context, prefix, suffix);
        formatter =
                new PatternResolver(context, fullWeekday ? DateTimeUtils.weekdayFullPattern() : DateTimeUtils.weekdayAbbrPattern(),
                        (dataOffset | 0x400));
        // language 2052 (Chinese, PRC): the abbreviated weekday is written as its last character only
        if (!fullWeekday && FormatUtils.isLanguage((short) 2052, context.getLanguageId() == 0 ? context.getSettings().getLanguageId() : context.getLanguageId()))
            lastCharOnly = true;
        else
            lastCharOnly = false;
    }

    @Override
    protected void writeBody(FormatOptions2 options, DateTime dateTime, double val, StringBuilder buffer) {
        // Serials above 1 that fall before excelLeapBugDate are moved back one day, and the date
        // and the value move together, e.g. serial 30 becomes 29.
        if (val > 1.0 && DateTimeUtils.isLessThan(dateTime, CellsConstants.excelLeapBugDate)) {
            dateTime = dateTime.addDays(-1.0);
            val = val - 1.0;
        }
        FormatResult result = formatter.format(options, dateTime, val, false);
        // An empty format result appends nothing to the buffer.
        if (result.isEmpty())
            return;
        char[] chars = result.getChars();
        // chars must be non-empty here, which the isEmpty check above is relied on for.
        if (lastCharOnly)
            buffer.append(chars[chars.length - 1]);
        else
            buffer.append(chars);
    }
}
