/*
 * Turns a requested size into one scaled by font metrics: computeScaleFactor measures a unit-size
 * TextFont built from the descriptor and multiplies the size by units-per-em over a measured
 * height, and adjustSize divides by the factor for size 1.0 to undo that scaling.
 */
package com.belvovio.signature.internal.c.a.i.internal.fontmetrics;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.drawing.color.TextFont;

public final class FontSizeCalculator {
    private FontSizeCalculator() {
    }

    public static float adjustSize(FontDescriptor descriptor, double fontSize) {
        // For example, if the factor at size 1.0 is 1.5, a fontSize of 12 gives 8; for ISO names
        // that divisor already includes the reduction below.
        return (float) (fontSize / computeScaleFactor(descriptor, 1.0));
    }

    public static float computeScaleFactor(FontDescriptor descriptor, double fontSize) {
        String[] isocps = new String[]{"isocp", "isocp2", "isocp3", "isocpeur", "geniso"};
        String[] tall = new String[]{"Symath", "Symap", "Symeteo"};
        String[] cyrillics = new String[]{"Cordia New"};
        double scaleFactor = 1.38504159450531D;
        TextFont font = new TextFont(1.0F, 0, descriptor);
        // Names in this list keep the default factor; this match is exact and case-sensitive,
        // unlike the lowercased ISO lookup below.
        if (BaseArray.indexOf(cyrillics, descriptor.getName()) < 0) {
            short capHeight = font.getFont().getMaxLevel("AHLMN");
            if (capHeight > 0 && BaseArray.indexOf(tall, descriptor.getName()) < 0) {
                // For example, 2048 units per em over a cap height of 1434 gives a factor of about
                // 1.428.
                scaleFactor = 1.0 * font.getFont().getUnitsPerEm() / capHeight;
            } else if (font.getFont().getNumGlyphs() != 0) {
                // Reached when the cap height is not positive or the name is in the tall list;
                // with zero glyphs the default factor stays.
                scaleFactor = (double) font.getFont().getUnitsPerEm() / font.getFont().getNumGlyphs();
            }
        }

        // ISO CAD fonts are reduced by the single-precision value of 0.9
        if (BaseArray.indexOf(isocps, StringFormatter.toLowerCase(descriptor.getName())) >= 0) {
            fontSize *= 0.8999999761581421;
        }

        return (float) (fontSize * scaleFactor);
    }
}
