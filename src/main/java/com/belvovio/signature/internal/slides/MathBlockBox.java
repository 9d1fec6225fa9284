/*
 * Lays out a row of math elements from left to right. The constructor lays out each member of the
 * block as a child, and layoutChildren places the children in sequence, adding font-scaled gaps
 * around text portions, before delimiters other than '(' and after fractions. Text spacing is
 * skipped when the state's order is 2. The two spacing helpers return their gap by adding to a
 * one-element float array that acts as an out parameter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CssCharacters;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

final class MathBlockBox extends DrawingHandlerBase
{
	public final LayoutState layoutState = new LayoutState();

	MathBlockBox(MathBlock mathBlock, FormatProvider formatData, LayoutState layoutState)
	{
		super(mathBlock, formatData);
		layoutState.copyTo(this.layoutState);
		int index = 0;
		Iterator iterator = mathBlock.iterator();
		try
		{
			while (iterator.hasNext())
			{
				IMathElement member = (IMathElement)iterator.next();
				LayoutState currentState = layoutState.copy();
				// Every member after the first gets order 1 when its copied order is 0, so only
				// the first keeps order 0; other order values pass through unchanged.
				if (index > 0)
				{
					if (currentState.order == 0)
					{
						currentState.order = 1;
					}
				}

				layoutElement(member, currentState.copy());
				index++;
			}
		}
		finally
		{
			if (iterator instanceof IDisposable)
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	@Override
	protected ValueHolder measure(RenderState drawingContext)
	{
		return layoutChildren(children, layoutState.copy());
	}

	public static ValueHolder layoutChildren(IGenericList<DrawingHandlerBase> children, LayoutState layoutState)
	{
		// An empty list yields a new ValueHolder, and a single child returns its own layout box;
		// in both cases no offsets are set.
		if (children.size() == 0)
		{
			return new ValueHolder();
		}

		if (children.size() == 1)
		{
			return children.get_Item(0).getLayoutBox();
		}

		// Every child's position is combined through FloatRectangle.minimum, and the result
		// becomes the block's position.
		FloatRectangle childrenBounds = new FloatRectangle();
		for (int i = 0; i < children.size(); i++)
		{
			DrawingHandlerBase child = children.get_Item(i);
			FloatRectangle.minimum(childrenBounds.copy(), child.getLayoutBox().position.copy()).copyTo(childrenBounds);
		}

		ValueHolder blockLayoutBox = new ValueHolder();
		childrenBounds.copyTo(blockLayoutBox.position);

		float drawingOffset = 0;
		for (int i = 0; i < children.size(); i++)
		{
			DrawingHandlerBase child = children.get_Item(i);
			ValueHolder currentLayoutBox = child.getLayoutBox().copy();

			// Leading space applies only to a text portion that is not first. If space was added
			// after a ScriptLayoutBox, a further 7 * weight / 96 is added; weight 12 gives 0.875.
			if (layoutState.order != 2 && child instanceof MathPortion && i > 0)
			{
				float[] tempRefParam = new float[] { drawingOffset };
				boolean added = addLeadingSpace((MathPortion)child, children.get_Item(i - 1), tempRefParam);
			drawingOffset = tempRefParam[0];
				if (added && children.get_Item(i-1) instanceof ScriptLayoutBox)
				{
					drawingOffset += 7 * layoutState.weight / 96f;
				}
			}

			// The vertical offset is the block top minus the child's own top, so a child whose top
			// equals the block top gets 0.
			child.setOffset(drawingOffset, childrenBounds.top - currentLayoutBox.position.top);
			drawingOffset = drawingOffset + currentLayoutBox.scale;
			// The width is set before any trailing gap is added, so it ends at this child's right
			// edge.
			blockLayoutBox.scale = drawingOffset;

			// Trailing spacing needs a next child; the first child passes null as previous.
			if (layoutState.order != 2 && child instanceof MathPortion && i + 1 < children.size())
			{
				if (i > 0)
				{
					float[] tempRefParam2 = new float[] { drawingOffset };
					addSpacingBetween((MathPortion)child, children.get_Item(i - 1), children.get_Item(i + 1), tempRefParam2);
				drawingOffset = tempRefParam2[0];
				}
				else
				{
					float[] tempRefParam3 = new float[] { drawingOffset };
					addSpacingBetween((MathPortion)child, null, children.get_Item(i + 1), tempRefParam3);
				drawingOffset = tempRefParam3[0];
				}
			}

			if (i + 1 < children.size())
			{
				// Relies on a DelimiterLayout's element being a MathDelimiter.
				if (children.get_Item(i + 1) instanceof DelimiterLayout && ((MathDelimiter)children.get_Item(i + 1).element).getBeginningCharacter() != '(')
				{
					drawingOffset += ChartMetrics.scaleValue(layoutState.weight);
				}

				if (child instanceof FractionRenderer)
				{
					drawingOffset += ChartMetrics.scaleValue(layoutState.weight) * 0.8f;
				}
			}
		}

		return blockLayoutBox;
	}

	/**
	 * Returns true and widens offset when the text starts with an identifier-start character and
	 * the previous element is not a portion reading "=". After a fraction the gap is 0.3 of the
	 * font-scaled unit; otherwise it is one unit, or 1.3 units for '=' after a delimiter. Empty
	 * text returns false.
	 */
	private static boolean addLeadingSpace(MathPortion mathPortion, DrawingHandlerBase previous, float[] offset)
	{
		String content = mathPortion.text;

		if (!(content.length() >= 1))
		{
			return false;
		}

		if (CssCharacters.isIdentifierStart(content.charAt(0)) && (!(previous instanceof MathPortion) || !"=".equals(((MathPortion)previous).text)))
		{
			if (previous instanceof FractionRenderer)
			{
				offset[0] += ChartMetrics.scaleValue(mathPortion.fontSize) * 0.3f;
				return true;
			}

			if (content.charAt(0) == '=' && previous instanceof DelimiterLayout)
			{
				offset[0] += ChartMetrics.scaleValue(mathPortion.fontSize) * 1.3f;
			}
			else
			{
				offset[0] += ChartMetrics.scaleValue(mathPortion.fontSize);
			}

			return true;
		}

		return false;
	}

	/**
	 * Adds a gap after a portion that ends in an identifier-start character or a comma, unless the
	 * next element is a portion starting with whitespace. A null previous always takes the
	 * one-unit gap.
	 */
	private static void addSpacingBetween(MathPortion mathPortion, DrawingHandlerBase previous, DrawingHandlerBase next, float[] offset)
	{
		String content = mathPortion.text;
		if (!(content.length() >= 1))
		{
			return;
		}

		char last = content.charAt(content.length() - 1);
		if (CssCharacters.isIdentifierStart(last) || last == ',')
		{
			if (next instanceof MathPortion)
			{
				MathPortion nextPortion = (MathPortion)next;
				if (!StringHelper.isNullOrEmpty(nextPortion.text) && CharHelper.isWhiteSpace(nextPortion.text.charAt(0)))
				{
					return;
				}
			}

			if (content.charAt(0) == '=' && previous != null && previous instanceof DelimiterLayout)
			{
				offset[0] += ChartMetrics.scaleValue(mathPortion.fontSize) * 1.3f;
			}
			else
			{
				offset[0] += ChartMetrics.scaleValue(mathPortion.fontSize);
			}
		}
	}
}
