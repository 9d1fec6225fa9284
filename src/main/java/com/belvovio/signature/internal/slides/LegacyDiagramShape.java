/*
 * Wraps a LegacyDiagram as a flattener node under a parent group, exposing it as the node's shape
 * and copying table styles when the node is detached.
 */
package com.belvovio.signature.internal.slides;

class LegacyDiagramShape extends ShapeGroupFlattener {
    /* package */ LegacyDiagramShape(LegacyDiagram diagram, ShapeGroupFlattener parentGroup) {
        super(parentGroup);
        this.diagram = diagram;
        this.sketchGeometry = diagram.findSketchGeometry();
        // Registers this node as owner of the inherited shape-id holder.
        getShapeIdHolder().setOwner(this);
        this.sketchFlag = true;
    }

    /* package */ final LegacyDiagram getDiagram() {
        return (LegacyDiagram) this.diagram;
    }

    @Override
    Shape getShape() {
        return this.getDiagram();
    }

    @Override
    void onDetach() {
        SlideShapeCopier.copyTableStyles(this);
    }
}
