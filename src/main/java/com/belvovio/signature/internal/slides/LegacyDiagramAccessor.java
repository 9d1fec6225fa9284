/*
 * Loads the inherited diagram on the first getDiagram call only and returns it cast to
 * LegacyDiagram.
 */
package com.belvovio.signature.internal.slides;

class LegacyDiagramAccessor extends GroupShapeNode {
    LegacyDiagramAccessor(ShapeContext3 parent) {
        super(parent);
    }

    final LegacyDiagram getDiagram() {
        if(this.diagram == null) {
            loadDiagram();
        }

        return (LegacyDiagram) this.diagram;
    }
}
