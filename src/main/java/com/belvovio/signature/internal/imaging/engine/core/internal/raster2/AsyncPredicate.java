/*
 * Decodes a rectangular image area through a ContextCloser callback in pieces small enough to
 * succeed, and splits pieces further when decoding fails or a memory estimate does not fit. A
 * public process entry builds a work list. The list holds either the area itself or, in interlaced
 * mode, full-width single rows ordered by four interlace passes. The list is drained front to
 * back: by processRegions when the callback is also a PositionReader that can report memory needs,
 * otherwise by processSimple. On failure a piece goes back to the front and the whole pending list
 * is cut again by height or width, with flags shared across the drain recording how far splitting
 * has gone. Once a piece's width can no longer be halved, a later split request through
 * divideRegion raises OutOfMemoryException2.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.imaging.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.SystemConsole;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.PositionReader;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpValueException;

import java.util.Iterator;

public class AsyncPredicate {
	
	private static final int MAX_REGIONS = 200;
	
	/**
	 * Checks that the area fits inside the full image, then decodes it in interlaced mode, where
	 * each work item is a whole image row spanning 0..fullWidth; e.g. an area with bottom 120 and
	 * fullHeight 100 is rejected.
	 */
	public static void process(Rect2 areaToProcess, int fullWidth, int fullHeight, ContextCloser partialProcessor)
    {
		// Only bottom and right are checked here; a negative left or top is rejected later in
		// processArea.
		if (areaToProcess.getBottom() > fullHeight) {
			throw new ArgumentOutOfRangeException2("fullHeight", "The rectangle bottom is more than full height.");
		}
		if (areaToProcess.getRight() > fullWidth) {
			throw new ArgumentOutOfRangeException2("fullWidth", "The rectangle right is more than full width.");
		}
		processArea(areaToProcess.toDeepCopy(), partialProcessor, InterlaceMode.INTERLACED8, fullWidth, fullHeight);
    }
    
    /**
     * Decodes the area as one initial piece with no interlacing; no full size is needed because
     * splitting only subdivides pieces inside the area.
     */
    public static void process(Rect2 areaToProcess, ContextCloser partialProcessor) {
    	processArea(areaToProcess.toDeepCopy(), partialProcessor, InterlaceMode.DEFAULT, 0, 0);
    }

    /**
     * Validates the area, builds the initial work list and picks the drain strategy. Width and
     * height must be at least 1 and left and top non-negative; a zero-size area throws instead of
     * being treated as nothing to do.
     */
    private static void processArea(Rect2 areaToProcess, ContextCloser partialProcessor, int interlaceMode, int fullWidth, int fullHeight)
    {
        if (partialProcessor == null)
        {
            throw new ArgumentNullException2("partialProcessor");
        }

        if (areaToProcess.getWidth() <= 0)
        {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area widht must be positive and more than 0.");
        }

        if (areaToProcess.getHeight() <= 0)
        {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area height must be positive and more than 0.");
        }

        if (areaToProcess.getLeft() < 0)
        {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area left must be positive.");
        }

        if (areaToProcess.getTop() < 0)
        {
            throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area top must be positive.");
        }

        GenericList<Rect2> subAreas = new GenericList<Rect2>();
        if (interlaceMode == InterlaceMode.INTERLACED8)
        {
            // top holds the deepest interlace pass (1..4) whose rows the area touches
            int top = 0;
            int safeHeight = areaToProcess.getBottom();
            // An area of eight or more rows always contains an odd row, so only shorter areas need
            // the row-by-row scan.
            if (areaToProcess.getHeight() < 8)
            {
                for (int i = areaToProcess.getTop(); i < safeHeight; i++)
                {
                    // Odd rows belong to the last pass, so nothing deeper exists and the scan can
                    // stop.
                    if (i % 2 == 1)
                    {
                        top = 4;
                        break;
                    }
                    else if (i % 4 == 2)
                    {
                        top = 3;
                    }
                    else
                    {
                        // Remaining rows are multiples of 4: rows with remainder 0 mod 8 are pass
                        // 1 and remainder 4 are pass 2. Example: a single-row area at row 12 gives
                        // 12 % 8 = 4, so top becomes 2.
                        switch (i % 8)
                        {
                            case 0:
                                top = MathUtil.max(top, 1);
                                break;
                            case 4:
                                top = MathUtil.max(top, 2);
                                break;
                        }
                    }
                }
            }
            else
            {
                top = 4;
            }

            // Each pass adds one-row rectangles across the full width, ignoring the area's left
            // and width. Only the deepest pass stops at the area's bottom; afterwards safeHeight
            // becomes fullHeight, so every shallower pass covers the whole image height.
            if (top == 4)
            {
                for (int i = 1; i < safeHeight; i++, i++)
                {
                    subAreas.append(new Rect2(0, i, fullWidth, 1));
                }

                safeHeight = fullHeight;
            }

            if (top >= 3)
            {
                // Shallower passes insert at the front with a rising index j, which keeps each
                // pass in ascending row order and ahead of deeper ones, so the list runs pass 1,
                // 2, 3, 4. Example: fullHeight 10 and a single-row area at row 4 give top 2 and
                // the rows 0, 8, 4.
                for (int i = 2, j = 0; i < safeHeight; i++, i++, i++, i++)
                {
                    subAreas.insertItem(j++, new Rect2(0, i, fullWidth, 1));
                }

                safeHeight = fullHeight;
            }

            if (top >= 2)
            {
                for (int i = 4, j = 0; i < safeHeight; i++, i++, i++, i++, i++, i++, i++, i++)
                {
                    subAreas.insertItem(j++, new Rect2(0, i, fullWidth, 1));
                }

                safeHeight = fullHeight;
            }

            if (top >= 1)
            {
                for (int i = 0, j = 0; i < safeHeight; i++, i++, i++, i++, i++, i++, i++, i++)
                {
                    subAreas.insertItem(j++, new Rect2(0, i, fullWidth, 1));
                }
            }
        }
        else
        {
            // Without interlacing the whole area is the only starting piece.
            subAreas.append(areaToProcess.toDeepCopy());
        }

        // Memory pre-checks are used only if the callback also implements PositionReader;
        // otherwise failures show up only as thrown exceptions.
        Object tempVar = partialProcessor;
        PositionReader reader = ((PositionReader)((tempVar instanceof PositionReader) ? tempVar : null));
        if (!ObjectTypes.referenceEquals(reader, null))
        {
            processRegions(reader, subAreas);
        }
        else
        {
            processSimple(partialProcessor, subAreas);
        }
    }

    private static void processTiles(Rect2 areaToProcess, ContextCloser partialProcessor, GenericList<Rect2> subAreas)
    {
        boolean wasLogged = false;

        /* Iterate and process the areas */
        while (subAreas.size() > 0)
        {
            try
            {
                Rect2 rect = subAreas.getItem(0);
                rect.intersect(areaToProcess);
                subAreas.removeAt(0);
                partialProcessor.decodeStrip(areaToProcess.toDeepCopy());
            }
            catch (OutOfMemoryError ex)
            {
            	int intersectionWidth = areaToProcess.getWidth();
                int intersectionHeight = areaToProcess.getHeight();

                if (intersectionHeight > 1)
                {
                    intersectionHeight /= 2;
                }
                else if (intersectionWidth == 1)
                {
                    throw ex; // There is no possibility to split the area
                }
                else
                {
                	intersectionWidth /= 2;
                }

                Rect2 area1 = new Rect2(areaToProcess.getLeft(), areaToProcess.getTop(), intersectionWidth, intersectionHeight);
                Rect2 part2 = new Rect2();
                if (areaToProcess.getHeight() != intersectionHeight)
                {
                    int areaTop = areaToProcess.getTop() + intersectionHeight;
                    part2 = new Rect2(
                    		areaToProcess.getLeft(), 
                    		areaTop, 
                    		intersectionWidth, 
                    		areaToProcess.getHeight() - intersectionHeight);
                }
                else
                {
                    int areaLeft = areaToProcess.getLeft() + intersectionWidth;
                    part2 = new Rect2(areaLeft, areaToProcess.getTop(), areaToProcess.getWidth() - intersectionWidth, intersectionHeight);
                }

                subAreas.insertItem(0, area1.toDeepCopy());
                subAreas.insertItem(1, part2.toDeepCopy());

                if (wasLogged == false)
                {
                    String pressageCode = ErrorText.format(
                    		"Splitting area width={0}, height={1} into two new areas: [width={2}, height={3}] and [width={4}, height={5}]. Split can continue without other messages",
                            new Object[] {areaToProcess.getWidth(), areaToProcess.getHeight(), intersectionWidth, intersectionHeight, part2.getWidth(), part2.getHeight()});
                    SystemConsole.getOut().writeLine(pressageCode);
                    wasLogged = true;
                }
            }
        }
    }

    /**
     * Drains the work list front to back. Before decoding a piece it asks the reader for the
     * memory the piece needs and checks it against allocator 0. A piece that does not fit goes to
     * processRegion; a decode that throws is split by the exception's factor or into single rows.
     * The three flags persist across the whole drain, so a splitting stage reached for one piece
     * stays in effect for later pieces.
     */
    @SuppressWarnings("unchecked")
    private static void processRegions(PositionReader partialProcessor, BufferList<Rect2> subAreas)
    {
        boolean divideVertical = false;
        boolean divideHorizontal = false;
        boolean verticalDivisionFinished = false;

        while (subAreas.size() > 0)
        {
        	// The piece is removed before decoding so a failing piece is not left behind twice;
        	// the split helpers put it back at the front themselves.
        	Rect2 rect = subAreas.getItem(0).toDeepCopy();
            subAreas.removeAt(0);
            try
            {
                long requiredMemory = partialProcessor.getStart(rect.toDeepCopy());
                if (AllocatorFactory.get(0).canAllocate(requiredMemory))
                {
                    partialProcessor.decodeStrip(rect.toDeepCopy());
                }
                else
                {
                    // One-element arrays act as out-parameters, so the list and flags must be read
                    // back after the call; the helpers replace the list with a newly built one.
                    BufferList<Rect2>[] areasRef = new BufferList[] {subAreas};
                    boolean[] horizontalRef = {divideHorizontal};
                    boolean[] finishedRef = {verticalDivisionFinished};
                    boolean[] verticalRef = {divideVertical};
                    processRegion(partialProcessor, rect.toDeepCopy(), areasRef, horizontalRef, finishedRef, verticalRef);
                    subAreas = areasRef[0];
                    divideHorizontal = horizontalRef[0];
                    verticalDivisionFinished = finishedRef[0];
                    divideVertical = verticalRef[0];
                }
            }
            catch (XmpValueException firstChance)
            {
                BufferList<Rect2>[] areasRef = new BufferList[] {subAreas};
                boolean[] finishedRef = {verticalDivisionFinished};
                boolean[] verticalRef = {divideVertical};
                // The exception's value divides the piece's height, unless width splitting has
                // already begun; e.g. a value of 4 turns a 100-row piece into four 25-row bands.
                splitRegionByFactor(rect.toDeepCopy(), areasRef, finishedRef, verticalRef, (int)firstChance.getValue());
                subAreas = areasRef[0];
                verticalDivisionFinished = finishedRef[0];
                divideVertical = verticalRef[0];
            }
            catch (OutOfMemoryError ex)
            {
                BufferList<Rect2>[] areasRef = new BufferList[] {subAreas};
                boolean[] finishedRef = {verticalDivisionFinished};
                boolean[] verticalRef = {divideVertical};
                // Out of memory while decoding falls back to single-row bands first, then to
                // halving widths on later failures.
                splitRegionOnce(rect.toDeepCopy(), areasRef, finishedRef, verticalRef);
                subAreas = areasRef[0];
                verticalDivisionFinished = finishedRef[0];
                divideVertical = verticalRef[0];
            }
        }
    }

    /**
     * On the first piece over budget, searches for a band size the allocator accepts, halving
     * height first and then width, and cuts the whole pending list to that size. The piece is
     * queued again at the front before the search, so its new pieces are retried. After this
     * single search divideHorizontal is set, and every later piece over budget goes straight to
     * splitRegionOnce.
     */
    private static void processRegion(PositionReader partialProcessor, Rect2 rect, BufferList<Rect2>[] subAreas, boolean[] divideHorizontal, boolean[] verticalDivisionFinished, boolean[] divideVertical)
    {
        if (!divideHorizontal[0])
        {
            // Per-row and per-column costs come from the reader; a candidate's cost is that value
            // times TypeHelper.scale of the candidate count with 9.
            long bytesPerRow = partialProcessor.getEnd(rect.toDeepCopy());
            long bytesPerColumn = partialProcessor.getPosition();

            int regionHeight = rect.getHeight();
            int regionWidth = rect.getWidth();

            /* Requesting memory for horizontal lines */
            subAreas[0].insertItem(0, rect.toDeepCopy());
            do
            {
                long requiredMemory;
                // Example: a 100-row piece tries 50, 25, 12, 6, 3 and 1 rows, stopping at the
                // first size the allocator accepts.
                if (regionHeight > 1)
                {
                    regionHeight /= 2;
                    requiredMemory = bytesPerRow * TypeHelper.scale(regionHeight, 9);
                    if (AllocatorFactory.get(0).canAllocate(requiredMemory))
                    {
                        // splitListByHeight cuts every pending area taller than the chosen height,
                        // not just this piece.
                        subAreas[0] = splitListByHeight(subAreas[0], regionHeight);
                        break;
                    }
                }
                else
                {
                    // With height used up, the list is cut into single rows once, and then widths
                    // are halved the same way.
                    if (divideVertical[0] == false)
                    {
                        subAreas[0] = splitListByHeight(subAreas[0], 1);
                        divideVertical[0] = true;
                    }

                    // A width of 1 cannot be split further; setting the flag makes the next
                    // divideRegion call throw.
                    if (regionWidth <= 1)
                    {
                        verticalDivisionFinished[0] = true;
                        break;
                    }

                    regionWidth /= 2;
                    if (regionWidth < 1)
                    {
                        verticalDivisionFinished[0] = true;
                        break;
                    }

                    requiredMemory = bytesPerColumn * TypeHelper.scale(regionWidth, 9);
                    if (AllocatorFactory.get(0).canAllocate(requiredMemory))
                    {
                        subAreas[0] = splitListByWidth(subAreas[0], regionWidth);
                        break;
                    }
                }
            }
            while (regionHeight > 1 || regionWidth > 1);

            // If no size fitted, the piece sits at the front unsplit or only cut into rows; its
            // retry takes the splitRegionOnce path because this flag is now set.
            divideHorizontal[0] = true;
        }
        else
        {
            splitRegionOnce(rect.toDeepCopy(), subAreas, verticalDivisionFinished, divideVertical);
        }
    }

    /**
     * The new band height is the piece height divided by factor, at least 1; e.g. height 10 with
     * factor 4 gives 2, and factor 20 gives 1. factor must be non-zero.
     */
    private static void splitRegionByFactor(Rect2 rect, BufferList<Rect2>[] subAreas, boolean[] verticalDivisionFinished, boolean[] divideVertical, int factor)
    {
        int newRegionHeight = MathUtil.max(1, rect.getHeight() / factor);

        divideRegion(rect.toDeepCopy(), subAreas, verticalDivisionFinished, divideVertical, newRegionHeight);
    }

    /**
     * Asks for single-row bands, which also moves divideRegion to width splitting for later
     * failures.
     */
    private static void splitRegionOnce(Rect2 rect, BufferList<Rect2>[] subAreas, boolean[] verticalDivisionFinished, boolean[] divideVertical)
    {
        int newRegionHeight = 1;

        divideRegion(rect.toDeepCopy(), subAreas, verticalDivisionFinished, divideVertical, newRegionHeight);
    }

    /**
     * Puts the failed piece back at the front and cuts the whole list again: by height until a
     * height of 1 has been requested, and by half the piece's width after that. If the width is
     * already 1 nothing is cut and the finished flag is set, so the piece is retried once and a
     * further split request throws.
     */
    private static void divideRegion(Rect2 rect, BufferList<Rect2>[] subAreas, boolean[] verticalDivisionFinished, boolean[] divideVertical, int factorValue)
    {
        if (verticalDivisionFinished[0])
        {
            throw new OutOfMemoryException2();
        }

        if (divideVertical[0] == false)
        {
            divideVertical[0] = factorValue == 1; // if area cant be divided horizontally then try vertically
            subAreas[0].insertItem(0, rect.toDeepCopy());
            subAreas[0] = splitListByHeight(subAreas[0], factorValue);
        }
        else
        {
            subAreas[0].insertItem(0, rect.toDeepCopy());
            // Example: a piece 9 wide cuts every pending area wider than 1 into columns of 4, here
            // widths 4, 4 and 1.
            if (rect.getWidth() / 2 >= 1)
            {
                subAreas[0] = splitListByWidth(subAreas[0], rect.getWidth() / 2);
            }
            else
            {
                verticalDivisionFinished[0] = true;
            }
        }
    }

    /**
     * Same drain as processRegions but with no memory pre-check: each piece is decoded directly,
     * and only thrown failures trigger splitting.
     */
    @SuppressWarnings("unchecked")
    private static void processSimple(ContextCloser partialProcessor, BufferList<Rect2> subAreas)
    {
        boolean divideVertical =false; 
        boolean verticalDivisionFinished = false;
        
        while (subAreas.size() > 0)
        {
        	Rect2 rect = subAreas.getItem(0).toDeepCopy();
            subAreas.removeAt(0);

            try
            {
                // Exceptions other than XmpValueException and OutOfMemoryError are not caught and
                // end the drain.
                partialProcessor.decodeStrip(rect.toDeepCopy());
            }
            catch (XmpValueException firstChance)
            {
                BufferList<Rect2>[] areasRef = new BufferList[] {subAreas};
                boolean[] finishedRef = {verticalDivisionFinished};
                boolean[] verticalRef = {divideVertical};
                splitRegionByFactor(rect.toDeepCopy(), areasRef, finishedRef, verticalRef, (int)firstChance.getValue());
                subAreas = areasRef[0];
                verticalDivisionFinished = finishedRef[0];
                divideVertical = verticalRef[0];
            }
            catch (OutOfMemoryError ex)
            {
                BufferList<Rect2>[] areasRef = new BufferList[] {subAreas};
                boolean[] finishedRef = {verticalDivisionFinished};
                boolean[] verticalRef = {divideVertical};
                splitRegionOnce(rect.toDeepCopy(), areasRef, finishedRef, verticalRef);
                subAreas = areasRef[0];
                verticalDivisionFinished = finishedRef[0];
                divideVertical = verticalRef[0];
            }
        }
    }

    /**
     * Builds a new list in the same order, replacing every area wider than 1 with columns
     * widthPerArea wide and copying 1-wide areas unchanged. Iterators are released in finally
     * blocks when they implement Releasable, even if splitting throws.
     */
    private static BufferList<Rect2> splitListByWidth(BufferList<Rect2> areas, int widthPerArea)
    {
    	BufferList<Rect2> newAreas = new GenericList<Rect2>(areas.size() * 2);
        Iterator<Rect2> item = areas.getEnumeratorObject();
        try
        {
            while (item.hasNext())
            {
                Rect2 rect = item.next();
                if (rect.getWidth() > 1)
                {
                    Iterator<Rect2> it = splitByWidth(rect.toDeepCopy(), widthPerArea).getEnumeratorObject();
                    try
                    {
                        while (it.hasNext())
                        {
                            Rect2 r = it.next();
                            // Empty pieces are dropped from the result.
                            if (r.getWidth() > 0 && r.getHeight() > 0)
                            {
                                newAreas.append(r.toDeepCopy());
                            }
                        }
                    }
                    finally
                    {
                        if (it instanceof Releasable)
                        {
                            ((Releasable) it).release();
                        }
                    }
                }
                else
                {
                    newAreas.append(rect.toDeepCopy());
                }
            }
        }
        finally
        {
            if (item instanceof Releasable)
            {
                ((Releasable) item).release();
            }
        }

        return newAreas;
    }

    /**
     * Cuts the area into columns from left to right, and the last column takes what remains; e.g.
     * left 0, width 10 and widthPerArea 4 give columns at x 0, 4 and 8 with widths 4, 4 and 2.
     * widthPerArea must be at least 1.
     */
    private static BufferList<Rect2> splitByWidth(Rect2 area, int widthPerArea)
    {
    	BufferList<Rect2> list = new GenericList<Rect2>(area.getWidth() / widthPerArea);
        for (int i = area.getLeft(); i < area.getRight(); i += widthPerArea)
        {
            int width = i + widthPerArea < area.getRight() ? widthPerArea : area.getRight() - i;
            list.append(new Rect2(i, area.getTop(), width, area.getHeight()).toDeepCopy());
        }

        return list;
    }

    /**
     * Height counterpart of splitListByWidth: areas taller than 1 become bands of heightPerArea
     * rows, others are copied, the order is kept and empty pieces are dropped.
     */
    private static BufferList<Rect2> splitListByHeight(BufferList<Rect2> areas, int heightPerArea)
    {
    	BufferList<Rect2> newAreas = new GenericList<Rect2>();
        Iterator<Rect2> tempLoopVar_area = areas.getEnumeratorObject();
        try
        {
            while (tempLoopVar_area.hasNext())
            {
                Rect2 area = tempLoopVar_area.next();
                if (area.getHeight() > 1)
                {
                    Iterator<Rect2> tempLoopVar_r = splitByHeight(area.toDeepCopy(), heightPerArea).getEnumeratorObject();
                    try
                    {
                        while (tempLoopVar_r.hasNext())
                        {
                            Rect2 r = tempLoopVar_r.next();
                            if (r.getWidth() > 0 && r.getHeight() > 0)
                            {
                                newAreas.append(r.toDeepCopy());
                            }
                        }
                    }
                    finally
                    {
                        if (tempLoopVar_r instanceof Releasable)
                        {
                            ((Releasable) tempLoopVar_r).release();
                        }
                    }
                }
                else
                {
                    newAreas.append(area.toDeepCopy());
                }
            }
        }
        finally
        {
            if (tempLoopVar_area instanceof Releasable)
            {
                ((Releasable) tempLoopVar_area).release();
            }
        }

        return newAreas;
    }

    /**
     * Cuts the area into bands from top to bottom, with any leftover rows as a final, shorter
     * band.
     */
    private static BufferList<Rect2> splitByHeight(Rect2 area, int heightPerArea)
    {
    	BufferList<Rect2> list = new GenericList<Rect2>(area.getHeight() / heightPerArea);

        // A band as tall as the area or taller leaves the area whole.
        if (heightPerArea >= area.getHeight())
        {
            list.append(area.toDeepCopy());
        }
        else
        {
            // areasCount holds the leftover rows, not a number of bands. Example: top 0, height 10
            // and heightPerArea 3 give 1 leftover and lastAreaTop 9, so bands of height 3 at rows
            // 0, 3 and 6 plus one row at 9.
            int areasCount = area.getHeight() % heightPerArea;
            int lastAreaTop = area.getBottom();
            if (areasCount > 0)
            {
                lastAreaTop = area.getTop() + area.getHeight() / heightPerArea * heightPerArea;
            }

            for (int i = area.getTop(); i < lastAreaTop; i += heightPerArea)
            {
                list.append(new Rect2(area.getLeft(), i, area.getWidth(), heightPerArea).toDeepCopy());
            }

            if (areasCount > 0)
            {
                list.append(new Rect2(area.getLeft(), lastAreaTop, area.getWidth(), areasCount).toDeepCopy());
            }
        }

        return list;
    }
    
    /**
     * Holds the interlace modes as int constants; the private constructor prevents instances, and
     * the static block registers the names Default and Interlaced8 with the same values 0 and 1 in
     * EnumBase.
     */
    public static final class InterlaceMode extends EnumBase
    {
    	public static final int DEFAULT = 0;
    	
    	public static final int INTERLACED8 = 1;
    	
        private InterlaceMode()
        {
        }

        static
        {
            EnumBase.register(new ValueEnumInfo(InterlaceMode.class, Integer.class)
            {
                { 
                	addValue("Default", 0L);
                	addValue("Interlaced8", 1L);
                }
            });
        }
    }
	
}
