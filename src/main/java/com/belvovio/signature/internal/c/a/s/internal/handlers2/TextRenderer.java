/*
 * Draws a text record in the context's text colour and font. The record's bytes are decoded with
 * the font's character set and laid out from the record's origin. They are drawn through a matrix
 * from TextOutHandler, either as one string or one character at a time. The graphics state is
 * saved before layout and restored at the end.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.graphics.operators.TextLayoutHandler;
import com.belvovio.signature.internal.c.a.s.internal.operators.TextMeasurer;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StringRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public class TextRenderer extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        StringRecord textRecord = (StringRecord) metafileRecord;

        SolidBrush2 textBrush = new SolidBrush2(context.getTextColorSpec().getColor());
        StringFormat2 format = new StringFormat2(StringFormat2.createGenericTypographic());

        // The record's capacity is x and its flags value is y; the text is its bytes from offset
        // 0, for the length given by getEncoding.
        PointF2 origin = new PointF2(textRecord.getCapacity(), textRecord.getFlags());
        String text = TextOutHandler.charsetToEncoding(context.getBrush().getCharSet()).getString(textRecord.getBytes(), 0, textRecord.getEncoding());

        TextFont graphicsFont = context.getBrush().getTextFont(true);
        TrueTypeFont trueTypeFont = FontManager.getInstance().loadFont(graphicsFont.getFamily().getFamilyName(), graphicsFont.getStyle());
        GraphicsState state = graphics.saveState();
        RectangleF2 rect = TextLayoutHandler.layoutText(origin.copy(), text, trueTypeFont, graphicsFont, context).getRectangle();

        // An empty text gets no padding, because charAt(0) throws on an empty string.
        float leftPadding = text.isEmpty() ? 0 : trueTypeFont.scaleToSize((float) trueTypeFont.getCharMap().getGlyph(text.charAt(0)).getAdvanceWidth(), graphicsFont.getSize()) * TextMeasurer.getFontScale(context);
        // Only a negative padding is kept: 3 becomes 0, while -2 stays, so the left edge becomes
        // left - 2 before it is multiplied by delta, and the width grows by 2.
        if (leftPadding > 0) {
            leftPadding = 0;
        }

        // One-element arrays act as out parameters: prepareTextTransform returns the matrix and
        // fills in the x-correction flag and the delta that scales the left edge.
        boolean[] correctionByX = new boolean[1];
        float[] textPointDelta = new float[1];
        Matrix2 transform = TextOutHandler.prepareTextTransform(origin.copy(), graphics, context, correctionByX, textPointDelta);
        boolean alignByX = correctionByX[0];
        float delta = textPointDelta[0];

        RectangleF2 textRect = new RectangleF2(((rect.getLeft() + leftPadding)) * delta,
                rect.getTop(),
                rect.getWidth() - leftPadding,
                rect.getHeight());

        // fill background of text rectangle
        if (context.getBackgroundMode() == 2) {
            // The fill is drawn before the text, so the glyphs end up on top of it.
            graphics.fillMatrix(new SolidBrush2(context.getBackgroundColorSpec().getColor()), textRect.getMatrix());
        }

        // with extra character spacing each symbol is drawn on its own
        if (context.getRop2() > 0) {
            float xOffset = textRect.getX();
            float yOffset = textRect.getY();

            // Each character advances x by its measured width plus the getRop2 value, while y
            // stays fixed; if the first two measure 5 and 6 and the value is 2, characters go at
            // x, x + 7 and x + 15.
            for (int i = 0; i < text.length(); ++i) {
                char symbol = text.charAt(i);
                String strSymbol = CharHelper.charToString(symbol);

                float symbolWidth = trueTypeFont.measureChar(symbol, graphicsFont.getSize()) + context.getRop2();

                TextOutHandler.drawText(graphics, strSymbol, graphicsFont, textBrush, new PointF2(xOffset, yOffset), format, transform);

                xOffset += symbolWidth;
            }
        } else {
            TextOutHandler.drawText(graphics, text,
                    graphicsFont, textBrush,
                    textRect.getLocation().copy(), format, transform);
        }

        // Restores the state saved before layout.
        graphics.restoreState(state);
    }
}
