/*
 * Maps a TextItem to a "Glyphs" element and back. writeProperties writes the scalar attributes
 * first, then the child elements, and writes the optional children only when they are non-null.
 * newElement requires Font, Origin, Text, Size and CharSpace and returns null without them. It
 * then builds the item from Color and OutlineColor when both are present, and otherwise from Brush
 * and Outline, returning null if neither of those is found. Optional values are applied
 * afterwards, each one only when the reader reports it found it.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.common.base.platform.graphics.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.common.base.platform.graphics.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.CurveData;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.io2.MemoryStream2;

@SuppressWarnings({"unchecked"})
class GlyphsHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "Glyphs";
    }

    @Override
    public boolean canHandle(PathElement item) {
        return TypeUtils.isInstance(item, TextItem.class);
    }

    @Override
    protected void writeProperties(PathElement item, ExportContext context)
    {
        TextItem txt = TypeUtils.as(item, TextItem.class);

        // "OutlineWidth" comes from getScale and "CharSpace" from getOpacity; newElement reads
        // "CharSpace" back as the spacing argument and does not read "OutlineWidth".
        context.getWriter().writeFloatAttribute("OutlineWidth", txt.getScale());
        context.getWriter().writeFloatAttribute("CharSpace", txt.getOpacity());
        // The mask keeps the low eight bits, so the value is written in the range 0 to 255;
        // newElement narrows the int back with a (byte) cast, so for example 255 becomes -1 again.
        context.getWriter().writeIntAttribute("TextRenderingMode", (int)(txt.getMode() & 0x00FF));
        if (txt.getMatrix() != null)
            context.getWriter().writeMatrixAttribute("RenderTransform", txt.getMatrix());

        context.getWriter().writeFontElement("Font", txt.getFont());
        context.getWriter().writeOffsetElement("Origin", txt.getOffset());

        context.getWriter().writeStringElement("Text", txt.getText());
        context.getWriter().writeSizeElement("Size", txt.getSize());

        if (txt.getStartLine() != null)
            context.getWriter().writeActionElement("Brush", txt.getStartLine());
        if (txt.getEndLine() != null)
            context.getWriter().writePenElement("Outline", txt.getEndLine());
        if (txt.getEffect() != null)
            context.getWriter().writePathElement("Clip", txt.getEffect());
        if (txt.getStyle() != null)
            context.getWriter().writeJumpElement("Hyperlink", txt.getStyle());
        // The shadow is serialized into an in-memory stream and stored as the raw bytes of the
        // "Indices" element; newElement rebuilds it through CurveData.read.
        if (txt.getShadow() != null) {
            MemoryStream2 strm = new MemoryStream2();
            txt.getShadow().write(strm);
            context.getWriter().writeResourceElement("Indices", strm.toArray());
        }

        // Only a String tag is written; a tag of any other type is dropped and will be missing
        // after a round trip.
        if ((txt.getTag() != null) && (TypeUtils.isInstance(txt.getTag(), String.class)))
        {
            context.getWriter().writeStringElement("Tag", (String)txt.getTag());
        }

        // The flag is written as "true" or "false"; reading lowercases the text, so "True" is also
        // accepted.
        context.getWriter().writeStringElement("IsRightToLeftText", txt.isFlag() ? "true" : "false");
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader reader)
    {
        FontInfo font = null;
        Color2 textColor = null;
        Color2 outlineColor = null;
        Brush2 brush = null;
        Pen2 outline = null;
        final PointF2 offset = new PointF2();
        String text = null;
        final FloatSize size = new FloatSize();
        float spacing = 0;
        int mode = 0;

        // Each holder is pre-filled with the local default, so a value the reader does not set
        // leaves the default in place.
        final FontInfo[] fontHolder = new FontInfo[1];
        fontHolder[0] = font;
        final PointF2[] offsetHolder = new PointF2[1];
        offsetHolder[0] = offset;
        final String[] textHolder = new String[1];
        textHolder[0] = text;
        final FloatSize[] sizeHolder = new FloatSize[1];
        sizeHolder[0] = size;
        final float[] spacingHolder = new float[1];
        spacingHolder[0] = spacing;

        // The && chain stops at the first required value that fails, so the remaining holders keep
        // their defaults and result is false.
        boolean result = reader.readFont("Font", fontHolder) && reader.readPoint("Origin", offsetHolder) && reader.readStringOrDefault("Text", textHolder) && reader.readSize("Size", sizeHolder) && reader.readFloat("CharSpace", spacingHolder);

        font = fontHolder[0];
        // The point and size the reader left in the holders are copied into the local instances,
        // which the constructor then uses.
        offsetHolder[0].copyTo(offset);
        text = textHolder[0];
        sizeHolder[0].copyTo(size);
        spacing = spacingHolder[0];

        TextItem txt = null;
        if (result)
        {
            final Color2[] textColorHolder = new Color2[1];
            textColorHolder[0] = textColor;
            final Color2[] outlineColorHolder = new Color2[1];
            outlineColorHolder[0] = outlineColor;

            // When both colors are present the color-based constructor is used; if either is
            // missing, construction falls back to Brush and Outline.
            if (result = (reader.readColor("Color", textColorHolder) && reader.readColor("OutlineColor", outlineColorHolder)))
            {
                textColor = textColorHolder[0];
                outlineColor = outlineColorHolder[0];
                txt = new TextItem(font, textColor, outlineColor, Point2.fromFloatPoint(offset), text, size.copy(), spacing);
            }
            else
            {
                final Brush2[] brushHolder = new Brush2[1];
                brushHolder[0] = null;
                // The return values of readBrush and readLineStyle are ignored; a holder left null
                // means that value was absent.
                reader.readBrush("Brush", brushHolder);
                brush = brushHolder[0];
                final Pen2[] outlineHolder = new Pen2[1];
                outlineHolder[0] = null;
                reader.readLineStyle("Outline", outlineHolder);
                outline = outlineHolder[0];
                // With neither a brush nor an outline there is nothing to draw, so null is
                // returned and readElement skips the Id and attributes.
                if ((brush == null) && (outline == null))
                    return null;
                txt = new TextItem(font, brush, outline, Point2.fromFloatPoint(offset), text, size.copy(), spacing);
            }

            final int[] modeHolder = new int[1];
            modeHolder[0] = mode;
            // If the mode is missing, the mode set by the constructor is left in place.
            if (reader.readInt("TextRenderingMode", modeHolder))
            {
                mode = modeHolder[0];
                txt.setMode((byte) mode);
            }

            final Matrix2[] transformHolder = new Matrix2[1];
            transformHolder[0] = null;
            if (reader.readMatrix("RenderTransform", transformHolder))
            {
                Matrix2 transform = transformHolder[0];
                txt.setTransform(transform);
            }

            final GraphicsPath2[] clipHolder = new GraphicsPath2[1];
            clipHolder[0] = null;
            if (reader.readChild("Clip", clipHolder))
            {
                GraphicsPath2 clip = clipHolder[0];
                txt.setEffect(clip);
            }

            final TextStyle[] styleHolder = new TextStyle[1];
            styleHolder[0] = null;
            if (reader.readJump("Hyperlink", styleHolder))
            {
                TextStyle style = styleHolder[0];
                txt.setStyle(style);
            }

            final byte[][] indicesHolder = new byte[1][];
            indicesHolder[0] = null;
            if (reader.readResource("Indices", indicesHolder))
            {
                byte[] indices = indicesHolder[0];
                CurveData nodes = new CurveData();
                nodes.read(new MemoryStream2(indices));
                // An empty CurveData is not attached, so the shadow stays as the constructor left
                // it.
                if (!nodes.isEmpty())
                    txt.setShadow(nodes);
            }

            final String[] tagHolder = new String[1];
            tagHolder[0] = null;
            if (reader.readStringOrDefault("Tag", tagHolder))
            {
                String tag = tagHolder[0];
                txt.setTag(tag);
            }

            final String[] rightToLeftHolder = new String[1];
            rightToLeftHolder[0] = null;
            if (reader.readStringOrDefault("IsRightToLeftText", rightToLeftHolder))
            {
                String rightToLeft = rightToLeftHolder[0];
                // Comparison is case-insensitive against "true"; any other text sets the flag to
                // false.
                txt.setFlag(StringUtils.equals("true", StringUtils.toLowerCase(rightToLeft)));
            }

            return txt;
        }

        return null;
    }
}
