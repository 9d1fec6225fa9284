/*
 * Holds one broken line of items and places them horizontally: the constructor trims glue from
 * both ends and totals fixed and glue sizes, align then sets each item's offset for left, centre,
 * right or justified layout, and toNode draws the items shifted by the line's left and top
 * offsets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.values.ArraySegment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

public class TextLine implements LayoutLine
{
	private final Vector3 metrics = new Vector3();

	private boolean wrapped;
	private double width;
	private double flexTotal;
	private ArraySegment<SingleEraCalendar> sourceItems;
	private ArraySegment<SingleEraCalendar> items;
	private double fixedTotal;
	private double leftOffset;
	private double topOffset;

	public TextLine(double itemWidth, ArraySegment<SingleEraCalendar> matches1)
	{
		this.sourceItems = matches1;
		this.width = itemWidth;

		trimEdges();
		computeMetrics();
	}

	public void align(int alignment)
	{
		double total = flexTotal + fixedTotal;
		switch (alignment)
		{
			case 0:
				placeItems(0);
				break;
			case 1:
				// Example: width 100 with items totalling 80 starts at 10 when centred and at 20
				// when right-aligned.
				placeItems((width - total) / 2);
				break;
			case 2:
				placeItems(width - total);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				justifyItems();
				break;
			default:
				throw new ArgumentOutOfRangeException2("alignment");
		}
	}

	public ApsNode toNode()
	{
		Canvas res = new Canvas();

		for (int i = 0; i < items.getCount(); i++)
		{
			SingleEraCalendar node2 = items.get(i);
			res.addChild((ApsNode) node2.toNode());
		}

		res.setTransform(new Matrix2());
		// Item offsets are relative to the line; the translation moves the whole line into place.
		res.getTransform().translate((float) getLeftOffset(), (float) getTopOffset());

		return res;
	}

	private void computeMetrics()
	{
		flexTotal = 0;
		fixedTotal = 0;

		metrics.setZero();

		for (int i = 0; i < items.getCount(); i++)
		{
			SingleEraCalendar item = items.get(i);

			// X of the metrics holds the summed advances of the trimmed items.
			metrics.setX(metrics.getX() + item.getAdvance());

			// kind 0 is fixed content, kind 1 is stretchable glue
			switch (item.getKind())
			{
				case 0:
					fixedTotal += item.getSize();
					break;
				case 1:
					flexTotal += item.getSize();
					break;
				default:
					throw new ArgumentOutOfRangeException2();
			}
		}
	}

	private void justifyItems()
	{
		// Glue is scaled so that fixed plus glue fills the width: width 100, fixed 70 and glue 10
		// give a ratio of 3. With no glue items, flexTotal is 0 and the ratio is not finite, but
		// nothing is multiplied by it.
		double ratio = (width - fixedTotal) / flexTotal;
		double position = 0;

		for (int i = 0; i < items.getCount(); i++)
		{
			SingleEraCalendar item = items.get(i);

			if (item.getKind() == 1)
				item.setSize(item.getSize() * ratio);
			else
				item.setSize(item.getSize());

			item.setOffset(position);

			position += item.getSpan();
		}
	}

	private void placeItems(double offset)
	{
		for (int i = 0; i < items.getCount(); i++)
		{
			SingleEraCalendar item = items.get(i);

			item.setOffset(offset);
			item.setSize(item.getSize());

			// Each item starts where the previous one's span ends.
			offset += item.getSpan();
		}
	}

	private void trimEdges()
	{
		items = sourceItems.copy();

		// Leading and trailing items of any kind other than 0 are dropped; a line of only glue
		// ends up empty and adds nothing to the totals.
		while (getItems().isNotEmpty() && items.getFirst().getKind() != 0)
			items.skip(1);
		while (getItems().isNotEmpty() && items.getLast().getKind() != 0)
			items.trimEnd(1);
	}

	public LineMetrics getMetrics()
	{
		return metrics;
	}

	public boolean isWrapped()
	{
		return wrapped;
	}

	public void setWrapped(boolean val)
	{
		wrapped = val;
	}

	public double getTopOffset()
	{
		return topOffset;
	}

	public void setTopOffset(double value)
	{
		topOffset = value;
	}

	public double getLeftOffset()
	{
		return leftOffset;
	}

	public void setLeftOffset(double value)
	{
		leftOffset = value;
	}

	public ArraySegment<SingleEraCalendar> getItems()
	{
		return items;
	}

	public ArraySegment<SingleEraCalendar> getSourceItems()
	{
		return sourceItems;
	}
}
