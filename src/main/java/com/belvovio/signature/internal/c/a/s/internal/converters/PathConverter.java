/*
 * Folds a tree of WrapperRecord nodes into one ClipBounds region. Each node's level selects either
 * a leaf, which is a rectangle, a path or an empty region, or a combination of the node's two
 * children, which are converted recursively first. Every combining method takes the first child's
 * region, applies one operation with the second child's region and returns the first region; they
 * differ only in the operation. The root's children are then unioned together.
 */
package com.belvovio.signature.internal.c.a.s.internal.converters;

import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.records3.ChildArray;
import com.belvovio.signature.internal.c.a.s.internal.records3.CompositeNode;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.PathNode;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.StateWrapper;
import com.belvovio.signature.internal.c.a.s.internal.records3.WrapperRecord;

/**
 * Converts EMF+ node trees to {@link ClipBounds}
 */
public class PathConverter {
    /**
     * Converts an EMF+ node tree to the GdiPlus ClipBounds
     *
     * @param dynamic node tree to convert
     * @return GdiPlus ClipBounds
     */
    public static ClipBounds convertPath(ChildArray dynamic) {
        ClipBounds clipBounds = new ClipBounds();
        // Starting empty makes the loop a plain union: a root with no children yields an empty
        // region, and children A and B yield A united with B.
        clipBounds.makeEmpty();
        WrapperRecord[] path = dynamic.getChildren();
        for (WrapperRecord wrapperRecord : path) {
            clipBounds.union(convertPathSegment(wrapperRecord));
        }
        return clipBounds;
    }

    private static ClipBounds convertPathSegment(WrapperRecord node) {
        // Levels 1 to 5 combine two child nodes: 1 intersects, 2 unions, 3 xors, 4 excludes and 5
        // complements.
        switch (node.getLevel()) {
            case 0x10000000: {
                RecordBase record = node.getChild();
                // The child of a level 0x10000000 node is cast to StateWrapper, so another class
                // throws ClassCastException.
                StateWrapper rectangleNode = (StateWrapper) record;
                return new ClipBounds(RectangleArrays.toRectangle(rectangleNode.getState()));
            }
            case 0x10000001: {
                final RecordBase child = node.getChild();
                // The child's path record is converted by ImageDataConverter and used as the
                // region.
                PathNode pathNode = (PathNode) child;
                return new ClipBounds(ImageDataConverter.convertImageData(pathNode.getPath()));
            }
            case 0x10000002: {
                ClipBounds clipBounds = new ClipBounds();
                clipBounds.makeEmpty();
                return clipBounds;
            }
            case 1:
                return convertRelativeLine((CompositeNode) node.getChild());
            case 2:
                return convertLineTo((CompositeNode) node.getChild());
            case 3:
                return convertCurveTo((CompositeNode) node.getChild());
            case 4:
                return convertArcTo((CompositeNode) node.getChild());
            case 5:
                return convertMoveTo((CompositeNode) node.getChild());
            default:
                // Any other level returns a newly constructed ClipBounds without the makeEmpty
                // call used for 0x10000002.
                return new ClipBounds();
        }
    }


    private static ClipBounds convertRelativeLine(CompositeNode dynamicPart) {
        WrapperRecord first = dynamicPart.getFirstChild();
        WrapperRecord second = dynamicPart.getSecondChild();
        // Both children are converted before they are combined, and path1 is modified in place and
        // returned.
        ClipBounds path1 = convertPathSegment(first);
        ClipBounds path2 = convertPathSegment(second);
        path1.intersect(path2);
        return path1;
    }

    private static ClipBounds convertLineTo(CompositeNode dynamicPart) {
        WrapperRecord first = dynamicPart.getFirstChild();
        WrapperRecord second = dynamicPart.getSecondChild();
        ClipBounds path1 = convertPathSegment(first);
        ClipBounds path2 = convertPathSegment(second);
        path1.union(path2);
        return path1;
    }

    private static ClipBounds convertCurveTo(CompositeNode dynamicPart) {
        WrapperRecord first = dynamicPart.getFirstChild();
        WrapperRecord second = dynamicPart.getSecondChild();
        ClipBounds path1 = convertPathSegment(first);
        ClipBounds path2 = convertPathSegment(second);
        path1.xor(path2);
        return path1;
    }

    private static ClipBounds convertArcTo(CompositeNode dynamicPart) {
        WrapperRecord first = dynamicPart.getFirstChild();
        WrapperRecord second = dynamicPart.getSecondChild();
        ClipBounds path1 = convertPathSegment(first);
        ClipBounds path2 = convertPathSegment(second);
        // With exclude, as with complement, the first child is the receiver, so swapping the two
        // children changes the result.
        path1.exclude(path2);
        return path1;
    }

    private static ClipBounds convertMoveTo(CompositeNode dynamicPart) {
        WrapperRecord first = dynamicPart.getFirstChild();
        WrapperRecord second = dynamicPart.getSecondChild();
        ClipBounds path1 = convertPathSegment(first);
        ClipBounds path2 = convertPathSegment(second);
        path1.complement(path2);
        return path1;
    }

}
