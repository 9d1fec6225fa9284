package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Элемент разметки для знака ссылки на сноску, концевую сноску
 * или комментарий.
 */
class NoteReferenceSpan extends FieldTypeBase implements SvgMetadata 
{
	private String spanRefId;

	private int markType;

	private Node referenceNode;

	NoteReferenceSpan(Node record) {

		super(9217);

		this.referenceNode = record;

		Node story = record.getAncestor(InlineStory.class);

		if (story != null) {

			switch (story.getNodeType()) {

				case 20: {
					Footnote source = (Footnote) story;
					this.markType = source.getFootnoteType()
						== 0 ?
							2 : 3;
					break;
				}
				case 19:
					this.markType = 4;
					break;
			}
		}
	}

	@Override
	final int getMarkType() { return this.markType; }

	@Override
	final int getLength() { return 1; }

	@Override
	final String getText() throws Exception {

		if (this.markType == 2
			|| this.markType == 3) {

			if (getLayoutParent() != null)
				return ((ShapeNodeBuilder) getLayoutParent().findPageLayout())
					.getRootNode()
					.getText();
		}

		this.referenceNode.getText().length();

		switch (this.referenceNode.getText().charAt(0)) {

		case '\u0005':
			return " ";

		case '\u0002':

			CellFormat cell = findCellFormat(this);
			if (cell == null) return "1";

			return NumberFormatter.formatNumber(
				1, ((CellStyle) cell.getStyle()).getWidth(), true);

		default:
			throw new IllegalStateException(
				"Unexpected reference char.");
		}
	}

	/**
	 * Поднимается по контекстам разметки в поисках CellFormat.
	 */

	private static CellFormat findCellFormat(RunPart runPart) {

		while (runPart != null && runPart.getContext() != null) {

			StoryNode contextNode = runPart.getContext().findPageLayout();

			CellFormat cellFormat = ObjectUtil.cast(
				contextNode, CellFormat.class);

			if (cellFormat != null) return cellFormat;

			if (ObjectUtil.cast(contextNode, NodeResolver.class) != null)
				return null;

			MarkerNode marker = ObjectUtil.cast(
				contextNode, MarkerNode.class);

			if (marker != null) {
				runPart = marker.getParentPart();
				continue;
			}

			LazyResolver lazy = ObjectUtil.cast(
				contextNode, LazyResolver.class);

			if (lazy == null) return null;

			runPart = ((StoryRange) lazy.getStoryContext()).getOwner();
		}
		return null;
	}

	@Override
	public final String getDescription() {

		if (getSettings().usesNodes()) {
			if (getStory() instanceof MathArgumentBase &&
				this.spanRefId == null) {
				this.spanRefId = StringUtil.format(
					"#_AsposeWordsSpanRef{0}", hashCode());
			}
		}
		return this.spanRefId;
	}

	@Override
	public final String getTitle() { return null; }

	@Override
	public final String getScreenTip() { return null; }

	@Override
	final int getFlags() { return 1024; }

	@Override
	final RunPart copy() throws Exception {

		NoteReferenceSpan copy = new NoteReferenceSpan(this.referenceNode);

		copyFieldTypeTo(copy);

		return copy;
	}
}
