/*
 * Builds the layout elements used by a TableBuilder. Most panels and spans take their width from
 * the given parent's bounds, and every one gets the builder so it can reach its factories. The
 * font and color are kept as mutable state: createSpans passes them to the builder's metrics, and
 * the setters change what later calls use.
 */
package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.core.shared.lib.internal.breaks.LineBreak;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.ElementGroup;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.ImageElement;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.Margin2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextBlock;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextPortion;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.SizeF2;

/// <summary>
// Used to build elements with the given settings.
// This is used by TableBuilder to create container elements.
/// </summary>
public class NodeFactory {

    /**
     * Font passed to the metrics' wrap; replaced by setNodeFactoryOf.
     */
    protected TextFont nodeFactory;
    /**
     * Color passed to the metrics' wrap; replaced by setStyleFactoryOf.
     */
    protected Color2 styleFactory;
    protected TableBuilder builder;

    public NodeFactory(TextFont nodeFactory, Color2 styleFactory, TableBuilder builder) {
        this.nodeFactory = nodeFactory;
        this.styleFactory = styleFactory;
        this.builder = builder;
    }

    public TextPortion[] createSpans(String content, Panel container) {
        // Splits content into spans that fit the container's current width, using the font and
        // color held here when the call is made.
        TextPortion[] spans = builder.getMetrics().wrap( content, container.getBounds().getWidth(), styleFactory , nodeFactory);
        return spans;
    }

    public SpacedPanel createSpacedPanel( Margin2 margin, float spacing, Panel parent) {
        return new SpacedPanel(parent.getBounds().getWidth(), margin, spacing, builder);
    }

    public static ImageElement createImage(RasterImage2 image, Margin2 margin, Panel parent) {
        return new ImageElement( image, margin );
    }

    public ColumnPanel createColumn(int cellCount, Margin2 margin, Panel parent ) {
        return new ColumnPanel( parent.getBounds().getWidth(), margin, cellCount, builder);
    }

    public RowCell createRow(int index, Panel parent) {
        // The index is the ColumnPanel's columnIndex, which addTable sets to the column count.
        return new RowCell(parent.getBounds().getWidth(), Margin2.empty(), index, builder);
    }

    public CellPart createCell(RowCell parent ) {
        // Each part gets an equal share of the row width, as a float division: a 300-wide row with
        // index 3 gives 100. An index of 0 gives an infinite or NaN width.
        return new CellPart(parent.getBounds().getWidth() / parent.getIndex(), Margin2.empty(), builder );
    }

    public ElementGroup createLine(SizeF2 current, Margin2 margin) {
        return new ElementGroup(current, margin, builder);
    }

    public TextBlock createSpan(Margin2 margin, Panel parent ) {
        return new TextBlock(parent.getBounds().getWidth(), margin, builder);
    }

    public static ImageElement createImage(RasterImage2 image, Margin2 margin) {
        return new ImageElement( image, margin );
    }

    /**
     * finishLine queues this; LinePlacer.tryPlace never places a LineBreak, so the current line
     * ends there.
     */
    public static LineBreak createLineBreak() {
        return new LineBreak();
    }

    public void setStyleFactoryOf(Color2 item) {
        styleFactory = item;
    }

    public void setNodeFactoryOf(TextFont item) {
        nodeFactory = item;
    }
}
