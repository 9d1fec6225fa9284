/*
 * Defines four int constants and registers them by name with EnumBase through a ValueEnumInfo.
 */
package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class StreamAccess extends EnumBase
{
    public final static int readOnly = 1;
    /**
     * The value 3 equals readOnly | writeOnly, that is 1 | 2.
     */
    public final static int readWrite = 3;
    /**
     * The value 4 shares no bit with 1, 2 or 3.
     */
    public final static int userInputBuffer = 4;
    public final static int writeOnly = 2;
    static
    {
        register(new ValueEnumInfo(StreamAccess.class, Integer.class)
        {
                {
                    addValue("ReadOnly", readOnly);
                    addValue("ReadWrite", readWrite);
                    addValue("UserInputBuffer", userInputBuffer);
                    addValue("WriteOnly", writeOnly);
                }
        });
    }
}
