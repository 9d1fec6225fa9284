package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusRegionNodeChildNodes;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * EmfPlusRegionNodeChildNodes Object read/write codec.
 *
 * @see EmfPlusRegionNodeChildNodes
 */
public final class RegionNodeChildNodesCodec {

    /**
     * Reads EmfPlusRegionNodeChildNodes object structure.
     *
     * @param operation Base region operation.
     * @param reader Binary reader.
     *
     * @return EmfPlusRegionNodeChildNodes object.
     */
    public static EmfPlusRegionNodeChildNodes readChildNodes(int operation, BinaryReader reader) {
        EmfPlusRegionNodeChildNodes emfPlusRegionNodeChildNodes = new EmfPlusRegionNodeChildNodes();
        emfPlusRegionNodeChildNodes.setLeft(RegionNodeCodec.readRegionNode(reader));
        emfPlusRegionNodeChildNodes.setRight(RegionNodeCodec.readRegionNode(reader));
        emfPlusRegionNodeChildNodes.setOperation(operation);
        return emfPlusRegionNodeChildNodes;
    }

    /**
     * Writes EmfPlusRegionNodeChildNodes object structure.
     *
     * @param emfPlusRegionNodeChildNodes Child nodes.
     * @param writer Binary writer.
     */
    public static void writeChildNodes(EmfPlusRegionNodeChildNodes emfPlusRegionNodeChildNodes, BinaryWriter writer) {
        RegionNodeCodec.writeRegionNode(emfPlusRegionNodeChildNodes.getLeft(), writer);
        RegionNodeCodec.writeRegionNode(emfPlusRegionNodeChildNodes.getRight(), writer);
    }

    private RegionNodeChildNodesCodec() {
        // this is utility class
    }
}
