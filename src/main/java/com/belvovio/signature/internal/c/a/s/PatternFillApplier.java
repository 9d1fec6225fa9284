/*
 * Applies a hatch fill from a style lookup table to a pattern format. applyPatternFill checks its
 * arguments, looks up the hatch named by the graphic properties' pattern key, sets the foreground
 * color and resets the style to 0. applyPatternStyle then picks a style code from the hatch's
 * style, rotation and formatted distance.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicPropertiesElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HatchElement;

class PatternFillApplier
{
    public static void applyPatternFill(final PatternFormat patternFormat, final GraphicPropertiesElement graphicProperties, final StyleLookupTable styleLookupTable) {
        if (patternFormat == null) {
            throw new ArgumentNullException("patternFormat");
        }
        if (graphicProperties == null) {
            throw new ArgumentNullException("graphicProperties");
        }
        // A key without text, or one missing from the document's name table, returns silently and
        // leaves the pattern format unchanged.
        if (!ColorValueConverter.hasText(graphicProperties.getPatternKey())) {
            return;
        }
        if (!styleLookupTable.getDocument().getParagraphsByName().containsKey(graphicProperties.getPatternKey())) {
            return;
        }
        final HatchElement hatch = (HatchElement)styleLookupTable.getDocument().getParagraphsByName().get_Item(graphicProperties.getPatternKey());
        ((ColorFormat)patternFormat.getForeColor()).setColorValue(ColorValueConverter.parseColor(hatch.getColor()).toColorValue());
        // Style 0 is set first, so a rotation that matches no branch below still leaves this value
        // instead of an older one.
        patternFormat.setPatternStyle((byte)0);
        applyPatternStyle(patternFormat, hatch);
    }
    
    /**
     * For example, style 1 at rotation 450 gives 22 and at 1800 gives 21. At rotation 900, a
     * distance of 10 gives 20 and a distance of 30 gives 50. Style 1 rotations below 0 or above
     * 3600 match nothing and keep 0.
     */
    private static void applyPatternStyle(final PatternFormat patternFormat, final HatchElement hatch) {
        final int rotation = hatch.getRotation();
        final double formatLength = ColorValueConverter.formatLength(hatch.getDistance());
        if (hatch.getStyle() == 1) {
            if (rotation == 0 || rotation == 3600) {
                if (formatLength < 25.0) {
                    patternFormat.setPatternStyle((byte)19);
                }
                else {
                    patternFormat.setPatternStyle((byte)49);
                }
            }
            else if (rotation == 900) {
                if (formatLength < 25.0) {
                    patternFormat.setPatternStyle((byte)20);
                }
                else {
                    patternFormat.setPatternStyle((byte)50);
                }
            }
            else if (rotation > 0 && rotation < 900) {
                patternFormat.setPatternStyle((byte)22);
            }
            else if (rotation > 900 && rotation < 3600) {
                patternFormat.setPatternStyle((byte)21);
            }
        }
        else if (rotation == 900) {
            // Styles other than 1 treat only rotation 900 specially, choosing 51 below a distance
            // of 25 and 34 otherwise. Every other rotation gets 54.
            if (formatLength < 25.0) {
                patternFormat.setPatternStyle((byte)51);
            }
            else {
                patternFormat.setPatternStyle((byte)34);
            }
        }
        else {
            patternFormat.setPatternStyle((byte)54);
        }
    }
}
