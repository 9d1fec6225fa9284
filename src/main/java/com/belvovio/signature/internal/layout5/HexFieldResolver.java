/*
 * Turns a field's parsed results into either an error message or a run range held in a detached
 * section. parse walks the results in order: numbered or simple-run results are copied as they
 * are, and others are read as a character code. A code becomes a new run, a result with no code is
 * copied (a table is flattened), and a bad code sets an error and stops the walk. NodeRangeBuilder
 * owns the detached tree and records source-to-copy node pairs, which are used to trim separators
 * and, in buildRange, to merge adjacent math nodes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.HashMap;
import java.util.Iterator;

final class HexFieldResolver {
	private Field field;
	private String errorMessage;
	private NodeRange3 range;
	private NodeRangeBuilder rangeBuilder;

	HexFieldResolver(Field field) {
		if (field.getType() != 35) {
			field.getType();
		}
		this.field = field;
	}

	/**
	 * An error takes priority and yields BoldTextWriter with its message; otherwise a built range
	 * is returned, and if there is none the field gets an empty text result.
	 */
	final FieldTask toFieldResult() throws Exception {
		parse();
		if (errorMessage != null) {
			return new BoldTextWriter(field, errorMessage);
		}
		if (range != null) {
			return new CalendarData(field, new TableResult(range));
		}
		return new CalendarData(field, "");
	}

	private void parse() throws Exception {
		// Both are reset so a repeated call does not keep a result from an earlier call.
		errorMessage = null;
		range = null;

		field.getCodeInfo().ensureParsed();

		rangeBuilder = new NodeRangeBuilder(field.getStart().getDocument(),
				field.getStart().getParentParagraph());

		FieldSourceResolver fstv = new FieldSourceResolver(field);
		Inline inline = fstv.getSourceNode();

		for (FieldResult fstr : field.getCodeInfo().getResults()) {
			if (fstr.isNumbered() || fstr.isSimpleRun()) {
				appendNodeRange(rangeBuilder, fstr);
			} else {
				HexFieldResolver.CharCell charCell = new HexFieldResolver.CharCell();
				int errorResult;
				// 0: character parsed, 1: not a number, anything else is an error code
				switch (errorResult = parseNodeHex(fstr, charCell)) {
				case 0:
					// The new character run takes the formatting of the field's source node.
					Run run = new Run(field.getStart().getDocument(),
							Character.toString(charCell.getValue()), inline.getRunFormatting());
					rangeBuilder.addNode(run);
					break;
				case 1:
					appendNode(rangeBuilder, fstr);
					break;
				// Codes 2 to 4 end the walk at once, and range stays null, so toFieldResult
				// reports only the message.
				default:
					errorMessage = getErrorMessage(errorResult);
					return;
				}
			}

		}

		if (rangeBuilder.isEmpty()) {
			return;
		}

		range = rangeBuilder.buildRange();
	}

	private void appendNode(NodeRangeBuilder rangeBuilder, FieldResult fstr)
			throws Exception {
		Table table;
		// A node of type 5 is cast to Table; a table found while the builder is still empty is
		// dropped rather than flattened.
		if ((table = findTable(fstr.getRunsRaw())) != null) {
			if (rangeBuilder.isEmpty()) {
				return;
			}

			appendTable(rangeBuilder, table);
		} else {
			appendNodeRange(rangeBuilder, fstr);
		}
	}

	private static Table findTable(NodeRange3 range) {
		for (Node dom : range) {
			if (dom.getNodeType() == 5) {
				return (Table) dom;
			}
		}

		return null;
	}

	/**
	 * Flattens a table into one paragraph of clones of each InlineRunHolder2 node in every cell,
	 * row by row, then adds them as one range from the first child to the last; if none are found,
	 * nothing is added.
	 */
	private void appendTable(NodeRangeBuilder rangeBuilder, Table table)
			throws Exception {
		Paragraph paragraph = new Paragraph(field.getStart().getDocument());
		Iterator rowIterator = table.getRows().iterator();

		while (rowIterator.hasNext()) {
			Row row = (Row) rowIterator.next();

			for (Cell cell : row.getCells()) {
				for (Node node : new NodeRange3(cell, cell)) {
					if ((node instanceof InlineRunHolder2)) {
						paragraph.appendChild(node.deepClone(false));
					}
				}

			}

		}

		if (!paragraph.hasChildNodes()) {
			return;
		}

		rangeBuilder.addRange(new NodeRange3(paragraph.getFirstChild(), paragraph
				.getLastChild()));
	}

	private static void appendNodeRange(NodeRangeBuilder rangeBuilder,
			FieldResult fstr) throws Exception {
		rangeBuilder.addRange(fstr.getRunsRaw());

		if (!fstr.isNumbered()) {
			return;
		}
		// Only numbered results reach this point; the copies are looked up by their source start
		// and end nodes, and a copy that is not a Run becomes null, which trimEdgeChar skips.
		Run run1 = ObjectUtil.asType(
				rangeBuilder.getMappedNode(fstr.getRunsRaw().getStart()
						.getNode()), Run.class);

		Run run2 = ObjectUtil.asType(
				rangeBuilder.getMappedNode(fstr.getRunsRaw().getEnd()
						.getNode()), Run.class);

		trimEdgeChar(run1, true);
		trimEdgeChar(run2, false);
	}

	private static void trimEdgeChar(Run run, boolean start) {
		if ((run == null) || (StringUtil.isNullOrEmpty(run.getText()))) {
			return;
		}

		// Checks the first char when start is true, otherwise the last; for text of length 4 that
		// is index 3, and only a separator char there is removed.
		int sepCharPos = start ? 0 : run.getText().length() - 1;
		if (!FieldScanner.isSeparatorChar(run.getText().charAt(sepCharPos))) {
			return;
		}

		run.setText(StringUtil.remove(run.getText(), sepCharPos, 1));
	}

	private static int parseNodeHex(FieldResult fstr, HexFieldResolver.CharCell charCell) {
		String formattedText = fstr.getFormattedText(true);
		int parseResult;
		// A result of 1 means there was no 0x prefix, so the text is retried as plain digits; any
		// other prefix result is final.
		if ((parseResult = parseHexPrefix(formattedText, charCell)) != 1) {
			return parseResult;
		}

		return parseHexDigits(formattedText, charCell);
	}

	private static int parseHexPrefix(String formattedText,
			HexFieldResolver.CharCell charCell) {
		if (!StringUtil2.startsWith(formattedText, "0x")) {
			return 1;
		}
		int offset = 2;
		// A bare "0x" has no digits and gives code 2.
		if (formattedText.length() == offset) {
			return 2;
		}
		// At most four characters after the prefix are read; for "0x41", parseHex("41") gives 65,
		// which is stored as 'A' with result 0.
		String hexStr = formattedText.substring(offset, offset
				+ Math.min(formattedText.length() - offset, 4));
		int charValue = NumberParser.parseHex(hexStr);
		return appendHexChar(charValue, 3, charCell);
	}

	private static int parseHexDigits(String formattedText,
			HexFieldResolver.CharCell charCell) {
		// Text that does not start with a digit gives 1, so the caller copies the result as a
		// normal range.
		if ((!StringUtil2.isNotEmpty(formattedText))
				|| (!StringUtil2.isDigit(formattedText.charAt(0)))) {
			return 1;
		}
		// The first three characters at most are parsed as decimal: "65" gives 'A', while "13"
		// gives '\r', which appendHexChar rejects with 4.
		int maxLength = Math.min(formattedText.length(), 3);
		String hexStr = formattedText.length() > maxLength ? formattedText
				.substring(0, 0 + maxLength) : formattedText;
		int charValue = NumberParser.parseDecimal(hexStr);
		return appendHexChar(charValue, 2, charCell);
	}

	private static int appendHexChar(int charValue, int errorResult,
			HexFieldResolver.CharCell charCell) {
		// Integer.MIN_VALUE counts as a failed parse and returns the caller's code: 3 after the 0x
		// prefix, 2 otherwise.
		if (charValue == -2147483648) {
			return errorResult;
		}

		charCell.setValue((char) charValue);

		if (charCell.getValue() == '\r') {
			return 4;
		}
		return 0;
	}

	private static String getErrorMessage(int errorResult) {
		switch (errorResult) {
		case 2:
			return "Error! Digit expected.";
		case 3:
			return "Error! Not a valid Hex digit.";
		case 4:
			return "Error! Cannot insert return character.";
		}
		// Only codes 2 to 4 have messages; any other code throws.
		throw new IllegalArgumentException(
				"Specified argument was out of the range of valid values.\r\nParameter name: errorResult");
	}

	/**
	 * Builds a detached section holding one paragraph with an empty anchor run, and copies ranges
	 * in through that anchor. As the pair handler it stores each pair passed to apply in nodeMap,
	 * and the reverse pair in reverseMap.
	 */
	static final class NodeRangeBuilder implements NodePairHandler {
		private DocumentBase document;
		private Node root;
		private Node run;
		/**
		 * Cleared by addRange alone, so it becomes false even when an added range copies nothing.
		 */
		private boolean empty;
		private HashMap<Node, Node> nodeMap = new HashMap();
		private HashMap<Node, Node> reverseMap = new HashMap();

		@Override
		public final void apply(Node left, Node right) {
			nodeMap.put(left, right);
			reverseMap.put(right, left);
		}

		final Node getMappedNode(Node node) {
			return ObjectUtil.getOrNull(nodeMap, node);
		}

		final boolean isEmpty() {
			return empty;
		}

		NodeRangeBuilder(DocumentBase document, Paragraph templateParagraph) {
			empty = true;

			Run sourceRun = new Run(document);
			// The field's paragraph is cloned shallowly, so it brings no children; the empty run
			// added below is the anchor that is passed to copyRange.
			Paragraph paragraph = (Paragraph) templateParagraph
					.deepClone(false);
			Body body = new Body(document);
			Section section = new Section(document);
			section.appendChild(body);
			body.appendChild(paragraph);
			paragraph.appendChild(sourceRun);
			
			run = sourceRun;
			this.document = document;
			root = section;
		}

		void addNode(Node node) throws Exception {
			// The throwaway paragraph gives the node a parent, which tryMergeMath reads for both
			// ends of the one-node range.
			Paragraph paragraph = new Paragraph(document);
			paragraph.appendChild(node);
			addRange(new NodeRange3(node, node));
		}

		void addRange(NodeRange3 nodeRange) throws Exception {
			empty = false;
			if (tryMergeMath(nodeRange)) {
				return;
			}

			insertRange(nodeRange, run);
		}

		/**
		 * Applies only when both ends share one math root and one parent. The ancestor chain up to
		 * that root is cloned beside the anchor, the range is copied at the clone of the start
		 * node, and that clone is then removed.
		 */
		private boolean tryMergeMath(NodeRange3 nodeRange) throws Exception {
			OfficeMath mathPara;
			if ((mathPara = getCommonMath(nodeRange)) == null) {
				return false;
			}
			CompositeNode parent1 = nodeRange.getStart().getNode()
					.getParentNode();
			CompositeNode parent2 = nodeRange.getEnd().getNode()
					.getParentNode();
			if (!TableUtil.areSame(parent2, parent1)) {
				return false;
			}

			Node clonedPathway = cloneUpToMath(nodeRange.getStart()
					.getNode(), mathPara);

			insertRange(nodeRange, clonedPathway);

			clonedPathway.remove();

			return true;
		}

		private static OfficeMath getCommonMath(NodeRange3 nodeRange) {
			OfficeMath mathPara = getOfficeMath(nodeRange.getStart()
					.getNode());
			if (mathPara != getOfficeMath(nodeRange.getEnd()
					.getNode())) {
				return null;
			}
			return mathPara;
		}

		private static OfficeMath getOfficeMath(Node node) {
			CompositeNode mathPara;
			// An ancestor of type 35 is cast to OfficeMath; if there is none, null is returned, so
			// two ends outside math also give null in getCommonMath.
			if ((mathPara = node.getAncestor(35)) == null) {
				return null;
			}
			return ((OfficeMath) mathPara).getMathRoot();
		}

		private Node cloneUpToMath(Node node, OfficeMath mathPara) {
			Node outerNode = null;
			CompositeNode current = null;

			Node child = node;
			CompositeNode parent = child.getParentNode();
			// Climbs from the node, cloning each parent shallowly and nesting the previous clone
			// inside it, up to and including the math root; the clone of the start node is
			// returned.
			for (;;) {
				CompositeNode clonedParent = (CompositeNode) parent
						.cloneNode(false, this);

				if (outerNode == null) {
					outerNode = clonedParent.appendChild(child
							.deepClone(false));
				}

				if (current != null) {
					clonedParent.appendChild(current);
				}

				current = clonedParent;

				if (parent == mathPara) {
					break;
				}

				child = parent;
				parent = child.getParentNode();
			}

			// The cloned chain is placed before the anchor run.
			run.getParentNode().insertBefore(current, run);

			return outerNode;
		}

		private void insertRange(NodeRange3 nodeRange, Node insertNodePathway)
				throws Exception {
			FieldRangeReplacer.copyRange(nodeRange, insertNodePathway, null, this, 6);
		}

		NodeRange3 buildRange() {
			removeRedundantMath();

			return FieldTypes.createRange(root, root);
		}

		private void removeRedundantMath() {
			for (Node dom : NodeTypeCollector.collectNodes(
					new NodeRange3(root, root), 35)) {
				OfficeMath mathPara = (OfficeMath) dom;
				OfficeMath prevMath;
				// A math node is merged into an OfficeMath just before it when both map back to
				// the same source (null equals null when neither is mapped) or when it is top
				// level. It is removed only if all of its children moved.
				if (((prevMath = ObjectUtil.asType(mathPara
						.getPreviousSibling(), OfficeMath.class)) != null)
						&& (((reverseMap.get(mathPara)) == reverseMap
								.get(prevMath)) || (mathPara.isTopLevel()))
						&& (moveChildren(mathPara, prevMath)))
					mathPara.remove();
			}
		}

		private static boolean moveChildren(CompositeNode fromNode,
				CompositeNode toNode) {
			// toArray takes a snapshot because each append takes the child out of fromNode; if a
			// child is refused, the children moved before it stay in toNode.
			for (Node child : fromNode.getChildNodes(0, false)
					.toArray()) {
				if (!toNode.canAppendChild(child)) {
					return false;
				}
				toNode.appendChild(child);
			}

			return true;
		}
	}

	/**
	 * A mutable out-parameter that the parse helpers fill with the decoded character; it starts as
	 * '\0'.
	 */
	static final class CharCell {
		private char value;

		final char getValue() {
			return value;
		}

		final void setValue(char value) {
			this.value = value;
		}

		CharCell() {
			int i = 0;
			value = (char) i;
		}
	}
}
