/*
 * Reads and writes a region node tree in which each node is a 32-bit type followed by data chosen
 * by that type. Types 1 to 5 hold two child nodes read through RegionNodeChildNodesCodec, which
 * calls back into readRegionNode for the left child and then the right, so the tree is walked
 * depth first by mutual recursion. Type 0x10000000 holds a float rectangle, type 0x10000001 a
 * size-prefixed path, and any other type holds no data here.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusRectF;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusRegionNode;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusRegionNodeChildNodes;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusRegionNodePath;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusStructureObjectType;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * EmfPlusRegionNode Object read/write codec.
 *
 * @see EmfPlusRegionNode
 */
public final class RegionNodeCodec {

    /**
     * Reads EmfPlusRegionNode object structure.
     *
     * @param reader Binary reader.
     *
     * @return EmfPlusRegionNode object.
     */
    public static EmfPlusRegionNode readRegionNode(BinaryReader reader) {
        EmfPlusRegionNode emfPlusRegionNode = new EmfPlusRegionNode();
        // The raw type is stored as read, unknown values included, so writeRegionNode can emit it
        // back unchanged.
        emfPlusRegionNode.setType(reader.readInt32());
        EmfPlusStructureObjectType regionData = null;
        switch (emfPlusRegionNode.getType()) {
            // node types 1..5 carry child nodes combined by operation 0..4
            case 1:
                // The operation passed down is the type minus one, so type 3 gives operation 2.
                regionData = RegionNodeChildNodesCodec.readChildNodes(0, reader);
                break;
            case 2:
                regionData = RegionNodeChildNodesCodec.readChildNodes(1, reader);
                break;
            case 3:
                regionData = RegionNodeChildNodesCodec.readChildNodes(2, reader);
                break;
            case 4:
                regionData = RegionNodeChildNodesCodec.readChildNodes(3, reader);
                break;
            case 5:
                regionData = RegionNodeChildNodesCodec.readChildNodes(4, reader);
                break;
            // Rectangle data is four floats, 16 bytes, read as x, y, width and height.
            case 0x10000000: // rectangle
                regionData = new EmfPlusRectF();
                ((EmfPlusRectF) regionData).setRect(RectFCodec.readRectF(reader));
                break;
            case 0x10000001: // path
                // Path data is a 32-bit size followed by a path padded to 4 bytes, with that size
                // used as the path's byte limit.
                regionData = RegionNodePathCodec.readNodePath(reader);
                break;
            // Unknown types read nothing beyond the type, leaving the node data null.
            default:
                break;
        }

        emfPlusRegionNode.setRegionNodeData(regionData);
        return emfPlusRegionNode;
    }

    /**
     * Writes EmfPlusRegionNode object structure.
     *
     * @param emfPlusRegionNode Object to write.
     * @param writer Binary writer.
     */
    public static void writeRegionNode(EmfPlusRegionNode emfPlusRegionNode, BinaryWriter writer) {
        // The type is written first and picks the payload, so the stored data must be of the class
        // that readRegionNode creates for that type.
        writer.writeInt32(emfPlusRegionNode.getType());
        switch (emfPlusRegionNode.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Only the two children are written; the operation is not, because reading derives
                // it from the type.
                RegionNodeChildNodesCodec.writeChildNodes(TypeHelper.as(emfPlusRegionNode.getRegionNodeData(), EmfPlusRegionNodeChildNodes.class), writer);
                break;
            case 0x10000000:
                RectFCodec.writeRectF(TypeHelper.as(emfPlusRegionNode.getRegionNodeData(), EmfPlusRectF.class).getRect(), writer);
                break;
            case 0x10000001:
                RegionNodePathCodec.writeNodePath(TypeHelper.as(emfPlusRegionNode.getRegionNodeData(), EmfPlusRegionNodePath.class), writer);
                break;
            // Other types write just the type.
            default:
                break;
        }
    }

    /**
     * Holds static methods only.
     */
    private RegionNodeCodec() {
        // this is utility class
    }
}
