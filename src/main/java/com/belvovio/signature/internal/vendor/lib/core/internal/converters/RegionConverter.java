/*
 * Converts an EMF+ region, a list of node trees, into a drawing Region. Each node is converted
 * recursively: combine nodes convert their left child first, then apply a set operation with the
 * converted right child to that result, while leaf nodes become a rectangle, path or empty region.
 * Unrecognised node types become a default Region.
 */
package com.belvovio.signature.internal.vendor.lib.core.internal.converters;

import com.belvovio.signature.internal.vendor.lib.core.internal.drawing4.Region;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.EmfPlusRegion;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.EmfPlusRegionNode;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.RegionNodeChildNodes;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.RegionNodeData;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.RegionNodePath;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.RegionNodeRect;
import com.belvovio.signature.internal.vendor.lib.core.internal.geometry.RectConverter;

public class RegionConverter {

    /**
     * The result is the union of all top-level nodes, starting from an empty Region. With no
     * nodes, that empty Region is returned.
     */
    public static Region convertRegion(EmfPlusRegion items) {
        Region result = new Region();
        result.makeEmpty();
        EmfPlusRegionNode[] nodes = items.getNodes();
        for (EmfPlusRegionNode item : nodes) {
            result.union(convertNode(item));
        }
        return result;
    }

    /**
     * Recursion depth equals the depth of the node tree.
     */
    private static Region convertNode(EmfPlusRegionNode node) {
        int type = node.getType();
        RegionNodeData content = node.getData();
        // Type codes 1 to 5 select a combine operation and expect child-node data; the three
        // larger codes are leaf kinds. Data of the wrong class for the given type makes the cast
        // throw ClassCastException.
        switch (type) {
            // 1..5: combination of two child nodes
            case 1:
                return combineIntersect((RegionNodeChildNodes) content);
            case 2:
                return combineUnion((RegionNodeChildNodes) content);
            case 3:
                return combineXor((RegionNodeChildNodes) content);
            case 4:
                return combineDifference((RegionNodeChildNodes) content);
            case 5:
                return combineComplement((RegionNodeChildNodes) content);
            // rectangle node
            case 268435456:
                {
                    RegionNodeRect rectNode = (RegionNodeRect) content;
                    return new Region(RectConverter.convertRect(rectNode.getRect()));
                }
            // path node
            case 268435457:
                {
                    RegionNodePath pathNode = (RegionNodePath) content;
                    return new Region(PathConverter.convertPath(pathNode.getPath()));
                }
            // empty node
            case 268435458:
                {
                    Region region = new Region();
                    region.makeEmpty();
                    return region;
                }
            // Unlike the empty case, the default returns a new Region without makeEmpty, so it is
            // whatever the no-argument constructor yields.
            default:
                return new Region();
        }
    }

    private static Region combineIntersect(RegionNodeChildNodes content) {
        EmfPlusRegionNode left = content.getLeft();
        EmfPlusRegionNode right = content.getRight();
        // The left region is built fresh by convertNode and then modified in place, so the result
        // is left intersected with right; each combine method below follows the same pattern.
        Region region = convertNode(left);
        region.intersect(convertNode(right));
        return region;
    }

    private static Region combineUnion(RegionNodeChildNodes content) {
        EmfPlusRegionNode left = content.getLeft();
        EmfPlusRegionNode right = content.getRight();
        Region region = convertNode(left);
        region.union(convertNode(right));
        return region;
    }

    private static Region combineXor(RegionNodeChildNodes content) {
        EmfPlusRegionNode left = content.getLeft();
        EmfPlusRegionNode right = content.getRight();
        Region region = convertNode(left);
        region.xor(convertNode(right));
        return region;
    }

    private static Region combineDifference(RegionNodeChildNodes content) {
        EmfPlusRegionNode left = content.getLeft();
        EmfPlusRegionNode right = content.getRight();
        // Example: left covering rectangle A and right covering rectangle B yields A with B's area
        // removed.
        Region region = convertNode(left);
        region.exclude(convertNode(right));
        return region;
    }

    private static Region combineComplement(RegionNodeChildNodes content) {
        EmfPlusRegionNode left = content.getLeft();
        EmfPlusRegionNode right = content.getRight();
        // The order matters for difference and complement: swapping the children changes the
        // result, unlike intersect, union and xor.
        Region region = convertNode(left);
        region.complement(convertNode(right));
        return region;
    }
}
