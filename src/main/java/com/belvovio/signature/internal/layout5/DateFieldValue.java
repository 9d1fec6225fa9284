/*
 * Holds a RevisionDate as a field result of kind 3. Formatting goes through an optional formatter
 * and falls back to built-in date formatting. Parsing first tries the whole string as a date, then
 * scans it for digit fragments separated by dots or slashes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

import java.util.Iterator;

final class DateFieldValue extends FieldResult {
    private RevisionDate value;
    private int formatFlags;

    DateFieldValue(RevisionDate date) {
        this(date, 0);
    }

    DateFieldValue(RevisionDate date, int flags) {
        this.value = date;
        this.formatFlags = flags;
    }

    @Override
    final String format(String format, int width, IFieldResultFormatter formatter) {
        String result = null;

        // The formatter gets the first try; a null result, or no formatter at all, falls through
        // to CharacterClassifier with the same width and flags.
        if (formatter != null)
            result = formatter.formatDateTime(this.value.toDate(), format, this.formatFlags);

        if (result != null) return result;

        return CharacterClassifier.formatDate(this.value, format, width, this.formatFlags);
    }

    @Override
    final int getKind() {
        return 3;
    }

    @Override
    final String getValueString() {
        return this.value.toString();
    }

    static DateFieldValue parse(String str) {
        RevisionDate revisionDate = NumberParser.parseDate(str);

        // Only when the whole text fails to parse are fragments searched; in text such as "from
        // 1.2.2020 to 3/4/2020", the later fragment wins if both parse.
        if (RevisionDate.areEqual(revisionDate, RevisionDate.NONE)) {
            revisionDate = selectDateValue(str);
        }

        if (!RevisionDate.areEqual(revisionDate, RevisionDate.NONE))
            return new DateFieldValue(revisionDate);

        // When neither attempt yields a date, the caller gets null rather than a value.
        return null;
    }

    /**
     * Each digit run may be empty, so bare separators like "./" also match; only matches that
     * NumberParser turns into a date are used.
     */
    private static PatternMatcher datePattern = new PatternMatcher("\\d*[\\./]\\d*[\\./]\\d*", 66);


    // Takes the last date-like fragment of the text that parses to a date.
    private static RevisionDate selectDateValue(String str) {
        RevisionDate revisionDate = RevisionDate.NONE;

        Iterator iterator = datePattern.findAll(str).iterator();
        while (iterator.hasNext()) {
            Match2 match = (Match2) iterator.next();
            RevisionDate candidate = NumberParser.parseDate(match.getValue());
            if (!RevisionDate.areEqual(candidate, RevisionDate.NONE)) revisionDate = candidate;
        }

        return revisionDate;
    }
}
