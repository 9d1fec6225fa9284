/*
 * Holds a border description made of four edge lines, a line width and style, five on/off flags
 * and a marked flag that is the only flag with a setter. The no-argument constructor uses the
 * shared default line for every edge, and getLine maps a property ID to one edge.
 */
package com.belvovio.signature.internal.layout5;

final class BorderSettings
{
    private boolean marked;
    /**
     * One shared object, used for every edge of a default-constructed instance and returned by
     * getLine for unknown IDs.
     */
    private static MarkerSetting defaultLine = MarkerSetting.of(MeasuredValue.ZERO, 1, true);
    private int lineWidth;
    private int lineStyle;
    private boolean fillEnabled;
    private boolean strokeEnabled;
    private boolean shadowEnabled;
    private MarkerSetting topLine;
    private MarkerSetting leftLine;
    private MarkerSetting bottomLine;
    private MarkerSetting rightLine;
    private boolean roundEnabled;
    private boolean dashEnabled;

    BorderSettings()                    
    {
        // Arguments follow the parameter order, so fill, stroke and round start off while shadow
        // and dash start on.
        this(defaultLine, defaultLine, defaultLine, defaultLine,
                false, false, true, false, true);
    }

	BorderSettings(MarkerSetting topLine, MarkerSetting leftLine, MarkerSetting bottomLine,
			MarkerSetting rightLine, boolean fillEnabled,
			boolean strokeEnabled, boolean shadowEnabled, boolean roundEnabled,
			boolean dashEnabled) {
		
		this.topLine = topLine;
        this.leftLine = leftLine;
        this.bottomLine = bottomLine;
        this.rightLine = rightLine;
        // Width and style are not parameters: every instance starts with 1 for both, and only the
        // setters change them.
        this.lineWidth = 1;
        this.lineStyle = 1;
        this.fillEnabled = fillEnabled;
        this.strokeEnabled = strokeEnabled;
        this.shadowEnabled = shadowEnabled;
        this.roundEnabled = roundEnabled;
        this.dashEnabled = dashEnabled;
	}

	final int getLineWidth() 
    {
        return lineWidth;
    }

    final void setLineWidth(int value) 
    {
        lineWidth = value; 
    }

    final int getLineStyle() 
    {
        return lineStyle;	
    }

    final void setLineStyle(int value)
    {
        lineStyle = value; 
    }

    final boolean isShadowEnabled()
    {
        return shadowEnabled;
    }

    final boolean isFillEnabled()
    {
        return fillEnabled;
    }

    final boolean isStrokeEnabled()
    {
        return strokeEnabled;
    }

    final boolean isRoundEnabled()
    {
        return roundEnabled;
    }

    final boolean isDashEnabled()
    {
        return dashEnabled;
    }

    final boolean isMarked() 
    {
        return marked;
    }

    final void setMarked(boolean value)
    {
        marked = value; 
    }

    /**
     * IDs 0 to 3 pick top, left, bottom and right; any other value, negative included, returns the
     * shared default line rather than null.
     */
    final MarkerSetting getLine(int propertyID) 
    {
        switch(propertyID)
        {
            case 0 :
                return topLine;

            case 1 :
                return leftLine;

            case 2 :
                return bottomLine;

            case 3 :
                return rightLine;

            default :
                return defaultLine;
        }

    }
}
