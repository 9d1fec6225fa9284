/*
 * Turns one page of tiles, taken from the scroll handler's render data, into a Polygon whose
 * points hold one rectangle per tile block. buildPage first fetches the page as a TileSet and then
 * converts it. If the fetch yields null, buildPage returns null and no polygon is built.
 */
package com.belvovio.signature.internal.registry;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.TileBlock;
import com.belvovio.signature.internal.c.a.a.g.records6.TileSet;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.drawing.text.core.records.PolygonHeader;

/**
 * The page builder
 */
public final class PageBuilder {
    /**
     * Builds a polygon from the tile blocks of the given page
     *
     * @param page          the page to build
     * @param scrollHandler the scroll handler
     */
    public static Polygon buildPage(final int page, ScrollHandler scrollHandler) {
        final TileSet source = fetchPage(page, scrollHandler);
        return convertPage(source);
    }

    private static Polygon convertPage(final TileSet source) {
        // Stays null when the source is null, so callers of buildPage must handle a null result.
        Polygon polygon = null;
        if (source != null) {
            final int total = source.getBlocks().length;
            // header
            final PolygonHeader header = new PolygonHeader();
            header.copyBoundsTo(source.getBounds());
            header.setCount(total);
            header.setPlanes(1);
            // polygon
            polygon = new Polygon();
            polygon.setHeader(header);
            // points
            final Rectangle2[] points = ((Rectangle2[]) (Rectangle2[]) (SystemArray.toArray(SystemArray.newArray(TypeUtils.typeOf(Rectangle2.class), total))));
            polygon.setPoints(points);
            int index = 0;
            for (TileBlock block : source.getBlocks()) {
                final Point2[] p = block.getPoints();
                // A block with no points leaves its slot null, but index still advances so later
                // blocks keep their positions.
                if (p.length > 0) {
                    // Only the first point is read. Its X gives the left edge and Y minus X gives
                    // the width, while top and bottom give the vertical span. For example, point
                    // (10, 40) with top 5 and bottom 25 passes 10, 5, 30, 20.
                    points[index] = new Rectangle2(p[0].getX(), block.getTop(), p[0].getY() - p[0].getX(), block.getBottom() - block.getTop());
                }
                index++;
            }
        }
        return polygon;
    }

    /**
     * Gets the source page tiles
     *
     * @param page          the target page
     * @param scrollHandler the scroll handler
     */
    private static TileSet fetchPage(final int page, ScrollHandler scrollHandler) {
        final Object tile = scrollHandler.getCanvas().getRenderData().getTile(page);
        return TypeUtils.cast(tile, TileSet.class);
    }
}
