/*
 * Maps an AllocationType code to an ArrayAllocator. newAllocator builds a fresh instance on each
 * call, while getAllocator hands out one of four instances created when the class loads and shared
 * by every caller. Both switches pair the same codes with the same classes, so a new code must be
 * added to both, and any unlisted code ends in NotSupportedException.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;

public final class AllocatorFactory
{
    /**
     * These are the shared instances returned by getAllocator; none of the shown allocator classes
     * declares instance fields, so sharing them carries no per-caller state.
     */
    private static final RetryAllocator retryAllocator = new RetryAllocator();
    private static final DirectAllocator directAllocator = new DirectAllocator();
    private static final SimpleAllocator simpleAllocator = new SimpleAllocator();
    private static final LimitedAllocator limitedAllocator = new LimitedAllocator();

    private AllocatorFactory()
    {
    }

    /**
     * Returns a new allocator on each call, so the result is never one of the shared instances
     * that getAllocator returns.
     */
    public static ArrayAllocator newAllocator(int allocationType)
    {
        switch (allocationType)
        {
            case AllocationType.STANDARD:
                return new RetryAllocator();

            case AllocationType.EXACT:
                return new DirectAllocator();

            case AllocationType.EXACT_MAX_ALLOWED:
                return new SimpleAllocator();

            case AllocationType.SMALL_OBJECT:
                return new LimitedAllocator();

            default:
                throw new NotSupportedException(StringFormatter.concat(new String[]{"Allocation type ", AllocationType.toString(AllocationType.class, allocationType), " is not supported."}));
        }
    }

    public static ArrayAllocator getAllocator(int allocationType)
    {
        switch (allocationType)
        {
            case AllocationType.STANDARD:
                return retryAllocator;

            case AllocationType.EXACT:
                return directAllocator;

            case AllocationType.EXACT_MAX_ALLOWED:
                return simpleAllocator;

            case AllocationType.SMALL_OBJECT:
                return limitedAllocator;

            default:
                throw new NotSupportedException(StringFormatter.concat(new String[]{"Allocation type ", AllocationType.toString(AllocationType.class, allocationType), " is not supported."}));
        }
    }
}
