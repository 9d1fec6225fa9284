/*
 * Pulls up to four signed numbers with two-letter units out of a text and keeps each value
 * together with whether its unit is inches. The constructor does all the work with one regular
 * expression, applied again to the shrinking rest of the string after each match. The getters and
 * isZero only read the stored fields afterwards. The second and third matches are stored
 * crosswise: match two goes to thirdValue and match three to secondValue, while the inch flags
 * follow match order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.slides.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

class InsetParser {
    private double firstValue;
    private double secondValue;
    private double thirdValue;
    private double fourthValue;
    private boolean firstInch;
    private boolean thirdInch;
    private boolean secondInch;
    private boolean fourthInch;

    public InsetParser(String data) {
        // Matches an optional minus, then digits, then everything up to a space, comma, closing
        // parenthesis or backtick. So "0.1in" is captured whole, with its fraction and its unit.
        PatternCompiler re = new PatternCompiler("[-]?[0-9]+([^ ,\\)`]*)");
        String remaining = data;
        // Up to four numbers, each followed by a two-letter unit; the rest of the text is searched again after each match
        for (int i = 0; i < 4; i++) {
            Match2 mc = re.match(remaining);
            // With fewer than four numbers the loop ends early, and the untouched values stay 0
            // with their flags false.
            if (!mc.isSuccess()) {
                break;
            }

            // Cutting the text just past the match moves the search on: in "0.1in,2pt" the first
            // match ends at 5, leaving ",2pt".
            int pos = mc.getIndex() + mc.getLength();
            remaining = StringExtensions.substring(remaining, pos, remaining.length() - pos);
            switch (i) {
                case 0:
                    // True only when "in" appears after the first character, so "0.1in" gives true
                    // and "2pt" gives false.
                    firstInch = StringExtensions.indexOf(mc.getValue(), "in") > 0;
                    // Dropping the last two characters strips the unit, turning "0.1in" into
                    // "0.1"; a bare "12" would leave an empty string to parse. The invariant
                    // culture keeps the dot as the decimal separator.
                    firstValue = DoubleExtensions.parse(StringExtensions.substring(mc.getValue(), 0, mc.getValue().length() - 2), CultureInfo2.getInvariantCulture());
                    break;
                case 1:
                    secondInch = StringExtensions.indexOf(mc.getValue(), "in") > 0;
                    // Match two sets secondInch but writes thirdValue.
                    thirdValue = DoubleExtensions.parse(StringExtensions.substring(mc.getValue(), 0, mc.getValue().length() - 2), CultureInfo2.getInvariantCulture());
                    break;
                case 2:
                    thirdInch = StringExtensions.indexOf(mc.getValue(), "in") > 0;
                    // Match three sets thirdInch but writes secondValue.
                    secondValue = DoubleExtensions.parse(StringExtensions.substring(mc.getValue(), 0, mc.getValue().length() - 2), CultureInfo2.getInvariantCulture());
                    break;
                case 3:
                    fourthInch = StringExtensions.indexOf(mc.getValue(), "in") > 0;
                    fourthValue = DoubleExtensions.parse(StringExtensions.substring(mc.getValue(), 0, mc.getValue().length() - 2), CultureInfo2.getInvariantCulture());
                    break;
            }
        }
    }

    public final double getFirstValue() {
        return firstValue;
    }

    public final double getSecondValue() {
        return secondValue;
    }

    public final double getThirdValue() {
        return thirdValue;
    }

    public final double getFourthValue() {
        return fourthValue;
    }

    public final boolean isFirstInch() {
        return firstInch;
    }

    public final boolean isFourthInch() {
        return fourthInch;
    }

    public final boolean isSecondInch() {
        return secondInch;
    }

    public final boolean isThirdInch() {
        return thirdInch;
    }

    /**
     * Also true when the text held no number at all, since all four values then keep their default
     * of 0.
     */
    public final boolean isZero() {
        return firstValue == 0 && secondValue == 0 && thirdValue == 0 && fourthValue == 0;
    }
}
