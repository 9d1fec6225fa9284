/*
 * Maps an integer allocation type code to one of four shared allocator instances created once when
 * the class loads, so every caller passing the same code gets the same object. Codes 0 through 3
 * select the probing, exact, exact-max-allowed and standard allocators, and any other code throws
 * NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.memory;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class MemoryAllocators {
    /**
     * None of these allocator classes has fields, so one shared instance of each serves all
     * callers.
     */
    private static ProbingAllocator probingAllocator = new ProbingAllocator();
    private static ExactAllocator exactAllocator = new ExactAllocator();
    private static ExactMaxAllowedAllocator exactMaxAllowedAllocator = new ExactMaxAllowedAllocator();
    private static StandardAllocator standardAllocator = new StandardAllocator();

    public static Allocator getAllocator(int allocationType) {
        switch(allocationType) {
            case 0:
                return probingAllocator;
            case 1:
                return exactAllocator;
            case 2:
                return exactMaxAllowedAllocator;
            case 3:
                return standardAllocator;
            default:
                // The message renders the code through the AllocationType enum formatter rather
                // than as a bare number.
                throw new NotSupportedException(StringHelper.concat(new String[]{"Allocation type ", EnumFormatter.formatEnum(AllocationType.class, allocationType), " is not supported."}));
        }
    }
}
