/*
 * Maps an AllocationType constant to an Allocator. create builds a new instance on each call,
 * while get hands out one shared instance per type, made when the class is initialized. Both map
 * EXACT to LimitlessAllocator, EXACT_MAX_ALLOWED to RejectingAllocator, STANDARD to
 * RetryingAllocator and SMALL_OBJECT to ArrayAllocator. Any other value is rejected with
 * NotSupportedException2, whose message names the value through EnumHelper.formatEnum.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

public class AllocatorFactory {
    /**
     * Shared instances returned by get; none of the four allocator classes holds instance fields,
     * so one object can serve every caller.
     */
    private static RetryingAllocator retryingAllocator = new RetryingAllocator();
    private static LimitlessAllocator limitlessAllocator = new LimitlessAllocator();
    private static RejectingAllocator rejectingAllocator = new RejectingAllocator();
    private static ArrayAllocator arrayAllocator = new ArrayAllocator();

    public static Allocator create(int type) {
        switch (type) {
            case AllocationType.EXACT:
                return new LimitlessAllocator();
            case AllocationType.EXACT_MAX_ALLOWED:
                return new RejectingAllocator();
            case AllocationType.STANDARD:
                return new RetryingAllocator();
            case AllocationType.SMALL_OBJECT:
                return new ArrayAllocator();
            default:
                throw new NotSupportedException2(ErrorText.concat(new String[]{"Allocation type ", EnumHelper.formatEnum(AllocationType.class, type), " is not supported."}));
        }
    }

    public static Allocator get(int type) {
        switch (type) {
            case AllocationType.EXACT:
                return limitlessAllocator;
            case AllocationType.EXACT_MAX_ALLOWED:
                return rejectingAllocator;
            case AllocationType.STANDARD:
                return retryingAllocator;
            case AllocationType.SMALL_OBJECT:
                return arrayAllocator;
            default:
                throw new NotSupportedException2(ErrorText.concat(new String[]{"Allocation type ", EnumHelper.formatEnum(AllocationType.class, type), " is not supported."}));
        }
    }
}
