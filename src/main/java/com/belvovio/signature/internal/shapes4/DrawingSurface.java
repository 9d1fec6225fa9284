/*
 * Declares, without implementation, what a surface must offer to measure text: state setters, clip
 * queries and ways to size a string. Through DisposableState, every implementation also carries
 * that contract.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.engine.cells.platform.common.DisposableState;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.lib.engine.cells.platform.common.drawing.geometry.ArcTransform;

/**
 * Drawing surface abstraction for shape text measurement.
 */
interface DrawingSurface extends DisposableState
{
    void setMode(int mode);

    void setBrush(ArcTransform brush);

    RectangleF2 getBounds(ClipRegion clip);

    boolean isVisible(ClipRegion clip);

    float measure(Font2 font);

    /**
     * The createText forms differ only in their extra input: none, an origin, a reference size or
     * a start index. The last three also take a StringFormat2.
     */
    SizeF3 createText(String text, Font2 font);

    SizeF3 createTextAt(String text, Font2 font, PointF2 origin, StringFormat2 format);

    SizeF3 createTextFromRun(String text, Font2 font, SizeF3 reference, StringFormat2 format);

    SizeF3 createTextWithIndex(String text, Font2 font, int startIndex, StringFormat2 format);
}
