/*
 * Declares the font, colour, text style, fill and visibility operations a title view offers, and
 * makes the view disposable through DisposableState.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.DisposableState;
import com.belvovio.signature.internal.drawing.model.Font2;

interface TitleView extends DisposableState
{
    void setFont(final Font2 p0);
    
    void setColor(final Color p0);
    
    FillSettings getFill();
    
    void setVisible(final boolean p0);
    
    boolean isEnabled();
    
    void setBold(final boolean p0);
    
    void setItalic(final boolean p0);
    
    void setUnderline(final boolean p0);
}
