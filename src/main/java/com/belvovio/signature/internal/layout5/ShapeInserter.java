/*
 * A text node that never matches a position in the source text but takes any child node it is
 * offered. When written, it builds an image shape from the node text and from source information
 * on the next sibling, resolves the linked image, and inserts the shape through the writer's
 * builder.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeInserter extends TextNode
{
	@Override
	final boolean matchesAt(String text, int pos)
	{
		return false;
	}

	@Override
	final boolean accepts(TextNode3 node)
	{
		this.checkOpen();
		this.addChildNode(node);
		return true;
	}

	@Override
	final void writeTo(MarkdownWordWriter writer) throws Exception
	{
		this.getSourceInfo();
		Document doc = writer.getBuilder().getDocument();
		Shape shape = new Shape(doc, 75);
		shape.setWrapType(0);
		// The title attribute is set only when the title is non-empty.
		shape.setShapeAttr(897, this.getText());
		shape.getImageData().setSourceFullName(this.getSourceInfo().getUri());
		if (!"".equals(this.getSourceInfo().getTitle()))
		{
			shape.setShapeAttr(4103, this.getSourceInfo().getTitle());
		}

		// Resolves the image through the document's own resource and warning callbacks before the
		// shape is inserted.
		ResourceLoader2 loader = new ResourceLoader2(doc.getResourceLoadingCallback(), doc.getWarningCallback());
		loader.resolveLinkedImage(shape);
		writer.getBuilder().insertNode(shape);
	}

	/**
	 * Attaches target to parent before any test, so the attach happens even when the result is
	 * false.
	 */
	static boolean matchesTarget(ShapeGroup parent, AbstractRenderStep target)
	{
		parent.attach(target);
		ChildNodeGuard targetGroup = parent.getParentGroup();
		if (targetGroup == null)
		{
			return false;
		}

		return DefaultComparer.matches(targetGroup, target);
	}

	@Override
	final byte getType()
	{
		return 7;
	}

	@Override
	final int getLevel()
	{
		return 1;
	}

	/**
	 * A DefaultComparer sibling supplies its nested source info; any other sibling is cast
	 * straight to TagValidator.
	 */
	private TagValidator getSourceInfo()
	{
		DefaultComparer hyperlinkIndex = ObjectUtil.cast(this.getNextSibling(), DefaultComparer.class);
		if (hyperlinkIndex != null)
		{
			return hyperlinkIndex.getSourceInfo();
		}
		else
		{
			return ObjectUtil.cast(this.getNextSibling(), TagValidator.class);
		}
	}
}
