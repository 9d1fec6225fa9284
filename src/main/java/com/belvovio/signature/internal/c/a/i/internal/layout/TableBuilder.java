package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.core.shared.lib.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.lib.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.ported.lib.internal.borders.BorderBuilder;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.core.shared.lib.internal.elements.Element2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.ElementGroup;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.Margin2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextBlock;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextLayouter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.core.shared.lib.system.collections.Generic.List;

/**
 * Procedurally built table.
 */
public class TableBuilder {

    private final ItemQueue queue;
    private final LinePlacer placer;
    private final TextLayouter metrics;
    private NodeFactory nodes;
    private final BorderBuilder styles;
    private final ElementGroup currentLine;

    /**
     * Factory used to create the nodes of the TableBuilder
     */
    public NodeFactory getNodes() {
        if (nodes == null) throw new ArgumentNullException("NodesFactory", "Set NodesFactory");
        return nodes;
    }

    public void setNodes(NodeFactory value) {
        nodes = value;
    }

    /**
     * Helper used to place items on lines
     */
    public LinePlacer getPlacer() {
        return placer;
    }

    /**
     * Helper used to measure and split elements.
     */
    public TextLayouter getMetrics() {
        return metrics;
    }

    public BorderBuilder getStyles() {
        return styles;
    }

    /**
     * Queue of items produced by the TableBuilder
     */
    public ItemQueue getQueue() {
        return queue;
    }




    TableBuilder(TextFont nodeFactory, Color2 styleFactory, LinePlacer placer, TextLayouter metrics, SizeF2 allowedSize, Margin2 margin) {
        // components:
        queue = new ItemQueue(this);
        this.placer = placer;
        this.placer.setContext( this );
        this.metrics = metrics;
        this.currentLine = new ElementGroup( allowedSize.copy(), margin.copy(), this );

        nodes = new NodeFactory( nodeFactory, styleFactory, this);
        styles = new BorderBuilder(this);
    }



    /// Builds the document and returns all pages.
    public Page2[] buildRows() {

        List<Page2> pages = new List<Page2>();
        ElementGroup line;

        // Build each page:
        while ((line = queue.nextLine()) != null) {
            Page2 page = new Page2(currentLine.getSize().getWidth(), currentLine.getSize().getHeight() );
            page.setSize( line.getOperations() );
            pages.addItem( page );
        }

        return (Page2[])pages.toArray(new Page2[0]);
    }

    /**
     * Adds a line to the queue
     */
    public TextBlock addLine(Margin2 margin) {

        TextBlock span = getNodes().createSpan(margin, currentLine);

        // Position span:
        positionItem( span, currentLine);

        // Enqueue span:
        queue.enqueue(span);
        return span;

    }

    /// <summary>
    /// Adds a row (succession of cells on the same line) to the queue
    /// </summary>
    public ColumnPanel addColumn(int cellCount, Margin2 margin) {

        // Create row:
        ColumnPanel row = getNodes().createColumn(cellCount, margin, currentLine);

        // Position:
        positionItem( row, currentLine);

        // Queue it
        queue.enqueue(row);
        return row;

    }

    /// Adds a full table
    public ColumnPanel addTable(String[][] content, Margin2 rowMargin, Margin2 cellMargin) {

        if (content.length == 0) throw new ArgumentOutOfRangeException("Data cannot be empty");
        int nC = content[0].length;
        if (nC == 0) throw new ArgumentOutOfRangeException("Column count cannot be zero");

        // Create all template:
        ColumnPanel rowAll = getNodes().createColumn(nC, rowMargin, currentLine);
        positionItem( rowAll, currentLine);

        // Add each line...
        for (String[] line: content) {
            RowCell rowCell = rowAll.getCell();
            for (String cell: line) {
                CellPart cellContent = rowCell.getTextPart();
                SpacedPanel part = cellContent.addSpacedPanel(0,cellMargin);
                part.addText(cell);
            }
        }

        queue.enqueue(rowAll);
        return rowAll;
    }

    /// <summary>
    /// Returns a copy of the current line's properties.
    /// This is used by the ItemQueue to prepare a line before filling it.
    /// </summary>
    public ElementGroup cloneCurrentLine() {
        return (ElementGroup)( currentLine.deepClone() );
    }

    /**
     * Positions an item in parent.
     */
    protected void positionItem(Element2 item, ElementGroup line) {
        // Position span:
        item.setPosition( new FloatPoint(
               currentLine.getPosition().getX() + currentLine.getMargin().getTop()
             , currentLine.getPosition().getY() + currentLine.getMargin().getLeft()) );
    }

    public void finishLine() {
        queue.enqueue(NodeFactory.createLineBreak());
    }

    /**
     * Changes the style factory of the underlying NodeFactory
     */
    public void setStyleFactory(Color2 item) {
        nodes.setStyleFactoryOf(item);
    }

    /**
     * Changes the node factory of the underlying NodeFactory
     */
    public void setNodeFactory(TextFont item) {
        nodes.setNodeFactoryOf(item);
    }
}
