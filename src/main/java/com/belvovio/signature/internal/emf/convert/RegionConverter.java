/*
 * Converts an EMF+ region record into a RenderTask by walking its node tree. Leaf nodes become a
 * rectangle, a path or an empty region, and combine nodes recursively convert both children and
 * merge them. The top-level nodes are all intersected into one starting RenderTask.
 */
package com.belvovio.signature.internal.emf.convert;

import com.belvovio.signature.internal.bundled.imaging.engine.graphics.objects.GraphicsState;
import com.belvovio.signature.internal.metafile.records2.PolygonRecord;
import com.belvovio.signature.internal.metafile.records2.ListEntry;
import com.belvovio.signature.internal.metafile.records2.Range;
import com.belvovio.signature.internal.metafile.records2.EntryWrapper;
import com.belvovio.signature.internal.metafile.records2.ObjectBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;

public class RegionConverter {

    public static RenderTask convertRegion(PolygonRecord record){
        RenderTask xRegion = new RenderTask();
        ListEntry[] nodes = record.getEntries();

        // Each node is intersected in list order; an empty entry list returns the starting
        // RenderTask unchanged.
        for(ListEntry node : nodes){
           xRegion.intersect(convertRegionNode(node));
        }

        return xRegion;
    }

    private static RenderTask convertRegionNode(ListEntry node){
        int type = node.getType();
        ObjectBase data = node.getValue();

        // Types 1 to 5 are combine nodes whose data is a Range of two child nodes, so recursion
        // depth follows the nesting of the tree; any unlisted type yields a new RenderTask like
        // the one convertRegion starts from.
        switch(type){
            case 0x10000000:
                // A data object of the wrong class for a leaf type fails with ClassCastException.
                GraphicsState transformation = (GraphicsState) data;
                return new RenderTask(RectConverter.toRect(transformation.getMatrix()));

            case 0x10000001:
                EntryWrapper pathNode = (EntryWrapper) data;
                return new RenderTask(PathConverter.convertPath(pathNode.getPayload()));

            case 0x10000002:
                RenderTask xRegion = new RenderTask();
                xRegion.makeEmpty();
                return xRegion;

            case 1:
                return combineUnion((Range) data);
            case 2:
                return combineIntersect((Range) data);
            case 3:
                return combineXor((Range) data);
            case 4:
                return combineExclude((Range) data);
            case 5:
                return combineComplement((Range) data);

            default:
                return  new RenderTask();
        }
    }

    private static RenderTask combineUnion(Range record){
        // The left child is converted first and becomes the result, and the right child is applied
        // to it in place; the other four combine helpers follow the same steps with a different
        // RenderTask operation.
        ListEntry xLeft = record.getFirst();
        ListEntry xRight = record.getSecond();
        RenderTask xUnion = convertRegionNode(xLeft);
        xUnion.union(convertRegionNode(xRight));

        return xUnion;
    }

    private static RenderTask combineIntersect(Range record){
        ListEntry xLeft = record.getFirst();
        ListEntry xRight = record.getSecond();
        RenderTask xUnion = convertRegionNode(xLeft);
        xUnion.intersect(convertRegionNode(xRight));

        return xUnion;
    }

    private static RenderTask combineXor(Range record){
        ListEntry xLeft = record.getFirst();
        ListEntry xRight = record.getSecond();
        RenderTask xUnion = convertRegionNode(xLeft);
        xUnion.xor(convertRegionNode(xRight));

        return xUnion;
    }

    private static RenderTask combineExclude(Range record){
        ListEntry xLeft = record.getFirst();
        ListEntry xRight = record.getSecond();
        RenderTask xUnion = convertRegionNode(xLeft);
        xUnion.exclude(convertRegionNode(xRight));

        return xUnion;
    }

    private static RenderTask combineComplement(Range record){
        ListEntry xLeft = record.getFirst();
        ListEntry xRight = record.getSecond();
        RenderTask xUnion = convertRegionNode(xLeft);
        // Here too the left child is the receiver and the right child the argument, so swapping
        // them changes the call.
        xUnion.complement(convertRegionNode(xRight));

        return xUnion;
    }

}
