/*
 * Contract for one drawn stamp line: paint onto a Graphics, report the line it draws, and build
 * its outline for a given rectangle.
 */
package com.belvovio.signature.domain.layout.render;

import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;

public interface StampShape {
    void draw(Graphics target);
    StampLine getStampLine();
    GraphicsPath toPath(Rectangle bounds);
}
