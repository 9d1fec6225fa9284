/*
 * Reads and writes an EMF+ region: a version, a 32-bit node count stored as one less than the
 * number of nodes, and the nodes in order through RegionNodeCodec.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusRegionNode;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class RegionCodec {
    public static EmfPlusRegion readRegion(BinaryReader reader, int size) {
        // The start position is taken before the version, so size bounds the whole region,
        // including the version and the count.
        long lStartStreamPos = reader.getBaseStream().getPosition();
        EmfPlusRegion region = new EmfPlusRegion();
        region.setVersion(VersionCodec.readVersion(reader));
        int regionNodeCount = reader.readInt32();
        List<EmfPlusRegionNode> regionNodes = new List<>();

        // The stored count is one less than the number of nodes.
        for (int i = 0; i < regionNodeCount + 1; i++) {
            regionNodes.addItem(RegionNodeCodec.readRegionNode(reader));
            // Reading stops early once the bytes consumed reach size, so a stored count of 2
            // yields at most 3 nodes, and fewer if the record ends first.
            if ((int) (reader.getBaseStream().getPosition() - lStartStreamPos) >= size) break;
        }

        region.setRegionNode(regionNodes.toArray(new EmfPlusRegionNode[0]));
        return region;
    }

    public static void writeRegion(EmfPlusRegion region, BinaryWriter writer) {
        VersionCodec.writeVersion(region.getVersion(), writer);
        writer.writeInt32(region.getRegionNode().length - 1);
        EmfPlusRegionNode[] regionNodes = region.getRegionNode();

        for (EmfPlusRegionNode emfPlusRegionNode : regionNodes) {
            RegionNodeCodec.writeRegionNode(emfPlusRegionNode, writer);
        }
    }

    private RegionCodec() {
    }
}
