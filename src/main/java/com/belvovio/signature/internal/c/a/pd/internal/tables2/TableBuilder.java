/*
 * Builds paragraphs and tables for a root ElementGroup. Each new element is made by the
 * NodesFactory, moved to a point derived from the root's position and margin, and pushed onto a
 * PendingQueue. collectItems drains that queue, wrapping each group in a TextElementEnumerator
 * sized to the root node. flush also queues the factory's root group. The constructor binds the
 * parent sink to this builder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables2;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.ShapeAppearance;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Margin2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.TextLayouter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.awt.geom.Dimension2D;

public class TableBuilder
{
	/**
	 * The queue receives this builder during field initialisation, before the constructor body
	 * runs.
	 */
	private final PendingQueue pending = new PendingQueue(this);
	private NodesFactory nodesFactory;
	private final ElementSink parent;
	private final TextLayouter style;
	private final ElementGroup rootNode;	
	private ShapeAppearance painter;
	
	public TableBuilder(TextStyle textStyle, DrColor color, ElementSink parent, TextLayouter style, SizeF2 size, Margin2 margin)
	{
		this.parent = parent;
		// The parent sink is told its owner while this builder is still being constructed.
		this.parent.setOwner(this);
		this.style = style;
		this.rootNode = new ElementGroup(size.duplicate(), margin.copy(), this);
		
		this.nodesFactory = new NodesFactory(textStyle, color, this);
		
		painter = new ShapeAppearance(this);
	}
	
	public TableBuilder(TextStyle textStyle, DrColor color, ElementSink parent, TextLayouter style, Dimension2D size, Margin2 margin)
	{
		// Converts the AWT size and delegates, so both constructors set up the same state.
		this(textStyle, color, parent, style, SizeF2.fromDimension2D(size), margin);
	}
	
	public void setNodesFactory(NodesFactory factory)
	{
		this.nodesFactory = factory;
	}
	
	/**
	 * Throws once the factory has been cleared through setNodesFactory(null). setColor and
	 * setBackground use the field directly and do not go through this check.
	 */
	public NodesFactory getNodesFactory()
	{
		if (nodesFactory == null)
			throw new ArgumentException2("NodesFactory", "Set NodesFactory");
		return nodesFactory;
	}

	public ElementSink getParent()
	{
		return this.parent;
	}

	public TextLayouter getStyle()
	{
		return this.style;
	}

	public PendingQueue getPending()
	{
		return this.pending;
	}
	
	public ShapeAppearance getPainter() {
		return painter;
	}

	public ElementGroup copyRoot()
	{
		// Callers get a deep clone, so changes to the result do not reach the root node.
		return (ElementGroup)this.rootNode.deepClone();
	}
        
        public TextElementEnumerator[]     collectItems() {
            GenericList<TextElementEnumerator> traversers = new GenericList<TextElementEnumerator>();
            ElementGroup eg;
            // The loop stops when poll returns null, leaving the queue empty, so a second call
            // returns nothing until more elements are queued.
            while((eg = pending.poll()) != null) {
                // Every enumerator uses the root node's width and height, whatever the size of the
                // group it wraps.
                TextElementEnumerator enumerator = new TextElementEnumerator(rootNode.getSize().getWidth(), rootNode.getSize().getHeight());
                enumerator.setNodes(eg.getNodes());
                traversers.addItem(enumerator);
            }
            return (TextElementEnumerator[]) traversers.toArray();
        }

	public Paragraph createTextNode(Margin2 margin)
	{
		// The paragraph is parented to the root node, positioned, and queued before it is returned
		// to the caller.
		Paragraph p = getNodesFactory().createParagraph(margin.copy(), rootNode);
		applyPosition(p, rootNode);
		
		this.pending.add(p);
		return p;
	}

	public Table2 createEmptyTable(int columnCount, Margin2 margin)
	{
		Table2 t = getNodesFactory().createTable(columnCount, margin.copy(), rootNode);
		applyPosition(t, rootNode);
		
		this.pending.add(t);		
		return t;
	}
	
	public Table2 createTable(String[][] data, Margin2 margin, Margin2 cellMargin)
	{
		// Empty outer data is rejected. The column count comes from the first row only.
		if (ArrayHelper.getDimensions(data, 1, true)
						.getLength() == 0)
		{
			throw new ArgumentException("Data cannot be empty");
		}
		int colsCount = ArrayHelper.wrap((Object) data[0])
						.getLength();

		if (colsCount == 0)
		{
			throw new ArgumentException("Column count cannot be zero");
		}
			
		Table2 t = getNodesFactory().createTable(colsCount, margin.copy(), rootNode);
		applyPosition(t, rootNode);
		
		// Cells per row follow each row's own length. For example {{"a","b"},{"c"}} builds a
		// 2-column table whose second row has one cell.
		for (int i = 0; i < ArrayHelper.getDimensions(data, 1, true)
					   .getLength(); i++)
		{
			TableRow tr = t.addRow();
			for (int j = 0; j < ArrayHelper.wrap((Object) data[i])
							.getLength(); j++)
			{
				// Each cell receives its string through a chained addText call, using its own copy
				// of cellMargin.
				tr.addCell()
								.addText(0, cellMargin.copy())
								.addText(data[i][j]);
			}
		}
		
		this.pending.add(t);
		return t;
	}
	
	/**
	 * Queues the factory's root group so the next collectItems includes it.
	 */
	public void flush()
	{
		//force add group to pending queue
		pending.add(getNodesFactory().getRootGroup());
	}
	
	/// <summary>
	/// Sets text color
	/// </summary>
	public void setColor(DrColor value)
	{
		nodesFactory.setColor(value);
	}
			
	/**
	 * Sets text style
	 */
	public void setBackground(TextStyle value)
	{
		nodesFactory.setBackground(value);
	}

	protected void applyPosition(Element2 element, ElementGroup parent)
	{
		// Every element created here is moved to the same point, taken from the root node's
		// position and margin, without regard to elements created before it.
		element.moveTo(new FloatPoint(this.rootNode.getPosition().getX() + this.rootNode.getMargin().top, this.rootNode.getPosition().getY() + this.rootNode.getMargin().left).copy());
	}
}
