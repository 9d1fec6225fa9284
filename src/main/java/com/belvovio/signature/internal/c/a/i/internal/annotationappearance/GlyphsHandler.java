/*
 * Converts text runs to and from the Glyphs element. writeBody always emits the scalar properties,
 * font, origin, text and size, and adds each optional block only when its source value is
 * non-null. readBody needs Font, Origin, Text, Size and CharSpace. It then builds the run either
 * from a fill and outline colour pair or from a Brush and Outline pair, and applies the optional
 * properties to that one run. A missing required property or a missing paint source makes readBody
 * return null, so readElement restores no Id or Attributes for that element.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.engine.render.core.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Serializes {@code TextRun} nodes as the {@code Glyphs} element.
 * The body is a fixed property sequence followed by optional blocks:
 * <pre>
 *   OutlineWidth
 *   CharSpace
 *   TextRenderingMode
 *   RenderTransform?
 *   Font
 *   Origin
 *   Text
 *   Size
 *   Brush?
 *   Outline?
 *   Clip?
 *   Hyperlink?
 *   Indices?
 *   Tag?              (string only)
 *   IsRightToLeftText ("true"/"false")
 * </pre>
 */
class GlyphsHandler extends ElementHandler {
    @Override
    protected String getTypeName() {
        return "Glyphs";
    }

    @Override
    public boolean accepts(Element2 element) {
        return TypeHelper.isInstance(element, TextRun.class);
    }

    @Override
    protected void writeBody(Element2 element, WriteContext context) {
        TextRun run = TypeHelper.cast(element, TextRun.class);
        AttributeWriter writer = context.getAttributes();

        writer.writeValue("OutlineWidth", run.getStrokeWidth());
        writer.writeValue("CharSpace", run.getLineSpacing());
        // Masking with 255 keeps only the low eight bits, so the stored value lies in 0..255;
        // readBody casts it back to byte, so a stored 200 becomes the byte -56 with the same bit
        // pattern.
        writer.writeAttribute("TextRenderingMode", run.getRenderMode() & 255);

        if (run.getShading() != null) {
            writer.writeAttribute("RenderTransform", run.getShading());
        }

        writer.writeValue("Font", run.getFont());
        writer.writeValue("Origin", run.getLocation());
        writer.writeValue("Text", run.getText());
        writer.writeValue("Size", run.getOffset());

        if (run.getTransform() != null) {
            writer.writeValue("Brush", run.getTransform());
        }
        if (run.getLayout() != null) {
            writer.writeValue("Outline", run.getLayout());
        }
        if (run.getDecoration() != null) {
            writer.writeValue("Clip", run.getDecoration());
        }
        if (run.getStyle() != null) {
            writer.writeValue("Hyperlink", run.getStyle());
        }
        if (run.getPath() != null) {
            // The path is serialized into an in-memory buffer and stored as a byte array under
            // Indices; readBody rebuilds a GraphicsPath2 from those bytes.
            MemoryStream buffer = new MemoryStream();
            run.getPath().write(buffer);
            writer.writeValue("Indices", buffer.toArray());
        }
        // Only string tags are written; a tag of any other type is left out of the element.
        if (run.getTag() != null && TypeHelper.isInstance(run.getTag(), String.class)) {
            writer.writeValue("Tag", (String) run.getTag());
        }

        // Stored as the literal text true or false rather than as a boolean value; readBody
        // compares it ignoring case.
        writer.writeValue("IsRightToLeftText", run.getShadowed() ? "true" : "false");
    }

    @Override
    protected Element2 readBody(PropertyReader reader) {
        FloatPoint originIn = new FloatPoint();
        SizeF2 sizeIn = new SizeF2();
        float charSpaceIn = 0.0f;
        TextFont[] fontHolder = new TextFont[]{null};
        FloatPoint[] originHolder = new FloatPoint[]{originIn};
        String[] textHolder = new String[]{null};
        SizeF2[] sizeHolder = new SizeF2[]{sizeIn};
        float[] charSpaceHolder = new float[]{charSpaceIn};

        // The && chain stops at the first property the reader cannot supply, so later holders keep
        // their initial values; if any of these five is missing, readBody returns null below.
        boolean okFont = reader.readFont("Font", fontHolder)
            && reader.readPointObject("Origin", originHolder)
            && reader.getString("Text", textHolder)
            && reader.readSizeObject("Size", sizeHolder)
            && reader.readFloat("CharSpace", charSpaceHolder);

        TextFont fontOut = fontHolder[0];
        // Copies whatever point the reader left in the holder into originIn, which is the instance
        // passed to the TextRun constructor; sizeIn is handled the same way two lines down.
        originHolder[0].copyTo(originIn);
        String textOut = textHolder[0];
        sizeHolder[0].copyTo(sizeIn);
        float charSpaceOut = charSpaceHolder[0];

        if (!okFont) {
            return null;
        }

        Color2[] fillHolder = new Color2[]{null};
        Color2[] strokeHolder = new Color2[]{null};
        // Both Color and OutlineColor must be present to use the colour constructor; if either is
        // missing, the run is built from the Brush and Outline blocks instead.
        boolean okColors = reader.readColor("Color", fillHolder)
            && reader.readColor("OutlineColor", strokeHolder);

        Color2 fill = fillHolder[0];
        Color2 stroke = strokeHolder[0];

        TextRun run;
        if (okColors) {
            run = new TextRun(fontOut, fill, stroke, originIn, textOut, sizeIn, charSpaceOut);
        } else {
            // The Brush and Outline read results are not checked one by one; the holders start
            // null, and the element is rejected only when both are still null.
            Brush2[] transformHolder = new Brush2[1];
            reader.readBrush("Brush", transformHolder);
            Brush2 transform = transformHolder[0];

            Pen2[] layoutHolder = new Pen2[1];
            reader.readStroke("Outline", layoutHolder);
            Pen2 layout = layoutHolder[0];

            if (transform == null && layout == null) {
                return null;
            }

            run = new TextRun(fontOut, transform, layout, originIn, textOut, sizeIn, charSpaceOut);
        }

        TextRun target = run;
        int[] renderHolder = new int[1];
        renderHolder[0] = 0;
        boolean haveRender = reader.readInt("TextRenderingMode", renderHolder);
        int renderMode = renderHolder[0];
        if (haveRender) {
            // Narrowing to byte reverses the & 255 applied in writeBody.
            target.setRenderMode((byte) renderMode);
        }

        Matrix2[] shadingHolder = new Matrix2[1];
        boolean haveShading = reader.readMatrix("RenderTransform", shadingHolder);
        Matrix2 shading = shadingHolder[0];
        if (haveShading) {
            target.setShading(shading);
        }

        StyledPath[] decorationHolder = new StyledPath[1];
        boolean haveDecoration = reader.readObject("Clip", decorationHolder);
        StyledPath decoration = decorationHolder[0];
        if (haveDecoration) {
            target.setDecoration(decoration);
        }

        TextStyle[] styleHolder = new TextStyle[1];
        boolean haveStyle = reader.readLink("Hyperlink", styleHolder);
        TextStyle style = styleHolder[0];
        if (haveStyle) {
            target.setStyle(style);
        }

        byte[][] indicesHolder = new byte[1][];
        boolean haveIndices = reader.readResource("Indices", indicesHolder);
        byte[] indices = indicesHolder[0];
        if (haveIndices) {
            GraphicsPath2 path = new GraphicsPath2();
            path.read(new MemoryStream(indices));
            // An empty decoded path is not attached, so setPath is skipped for it.
            if (!path.isEmpty()) {
                target.setPath(path);
            }
        }

        String[] stringHolder = new String[]{null};
        boolean haveTag = reader.getString("Tag", stringHolder);
        String tag = stringHolder[0];
        if (haveTag) {
            target.setTag(tag);
        }

        // Presetting false means the flag defaults to false if the reader leaves the holder
        // untouched; the value is applied only when IsRightToLeftText is present, and any text
        // other than true, in any case, yields false.
        stringHolder[0] = "false";
        if (reader.getString("IsRightToLeftText", stringHolder)) {
            target.setShadowed(stringHolder[0].equalsIgnoreCase("true"));
        }

        return target;
    }
}
