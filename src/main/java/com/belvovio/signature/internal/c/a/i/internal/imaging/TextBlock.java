package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpCharacter;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpDataRecord;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;

/**
 * This class handles most of the dynamic text representation.
 */
public class TextBlock extends AbstractTextElement
{
    /**
     * Text, font, color and coordinates are all read from and written to this record.
     */
    private final WarpDataRecord record;

    public TextBlock(PsdLayer layer, PsdWriter ctx, WarpDataRecord fullArr)
    {
        super(layer, ctx);
        record = fullArr;
    }

    /**
     * Gets font used for this text block.
     */
    @Override
    public Font getFont()
    {
        // Returns null when the record has no segments or no levels. Otherwise the name comes from
        // the first segment and the size from the first level.
        Font f = null;
        if (record.getSegments().length > 0 && record.getLevels().length > 0)
        {
            String fontName = record.getSegments()[0].getFontName();
            int fontSize = record.getLevels()[0].getFontSize();
            f = new Font(fontName, fontSize);
        }

        return f;
    }

    /**
     * Gets color used for this text block.
     */
    @Override
    public Color getColor()
    {
        // Unit E is alpha and units B, C, D are red, green, blue, matching what drawText stores.
        return Color.fromArgb(
                record.getUnitE(),
                record.getUnitB(),
                record.getUnitC(),
                record.getUnitD());
    }

    @Override
    public String getText()
    {
        return readText();
    }

    @Override
    public void setText(String value)
    {
        writeText(value);
    }

    /**
     * Gets transformation matrix for this text block.
     */
    public double[] getTextMatrix()
    {
        // Returns null only when no record was given.
        if (record != null)
        {
            return record.getCoordinates();
        }

        return null;
    }

    /**
     * Gets stripped from service information text.
     */
    @Override
    public String getPlainText()
    {
        // Returns the raw entries, so a trailing '\0' is kept, unlike the base implementation.
        return readText();
    }

    /**
     * Gets string format for this text block.
     * In this current implementation, a string format is not supported and
     * it will always return null. Do not use it.
     */
    @Override
    public StringFormat getStringFormat()
    {
        return null;
    }

    /**
     * Draws a text.
     *
     * @param text Text to draw.
     * @param point Point to draw a text block at.
     * @param fontSize Font size to use.
     * @param color Color to use.
     */
    @Override
    public void drawText(String text, Point point, float fontSize, Color color)
    {
        PsdLayer target = this.getContainer2();
        // The layer moves only when the point differs from its top-left. Its width and height are
        // kept by recomputing bottom and right.
        boolean sameLocation = point.getY() == target.getTop() && point.getX() == target.getLeft();
        if (!sameLocation)
        {
            int height = target.getHeight();
            int width = target.getWidth();
            target.setTop(point.getY());
            target.setLeft(point.getX());
            target.setBottom(target.getTop() + height);
            target.setRight(target.getLeft() + width);

            if (record != null)
            {
                // Coordinates 4 and 5 mirror the layer's new left and top.
                record.getCoordinates()[4] = Convert2.toDouble(target.getLeft());
                record.getCoordinates()[5] = Convert2.toDouble(target.getTop());
            }
        }

        this.applyText(text);

        // Each channel is masked to 0..255 before being stored as a short.
        record.setUnitB((short) (color.getR() & 0xFF));
        record.setUnitC((short) (color.getG() & 0xFF));
        record.setUnitD((short) (color.getB() & 0xFF));
        record.setUnitE((short) (color.getA() & 0xFF));
        if (record.getLevels().length > 0)
        {
            // The float size is truncated to a short by the cast, e.g. 12.7 becomes 12.
            record.getLevels()[0].setFontSize((short) fontSize);
        }
        writeText(text);

        TransformGroup vlo = TypeHelper.tryCast(target, TransformGroup.class);
        // The layer is marked dirty and any cached raster is dropped, so the next render uses the
        // new text.
        target.setDirty(true);
        if (vlo != null)
        {
            if (vlo.getCachedImage() != null)
            {
                vlo.setCachedImage((RasterImage) null);
            }
        }
    }

    /**
     * Reads text from layer.
     *
     * @return String contents.
     */
    private String readText()
    {
        TextBuilder2 sb = new TextBuilder2();
        // The count comes from getEntryLength, not from the entries array length.
        short count = record.getEntryLength();
        for (int i = 0; i < count; i++)
        {
            sb.append(record.getEntries()[i].getValue());
        }

        return sb.toString();
    }

    /**
     * Writes text to layer.
     *
     * @param text String contents.
     */
    private void writeText(String text)
    {
        // Replaces all entries with one character each; empty text gives an empty array.
        WarpCharacter[] entries = new WarpCharacter[text.length()];
        for (int i = 0; i < text.length(); i++)
        {
            WarpCharacter entry = new WarpCharacter();
            entry.setValue(text.charAt(i));
            entries[i] = entry;
        }

        record.setEntries(entries);
    }
}
