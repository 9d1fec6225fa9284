/*
 * Lays out the text of a RegionInfo record as glyphs through the metafile renderer, or only
 * collects their rectangles on a bounding pass. A GraphicsState is filled from the record's index,
 * label, count, bounds, position, flag and values. When flag bit 0x10 is set, glyph indices are
 * derived from the label's bytes. A non-zero charset on the renderer's current font re-decodes the
 * label. buildGlyphs then returns rectangles, and only the bounding pass adds them to the target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry3.GeometryUtils;
import com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RegionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfTextOutHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        RegionInfo ri = TypeHelper.tryCast(record, RegionInfo.class);
        if (ri == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        } else if (ri.getIndex() == 0) {
            // nothing to output
        } else {
            // Reached only for a non-zero index; an index of 0 returns without drawing or adding
            // bounds on either pass.
            GraphicsState state = new GraphicsState();
            state.setIndex(ri.getIndex());
            // The label is stored as the font name, and the steps below read it back from the
            // state rather than from the record.
            state.setFontName(ri.getLabel());
            state.setCount(ri.getCount());
            state.setBounds(ri.getBounds());
            state.setPosition(ri.getPosition());
            state.setRuleMode(ri.getFlag());
            short[] values = ri.getValues();
            if (values != null) {
                // Each short is widened with its sign kept, so -1 stays -1 rather than becoming
                // 65535; a null values array leaves the values unset.
                int[] valuesInt = new int[values.length];
                state.setValues(valuesInt);
                int i = 0;
                for (short value : values) {
                    valuesInt[i] = value;
                    i++;
                }
            }
            // flag 0x10: the text is also stored as unsigned code page 1250 bytes
            if ((state.getRuleMode() & 16) == 16) {
                // These bytes come from the label as first stored, before the charset re-decoding
                // below, so the glyph indices reflect the original text.
                byte[] buffer = CodePageEncoding.getEncoding(1250)
                        .getBytes(state.getFontName());
                int bytesCount = buffer.length;
                int[] bytes = new int[bytesCount];
                for (int i2 = 0; i2 < bytesCount; i2++) {
                    // Masking with 255 maps signed bytes to 0..255; for example, byte -118 becomes
                    // 138.
                    bytes[i2] = buffer[i2] & 255;
                }
                state.setGlyphIndices(bytes);
            }
            MetafileRenderer metafileRenderer = renderer.getMetafileRenderer();
            // The charset comes from the font currently on the renderer's state stack, so it
            // depends on records handled earlier.
            byte charSet = metafileRenderer.getStateStack().getFont().getCharset();
            // re-decode the text with the current font's charset
            if (charSet != 0) {
                // The label is encoded to code page 1250 bytes, and those bytes are decoded with
                // the charset that GeometryUtils returns for charSet.
                byte[] fontName = CodePageEncoding.getEncoding(1250).getBytes(state.getFontName());
                state.setFontName(GeometryUtils.getCharset(charSet).getString(fontName));
            }
            // Besides the completed state and the pass flag, the call always gets 1, 0.0f and
            // 0.0f.
            Rectangle2[] rects = metafileRenderer.buildGlyphs(state, 1, 0.0f, 0.0f, boundingOnly);
            if (boundingOnly) {
                // Each returned rectangle is added separately, and only on the bounding pass; the
                // drawing pass ignores them.
                for (Rectangle2 rect : rects) {
                    renderer.addBounds(rect);
                }
            }
        }
    }
}
