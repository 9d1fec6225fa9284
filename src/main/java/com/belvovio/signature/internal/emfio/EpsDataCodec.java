/*
 * Reads an embedded PostScript record: a size and a version, three points read through
 * Point28To4Codec, then raw PostScript bytes up to the end of the record. There is no writer.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfEpsData;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfPoint28To4;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;

public final class EpsDataCodec {
    private EpsDataCodec() {
    }


    public static EmfEpsData readEpsData(BinaryReader reader) {
        EmfEpsData emf = new EmfEpsData();
        emf.setSizeData(reader.readInt());
        emf.setVersion(reader.readInt());

        EmfPoint28To4[] points = new EmfPoint28To4[3];
        points[0] = Point28To4Codec.readPoint28To4(reader);
        points[1] = Point28To4Codec.readPoint28To4(reader);
        points[2] = Point28To4Codec.readPoint28To4(reader);
        emf.setPoints(points);

        // The byte count is sizeData minus the stream's absolute position, so sizeData acts as an
        // end offset in the stream. For example, sizeData 100 at position 40 reads 60 bytes.
        byte[] postScriptData = reader.readBytes((int) (emf.getSizeData() - reader.getStream().getPosition()));
        emf.setPostScriptData(postScriptData);
        return emf;
    }
}
