/*
 * Values of the CM field in the low nibble of a zlib header's first byte, where 8 means deflate
 * and 15 is reserved. ZlibInflater switches on these values, and the static block registers their
 * names with Enum.
 */
package com.belvovio.signature.internal.vendor.base.runtime.internal.zlib;

import com.belvovio.signature.internal.vendor.base.runtime.system.Enum;

final class CompressionMethod2 extends Enum
{
    public static final int Deflate = 8;
    public static final int Reserved = 15;

    static
    {
        Enum.register(new Values());
    }

    private CompressionMethod2()
    {
    }

    private final static class Values extends Enum.SimpleEnum
    {
        Values()
        {
            super(CompressionMethod2.class, Integer.class);
            addConstant("Deflate", 8L);
            addConstant("Reserved", 15L);
        }
    }
}
