/*
 * Reads a brush object: a version value, then an unsigned 32-bit type code that chooses which
 * nested reader parses the rest, and stores the result on the returned BrushData2. All readers
 * share the same BinaryReader, so each one starts where the previous read stopped.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BrushData;
import com.belvovio.signature.internal.emfplus.BrushData2;
import com.belvovio.signature.internal.emfplus.BrushRecord;
import com.belvovio.signature.internal.emfplus.EmfPlusBrush2;
import com.belvovio.signature.internal.emfplus.GradientBrushData;
import com.belvovio.signature.internal.emfplus.HatchBrushData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.SolidBrushData;
import com.belvovio.signature.internal.gdiplus.enums.BrushType2;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BrushRecordReader extends RecordReader {
    /**
     * Total object size supplied by the caller; only the type-2 branch uses it, after 8 has been
     * subtracted.
     */
    private final int size;

    public BrushRecordReader(int size) {
        this.size = size;
    }

    @Override
    public SizedObject read(BinaryReader reader) {
        BrushData2 obj = new BrushData2();
        obj.setVersion(RecordArrayReader.readIntValue(reader));
        obj.setType(reader.readUInt32() & 0xFFFFFFFFL);
        // For example, a size of 40 gives the type-2 reader 32.
        int remainingSize = size - 8;

        EmfPlusBrush2 brushData;
        // The cast keeps only the low 32 bits, so a type such as 0xFFFFFFFF becomes -1 and falls
        // through to default.
        switch ((int) obj.getType()) {
            case 0:
                brushData = (SolidBrushData) new WrapperParser().read(reader);
                break;
            case 1:
                brushData = (HatchBrushData) new PatternRecordReader().read(reader);
                break;
            case 2:
                brushData = (BrushRecord) new SizedStructReader(remainingSize).read(reader);
                break;
            case 3:
                brushData = (BrushData) new StreamEntryParser().read(reader);
                break;
            case 4:
                brushData = (GradientBrushData) new PenRecordReader().read(reader);
                break;
            // Any code outside 0 to 4 ends reading with a WmfStrictException that names the type
            // through EnumFormatter.
            default:
                throw new WmfStrictException(StringHelper.concat(new String[]{"Unknown brush type: ",
                        EnumFormatter.format(BrushType2.class, obj.getType())}));
        }
        obj.setBrush(brushData);
        return obj;
    }
}
