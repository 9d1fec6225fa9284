/*
 * Reads a link element and attaches its dest, bookmark, target and screenTip values to the content
 * produced by its children. If the last node after reading the children is a shape, the link is
 * set as shape attributes. Otherwise that content is wrapped in a hyperlink field, with start,
 * code run, separator and end nodes around it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class RunHandler2 extends NodeReader {
	private static final KeywordTable LINK_ATTRIBUTE_NAMES = new KeywordTable("dest", "bookmark", "target",
			"screenTip");

	@Override
	final void processElement(DocumentBuilderBase context) throws Exception {
		String dest = "", bookmark = "", target = "", screenTip = "";
		OoxmlAttributeReader reader = context.getNodeWriter();
		while (reader.moveNext()) {

			switch (RunHandler2.LINK_ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 0:
				dest = reader.getValue();
				break;

			case 1:
				bookmark = reader.getValue();
				break;

			case 2:
				target = reader.getValue();
				break;

			case 3:
				screenTip = reader.getValue();
				break;

			default:
				// Any other attribute produces a warning but does not stop the read.
				context.emitWarning(16777216, 13,
						StringUtil.format("Tag or attribute with name \'{0}\' is unexpected.", reader.getLocalName()));
				break;
			}
		}
		// The last child before the children are read marks the point where the new content
		// begins, and it anchors the field start.
		Node contained = context.getCurrentNode().getLastChild();
		readChildren(context);

		// Only the last node after reading is checked, so a shape followed by other new nodes
		// still gets a field.
		ShapeBase shape = ObjectUtil.cast(context.getCurrentNode().getLastChild(), ShapeBase.class);
		if (shape != null) {
			shape.setShapeAttr(898, HrefBuilder.build(dest, bookmark));
			// Target and screen tip are set only when non-blank. The link itself, built from dest
			// and bookmark, is always set.
			if (!StringUtil2.isBlank(target))
				shape.setShapeAttr(4120, target);
			if (!StringUtil2.isBlank(screenTip))
				shape.setShapeAttr(909, screenTip);
			return;
		}

		FieldStart start = new FieldStart(context.getDocument(), new PropertyCollection3(), 88);
		// Each insertAfter anchors on the node just placed, giving the order start, code run,
		// separator, then the child content. The end node is added at the current position last.
		context.insertAfter(context.getCurrentNode(), start, contained);

		HyperlinkField field = new HyperlinkField(dest, bookmark, screenTip, target, "", false);
		Run run = new Run(context.getDocument(), field.toFieldCode());
		context.insertAfter(context.getCurrentNode(), run, start);

		FieldSeparator separator = new FieldSeparator(context.getDocument(), new PropertyCollection3(), 88);
		context.insertAfter(context.getCurrentNode(), separator, run);

		context.insertAtCurrent(new FieldEnd(context.getDocument(), new PropertyCollection3(), 88, true));
	}
}
