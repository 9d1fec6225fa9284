/*
 * Converts a WMF extended text-out record into an EmfText and draws or measures it through the
 * context's EmfRenderer. After the type check, a record whose string length is zero is skipped
 * with no bounds and no drawing. Otherwise the text, length, options, rectangle, reference point
 * and any per-character spacing are copied over. Glyph indices are added for one option flag, and
 * the text is decoded again when the renderer reports a non-zero character set. drawText returns
 * rectangles, and these become context bounds only in measure mode.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfText;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfExtTextOut;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.encodings.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord.FlattenUtil;

public class WmfExtTextOutHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfExtTextOut wmfExtTextOut = TypeHelper.asType(wmfObject, WmfExtTextOut.class);
        if (wmfExtTextOut == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        } else if (wmfExtTextOut.getStringLength() != 0) {
            EmfText emfText = new EmfText();
            emfText.setChars(wmfExtTextOut.getStringLength());
            emfText.setStringBuffer(wmfExtTextOut.getText());
            emfText.setOptions(wmfExtTextOut.getFwOpts());
            emfText.setRectangle(wmfExtTextOut.getRectangle());
            emfText.setReference(wmfExtTextOut.getPoint());
            // Spacing values are widened from short to int one at a time, so a signed value such
            // as -3 stays -3. A null or empty array leaves the EmfText with no dx buffer.
            short[] dx = wmfExtTextOut.getDx();
            if (dx != null && dx.length > 0) {
                int[] dxBuffer = new int[dx.length];
                emfText.setDxBuffer(dxBuffer);
                int i = 0;
                for (short s : dx) {
                    dxBuffer[i++] = s;
                }
            }
            // Option 0x10: the text bytes are used as glyph indices.
            if ((emfText.getOptions() & 16) == 16) {
                // The text is encoded with code page 1250, and each resulting byte becomes one
                // glyph index, so the index count equals the byte count.
                byte[] bytes = CodePageEncodings.getEncoding(1250).getBytes(emfText.getStringBuffer());
                int length = bytes.length;
                int[] glyphIndices = new int[length];
                for (int i = 0; i < length; i++) {
                    // Masking with 0xff reads each byte as unsigned, so a byte of -56 gives index
                    // 200 rather than a negative value.
                    glyphIndices[i] = bytes[i] & 0xff;
                }
                emfText.setGlyphIndexBuffer(glyphIndices);
            }
            EmfRenderer renderer = renderContext2.getRenderer();
            // A character set of 0 keeps the text exactly as it came from the record.
            byte charSet = renderer.replaceRootWithCopy().getOptions().getCharSet();
            if (charSet != (byte) 0) {
                // Re-decode the text in the character set of the current font.
                byte[] charsetBytes = CodePageEncodings.getEncoding(1250).getBytes(emfText.getStringBuffer());
                // The text goes through code page 1250 bytes and is decoded with the encoding
                // FlattenUtil chooses for this charset. Each byte is reinterpreted, so the decoded
                // string can differ from the input character by character.
                emfText.setStringBuffer(FlattenUtil.encodingForCharset(charSet).getString(charsetBytes));
            }
            // measureOnly is passed straight to drawText, and the returned rectangles are read
            // only when measuring.
            Rectangle[] drawText = renderer.drawText(emfText, 1, 0.0f, 0.0f, measureOnly);
            if (measureOnly) {
                for (Rectangle rectangle : drawText) {
                    renderContext2.addBounds(rectangle);
                }
            }
        }
    }
}
