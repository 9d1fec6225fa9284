/*
 * Caps each allocation at a small byte budget instead of honouring the full request. memoryBudget
 * supplies the budget and TypeSizes.sizeOf turns it into an element count. The array methods
 * return at most that many elements, so callers must read the actual length. allocateBlock and
 * allocateTiles fit as many whole rows of the requested width as the budget allows, or fall back
 * to a single partial row.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.types.ArrayTypeResolver;

import java.lang.reflect.Array;

public class LimitedAllocator implements ArrayAllocator
{
    /**
     * This is the upper bound for the budget, counted in bytes by the divisions below. A shared
     * value replaces it only when that value is positive and smaller.
     */
    private static final int MAX_BUDGET = 84000;

    @Override
    public <T> long maxElements(Class<T> elementType, long requestedCount)
    {
        // With a 4-byte int element and the default budget of 84000, this gives 21000, so a
        // request for 50000 returns 21000 and a request for 100 returns 100.
        final long maxItems = memoryBudget()/TypeSizes.sizeOf(TypeHelper.typeOf(elementType));
        return MathUtils.min(maxItems, requestedCount);
    }

    @Override
    public <T> T[] allocateArray(Class<T> elementType, long requestedCount)
    {
        long maxItems = maxElements(elementType, requestedCount);

        if (maxItems > Integer.MAX_VALUE)
        {
            throw new OutOfMemoryError();
        }

        return (T[])TypeHelper.newArray(elementType, new int[] {(int)maxItems});
    }

    @Override
    public <T> T allocateTypedArray(Class elementType, long requestedCount)
    {
        elementType = ArrayTypeResolver.resolve(elementType);

        long maxItems = maxElements(elementType, requestedCount);

        if (maxItems > Integer.MAX_VALUE)
        {
            throw new OutOfMemoryError();
        }

        return (T)Array.newInstance(elementType, (int)maxItems);
    }

    @Override
    public <T> ArrayBlock<T> allocateBlock(Class<T> elementType, int width, int height)
    {
        long requestedCount = (long)width * height;

        if (requestedCount > Integer.MAX_VALUE || requestedCount < 0)
        {
            throw new OutOfMemoryError(); // Too many elements
        }

        final int elementSize = TypeSizes.sizeOf(TypeHelper.typeOf(elementType));
        long requestedBytes = requestedCount*elementSize;
        final int budget = memoryBudget();

        // Within the budget, the full block is allocated: 100 by 200 ints is 80000 bytes, which is
        // under 84000.
        if (requestedBytes <= budget)
        {
            // Try to reserve a memory block
            Object data = elementType.isPrimitive()
                                      ? Array.newInstance(elementType, (int)requestedCount)
                                      : TypeHelper.newArray(elementType, new int[]{(int)requestedCount});

            return new ArrayBlock<T>(width, height, data);
        }

        // Over budget, the block keeps the full width and as many rows as fit. For 100 by 500 ints
        // (200000 bytes), maxItems is 21000, and the block is 100 by 210 over an array of 21000
        // elements.
        int maxItems = budget/elementSize;
        int actualHeight = maxItems/width;
        Object data = elementType.isPrimitive()
                              ? Array.newInstance(elementType, maxItems)
                              : TypeHelper.newArray(elementType, new int[]{maxItems});

        if (actualHeight > 0)
        {
            return new ArrayBlock<T>(width, actualHeight, data);
        }
        // Insufficient memory for full row.
        int actualWidth = maxItems%width;

        // Here maxItems is below width, so maxItems%width equals maxItems: for a row 30000 ints
        // wide, the result is one row 21000 wide.
        return new ArrayBlock<T>(actualWidth, 1, data);
    }

    @Override
    public boolean canAllocate(long requestedBytes)
    {
        // The mask widens the budget to an unsigned long before the comparison; any request up to
        // the current budget reports true.
        return requestedBytes <= (memoryBudget()&0xffffffffl);
    }

    @Override
    public <T> TileIterator allocateTiles(Class<T> elementType, Rectangle window)
    {
        long requestedCount = (long)window.getWidth()*(long)window.getHeight();
        final int elementSize = TypeSizes.sizeOf(TypeHelper.typeOf(elementType));
        long requestedBytes = requestedCount*elementSize;
        final int budget = memoryBudget();

        // No element storage is allocated here; the same sizing rules as allocateBlock only choose
        // the tile size used to split the window.
        if (requestedBytes <= budget)
        {
            // Try to reserve whole window
            return new TileIterator(window, window.getWidth(), window.getHeight());
        }

        int maxItems = budget/elementSize;
        int actualHeight = maxItems/window.getWidth();

        if (actualHeight > 0)
        {
            return new TileIterator(window, window.getWidth(), actualHeight);
        }
        // Insufficient memory for full row.
        int actualWidth = maxItems%window.getWidth();

        return new TileIterator(window, actualWidth, 1);
    }

    private static int memoryBudget()
    {
        int sharedValue = BufferHelper.getSharedValue();
        // A shared value of zero or less, or one at or above the cap, falls back to MAX_BUDGET.
        if (sharedValue > 0 && sharedValue < MAX_BUDGET)
        {
            return sharedValue;
        }
        return MAX_BUDGET;
    }
}
