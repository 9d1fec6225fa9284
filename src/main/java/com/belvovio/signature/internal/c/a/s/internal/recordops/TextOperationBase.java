/*
 * Draws a formatted text record inside a rectangle, and serves as the base class that supplies
 * measureOffset to TextDrawOperation. process looks up an optional paragraph format and converts
 * it, taking vertical text from format flag 2. It then resolves the font and brush from the
 * renderer's object table and converts the bounds. adjustPosition resizes the rectangle by a
 * font-size-based offset before drawString, with or without the format.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.CommonConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.records3.ParagraphFormat;
import com.belvovio.signature.internal.c.a.s.internal.records3.TextProperties;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.TextRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

/**
 * Base class for all Emf operation, which processes text
 *
 * @see com.belvovio.signature.internal.c.a.s.internal.recordops.TextDrawOperation
 */
public class TextOperationBase implements RecordProcessor {
    private static int counter = 0;

    /**
     * Process given record .
     *
     * @param record        The record to process.
     * @param dataContainer Data container.
     * @param metafile      The metafile.
     */
    @Override
    public void process(RecordBase record, EmfRenderer dataContainer, Metafile metafile) throws ChainedException {
        TextRecord textData = (TextRecord) record;

        // get format of string
        ParagraphFormat format = (ParagraphFormat) dataContainer.getObject(textData.getFormatIndex());
        // A null table entry leaves gdiFormat null, which forces vertical to false and selects the
        // drawString overload without a format.
        StringFormat2 gdiFormat = (format != null) ? CommonConverter.convertGraphicsAttributes(format) : null;
        // format flag 2: vertical text
        boolean vertical = (gdiFormat != null && (gdiFormat.getFormatFlags() & 2) != 0);

        // get font
        TextProperties fontProperties = (TextProperties) dataContainer.getObject(textData.getFontIndex() & 0xff);
        TextFont font = CommonConverter.convertSettings(fontProperties, vertical);

        // select brush to draw string with
        Brush2 brush;
        if (textData.hasSolidBrush()) {
            brush = new SolidBrush2(ColorValue.fromArgb(textData.getBrushIndex()));
        } else {
            // When there is no solid brush, the index is a table slot whose entry must be a
            // BorderInfo2.
            BorderInfo2 value = (BorderInfo2) dataContainer.getObject(textData.getBrushIndex());
            brush = BrushConverter.convertBrush(value);
        }
        // get bounds of text entity
        RectangleF2 boundsRectangle = RectangleArrays.toRectangle(textData.getBounds());

        String text = textData.getText();

        // draw string
        GraphicsContext gr = dataContainer.getGraphics();
        // adjustPosition changes boundsRectangle in place, so it must run before drawString reads
        // it.
        adjustPosition(gr, font, vertical, format, gdiFormat, boundsRectangle);
        if (gdiFormat != null)
            gr.drawString(text, font, brush, boundsRectangle, gdiFormat);
        else
            gr.drawString(text, font, brush, boundsRectangle);
    }

    /**
     * The format's outline level feeds measureOffset. The typographic flag counts only when a
     * converted format exists; without a format, the level is 0 and the flag is false.
     */
    private void adjustPosition(GraphicsContext gr, TextFont font, boolean vertical, ParagraphFormat format, StringFormat2 gdiFormat, RectangleF2 boundsRectangle) {
        // the measured offset is applied, the bounds grow by it
        float offset = 0;
        if (format != null) {
            boolean genericTypographic = gdiFormat != null && gdiFormat.getGenericTypographic();
            offset = measureOffset(gr, font, format.getOutlineLevel(), genericTypographic);
        } else
            offset = measureOffset(gr, font, 0f, false);

        // Vertical text changes the width, horizontal text the height. With no format the offset
        // is negative: for a converted size of 12, a horizontal rectangle 20 high becomes 18 high.
        if (vertical) {
            boundsRectangle.setWidth(boundsRectangle.getWidth() + offset);
        } else {
            boundsRectangle.setHeight(boundsRectangle.getHeight() + offset);
        }
    }

    /**
     * Subtracts one sixth from the outline level unless genericTypographic is set, then scales the
     * font size, converted into the graphics context's units, by the result. An exact result of 0,
     * as with level 1/6f and no typographic flag, returns 0 without conversion. A typographic
     * level of 0.5 with converted size 10 gives 5.
     */
    protected float measureOffset(GraphicsContext gr, TextFont font, float outlineLevel, boolean genericTypographic) {
        final float outlineLevelThreshold = 1 / 6f;
        float outline = outlineLevel - (genericTypographic ? 0 : outlineLevelThreshold);
        if (outline == 0)
            return 0;
        return FontUtil.convertUnits(font.getSize(), font.getGraphicsUnit(), gr) * outline;
    }
}
