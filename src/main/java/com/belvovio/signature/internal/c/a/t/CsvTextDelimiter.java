/*
 * Defines four integer codes for the CSV text delimiter and registers each one, with a name,
 * through EnumBase.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/**
 * Csv text delimiter
 */
public final class CsvTextDelimiter extends EnumBase {
    public final static int Comma = 0;
    /**
     * CsvOptions sets this value as the default delimiter in its constructor.
     */
    public final static int Semicolon = 1;
    public final static int Space = 2;
    public final static int Tab = 3;

    private CsvTextDelimiter() {
    }

    static {
        // The long values 0 to 3 must stay equal to the int fields above.
        register(new EnumValues(CsvTextDelimiter.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
                addValue(StringDecoder.decode(new byte[]{}), 3L);
            }
        });
    }
}
