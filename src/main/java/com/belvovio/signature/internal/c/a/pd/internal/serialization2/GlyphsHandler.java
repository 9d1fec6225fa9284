/*
 * Maps TextRun nodes to "Glyphs" elements. Writing always emits OutlineWidth, CharSpace, Font,
 * Origin, Text and Size, and adds RenderTransform, Brush, Outline, Clip, Hyperlink, Indices and
 * Tag only when the run has that value. Reading needs Font, Origin, Text, Size and CharSpace plus
 * some paint: either a brush or stroke style, or else a colour or outline colour. Without these it
 * returns null; with them it builds the run and then applies each optional attribute that is
 * present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontGlyphs;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GlyphsHandler extends ElementHandler {
    @Override
    protected String getTagName() {
        return "Glyphs";
    }

    @Override
    public boolean canHandle(Node2 element) {
        return TypeConverter.isInstance(element, TextRun.class);
    }

    @Override
    protected void writeContent(Node2 element, ElementWriter writer) {
        TextRun run = TypeConverter.cast(element, TextRun.class);
        // OutlineWidth is taken from getCharSpacing; on reading, the spacing passed to the TextRun
        // constructor comes from CharSpace.
        writer.getAttributes().writeAttribute("OutlineWidth", run.getCharSpacing());
        writer.getAttributes().writeAttribute("CharSpace", run.getCharSpace());
        // RenderTransform is written inline from getColor and read back as a matrix through
        // tryGetMatrix and setColor.
        if (run.getColor() != null)
            writer.getAttributes().writeInlineAttribute("RenderTransform", run.getColor());
        writer.getAttributes().writeAttribute("Font", run.getFont());
        writer.getAttributes().writeAttribute("Origin", run.getTextMatrix().copy());
        writer.getAttributes().writeAttribute("Text", run.getText());
        writer.getAttributes().writeAttribute("Size", run.getOffset().duplicate());
        if (run.getFontSource() != null)
            writer.getAttributes().writeAttribute("Brush", run.getFontSource());
        if (run.getFontSpec() != null)
            writer.getAttributes().writeAttribute("Outline", run.getFontSpec());
        if (run.getFillInfo() != null)
            writer.getAttributes().writeAttribute("Clip", run.getFillInfo());
        if (run.getSpec() != null)
            writer.getAttributes().writeAttribute("Hyperlink", run.getSpec());
        if (run.getGlyphData() != null)
        {
            // The glyph data writes itself into an in-memory stream, and the resulting bytes
            // become the Indices attribute; reading decodes them with FontGlyphs.read.
            MemoryStream2 stream = new MemoryStream2();
            run.getGlyphData().write(stream);

            writer.getAttributes().writeAttribute("Indices", stream.toByteArray());
        }
        // Only a String tag is written; a tag of any other type is dropped from the output.
        if (run.getTag() != null && TypeConverter.isInstance(run.getTag(), String.class))
            writer.getAttributes().writeAttribute("Tag", (String) run.getTag());
    }

    @Override
    protected Node2 createElement(AttributeReader reader) {
        FontMetrics2 font = null;
        Color2 color = null;
        Color2 outlineColor = null;
        Brush2 brush = null;
        Pen3 outline = null;
        FloatPoint origin = new FloatPoint();
        String content = null;
        SizeF2 offset = new SizeF2();
        float spacing = 0;
        FontMetrics2[] tempvar0 = new FontMetrics2[]{font};
        FloatPoint[] tempvar1 = new FloatPoint[]{origin};
        String[] tempvar2 = new String[]{content};
        SizeF2[] tempvar3 = new SizeF2[]{offset};
        float[] tempvar4 = new float[]{spacing};
        // The && chain short-circuits at the first missing attribute. Example: with Font and
        // Origin present but Text absent, Size and CharSpace are never read, tempvar5 is false and
        // the method returns null.
        boolean tempvar5 = reader.tryGetFont("Font", tempvar0) && reader.tryGetPoint("Origin", tempvar1) && reader.tryGetNamedString("Text", tempvar2) && reader.tryGetSize("Size", tempvar3) && reader.tryGetFloat("CharSpace", tempvar4);
        font = tempvar0[0];
        // Values are copied out of the holder arrays on every path, but they are used only when
        // all five reads succeeded.
        tempvar1[0].copyTo(origin);
        content = tempvar2[0];
        tempvar3[0].copyTo(offset);
        spacing = tempvar4[0];
        if (tempvar5) {
            TextRun run;
            Brush2[] tempvar8 = new Brush2[]{brush};
            Pen3[] tempvar9 = new Pen3[]{outline};
            // The non-short-circuit | reads both Brush and Outline even when the first succeeds,
            // so a run gets whichever of the two exist and the other stays null. Example: Brush
            // present and Outline absent builds the run with a brush and a null pen.
            boolean tempvar10 = reader.tryGetBrush("Brush", tempvar8) | reader.tryGetStrokeStyle("Outline", tempvar9);
            brush = tempvar8[0];
            outline = tempvar9[0];
            if (tempvar10) {
                run = new TextRun(font, brush, outline, origin.copy(), content, offset.duplicate(), spacing);
            } else {
                // Without a brush or outline, fall back to plain colours
                Color2[] tempvar11 = new Color2[]{color};
                Color2[] tempvar12 = new Color2[]{outlineColor};
                // Colours follow the same pattern: both are read, and either one is enough to
                // build the run.
                boolean tempvar13 = reader.tryGetColor("Color", tempvar11) | reader.tryGetColor("OutlineColor", tempvar12);
                color = tempvar11[0];
                outlineColor = tempvar12[0];
                if (tempvar13) {
                    run = new TextRun(font, color, outlineColor, origin.copy(), content, offset.duplicate(), spacing);
                } else {
                    // With no brush, stroke style or colour there is no paint, so no run is built
                    // even though the required attributes were found.
                    return null;
                }
            }

            AffineMatrix[] tempvar19 = new AffineMatrix[]{null};
            boolean tempvar14 = reader.tryGetMatrix("RenderTransform", tempvar19);
            AffineMatrix matrix = tempvar19[0];
            if (tempvar14) {
                run.setColor(matrix);
            }

            GlyphPath[] tempvar20 = new GlyphPath[]{null};
            // Clip is read as a GlyphPath object and stored as the run's fill info, matching the
            // getFillInfo value written above.
            boolean tempvar15 = reader.tryGetObject("Clip", tempvar20);
            GlyphPath clip = tempvar20[0];
            if (tempvar15) {
                run.setFillInfo(clip);
            }

            FontSpec[] tempvar21 = new FontSpec[]{null};
            // Hyperlink is read as a FontSpec through tryGetDestination and stored with setSpec.
            boolean tempvar16 = reader.tryGetDestination("Hyperlink", tempvar21);
            FontSpec spec = tempvar21[0];
            if (tempvar16) {
                run.setSpec(spec);
            }

            byte[][] tempvar22 = new byte[][]{null};
            boolean tempvar17 = reader.tryGetResource("Indices", tempvar22);
            byte[] indices = tempvar22[0];
            if (tempvar17) {
                FontGlyphs glyphs = new FontGlyphs();
                glyphs.read(new MemoryStream2(indices));
                // Glyph data that decodes to an empty result is not attached, so the run is left
                // with no glyph data.
                if (!glyphs.isEmpty())
                    run.setGlyphData(glyphs);
            }

            String[] tempvar23 = new String[]{null};
            // Tag uses the same named-string read as Text.
            boolean tempvar18 = reader.tryGetNamedString("Tag", tempvar23);
            String tag = tempvar23[0];
            if (tempvar18) {
                run.setTag(tag);
            }

            return run;
        } else {
            return null;
        }
    }
}
