/*
 * Adapts a DataParameter model, read back through the inherited getModel, into accessors for its
 * category, label, type code, factor and value, plus lookups of related connector shapes. The
 * constructor takes the parameter's value once, passing it through GeometryHelper.toGrads unless
 * it is NaN, infinite, or of type 0 or 23. The other getters read the model afresh on each call.
 * getLinkedShapes gathers the text-fitter shapes matched by this parameter, walks every descendant
 * node of those shapes, and adds any further fitter shapes found for those nodes by id.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataParameter;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ShapeAdapter2 extends ChartElement {
    /**
     * Fixed at construction, so later changes to the model's value are not reflected here.
     */
    private double value;

    public final int getCategory() {
        return getData().getFor();
    }

    public final String getLabel() {
        return getData().getForName();
    }

    public final int getCode() {
        return getData().getType();
    }

    public final double getRatio() {
        return getData().getFact();
    }

    public final double getValue() {
        return value;
    }

    public ShapeAdapter2(DataParameter dataParameter) {
        value = dataParameter.getVal();
        // Example: a type-23 parameter with value 45 keeps 45, and NaN or infinity is stored
        // unchanged whatever the type. Only finite values of other types go through toGrads.
        if (!DoubleUtils.isNaN(value) && !DoubleUtils.isInfinity(value)
                && dataParameter.getType() != 23 && dataParameter.getType() != 0) {
            value = GeometryHelper.toGrads(value);
        }
    }

    /**
     * Delegates to the given shape's search with this parameter's for-index, for-name and point
     * type; the adapter itself holds no shapes.
     */
    public final List<ConnectorShape> getItems(ConnectorShape connectorShape) {
        return connectorShape.findShapes(getData().getFor(), getData().getForName(), getData().getPtType());
    }

    public final List<ConnectorShape> getLinkedShapes(ConnectorShape connectorShape) {
        List<ConnectorShape> linkedShapes = new List<>();
        // Both conditions must hold; with category 1 or a non-separator code, the empty list is
        // returned without any search.
        if (getCategory() != 1 && GeometryHelper.isSeparatorCode(getCode())) {

            //Select all fitter shapes
            Iterator<ConnectorShape> itemIterator = getItems(connectorShape).iterator();
            // Each loop disposes its iterator in finally when the iterator implements IDisposable,
            // so an exception mid-walk still releases it.
            try {
                while (itemIterator.hasNext()) {
                    ConnectorShape shape = itemIterator.next();
                    if (TypeHelper.isType(shape.getElement(), SmartArtTextFitter.class)) {
                        linkedShapes.addItem(shape);
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(itemIterator, IDisposable.class)) {
                    ((IDisposable) itemIterator).dispose();
                }
            }

            //Collect all descendants of the nodes of these shapes
            List<SmartArtTreeNode> linkedNodes = new List<>();
            Iterator<ConnectorShape> shapeIterator = linkedShapes.iterator();
            try {
                while (shapeIterator.hasNext()) {
                    Iterator<SmartArtTreeNode> nodeIterator = shapeIterator.next().getNodes().iterator();
                    try {
                        while (nodeIterator.hasNext()) {
                            SmartArtTreeNode node = nodeIterator.next();
                            List<SmartArtTreeNode> descendants = new List<>();
                            // Collection starts from the children, so the matched node itself is
                            // not added to linkedNodes; only its descendants are.
                            collectNested(descendants, node.getChildren());
                            Iterator<SmartArtTreeNode> descendantIterator = descendants.iterator();
                            try {
                                while (descendantIterator.hasNext()) {
                                    SmartArtTreeNode n = descendantIterator.next();
                                    // A node found below several matched shapes is kept once, so
                                    // the id lookup below runs once per distinct node.
                                    if (!linkedNodes.containsItem(n)) {
                                        linkedNodes.addItem(n);
                                    }
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(descendantIterator, IDisposable.class)) {
                                    ((IDisposable) descendantIterator).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(nodeIterator, IDisposable.class)) {
                            ((IDisposable) nodeIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(shapeIterator, IDisposable.class)) {
                    ((IDisposable) shapeIterator).dispose();
                }
            }

            //Add the fitter shapes of these nodes
            Iterator<SmartArtTreeNode> linkedNodeIterator = linkedNodes.iterator();
            try {
                while (linkedNodeIterator.hasNext()) {
                    ConnectorShape shape = connectorShape.findShapeById(linkedNodeIterator.next().getId());
                    // A null lookup result is skipped, and only fitter shapes not already gathered
                    // in the first pass or earlier in this loop are appended.
                    if (shape != null && TypeHelper.isType(shape.getElement(), SmartArtTextFitter.class) &&
                            !linkedShapes.containsItem(shape)) {
                        linkedShapes.addItem(shape);
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(linkedNodeIterator, IDisposable.class)) {
                    ((IDisposable) linkedNodeIterator).dispose();
                }
            }
        }
        return linkedShapes;
    }

    /**
     * Depth-first preorder: each node is appended before its children, so result lists a parent
     * ahead of its whole subtree.
     */
    private void collectNested(List<SmartArtTreeNode> result, List<SmartArtTreeNode> nodes) {
        Iterator<SmartArtTreeNode> iterator = nodes.iterator();
        try {
            while (iterator.hasNext()) {
                SmartArtTreeNode node = iterator.next();
                result.addItem(node);
                collectNested(result, node.getChildren());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Casts the inherited model, so every accessor here requires the model to be a DataParameter.
     */
    private DataParameter getData() {
        return (DataParameter) getModel();
    }
}
