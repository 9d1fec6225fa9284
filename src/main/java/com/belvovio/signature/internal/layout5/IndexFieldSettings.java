/*
 * Turns a FieldIndex's switches into settings ready for building an index. Separators fall back to
 * defaults and are cut to 15 characters, the level is clamped to 0 to 4, and the letter range is
 * reduced to two upper-case bounds. The heading becomes either a fixed text or a pattern with one
 * {0} placeholder for the group letter. All values are set once in the constructor and are only
 * read afterwards through the getters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class IndexFieldSettings {
    private String bookmarkName;
    private int level;
    private String sequenceSeparator;
    private String pageNumberSeparator;
    private int entryType;
    private String pageRangeSeparator;
    private String crossReferenceSeparator;
    private String pageNumberListSeparator;
    private String letterRange;
    private boolean runSubentriesOnSameLine;
    private String sequenceName;
    private String headingFormat;

    IndexFieldSettings(FieldIndex index) {
        bookmarkName = index.getBookmarkName();
        level = readLevel(index);
        sequenceSeparator = orDefault(index.getSequenceSeparator(), "-");
        pageNumberSeparator = orDefault(index.getPageNumberSeparator(), ", ");
        // Holds the class of the entry type's first character as FieldConverter.getFirstCharClass
        // reports it.
        entryType = FieldConverter.getFirstCharClass(index.getEntryType());
        pageRangeSeparator = orDefault(index.getPageRangeSeparator(), "\u2013");
        crossReferenceSeparator = orDefault(index.getCrossReferenceSeparator(), ". ");
        pageNumberListSeparator = orDefault(index.getPageNumberListSeparator(), ", ");
        letterRange = parseLetterRange(index.getLetterRange());

        runSubentriesOnSameLine = index.getRunSubentriesOnSameLine();
        sequenceName = index.getSequenceName();
        index.getUseYomi();
        index.getLanguageId();

        // Runs last and sets at most one of headingText and headingFormat, leaving the other null.
        parseHeading(index.getHeading());
    }

    private static int readLevel(FieldIndex index) {
        // The level is read only when zzZPe reports true, then clamped, so 7 becomes 4 and -2
        // becomes 0; hasLevel is true only for 1 to 4.
        return Math.min(4, Math.max(0, index.zzZPe() ? index.zzY2t().getIntValue(0) : 0));
    }

    private static String orDefault(String value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // An empty string is kept as given rather than replaced by the default, and a 20-character
        // separator keeps only its first 15 characters.
        if (value.length() > 15) {
            return value.substring(0, 15);
        }
        return value;
    }

    private static String parseLetterRange(String value) {
        // null stays null, so hasLetterRange can tell an absent switch from a present but unusable
        // one, which becomes "".
        if (value == null) {
            return null;
        }

        String trimmed = StringUtil.trim(value);
        if (trimmed.length() < 2) {
            return "";
        }

        // Only the first and last characters count: "a-z" gives "AZ", while "m-c" gives "" because
        // M sorts after C.
        char start = ListUtil.toUpperCase(trimmed.charAt(0));
        char end = ListUtil.toUpperCase(trimmed.charAt(trimmed.length() - 1));
        return start > end ? "" : new String(new char[] { start, end });
    }

    // The first 'a' becomes the letter placeholder and braces are escaped;
    // any other letter before it makes the heading a fixed text.
    private void parseHeading(String value) {
        if (!StringUtil2.hasChars(value)) {
            return;
        }

        // Set at the first a or A; before that point any other letter ends parsing, and after it
        // letters are copied as they are.
        boolean formatFound = false;
        StringBuilder headingBuilder = new StringBuilder();

        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);

            switch (c) {
                case 'a':
                case 'A':
                    if (!formatFound) {
                        // For example "--a--" becomes "--{0}--" and "{a}" becomes "{{{0}}}", so
                        // braces in the heading stay literal when formatted.
                        ObjectUtil.append(headingBuilder, "{0}");
                        formatFound = true;
                    } else {
                        // Later letters are kept as text, so "a and b" becomes "{0} and b".
                        headingBuilder.append(c);
                    }
                    break;

                case '{':
                    ObjectUtil.append(headingBuilder, "{{");
                    break;

                case '}':
                    ObjectUtil.append(headingBuilder, "}}");
                    break;

                default:
                    if (!formatFound && Character.isLetter(c)) {
                        // "Letter" reaches L before any a, so the heading becomes ControlChar.zzzo
                        // instead of the given text.
                        headingText = ControlChar.zzzo;
                        return;
                    }
                    headingBuilder.append(c);
                    break;
            }
        }

        if (formatFound) {
            headingFormat = headingBuilder.toString();
        } else {
            // With no letters at all, such as "---", the whole input is kept as fixed text.
            headingText = value;
        }
    }

    final String formatHeading(char letter) {
        // Fixed text wins over the pattern; the pattern gets the letter through StringUtil.format,
        // and null means no heading was configured.
        if (headingText != null) {
            return headingText;
        } else if (headingFormat != null) {
            return StringUtil.format(headingFormat, letter);
        }

        return null;
    }

    final boolean hasHeadingFormat() {
        return headingText != null || headingFormat != null;
    }

    final String getBookmarkName() {
        return bookmarkName;
    }

    final boolean hasBookmarkName() {
        return bookmarkName != null;
    }

    final int getLevel() {
        return level;
    }

    final boolean hasLevel() {
        return level > 0;
    }

    final String getSequenceSeparator() {
        return sequenceSeparator;
    }

    final String getPageNumberSeparator() {
        return pageNumberSeparator;
    }

    final int getEntryType() {
        return entryType;
    }

    final String getPageRangeSeparator() {
        return pageRangeSeparator;
    }

    final String getCrossReferenceSeparator() {
        return crossReferenceSeparator;
    }

    final String getPageNumberListSeparator() {
        return pageNumberListSeparator;
    }

    final String getLetterRange() {
        return letterRange;
    }

    final boolean hasLetterRange() {
        return letterRange != null;
    }

    final boolean isLetterRangeValid() {
        // Checks the range with StringUtil2.hasChars, whereas hasLetterRange checks only for null.
        return StringUtil2.hasChars(letterRange);
    }

    final boolean getRunSubentriesOnSameLine() {
        return runSubentriesOnSameLine;
    }

    final String getSequenceName() {
        return sequenceName;
    }

    final boolean hasSequenceName() {
        return sequenceName != null;
    }

    /**
     * Fixed heading text from parseHeading; when set it takes precedence over headingFormat.
     */
    private String headingText;
}
