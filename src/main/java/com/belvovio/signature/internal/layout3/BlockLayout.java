/*
 * Turns a block source into layout elements. createLayout builds an element carrying the source's
 * properties. fillLayout pushes the source's style onto the layout engine and attaches either a
 * group element or a copied layout to the current node. Both steps act only when the source
 * reports itself as a block, but fillLayout always drains the run enumerator.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.fo2.FoBlock;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockArea;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.ParagraphLayouter;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.c.a.s.internal.resources2.GroupElement;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BlockLayout extends ElementLayoutBase 
{

	public BlockLayout(FoBlock block)
	{
		super(block);
	}

	@Override
	public Element2 createLayout(LayoutState2 state)
	{
		Element2 content = new Element2();

		if (this.source.isBlock())
		{
			PropertyWriter.writeProperties(content, this.source.getContent());
		}
		return content;
	}

	@Override
	public void fillLayout(Enumerator<LayoutPosition> runs, LayoutState2 state)
	{
		if (this.source.isBlock())
		{
			this.applyStyle();
			// Plain block areas get a fresh group carrying the source properties; paragraph
			// layouters and any other node get the element returned by copyLayout.
			if (TypeHelper.isInstance(this.currentNode, BlockArea.class) &&
				!TypeHelper.isInstance(this.currentNode, ParagraphLayouter.class))
			{
				GroupElement group = new GroupElement();
				PropertyWriter.writeProperties(group, this.source.getContent());
				this.currentNode.addChild(group);
			}
			else
			{
				Element2 builder = this.copyLayout();
				this.currentNode.addChild(builder);
			}
		}
		// Positions are consumed without being used, so the caller's enumerator is left exhausted
		// whether or not the source is a block.
		while (runs.hasNext())
		{
			runs.next();
		}
	}

	@Override
	public void applyStyle()
	{
		this.getLayoutEngine().pushStyle(this.source.getContent());
	}
}
