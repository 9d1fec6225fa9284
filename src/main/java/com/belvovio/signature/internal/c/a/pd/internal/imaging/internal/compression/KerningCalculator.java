package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Provides simple calculation of kerning
 */
public final class KerningCalculator {
    private KerningCalculator() {
    }

    /**
     * Gets the kerning adjustment.
     * 
     * @param kerningMode
     *            The kerning mode.
     * @param firstCharacter
     *            The first letter.
     * @param secondCharacter
     *            The second letter.
     * @param firstLetterFont
     *            The first letter font.
     * @param secondLetterFont
     *            The second letter font.
     * @return The adjustment for the kerning.
     */
    public static int getKerningAdjustment(int kerningMode, String firstCharacter, String secondCharacter,
                                           Font2 firstLetterFont, Font2 secondLetterFont) {
        switch (kerningMode) {
            case KerningMode.OPTICAL:
                // optical kerning is not supported here; leaving string with no adjustment
                break;
            case KerningMode.METRIC_AUTO:
                break;
            case KerningMode.METRIC_MANUAL:
                return computeKerning(firstCharacter, secondCharacter, firstLetterFont, secondLetterFont);
            default:
                throw new ArgumentException2("Unsupported Kerning Mode");
        }

        return 0;
    }

    private static int computeKerning(String firstCharacter, String secondCharacter, Font2 firstLetterFont,
                                      Font2 secondLetterFont) {
        // if fonts do not match return default kerning value (-1)
        if (!firstLetterFont.equals(secondLetterFont)) {
            return -1;
        }

        Rectangle2 firstCharacterSize = ImageNameBlock.measureString(firstCharacter, firstLetterFont);
        Rectangle2 secondCharacterSize = ImageNameBlock.measureString(secondCharacter, secondLetterFont);
        Rectangle2 pairStringSize = ImageNameBlock.measureString(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter.concat(new String[] {firstCharacter, secondCharacter}), secondLetterFont);
        // return negative amount of kerning
        return -(pairStringSize.getWidth() - (firstCharacterSize.getWidth() + secondCharacterSize.getWidth()));
    }
}
