/*
 * Draws a pattern image carried by a metrics record. The record's image is converted to a bitmap
 * with the context palette and drawn at the record's left and top position. Drawing is limited to
 * a source rectangle built, in constructor order, from the record's right, bottom, margin and
 * padding fields, with mode 2.
 */
package com.belvovio.signature.internal.core.engine.shared.internal.renderers;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MetricsElement;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.core.engine.shared.internal.rendering.MetricsElementHandler;

public class PatternDrawer extends MetricsElementHandler
{
    public PatternDrawer( CanvasRenderer canvasRenderer )
    {
        super( canvasRenderer );
    }

    @Override
    protected void renderPath(MetricsElement pathElem, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext ) context.getGraphicsContext();
        DibImage pattern = pathElem.getMeta();
        Rectangle2 srcRect = new Rectangle2( pathElem.getRight(), pathElem.getBottom(), pathElem.getMargin(), pathElem.getPadding() );

        graphics.drawPattern( pattern.toBitmap( context.getPalette() ), pathElem.getLeft(), pathElem.getTop(), srcRect.copy(), 2 );
    }
}
