/*
 * Handles a PageLayout record in two modes chosen by checkBounds. In one mode it passes a
 * rectangle to scrollToRegion; in the other it asks the canvas to draw the layout. paperCode,
 * gutter, footerHeight and headerHeight feed both paths, first as a rectangle and then as a point
 * and a size.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PageLayout;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class CurveRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        PageLayout pRecord = TypeUtils.tryCast(record, PageLayout.class);
        if (pRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
        // When checkBounds is true only the region is reported to scrollToRegion and nothing is
        // drawn; when it is false the layout is drawn.
        if (checkBounds)
            scrollHandler.scrollToRegion(new Rectangle2(pRecord.getPaperCode(),
                    pRecord.getGutter(),
                    pRecord.getFooterHeight(),
                    pRecord.getHeaderHeight()));
        else
            scrollHandler.getCanvas().drawPageLayout(pRecord.getLayout(),
                    new IntRectangle(pRecord.getMarginBottom(),
                            pRecord.getMarginRight(),
                            pRecord.getMarginTop(),
                            pRecord.getMarginLeft()),
                    new PointF2(pRecord.getPaperCode(), pRecord.getGutter()),
                    new FloatSize(pRecord.getFooterHeight(), pRecord.getHeaderHeight()),
                    pRecord.getVersion());
    }
}
