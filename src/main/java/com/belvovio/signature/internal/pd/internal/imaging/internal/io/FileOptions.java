package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Flag options for opening a file.
 */
@ConstantsMarker
@Attribute2
public final class FileOptions extends EnumBase
{
    /**
     * No additional options.
     */
    public static final long none = 0;

    /**
     * The file is encrypted.
     */
    public static final long encrypted = 16384;

    /**
     * The file is deleted on close.
     */
    public static final long deleteOnClose = 67108864;

    /**
     * The file is accessed sequentially from beginning to end.
     */
    public static final long sequentialScan = 134217728;

    /**
     * The file is accessed randomly.
     */
    public static final long randomAccess = 268435456;

    /**
     * Asynchronous I/O.
     */
    public static final long asynchronous = 1073741824;

    /**
     * Write operations go through to the file.
     */
    public static final long writeThrough = -2147483648;

    /**
     * Every value except none is a single bit: 2^14, 2^26, 2^27, 2^28, 2^30 and bit 31. Values are
     * meant to be combined with OR.
     */
    static
    {
        EnumBase.register(new EnumBase.ConstantSet(FileOptions.class, Long.class) {
            {
                // Registered names are Pascal-case even though the fields are lower-case.
                addConstant("None", none);
                addConstant("Encrypted", encrypted);
                addConstant("DeleteOnClose", deleteOnClose);
                addConstant("SequentialScan", sequentialScan);
                addConstant("RandomAccess", randomAccess);
                addConstant("Asynchronous", asynchronous);
                // -2147483648 is Integer.MIN_VALUE. Stored in a long it is sign-extended, so bits
                // 32 to 63 are set as well as bit 31, and masking with it tests those upper bits
                // too.
                addConstant("WriteThrough", writeThrough);
            }
        });
    }
}
