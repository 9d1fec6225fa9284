package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusRegionNodePath;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * EmfPlusRegionNodePath Object read/write codec.
 *
 * @see EmfPlusRegionNodePath
 */
public final class RegionNodePathCodec {

    /**
     * Reads EmfPlusRegionNodePath object structure.
     *
     * @param reader Binary reader.
     *
     * @return EmfPlusRegionNodePath object.
     */
    public static EmfPlusRegionNodePath readNodePath(BinaryReader reader) {
        EmfPlusRegionNodePath emfPlusRegionNodePath = new EmfPlusRegionNodePath();
        final int regionPathSize = reader.readInt32();
        emfPlusRegionNodePath.setRegionNodePath(PathCodec.readPath(reader, true, regionPathSize));
        return emfPlusRegionNodePath;
    }

    /**
     * Writes EmfPlusRegionNodePath object structure.
     *
     * @param emfPlusRegionNodePath Object to write.
     * @param writer Binary writer.
     */
    public static void writeNodePath(EmfPlusRegionNodePath emfPlusRegionNodePath, BinaryWriter writer) {
        writer.writeInt32(emfPlusRegionNodePath.getRegionNodePath().getPathPoints().length);
        PathCodec.writePath(emfPlusRegionNodePath.getRegionNodePath(), writer, true);
    }

    private RegionNodePathCodec() {
        // this is utility class
    }
}
