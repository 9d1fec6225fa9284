/*
 * Declares file-access bit flags as int constants. When the class is initialised, it registers
 * each flag under a name through Decoder's flags-enum registration, so values can be mapped to and
 * from those names.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.FlagsMarker;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FlagsMarker
@FormatInfoMarker
public final class FileAccessFlags extends Decoder {

    public final static int NONE = 0;
    public final static int READ = 1;
    public final static int WRITE = 2;
    /**
     * Combined value 1 | 2 = 3, registered under its own name beside the two bits it contains.
     */
    public final static int READ_WRITE = READ | WRITE;
    public final static int DELETE = 4;
    public final static int INHERITABLE = 16;

    static {
        register(new FlagsEnumInfo(FileAccessFlags.class, Integer.class) {{
            addValue("None", FileAccessFlags.NONE);
            addValue("Read", FileAccessFlags.READ);
            addValue("Write", FileAccessFlags.WRITE);
            addValue("ReadWrite", FileAccessFlags.READ_WRITE);
            addValue("Delete", FileAccessFlags.DELETE);
            addValue("Inheritable", FileAccessFlags.INHERITABLE);
        }});
    }
}
