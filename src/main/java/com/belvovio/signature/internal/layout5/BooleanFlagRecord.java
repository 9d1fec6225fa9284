/*
 * Holds one boolean that round-trips through a 16-bit field: reading treats any nonzero short as
 * true, and writing emits 1 or 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class BooleanFlagRecord implements ThrowingAction
{
    boolean flag;

    BooleanFlagRecord()
    {
    }

    BooleanFlagRecord(BaseReader reader) throws Exception
    {
        flag = reader.readShort() != 0;
    }

    @Override
    public final void run(ByteSink writer) throws Exception
    {
        writer.writeShort((short)(flag ? 1 : 0));
    }
}
