/*
 * Reads an 8-bit FNC1 application value and appends a "<FNC1>(...)" marker to the pending buffer.
 * It also sets hasFnc1 so that later alphanumeric segments apply '%' escapes.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class Fnc1Segment extends Segment
{
    public Fnc1Segment(int[] rows)
    {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state)
    {
        if (bits.getRemainingBits() < 8)
        {
            return -1;
        }

        int key = bits.readInt(8);
        String keyStr = Int32.toString(key);

        // Example: key 42 gives "<FNC1>(42)", while key 165 becomes char 65 and gives "<FNC1>(A)".
        if (99 < key)
        {
            //  values above 99 stand for a character
            keyStr = StringHelper.concat("", TypeHelper.charToString((char) (key - 100)));
        }

        state.hasFnc1 = true;
        state.buffer.append(StringHelper.concat(new String[]{"<FNC1>(", keyStr, ")"}));
        return 0;
    }
}
