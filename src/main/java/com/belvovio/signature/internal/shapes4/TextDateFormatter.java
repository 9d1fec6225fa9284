package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.platform.runtime.StringBuilderUtil;
import com.belvovio.signature.internal.cells.engine.core.platform.runtime.text.regex.MatchCollection;
import com.belvovio.signature.internal.cells.engine.core.platform.runtime.text.regex.RegexPattern;

/**
 * Renders values and dates with a number format.
 */
final class TextDateFormatter {

    /**
     * Format value using number format string.
     *
     * @param culture      the culture source
     * @param value        the value
     * @param numberFormat the number format, i.e. "Standard", "#" etc
     * @return the formatting result
     */
    static String formatValue(LocaleSource culture, Object value,
                              String numberFormat) {
        if (value == null)
            return "";

        // An empty format is treated the same as no format.
        if (numberFormat != null && "".equals(numberFormat))
            numberFormat = null;

        // "Standard" in any letter case maps to "General".
        if (numberFormat != null && "standard".equals(numberFormat.toLowerCase()))
            numberFormat = "General";

        return culture.getFormat(numberFormat, value, false).format(0, true);
    }

    /**
     * Returns true if the format classifies the value as kind 3.
     *
     * @param culture      the culture
     * @param numberFormat the number format, i.e. "Standard", "#" etc
     * @param value        the value
     * @return true if the classification is 3
     */
    static boolean isErrorCode(LocaleSource culture, String numberFormat,
                               Object value) {
        // Without a format no classification is made, so the result is false.
        if (numberFormat == null)
            return false;

        int type = culture.classify(culture.compile(numberFormat, false), value);
        if ((type == 3))
            return true;

        return false;
    }

    /**
     * Formats the date.
     *
     * @param culture         the culture
     * @param date            the date
     * @param numberFormat    the number format, i.e. "Standard", "#" etc
     * @param formattingZeros the formatting zeros
     * @return the formatted date
     */
    static String formatDate(LocaleSource culture, DateTime date,
                             String numberFormat, boolean formattingZeros) {
        // When zeros are formatted, the zero date needs no special handling.
        if (formattingZeros)
            return formatValue(culture, date, numberFormat);

        //date is 1899-12-31
        if (isZeroDate(date)) {
            // Only classification 3 takes the day-zeroing path below; any other result formats the
            // date as it is.
            if (!isErrorCode(culture, numberFormat, date))
                return formatValue(culture, date, numberFormat);

            //format the next day and zero its day groups
            DateTime zeroDate = date.addDays(1.0);
            // The next day is formatted, and then each run of d in the format becomes zeros of the
            // same length. With "dd/mm", the first two characters become "00".
            String zeroDateText = formatValue(culture, zeroDate, numberFormat);
            // Match indexes are found in numberFormat but applied directly to zeroDateText.
            MatchCollection patternMatcher = (new RegexPattern("d+")).findAll(numberFormat);
            // With no day group, or a last group starting past the text end, the next day's text
            // is returned unchanged.
            if (patternMatcher.getCount() <= 0 ||
                patternMatcher.get(patternMatcher.getCount() - 1).getIndex() >
                    zeroDateText.length())
                return zeroDateText;

            int startIndex = 0;
            int searchIndex = startIndex;
            StringBuilder res = new StringBuilder();
            for (int i = 0; i < patternMatcher.getCount(); i++) {
                //set the fixed text before the group
                if (patternMatcher.get(i).getIndex() > searchIndex) {
                    res.append(zeroDateText.substring(searchIndex,
                        searchIndex + (patternMatcher.get(i).getIndex() - searchIndex)));
                }

                //replace the group by zeros
                for (int j = 0; j < patternMatcher.get(i).getValue().length();
                     j++)
                    res.append('0');

                //append the remaining text
                searchIndex = patternMatcher.get(i).getIndex() +
                    patternMatcher.get(i).getValue().length();
                // Text after the last group is appended only once, on the final match.
                if (i == patternMatcher.getCount() - 1) {
                    if (searchIndex <= zeroDateText.length() - 1) {
                        res.append(zeroDateText.substring(searchIndex,
                            searchIndex + (zeroDateText.length() -
                                searchIndex)));
                    }
                }
            }

            return StringBuilderUtil.asString(res);
        }

        //date is not 1899-12-31
        return formatValue(culture, date, numberFormat);
    }

    /**
     * Returns true if the date is 1899-12-31.
     *
     * @param dt the date
     * @return true if the date is 1899-12-31
     */
    private static boolean isZeroDate(DateTime dt) {
        if (dt.getYear() == 1899 && (dt.getMonth() == 12) && dt.getDay() == 31) {
            return true;
        }

        return false;
    }
}
