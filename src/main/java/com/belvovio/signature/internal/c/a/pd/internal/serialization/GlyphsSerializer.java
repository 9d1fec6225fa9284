/*
 * Maps a GlyphRun text node to a Glyphs element and back. The writer emits font size, scale, font,
 * origin, text and size, then optional styling, clip, link, span and tag data. The reader requires
 * font, origin, text, size and char spacing, picks a brush/outline or plain-color constructor, and
 * then applies the optional values one by one. Span data travels as an Indices byte blob made by
 * the spans' own write method and parsed back into a PathData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GlyphsSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "Glyphs";
    }

    @Override
    public boolean matches(ApsNode node) {
        return node instanceof GlyphRun;
    }

    @Override
    protected void writeAttributes(ApsNode node, SerializationContext writer) {
        GlyphRun glyphRun = (GlyphRun) TypeConverter.cast(node, GlyphRun.class);
        // OutlineWidth holds the font size and CharSpace holds the scale; readNode reads CharSpace
        // back as the last constructor argument.
        writer.getWriter().writeFloat("OutlineWidth", glyphRun.getFontSize());
        writer.getWriter().writeFloat("CharSpace", glyphRun.getScale());
        // BidiLevel is omitted when the flags are 0, so when reading, an absent BidiLevel means
        // setLevel is never called.
        if (glyphRun.getRenderFlags() != 0) {
            writer.getWriter().writeInt("BidiLevel", glyphRun.getRenderFlags());
        }
        if (glyphRun.getCanvas() != null) {
            writer.getWriter().writeMatrix("RenderTransform", glyphRun.getCanvas());
        }
        writer.getWriter().writeFont("Font", glyphRun.getFont());
        writer.getWriter().writePoint("Origin", glyphRun.getLocation().copy());
        writer.getWriter().writeText("Text", glyphRun.getText());
        writer.getWriter().writeSize("Size", glyphRun.getSize().duplicate());
        if (glyphRun.getFill() != null) {
            writer.getWriter().writeBrush("Brush", glyphRun.getFill());
        }
        if (glyphRun.getOutlineBrush() != null) {
            writer.getWriter().writeStrokeStyle("Outline", glyphRun.getOutlineBrush());
        }
        if (glyphRun.getPath() != null) {
            writer.getWriter().writePath("Clip", glyphRun.getPath());
        }
        if (glyphRun.getTextDecoration() != null) {
            writer.getWriter().writeDestination("Hyperlink", glyphRun.getTextDecoration());
        }
        // Spans are written twice: once through writeSpans and once as the Indices bytes made by
        // serializing them into a memory stream. That stream is disposed in the finally block even
        // if writing fails.
        if (glyphRun.getSpans() != null) {
            writer.getWriter().writeSpans(glyphRun.getSpans());
            MemoryStream2 memoryStream2 = new MemoryStream2();
            try {
                glyphRun.getSpans().write(memoryStream2);
                writer.getWriter().writeBytes("Indices", memoryStream2.toArray());
            } finally {
                if (memoryStream2 != null) {
                    memoryStream2.dispose();
                }
            }
        }
        // The tag is written only when it is a String; tags of other types are not serialized.
        if (glyphRun.getTag() != null && TypeConverter.isInstance(glyphRun.getTag(), String.class)) {
            writer.getWriter().writeText("Tag", (String) glyphRun.getTag());
        }
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        TextStyle[] textStyleArr = {null};
        FloatPoint floatPoint = new FloatPoint();
        FloatPoint[] floatPointArr = {floatPoint};
        String[] strArr = {null};
        SizeF2 sizeF2 = new SizeF2();
        SizeF2[] sizeF2Arr = {sizeF2};
        float[] fArr = {0.0f};
        int[] iArr = {0};
        // Five values are required, and && stops at the first missing one. For example, a run with
        // Font and Origin but no Text skips Size and CharSpace, and the method returns null at its
        // end.
        boolean readFont = parser.readFont("Font", textStyleArr) && parser.readPoint("Origin", floatPointArr) && parser.readName("Text", strArr) && parser.readSize("Size", sizeF2Arr) && parser.readFloat("CharSpace", fArr);
        TextStyle textStyle = textStyleArr[0];
        floatPointArr[0].copyTo(floatPoint);
        String str = strArr[0];
        sizeF2Arr[0].copyTo(sizeF2);
        float f = fArr[0];
        if (readFont) {
            Brush2[] brush2Arr = {null};
            StrokeStyle[] strokeStyleArr = {null};
            // The non-short-circuit | reads both Brush and Outline even when Brush is present. The
            // result is true if either one was found, and the absent one stays null.
            boolean readBrush = parser.readBrush("Brush", brush2Arr) | parser.readStrokeStyle("Outline", strokeStyleArr);
            Brush2 brush2 = brush2Arr[0];
            StrokeStyle strokeStyle = strokeStyleArr[0];
            GlyphRun glyphRun;
            if (readBrush) {
                // With a brush or outline present, this constructor takes them; otherwise the
                // color branch below builds the run.
                glyphRun = new GlyphRun(textStyle, brush2, strokeStyle, floatPoint.copy(), str, sizeF2.duplicate(), f);
            } else {
                // no brush or outline given: fall back to plain colors
                DrColor[] drColorArr = {null};
                DrColor[] drColorArr2 = {null};
                // Also uses | so both colors are read; the run is dropped only when neither Color
                // nor OutlineColor exists.
                boolean readColor = parser.readColor("Color", drColorArr) | parser.readColor("OutlineColor", drColorArr2);
                DrColor drColor = drColorArr[0];
                DrColor drColor2 = drColorArr2[0];
                if (!readColor) {
                    return null;
                }
                glyphRun = new GlyphRun(textStyle, drColor, drColor2, floatPoint.copy(), str, sizeF2.duplicate(), f);
            }
            // The remaining values are optional and each is applied only when found, so a missing
            // one leaves the run as constructed.
            boolean readInt = parser.readInt("BidiLevel", iArr);
            int i = iArr[0];
            if (readInt) {
                glyphRun.setLevel(i);
            }
            Matrix2[] matrix2Arr = {null};
            boolean readMatrix = parser.readMatrix("RenderTransform", matrix2Arr);
            Matrix2 matrix2 = matrix2Arr[0];
            if (readMatrix) {
                glyphRun.setCanvas(matrix2);
            }
            ApsPath[] apsPathArr = {null};
            boolean readNodeAs = parser.readNodeAs("Clip", apsPathArr);
            ApsPath apsPath = apsPathArr[0];
            if (readNodeAs) {
                glyphRun.setClip(apsPath);
            }
            CanvasResource[] canvasResourceArr = {null};
            boolean readDestination = parser.readDestination("Hyperlink", canvasResourceArr);
            CanvasResource canvasResource = canvasResourceArr[0];
            if (readDestination) {
                glyphRun.setTextDecoration(canvasResource);
            }
            byte[][] bArr = {null};
            boolean readResource = parser.readResource("Indices", bArr);
            byte[] bArr2 = bArr[0];
            if (readResource) {
                // Resources referenced by the decoded span data are resolved through the parser
                // before it is attached. Empty span data is not attached at all.
                PathData pathData = new PathData();
                // The Indices bytes feed a memory stream that is disposed in finally, whether or
                // not parsing succeeds.
                MemoryStream2 memoryStream2 = new MemoryStream2(bArr2);
                try {
                    pathData.read(memoryStream2);
                    if (!pathData.isEmpty()) {
                        parser.resolveResources(pathData);
                        glyphRun.setSpans(pathData);
                    }
                } finally {
                    if (memoryStream2 != null) {
                        memoryStream2.dispose();
                    }
                }
            }
            String[] strArr2 = {null};
            boolean readName = parser.readName("Tag", strArr2);
            String str2 = strArr2[0];
            if (readName) {
                glyphRun.setTag(str2);
            }
            return glyphRun;
        }
        return null;
    }
}
