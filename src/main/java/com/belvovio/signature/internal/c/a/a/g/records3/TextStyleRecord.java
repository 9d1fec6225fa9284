package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 *  <p>This class represents a text style record</p>
 *
 */
public final class TextStyleRecord extends BaseRecordB
{
    /**
     * Start x-coordinate
     */
    private int startX;
    /**
     * Start y-coordinate
     */
    private int startY;
    /**
     * End x-coordinate
     */
    private int endX;
    /**
     * End y-coordinate
     */
    private int endY;
    /**
     * Flags
     */
    private int flags;
    /**
     * Spacing
     */
    private float spacing;
    /**
     * Scale
     */
    private float scale;
    /**
     * Metrics
     */
    private Rectangle2 metrics = new Rectangle2();
    /**
     * Text
     */
    private String text;

    /**
     * Initializes a new instance of the "TextStyleRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public TextStyleRecord(BaseRecord record)
    {
        // This is the only constructor. Coordinates, flags, spacing and scale start at 0, text
        // starts at null, and metrics starts as a fresh Rectangle2.
        super(record);
    }

    /**
     * Gets start x-coordinate
     */
    public int getStartX()
    {
        return startX;
    }

    /**
     * Sets start x-coordinate
     */
    public void setStartX(int startX)
    {
        this.startX = startX;
    }

    /**
     * Gets start y-coordinate
     */
    public int getStartY()
    {
        return startY;
    }

    /**
     * Sets start y-coordinate
     */
    public void setStartY(int startY)
    {
        this.startY = startY;
    }

    /**
     * Gets end x-coordinate
     */
    public int getEndX()
    {
        return endX;
    }

    /**
     * Sets end x-coordinate
     */
    public void setEndX(int endX)
    {
        this.endX = endX;
    }

    /**
     * Gets end y-coordinate
     */
    public int getEndY()
    {
        return endY;
    }

    /**
     * Sets end y-coordinate
     */
    public void setEndY(int endY)
    {
        this.endY = endY;
    }

    /**
     * Gets flags
     */
    public int getFlags()
    {
        return flags;
    }

    /**
     * Sets flags
     */
    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    /**
     * Gets spacing
     */
    public float getSpacing()
    {
        return spacing;
    }

    /**
     * Sets spacing
     */
    public void setSpacing(float spacing)
    {
        this.spacing = spacing;
    }

    /**
     * Gets scale
     */
    public float getScale()
    {
        return scale;
    }

    /**
     * Sets scale
     */
    public void setScale(float scale)
    {
        this.scale = scale;
    }

    /**
     * Gets metrics
     */
    public Rectangle2 getMetrics()
    {
        // Returns the held metrics object, so callers that edit it change this record.
        return metrics;
    }

    public void copyMetricsTo(Rectangle2 value)
    {
        // Gives this record's metrics to value.copyTo as the target. The field itself is never
        // reassigned.
        value.copyTo(this.metrics);
    }

    /**
     * Gets text
     */
    public String getText()
    {
        return text;
    }

    /**
     * Sets text
     */
    public void setText(String text)
    {
        // Stores the reference as given. Null is accepted and is returned unchanged by getText.
        this.text = text;
    }
}
