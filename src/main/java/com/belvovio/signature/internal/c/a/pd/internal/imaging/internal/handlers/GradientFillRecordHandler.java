/*
 * Decodes a gradient fill record in this order: a rectangle, a flags word, two element counts, the
 * counted ShortInfo and Os22xHeader entries, and then an optional byte block that depends on the
 * mode. Both counts and the byte block are checked against the header's size before any array is
 * allocated or read, so a corrupt count fails with V4Header instead of causing a huge allocation.
 * The parts are gathered into a GradientFillData attached to the record, which then replaces
 * atoms[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.Os22xHeaderCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ShortInfoCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.system.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.structs.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ShortInfo;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GradientFillData;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GradientFillRecord;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;

public class GradientFillRecordHandler extends AtomHandler {
    @Override
    public boolean read(final BlockHeader[] atoms, final DataReader reader, final ReadContext context) {
        final GradientFillRecord gradientFillRecord = new GradientFillRecord(atoms[0]);
        gradientFillRecord.setMatrix(RectangleIo.readRectangle(reader));
        gradientFillRecord.setFlags(reader.readInt());
        gradientFillRecord.setShortInfoCount(reader.readInt());
        gradientFillRecord.setOs22xCount(reader.readInt());
        final int recordSize = atoms[0].getSize();
        // Each count must lie in the range 0 to recordSize, so in a 200-byte record a count of 300
        // or -1 throws here. This bounds the counts only, not the number of bytes each entry's
        // codec consumes.
        if (gradientFillRecord.getShortInfoCount() < 0 || gradientFillRecord.getShortInfoCount() > recordSize
                || gradientFillRecord.getOs22xCount() < 0 || gradientFillRecord.getOs22xCount() > recordSize) {
            throw new V4Header("Gradient fill element count exceeds the record size.");
        }
        final ShortInfo[] shortInfos = new ShortInfo[gradientFillRecord.getShortInfoCount()];
        for (int i = 0; i < shortInfos.length; ++i) {
            shortInfos[i] = ShortInfoCodec.read(reader);
        }
        final Os22xHeader[] os22xHeaders = new Os22xHeader[gradientFillRecord.getOs22xCount()];
        for (int j = 0; j < os22xHeaders.length; ++j) {
            os22xHeaders[j] = Os22xHeaderCodec.read(reader);
        }
        byte[] bytes = null;
        // Modes 0 and 1 carry four bytes per Os22x entry. Mode 2 carries none and leaves bytes
        // null. Any other mode value throws.
        switch (gradientFillRecord.getMode()) {
            case 0:
            case 1: {
                // Multiplying by 4L keeps the product in long, so a large count cannot wrap
                // negative. For example, 3 entries need 12 bytes, which passes only if the record
                // is at least 12 bytes.
                if (gradientFillRecord.getOs22xCount() * 4L > recordSize) {
                    throw new V4Header("Gradient fill data exceeds the record size.");
                }
                bytes = reader.readBytes(gradientFillRecord.getOs22xCount() * 4);
                break;
            }
            default: {
                // The message uses the name EnumBase gives the mode value rather than the raw
                // number.
                throw new V4Header(StringUtils.concat(new String[]{"Unknown gradient fill mode: ",
                        EnumBase.getName(GradientFillRecord.class, gradientFillRecord.getMode())}));
            }
            case 2: {
                break;
            }
        }
        final GradientFillData gradientFillData = new GradientFillData();
        gradientFillData.setShortInfos(shortInfos);
        gradientFillData.setOs22xHeaders(os22xHeaders);
        gradientFillData.setBytes(bytes);
        gradientFillRecord.setData(gradientFillData);
        atoms[0] = gradientFillRecord;
        return true;
    }
}
