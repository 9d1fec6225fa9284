/*
 * Tracks how field characters nest as a document is walked, and decides for each one whether it
 * opens or closes a hyperlink or goes to the subclass as a plain field char. fieldStack holds the
 * innermost open begin or separate char. levelStack holds one counter per frame added by
 * pushLevel, counting the fields whose code part is still open. processFieldChar updates both
 * stacks before it dispatches, so currentField and isHyperlinkStart already reflect the char being
 * handled. Subclasses supply writeHyperlink, closeHyperlink and writeFieldChar.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import java.util.Iterator;

abstract class FieldStateTracker {
	private Stack2<FieldChar> fieldStack = new Stack2<FieldChar>();

	private Stack2<Integer> levelStack;

	protected FieldStateTracker() {
		this.levelStack = new Stack2<Integer>();
	}

	/**
	 * The char is matched by node type: 22 is begin, 23 is separate and 24 is end, and any other
	 * type throws IllegalStateException. A separate replaces its begin on the stack and lowers the
	 * level, so the level counts only fields still in their code part. An end lowers the level
	 * only when the popped char is a begin, meaning no separate replaced it. Example: begin then
	 * separate brings the level back to where it started, and the end leaves it there.
	 */
	final void processFieldChar(FieldChar fieldChar) throws Exception {
		// Inside a simple hyperlink, field chars of other fields are skipped
		if (isHyperlinkStart() && currentField() != fieldChar.getField().getStart()) {
			return;
		}
		String type;
		switch (fieldChar.getNodeType()) {
		case 22:
			type = "begin";
			this.fieldStack.push(fieldChar);
			setLevel(currentLevel() + 1);
			break;
		case 23:
			type = "separate";
			this.fieldStack.pop();
			this.fieldStack.push(fieldChar);
			setLevel(currentLevel() - 1);
			break;
		case 24:
			type = "end";

			Node lastField = this.fieldStack.pop();
			if (lastField.getNodeType() == 22) {
				setLevel(currentLevel() - 1);
			}
			break;
		default:
			throw new IllegalStateException("Field delimiter expected.");
		}

		// Begin and end chars of a simple hyperlink field become hyperlink open and close calls;
		// every other field char goes to writeFieldChar with its type label.
		if ((isHyperlinkField(fieldChar)) && (isSimpleHyperlink(fieldChar)))
			applyFieldHyperlink(fieldChar);
		else
			writeFieldChar(fieldChar, type);
	}

	/**
	 * Opens the link at the begin char and closes it at the end char. Both steps are skipped when
	 * the node just before the field end is a ShapeBase, so opens and closes stay paired. The
	 * separate char writes nothing. The last writeHyperlink argument is the negation of the parsed
	 * hyperlink flag.
	 */
	private void applyFieldHyperlink(FieldChar fieldChar) throws Exception {
		switch (fieldChar.getNodeType()) {
		case 22: {
			HyperlinkField hyperlinkField = HyperlinkField.parseFieldCode(fieldChar.getField().getFieldCode());

			Node stopField = fieldChar.getField().getEnd().getPreviousSibling();
			if (!(stopField instanceof ShapeBase)) {
				writeHyperlink(hyperlinkField.getAddress(), hyperlinkField.getSubAddress(), hyperlinkField.getTarget(), hyperlinkField.getScreenTip(), hyperlinkField.getStyleName(), !hyperlinkField.isHyperlinkFlag());
			}

			break;
		}
		case 23:
			break;
		case 24: {
			Node stopField = fieldChar.getField().getEnd().getPreviousSibling();
			if (!(stopField instanceof ShapeBase))
				closeHyperlink();
			break;
		}
		default:
			throw new IllegalStateException("Unknown field char occurred.");
		}
	}

	protected abstract void writeHyperlink(String address, String subAddress, String target, String screenTip, String styleName, boolean hyperlinkFlagUnset)
			throws Exception;

	abstract void closeHyperlink();

	protected abstract void writeFieldChar(FieldChar fieldChar, String type) throws Exception;

	private static boolean isHyperlinkField(FieldChar fieldChar) {
		if (fieldChar.getFieldType() == 88) {
			return true;
		}

		return false;
	}

	/**
	 * The field counts as simple only when its start, separator and end share one parent, its
	 * start has no revisions, HrefBuilder accepts its address, and its range holds no FieldChar
	 * node; the first failing test returns false.
	 */
	protected boolean isSimpleHyperlink(FieldChar fieldChar) {
		fieldChar.getFieldType();

		Field field = fieldChar.getField();
		if ((field.getStart().getParentNode() != field.getSeparator()
				.getParentNode())
				|| (field.getStart().getParentNode() != field
						.getEnd().getParentNode())) {
			return false;
		}

		if (field.getStart().getAttributes().hasRevisions()) {
			return false;
		}

		HyperlinkField hyperlinkField = HyperlinkField.parseFieldCode(field
				.getFieldCode());

		if (HrefBuilder.isUnsupportedAddress(hyperlinkField.getAddress())) {
			return false;
		}

		if (containsFieldChar(field)) {
			return false;
		}

		return true;
	}

	private static boolean containsFieldChar(Field field) {
		ActionContext nodes = field.getRange(0);
		for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
			Node node = (Node) iterator.next();
			if ((node instanceof FieldChar)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A shape link passes a null style name and true as the last argument, the same value a field
	 * link gets when its hyperlink flag is not set.
	 */
	final void writeShapeLink(Shape shape) throws Exception {
		String href = HrefBuilder.getAddress(shape.getHRef());
		String subAddress = HrefBuilder.getSubAddress(shape.getHRef());

		writeHyperlink(href, subAddress, shape.getTarget(),
				shape.getScreenTip(), null, true);
	}

	/**
	 * True while a field code is open at the current level and the innermost open char is the
	 * begin of a simple hyperlink field.
	 */
	final boolean isHyperlinkStart() {
		if ((isNested()) && (isHyperlinkField(currentField()))
				&& (isSimpleHyperlink(currentField()))
				&& (currentField().getNodeType() == 22)) {
			return true;
		}

		return false;
	}

	final boolean isNested() {
		if (currentLevel() != 0) {
			return true;
		}

		return false;
	}

	final boolean hasFields() {
		if (this.fieldStack.size() > 0) {
			return true;
		}

		return false;
	}

	final FieldChar currentField() {
		if (this.fieldStack.size() == 0) {
			return null;
		}

		return this.fieldStack.peek();
	}

	/**
	 * An empty level stack reads as level 0, and setLevel then pushes a counter instead of
	 * replacing one.
	 */
	private int currentLevel() {
		if (this.levelStack.size() > 0) {
			return this.levelStack.peek().intValue();
		}

		return 0;
	}

	private void setLevel(int level) {
		if (this.levelStack.size() > 0) {
			this.levelStack.pop();
		}
		this.levelStack.push(Integer.valueOf(level));
	}

	/**
	 * Starts a fresh counter at 0 on top of the current one; until popLevel removes it,
	 * currentLevel and isNested see only this counter.
	 */
	final void pushLevel() {
		this.levelStack.push(Integer.valueOf(0));
	}

	final void popLevel() {
		this.levelStack.pop();
	}
}
