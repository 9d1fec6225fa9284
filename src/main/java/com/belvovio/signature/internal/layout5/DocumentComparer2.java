/*
 * Turns a node tree into comparison text by giving each node a kind code from 0 to 3 and mapping
 * it to either its own text or a single marker character. While nodeKind runs, it tracks two
 * pieces of state: whether the walk is inside the revision range, and how deep it is in type 22/24
 * nesting. Comments, comment ranges and tables found in the settings' index map get a character
 * offset from a fixed base by an index taken from ComparisonSettings, so the character carries
 * that index.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class DocumentComparer2 extends NodeTextMapper {
	private ComparisonSettings context;
	private CharMap commentHashes;
	private int tableDepth;
	private boolean processing = true;
	private NodeRange3 revisionPair = null;

	DocumentComparer2(Node node, ComparisonSettings context) throws Exception {
		super(node);
		this.context = context;
		// The context is assigned before update() so that the overrides below, which read it, see
		// the settings.
		this.update();
	}

	DocumentComparer2(ArrayList<Node> nodes, ComparisonSettings context) throws Exception {
		super(nodes);
		this.context = context;
		this.update();
	}

	DocumentComparer2(Node node, NodeRange3 revisionPair, ComparisonSettings context) throws Exception {
		super(node);
		// With a revision pair, every node is given kind 2 until the start marker's node is
		// reached.
		this.processing = false;
		this.revisionPair = revisionPair;
		this.context = context;
		this.update();
	}

	@Override
	final int nodeKind(Node node) {
		// Reaching the start marker turns processing on; the marker node itself gets 0 only when
		// the range is inclusive, otherwise 2. The end marker turns processing off but still gets
		// 0 itself.
		if (this.revisionPair != null && node == this.revisionPair.getStartMarker().getNode()) {
			this.processing = true;
			return this.revisionPair.isInclusive() ? 0 : 2;
		} else if (this.revisionPair != null && node == this.revisionPair.getEndMarker().getNode()) {
			this.processing = false;
			return 0;
		} else if (!this.processing) {
			return 2;
		} else if (node.getNodeType() == 22) {
			// A depth left negative by an earlier unmatched type 24 node is reset first, so the
			// count restarts at 1. Only the outermost level (depth 1) that is not ignored gets 0;
			// nested or ignored levels get 2.
			if (this.tableDepth < 0) {
				this.tableDepth = 0;
			}

			++this.tableDepth;
			return this.tableDepth == 1 && !this.shouldIgnore(node) ? 0 : 2;
		} else if (node.getNodeType() == 24) {
			// Type 24 closes one level and always gets 2.
			--this.tableDepth;
			return 2;
		} else if (this.tableDepth > 0) {
			// Everything between an opening type 22 and its closing type 24 gets 2.
			return 2;
		} else if (this.shouldIgnore(node)) {
			// Tables are ignored when the tables option is set, and footnotes when the footnotes
			// option is set and the footnote is auto.
			return 1;
		}

		switch (node.getNodeType()) {
		case 3: {
			Body body = (Body) node;
			// Body nodes are changed during classification: ensureMinimum runs, and if the last
			// child is not a type 8 node a new Paragraph is appended.
			body.ensureMinimum();
			if (body.getLastChild().getNodeType() != 8) {
				body.appendChild(new Paragraph(body.getDocument()));
			}
			break;
		}
		case 4:
			if (node != this.getRoot()) {
				return 1;
			}
			break;
		case 5:
		case 20:
		case 27:
		case 35:
			// These types get 3 only when they are not the root; as the root they fall through to
			// 0.
			if (node != this.getRoot()) {
				return 3;
			}
			break;
		case 17:
		case 18:
			if (node != this.getRoot()) {
				return 3;
			}
			break;
		case 19:
			if (node != this.getRoot()) {
				return 3;
			}
			break;
		case 26:
			return 0;
		case 28: {
			if (node == this.getRoot()) {
				return 0;
			}

			StructuredDocumentTag tag = (StructuredDocumentTag) node;
			// A non-root type 28 tag gets 3 when MergeUtil reports it merged, and 2 otherwise.
			return MergeUtil.isMerged(tag) ? 3 : 2;
		}
		case 29:
		case 30:
			return 3;
		default:
			break;
		}

		return 0;
	}

	@Override
	protected final String getNodeText(Node node) {
		switch (node.getNodeType()) {
		case 5:
			if (node != this.getRoot()) {
				Table table = (Table) node;
				if (this.context.tableIndexMap.containsKey(table.getText())) {
					return SpecialCharClassifier.offsetChar('\uf400',
							this.context.tableIndexMap.get(table.getText()));
				}

				return SpecialCharClassifier.TABLE_MARK;
			}
			break;
		case 17:
		case 18:
			return SpecialCharClassifier.SHAPE_MARK;
		case 19:
			Comment commentNode = (Comment) node;
			// The comment's text hash is looked up by id in the cached map, turned into an index
			// by the settings, and added to a fixed base. Range starts and ends use their own
			// bases with the same index.
			return StringUtil.repeatChar(
					(char) (this.context.indexForHash(this.getCommentHashes().get(commentNode.getId())) + 57856), 1);
		case 20:
			return SpecialCharClassifier.FOOTNOTE_MARK;
		case 22:
			return SpecialCharClassifier.FIELD_START_MARK;
		case 24:
			return SpecialCharClassifier.END_MARK;
		case 27:
			return SpecialCharClassifier.SMART_TAG_MARK;
		case 28:
			return SpecialCharClassifier.SDT_MARK;
		case 29:
			return SpecialCharClassifier.SDT_RANGE_START_MARK;
		case 30:
			return SpecialCharClassifier.SDT_RANGE_END_MARK;
		case 33:
			CommentRangeStart rangeStart = (CommentRangeStart) node;
			return SpecialCharClassifier
					.offsetChar('\ue800', this.context.indexForHash(this.getCommentHashes().get(rangeStart.getId())));
		case 34:
			CommentRangeEnd rangeEnd = (CommentRangeEnd) node;
			return SpecialCharClassifier
					.offsetChar('\uee00', this.context.indexForHash(this.getCommentHashes().get(rangeEnd.getId())));
		case 35:
			return SpecialCharClassifier.OFFICE_MATH_MARK;
		case 37:
			// Type 37 nodes are split by class: a level-1 SdtNode or a kind-1 BookmarkRef gets the
			// block form of its mark, and other instances get the range form.
			if (node instanceof SdtNode) {
				SdtNode sdtNode = (SdtNode) node;
				StructuredDocumentTag tag;
				return (tag = sdtNode.getSdt()).getLevel() == 1 ? SpecialCharClassifier.BLOCK_SDT_START_MARK
						: SpecialCharClassifier.SDT_RANGE_START_MARK;
			} else if (node instanceof BookmarkRef) {
				BookmarkRef bookmarkRef = (BookmarkRef) node;
				return bookmarkRef.kind == 1 ? SpecialCharClassifier.BLOCK_SDT_END_MARK
						: SpecialCharClassifier.SDT_RANGE_END_MARK;
			}
			break;
		default:
			break;
		}

		if (node instanceof AbsolutePositionTab) {
			return SpecialCharClassifier.POSITION_TAB_MARK;
		}

		SpecialChar specialChar;
		// A type 26 node whose text equals ControlChar.zzYE8 becomes CONTROL_CHAR_MARK; every
		// other node keeps its own text.
		if (node.getNodeType() == 26
				&& StringUtil.equalsChar((specialChar = (SpecialChar) node).getText(), ControlChar.zzYE8)) {
			return SpecialCharClassifier.CONTROL_CHAR_MARK;
		}

		return node.getText();
	}

	final CharMap getCommentHashes() {
		// Built once on first use from every type 19 node in the root's document, mapping each
		// comment id to the String hashCode of its text. Comments added after that are not picked
		// up.
		if (this.commentHashes == null) {
			this.commentHashes = new CharMap();
			for (Comment comment : (NodeCollection<Comment>) this.getRoot().getDocument().getChildNodes(19, true)) {
				this.commentHashes.set(comment.getId(), comment.getText().hashCode());
			}
		}

		return this.commentHashes;
	}

	@Override
	protected final String getCompositeText(CompositeNode node) {
		if (node.getNodeType() == 8) {
			Paragraph paragraph;
			// The end-of-section check runs before the end-of-cell check, so a paragraph that is
			// both gets a section mark.
			if ((paragraph = (Paragraph) node).isEndOfSection()) {
				return paragraph.getParentSection().zzWcG() ? SpecialCharClassifier.END_MARK
						: SpecialCharClassifier.SECTION_BREAK;
			}

			if (paragraph.isEndOfCell()) {
				// A cell end gives CELL_END_MARK only when the root is type 7, 6 or 5; under any
				// other root it reads as a plain paragraph break.
				if (this.getRoot().getNodeType() == 7) {
					return SpecialCharClassifier.CELL_END_MARK;
				}

				if (this.getRoot().getNodeType() == 6) {
					return SpecialCharClassifier.CELL_END_MARK;
				}

				return this.getRoot().getNodeType() == 5 ? SpecialCharClassifier.CELL_END_MARK
						: SpecialCharClassifier.PARAGRAPH_BREAK;
			}

			// Under a type 20 root, a paragraph directly below the root gives END_MARK when zzWcG
			// holds.
			if (this.getRoot().getNodeType() == 20
					&& ObjectUtil.isSameNode(node.getParentNode(), this.getRoot()) && node.zzWcG()) {
				return SpecialCharClassifier.END_MARK;
			}

			if (paragraph.zzoI()) {
				return SpecialCharClassifier.ANCHORED_PARAGRAPH_MARK;
			}

			return SpecialCharClassifier.PARAGRAPH_BREAK;
		}

		// Among non-paragraph composites, type 6 gives ROW_MARK and any other type gives its zzXAw
		// value.
		return node.getNodeType() == 6 ? SpecialCharClassifier.ROW_MARK : node.zzXAw();
	}

	private boolean shouldIgnore(Node node) {
		CompareOptions options = this.context.options;
		boolean ignore = false;
		switch (node.getNodeType()) {
		case 5:
			ignore = options.getIgnoreTables();
			break;
		case 20:
			// Footnotes are ignored only when the option is set and isAuto is true; every type
			// other than 5 and 20 is never ignored here.
			if (options.getIgnoreFootnotes() && ((Footnote) node).isAuto()) {
				ignore = true;
			}
		}

		return ignore;
	}
}
