/*
 * Converts a group of HTML elements into a slide table. registerNode collects diagram nodes per
 * element and records elements in first-seen order. build then snaps every non-empty element box
 * to a 6-unit grid, turns the distinct edges into column widths and row heights, and adds the
 * table. Next it merges each element's spanned cells and applies padding, vertical alignment,
 * borders, fill and text to the cell at its top left. The item reports a length of 0 and cannot be
 * moved with insertAt.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.accessors.FormatAccessor;
import com.belvovio.signature.internal.accessors.IndexedAccessor;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.mapping.NodeMapping;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyledElement;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class TableLayoutItem extends LayoutItemBase
{
    /**
     * One dispatcher per element gathers that element's nodes and text. The list beside it keeps
     * registration order, and cells are filled in that order.
     */
    private final Dictionary<HtmlElement, ShapeEventDispatcher> dispatchers;
    private final List<HtmlElement> elements;

    public TableLayoutItem(SlideContext2 item, HtmlElement element)
    {
        super(item, element);
        this.dispatchers = new Dictionary<HtmlElement, ShapeEventDispatcher>();
        this.elements = new List<HtmlElement>();
    }

    /**
     * On the first call for an element, this creates a dispatcher from the mapping's style bounds
     * and records the element. Later calls for the same element only add the node.
     */
    final void registerNode(NodeMapping nodeMapping, DiagramNode node, ShapeTreeCollector regionTree)
    {
        ShapeEventDispatcher boxedDispatcher = null;
        HtmlElement element = (HtmlElement) nodeMapping.getElement();
        // The one-element array acts as an out parameter for tryGetValue. The result is negated,
        // so true means the element was not yet registered.
        ShapeEventDispatcher[] dispatcherResult = new ShapeEventDispatcher[] { boxedDispatcher };
        boolean tryGetValueResult = !this.dispatchers.tryGetValue(element, dispatcherResult);
        boxedDispatcher = dispatcherResult[0];
        if (tryGetValueResult)
        {
            boxedDispatcher = new ShapeEventDispatcher(nodeMapping.getStyle().getBounds(),
                    element, this.getItem());
            this.dispatchers.addItem(element, boxedDispatcher);
            this.elements.addItem(element);
        }
        boxedDispatcher.addNode(node);
    }

    /**
     * Rounds to the nearest multiple of 6, with ties going to the even multiple. For example 14 →
     * 2.33 → 12, 15 → 2.5 → 12 and 21 → 3.5 → 24. Edges a few units apart therefore share one grid
     * line.
     */
    private static float snapToGrid(float value)
    {
        final float gridSize = 6.0f;
        return (float) MathUtil.roundToEven(value / gridSize) * gridSize;
    }

    private void buildTable(ShapeCollection shapes)
    {
        // Sorted lists serve as sorted sets of snapped edge positions. Setting the same key twice
        // leaves a single entry, so repeated edges collapse into one line.
        SortedList<Float, Boolean> topLines = new SortedList<Float, Boolean>();
        SortedList<Float, Boolean> bottomLines = new SortedList<Float, Boolean>();
        SortedList<Float, Boolean> leftLines = new SortedList<Float, Boolean>();
        SortedList<Float, Boolean> rightLines = new SortedList<Float, Boolean>();
        Iterator<KeyValuePair<HtmlElement, ShapeEventDispatcher>> entryIterator =
                this.dispatchers.iterator();
        try
        {
            while (entryIterator.hasNext())
            {
                KeyValuePair<HtmlElement, ShapeEventDispatcher> entry = entryIterator.next();
                RectangleF2 rect = ShapeTreeCollector.getLayout(
                        this.getItem().getNodeMap().getMapping(entry.getKey())).getBounds();
                // Empty boxes add no grid lines here and are skipped again when cells are filled.
                if (rect.isEmpty())
                    continue;
                topLines.set_Item(snapToGrid(rect.getTop()), true);
                bottomLines.set_Item(snapToGrid(rect.getBottom()), true);
                leftLines.set_Item(snapToGrid(rect.getLeft()), true);
                rightLines.set_Item(snapToGrid(rect.getRight()), true);
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(entryIterator,
                    IDisposable.class))
                ((IDisposable) entryIterator).dispose();
        }
        // Without at least one top and one left line there is nothing to lay out, and no table is
        // added.
        if (topLines.size() < 1 || leftLines.size() < 1)
            return;
        // There is one column per distinct left edge and one row per distinct top edge. With lefts
        // {0, 120} and rights {120, 240}, the widths are 120−0 = 120 and, for the last column,
        // 240−120 = 120.
        double[] columnWidths = new double[leftLines.size()];
        double[] rowHeights = new double[topLines.size()];
        // Each size runs from a left/top edge to the next one; the last runs to the largest
        // right/bottom edge
        for (int i = 0; i < columnWidths.length; i++)
            columnWidths[i] = (i + 1 < columnWidths.length ? leftLines.getKeys().get_Item(i + 1)
                    : rightLines.getKeys().get_Item(rightLines.size() - 1)) - leftLines.
                    getKeys().get_Item(i);
        for (int i = 0; i < rowHeights.length; i++)
            rowHeights[i] = (i + 1 < rowHeights.length ? topLines.getKeys().get_Item(i + 1)
                    : bottomLines.getKeys().get_Item(bottomLines.size() - 1)) - topLines.getKeys()
                    .get_Item(i);
        // The table's origin is the smallest snapped left and top edge.
        Table table = (Table) shapes.addTable(leftLines.getKeys().get_Item(0),
                topLines.getKeys().get_Item(0), columnWidths, rowHeights);
        table.setStylePreset(3);

        Iterator<HtmlElement> elementIterator = this.elements.iterator();
        try
        {
            while (elementIterator.hasNext())
            {
                HtmlElement element = elementIterator.next();
                NodeMapping nodeMapping = this.getItem().getNodeMap().getMapping(element);
                RectangleF2 rect = ShapeTreeCollector.getLayout(nodeMapping).getBounds();
                if (rect.isEmpty())
                    continue;
                // The start column and row come from the box's positions among left and top edges.
                // The end column and row come from its positions among right and bottom edges.
                int left = leftLines.indexOfKey(snapToGrid(rect.getLeft()));
                int right = rightLines.indexOfKey(snapToGrid(rect.getRight()));
                int top = topLines.indexOfKey(snapToGrid(rect.getTop()));
                int bottom = bottomLines.indexOfKey(snapToGrid(rect.getBottom()));
                // Cells are merged only when the box spans more than one column or row. Format and
                // text always go to the top-left cell of the span.
                if (right - left > 0 || bottom - top > 0)
                    table.mergeCells(table.get_Item(left, top), table.get_Item(right, bottom), false);
                Cell cell = (Cell) table.get_Item(left, top);
                applyCellFormat(cell, ((StyledElement) nodeMapping.getElement()).getStyleContext());

                ShapeEventDispatcher dispatcher = this.dispatchers.get_Item(element);
                dispatcher.getTextContent().applyTo((TextFrame) cell.getTextFrame());
                cell.getTextFrame().getParagraphs().removeAt(0);
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(elementIterator, IDisposable.class))
                ((IDisposable) elementIterator).dispose();
        }
    }

    /**
     * Clears the margin data first, then sets each margin from the element's padding. The cell
     * width is the reference size for left and right, and the cell height for top and bottom.
     */
    private void applyCellFormat(Cell cell, ElementContext context)
    {
        ((TextFrameFormat) cell.getTextFrame().getTextFrameFormat()).setMarginsData(Vector4.ZERO
                .copy());
        cell.setMarginLeft(ShapeTreeCollector.toPoints(
                context.getPadding().getLeft().getLength(), (float) cell.getWidth(), 0.0f, 0.0f));
        cell.setMarginTop(ShapeTreeCollector.toPoints(
                context.getPadding().getTop().getLength(), (float) cell.getHeight(), 0.0f, 0.0f));
        cell.setMarginRight(ShapeTreeCollector.toPoints(
                context.getPadding().getRight().getLength(), (float) cell.getWidth(), 0.0f, 0.0f));
        cell.setMarginBottom(ShapeTreeCollector.toPoints(
                context.getPadding().getBottom().getLength(), (float) cell.getHeight(), 0.0f, 0.0f));

        // When vertical alignment is not set, the cell keeps its existing anchoring.
        if (context.getVerticalAlign().isSet())
        {
            switch (context.getVerticalAlign().getKeyword())
            {
                case 5:
                    cell.getTextFrame().getTextFrameFormat().setAnchoringType((byte) 1);
                    break;

                case 6:
                case 7:
                    cell.getTextFrame().getTextFrameFormat().setAnchoringType((byte) 2);
                    break;

                default:
                    cell.getTextFrame().getTextFrameFormat().setAnchoringType((byte) 0);
                    break;
            }
        }

        // Each side is set separately from the matching border accessor, so sides may differ.
        applyBorder((LineFormat) cell.getCellFormat().getBorderLeft(), context.getBorders().getLeft());
        applyBorder((LineFormat) cell.getCellFormat().getBorderTop(), context.getBorders().getTop());
        applyBorder((LineFormat) cell.getCellFormat().getBorderRight(), context.getBorders().getRight());
        applyBorder((LineFormat) cell.getCellFormat().getBorderBottom(), context.getBorders().getBottom());

        applyCellFill((FillFormat) cell.getCellFormat().getFillFormat(), context.getBackground());
    }

    /**
     * Capacity 0 or 1 sets fill type 0 and returns before any colour or width is set. Other known
     * capacities choose style and dash before a solid fill is applied. Unknown capacities keep the
     * current style and dash but still get colour and width.
     */
    private static void applyBorder(LineFormat lineFormat, IndexedAccessor borderAccessor)
    {
        switch (borderAccessor.getCapacity())
        {
            case 0:
            case 1:
                lineFormat.getFillFormat().setFillType((byte) 0);
                return;

            case 2:
                lineFormat.setStyle((byte) 0);
                lineFormat.setDashStyle((byte) 1);
                break;

            case 3:
                lineFormat.setStyle((byte) 0);
                lineFormat.setDashStyle((byte) 2);
                break;

            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                lineFormat.setStyle((byte) 0);
                lineFormat.setDashStyle((byte) 0);
                break;

            case 5:
                lineFormat.setStyle((byte) 1);
                lineFormat.setDashStyle((byte) 0);
                break;

            default:
                break;
        }
        lineFormat.getFillFormat().setFillType((byte) 1);
        ((ColorFormat) lineFormat.getFillFormat().getSolidFillColor()).setColorValue(borderAccessor.getBounds().copy());
        // An explicit length is converted to points. Otherwise keywords 0, 1 and 2 give widths 1,
        // 2 and 3, and any other keyword leaves the width as it was.
        if (borderAccessor.getFormat().isSet())
            lineFormat.setWidth(ShapeTreeCollector.toPoints(borderAccessor.getFormat().getLength(), 0.0f, 0.0f, 0.0f));
        else switch (borderAccessor.getFormat().getKeyword())
        {
            case 0:
                lineFormat.setWidth(1.0);
                break;
            case 1:
                lineFormat.setWidth(2.0);
                break;
            case 2:
                lineFormat.setWidth(3.0);
                break;
        }
    }

    /**
     * Uses a picture fill only when the fill is not none, its URL resolves to a media key and the
     * stream opens. The stream is disposed in the finally block whether or not the image is added.
     */
    private void applyCellFill(FillFormat format, FormatAccessor formatAccessor)
    {
        if (!formatAccessor.getFillFormat().isNone())
        {
            String mediaKey = this.getItem().getResources().resolve(this.getItem().getBasePath(),
                    formatAccessor.getFillFormat().getUrl());
            if (mediaKey != null)
            {
                Stream2 stream = this.getItem().getResources().open(mediaKey);
                try
                {
                    if (stream != null)
                    {
                        IPPImage image = ((ImageCollection) this.getItem().getImages()).addImage(stream);
                        format.setFillType((byte) 4);
                        format.getPictureFillFormat().setPictureFillMode(0);
                        format.getPictureFillFormat().getPicture()
                                .setImage(image);
                        PointD3 geomSize = new PointD3(
                                ShapeTreeCollector.toPoints(formatAccessor.getGeometry().getWidth(), 0.0f, 0.0f, 0.0f),
                                ShapeTreeCollector.toPoints(formatAccessor.getGeometry().getHeight(), 0.0f, 0.0f, 0.0f));
                        ((PictureFillFormat) format.getPictureFillFormat()).getTransform().setSize(geomSize
                                .copy());
                        // The scale is the content offset in points divided by the image size. For
                        // example, an offset of 50 on an image 200 wide gives 0.25.
                        PointF4 geomOffset = new PointF4(
                                ShapeTreeCollector.toPoints(formatAccessor.getContent().getX().getOffset(), 0.0f, 0.0f, 0.0f) / image.getWidth(),
                                ShapeTreeCollector.toPoints(formatAccessor.getContent().getY().getOffset(), 0.0f, 0.0f, 0.0f) / image.getHeight());
                        ((PictureFillFormat) format.getPictureFillFormat()).getTransform().setScale(geomOffset
                                .duplicate());
                    }
                } finally
                {
                    if (stream != null)
                        stream.dispose();
                }
            }
        }
        // This runs after any picture fill, so a non-empty colour range switches the fill to solid
        // and replaces the picture.
        if (!formatAccessor.getRange().isEmpty())
        {
            format.setFillType((byte) 1);
            ((ColorFormat) format.getSolidFillColor()).setColorValue(formatAccessor.getRange()
                    .copy());
        }
    }

    @Override
    public void build()
    {
        // Builds the table into the shapes of the item this layout belongs to.
        this.buildTable((ShapeCollection) this.getItem().getShapes());
    }

    @Override
    public float getLength()
    {
        // Always reports a length of 0.
        return 0.0f;
    }

    /**
     * Always throws, so this item cannot be repositioned.
     */
    @Override
    public void insertAt(PointF2 insertPosition)
    { throw new NotImplementedException(); }
}
