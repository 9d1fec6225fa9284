package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.DrawingColor;

/**
 * DashedStroke class holds the color, width and dash style of a stroke.
 * 
 */
public class DashedStroke implements ShapeHandle
{
    /**
     * Alternating dash and gap lengths: DASH is 3 on, 1 off. SOLID and any unlisted style have no
     * entry.
     */
    private static final Dictionary2<DashStyle, float[]> DASH_PATTERNS = new Dictionary2<DashStyle, float[]>();

    static
    {
        DASH_PATTERNS.put(DashStyle.DASH, new float[] { 3, 1 });
        DASH_PATTERNS.put(DashStyle.DOT, new float[] { 1, 1 });
        DASH_PATTERNS.put(DashStyle.DASH_DOT, new float[] { 3, 1, 1, 1 });
        DASH_PATTERNS.put(DashStyle.DASH_DOT_DOT, new float[] { 3, 1, 1, 1, 1, 1 });
    }
    
	/**
	 * The brush.
	 */
    private final Paint2 brush;
    
	/**
	 * The width of the stroke.
	 */
    private final float width;
    
	/**
	 * The style of the stroke.
	 */
    private DashStyle dashStyle;

	/**
	 * Initializes a new instance of the DashedStroke class.
	 * 
	 * @param color
	 *            the color.
	 * @param width
	 *            the width.
	 */
	public DashedStroke(DrawingColor color, float width)
	{
		brush = new Paint2(color.copy());
		this.width = width;
		// New strokes start solid, so getDashArray returns null until a patterned style is set.
		this.dashStyle = DashStyle.SOLID;
	}

	/**
	 * Gets the canvas.
	 * 
	 * @return the canvas.
	 */
	@Override
	public DrawingColor getCanvas()
	{
		return brush.getColor();
	}

	/**
	 * Gets the brush.
	 * 
	 * @return the brush.
	 */
	public Paint2 getBrush()
	{
		return brush;
	}

	/**
	 * Gets the width.
	 * 
	 * @return the width.
	 */
	@Override
	public float getStrokeWidth()
	{
		return width;
	}

	/**
	 * Gets the style.
	 * 
	 * @return the style.
	 */
	@Override
	public DashStyle getDashStyle()
	{
		return dashStyle;
	}

	/**
	 * Sets the style.
	 * 
	 * @param value
	 *            the value.
	 */
	@Override
	public void setDashStyle(final DashStyle value)
	{
		// Any style without an entry in DASH_PATTERNS makes getDashArray return null.
		dashStyle = value;
	}

	/**
	 * Releases the context resources.
	 */
	@Override
	public void release()
	{
	}

	/**
	 * Gets array of dash pattern floats
	 * 
	 * @return array of dash pattern floats, or null when the style has no pattern
	 */
	public float[] getDashArray() {
		// One-element array used as the out parameter of tryGetValue; it stays null when there is
		// no pattern.
		float[][] oDashArray = new float[][]{ null };
		DashedStroke.DASH_PATTERNS.tryGetValue(dashStyle, oDashArray);
		// The shared pattern array is returned as is, so writing into it would change the pattern
		// for every stroke.
		return oDashArray[0];
	}
}
