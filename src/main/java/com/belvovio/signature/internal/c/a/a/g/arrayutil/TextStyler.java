/*
 * Declares the font-changing operations a styler offers. Every method except getFontMetrics takes
 * an isConsumer flag; FontStyler passes it to the context's snapshot and state calls, so it
 * selects which run is read and replaced. getFontMetrics turns a family name, size and style into
 * a FontInfo.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;

public interface TextStyler {
    void applyFont(String name, boolean bold, boolean italic, float size, boolean useRunBased, boolean isConsumer);

    void setFontName(String name, boolean isConsumer);

    void setFontSize(boolean italic, boolean bold, float size, boolean isConsumer);

    void setFontFlags(boolean italic, boolean bold, boolean isConsumer);

    void setSuperscript(boolean value, boolean isConsumer);

    void setSubscript(boolean value, boolean isConsumer);

    void setSize(float value, boolean isConsumer);

    void setRun(Font2 value, boolean isConsumer);

    void setMonospace(boolean value, boolean isConsumer);

    void setBold(boolean value, boolean isConsumer);

    void setScale(float value, boolean isConsumer);

    void setAlignment(int value, boolean isConsumer);

    FontInfo getFontMetrics(String familyName, float size, int style);
}
