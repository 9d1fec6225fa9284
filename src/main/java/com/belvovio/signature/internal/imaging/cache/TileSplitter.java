/*
 * Feeds a rectangular area to a processing callback as a queue of rectangles; when memory runs
 * short, it re-splits the pending queue into smaller pieces and retries. processTiles queues the
 * area as it is, while processTilesWithSize queues full-width single rows in a four-pass, 8-row
 * interlaced order. splitAndProcess hands the queue to processWithFallback when the callback is a
 * CostAwareProcessor, which splits ahead of time from the callback's memory estimates. Any other
 * callback goes to processList, which splits only after an OutOfMemoryError. Fallback splits first
 * cut the queue into 1-row strips, then halve widths, and throw OutOfMemoryException once nothing
 * can get narrower.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.engine.imaging.system.Enum;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.List;

/// Allows to split big image regions on the tiles, specially processed for current environment.
/// Tries to avoid out of memory errors when the source region is too big to be processed by single callback invocation.
public class TileSplitter
{
    /// Describes type of the interlacing.
    public static final class InterlaceMode extends Enum
    {
        /**
         * These are the int codes passed as interlaceMode to splitAndProcess; only interlaced8Mode
         * changes how the queue is built.
         */
        public static final int defaultMode = 0;
        public static final int interlaced8Mode = 1;

        static
        {
            register(new SimpleEnum(InterlaceMode.class, Integer.class)
            {
                {
                    addConstant("Default", 0L);
                    addConstant("Interlaced8", 1L);
                }
            });
        }

        private InterlaceMode()
        {
            super();
        }
    }

/**

      Splits the area in needed way and calls the callback for each part.
      The method additionally takes into account
	  that the source image has the specified width and height.
	  <param name="fullWidth">The full width of the image.
	  It may be more or equal than the <paramref name="areaToProcess"/> right,
	  but can’t be less.</param>
	  <param name="fullHeight">The full height of the image.
	  It may be more or equal than the <paramref name="areaToProcess"/> bottom,
	  but can’t be less.</param>
	  <param name="areaToProcess">Area to process.</param>
	  <param name="partialProcessor">Callback to call with the tiles of the areas in needed order.</param>

*/
    public static void processTilesWithSize(Rectangle2 areaToProcess, int fullWidth, int fullHeight, com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.Modifier2 partialProcessor)
    {
        // Rejects an area that reaches past the image size, because the interlaced rows built
        // later span x 0 to fullWidth and run down to fullHeight. A bottom equal to fullHeight
        // passes.
        if (areaToProcess.getBottom() > fullHeight)
        {
            throw new ArgumentOutOfRangeException("fullHeight", "The rectangle bottom is more than full height.");
        }

        if (areaToProcess.getRight() > fullWidth)
        {
            throw new ArgumentOutOfRangeException("fullWidth", "The rectangle right is more than full width.");
        }

        // Mode 1 is interlaced8Mode, so this entry always queues interlaced full-width rows rather
        // than the area itself.
        splitAndProcess(areaToProcess.copy(), partialProcessor, 1, fullWidth, fullHeight);
    }

    /// Splits the area in needed way, but doesn’t allow to get source image width and height.
	/// In this case it’s not possible to get area which goes far beyond the image borders.
	/// Each returned area is a part of source area and under source image as well.
	/// <param name="areaToProcess">Area to process.</param>
	/// <param name="partialProcessor">Callback to call with the areas in correct order.</param>
	public static void processTiles(Rectangle2 areaToProcess, com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.Modifier2 partialProcessor)
    {
        // Mode 0 is defaultMode, which queues the area as a single entry, so the zero image sizes
        // are never read.
        splitAndProcess(areaToProcess.copy(), partialProcessor, 0, 0, 0);
    }

    /**
     * Validates the area, builds the initial queue and picks the processing loop. A zero-width or
     * zero-height area is rejected rather than treated as nothing to do.
     */
    private static void splitAndProcess(Rectangle2 areaToProcess, com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.Modifier2 partialProcessor,
        int interlaceMode, int fullWidth, int fullHeight)
    {
        if (partialProcessor == null)
        {
            throw new ArgumentNullException("partialProcessor");
        }

        if (areaToProcess.getWidth() <= 0)
        {
            throw new ArgumentOutOfRangeException("areaToProcess", "The processing area widht must be positive and more than 0.");
        }

        if (areaToProcess.getHeight() <= 0)
        {
            throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
        }

        if (areaToProcess.getLeft() < 0)
        {
            throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
        }

        if (areaToProcess.getTop() < 0)
        {
            throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");
        }

        // The queue: loops take entries from index 0 and splits are inserted back at the front, so
        // this order is the order the callback sees.
        List<Rectangle2> areas = new List<Rectangle2>();
        if (interlaceMode == InterlaceMode.interlaced8Mode)
        {
            // Highest pass (1 to 4) whose rows the area touches. Pass 1 is rows with y%8==0, pass
            // 2 is y%8==4, pass 3 is y%4==2, and pass 4 is the odd rows.
            int interlaced8Order = 0;
            int bottom = areaToProcess.getBottom();
            // An area of 8 or more rows always contains an odd row, so it reaches pass 4. Shorter
            // areas are scanned row by row, stopping at the first odd row. Example: top 2 and
            // height 1 gives 3.
            if (areaToProcess.getHeight() < 8)
            {
                for (int y = areaToProcess.getTop(); y < bottom; y++)
                {
                    if (y % 2 == 1)
                    {
                        interlaced8Order = 4;
                        break;
                    }

                    if (y % 4 == 2)
                    {
                        interlaced8Order = 3;
                    }
                    else
                    {
                        int modulo8 = y % 8;
                        if (modulo8 == 4)
                        {
                            interlaced8Order = MathUtils.max(interlaced8Order, 2);
                        }
                        else if (modulo8 == 0)
                        {
                            interlaced8Order = MathUtils.max(interlaced8Order, 1);
                        }
                    }
                }
            }
            else
            {
                interlaced8Order = 4;
            }

            if (interlaced8Order == 4)
            {
                for (int y = 1; y < bottom; y += 8 / interlaced8Order)
                {
                    // Every interlaced row starts at x 0 and spans fullWidth, whatever the area's
                    // left and width; with order 4 the step is 2, giving rows 1, 3, 5 and so on up
                    // to the area bottom.
                    areas.addItem(new Rectangle2(0, y, fullWidth, 1));
                }

                // Only the area's own highest pass stops at the area bottom; every earlier pass
                // lists its rows over the whole image height.
                bottom = fullHeight;
            }

            if (interlaced8Order >= 3)
            {
                int m = 0;
                for (int y = 2; y < bottom; y += 4)
                {
                    // Inserting at m++ puts this pass ahead of the later passes already queued
                    // while keeping its rows in ascending order. Example with fullHeight 16 and
                    // the area at row 2: the final queue is rows 0, 8, 4, 12, 2.
                    areas.insertItem(m++, new Rectangle2(0, y, fullWidth, 1));
                }

                bottom = fullHeight;
            }

            if (interlaced8Order >= 2)
            {
                int m = 0;
                for (int y = 4; y < bottom; y += 8)
                {
                    areas.insertItem(m++, new Rectangle2(0, y, fullWidth, 1));
                }

                bottom = fullHeight;
            }

            if (interlaced8Order >= 1)
            {
                int m = 0;
                for (int y = 0; y < bottom; y += 8)
                {
                    areas.insertItem(m++, new Rectangle2(0, y, fullWidth, 1));
                }
            }
        }
        else
        {
            // Without interlacing, the queue starts with the whole area as one entry.
            areas.addItem(areaToProcess.copy());
        }

        // A callback that can report its memory needs gets estimate-driven splitting; any other
        // Modifier2 is split only after it throws OutOfMemoryError.
        com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.CostAwareProcessor costAwareProcessor =
                TypeHelper.safeCast(partialProcessor, com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.CostAwareProcessor.class);
        if (!TypeUtils.referenceEquals(costAwareProcessor, null))
        {
            processWithFallback(costAwareProcessor, areas);
        }
        else
        {
            processList(partialProcessor, areas);
        }
    }

    /**
     * Processes the queue, using areaToProcess as scratch for the current entry. On
     * OutOfMemoryError it splits only that entry in two and puts the halves first. Height is
     * halved while above 1, then width, and a 1 by 1 entry rethrows the error. Example: 100 by 7
     * becomes 100 by 3 at the top and 100 by 4 below it.
     */
    private static void splitOnOutOfMemory(Rectangle2 areaToProcess, com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.Modifier2 partialProcessor,
        List<Rectangle2> areas)
    {
        boolean messageWritten = false;
        while (areas.size() > 0)
        {
            try
            {
                areas.get_Item(0).copyTo(areaToProcess);
                // The entry is removed before processing, so after a failure its two halves take
                // its place at the front.
                areas.removeAt(0);
                partialProcessor.process(areaToProcess.copy());
            }
            catch (OutOfMemoryError ex)
            {
                int width = areaToProcess.getWidth();
                int height = areaToProcess.getHeight();
                if (height > 1)
                {
                    height /= 2;
                }
                else
                {
                    if (width == 1)
                    {
                        throw ex;
                    }

                    width /= 2;
                }

                Rectangle2 firstArea = new Rectangle2(areaToProcess.getLeft(), areaToProcess.getTop(), width, height);
                Rectangle2 secondArea = new Rectangle2();
                // The height differs only when it was halved, so the second piece lies below the
                // first; otherwise it lies to the right.
                if (areaToProcess.getHeight() != height)
                {
                    int top = areaToProcess.getTop() + height;
                    secondArea = new Rectangle2(areaToProcess.getLeft(), top, width, areaToProcess.getHeight() - height);
                }
                else
                {
                    int left = areaToProcess.getLeft() + width;
                    secondArea = new Rectangle2(left, areaToProcess.getTop(), areaToProcess.getWidth() - width, height);
                }

                areas.insertItem(0, firstArea.copy());
                areas.insertItem(1, secondArea.copy());

                // Only the first split of the whole loop is written to the console.
                if (!messageWritten)
                {
                    String outputMessage = StringFormatter.format(
                        "Splitting area width={0}, height={1} into two new areas: [width={2}, height={3}] and [width={4}, height={5}]. Split can continue without other messages",
                        new Object[]{
                            areaToProcess.getWidth(),
                            areaToProcess.getHeight(),
                            width,
                            height,
                            secondArea.getWidth(),
                            secondArea.getHeight()});
                    com.belvovio.signature.internal.array.Console2.getOut().writeLine(outputMessage);
                    messageWritten = true;
                }
            }
        }
    }

    /**
     * Works through the queue, processing an entry only when MemoryUtils.canAllocate accepts the
     * callback's estimate for it; otherwise splitArea re-splits the queue. An OutOfMemoryError
     * thrown anyway goes to splitAreaFallback. The flags persist across iterations, so each split
     * decision builds on the earlier ones.
     */
    private static void processWithFallback(
        com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.CostAwareProcessor costAwareProcessor,
        IGenericList<Rectangle2> areas)
    {
        // Set when no further split is possible; the next out of memory error is then thrown.
        boolean splitExhausted = false;
        // Set once the split based on the memory estimate has been done.
        boolean bigMistakeWasMade = false;
        // Set once the queue has been cut into 1-row strips; from then on, fallback splits halve
        // widths instead.
        boolean divideByOne = false;
        while (areas.size() > 0)
        {
            Rectangle2 areaToDivide = areas.get_Item(0).copy();

            // The entry leaves the queue before processing; the split helpers put it back at the
            // front before splitting.
            areas.removeAt(0);

            try
            {
                long requiredMemory = costAwareProcessor.getRequiredMemory(areaToDivide.copy());
                if (MemoryUtils.canAllocate(requiredMemory))
                {
                    costAwareProcessor.process(areaToDivide.copy());
                }
                else
                {
                    // One-element arrays act as in/out parameters. Their values are copied back
                    // right after the call, since splitArea may replace the queue with a new list.
                    IGenericList[] areasRef = new IGenericList[]{areas};
                    boolean[] flags = new boolean[]{bigMistakeWasMade};
                    boolean[] exhaustedRef = new boolean[]{splitExhausted};
                    boolean[] divideByOneRef = new boolean[]{divideByOne};
                    splitArea(costAwareProcessor, areaToDivide.copy(), areasRef, flags, exhaustedRef, divideByOneRef);
                    areas = areasRef[0];
                    bigMistakeWasMade = flags[0];
                    splitExhausted = exhaustedRef[0];
                    divideByOne = divideByOneRef[0];
                }
            }
            catch (OutOfMemoryError out)
            {
                IGenericList[] areasRef = new IGenericList[]{areas};
                boolean[] exhaustedRef = new boolean[]{splitExhausted};
                boolean[] divideByOneRef = new boolean[]{divideByOne};
                splitAreaFallback(areaToDivide.copy(), areasRef, exhaustedRef, divideByOneRef);
                areas = areasRef[0];
                splitExhausted = exhaustedRef[0];
                divideByOne = divideByOneRef[0];
            }
        }
    }

    /**
     * The first time an estimate is over budget, this picks one strip size for the whole queue.
     * Heights are halved until height times getMemoryPerRow is accepted; then, at one row, widths
     * are halved until width times getMemoryPerColumn is accepted. Later calls go to
     * splitAreaFallback. Example: height 100, 10 units per row and room for 300 tries 50 (500,
     * refused), then 25 (250), so every entry taller than one row becomes 25-row strips.
     */
    private static void splitArea(com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.CostAwareProcessor costAwareProcessor,
                                  Rectangle2 areaToDivide, IGenericList<Rectangle2>[] areasRef,
                                  boolean[] flags, boolean[] exhaustedRef, boolean[] divideByOneRef)
    {
        if (!flags[0])
        {
            long margin = costAwareProcessor.getMemoryPerRow(areaToDivide.copy());
            long rowMemory = costAwareProcessor.getMemoryPerColumn();
            int height = areaToDivide.getHeight();
            int width = areaToDivide.getWidth();
            // The area goes back to the front so that it is split together with the rest of the
            // queue.
            areasRef[0].insertItem(0, areaToDivide.copy());
            do
            {
                if (height > 1)
                {
                    height /= 2;
                    if (MemoryUtils.canAllocate((height) * margin))
                    {
                        areasRef[0] = splitListByHeight(areasRef[0], height);
                        break;
                    }
                }
                else
                {
                    // Reaching one row cuts the whole queue into single rows, once, before any
                    // width split.
                    if (!divideByOneRef[0])
                    {
                        areasRef[0] = splitListByHeight(areasRef[0], 1);
                        divideByOneRef[0] = true;
                    }

                    // No narrower split exists, so the exhausted flag makes the next fallback
                    // throw.
                    if (width <= 1)
                    {
                        exhaustedRef[0] = true;
                        break;
                    }

                    width /= 2;
                    if (width < 1)
                    {
                        exhaustedRef[0] = true;
                        break;
                    }

                    if (MemoryUtils.canAllocate((width) * rowMemory))
                    {
                        areasRef[0] = splitListByWidth(areasRef[0], width);
                        break;
                    }
                }
            }
            while (height > 1 || width > 1);
            // Set even when no size was accepted, so the estimate-based search runs at most once
            // per processing loop.
            flags[0] = true;
        }
        else
        {
            splitAreaFallback(areaToDivide.copy(), areasRef, exhaustedRef, divideByOneRef);
        }
    }

    /**
     * Re-queues the failed area and cuts the queue further: the first time into 1-row strips,
     * after that by half the failed area's width. Example: a 9-wide area gives pieces 4, 4 and 1
     * wide for every wider entry. When half the width is 0, the area is queued unchanged and
     * marked exhausted, so the next failure throws OutOfMemoryException.
     */
    private static void splitAreaFallback(Rectangle2 areaToDivide,
                                          IGenericList<Rectangle2>[] areasRef, boolean[] exhaustedRef, boolean[] divideByOneRef)
    {
        if (exhaustedRef[0])
        {
            throw new OutOfMemoryException();
        }

        if (!divideByOneRef[0])
        {
            divideByOneRef[0] = true;
            areasRef[0].insertItem(0, areaToDivide.copy());
            areasRef[0] = splitListByHeight(areasRef[0], 1);
        }
        else
        {
            areasRef[0].insertItem(0, areaToDivide.copy());
            if ((areaToDivide.getWidth() / 2) >= 1)
            {
                areasRef[0] = splitListByWidth(areasRef[0], (areaToDivide.getWidth() / 2));
            }
            else
            {
                exhaustedRef[0] = true;
            }
        }
    }

    /**
     * Same queue loop without estimates: each entry goes straight to the callback, and only a
     * thrown OutOfMemoryError causes splitting.
     */
    private static void processList(com.belvovio.signature.internal.bundled.engine.imaging.internal.processing.Modifier2 partialProcessor,
        IGenericList<Rectangle2> areas)
    {
        boolean splitExhausted = false;
        boolean divideByOne = false;
        while (areas.size() > 0)
        {
            Rectangle2 areaToDivide = areas.get_Item(0).copy();

            areas.removeAt(0);
            try
            {
                partialProcessor.process(areaToDivide.copy());
            }
            catch (OutOfMemoryError out)
            {
                IGenericList[] areasRef = new IGenericList[]{areas};
                boolean[] exhaustedRef = new boolean[]{splitExhausted};
                boolean[] divideByOneRef = new boolean[]{divideByOne};
                splitAreaFallback(areaToDivide.copy(), areasRef, exhaustedRef, divideByOneRef);
                areas = areasRef[0];
                splitExhausted = exhaustedRef[0];
                divideByOne = divideByOneRef[0];
            }
        }
    }

    /**
     * Replaces each entry wider than 1 with its width pieces, keeping the queue order; 1-wide
     * entries pass through unchanged.
     */
    private static IGenericList<Rectangle2> splitListByWidth(IGenericList<Rectangle2> areas, int width)
    {
        IGenericList<Rectangle2> newAreas = new List<Rectangle2>(areas.size() * 2);
        for (Rectangle2 next : areas)
        {
            if (next.getWidth() > 1)
            {
                for (Rectangle2 add : splitByWidth(next.copy(), width))
                {
                    if (add.getWidth() > 0 && add.getHeight() > 0)
                    {
                        newAreas.addItem(add.copy());
                    }
                }
            }
            else
            {
                newAreas.addItem(next.copy());
            }
        }

        return newAreas;
    }

    /**
     * Cuts an area into columns newWidth wide from its left edge, with the last column taking the
     * remainder. Example: left 0, width 10 and newWidth 4 gives widths 4, 4 and 2. newWidth must
     * be at least 1, since it divides the capacity and is the loop step.
     */
    private static IGenericList<Rectangle2> splitByWidth(Rectangle2 area, int newWidth)
    {
        IGenericList<Rectangle2> areas = new List<Rectangle2>(area.getWidth() / newWidth);
        int right = area.getRight();
        for (int x = area.getLeft(); x < right; x += (newWidth))
        {
            int width = x + newWidth < right ? newWidth : right - x;
            areas.addItem(new Rectangle2(x, area.getTop(), width, area.getHeight()));
        }

        return areas;
    }

    /**
     * Works like splitListByWidth but by rows; entries one row high pass through unchanged.
     */
    private static IGenericList<Rectangle2> splitListByHeight(IGenericList<Rectangle2> areas, int height)
    {
        IGenericList<Rectangle2> newAreas = new List<Rectangle2>();
        for (Rectangle2 next : areas)
        {
            if (next.getHeight() > 1)
            {
                for (Rectangle2 area : splitByHeight(next.copy(), height))
                {
                    if (area.getWidth() > 0 && area.getHeight() > 0)
                    {
                        newAreas.addItem(area.copy());
                    }
                }
            }
            else
            {
                newAreas.addItem(next.copy());
            }
        }

        return newAreas;
    }

    /**
     * Cuts an area into strips of the given height from its top, with a shorter last strip for the
     * remainder; an area no taller than height comes back as one entry. Example: height 10 cut by
     * 4 gives heights 4, 4 and 2 at top, top+4 and top+8.
     */
    private static IGenericList<Rectangle2> splitByHeight(Rectangle2 next, int height)
    {
        IGenericList<Rectangle2> areas = new List<Rectangle2>(next.getHeight() / height);
        if (height >= next.getHeight())
        {
            areas.addItem(next.copy());
        }
        else
        {
            int resize = next.getHeight() % height;
            int bottom = next.getBottom();
            if (resize > 0)
            {
                // bottom stops at the end of the last full strip, so the loop adds only
                // full-height strips and the remainder is added after it.
                bottom = next.getTop() + ((next.getHeight() / height) * height);
            }

            int left = next.getLeft();
            int width = next.getWidth();
            for (int y = next.getTop(); y < bottom; y += height)
            {
                areas.addItem(new Rectangle2(left, y, width, height));
            }

            if (resize > 0)
            {
                areas.addItem(new Rectangle2(left, bottom, width, resize));
            }
        }

        return areas;
    }
}
