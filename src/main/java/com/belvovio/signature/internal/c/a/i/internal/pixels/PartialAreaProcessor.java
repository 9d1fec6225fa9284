/*
 * Runs a PartialProcessor over a rectangle piece by piece, shrinking the pieces when memory runs
 * short. The public entry points validate the area and build a list of rectangles: either the area
 * alone, or single full-width rows in an 8-row interlaced order. A private TileScheduler then
 * walks that list tile by tile. For a MemoryEstimatingProcessor, each tile's cost is checked
 * against the memory manager's limit and an allocator before processing; other processors are
 * shrunk only after a LimitMemoryException or OutOfMemoryError. The static memoryReduceFactor is
 * shared by every call and selects the allocator used for these checks.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.graphics.imaging.coreexceptions.LimitMemoryException;
import com.belvovio.signature.internal.bundled.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.runtime.MemoryCleaner;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.bundled.graphics.imaging.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.bundled.graphics.imaging.system.collections.Generic.List;

public final class PartialAreaProcessor {

    private static final String AREA_TO_PROCESS = "areaToProcess";
    /**
     * Static and read on every allocator lookup, so a value set here applies to all later
     * processing in the process.
     */
    private static int memoryReduceFactor = 0;

    private PartialAreaProcessor() {
    }

    public static int getMemoryReduceFactor() {
        return memoryReduceFactor;
    }

    public static void setMemoryReduceFactor(int value) {
        memoryReduceFactor = value;
    }

    /**
     * Process partial processor row by row in the 8-pass interlaced order.
     *
     * @param areaToProcess The area to process.
     * @param bulkWidth The entire area of the image included processing area.
     * @param bulkHeight The entire area of the image included processing area.
     * @param partialProcessor The partial processor.
     */
    public static void processInterlaced(Rectangle areaToProcess, int bulkWidth, int bulkHeight, PartialProcessor partialProcessor, ProgressEventHandlerSource handlerSource) {
        // Only the right and bottom edges are checked here; the sign and size checks happen in
        // processArea.
        if (areaToProcess.getBottom() > bulkHeight) {
            throw new ArgumentOutOfRangeException("fullHeight", "The rectangle bottom is more than full height.");
        }

        if (areaToProcess.getRight() > bulkWidth) {
            throw new ArgumentOutOfRangeException("fullWidth", "The rectangle right is more than full width.");
        }

        // The rows built for this mode span the full bulk width from x 0, so the area's left and
        // width matter only for validation.
        processArea(areaToProcess, partialProcessor, InterlaceMode.Interlaced8, bulkWidth, bulkHeight, handlerSource);
    }

    /**
     * Process partial processor for an arbitrary region.
     *
     * @param areaToProcess The area to process.
     * @param partialProcessor The partial processor.
     */
    public static void processRegion(Rectangle areaToProcess, PartialProcessor partialProcessor) {
        processRegionWithListener(areaToProcess, partialProcessor, null);
    }

    /**
     * Process partial processor for an arbitrary region.
     *
     * @param areaToProcess The area to process.
     * @param partialProcessor The partial processor.
     */
    public static void processRegionWithListener(Rectangle areaToProcess, PartialProcessor partialProcessor, ProgressEventHandlerSource handlerSource) {
        processArea(areaToProcess, partialProcessor, InterlaceMode.Default, 0, 0, handlerSource);
    }

    /**
     * Does processing with the specified interlace mode.
     *
     * @param areaToProcess The area to process.
     * @param partialProcessor The partial processor.
     * @param interlaceMode The interlacing mode.
     * @param bulkWidth The entire area of the image included processing area.
     * @param bulkHeight The entire area of the image included processing area.
     */
    private static void processArea(Rectangle areaToProcess,
            PartialProcessor partialProcessor,
            InterlaceMode interlaceMode,
            int bulkWidth,
            int bulkHeight,
            ProgressEventHandlerSource handlerSource) {
        if (partialProcessor == null) {
            throw new ArgumentNullException("partialProcessor");
        }

        if (areaToProcess.getWidth() <= 0) {
            throw new ArgumentOutOfRangeException(AREA_TO_PROCESS, "The processing area width must be positive and more than 0.");
        }

        if (areaToProcess.getHeight() <= 0) {
            throw new ArgumentOutOfRangeException(AREA_TO_PROCESS, "The processing area height must be positive and more than 0.");
        }

        if (areaToProcess.getLeft() < 0) {
            throw new ArgumentOutOfRangeException(AREA_TO_PROCESS, "The processing area left must be positive.");
        }

        if (areaToProcess.getTop() < 0) {
            throw new ArgumentOutOfRangeException(AREA_TO_PROCESS, "The processing area top must be positive.");
        }

        final IGenericList<Rectangle> rectangles = new List<Rectangle>();
        Rectangle fullArea;
        if (interlaceMode == InterlaceMode.Interlaced8) {
            // Determines from which interlace passes the rows of the area are needed.
            int step = 0;
            int bottom = areaToProcess.getBottom();
            // A short area may touch only some passes, and step records the deepest one. An odd
            // row means step 4, a row with y % 4 == 2 step 3, y % 8 == 4 step 2 and y % 8 == 0
            // step 1. Eight or more consecutive rows always include an odd row, so such an area
            // takes all four.
            if (areaToProcess.getHeight() < 8) {
                for (int y = areaToProcess.getTop(); y < bottom; y++) {
                    if (y % 2 == 1) {
                        step = 4;
                        break;
                    } else if (y % 4 == 2) {
                        step = 3;
                    } else {
                        switch (y % 8) {
                            case 0:
                                step = MathUtils.max(step, 1);
                                break;
                            case 4:
                                step = MathUtils.max(step, 2);
                                break;
                        }
                    }
                }
            } else {
                step = 4;
            }

            // Each pass is inserted ahead of the later ones, so the final order is rows 0, 8, ...
            // then 4, 12, ... then 2, 6, ... then the odd rows. Only the deepest pass stops at the
            // area bottom; after it, bottom becomes bulkHeight, so the earlier passes cover the
            // whole image. For bulkHeight 16 and an area covering only row 4, step is 2 and the
            // list is rows 0, 8, 4.
            if (step == 4) {
                for (int i = 1; i < bottom; i += 2) {
                    rectangles.addItem(new Rectangle(0, i, bulkWidth, 1));
                }
                bottom = bulkHeight;
            }

            if (step >= 3) {
                for (int i = 2, z = 0; i < bottom; i += 4) {
                    rectangles.insertItem(z++, new Rectangle(0, i, bulkWidth, 1));
                }
                bottom = bulkHeight;
            }

            if (step >= 2) {
                for (int i = 4, z = 0; i < bottom; i += 8) {
                    rectangles.insertItem(z++, new Rectangle(0, i, bulkWidth, 1));
                }
                bottom = bulkHeight;
            }

            if (step >= 1) {
                for (int i = 0, z = 0; i < bottom; i += 8) {
                    rectangles.insertItem(z++, new Rectangle(0, i, bulkWidth, 1));
                }
            }
        } else {
            fullArea = areaToProcess.Clone();
            rectangles.addItem(fullArea);
        }

        // Only processors that can estimate memory get the up-front checks; the others rely solely
        // on the exception handling in the loop.
        if (partialProcessor instanceof MemoryEstimatingProcessor) {
            processWithEstimate((MemoryEstimatingProcessor) partialProcessor, rectangles, handlerSource);
        } else {
            processSimply(partialProcessor, rectangles, handlerSource);
        }
    }

    /**
     * Process rectangle with the help of {@code MemoryEstimatingProcessor}.
     *
     * @param partialProcessor The partial processor with memory estimating
     * capabilities.
     * @param rectangles The collection of rectangles.
     */
    private static void processWithEstimate(MemoryEstimatingProcessor partialProcessor, IGenericList<Rectangle> rectangles, ProgressEventHandlerSource handlerSource) {
        boolean processed;
        final TileScheduler scheduler = new TileScheduler(rectangles);
        ProgressTracker tracker = ProgressTracker.create(rectangles.size(), handlerSource);
        try {
            while (!scheduler.isDone()) {
                if (InterruptMonitor.isThreadInterrupted()) {
                    throw new OperationInterruptedException("The operation has been interrupted");
                }

                // An event is raised before every attempt, including repeats of a tile that was
                // shrunk.
                ProgressHelper.raiseEvent(tracker, EventType.RelativeProgress);
                Rectangle currentRectangle = scheduler.current();
                try {
                    final long currentMemoryCost = partialProcessor.getMemoryCost(currentRectangle);
                    final long maxMemoryCost = partialProcessor.getMemoryManager().getMaxMemory(partialProcessor);

                    // A positive maximum acts as a hard limit. A tile costing more is not tried,
                    // and restart clears the scheduler's finished flag so that fitTile recomputes
                    // a size from the processor's costs instead of just stepping down. With no
                    // positive limit, the allocator alone decides.
                    if (maxMemoryCost > 0) {
                        if (maxMemoryCost < currentMemoryCost) {
                            processed = false;
                            scheduler.restart();
                        } else {
                            processed = AllocatorFactory.getAllocator(memoryReduceFactor).canAllocate(currentMemoryCost);
                        }
                    } else {
                        processed = AllocatorFactory.getAllocator(memoryReduceFactor).canAllocate(currentMemoryCost);
                    }

                    // advance runs only after a successful process call, so a skipped or failed
                    // tile is retried at its new size from the same offsets.
                    if (processed) {
                        partialProcessor.process(currentRectangle);
                        scheduler.advance();
                    } else {
                        scheduler.fitTile(partialProcessor);
                    }

                    // The memory manager is flushed after each attempt that completes without an
                    // exception, whether or not the tile was processed.
                    partialProcessor.getMemoryManager().flush();
                } catch (LimitMemoryException lme) {
                    // The exception's factor divides the current tile height: 40 rows with factor
                    // 4 become steps of 10.
                    scheduler.reduceByMemory((int) lme.getReduceMemoryFactor());
                } catch (OutOfMemoryError oome) {
                    MemoryCleaner.freeMemory();
                    // The step drops to a quarter of the failed tile's height, with a minimum of
                    // one row. 10 rows become 2, and 3 rows become 1, which switches the scheduler
                    // to row mode.
                    scheduler.reduceStep(MathUtils.max((currentRectangle.getHeight() / 4), 1));
                }
            }
        } finally {
            // Runs whether the loop finishes or an exception escapes it, including the interrupt
            // exception.
            partialProcessor.getMemoryManager().release(partialProcessor);
        }
    }

    /**
     * Processes simply. Without any estimating memory.
     *
     * @param partialProcessor The partial processor.
     * @param rectangles The collection of rectangles.
     */
    private static void processSimply(PartialProcessor partialProcessor, IGenericList<Rectangle> rectangles, ProgressEventHandlerSource handlerSource) {
        // No memory estimates are made here: each tile is attempted at the current step and shrunk
        // only after a failure, and there is no memory manager to release.
        final TileScheduler scheduler = new TileScheduler(rectangles);

        ProgressTracker tracker = ProgressTracker.create(rectangles.size(), handlerSource);

        while (!scheduler.isDone()) {
            if (InterruptMonitor.isThreadInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }

            ProgressHelper.raiseEvent(tracker, EventType.RelativeProgress);
            Rectangle currentRectangle = scheduler.current();
            try {
                partialProcessor.process(currentRectangle);
                scheduler.advance();
            } catch (LimitMemoryException lme) {
                scheduler.reduceByMemory((int) lme.getReduceMemoryFactor());
            } catch (OutOfMemoryError oome) {
                MemoryCleaner.freeMemory();
                scheduler.reduceStep(MathUtils.max((currentRectangle.getHeight() / 4), 1));
            }
        }
    }

    /**
     * The partial processor mode.
     */
    private enum InterlaceMode {

        Default,
        Interlaced8
    }

    /**
     * The multiple rectangles scheduler that splits rectangles into smaller
     * tiles when memory is not enough.
     */
    private static class TileScheduler {

        /**
         * Shared state of the walk: index selects the rectangle, rowOffset and colOffset locate
         * the tile inside it, and stepHeight and stepWidth size the tile. The step carries over
         * from one rectangle to the next, so a size reduced for one rectangle stays reduced for
         * the rest.
         */
        private final Rectangle[] rectangles;
        /**
         * Once set, tiles move across one row at a time, stepWidth pixels each.
         */
        private boolean rowMode;
        private int stepHeight;
        private int stepWidth;
        private int index;
        private int rowOffset;
        private int colOffset;
        /**
         * Set after fitTile has searched for a fitting size; until restart clears it, later
         * fitTile calls only step down.
         */
        private boolean finished;
        /**
         * When set, the next reduceStep throws OutOfMemoryException because no smaller tile
         * remains.
         */
        private boolean exhausted;

        public TileScheduler(IGenericList<Rectangle> rectangles) {
            this.rectangles = new Rectangle[rectangles.size()];
            rectangles.copyToTArray(this.rectangles, 0);
            this.reset();
        }

        public final int size() {
            return this.rectangles.length;
        }

        public final boolean isDone() {
            return this.index >= this.size();
        }

        public final Rectangle current() {
            final Rectangle original = this.rectangles[this.index];
            // The tile is clamped to what remains of the rectangle: for (0, 0, 100, 50) with
            // stepHeight 20 and rowOffset 40, the tile is (0, 40, 100, 10).
            final Rectangle current = new Rectangle(original.getLeft() + this.colOffset, original.getTop() + this.rowOffset,
                    MathUtils.min(original.getWidth() - this.colOffset, this.stepWidth),
                    MathUtils.min(original.getHeight() - this.rowOffset, this.stepHeight));

            if (current.getWidth() > 0 && current.getHeight() > 0) {
                return current;
            }
            throw new IllegalArgumentException("Rectangle has wrong width or height: " + current);
        }

        public final void advance() {
            if (this.isDone()) {
                return;
            }

            final Rectangle original = this.rectangles[this.index];
            // In row mode the tile moves right by stepWidth and wraps to the next row. Otherwise
            // it moves down by stepHeight at full width, since stepWidth starts at the widest
            // rectangle's width and shrinks only in row mode.
            if (this.rowMode) {
                this.colOffset += this.stepWidth;
                if (this.colOffset >= original.getWidth()) {
                    this.rowOffset++;
                    this.colOffset = 0;
                    if (this.rowOffset >= original.getHeight()) {
                        this.index++;
                        this.rowOffset = 0;
                    }
                }
            } else {
                this.rowOffset += this.stepHeight;
                this.colOffset = 0;
                if (this.rowOffset >= original.getHeight()) {
                    this.index++;
                    this.rowOffset = 0;
                }
            }
        }

        public final void reduceStep() {
            this.reduceStep(1);
        }

        public final void reduceStep(int newStepHeight) {
            if (this.exhausted) {
                throw new OutOfMemoryException();
            }

            // Outside row mode, the new height replaces the step, and a height of 1 enters row
            // mode. Inside row mode, the width halves instead: 5 becomes 2, then 1, which marks
            // the scheduler exhausted so the following call throws.
            if (!this.rowMode) {
                this.rowMode = newStepHeight == 1;
                this.stepHeight = newStepHeight;
            } else {
                this.stepWidth = this.stepWidth / 2;
                if (this.stepWidth == 0) {
                    throw new OutOfMemoryException();
                }

                if (this.stepWidth == 1) {
                    this.exhausted = true;
                }
            }
        }

        public final void reduceByMemory(int okis) {
            final int newSize = MathUtils.max(1, this.current().getHeight() / okis);
            this.reduceStep(newSize);
        }

        public final void fitTile(MemoryEstimatingProcessor partialProcessor) {
            // A second shrink request before restart does not repeat the search and only steps
            // down one notch through reduceStep.
            if (this.finished) {
                this.reduceStep();
                return;
            }

            final Rectangle tile = this.current();
            final long rowCost = partialProcessor.getRowMemoryCost(tile);
            final long cellCost = partialProcessor.getPixelMemoryCost();
            int desiredHeight = tile.getHeight();
            int desiredWidth = tile.getWidth();

            // Halves the tile height first, then the width, until the tile fits into memory.
            do {
                // Each halved height is costed as the per-row cost times the new height, so a
                // 40-row tile tries 20, 10, 5, 2 and 1. A height fits only when it stays within a
                // positive memory-manager maximum and the allocator accepts the request.
                if (desiredHeight > 1) {
                    desiredHeight = desiredHeight / 2;
                    final long desiredMemory = rowCost * desiredHeight;

                    boolean fit;
                    final long maxMemory = partialProcessor.getMemoryManager().getMaxMemory(partialProcessor);

                    if (maxMemory > 0) {
                        if (maxMemory < desiredMemory) {
                            fit = false;
                        } else {
                            fit = AllocatorFactory.getAllocator(memoryReduceFactor).canAllocate(maxMemory);
                        }
                    } else {
                        fit = AllocatorFactory.getAllocator(memoryReduceFactor).canAllocate(desiredMemory);
                    }

                    if (fit) {
                        this.stepHeight = desiredHeight;
                        break;
                    }
                } else {
                    // With the height down to one row, row mode starts and the width halves, each
                    // candidate costed as the pixel cost times the width. A width that cannot be
                    // halved further marks the scheduler exhausted.
                    if (!this.rowMode) {
                        this.stepHeight = 1;
                        this.rowMode = true;
                    }

                    if (desiredWidth > 1) {
                        desiredWidth = desiredWidth / 2;
                        final long desiredMemory = cellCost * desiredWidth;

                        boolean fit = AllocatorFactory.getAllocator(memoryReduceFactor).canAllocate(desiredMemory);
                        if (fit) {
                            final long maxMemory = partialProcessor.getMemoryManager().getMaxMemory(partialProcessor);
                            if (maxMemory > 0 && maxMemory < desiredMemory) {
                                fit = false;
                            }
                        }

                        if (fit) {
                            this.stepWidth = desiredWidth;
                            break;
                        }
                    } else {
                        this.exhausted = true;
                        break;
                    }
                }
            } while (desiredHeight > 1 || desiredWidth > 1);

            // Set whether or not a fit was found, so the next call falls back to reduceStep.
            this.finished = true;
        }

        public final void restart() {
            this.finished = false;
        }

        /**
         * Resets the scheduler state.
         */
        private void reset() {
            this.finished = false;
            this.rowMode = false;
            this.exhausted = false;
            this.stepHeight = 0;
            this.stepWidth = 0;
            for (Rectangle rectangle : this.rectangles) {
                if (rectangle.getHeight() > this.stepHeight) {
                    this.stepHeight = rectangle.getHeight();
                }
                if (rectangle.getWidth() > this.stepWidth) {
                    this.stepWidth = rectangle.getWidth();
                }
            }

            // The steps start at the largest height and width over all rectangles. Multiplying as
            // long avoids int overflow for large areas. A product of at most one pixel means
            // nothing can shrink, so the first reduceStep throws.
            this.exhausted = (long) this.stepWidth * (long) this.stepHeight <= 1;
            this.index = 0;
            this.rowOffset = 0;
            this.colOffset = 0;
        }
    }
}
