/*
 * Presents a text layer's frame record as editable text. The text is stored as one glyph record
 * per character, the colour as four short fields, and the font comes from the first block and the
 * first entry. draw moves the layer bounds and the record's matrix when the position changes. It
 * then writes the text, colour and size back into the record and marks the layer dirty.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.components.graphics.library.Color2;
import com.belvovio.signature.internal.components.graphics.library.Point;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GlyphRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextFrameRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class TextElement extends TextElement2 {
    private TextFrameRecord channelData;

    public TextElement(PsdLayer parent, PsdSaver document, TextFrameRecord channelData) {
        super(parent, document);
        this.channelData = channelData;
    }

    @Override
    public FontDetails getFont() {
        FontDetails font = null;
        // Returns null unless both arrays are non-empty.
        if ((channelData.getBlocks().length > 0) && (channelData.getEntries().length > 0)) {
            font = new FontDetails(channelData.getBlocks()[0].getFontName(), channelData.getEntries()[0].getFontSize());
        }
        return font;
    }

    @Override
    public Color2 getColor() {
        // The colour sits in fields named like coordinates: YMax is alpha, XMin red, YMin green
        // and XMax blue, matching what draw writes.
        return Color2.fromArgbComponents(channelData.getYMax(), channelData.getXMin(), channelData.getYMin(), channelData.getXMax());
    }

    @Override
    public String getText() {
        return buildText();
    }

    @Override
    public void setText(String value) {
        storeText(value);
    }

    @Override
    public String getTrimmedText() {
        return buildText();
    }

    @Override
    public StringFormat2 getLayout() {
        return null;
    }

    @Override
    public void draw(String text, Point position, float fontSize, Color2 color) {
        PsdLayer document = getDocument();
        // The bounds move only when the new position differs from the current top-left corner.
        boolean redraw = !((position.getY() == document.getTop()) && (position.getX() == document.getLeft()));
        if (redraw) {
            // Height and width are read before top and left change so the size survives the move.
            // For example, top 10, height 50 and new y 30 give bottom 80.
            int oldBoundsHeight = document.getHeight4();
            int oldBoundsWidth = document.getWidth4();
            document.setTop(position.getY());
            document.setLeft(position.getX());
            document.setBottom(document.getTop() + oldBoundsHeight);
            document.setRight(document.getLeft() + oldBoundsWidth);

            if (channelData != null) {
                // Matrix entries 4 and 5 follow the new left and top so the record's position
                // matches the bounds.
                channelData.getMatrix()[4] = ValueConverter.intToDouble(document.getLeft());
                channelData.getMatrix()[5] = ValueConverter.intToDouble(document.getTop());
            }
        }

        appendText(text);
        channelData.setXMin((short) (color.getR() & 0xff));
        channelData.setYMin((short) (color.getG() & 0xff));
        channelData.setXMax((short) (color.getB() & 0xff));
        channelData.setYMax((short) (color.getA() & 0xff));
        if (channelData.getEntries().length > 0) {
            // The size is truncated to a whole number, so 12.7 becomes 12.
            channelData.getEntries()[0].setFontSize((short) (int) fontSize);
        }
        storeText(text);

        DrawingElement drawingElement = TypeUtils.tryCast(document, DrawingElement.class);
        document.setDirty(true);
        if (drawingElement != null && drawingElement.getFillSource() != null) {
            drawingElement.setFillSource((RasterImage3) null);
        }
    }

    /**
     * Reads the first getStyleCount glyph records in order; a count above the array length throws.
     */
    private String buildText() {
        CharBuffer sb = new CharBuffer();
        short stylesCount = channelData.getStyleCount();
        for (int i = 0; i < stylesCount; i++) {
            sb.append(channelData.getStyles()[i].getValue());
        }
        return sb.toString();
    }

    /**
     * Replaces every glyph record with a fresh one per character; an empty string gives an empty
     * array.
     */
    private void storeText(String text) {
        int textLength = text.length();
        GlyphRecord[] newStyles = new GlyphRecord[textLength];
        for (int i = 0; i < textLength; i++) {
            GlyphRecord glyphRecord = new GlyphRecord();
            glyphRecord.setValue(text.charAt(i));
            newStyles[i] = glyphRecord;
        }

        channelData.setStyles(newStyles);
    }

}
