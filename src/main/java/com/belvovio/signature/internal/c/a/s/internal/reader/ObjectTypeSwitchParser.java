/*
 * Reads a region node. It first reads a 32-bit type and then chooses the reader for the node body
 * from that type. Two high type values select a path reader or a four-integer rectangle reader.
 * Type values 1 through 5 all use ReferencePairReader.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BinaryOperation;
import com.belvovio.signature.internal.emfplus.EmfPlusData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.RegionNodeData;
import com.belvovio.signature.internal.emfplus.RegionNodePathData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ObjectTypeSwitchParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        // Stays null when the type matches none of the cases, so the node is stored as null and
        // nothing past the type is read.
        EmfPlusData ret = null;
        final RegionNodeData res = new RegionNodeData();
        res.setType(reader.readUInt32() & 0xffffffffl);

        // The type is stored as a masked long, so the cast back to int restores the same 32-bit
        // pattern that the hex case labels compare against.
        switch ((int) res.getType())
        {
        case 0x10000001:
        {
            final RegionNodePathData data = (RegionNodePathData) (new LinkedEntryReader())
                    .read(reader);
            ret = data;
            break;
        }

        case 0x10000000:
        {
            final RectangleF2 data = (RectangleF2) (new FourIntReader()).read(reader);
            ret = data;
            break;
        }


        case 0x00000001:
        {
            // Each operation type from 1 to 5 passes its value minus one to ReferencePairReader.
            // For example, type 3 constructs ReferencePairReader(2).
            final BinaryOperation data = (BinaryOperation) (new ReferencePairReader(0))
                    .read(reader);
            ret = data;
            break;
        }

        case 0x00000002:
        {
            final BinaryOperation data = (BinaryOperation) (new ReferencePairReader(1))
                    .read(reader);
            ret = data;
            break;
        }

        case 0x00000003:
        {
            final BinaryOperation data = (BinaryOperation) (new ReferencePairReader(2))
                    .read(reader);
            ret = data;
            break;
        }

        case 0x00000004:
        {
            final BinaryOperation data = (BinaryOperation) (new ReferencePairReader(3))
                    .read(reader);
            ret = data;
            break;
        }

        case 0x00000005:
        {
            final BinaryOperation data = (BinaryOperation) (new ReferencePairReader(4))
                    .read(reader);
            ret = data;
            break;
        }


        }


        res.setNode(ret);

        return res;
    }
}
