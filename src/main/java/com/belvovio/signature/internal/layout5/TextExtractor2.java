package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/// <summary>
/// Implements text extraction logic.
/// </summary>
final class TextExtractor2 extends NodeIterator2
{
	private StringBuilder buffer;
	private int fieldDepth;
	private FlagState settings;

	private TextExtractor2(NodeRange3 range, FlagState settings) {
		super(range);
		this.buffer = new StringBuilder();

		this.settings = settings;
	}

	/// <summary>
	/// Builds a text string from the node range.
	/// </summary>
	/// <param name="range">The node range.</param>
	/// <returns>A string that represents the node range.</returns>
	static String extractText(NodeRange3 range) {
		return TextExtractor2.extractText(range, new FlagState());
	}

	/// <summary>
	/// Builds a text string from the node range.
	/// </summary>
	/// <param name="range">The node range.</param>
	/// <returns>A string that represents the node range.</returns>
	static String extractText(NodeRange3 range, boolean includeFields) {
		FlagState settings = new FlagState();
		settings.setDirty(includeFields);
		return TextExtractor2.extractText(range, settings);
	}

	/// <summary>
	/// Builds a text string from the node range.
	/// </summary>
	/// <param name="first">First node of the range.</param>
	/// <param name="isFirstIncluded">True if the first node is included in the range. Otherwise, false.</param>
	/// <param name="last">Last node of the range.</param>
	/// <param name="isLastIncluded">True if the last node is included in the range. Otherwise, false.</param>
	/// <returns>A string that represents the range.</returns>
	static String extractText(Node first, boolean isFirstIncluded, Node last, boolean isLastIncluded, boolean includeFields) {
		FlagState settings = new FlagState();
		settings.setDirty(includeFields);
		return TextExtractor2.extractText(first, isFirstIncluded, last, isLastIncluded, settings);
	}

	/// <summary>
	/// Builds a text string from the node range.
	/// </summary>
	/// <param name="first">First node of the range.</param>
	/// <param name="isFirstIncluded">True if the first node is included in the range. Otherwise, false.</param>
	/// <param name="last">Last node of the range.</param>
	/// <param name="isLastIncluded">True if the last node is included in the range. Otherwise, false.</param>
	/// <returns>A string that represents the range.</returns>
	static String extractText(Node first, boolean isFirstIncluded, Node last, boolean isLastIncluded, FlagState settings) {
		return extractText(new NodeRange3(first, isFirstIncluded, last, isLastIncluded), settings);
	}

	/// <summary>
	/// Builds a text string from the node range.
	/// </summary>
	/// <param name="range">The node range.</param>
	/// <returns>A string that represents the node range.</returns>
	static String extractText(NodeRange3 range, FlagState settings) {
		TextExtractor2 extractor = new TextExtractor2(range, settings);
		{
			return extractor.getText();
		}
	}

	private String getText()	{
		// Comment nodes add no text; they are skipped below after field tracking.
		while (this.advanceWith(!(this.getCurrentNode() instanceof Comment)))
		{
			// Field characters must adjust the depth even while inside a field, or a nested field
			// could never unlock the outer one.
			this.trackField();

			if (this.getCurrentNode() instanceof Comment)
				continue;
			if (this.isLocked())
				continue;

			if (this.getCurrentNode().isComposite())
			{
				CompositeNode composite = (CompositeNode)this.getCurrentNode();
				// An empty composite adds its end text here; a composite with children gets end
				// text only through onMove.
				if (!composite.hasChildNodes())
				{
					if (this.isTrailingParagraph(composite))
						continue;
					ObjectUtil.append(this.buffer, composite.getEndText());
				}

				continue;
			}

			Inline inline = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this.getCurrentNode(), Inline.class);
			// Hidden inline text is dropped unless the settings enable it.
			if (!settings.isEnabled() && inline != null && inline.isHidden())
				continue;
			ObjectUtil.append(this.buffer, this.getCurrentNode().getText());
		}

	return this.buffer.toString();
	}

	private boolean isTrailingParagraph(Node paragraph)	{
		Node parent = this.getContext().getParent().getNode();
		// The paragraph must be the last paragraph of a table parent and carry one of these end
		// markers.
		return paragraph.getNodeType() == 8/*Paragraph*/ && TableUtil.isTableNode(parent.getNodeType()) && parent.getLastParagraph() == paragraph && (((Paragraph)paragraph).isEndOfCell()
			|| ((Paragraph)paragraph).isEndOfRow() || ((Paragraph)paragraph).isEndOfTextBox() || ((Paragraph)paragraph).isEndOfFootnote() || ((Paragraph)paragraph).isEndOfComment()
			|| ((Paragraph)paragraph).isEndOfSection() || ((Paragraph)paragraph).isEndOfHeaderFooter());
	}

	@Override
	protected final void onMove(int nodeType)	{

		if (nodeType == 4 && !this.isTrailingParagraph(this.getCurrentNode()))
			ObjectUtil.append(this.buffer, ((CompositeNode)this.getCurrentNode()).getEndText());
	}

	private void trackField()	{
		// Fields are tracked only when the settings are dirty or the field type is a tracked one.
		if (!(this.settings.isDirty() || this.hasFieldType()))
			return;

		switch (this.getCurrentNode().getNodeType())
		{
		case 22://FieldStart
			this.enterField();
			break;
		case 23://FieldSeparator
			// For a field that hides its result, depth stays raised past the separator, so the
			// result is suppressed until FieldEnd.
			if (FieldTypes.hidesResult((FieldSeparator)this.getCurrentNode()))
				break;
			this.exitField();
			break;
		case 24://FieldEnd
			FieldEnd end = (FieldEnd)this.getCurrentNode();
			// If the field has a separator and shows its result, depth already dropped at the
			// separator and must not drop twice.
			if (end.hasSeparator() && !FieldTypes.hidesResult(end))
				break;
			this.exitField();
			break;
		}
	}

	private void enterField()	{
		this.fieldDepth++;
	}

	private void exitField()	{
		if (this.fieldDepth > 0)
		{
			this.fieldDepth--;
		}
		else
		{
			// An exit with no open field discards all text collected so far.
			this.buffer.setLength(0);
		}
	}

	private boolean isLocked()	{
		// Nothing is appended while inside a field. Field characters themselves are suppressed
		// whenever tracking applies.
		if (this.fieldDepth > 0)
			return true;

		switch (this.getCurrentNode().getNodeType())
		{
		case 22://FieldStart
		case 23://FieldSeparator
		case 24://FieldEnd
			return this.settings.isDirty() || this.hasFieldType();
		default:
			return false;
		}
	}

	private boolean hasFieldType()	{
		FieldChar fc = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this.getCurrentNode(), FieldChar.class);
		if (fc == null)
			return false;
		return FieldTypes.isTrackedType(fc.getFieldType());
	}
}
