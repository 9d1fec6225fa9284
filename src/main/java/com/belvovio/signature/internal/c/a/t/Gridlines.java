package com.belvovio.signature.internal.c.a.t;

import java.awt.Color;

public class Gridlines {
    private int interval;
    private com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue intervalColor = new com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue();
    private int intervalPattern;
    private com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue normalColor = new com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue();
    private int normalPattern;
    private int type;

    /** 
     Gets the specified interval for gridlines.
    
     @return Interval for creating gridlines.
    */
    public final int getInterval() {
        return interval;
    }
    /** 
     Sets the specified interval for gridlines; values outside 0..99 are stored as 0.
    
     @param value Interval for creating gridlines.
    */
    public final void setInterval(int value) {
        if ((value >= 0) && (value <= 99)) {
            interval = value;
        } else {
            interval = 0;
        }
    }

    /** 
     Gets the color of the specified interval.
    
     @return The color of the specified interval.
    */
    public final Color getIntervalColor() {
        return com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.toColor(this.getIntervalColorData());
    }
    /** 
     Sets the color of the specified interval.
    
     @param value The color of the specified interval.
    */
    public final void setIntervalColor(Color value) {
        setIntervalColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.fromColor(value));
    }

    com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue getIntervalColorData() {
        return intervalColor.copy();
    }

    void setIntervalColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue value) {
        intervalColor = value.copy();
    }

    /** 
     Gets the pattern of the specified interval.
    
     @return The pattern of the specified interval.
    */
    public final int getIntervalPattern() {
        return intervalPattern;
    }
    /** 
     Sets the pattern of the specified interval.
    
     @param value The pattern of the specified interval.
    */
    public final void setIntervalPattern(int value) {
        intervalPattern = value;
    }

    /** 
     Gets the color for all the gridlines other than the specified interval.
    
     @return The color for all the gridlines other 
             than the specified interval.
    */
    public final Color getNormalColor() {
        return com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.toColor(getNormalColorData());
    }
    /** 
     Sets the color for all the gridlines other than the specified interval.
    
     @param value The color for all the gridlines other 
             than the specified interval.
    */
    public final void setNormalColor(Color value) {
        setNormalColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.fromColor(value));
    }

    com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue getNormalColorData() {
        return normalColor.copy();
    }

    void setNormalColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue value) {
        normalColor = value.copy();
    }

    /** 
     Gets the pattern for all the gridlines other than the specified interval.
    
     @return The pattern for all the gridlines other 
             than the specified interval.
    */
    public final int getNormalPattern() {
        return normalPattern;
    }
    /** 
     Sets the pattern for all the gridlines other than the specified interval.
    
     @param value The pattern for all the gridlines other 
             than the specified interval.
    */
    public final void setNormalPattern(int value) {
        normalPattern = value;
    }

    /** 
     Gets type of gridline.
    
    */
    public final int getType() {
        return type;
    }
    /** 
     Sets type of gridline.
    
    */
    public final void setType(int value) {
        type = value;
    }
}
