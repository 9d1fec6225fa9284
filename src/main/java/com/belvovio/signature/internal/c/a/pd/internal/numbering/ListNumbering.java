/*
 * Produces numbered labels for four nesting levels of an ordered list from a zero-based item
 * index. Five shared LabelFormat constants turn an index into a digit, a letter or a roman
 * numeral. The constructor wraps four of them in PunctuatedLabelFormat as level defaults, and
 * EnumLabelCommands installs the same constants through the setters. formatLabel selects the
 * format by level and limits levels 2 and 4 to 26 items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.numbering;

import java.util.Locale;

import com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

public final class ListNumbering implements com.belvovio.signature.internal.c.a.pd.internal.labeling.BitmapException {
    // Maps a zero-based index to a lowercase letter starting at 'a'.
    static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat alphaLowerFormat = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.AlphabetLow;
        }

        public String format(Object o) {
            // Adds the index to 97, the code of 'a', so index 2 gives 'c'. The argument is parsed
            // from its string form, so any object that prints as an integer works. formatLabel
            // rejects indexes of 26 or more only at levels 2 and 4.
            return String.valueOf((char) (97 + Integer.valueOf(o.toString())));
        }
    };
    // Maps a zero-based index to an uppercase letter starting at 'A'.
    static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat alphaUpperFormat = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(Object o) {
            // Works like the lowercase form but starts from 65, the code of 'A': index 0 gives 'A'
            // and index 25 gives 'Z'.
            return String.valueOf((char) (65 + Integer.valueOf(o.toString())));
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.AlphabetUpper;
        }
    };
    static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat arabicFormat = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(Object o) {
            // The argument must be an Integer, or the cast throws ClassCastException. The number
            // shown is one-based, so index 0 gives "1".
            Integer value = (Integer) o;
            return Integer.valueOf(value + 1).toString();
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.Arabic;
        }
    };
    static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat romanLowerFormat = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(Object o) {
            Integer value = (Integer) o;
            // Converts the one-based number with TextLayoutUtils.toRoman and lowercases it with
            // Locale.US so that the result does not depend on the default locale. For example,
            // index 0 becomes the lowercase numeral for 1.
            return TextLayoutUtils.toRoman(value + 1).toLowerCase(Locale.US);
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.RomanLow;
        }
    };
    /**
     * This is the uppercase counterpart, and no default level uses it. PunctuatedLabelFormat
     * throws on its RomanUpper style, so it works only unwrapped, which is how EnumLabelCommands
     * installs it.
     */
    static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat romanUpperFormat = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(Object o) {
            Integer value = (Integer) o;
            return TextLayoutUtils.toRoman(value + 1).toUpperCase(Locale.US);
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.RomanUpper;
        }
    };

    /**
     * One value per letter of the alphabet, so indexes 0 to 25 are allowed at levels 2 and 4.
     */
    private static final int maxItems = 26;

    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level1Format;
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level2Format;
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level3Format;
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level4Format;

    /**
     * For index 0, the defaults render as "1. " at level 1, "(a) " at level 2, a lowercase roman
     * numeral followed by ". " at level 3, and "A. " at level 4.
     */
    public ListNumbering() {
        setLevel1Format(new PunctuatedLabelFormat(arabicFormat));
        setLevel2Format(new PunctuatedLabelFormat(alphaLowerFormat));
        setLevel3Format(new PunctuatedLabelFormat(romanLowerFormat));
        setLevel4Format(new PunctuatedLabelFormat(alphaUpperFormat));
    }

    public void setLevel1Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat labelFormat) {
        this.level1Format = labelFormat;
    }

    public void setLevel2Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat labelFormat) {
        this.level2Format = labelFormat;
    }

    public void setLevel3Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat levelLabelFormat) {
        this.level3Format = levelLabelFormat;
    }

    public void setLevel4Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat levelLabelFormat) {
        this.level4Format = levelLabelFormat;
    }

    /**
     * The int index is boxed to an Integer when passed to format, which the arabic and roman
     * formats require. Levels 1 and 3 have no upper bound on the index, and any level outside 1 to
     * 4 throws IllegalArgumentException.
     */
    public String formatLabel(final int level, final int index) {
        String label;
        switch (level) {
            case 1: {
                label = this.level1Format.format(index);
                break;
            }
            case 2: {
                // The check runs before formatting, so index 26 throws here even if a non-letter
                // format was installed for this level.
                if (index >= ListNumbering.maxItems) {
                    throw new IllegalArgumentException("Max item count can't be greater than 26");
                }
                label = this.level2Format.format(index);
                break;
            }
            case 3: {
                label = this.level3Format.format(index);
                break;
            }
            case 4: {
                if (index >= ListNumbering.maxItems) {
                    throw new IllegalArgumentException("Max item count can't be greater than 26");
                }
                label = this.level4Format.format(index);
                break;
            }
            default: {
                throw new IllegalArgumentException("Max deep nested structure can't be greater than four");
            }
        }
        return label;
    }
}
