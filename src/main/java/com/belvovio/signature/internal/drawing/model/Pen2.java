/*
 * Describes how lines are stroked: width, dash style and pattern, caps, arrow settings, miter
 * limit and optional custom end decorations, together with its own deep-cloned brush and a
 * transform copy. Dash style and pattern are kept in step by their setters, and createStroke
 * converts the current settings into a java.awt.BasicStroke. copy builds a new pen whose brush,
 * dash pattern and transform are cloned rather than shared.
 */
package com.belvovio.signature.internal.drawing.model;

import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.ArrayCopy;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.drawing2d.CustomLineCap;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.drawing2d.GradientBrush;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.drawing2d.ImageBrush;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.drawing2d.NamedColorBrush;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class Pen2
{
	/**
	 * Preset dash patterns for styles 1 to 4; all pens share these arrays, and getDashPattern
	 * returns them as they are.
	 */
	private static float[] EMPTY_DASH = new float[] {};
	private static float[] DASH_3_1 = new float[] { 3, 1 };
	private static float[] DASH_1_1 = new float[] { 1, 1 };
	private static float[] DASH_3_1_1_1 = new float[] { 3, 1, 1, 1 };
	private static float[] DASH_3_1_1_1_1_1 = new float[] { 3, 1, 1, 1, 1, 1 };
	    
	private int startArrow;
	private int dashStyle;
	private int startCap;
	private int endCap;
	private int endArrow;
	private int compoundMode;
	private float dashPhase;
	private float[] dashPattern;
	private float miterLimit;
	private float width;
	float[] customDashArray;
	private Brush2 brush;

	private ArcTransform renderState;

	private CustomLineCap endDecoration;
	private CustomLineCap startDecoration;
	
	public Pen2(Color aColor, float aWidth)
    {
        this(new SolidBrush2(aColor), aWidth);
    }

    public Pen2(Brush2 brush, float width)
    {
        // The brush is deep-cloned so later changes to the caller's brush do not reach this pen; a
        // null brush fails here.
        this.brush = (Brush2)brush.deepClone();
        this.width = width;
        this.dashStyle = 0;
        this.startArrow = 0;
        this.startCap = 0;
        this.endCap = 0;
        this.compoundMode = 0;
        this.endArrow = 0;
        // Miter limit 10, style 0 and an empty pattern give a solid stroke with butt caps and
        // mitered joins by default.
        this.miterLimit = 10F;
        this.renderState = new ArcTransform();
        this.dashPattern = EMPTY_DASH;
    }

    public void reset()
    {
        
    }

    public Brush2 getBrush()
    {
        return this.brush;
    }

    public Color getColor()
    {
        // Solid and gradient brushes report a colour; any other brush kind yields
        // Color.getEmpty().
        if (this.brush instanceof SolidBrush2)
            return((SolidBrush2)this.brush).getColor();
        if (brush instanceof GradientBrush)
            return ((GradientBrush)brush).getColor();
        return Color.getEmpty();
    }

    public int getStartCap()
    {
        return startCap;
    }
    
    public void setStartCap(int startCap)
    {
        this.startCap = startCap;
    }

    public float getDashPhase()
    {
        return dashPhase;
    }

    public void setDashPhase(float value)
    {
        this.dashPhase = value;
    }

    public float[] getDashPattern()
    {
        return dashPattern;
    }

    public void setDashPattern(float[] value)
    {
        // The array is stored as given, not copied. A non-null pattern switches the style to 5,
        // meaning custom; null resets the style to 0 while the field then holds null.
        this.dashPattern = value;
        this.dashStyle = this.dashPattern == null ? 0 : 5;
    }

    public int getDashStyle()
    {
        return this.dashStyle;
    }

    public void setDashStyle(int value)
    {
        this.dashStyle = value;
        // Styles 0 to 4 select a preset, and any other value, including 5, falls back to the empty
        // pattern, so setting style 5 this way discards a custom pattern set earlier.
        switch (this.dashStyle)
        {
            case 0:
                this.dashPattern = EMPTY_DASH;
                break;
            case 1:
                this.dashPattern = DASH_3_1;
                break;
            case 2:
                this.dashPattern = DASH_1_1;
                break;
            case 3:
                this.dashPattern = DASH_3_1_1_1;
                break;
            case 4:
                this.dashPattern = DASH_3_1_1_1_1_1;
                break;
            default:
                this.dashPattern = EMPTY_DASH;
                break;
        }

    }

    public int getStartArrow()
    {
        return startArrow;
    }
    
    public void setStartArrow(int value)
    {
        this.startArrow = value;
    }

    public int getEndCap()
    {
        return this.endCap;
    }

    public void setEndCap(int value)
    {
        this.endCap = value;
    }

    public int getEndArrow()
    {
        return this.endArrow;
    }

    public void setEndArrow(int value)
    {
        this.endArrow = value;
    }

    public float getMiterLimit()
    {
        return this.miterLimit;
    }

    public void setMiterLimit(float value)
    {
        this.miterLimit = value;
    }

    public void setCustomDashArray(float[] value)
    {
        this.customDashArray = value;
    }


	public float[] getCustomDashArray() {
		return customDashArray;
	}

    public void setStartDecoration(CustomLineCap sd)
    {
        this.startDecoration = sd;
        this.startArrow = 0x00FF;
    }

    public void setEndDecoration(CustomLineCap ed)
    {
        this.endDecoration = ed;
        // With endCap 0x00FF createStroke finds no matching case and keeps its default cap,
        // BasicStroke.CAP_ROUND.
        this.endCap = 0x00FF;
    }
    
    /**
     * Codes are 0 solid, 1 image, 2 hatch, 3 named colour and 4 gradient; any other brush class
     * throws IllegalArgumentException.
     */
    public int getBrushType() { 
    	if (brush instanceof SolidBrush2)
    		return 0;
    	
    	if (brush instanceof GradientBrush)
    		return 4;
    	
    	if (brush instanceof HatchBrush2)
    		return 2;
    	
    	if (brush instanceof ImageBrush)
    		return 1;
    	
    	if (brush instanceof NamedColorBrush)
    		return 3;
    	
    	throw new IllegalArgumentException("invalid brush");
    }

    public void applyTo(ArcTransform matrix) {
        // Passes this pen's renderState to matrix.copyTo, the same call
        // GraphicsRenderer.copyTransformTo makes.
        matrix.copyTo(renderState);
    }

	public float getWidth() {
		return width;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}

	public Object copy() {
		// The dash pattern and transform are cloned so the copy and the original can be changed
		// independently.
		Pen2 newpen = new Pen2((Brush2)brush.deepClone(),this.width);
		newpen.compoundMode = this.compoundMode;
		newpen.startCap = this.startCap;
		newpen.dashPhase = this.dashPhase;
		if (this.dashPattern != null)
			newpen.dashPattern = ArrayCopy.copyOf(this.dashPattern);
		newpen.dashStyle = this.dashStyle;
		newpen.endCap = this.endCap;
		newpen.endArrow = this.endArrow;
		newpen.miterLimit = this.miterLimit;
		newpen.startArrow = this.startArrow;
		if (this.renderState != null)
			newpen.renderState = this.renderState.deepClone();
		return newpen;
	}
	
	public Stroke createStroke() {
        float[] dashPattern = null;
        // The pattern is rebuilt from dashStyle, so the dashPattern field only matters when the
        // style is 5.
        switch( dashStyle)
        {
            case 0:
                dashPattern = EMPTY_DASH;
                break;
            case 1:
                dashPattern = DASH_3_1;
                break;
            case 2:
            	dashPattern = DASH_1_1;
                break;
            case 3:
            	dashPattern = DASH_3_1_1_1;
                break;
            case 4:
                dashPattern = DASH_3_1_1_1_1_1;
                break;
            case 5:
            {
            	// Custom patterns are in multiples of the width. Example with width 2 and pattern
            	// {3, 1}: endCap 0 gives {6, 2}; any other endCap gives dash 6-2=4 and gap 2+2=4,
            	// and a dash shorter than one width clamps to 0.
            	if (this.dashPattern != null)
            	{
            		dashPattern = new float[this.dashPattern.length];
	                for(int i = 0; i < this.dashPattern.length; i++)
	                {
	                    if(endCap == 0)
	                        dashPattern[i] = this.dashPattern[i] * this.width;
	                    else if((i & 1) == 0)
	                    {
	                        // dashes are shortened by the cap width, gaps lengthened
	                        dashPattern[i] = this.dashPattern[i] * this.width - this.width;
	                        if(dashPattern[i] < 0.0f)
	                            dashPattern[i] = 0.0f;
	                    } else
	                    {
	                        dashPattern[i] = this.dashPattern[i] * this.width + this.width;
	                    }
	                }
            	}
                break;
            }
            default:
                dashPattern = EMPTY_DASH;
                break;
        }

        int endcap = 0;
        // Despite the variable name, endArrow picks the line join: 0 and 3 miter, 1 bevel, 2
        // round; other values keep 0, which is JOIN_MITER.
        switch( endArrow)
        {
            case 0:
            case 3:
                endcap = BasicStroke.JOIN_MITER;
                break;
            case 1:
                endcap = BasicStroke.JOIN_BEVEL;
                break;
            case 2:
                endcap = BasicStroke.JOIN_ROUND;
                break;
        }

        // The variable holds the cap chosen from endCap: 0 butt, 1 and 20 square, 2 and 18 round;
        // any other value keeps 1, which is CAP_ROUND.
        int startcap = 1;
        switch( endCap)
        {
            case 0:
                startcap = BasicStroke.CAP_BUTT;
                break;
            case 1:
            case 20:
                startcap = BasicStroke.CAP_SQUARE;
                break;
            case 2:
            case 18:
                startcap = BasicStroke.CAP_ROUND;
                break;
        }

        Stroke result = null;
        // Zero width or style 0 yields a solid stroke. Other styles hand the pattern to
        // BasicStroke, which throws IllegalArgumentException when no dash length is positive, as
        // with the empty fallback for unknown styles; a null custom pattern under style 5 draws
        // solid.
        if (width != 0.0f && (dashStyle != 0))
        	result = new BasicStroke(this.width, startcap, endcap, this.miterLimit, dashPattern, 0);
        else result = new BasicStroke(this.width, startcap, endcap, this.miterLimit);
        
        return result;
    }
}
