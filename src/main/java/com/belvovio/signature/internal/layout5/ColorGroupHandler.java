/*
 * Builds color table entries from an RTF color group. handleNode stores each \red, \green, \blue,
 * \ctint and \cshade value and any theme keyword. visitNode commits the pending values when the
 * group's text contains ';'. process starts a group empty, and resetState clears the fields after
 * each committed entry.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ColorGroupHandler extends FormFieldHandlerBase {
    /**
     * Stays true while no keyword has been seen for the pending entry, so a bare ';' yields
     * Color2.EMPTY instead of a color built from zeroed components.
     */
    private boolean useDefaultColor;
    private int red;
    private int green;
    private int blue;
    private boolean hasEffects;
    private int themeColor;
    private int tint;
    private int shade;

    /**
     * Each keyword's position in this table is the case number used in handleNode's switch.
     */
    private static final KeywordTable COLOR_KEYWORDS = new KeywordTable("\\red", "\\green", "\\blue", "\\ctint", "\\cshade");

    ColorGroupHandler(RtfFieldContext context) {
        super(context);
    }

    @Override
    final void process(RtfAttribute attr) {
        useDefaultColor = true;
        hasEffects = false;
    }

    @Override
    final void handleNode(RtfAttribute attr) throws Exception {
        int wordIndex = COLOR_KEYWORDS.indexOf(attr.getName());
        switch (wordIndex) {
            case 0:
                red = attr.parseInt();
                break;
            case 1:
                green = attr.parseInt();
                break;
            case 2:
                blue = attr.parseInt();
                break;
            case 3:
                tint = attr.parseInt();
                break;
            case 4:
                shade = attr.parseInt();
                break;
            default:
                int themeColorWordIndex;
                // ThemeKeywords.lookup returns Integer.MIN_VALUE for a word that is not a theme
                // keyword; any other result becomes the theme color and turns on effects for this
                // entry.
                if (((themeColorWordIndex = ThemeKeywords.lookup(attr.getName())) != Integer.MIN_VALUE)) {
                    themeColor = themeColorWordIndex;
                    hasEffects = true;
                    break;
                }

                writeName(attr);
                break;
        }
        // Reached for every keyword, including words only passed to writeName, so any keyword
        // makes the entry a concrete color.
        useDefaultColor = false;
    }

    @Override
    final void visitNode(RtfAttribute attr) {
        // For example, the text ";;" after \red255\green0\blue0 gives 2: the first ';' adds the
        // color 255,0,0 and the second adds an empty entry.
        int semicolons = countSemicolons(attr);
        if (semicolons > 0) {
            Color2 baseColor = useDefaultColor ? Color2.EMPTY : new Color2(red, green, blue);
            // Tint and shade reach the table only together with a theme keyword; without one they
            // are parsed but the entry gets null effects.
            Vector32 effects = hasEffects ? (new Vector32(themeColor, tint, shade)) : null;
            this.owner.getCharState().addColor(baseColor, effects);
            // Each further ';' in the same group adds an empty table entry
            for (int i = 1; i < semicolons; ++i) {
                this.owner.getCharState().appendColor(Color2.EMPTY);
            }
            // themeColor is not cleared here, but hasEffects is, so an old theme color is used
            // only after a new theme keyword has overwritten it.
            resetState();
        }
    }

    @Override
    final boolean isBlock() {
        return true;
    }

    private static int countSemicolons(RtfAttribute attr) {
        String text = attr.getText();
        int count = 0;
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (ch == ';') {
                ++count;
            }
        }
        return count;
    }

    private void resetState() {
        useDefaultColor = true;
        hasEffects = false;
        red = 0;
        green = 0;
        blue = 0;
        tint = 0;
        shade = 0;
    }
}
