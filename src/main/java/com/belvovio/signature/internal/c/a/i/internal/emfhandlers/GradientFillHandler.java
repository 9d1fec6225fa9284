/*
 * Parses a gradient-fill record into an EmfGradientFill. After the bounds and three counts it
 * checks the counts against the record size. It then reads nVer vertex entries and nTri rectangle
 * entries, followed by trailing padding whose presence depends on the mode. The three arrays are
 * bundled into one EmfVertexData attached to the record.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.bundled.imaging.core.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.objects.EmfGradientRectangle;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.objects.EmfTriVertex;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfGradientFill;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfVertexData;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.GradientRectangleCodec;
import com.belvovio.signature.internal.emfio.TriVertexCodec;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.imaging.core.system.Enum;

public class GradientFillHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] parts, BinaryReader reader, EmfReadContext context)
    {
        EmfGradientFill record = new EmfGradientFill(parts[0]);
        record.setBounds(RectangleIo.readRectangle(reader));
        record.setNVer(reader.readInt());
        record.setNTri(reader.readInt());
        record.setUlMode(reader.readInt());
        // 36 bytes are already accounted for: 8 for type and size, 16 for bounds and 12 for the
        // three counts. For example, a record size of 100 leaves 64 bytes, room for 4 vertices and
        // no rectangles.
        long availableBytes = record.getSize() - 36L; // type, size, bounds, nVer, nTri and ulMode
        // Negative counts are rejected before they reach the array allocations below. The products
        // are computed as long so a huge count cannot wrap around and pass the check. 16 and 8 are
        // the byte sizes assumed per vertex and per rectangle entry.
        if (record.getNVer() < 0 || record.getNTri() < 0
                || record.getNVer() * 16L + record.getNTri() * 8L > availableBytes)
            throw new EmfException("Gradient fill entry counts exceed the record size.");
        EmfTriVertex[] vertexData = new EmfTriVertex[record.getNVer()];
        for (int i = 0; i < vertexData.length; i++)
            vertexData[i] = TriVertexCodec.readTriVertex(reader);
        EmfGradientRectangle[] indexesData = new EmfGradientRectangle[record.getNTri()];
        for (int i = 0; i < indexesData.length; i++)
            indexesData[i] = GradientRectangleCodec.readGradientRectangle(reader);
        byte[] paddingBytes;
        switch (record.getUlMode())
        {
            case 0:
            case 1:
                // Modes 0 and 1 read nTri * 4 further bytes; with 3 rectangle entries that is 12
                // padding bytes, kept as raw bytes.
                paddingBytes = reader.readBytes(record.getNTri() * 4); // modes 0 and 1 carry padding after the entries
                break;
            case 2:
                // A null padding array marks that mode 2 consumed no bytes after the entries.
                paddingBytes = null; // mode 2 has no padding
                break;
            default:
                // Any other mode stops parsing with an EmfException whose message shows the mode
                // through Enum.getName.
                throw new EmfException(StringFormatter.format(new String[]{"Unknown gradient fill mode: ", Enum.getName(EmfGradientFill.class, record.getUlMode())}));
        }
        EmfVertexData vertexAndIndex = new EmfVertexData();
        vertexAndIndex.setVertexObjects(vertexData);
        vertexAndIndex.setVertexIndexes(indexesData);
        vertexAndIndex.setVertexPadding(paddingBytes);
        record.setVertexData(vertexAndIndex);
        // The typed record replaces the generic one in the caller's array, and true reports
        // success.
        parts[0] = record;
        return true;
    }
}
