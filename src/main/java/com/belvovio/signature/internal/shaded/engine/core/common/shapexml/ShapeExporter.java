package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

import com.belvovio.signature.internal.shaded.engine.core.common.drawing.Color2;
import com.belvovio.signature.internal.shaded.engine.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.annotation.export.ExportContext;
import com.belvovio.signature.internal.annotation.export.ShapeAttributeReader;
import com.belvovio.signature.internal.shaded.engine.core.platform.io.Stream;

/**
 * Serializes and deserializes shape from/to stream
 */
public class ShapeExporter {

    /**
     * Write path tree into a stream
     * @param stream Target stream
     * @param node Root node
     */
    public void write(Stream stream, PathElement node) {
        this.write(stream, node, false);
    }

    /**
     * Write path tree into a stream
     * @param stream Target stream
     * @param node Root node
     * @param compact Compact output flag
     */
    public void write(Stream stream, PathElement node, boolean compact) {
        this.write(stream, node, compact, null);
    }

    public final void write(Stream stream, PathElement node, boolean compact, Color2 lineColor) {
        if (stream == null)
            throw new ArgumentNullException2("stream");

        if (node == null)
            throw new ArgumentNullException2("node");

        ExportContext context = new ExportContext(stream);
        context.setCompact(compact);

        // Giving a line color also marks the output closed; without one, closed keeps its default.
        if (lineColor != null) {
            context.setClosed(true);
            context.setLineColor(lineColor);
        }

        // The whole tree is written from the root inside a fresh scope.
        context.openScope().writeNode(node);
    }

    /**
     * Reads path data from stream into the object model
     * @param stream Source stream
     * @return Whole tree
     */
    public PathElement read(Stream stream) {
        if (stream == null)
            throw new ArgumentNullException2("stream");

        ShapeAttributeReader reader = new ShapeAttributeReader();
        ReaderAdapter adapter = new ReaderAdapter(reader);

        ShapeParser parser = new ShapeParser();
        parser.setCompositor(adapter);
        // parse reads the stream twice, first for resources, then for shapes.
        parser.parse(stream);

        // This is null unless a closing "Aps" was reached.
        return adapter.getResult();
    }
} // ShapeExporter
