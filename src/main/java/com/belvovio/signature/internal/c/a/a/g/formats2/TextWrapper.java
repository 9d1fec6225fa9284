package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.StringAlignment;

public class TextWrapper {
    private static char[] separators = new char[] { '\r', '\u0003' };
    private float boldWidth = 0.583f;
    private float boldHeight = 0.333f;
    private float lightWidth = 0.583f;
    private float lightHeight = 0.333f;
    private float spacingFactor = 0.7f;

    public static char[] getSeparators() {
        return separators;
    }

    public final float getBoldWidth() {
        return boldWidth;
    }

    public final void setBoldWidth(float value) {
        boldWidth = value;
    }

    public final float getBoldHeight() {
        return boldHeight;
    }

    public final void setBoldHeight(float value) {
        boldHeight = value;
    }

    public final float getLightWidth() {
        return lightWidth;
    }

    public final void setLightWidth(float value) {
        lightWidth = value;
    }

    public final float getLightHeight() {
        return lightHeight;
    }

    public final float getSpacingFactor() {
        return spacingFactor;
    }

    public final void setSpacingFactor(float value) {
        spacingFactor = value;
    }

    public static float computeScale(double[] matrix) {
        if (matrix == null) return 1.0f;
        PointF2 point = decomposeMatrix(matrix);
        point = point.copy();
        return MathHelper.abs(point.getY());
    }

    private static PointF2 decomposeMatrix(double[] m) {
        double det = m[0] * m[3] - m[1] * m[2];
        PointF2 scale = new PointF2();
        // Scale factors come from the first row, or from the second row when the first one is zero.
        if (MathHelper.abs(m[0]) > 0.0001 || MathHelper.abs(m[1]) > 0.0001) {
            double m0Signum = m[0];
            double m1Signum = m[1];
            double d = MathHelper.sqrt(m0Signum * m0Signum + m1Signum * m1Signum);
            scale.setX((float) d);
            scale.setY((float) (det / d));
        }
        else if (MathHelper.abs(m[2]) > 0.0001 || MathHelper.abs(m[3]) > 0.0001) {
            double m2Signum = m[2];
            double m3Signum = m[3];
            double d = MathHelper.sqrt(m2Signum * m2Signum + m3Signum * m3Signum);
            scale.setX((float) (det / d));
            scale.setY((float) d);
        }
        return new PointF2(MathHelper.abs(scale.getX()), MathHelper.abs(scale.getY()));
    }

    public static float getEmphasisScale(TextStyle textStyle) {
        float value = 1f;
        if (textStyle.getBounds().isItalic()) {
            value *= 1.3f;
            if (textStyle.getBounds().isBold()) value *= 1.05f;
        }
        return value;
    }

    public static StringAlignment alignmentFromIndex(int index) {
        StringAlignment a;
        switch (index) {
            case 1:
                a = StringAlignment.Far;
                break;
            case 2:
                a = StringAlignment.Center;
                break;
            default:
                a = StringAlignment.Near;
                break;
        }
        return a;
    }

    public final Pair<FontDetails, String>[] splitLines(int mode, FontDetails bounds, String text) {
        ItemList2<Pair<FontDetails, String>> result = new ItemList2<Pair<FontDetails, String>>();
        if (mode == 0 || StringUtils.isEmpty(StringUtils.trim(text, getSeparators()))) result.addItem(new Pair<FontDetails, String>(bounds, text));
        else if (mode == 2) result.addItem(new Pair<FontDetails, String>(bounds, StringUtils.toLine(text)));
        else if (mode == 1) {
            float smallFontSize = (float) MathHelper.roundDigits(bounds.getSize() * getSpacingFactor(), 0);
            FontDetails smallFont = new FontDetails(bounds.getName(), smallFontSize, bounds.getStyle(), bounds.getUnit(), bounds.getCharSet());
            String current = StringUtils.EMPTY;
            boolean currentLower = CharHelper.isLowerCase(text.charAt(0));
            for (int i = 0; i < text.length(); i++) {
                String c = CharHelper.charToString(text.charAt(i));
                boolean upcoming = CharHelper.isLowerCaseAt(c, 0);
                if (upcoming && currentLower) current = StringUtils.concat(current, c);
                else if (!upcoming && !currentLower) current = StringUtils.concat(current, c);
                else if (upcoming) {
                    result.addItem(new Pair<FontDetails, String>(bounds, current));
                    current = c;
                    currentLower = true;
                }
                else {
                    result.addItem(new Pair<FontDetails, String>(smallFont, StringUtils.toLine(current)));
                    current = c;
                    currentLower = false;
                }
            }
            if (currentLower) result.addItem(new Pair<FontDetails, String>(smallFont, StringUtils.toLine(current)));
            else result.addItem(new Pair<FontDetails, String>(bounds, current));
        }

        return (Pair<FontDetails, String>[]) result.toArray(new Pair[0]);
    }
}
