/*
 * Shows a hex-string operand as glyphs by reading spacing, scaling, leading and font from the
 * current state's graphics parameters. It builds one TextFragment2 per decoded character code and
 * hands each to the text output's showGlyph. While building, the output's matrix is moved forward
 * by each glyph's advance, so later glyphs and later calls start where the previous glyph ended.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.font3.FontFactory;
import com.belvovio.signature.internal.font3.FontProgram;
import com.belvovio.signature.internal.font3.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.LineWidthSource;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.MatrixUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.output.TextOutput;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public class TextOperator2 implements PdfOperator
{
    protected final GraphicsStateOwner context;
    protected final TextOutput output;
    private final LineWidthSource transform;
    
    public TextOperator2(final GraphicsStateOwner context, final LineWidthSource transform, final TextOutput output) {
        this.context = context;
        this.transform = transform;
        this.output = output;
    }
    
    @Override
    public void execute(final Operator2 op, final List<PdfObject> operands) {
        // Empty lists are ignored, and a first operand that is not a HexString produces no output.
        if (operands.size() < 1) {
            return;
        }
        if (TypeHelper.isInstance(operands.get_Item(0), HexString.class)) {
            this.showText(TypeHelper.cast(operands.get_Item(0), HexString.class).getBytes());
        }
    }
    
    protected final void showText(final byte[] data) {
        final GraphicsState gs = this.context.getCurrentState();
        final float charSpacing = gs.getMatrix().getCharSpacing();
        final float lineWidth = gs.getMatrix().getLineWidth();
        final float wordSpacing = gs.getMatrix().getWordSpacing();
        final float horizontalScaling = gs.getMatrix().getHorizontalScaling();
        final float leading = gs.getMatrix().getLeading();
        // A state without a font falls back to the factory's default font, so glyph building
        // always has a font to decode with.
        FontProgram font = gs.getMatrix().getFont();
        if (font == null) {
            font = FontFactory.createDefaultFont();
        }
        // The 0.001 defaults are used for every font except TrueTypeFont, whose own font matrix
        // supplies these three scales instead.
        float textMatrixW = 0.001f;
        float textMatrixH = 0.001f;
        float textMatrixScaleY = 0.001f;
        if (TypeHelper.isInstance(font, TrueTypeFont.class)) {
            final Matrix2 fontMatrix = font.getFontMatrix();
            textMatrixW = MatrixUtils.getElement(fontMatrix, 0, 0);
            textMatrixH = MatrixUtils.getElement(fontMatrix, 1, 1);
            textMatrixScaleY = MatrixUtils.getElement(fontMatrix, 0, 0);
        }
        // Falls back to the scaled font size, then to 1, when no height is available.
        float fontSize = 0.0f;
        // An exception from getHeight is swallowed and leaves the size at 0, so the getSize
        // fallback runs; for example, size 12 with scale 0.001 gives 12 * 0.001 * 0.8 = 0.0096.
        try {
            fontSize = font.getHeight() * textMatrixScaleY;
        }
        catch (RuntimeException ex) {}
        if (fontSize == 0.0f) {
            fontSize = font.getSize() * textMatrixScaleY * 0.8f;
        }
        if (fontSize == 0.0f) {
            fontSize = 1.0f;
        }
        List<TextFragment2> glyphs;
        glyphs = this.buildGlyphs(gs, font, data, textMatrixW, textMatrixH, horizontalScaling, charSpacing, lineWidth, wordSpacing, leading, fontSize);
        final Iterator<TextFragment2> enumerator = glyphs.iterator();
        // The finally block disposes the iterator when it implements IDisposable, even if
        // showGlyph throws.
        try {
            while (enumerator.hasNext()) {
                final TextFragment2 fragment = enumerator.next();
                this.output.showGlyph(fragment);
            }
        }
        finally {
            if (TypeHelper.isOfType(enumerator, IDisposable.class)) {
                ((IDisposable)enumerator).dispose();
            }
        }
    }
    
    /**
     * Walks the bytes one code at a time and positions each fragment from the output matrix
     * combined with the state's layout. Because translate moves the output matrix after every
     * code, each glyph's position depends on all the codes before it.
     */
    private List<TextFragment2> buildGlyphs(final GraphicsState gs, final FontProgram font, final byte[] data, final float textMatrixA, final float textMatrixD, final float horizontalScaling, final float charSpacing, final float lineWidth, final float wordSpacing, final float leading, final float fontSize) {
        final List<TextFragment2> glyphs = new List<TextFragment2>();
        final Matrix2 matrix = gs.getLayout();
        // maxY keeps the largest default size seen so far, so a glyph's height never falls below
        // that of an earlier glyph in the same call.
        float maxY = 0.0f;
        int displayByteCount;
        for (int k = 0; k < data.length; k += displayByteCount) {
            // Each code starts as one byte, and the loop step adds the final count, so k moves on
            // by one or two bytes.
            displayByteCount = 1;
            String display = font.decodeString(data, k, displayByteCount);
            // A single byte that decodes to nothing is retried as a two-byte code.
            if (("".equals(display) || display == null) && k + 1 < data.length) {
                display = font.decodeString(data, k, ++displayByteCount);
            }
            // A code that decodes to NUL produces no fragment and no advance, but the loop still
            // moves past its bytes.
            if ("\0".equals(display)) {
                continue;
            }
            // This is the product of fontSize, charSpacing, lineWidth and both horizontal scales,
            // so 1, 12, 1, 1 and 2 give 24.
            final float fontRenderScale = fontSize * charSpacing * lineWidth * MatrixUtils.getScaleX(this.output.getMatrix()) * MatrixUtils.getScaleX(matrix);
            final float displayWidth = font.getWidth(data, k, displayByteCount) * textMatrixA;
            float extraHeight = font.getDefaultSize(data, k, displayByteCount);
            extraHeight *= textMatrixD;
            maxY = MathUtil.max(maxY, extraHeight);
            float extraSpacing = 0.0f;
            final int code = data[k] & 0xFF;
            // Only a single-byte code 32, the ASCII space, gets horizontalScaling added to its
            // advance, and a two-byte code starting with 32 does not.
            if (code == 32 && displayByteCount == 1) {
                extraSpacing += horizontalScaling;
            }
            // Working on a copy keeps the output's own matrix unchanged until translate replaces
            // it.
            final Matrix2 textMatrix = this.output.getMatrix().copy();
            textMatrix.appendWithOrder(matrix, 1);
            // matrix2 places the glyph start and matrix4 the point flatLength further along, so
            // the x distance between their translations is the fragment width.
            final Matrix2 scaleMatrix = new Matrix2(charSpacing * lineWidth, 0.0f, 0.0f, charSpacing, 0.0f, wordSpacing);
            final Matrix2 matrix2 = scaleMatrix.copy();
            matrix2.appendWithOrder(textMatrix, 1);
            final float flatLength = displayWidth * charSpacing * lineWidth;
            final float ty = 0.0f;
            final Matrix2 offset = new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, flatLength, ty);
            final Matrix2 matrix4 = scaleMatrix.copy();
            matrix4.appendWithOrder(offset, 1);
            matrix4.appendWithOrder(textMatrix, 1);
            // For example, a width of 500 times 0.001 gives 0.5; with charSpacing 12, no leading
            // or extra spacing and lineWidth 1, the advance is 6.
            final float advanceX = (displayWidth * charSpacing + leading + extraSpacing) * lineWidth;
            final float advanceY = 0.0f;
            // matrix2 was built from the earlier copy, so this glyph keeps its own start and only
            // later glyphs see the shift.
            this.translate(advanceX, advanceY);
            final float glyphX = matrix2.getTranslateX2();
            // Like the rectangle operator, y is measured down from the LineWidthSource value.
            final float glyphY = this.transform.getLineWidth() - matrix2.getTranslateY2();
            final float width = this.spanBetween(matrix2, matrix4);
            final float height = this.scaledWidth(textMatrix, maxY, charSpacing);
            final float defaultSize = this.computeSpacing(matrix, charSpacing);
            // The fragment's color comes from the state's transform matrix.
            glyphs.addItem(new TextFragment2(glyphX, glyphY, width, height, display, font, defaultSize, gs.getTransformMatrix().toColor(), fontRenderScale));
        }
        return glyphs;
    }
    
    private float spanBetween(final Matrix2 start, final Matrix2 end) {
        // Returns the absolute horizontal distance between the two translations, so it never
        // returns a negative width.
        return MathUtil.abs(end.getTranslateX2() - start.getTranslateX2());
    }
    
    private float scaledWidth(final Matrix2 matrix, final float baseHeight, final float charSpacing) {
        // Returns the tallest default size scaled by charSpacing and the vertical scale of the
        // given matrix.
        return baseHeight * charSpacing * MatrixUtils.getScaleY(matrix);
    }
    
    private float computeSpacing(final Matrix2 layout, final float charSpacing) {
        // Combines charSpacing with the horizontal scales of the output matrix and the layout,
        // without the font size used in fontRenderScale.
        return charSpacing * MatrixUtils.getScaleX(this.output.getMatrix()) * MatrixUtils.getScaleX(layout);
    }
    
    private void translate(final float offsetX, final float offsetY) {
        // Builds a translation by the given offsets, combines the output's current matrix onto it
        // with order 1, and installs the result as the output's new matrix.
        final Matrix2 matrix2 = new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, offsetX, offsetY);
        matrix2.appendWithOrder(this.output.getMatrix(), 1);
        this.output.setMatrix(matrix2);
    }
}
