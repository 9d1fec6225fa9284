/*
 * Contract for reading and writing a shape's fill, outline and integer shape type, for reaching
 * its theme provider, and for a materializeSpPr step.
 */
package com.belvovio.signature.internal.layout5;

interface ShapeProperties11
{
    void materializeSpPr();
    
    FillFormat2 getFill();
    
    void setFill(final FillFormat2 value);
    
    LineFormat3 getOutline();
    
    int getShapeType();
    
    void setShapeType(final int value);
    
    ThemeStyleProvider getThemeProvider();
}
