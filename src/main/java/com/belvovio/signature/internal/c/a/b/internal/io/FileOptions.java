/*
 * Declares file-open option flags as long constants, each a single bit except NONE. When the class
 * is initialised, it registers them by name through Decoder's flags-enum registration.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.FlagsMarker;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FlagsMarker
@FormatInfoMarker
public final class FileOptions extends Decoder {

    public final static long NONE = 0;
    public final static long ENCRYPTED = 16384;
    public final static long DELETE_ON_CLOSE = 67108864;
    public final static long SEQUENTIAL_SCAN = 134217728;
    public final static long RANDOM_ACCESS = 268435456;
    public final static long ASYNCHRONOUS = 1073741824;
    /**
     * The int literal -2147483648 widens to long with sign extension, giving 0xFFFFFFFF80000000,
     * so this is the only negative option and it sets every bit from 31 upward.
     */
    public final static long WRITE_THROUGH = -2147483648;

    static {
        register(new FlagsEnumInfo(FileOptions.class, Long.class) {{
            addValue("None", FileOptions.NONE);
            addValue("Encrypted", FileOptions.ENCRYPTED);
            addValue("DeleteOnClose", FileOptions.DELETE_ON_CLOSE);
            addValue("SequentialScan", FileOptions.SEQUENTIAL_SCAN);
            addValue("RandomAccess", FileOptions.RANDOM_ACCESS);
            addValue("Asynchronous", FileOptions.ASYNCHRONOUS);
            addValue("WriteThrough", FileOptions.WRITE_THROUGH);
        }});
    }
}
