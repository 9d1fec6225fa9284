/*
 * Static helpers shared by the rendering code: a rotation check, packing a font's bold, italic,
 * underline and strikeout flags into one style bitmask for two different font types, scaling a
 * colour's alpha by a factor, and turning a distance and an angle in degrees into a point.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF;
import com.belvovio.signature.internal.c.a.ms.System.SingleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class DrawingHelper 
{
    /**
     * Any whole multiple of 360 counts as no rotation: 720 gives false, while 90 and -450 give
     * true, because Java's % keeps the sign (-450 % 360 = -90).
     */
    public static boolean hasRotation(int rotation)
    {
        return (rotation % 360) != 0;
    }

    public static Font toAwtFont(com.belvovio.signature.internal.c.a.i.Font font)
    {
        // style flags: bold = 1, italic = 2, underline = 4, strikeout = 8
        int style =
            (font.getBold() ? 1 : 0)
            | (font.getItalic() ? 2 : 0)
            | (font.getUnderline() ? 4 : 0);
        // Strikeout is built apart and ORed in at the return, so bold plus strikeout gives 1 | 8 =
        // 9.
        int strikethrough =
            (font.getStrikeout() ? 8 : 0);

        return new Font(font.getName(), font.getSize(), style | strikethrough, 5);
    }

    public static com.belvovio.signature.internal.c.a.i.Font createFont(
            String name,
            int size,
            boolean bold,
            boolean italic,
            boolean underline,
            boolean strikeout)
    {
        // style flags: bold = 1, italic = 2, underline = 4, strikeout = 8
        int style =
                (bold ? 1 : 0) 
                | (italic ? 2 : 0)
                | (underline ? 4 : 0);
        // The same packing as toAwtFont, so both font types get identical style bits for the same
        // flags.
        int strikethrough =
                (strikeout ? 8 : 0);

        return new com.belvovio.signature.internal.c.a.i.Font(
                name,
                size,
                style | strikethrough);
    }

    public static Color withAlpha(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color color, float alpha)
    {
        Color result = Color.getBlack();
        // A factor of exactly 1 copies the colour's own alpha unchanged; any other factor
        // multiplies the alpha byte, so alpha 100 with factor 0.5 gives 50.
        if (SingleExtensions.equals(alpha, 1f))
        {
            result = Color.fromArgb(color.getA(), color.getR(), color.getG(), color.getB());
        }
        else
        {
            int alphaColor = Operators.castToInt32(
                    Float.valueOf(Operators.castToFloat(Byte.valueOf(color.getA()), 6) * alpha), 13);
            result = Color.fromArgb(alphaColor, color.getR(), color.getG(), color.getB());
        }
        return result;
    }

    public static PointF polarPoint(double distance, double angle)
    {
        // The angle is taken in degrees and converted before the trig calls: distance 10 at 90
        // degrees gives about (0, 10).
        float x = (float) (distance * msMath.cos(toRadians(angle)));
        float y = (float) (distance * msMath.sin(toRadians(angle)));

        return new PointF(x, y);
    }

    static double toRadians(double angleDegrees)
    {
        // 180 degrees maps to PI, and 90 maps to PI/2.
        return angleDegrees * (Math.PI / 180);
    }
}
