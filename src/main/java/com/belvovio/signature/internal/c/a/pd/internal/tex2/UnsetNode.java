/*
 * A box node, built with 13 as its super argument, that carries stretch and shrink glue and a
 * column span. toRow and toColumn turn it into a horizontal or vertical box with the same
 * children, size and glue order. write adds the span and any nonzero stretch or shrink to the base
 * output, and copy duplicates the glue values and the child nodes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class UnsetNode extends BoxNode {
    GlueValue stretch;
    GlueValue shrink;
    int columnSpan;

    UnsetNode() {
        super(13);
    }

    HBox toRow() {
        HBox result = new HBox();
        result.setChildren(ensureChildren());
        result.height = height;
        result.width = width;
        result.depth = depth;
        // Dereferences stretch, so it must be set before toRow or toColumn is called.
        result.glueOrder = stretch.order;
        return result;
    }

    VerticalBox toColumn() {
        VerticalBox result = new VerticalBox();
        result.setChildren(ensureChildren());
        result.height = height;
        result.width = width;
        result.depth = depth;
        result.glueOrder = stretch.order;
        return result;
    }

    @Override
    void write(ContentWriter writer) {
        writer.writeKeyword("unset");
        super.write(writer);

        // A span of 0 prints nothing extra.
        if (columnSpan != 0) {
            writer.append(" (").append(columnSpan).append(" columns)");
        }

        // Null glue and glue with zero width are both left out of the output.
        if (stretch != null && stretch.width != 0) {
            writer.append(", stretch ");
            stretch.print(writer);
        }

        if (shrink != null && shrink.width != 0) {
            writer.append(", shrink ");
            shrink.print(writer);
        }
    }

    @Override
    MathNode copy() {
        UnsetNode result = new UnsetNode();
        result.height = height;
        result.width = width;
        result.depth = depth;
        // Builds new GlueValue objects from the originals, so the copy's glue is not the same
        // object as this node's.
        result.stretch = new GlueValue(stretch);
        result.shrink = new GlueValue(shrink);
        result.columnSpan = columnSpan;
        result.ensureChildren().addRange(copyAll(ensureChildren()));
        return result;
    }
}
