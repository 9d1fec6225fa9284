/*
 * Declares a shape's text settings: font and size getters and setters for alignment, text, four
 * margins, wrapping, auto-fit and bold, extending DisposableState.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.document.model.runtime.system.DisposableState;

interface ShapeSettings extends DisposableState
{
    ShapeLayout4 getFont();
    int getSize();
    void setAlignment(int value);
    void setVerticalAlignment(int value);
    void setText(String value);
    void setLeftMargin(int value);
    void setTopMargin(int value);
    void setRightMargin(int value);
    void setWrapped(boolean value);
    void setAutoFit(boolean value);
    void setBottomMargin(int value);
    void setBold(boolean value);
}
