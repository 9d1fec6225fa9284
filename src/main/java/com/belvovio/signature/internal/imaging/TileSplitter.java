/*
 * Splits a rectangle into a queue of smaller rectangles and hands them one at a time to a
 * NodeWriter, shrinking the remaining work when memory runs short. splitIntoTiles checks the area
 * against the source size and queues full-width single rows in an interleaved order; processTiles
 * queues the area unchanged. If the writer is also a PositionSource, each tile is checked with
 * MemoryBuffers before writing, and oversized tiles are cut by height, then into rows, then by
 * width. Otherwise tiles are cut only after an OutOfMemoryError. Two flags record whether rows
 * were split and whether no smaller tile is possible.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.compat.runtime.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.runtime.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.streams3.NodeWriter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.PositionSource;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.ObjectUtils;

import java.util.Iterator;

/**
 * Provides functionality to split given rectangle to several tiles that are not
 * greater some heuristic size.
 **/
public class TileSplitter {
    /**
     * Splits specified area to regular image tiles.
     *
     */
    public static void splitIntoTiles(Rectangle area, int sourceWidth, int sourceHeight,
            NodeWriter partialProcessor) {
        // These bound checks run before the generic checks in processArea, so an area lying past
        // the source edge is rejected even when its own size is valid.
        if (area.getBottom() > sourceHeight) {
            throw new ArgumentOutOfRangeException("fullHeight",
                    "The rectangle bottom is more than full height.");
        }

        if (area.getRight() > sourceWidth) {
            throw new ArgumentOutOfRangeException("fullWidth",
                    "The rectangle right is more than full width.");
        }

        processArea(area.copy(), partialProcessor, 1, sourceWidth, sourceHeight);
    }

    /**
     * Nothing here checks against a source size; the whole area becomes the single starting tile.
     */
    public static void processTiles(Rectangle area, NodeWriter partialProcessor) {
        processArea(area.copy(), partialProcessor, 0, 0, 0);
    }

    private static void processArea(Rectangle area, NodeWriter partialProcessor, int splitStrategy,
            int sourceWidth, int sourceHeight) {
        // Both public entry points reach these checks, so a zero or negative size or a negative
        // origin is rejected before any tile is built.
        if (partialProcessor == null) {
            throw new ArgumentNullException("partialProcessor");
        }

        if (area.getWidth() <= 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area widht must be positive and more than 0.");
        }

        if (area.getHeight() <= 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area height must be positive and more than 0.");
        }

        if (area.getLeft() < 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area left must be positive.");
        }

        if (area.getTop() < 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area top must be positive.");
        }

        // Strategy 1 fills the queue with full-width rows of height 1 in the order 0, 8, 16...,
        // then 4, 12..., then 2, 6, 10..., then 1, 3, 5.... The area's left and width are ignored.
        List<Rectangle> areas = new List<>();
        if (splitStrategy == 1) {
            int subsampleStepType = 0;
            int subsampleStepCountPrev;
            int subsampleStepPrev;
            int subsampleStep;
            int bottom;
            // For short areas, the type is the finest row pattern the area touches: any odd row
            // gives 4, a row that is 2 mod 4 gives 3, 4 mod 8 gives 2, and 0 mod 8 gives 1. Areas
            // 8 or more rows tall always contain an odd row, so they get 4 directly.
            if (area.getHeight() < 8) {
                bottom = area.getTop();
                subsampleStepCountPrev = area.getBottom();

                while (true) {
                    if (bottom >= subsampleStepCountPrev) {
                        break;
                    }

                    if (bottom % 2 == 1) {
                        subsampleStepType = 4;
                        break;
                    }

                    if (bottom % 4 == 2) {
                        subsampleStepType = 3;
                    } else {
                        subsampleStep = bottom % 8;
                        if (subsampleStep == 4) {
                            subsampleStepType = MathUtil.max(subsampleStepType, 2);
                        } else if (subsampleStep == 0) {
                            subsampleStepType = MathUtil.max(subsampleStepType, 1);
                        }
                    }

                    ++bottom;
                }
            } else {
                subsampleStepType = 4;
            }

            // Only the finest pass stops at the area's bottom; each coarser pass after it runs to
            // sourceHeight. Example: rows 0 to 2 in a source of height 10 give type 4, which
            // queues row 1, then 2 and 6, then 4, then 0 and 8, for a final order of 0, 8, 4, 2,
            // 6, 1.
            bottom = area.getBottom();
            if (subsampleStepType == 4) {
                for (subsampleStepPrev = 1; subsampleStepPrev < bottom; subsampleStepPrev += 2) {
                    areas.addItem(new Rectangle(0, subsampleStepPrev, sourceWidth, 1));
                }

                bottom = sourceHeight;
            }

            if (subsampleStepType >= 3) {
                subsampleStepPrev = 2;
                subsampleStep = 0;

                // Inserting at a rising index keeps each pass in ascending order while placing it
                // ahead of all the finer passes already queued.
                for (subsampleStepCountPrev = subsampleStepPrev; subsampleStepCountPrev < bottom; subsampleStepCountPrev += 4) {
                    areas.insertItem(subsampleStep++, new Rectangle(0, subsampleStepCountPrev, sourceWidth, 1));
                }

                bottom = sourceHeight;
            }

            if (subsampleStepType >= 2) {
                subsampleStepPrev = 4;
                subsampleStep = 0;

                for (subsampleStepCountPrev = subsampleStepPrev; subsampleStepCountPrev < bottom; subsampleStepCountPrev += 8) {
                    areas.insertItem(subsampleStep++, new Rectangle(0, subsampleStepCountPrev, sourceWidth, 1));
                }

                bottom = sourceHeight;
            }

            if (subsampleStepType >= 1) {
                subsampleStepPrev = 0;
                subsampleStep = 0;

                for (subsampleStepCountPrev = subsampleStepPrev; subsampleStepCountPrev < bottom; subsampleStepCountPrev += 8) {
                    areas.insertItem(subsampleStep++, new Rectangle(0, subsampleStepCountPrev, sourceWidth, 1));
                }
            }
        } else {
            areas.addItem(area.copy());
        }

        // A non-null result enables the path that checks the allocation size before each write.
        PositionSource positionSource = TypeHelper.cast(partialProcessor, PositionSource.class);
        if (!ObjectUtils.referenceEquals(positionSource, null)) {
            processWithPositions(positionSource, areas);
        } else {
            processSequentially(partialProcessor, areas);
        }

    }

    /**
     * Takes tiles from the head of the queue. A tile whose offset passes MemoryBuffers.canAllocate
     * is written; otherwise splitByPositions puts it back in smaller pieces, or splitOnMemoryError
     * does so after an OutOfMemoryError. One-element arrays stand in for by-reference arguments so
     * the helpers can replace the list and update the flags.
     */
    private static void processWithPositions(PositionSource positionSource, IGenericList<Rectangle> areas) {
        boolean tileSizeLimitReached = false;
        boolean dataSourceDataWriteRestricted = false;
        boolean rowSplitted = false;
        while (areas.size() > 0) {
            Rectangle currentArea = areas.get_Item(0).copy();
            areas.removeAt(0);

            try {
                if (MemoryBuffers.canAllocate(positionSource.getOffset(currentArea.copy()))) {
                    positionSource.write(currentArea.copy());
                    continue;
                }

                IGenericList[] refList = new IGenericList[] {
                    areas
                };
                boolean[] refDataSourceDataWriteRestricted = new boolean[] {
                    dataSourceDataWriteRestricted
                };
                boolean[] refTileSizeLimitReached = new boolean[] {
                    tileSizeLimitReached
                };
                boolean[] refRowSplitted = new boolean[] {
                    rowSplitted
                };
                splitByPositions(positionSource, currentArea.copy(), refList, refDataSourceDataWriteRestricted,
                        refTileSizeLimitReached, refRowSplitted);
                areas = refList[0];
                dataSourceDataWriteRestricted = refDataSourceDataWriteRestricted[0];
                tileSizeLimitReached = refTileSizeLimitReached[0];
                rowSplitted = refRowSplitted[0];
            } catch (OutOfMemoryError ex) {
                IGenericList[] refList = new IGenericList[] {
                    areas
                };
                boolean[] refTileSizeLimitReached = new boolean[] {
                    tileSizeLimitReached
                };
                boolean[] refRowSplitted = new boolean[] {
                    rowSplitted
                };
                splitOnMemoryError(currentArea.copy(), refList, refTileSizeLimitReached, refRowSplitted);
                areas = refList[0];
                tileSizeLimitReached = refTileSizeLimitReached[0];
                rowSplitted = refRowSplitted[0];
            }
        }
    }

    /**
     * Runs its sizing search only for the first oversized tile; later calls go straight to
     * splitOnMemoryError. The tile is put back at the head, and the chosen split is applied to
     * every tile still queued.
     */
    private static void splitByPositions(PositionSource dataSource, Rectangle areaToProcess,
            IGenericList<Rectangle>[] areas, boolean[] dataSourceDataWriteRestricted,
            boolean[] tileSizeLimitReached, boolean[] rowSplitted) {
        if (!dataSourceDataWriteRestricted[0]) {
            long lineSize = dataSource.getLength(areaToProcess.copy());
            long maxDataLen = dataSource.size();
            // subsampleXCount holds the tile height and subsampleYCount its width, and each is
            // halved in turn.
            int subsampleXCount = areaToProcess.getHeight();
            int subsampleYCount = areaToProcess.getWidth();
            areas[0].insertItem(0, areaToProcess.copy());

            do {
                // Height is halved first and tested as lineSize times the new height; for example,
                // a height of 100 tries 50, 25, 12, 6, 3 and 1, splitting at the first that fits.
                if (subsampleXCount > 1) {
                    subsampleXCount /= 2;
                    if (MemoryBuffers.canAllocate(lineSize * subsampleXCount)) {
                        areas[0] = splitListByHeight(areas[0], subsampleXCount);
                        break;
                    }
                } else {
                    // Once the height reaches 1, the queue is cut into single rows a single time,
                    // then the width is halved and tested as size() times the new width.
                    if (!rowSplitted[0]) {
                        areas[0] = splitListByHeight(areas[0], 1);
                        rowSplitted[0] = true;
                    }

                    // A width of 1 leaves nothing smaller to try, so the limit flag makes the next
                    // memory failure throw.
                    if (subsampleYCount <= 1) {
                        tileSizeLimitReached[0] = true;
                        break;
                    }

                    subsampleYCount /= 2;
                    if (subsampleYCount < 1) {
                        tileSizeLimitReached[0] = true;
                        break;
                    }

                    if (MemoryBuffers.canAllocate(maxDataLen * subsampleYCount)) {
                        areas[0] = splitListByWidth(areas[0], subsampleYCount);
                        break;
                    }
                }
            } while (subsampleXCount > 1 || subsampleYCount > 1);

            // Set even when no size fitted, so any later oversized tile takes the
            // splitOnMemoryError path instead.
            dataSourceDataWriteRestricted[0] = true;
        } else {
            splitOnMemoryError(areaToProcess.copy(), areas, tileSizeLimitReached, rowSplitted);
        }

    }

    /**
     * Escalates step by step. The first failure cuts the queue into single rows, later failures
     * halve tiles by the failing tile's width, and a failure after the limit is reached throws
     * OutOfMemoryException.
     */
    private static void splitOnMemoryError(Rectangle currentArea, IGenericList<Rectangle>[] areas,
            boolean[] tileSizeLimitReached, boolean[] rowSplitted) {
        if (tileSizeLimitReached[0]) {
            throw new OutOfMemoryException();
        }

        if (!rowSplitted[0]) {
            rowSplitted[0] = true;
            // The failing tile goes back to the head, so it is retried after the split.
            areas[0].insertItem(0, currentArea.copy());
            areas[0] = splitListByHeight(areas[0], 1);
        } else {
            areas[0].insertItem(0, currentArea.copy());
            // Example: a failing row 10 wide turns every queued tile wider than 1 into pieces 5
            // wide. A width of 1 gives 0, so only the limit flag is set and the tile is retried
            // once more unchanged.
            int subsampleYNew = currentArea.getWidth() / 2;
            if (subsampleYNew >= 1) {
                areas[0] = splitListByWidth(areas[0], currentArea.getWidth() / 2);
            } else {
                tileSizeLimitReached[0] = true;
            }
        }

    }

    /**
     * Writes each queued tile directly and splits only after the writer throws OutOfMemoryError,
     * using the same escalation as the position path.
     */
    private static void processSequentially(NodeWriter partialProcessor, IGenericList<Rectangle> areas) {
        boolean tileSizeLimitReached = false;
        boolean rowSplitted = false;
        while (areas.size() > 0) {
            Rectangle currentArea = areas.get_Item(0).copy();
            areas.removeAt(0);

            try {
                partialProcessor.write(currentArea.copy());
            } catch (OutOfMemoryError ex) {
                IGenericList[] refList = new IGenericList[] {
                    areas
                };
                boolean[] refTileSizeLimitReached = new boolean[] {
                    tileSizeLimitReached
                };
                boolean[] refRowSplitted = new boolean[] {
                    rowSplitted
                };
                splitOnMemoryError(currentArea.copy(), refList, refTileSizeLimitReached, refRowSplitted);
                areas = refList[0];
                tileSizeLimitReached = refTileSizeLimitReached[0];
                rowSplitted = refRowSplitted[0];
            }
        }
    }

    /**
     * Tiles 1 wide are kept as they are; wider ones are cut into pieces subsampleYNew wide. That
     * value must be at least 1, because it divides the width for the capacity hint.
     */
    private static IGenericList<Rectangle> splitListByWidth(IGenericList<Rectangle> areas, int subsampleYNew) {
        IGenericList<Rectangle> newAreas = (IGenericList) (new List(areas.size() * 2));
        Iterator localIterator = areas.iterator();

        while (localIterator.hasNext()) {
            Rectangle r = (Rectangle) localIterator.next();
            if (r.getWidth() > 1) {
                IGenericList<Rectangle> splitedAreas = splitRowsByWidth(r.copy(), subsampleYNew);
                Iterator localIterator2 = splitedAreas.iterator();

                while (localIterator2.hasNext()) {
                    Rectangle area = (Rectangle) localIterator2.next();
                    if (area.getWidth() > 0 && area.getHeight() > 0) {
                        newAreas.addItem(area.copy());
                    }
                }
            } else {
                newAreas.addItem(r.copy());
            }
        }

        return newAreas;
    }

    private static IGenericList<Rectangle> splitRowsByWidth(Rectangle r, int subsampleYNew) {
        IGenericList<Rectangle> newAreas = (IGenericList) (new List(r.getWidth() / subsampleYNew));

        for (int i = r.getLeft(); i < r.getRight(); i += subsampleYNew) {
            // The last piece takes what is left; for example, left 0, width 10 and step 4 give
            // pieces at x 0, 4 and 8 with widths 4, 4 and 2.
            int width = i + subsampleYNew < r.getRight() ? subsampleYNew : r.getRight() - i;
            newAreas.addItem(new Rectangle(i, r.getTop(), width, r.getHeight()).copy());
        }

        return newAreas;
    }

    /**
     * Works like splitListByWidth but cuts tiles taller than 1 into horizontal bands.
     */
    private static IGenericList<Rectangle> splitListByHeight(IGenericList<Rectangle> allAreas, int subsampleXNew) {
        IGenericList<Rectangle> newAreas = (IGenericList) (new List());
        Iterator localIterator = allAreas.iterator();

        while (localIterator.hasNext()) {
            Rectangle r = (Rectangle) localIterator.next();
            if (r.getHeight() > 1) {
                IGenericList<Rectangle> splitedAreas = splitRowsByHeight(r.copy(), subsampleXNew);
                Iterator localIterator2 = splitedAreas.iterator();

                while (localIterator2.hasNext()) {
                    Rectangle area = (Rectangle) localIterator2.next();
                    if (area.getWidth() > 0 && area.getHeight() > 0) {
                        newAreas.addItem(area.copy());
                    }
                }
            } else {
                newAreas.addItem(r.copy());
            }
        }

        return newAreas;
    }

    private static IGenericList<Rectangle> splitRowsByHeight(Rectangle r, int subsampleXNew) {
        IGenericList<Rectangle> newAreas = (IGenericList) (new List(r.getHeight() / subsampleXNew));
        // A step at least as tall as the tile keeps the tile whole.
        if (subsampleXNew >= r.getHeight()) {
            newAreas.addItem(r.copy());
        } else {
            // Example: top 0, height 10 and step 4 give a remainder of 2, so full bands start at 0
            // and 4 and stop at 8, then one band of height 2 starts at 8. With no remainder, the
            // loop runs to the bottom.
            int remainderArea = r.getHeight() % subsampleXNew;
            int lastHeightROI = r.getBottom();
            if (remainderArea > 0) {
                lastHeightROI = r.getTop() + subsampleXNew * (r.getHeight() / subsampleXNew);
            }

            int i;
            for (i = r.getTop(); i < lastHeightROI; i += subsampleXNew) {
                newAreas.addItem(new Rectangle(r.getLeft(), i, r.getWidth(), subsampleXNew).copy());
            }

            if (remainderArea > 0) {
                newAreas.addItem(new Rectangle(r.getLeft(), lastHeightROI, r.getWidth(), remainderArea).copy());
            }
        }

        return newAreas;
    }
}
