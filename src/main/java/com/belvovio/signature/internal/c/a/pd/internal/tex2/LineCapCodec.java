/*
 * Translates line cap values through a lookup table built once at class load, and back again
 * through its inverse. The table maps each of the three caps to itself, so encode and decode both
 * return their input for 0, 1 and 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps line cap codes to their output values and back.
 * Unknown values map to 0.
 */
class LineCapCodec
{
    final static int BUTT = 0;
    final static int ROUND = 1;
    final static int SQUARE = 2;
    private static Map<Integer, Integer> forward = new HashMap<Integer, Integer>();
    private static Map<Integer, Integer> reverse = new HashMap<Integer, Integer>();

    static
    {
        forward.put(BUTT, 0);
        forward.put(ROUND, 1);
        forward.put(SQUARE, 2);
        for (Map.Entry<Integer, Integer> entry : forward.entrySet())
            reverse.put(entry.getValue(), entry.getKey());
    }

    static int encode(int cap)
    {
        Integer code = forward.get(cap);
        // Any value outside the table, such as 7 or -1, falls back to BUTT, which is 0.
        return code == null ? BUTT : code;
    }

    static int decode(int code)
    {
        Integer cap = reverse.get(code);
        return cap == null ? BUTT : cap;
    }
}
