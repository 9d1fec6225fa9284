/*
 * Builds a record with id 586 and a seven-byte payload, filled from the context's indices
 * according to the shape's kind.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.shapes.ported.system.ByteConverter;

class RectRecord extends BiffRecord2
{
    RectRecord(RecordContext shape, NameDefinition context)
    {
        recordId = 586;
        data = new byte[7];
        if (shape.getKind() == 0)
        {
            // For kind 0, the first two bytes of each index's converted form go into bytes 0–1 and
            // 2–3. Every other kind, 4 included, takes the same path: the primary index goes into
            // bytes 0–1 and byte 6 is set to 1. Bytes 4–5 stay zero in every case.
            System.arraycopy(ByteConverter.getBytes(context.getPrimaryIndex()), 0, data, 0, 2);
            System.arraycopy(ByteConverter.getBytes(context.getSecondaryIndex()), 0, data, 2, 2);
        }
        else
        {
            if (shape.getKind() == 4)
            {
                System.arraycopy(ByteConverter.getBytes(context.getPrimaryIndex()), 0, data, 0, 2);
                data[6] = 1;
            }
            else
            {
                System.arraycopy(ByteConverter.getBytes(context.getPrimaryIndex()), 0, data, 0, 2);
                data[6] = 1;
            }
        }
    }
}
