package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;

/*
   Provides methods for filter elements of image and shape to its batches.

*/

/** 
 <summary>
 Provides methods for filter elements of image and shape to its batches.
 </summary>
*/
final class ShapeBatch
{
	/** 
	 Initializes a new instance of the <see cref="ShapeBatch"/> class.
	 
	 @param nv The visitor target used to hold filtered elements.
	 @param renderer The renderer used for the current shape.
	 @param pageWriter The page writer.
	*/
	ShapeBatch(NodeVisitor2 nv, ShapeConverter2 renderer, ListItemHandler pageWriter)
	{
		this.target = nv;
		this.renderer = renderer;
		this.pageWriter = pageWriter;
		mShapes = new ArrayList<ShapeBase>();
	}

	/** 
	 <summary>
	 Returns <b>true</b> if the shape has wrap type 3.
	 </summary>
	 
	 <param name="shapeBase">Base class for all shapes.</param>
	 <returns>Returns <b>true</b> if the wrap type is 3, <b>false</b> otherwise.</returns>
	*/
	static boolean isWrapThrough(ShapeBase shapeBase)
	{
		if (shapeBase.getWrapType() == 3)
			return true;
		return false;
	}

	/** 
	 <summary>
	 Processes the shape.
	 </summary>
	 
	 <param name="shape">The shape.</param>
	 <returns>Returns Int32(1)</returns>
	*/
	final int processShape(ShapeBase shape) throws Exception
	{
		// Only OLE objects are asked for a control. If the control is not an OleControlItem, the
		// cast yields null and the shape goes on to the break and visibility checks.
		OleControl control = shape.isOleObject() ? shape.asShape().getOleFormat().getOleControl() : null;
		OleControlItem controlItem = ObjectUtil.tryCast(control, OleControlItem.class);
		if (controlItem != null)
		{
			this.target.visitOleControl(controlItem);
		}
		else if (isFollowedByBreak(shape))
		{
			// Shapes followed by a break are collected and written together.
			if (isVisibleTopLevel(shape))
				ListUtil.add(mShapes, (Object)shape);

			// Shapes gathered so far stay in mShapes until a shape that is itself directly
			// followed by a page break or ends its section. Only then is the whole group written.
			if (isFollowedByPageBreak(shape) || isLastInSection(shape))
				flushShapes();
		}
		else if (isVisibleTopLevel(shape))
		{
			if (shape.isShapeNode())
				addShape(ObjectUtil.tryCast(shape, Shape.class));
			else
				this.renderer.renderShape(shape);
		}

		// Every branch returns 1, including shapes that are skipped as hidden.
		return 1;
	}

	/** 
	 <summary>
	 Returns <b>true</b> if the shape is top-level and neither the shape nor its font is hidden.
	 </summary>
	 
	 <param name="shape">The element, which is checked.</param>
	 <returns>Returns <b>true</b> if the shape is visible and top-level, <b>false</b> in other case.</returns>
	*/
	static boolean isVisibleTopLevel(ShapeBase shape)
	{
		return shape.isTopLevel() && !shape.asShape().getHidden() && !shape.getFont().getHidden();
	}

	/** 
	 <summary>
	 Returns <b>true</b> if the horizontal position of the <see cref="ShapeBase"/> is not of kind 3
	 and the shape is not followed by a break.
	 </summary>
	 
	 <param name="shape">The <see cref="ShapeBase"/> which is checked.</param>
	*/
	static boolean needsSeparateLayer(ShapeBase shape)
	{
		shape.getWrapType();
		// A shape followed by a break never needs a separate layer, whatever its horizontal
		// position.
		return shape.getRelativeHorizontalPosition() != 3 && !isFollowedByBreak(shape);
	}

	/** 
	 True if the shape, or one of the following shapes with the same wrap type, is followed by a page break
	 or is the last content of a section whose next section starts on a new page.
	*/
	private static boolean isFollowedByBreak(ShapeBase shape)
	{
		ShapeBase currentShape = shape;
		// The walk goes on only through wrap-through shapes. The first sibling that is not a
		// wrap-through shape ends it with false.
		while (currentShape != null && isWrapThrough(currentShape))
		{
			if (isFollowedByPageBreak(currentShape) || isLastInSection(currentShape))
			{
				return true;
			}

			Node sibling = currentShape.getNextSibling();
			// Siblings of node type 9 or 10 are passed over, so they don't separate a shape from
			// the next shape.
			while (sibling != null &&
				       ((sibling.getNodeType() == 9) || (sibling.getNodeType() == 10)))
				sibling = sibling.getNextSibling();

			currentShape = ObjectUtil.tryCast(sibling, ShapeBase.class);
		}

		return false;
	}

	private static boolean isFollowedByPageBreak(ShapeBase anchor)
	{
		Node sibling = anchor.getNextSibling();
		while (sibling != null && ((sibling.getNodeType() == 9) || (sibling.getNodeType() == 10)))
			sibling = sibling.getNextSibling();

		Run run = ObjectUtil.tryCast(sibling, Run.class);
		// Only a Run whose text starts with the page break counts. A break later in the run, or a
		// sibling of another type, does not.
		if (run != null && StringUtil.startsWith(run.getText(), ControlChar.PAGE_BREAK, StringComparison.ORDINAL))
			return true;
		return false;
	}

	private static boolean isNextSectionRestart(Section section)
	{
		// The last section has no next section, so it never restarts.
		if (section.isLastSection())
			return false;

		Section nextSection = (Section)section.getNextSibling();
		// Only section-start values 2, 3 and 4 count as starting a new page.
		if (nextSection.getPageSetup().getSectionStart() != 2 &&
			    nextSection.getPageSetup().getSectionStart() != 3 &&
			    nextSection.getPageSetup().getSectionStart() != 4)
			return false;
		return true;
	}

	/** 
	 True if the current Shape is at the end of a Section and the next Section starts on a new page.
	*/
	private static boolean isLastInSection(ShapeBase shape)
	{
		Section section = (Section)shape.getAncestor(2);
		if (!isNextSectionRestart(section))
			return false;

		Node node = shape.nextPreOrder(section);
		while (node != null && ((node.getNodeType() == 9) || (node.getNodeType() == 10)))
			node = node.nextPreOrder(section);

		// Nothing but node types 9 and 10 follows the shape in this section, so the shape is last.
		if (node == null)
			return true;

		CompositeNode paraParent = ObjectUtil.tryCast(shape.getAncestor(8).getNextNode(), CompositeNode.class);
		if (paraParent == null)
			return false;

		// Otherwise the shape must be the last node in its parent, and nothing may follow
		// paraParent in the section.
		if (shape.getNextNode() == null && paraParent.nextPreOrder(section) == null)
			return true;
		return false;
	}

	private long computeExtent() throws Exception
	{
		float width = 0.0f;
		float height = 0.0f;
		for (int i = 0; i < mShapes.size(); i++)
		{
			ShapeBase shape = mShapes.get(i);
			NodeRendererBase nodeRenderer = shape.getShapeRenderer();
			// The packed size holds the width in its low 32 bits.
			width = (float)Math.max(width, MergeUtil.getLeft(shape) + Float.intBitsToFloat((int)((ShapeRenderer)nodeRenderer).getBounds().getSize()));
			height = (float)Math.max(height, MergeUtil.getTop(shape) + BitConverter2.highToFloat(((ShapeRenderer)nodeRenderer).getBounds().getSize()));
		}

		// Width goes in the low 32 bits and height in the high bits, matching the decoding in
		// flushShapes. An empty list gives 0 by 0.
		return BitConverter2.packFloats(width, height);
	}

	private void flushShapes() throws Exception
	{
		long extent = computeExtent();
		// The batch offset is written before its shapes and rounded to whole units.
		this.target.visitOffset(MathUtil.round(Float.intBitsToFloat((int)extent)), MathUtil.round(BitConverter2.highToFloat(extent)));
		for (int i = 0; i < mShapes.size(); i++)
		{
			ShapeBase shape = mShapes.get(i);
			this.renderer.renderShape(shape);
		}

		this.target.visitBreak();
		// The list is cleared after the break so the next group starts empty.
		mShapes.clear();
	}

	private void addShape(Shape shape) throws Exception
	{
		// Pending page output is flushed first so it comes before the shape.
		this.pageWriter.flush();
		this.target.visitShape(shape);
	}

	private NodeVisitor2	target;

	private ShapeConverter2	renderer;

	private ListItemHandler	pageWriter;

	private ArrayList<ShapeBase>	mShapes;
}
