/*
 * Converts between shape frames and a CSS-like style string of name:value declarations separated
 * by semicolons. Reading splits the string with parseStyle, then takes left, top, width, height,
 * rotation and flip from the resulting map to build a ShapeFrame. The apply methods hand that
 * frame to a shape's raw frame or to a control's frame. Writing rebuilds the string from a frame,
 * with lengths in pt, starting with position:absolute.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CssValueParser;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

class ShapeFrameCodec
{
    public static void applyRawFrame(IShape shape, String style)
    {
        IShapeFrame frame = parseFrame(style);
        shape.setRawFrame(frame);
    }

    public static void applyFrame(IControl control, String style)
    {
        IShapeFrame frame = parseFrame(style);
        control.setFrame(frame);
    }

    public static ShapeFrame parseFrame(String style)
    {
        Dictionary<String, String> attributes = parseStyle(style);
        float x, y, width, height, rotation;
        byte xdir, ydir;

        // A missing length or rotation reads as 0, so a frame written with a NaN value comes back
        // as 0 after a round trip.
        x = readLength(attributes, "left");
        y = readLength(attributes, "top");
        width = readLength(attributes, "width");
        height = readLength(attributes, "height");
        rotation = readRotation(attributes, "rotation");

        // -1 means not flipped. A flag becomes 1 only when x or y appears in the flip value; other
        // identifiers are skipped, and reading stops at the first empty identifier. For flip:x y,
        // both flags become 1.
        xdir = -1;
        ydir = -1;
        String[] flip = new String[] {null};
        if (attributes.tryGetValue("flip", flip))
        {
            CssValueParser p = new CssValueParser(flip[0]);
            String flag;
            while (!"".equals(flag = p.readIdentifier()))
            {
                if ("x".equals(flag))
                {
                    xdir = 1;
                }
                else if ("y".equals(flag))
                {
                    ydir = 1;
                }
            }
        }

        return new ShapeFrame(x, y, width, height, xdir, ydir, rotation);
    }

    public static void writeFrame(MarkupNode q, IShapeFrame frame)
    {
        TextBuilder2 style = new TextBuilder2("position:absolute");
        if (!SingleUtils.isNaN(frame.getX())) style.appendFormat(";left:{0}pt", new Object[] { LongFormatter.format(frame.getX()) });
        if (!SingleUtils.isNaN(frame.getY())) style.appendFormat(";top:{0}pt", new Object[] { LongFormatter.format(frame.getY()) });
        if (!SingleUtils.isNaN(frame.getWidth())) style.appendFormat(";width:{0}pt", new Object[] { LongFormatter.format(frame.getWidth()) });
        if (!SingleUtils.isNaN(frame.getHeight())) style.appendFormat(";height:{0}pt", new Object[] { LongFormatter.format(frame.getHeight()) });
        // Rotation is written only when it is a number other than 0, since a missing rotation
        // reads back as 0 anyway.
        if (!SingleUtils.isNaN(frame.getRotation()) && frame.getRotation() != 0)
        {
            style.appendFormat(";rotation:{0}", new Object[] { LongFormatter.format(frame.getRotation()) });
        }
        // Only the value 1 counts as flipped, which matches what parseFrame produces. The space
        // written before each flag is harmless because parseStyle trims leading space from the
        // value.
        if (frame.getFlipH() == 1 || frame.getFlipV() == 1)
        {
            style.append(";flip:");
            if (frame.getFlipH() == 1)
            {
                style.append(" x");
            }
            if (frame.getFlipV() == 1)
            {
                style.append(" y");
            }
        }
        q.setText(style.toString());
    }

    public static Dictionary<String, String> parseStyle(String style)
    {
        Dictionary<String, String> params = new Dictionary<String, String>();

        // Each pass reads one declaration. The loop's own increment steps over the semicolon where
        // the previous pass stopped, and every character up to a space counts as whitespace.
        for (int i = 0; i < style.length(); i++)
        {
            while (i < style.length() && style.charAt(i) <= ' ') i++;
            int nameStart = i, nameEnd;
            while (i < style.length() && !(style.charAt(i) == ':' || style.charAt(i) == ';')) i++;
            nameEnd = i;

            // A name that runs to the end of the string, or stops at a semicolon, has no colon, so
            // the declaration is skipped.
            if (nameEnd >= style.length() || style.charAt(nameEnd) == ';')
            {
                // property without a value
                continue;
            }

            while (nameStart < nameEnd && style.charAt(nameEnd - 1) <= ' ') nameEnd--;

            // Steps over the colon. The value then runs to the next semicolon, so later colons
            // stay in the value: a:b:c maps a to b:c.
            i++;
            while (i < style.length() && style.charAt(i) <= ' ') i++;
            int valueStart = i, valueEnd;
            while (i < style.length() && style.charAt(i) != ';') i++;
            valueEnd = i;

            while (valueStart < valueEnd && style.charAt(valueEnd - 1) <= ' ') valueEnd--;

            // Drops declarations whose trimmed name or value is empty. For example, " left : 10pt
            // ;top:;flip:x y" gives left=10pt and flip=x y.
            if (nameStart >= nameEnd || valueStart >= valueEnd)
            {
                continue;
            }

            // Names are interned, and a repeated name replaces the earlier value.
            params.set_Item(StringHelper.intern(StringHelper.substring(style, nameStart, nameEnd - nameStart)),
                    StringHelper.substring(style, valueStart, valueEnd - valueStart));
        }

        return params;
    }

    private static float readLength(Dictionary<String, String> attributes, String name)
    {
        if (attributes.containsKey(name))
        {
            return new CssValueParser(attributes.get_Item(name)).readCoordinate();
        }
        return 0;
    }

    private static float readRotation(Dictionary<String, String> attributes, String name)
    {
        if (attributes.containsKey(name))
        {
            return new CssValueParser(attributes.get_Item(name)).readNumber();
        }
        return 0;
    }
}
