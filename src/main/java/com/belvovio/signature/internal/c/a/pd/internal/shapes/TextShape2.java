package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;

/**
 * Defines a text shape.
 */
@Attribute2
public final class TextShape2 extends RectangleBase
{
    /**
     * Text, style and format may be null; a null or empty text means the shape has no segments.
     */
    private String text;
    private Font2 style;
    private ByteArrayRecord format;

    /**
     * Initializes a new instance of the {@link TextShape2} class.
     */
    public TextShape2 ()
    {
    }
    
    /**
     * Initializes a new instance of the {@link TextShape2} class.
     *
     * @param text The text.
     * @param rect The bounding rectangle.
     * @param style The style.
     * @param format The format.
     */
    public TextShape2 (String text, RectangleF2 rect, Font2 style, ByteArrayRecord format)
    {
        super (rect.Clone());
        // The objects are stored as passed, so later changes to the same Font2 or ByteArrayRecord
        // object show through here.
        this.text = text;
        this.style = style;
        this.format = format;
    }
    
    /**
     * Gets the text.
     *
     * @return The text.
     */
    public String getText ()
    {
        return text;
    }
    
    /**
     * Sets the text.
     *
     * @param value The text.
     */
    public void setText (String value)
    {
        // No check is made; setting null or empty text makes hasSegments return false.
        text = value;
    }
    
    /**
     * Gets the style.
     *
     * @return The style.
     */
    public Font2 getStyle ()
    {
        return style;
    }
    
    /**
     * Sets the style.
     *
     * @param value The style.
     */
    public void setStyle (Font2 value)
    {
        style = value;
    }
    
    /**
     * Gets the format.
     *
     * @return The format.
     */
    public ByteArrayRecord getFormat ()
    {
        return format;
    }
    
    /**
     * Sets the format.
     *
     * @param value The format.
     */
    public void setFormat (ByteArrayRecord value)
    {
        format = value;
    }
    
    @Override
    public PointF2 getCenter ()
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public RectangleF2 getBounds()
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public LineSegment2[] getSegments()
    {
        throw new NotImplementedException ();
    }
    
    /**
     * Determines whether this instance has segments.
     *
     * @return <c>true</c> if this instance has segments; otherwise, <c>false</c>.
     */
    @Override
    public boolean hasSegments ()
    {
        // This needs both non-empty text and a rectangle with positive width and height. The text
        // is tested first, so the geometry is not checked when the text is empty.
        return !StringUtils.isNullOrEmpty (text) && super.hasSegments ();
    }
    
    @Override
    public RectangleF2 getBounds(ClipPath transform)
    {
        throw new NotImplementedException ();
    }

    @Override
    public RectangleF2 getBounds(ClipPath transform, Pen2 pen)
    {
        throw new NotImplementedException ();
    }

    @Override
    public void transform(ClipPath clipPath)
    {
        throw new NotImplementedException ();
    }    
}
