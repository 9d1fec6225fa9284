/*
 * A block of text lines. addText asks the builder's NodesFactory to split a string into
 * TextElements and adds each one, moving it down by its own height. Height counts the spacing
 * between lines, and rendering may repaint the lines with the background color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Margin2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.TextElement;

public class TextBlock extends AnnotationData
{
	protected float spacing;

	public TextBlock(float width, Margin2 margin, float spacing, TableBuilder builder)
	{
		super(width, margin.copy(), builder);
		this.spacing = spacing;
	}

	public void addText(String text)
	{
            // All children are expected to be TextElements, since setColor and getNodes cast each
            // one.
            TextElement[] lineElements = builder.getNodesFactory().createText(text, this);
            for(TextElement line : lineElements) {
                addElement(line);
            }	
	}

	@Override
	public float getHeight()
	{
		// Spacing counts only between lines. For 3 lines with spacing 2 this is the base height
		// plus 4, and an empty block has height 0.
		return getCount() > 0 ? super.getHeight() + (getCount() - 1) * this.spacing : 0;
	}

	@Override
	public Element2 addElement(Element2 element)
	{
		Element2 added = super.addElement(element);
		added.moveDown(added.getSize().getHeight());
		return added;
	}

	@Override
	public AnnotationData copy()
	{
		// The copy keeps width, spacing, builder and the same background object.
		TextBlock block = new TextBlock(width, getMargin().copy(), spacing, builder);
		block.setNodes(copyRoot().getNodes());
		block.setBackground(getBackground());
		return block;
	}

	@Override
	protected float getOffset(Element2 element)
	{
		// Each element advances by its height plus the spacing.
		return element.getSize().getHeight() + spacing;
	}

	public void setColor(DrColor value)
	{
		for (Element2 element : this)
		{
			((TextElement)element).setColor(value);
		}
	}

	@Override
	public ApsNode[] getNodes()
	{
		//apply background by rewriting text color
		if (getBackground() != null && DrColor.op_Inequality(getBackground().color, DrColor.EMPTY))
		{
			// The color change stays on the elements after this call returns.
			for (Element2 element : this)
			{
				((TextElement)element).setColor(getBackground().color);
			}
		}

		return super.getNodes();
	}

}
