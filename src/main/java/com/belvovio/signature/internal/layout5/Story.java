/*
 * Represents a content block tagged with a fixed story type that always reports itself as not
 * visible. The base class's first-child and last-child hooks are kept in the two marker fields.
 * Children are created by reading paragraphs, and ensureStartMarker inserts a FieldLayoutNode when
 * there is no first child.
 */
package com.belvovio.signature.internal.layout5;

final class Story extends ContentBlock
{
	private int storyType;
	
	Story(DocumentLayout doc, int storyType)
	{
		super(doc);
		this.storyType = storyType;
	}
	
	@Override
	final int getStoryType()
	{
		return storyType;
	}

	
	@Override
	final boolean isVisible()
	{
		return false;
	}

	private NodeBase startMarker;
	@Override
	final NodeBase getFirstChild()
	{
		return startMarker;
	}
	@Override
	final void onFirstChildSet(NodeBase value)
	{
		startMarker = value;
	}
	
	private NodeBase endMarker;
	@Override
	final NodeBase getLastChild()
	{
		return endMarker;
	}
	@Override
	final void onLastChildSet(NodeBase value)
	{
		endMarker = value;
	}

	@Override
	final ParagraphPart createChild(StoryReader reader) throws Exception
	{
		return readParagraph(reader);
	}

	/**
	 * Returns the first child cast to FieldLayoutNode, so it assumes the first child is of that
	 * type.
	 */
	final FieldLayoutNode ensureStartMarker() throws Exception
	{
		if (null == startMarker)
		{
			FieldLayoutNode marker = new FieldLayoutNode();
			insertNode(null, null, marker, false);
		}

		return (FieldLayoutNode)startMarker;
	}
}
