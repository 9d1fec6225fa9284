/*
 * Writes a region node as its type tag followed by a body chosen by that tag. Types 1 to 5 are
 * binary operations whose children come back through this class, so nested regions are written
 * recursively. Type 0x10000000 writes a four-value record and 0x10000001 writes a path.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.RegionNodeData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class RegionNodeDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {

        RegionNodeData regionNodeData = (RegionNodeData) asset;
        binaryReader.writeUnsignedInt(regionNodeData.getType() & 0xffffffffL);
        // The tag is already written, so every case below writes only the body.
        switch ((int) regionNodeData.getType()) {
            case 0x00000001:
                // Each binary case passes the tag minus one as the operation number; type 3, for
                // example, gives 2.
                new BinaryOperationSerializer(0).write(regionNodeData.getNode(), binaryReader);
                break;
            case 0x00000002:
                new BinaryOperationSerializer(1).write(regionNodeData.getNode(), binaryReader);
                break;
            case 0x00000003:
                new BinaryOperationSerializer(2).write(regionNodeData.getNode(), binaryReader);
                break;
            case 0x00000004:
                new BinaryOperationSerializer(3).write(regionNodeData.getNode(), binaryReader);
                break;
            case 0x00000005:
                new BinaryOperationSerializer(4).write(regionNodeData.getNode(), binaryReader);
                break;
            case 0x10000000:
                new FourValueSerializer().write(regionNodeData.getNode(),binaryReader);
                break;
            case 0x10000001:
                new RegionNodePathDataSerializer().write(regionNodeData.getNode(), binaryReader);
                break;
            // Any other type writes only the tag, with no body.
            default:
                break;
        }
    }
}
