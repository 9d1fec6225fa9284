/*
 * Holds a level number and two required colors, on top of a Brush2 built with 1.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.shared.lib.imaging.internal.Exceptions.ArgumentNullException;

public class ParagraphSettings extends Brush2
{
    private int level;
    private Color2 end;
    private Color2 start;

    /**
     * Start and end go through their setters, so a null color fails construction with
     * ArgumentNullException. The level accepts any int.
     */
    public ParagraphSettings(int level, Color2 start, Color2 end)
    {
        super(1);

        this.level = level;

        setStart(start);
        setEnd(end);
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public Color2 getStart()
    {
        return start;
    }

    public void setStart(Color2 value)
    {
        if (value == null)
            throw new ArgumentNullException("value");

        start = value;
    }

    public Color2 getEnd()
    {
        return end;
    }

    public void setEnd(Color2 value)
    {
        if (value == null)
            throw new ArgumentNullException("value");

        end = value;
    }
}
