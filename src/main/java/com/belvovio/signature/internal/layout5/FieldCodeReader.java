/*
 * Walks the nodes of a field range one accepted node at a time, counting nested field starts,
 * separators and ends so that nodes between a field start and its separator are passed over. Each
 * isAtEnd call advances the iterator until acceptNode agrees, then records in state what kind of
 * node is current; the getters read state and the iterator's position. Inlines flagged in the
 * InlineCache are passed over unless the field start itself is flagged. A handler, when present,
 * is told of each top-level field end and decides whether descendants of type-5 nodes are read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ErrorResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class FieldCodeReader implements ErrorResult, InlineTextSource {
	@Override
	public void dispose() {
	}

	// What the reader stands on: 0 = run character, 1-3 = other nodes, 4-6 = field characters
	private int state;
	/**
	 * True when the field start itself is flagged. In that case advance stops on every node,
	 * flagged or not.
	 */
	private boolean startFlagged;
	private boolean finished;
	private FieldStateHandler handler;
	private NodeIterator2 iterator;
	/**
	 * Raised by each field start and lowered by its separator, or by its end when the separator
	 * did not lower it. While above zero, only field characters are accepted.
	 */
	private int lockDepth;
	/**
	 * Field nesting level: 1 means the current field character belongs to the outermost field, and
	 * 0 means outside any field.
	 */
	private int fieldDepth;
	/**
	 * Start and separator of the current top-level field. They are kept so the handler can
	 * register them at the field's end, and are cleared right after.
	 */
	private Node startNode;
	private Node separatorNode;
	private InlineCache inlineCache;
	/**
	 * Open field starts, so a separator or end can find its matching start.
	 */
	private Stack2<FieldStart> fieldStarts = new Stack2<FieldStart>();

	private FieldCodeReader(Field field) {
		this(field, false);
	}

	FieldCodeReader(Field field, boolean moveNext) {
		this.handler = new FieldUpdateHandler(field);
		init(field.getStart(), field.getRange(0), moveNext,
				field.isUpdating() ? field.getUpdateScope().getInlineCache() : null);
	}

	FieldCodeReader(FieldResult fieldResult, boolean moveNext) {
		fieldResult.getField();
		this.handler = new PlainFieldHandler(fieldResult);
		// Passes true, so construction already places the reader on its first node.
		init(fieldResult.getField().getStart(), fieldResult.getResultRange(), true, fieldResult.getField().isUpdating() ? fieldResult.getField().getUpdateScope().getInlineCache() : null);
		// A simple-run result starts one level deep, so a field start met here counts as nested
		// rather than top level.
		if (fieldResult.isSimpleRun())
			fieldDepth += 1;
	}

	FieldCodeReader(FieldStart fieldStart, FieldChar fieldChar, boolean moveNext) {
		// With no handler, field ends notify nobody and descendants of type-5 nodes are always
		// skipped.
		this.handler = null;
		init(fieldStart, new NodeRange3(fieldStart, false, fieldChar, false), true, null);
	}

	private void init(FieldStart fieldStart, NodeRange3 range, boolean moveNext, InlineCache cache) {
		// An updating field shares its update scope's cache so flags set there apply here.
		// Otherwise a fresh cache is used.
		this.inlineCache = cache != null ? cache : new InlineCache();
		this.startFlagged = isFlagged(fieldStart);
		this.iterator = new NodeIterator2(range);
		// One isAtEnd call places the reader on the first accepted node.
		if (moveNext)
			isAtEnd();
	}

	static String extractText(Field field) {
		StringBuilder stringBuilder = new StringBuilder();
		// This constructor does not pre-advance, so the loop's first isAtEnd call lands on the
		// first node.
		FieldCodeReader fieldCodeReader = new FieldCodeReader(field);
		try {
			while (fieldCodeReader.isAtEnd()) {
				// Only run characters are kept. Field characters and other nodes are stepped over.
				switch (fieldCodeReader.state) {
				case 0:
					if (!fieldCodeReader.iterator.getPosition().atEnd())
						stringBuilder.append(fieldCodeReader.getCurrentChar());
					continue;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					continue;
				default:
					throw new IllegalArgumentException();
				}
			}
		} finally {
			fieldCodeReader.dispose();
		}
		return stringBuilder.toString();
	}

	@Override
	public final boolean isAtEnd() {
		try {
			// Outside all fields, an end given state 5 is reported again as state 6 on the next
			// call without moving. A field with no separator therefore yields its end cursor, then
			// its start cursor.
			if (isOutsideField() && this.state == 5
					&& this.iterator.getCurrentNode().getNodeType() == 24) {
				this.state = 6;
				return true;
			}
			Node oldNode = null;
			// Remembering a type-5 node lets acceptNode drop its descendants. This is not done
			// when the handler needs an update, so those descendants are read.
			if (this.iterator.getCurrentNode() != null
					&& this.iterator.getCurrentNode().getNodeType() == 5
					&& !handlerNeedsUpdate())
				oldNode = this.iterator.getCurrentNode();
			do {
				if (!advance()) {
					this.finished = true;
					return false;
				}
			} while (!acceptNode(oldNode));
			return true;
		} catch (Exception exc) {
			throw new RuntimeException(exc);
		}
	}

	private boolean advance() {
		while (true) {
			// Children of the node just left are skipped for field characters and the other types
			// listed in shouldSkipChildren.
			if (!this.iterator.seekNext(true, shouldSkipChildren()))
				return false;
			if (this.startFlagged)
				return true;
			if (this.iterator.getCurrentNode() instanceof FieldChar)
				return true;
			Inline inline = ObjectUtil.safeCast(this.iterator
					.getCurrentNode(), Inline.class);
			if (inline == null)
				return true;
			if (!isFlagged(inline))
				return true;
		}
	}

	private boolean acceptNode(Node oldNode) throws Exception {
		boolean found = false;
		if (oldNode != null)
			if (this.iterator.getCurrentNode().isDescendantOf(oldNode))
				found = true;
		// Field characters always go through handleFieldChar so the depth and lock counts stay
		// right. Inside a skipped type-5 node they are still counted but then rejected.
		if (this.iterator.getCurrentNode() instanceof FieldChar) {
			if (handleFieldChar() && !found)
				return true;
			else
				return false;
		}
		if (found)
			return false;
		// Locked means inside some field's code, before its separator.
		if (isLocked())
			return false;
		return updateState();
	}

	private boolean handleFieldChar() throws Exception {
		switch (this.iterator.getCurrentNode().getNodeType()) {
		case 22:
			// Subtracting -1 increments, so a start enters both a lock and a nesting level.
			lockDepth -= (-1);
			fieldDepth -= (-1);
			this.fieldStarts.push((FieldStart) this.iterator.getCurrentNode());
			if (isTopLevelField()) {
				this.startNode = this.iterator.getCurrentNode();
				this.state = 4;
				return !isSuppressedFieldChar(this.iterator.getCurrentNode());
			}
			break;
		case 23:
			if (isTopLevelField())
				this.separatorNode = this.iterator.getCurrentNode();
			// Ignored or flagged fields keep the lock here, and their end releases it instead.
			if (DateFieldKind.isIgnored((FieldSeparator) this.iterator
					.getCurrentNode()))
				return false;
			if (isFieldFlagged(this.fieldStarts.size() > 0 ? this.fieldStarts.peek() : null,
					(FieldSeparator) this.iterator.getCurrentNode(), null))
				return false;
			lockDepth += (-1);
			if (isTopLevelField()) {
				this.state = 5;
				return !isSuppressedFieldChar(this.iterator.getCurrentNode());
			}
			break;
		case 24:
			if (isTopLevelField()) {
				notifyFieldEnd();
				this.startNode = null;
				this.separatorNode = null;
			}
			fieldDepth += (-1);
			FieldStart fieldStart = this.fieldStarts.size() > 0 ? this.fieldStarts.pop()
					: null;
			FieldEnd fieldEnd = (FieldEnd) this.iterator.getCurrentNode();
			// The end releases the lock when the separator did not: there is no separator, the
			// kind is ignored, or the start or end is flagged.
			boolean skipResult = !fieldEnd.hasSeparator()
					|| DateFieldKind.isIgnored(fieldEnd)
					|| isFieldFlagged(fieldStart, null, fieldEnd);
			if (skipResult)
				lockDepth += (-1);
			if (isOutsideField()) {
				// State 5 here lets the next isAtEnd call report this end again as state 6.
				this.state = skipResult ? 5 : 6;
				return !isSuppressedFieldChar(this.iterator.getCurrentNode());
			}
			break;
		default:
			throw new IllegalArgumentException();
		}
		return false;
	}

	private boolean isFieldFlagged(FieldStart start, FieldSeparator separator,
			FieldEnd fieldEnd) {
		if (start == null)
			return false;
		if (isFlagged(start))
			return true;
		if (fieldEnd == null)
			fieldEnd = FieldRange4.collectRange(new FieldRange4(), separator,
					true).getEnd();
		if (isFlagged(fieldEnd))
			return true;
		return false;
	}

	private static boolean isSuppressedFieldChar(Node node) {
		FieldChar fieldChar = (FieldChar) node;
		return DateFieldKind.isHiddenType(fieldChar.getFieldType());
	}

	private void notifyFieldEnd() throws Exception {
		// Runs before startNode and separatorNode are cleared, because FieldUpdateHandler reads
		// them.
		if (this.handler != null)
			this.handler.onFieldEnd(this);
	}

	private boolean updateState() {
		switch (this.iterator.getCurrentNode().getNodeType()) {
		case 2:
			this.state = 3;
			return true;
		case 8:
			this.state = 2;
			return true;
		case 9:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 25:
		case 27:
		case 28:
		case 33:
		case 34:
			return false;
		case 21:
			// Empty runs are rejected, so state 0 never points into empty text.
			if (((Run) this.iterator.getCurrentNode()).getText().length() == 0)
				return false;
			this.state = 0;
			return true;
		default:
			this.state = 1;
			return true;
		}
	}

	private boolean shouldSkipChildren() {
		if (this.iterator.getCurrentNode() == null)
			return false;
		switch (this.iterator.getCurrentNode().getNodeType()) {
		case 9:
		case 10:
		case 22:
		case 23:
		case 24:
		case 27:
		case 28:
		case 33:
		case 34:
			return true;
		default:
			return false;
		}
	}

	@Override
	public final NodeCursor getNodeType2() {
		// States 4 and 6 point at the start of the field character and state 5 at its end. For
		// other states, a composite node other than type 18 gives its start or end cursor
		// depending on whether the position is at its start; anything else gives a copy of the
		// position.
		switch (this.state) {
		case 4:
		case 6:
			return NodeCursor.startOf(this.iterator.getCurrentNode());
		case 5:
			return NodeCursor.endOf(this.iterator.getCurrentNode());
		default:
			return this.iterator.getCurrentNode().isComposite()
					&& this.iterator.getCurrentNode().getNodeType() != 18 ? (this.iterator
					.getPosition().isAtStart() ? this.iterator.getCurrentNode().getStartCursor()
					: this.iterator.getCurrentNode().getEndCursor())
					: this.iterator.getPosition().copy();
		}
	}

	@Override
	public final Node getCurrentNode() {
		return this.iterator.getCurrentNode();
	}

	private boolean isLocked() {
		return this.lockDepth > 0;
	}

	private boolean isTopLevelField() {
		return this.fieldDepth == 1;
	}

	private boolean isOutsideField() {
		return this.fieldDepth == 0;
	}

	@Override
	public final int getDepth() {
		return this.state;
	}

	@Override
	public final boolean hasChildren() {
		return this.iterator.getPosition().atEnd();
	}

	@Override
	public final char getCurrentChar() {
		return ((Run) this.iterator.getCurrentNode()).getText().charAt(
				this.iterator.getPosition().getOffset());
	}

	@Override
	public final boolean hasAttributes() {
		return this.finished;
	}

	@Override
	public final int getStartOffset() {
		Inline inline = ObjectUtil.safeCast(this.iterator
				.getCurrentNode(), Inline.class);
		return inline != null ? inline.getFont().getLocaleId() : 1024;
	}

	@Override
	public final int getEndOffset() {
		Inline inline = ObjectUtil.safeCast(this.iterator
				.getCurrentNode(), Inline.class);
		return inline != null ? inline.getFont().getLocaleIdFarEast() : 1024;
	}

	@Override
	public final int getLength() {
		Inline inline = ObjectUtil.safeCast(this.iterator
				.getCurrentNode(), Inline.class);
		return inline != null ? inline.getFont().getLocaleIdBi() : 1024;
	}

	@Override
	public final boolean isEmpty() {
		Inline inline = ObjectUtil.safeCast(this.iterator
				.getCurrentNode(), Inline.class);
		return inline != null && inline.getFont().getBidi();
	}

	@Override
	public final String getFontName() {
		Inline inline = ObjectUtil.safeCast(this.iterator
				.getCurrentNode(), Inline.class);
		return inline != null ? inline.getFont().getName() : null;
	}

	private boolean handlerNeedsUpdate() {
		return this.handler != null && this.handler.needsUpdate();
	}

	private boolean isFlagged(Inline inline) {
		return this.inlineCache.isInlineFlagged(inline);
	}

	static final class FieldUpdateHandler implements FieldStateHandler {
		private Field field;

		FieldUpdateHandler(Field field) {
			this.field = field;
		}

		@Override
		public final void onFieldEnd(FieldCodeReader fieldCodeReader)
				throws Exception {
			// Only an updating field registers the finished nested field. It passes the start and
			// separator the reader saved and the end the reader stands on.
			if (this.field.isUpdating())
				this.field.getUpdater().registerNestedField((FieldStart) fieldCodeReader.startNode,
						(FieldSeparator) fieldCodeReader.separatorNode,
						(FieldEnd) fieldCodeReader.getCurrentNode());
		}

		@Override
		public final boolean needsUpdate() {
			return this.field.isUpdating() && this.field.getUpdater().needsFieldUpdate();
		}
	}

	static final class PlainFieldHandler implements FieldStateHandler {
		private FieldResult fieldResult;

		PlainFieldHandler(FieldResult fieldResult) {
			this.fieldResult = fieldResult;
		}

		@Override
		public final void onFieldEnd(FieldCodeReader fieldCodeReader) {
		}

		@Override
		public final boolean needsUpdate() {
			return this.fieldResult.needsResultUpdate();
		}
	}

	interface FieldStateHandler {
		void onFieldEnd(FieldCodeReader fieldCodeReader) throws Exception;

		boolean needsUpdate();
	}
}
