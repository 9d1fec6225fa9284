/*
 * Rewrites a field's result text. update creates a document builder over the field's owner
 * document and moves it to the field end. It copies run formatting from a nearby sibling inline,
 * then inserts the formatted text held in fieldFormat. Constructors that take a string parse it
 * into a ResourceEntry. numberStyle stays zero unless the overload taking it is used, and it
 * becomes the builder's newline mode.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ final class FieldUpdater2 extends FieldBase
{
	private ResourceEntry fieldFormat;
	private int numberStyle;

	/*internal*/ FieldUpdater2(Field field, String text)
	{
		this(field, text, true);
	}

	/*internal*/ FieldUpdater2(Field field, String text, boolean isFieldPr)
	{
		this(field, new ResourceEntry(ResourcePath.parseText(text), false), isFieldPr);
	}

	/*internal*/ FieldUpdater2(Field field, ResourceEntry fieldFormat)
	{
		this(field, fieldFormat, true);
	}

	/*internal*/ FieldUpdater2(Field field, ResourceEntry fieldFormat, int numberStyle)
	{
		this(field, fieldFormat, true);
		this.numberStyle = numberStyle;
	}

	private FieldUpdater2(Field field, ResourceEntry fieldFormat, boolean isFieldPr)
	{
		super(field, isFieldPr);
		this.fieldFormat = fieldFormat;
	}

	@Override
	protected final void update()
			throws Exception
	{
		Field field;
		Document document = (field = getField()).getStart().getOwnerDocument();
		DocumentBuilder builder;
		(builder = new DocumentBuilder(document)).setNewlineMode(numberStyle);
		// The builder is positioned at the end node; the field start serves only as the point
		// where the search for a formatting source begins.
		moveToFieldEnd(builder, getField().getEnd(), getField().getStart());
		FieldTextWriter.insertFormattedText(getField(), builder, fieldFormat);
	}

	private void moveToFieldEnd(DocumentBuilder builder, Node currentNode, FieldStart fieldStart)
	{
		builder.moveTo(currentNode);
		// The target is the start node's own match result, so only siblings that agree with the
		// start, and are mergeable inlines, can supply formatting.
		boolean matchesField = matchesField(fieldStart);
		Node nextSibling = fieldStart;
		Inline inline;
		// advance to the next mergeable inline sibling whose field match equals the start's
		while (((inline = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.castTo(nextSibling = nextSibling.getNextSibling(), Inline.class)) == null
				|| !MergeUtil.isMergeable(inline) || matchesField(inline) != matchesField) && nextSibling != null)
		{
		}
		// When no inline was found, the builder keeps its current run attributes.
		if (inline != null)
		{
			builder.setRunAttrs(inline.getFormatting(), true);
		}
	}

	private boolean matchesField(Inline node)
	{
		// Composite fields use the field's own matcher; other fields match on field-character
		// inlines.
		if (getField().isComposite())
		{
			return getField().getFieldInfo().getMatcher().matches(node);
		}
		return node.isFieldCharacter();
	}
}
