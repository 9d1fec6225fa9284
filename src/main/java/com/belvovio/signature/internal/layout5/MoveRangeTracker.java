/*
 * Tracks open range markers in a stack of scopes, and only the top scope is ever read or changed.
 * Each scope keeps four separate stacks: list and paragraph markers come from addRangeMarker, and
 * revision and move boundaries come from addRangeBoundary; both create a first scope when none
 * exists. applyTo copies the top marker of each stack onto an attribute set. resolveMoved pops the
 * start that matches an end attribute and reports a warning when no start is open. pushScope and
 * popScope open and close nested scopes.
 */
package com.belvovio.signature.internal.layout5;

final class MoveRangeTracker {
	private com.belvovio.signature.internal.document.layout.internal.Stack2<RangeScope> stack = new com.belvovio.signature.internal.document.layout.internal.Stack2<RangeScope>();

	/**
	 * Optional; when null, a missing start makes the method return null without any warning.
	 */
	private IWarningCallback warningCallback;

	private int sourceId;

	/**
	 * Does nothing without a scope. List and paragraph markers are copied under attribute ids 12
	 * and 14 whenever they are present; revision and move markers go to 13 and 15 only if they
	 * pass the check below.
	 */
	final void applyTo(AttrSet ye, Node component) {
		if (stack.size() == 0)
			return;

		RangeScope scope = stack.peek();

		RangeMarker listMarker = scope.peekListMarker();
		if (listMarker != null) {
			TypedComplexAttr2 attr = (TypedComplexAttr2) listMarker.getValue();
			ye.setAttribute(12, attr);
		}

		RangeMarker paragraphMarker = scope.peekParagraphMarker();
		if (paragraphMarker != null) {
			TypedComplexAttr2 attr = (TypedComplexAttr2) paragraphMarker.getValue();
			ye.setAttribute(14, attr);
		}

		RangeMarker marker = scope.peekRevisionMarker();
		// A start boundary is always applied, but an end boundary only inside an ancestor of node
		// type 35. For example, a move marker with isEnd true on a component without such an
		// ancestor leaves id 15 untouched.
		if (marker != null && (!marker.isEnd() || hasMovedAncestor(component))) {
			TypedComplexAttr ct = (TypedComplexAttr) marker.getValue();
			ye.setAttribute(13, ct);
		}

		marker = scope.peekMoveMarker();
		if (marker != null && (!marker.isEnd() || hasMovedAncestor(component))) {
			TypedComplexAttr ct = (TypedComplexAttr) marker.getValue();
			ye.setAttribute(15, ct);
		}
	}

	public MoveRangeTracker(IWarningCallback warningCallback, int sourceId) {
		this.warningCallback = warningCallback;
		this.sourceId = sourceId;
	}

	private static boolean hasMovedAncestor(Node component) {
		return component.getAncestor(35) != null;
	}

	final void pushScope() {
		stack.push(new RangeScope());
	}

	final void popScope() {
		stack.pop();
	}

	/**
	 * Type 1 goes to the list stack of the top scope and any other type to its paragraph stack. A
	 * scope is created first if the stack is empty, so no pushScope call is needed beforehand.
	 */
	final void addRangeMarker(TypedComplexAttr2 markerAttr) {
		if (stack.size() == 0)
			pushScope();

		RangeScope scope = stack.peek();
		if (markerAttr.getType() == 1)
			scope.pushListMarker(markerAttr);
		else
			scope.pushParagraphMarker(markerAttr);
	}

	/**
	 * Type 0 goes to the revision stack and any other type to the move stack; isEnd is kept for
	 * applyTo.
	 */
	final void addRangeBoundary(TypedComplexAttr markerAttr, boolean isEnd) {
		if (stack.size() == 0)
			pushScope();

		RangeScope scope = stack.peek();
		if (markerAttr.getType() == 0)
			scope.pushRevisionMarker(markerAttr, isEnd);
		else
			scope.pushMoveMarker(markerAttr, isEnd);
	}

	/**
	 * Returns null when no scope is open or when source is neither attribute type.
	 * TypedComplexAttr is checked first and resolved through findStart; a TypedComplexAttr2 pops
	 * the list stack for type 1 and the paragraph stack otherwise.
	 */
	final AuthorInfo resolveMoved(AuthorInfo source) {
		stack.size();
		if (stack.size() == 0)
			return null;

		RangeScope scope = stack.peek();
		AuthorInfo target = null;

		TypedComplexAttr tcAttr = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.asType(source, TypedComplexAttr.class);
		TypedComplexAttr2 tempAttr = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.asType(source, TypedComplexAttr2.class);
		if (tcAttr != null) {
			target = findStart(tcAttr, scope);
		} else if (tempAttr != null) {
			if (tempAttr.getType() == 1) {
				// Peeks first because the list and paragraph pops have no empty check of their
				// own, unlike the move and revision pops.
				RangeMarker marker = scope.peekListMarker() == null ? null : scope.popListMarker();
				target = marker == null ? null : marker.getValue();
			} else {
				RangeMarker marker = scope.peekParagraphMarker() == null ? null : scope.popParagraphMarker();
				target = marker == null ? null : marker.getValue();
			}
			if (target == null && warningCallback != null) {
				warningCallback.warning(new WarningInfo(
					16777216,
					sourceId,
					"The start element of the range is missed. End element will be ignored."));
			}
		}
		return target;
	}

	/**
	 * Pops the revision stack for type 0 and the move stack otherwise; these pops return null on
	 * an empty stack, which leads to the warning.
	 */
	private AuthorInfo findStart(TypedComplexAttr ct, RangeScope scope) {
		RangeMarker marker = ct.getType() == 0 ? scope.popRevisionMarker() : scope.popMoveMarker();

		TypedComplexAttr complexTracking = null;
		if (marker != null)
			complexTracking = (TypedComplexAttr) marker.getValue();

		if (complexTracking == null && warningCallback != null) {
			WarningInfo warningInfo = new WarningInfo(
				16777216,
				sourceId,
				"The start element of moved content is missed. End element will be ignored.");
			warningCallback.warning(warningInfo);
		}
		return complexTracking;
	}

	/// Holds the open range markers of one scope.
	static final class RangeScope {
		/**
		 * The stacks are independent, so popping one never disturbs the others.
		 */
		private com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker> paragraphStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker>();
		private com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker> listStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker>();
		private com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker> moveStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker>();
		private com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker> revisionStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<RangeMarker>();

		private RangeScope() {
		}

		final void pushParagraphMarker(TypedComplexAttr2 info) {
			paragraphStack.push(new RangeMarker(info));
		}

		final RangeMarker popParagraphMarker() {
			return paragraphStack.pop();
		}

		final RangeMarker peekParagraphMarker() {
			if (paragraphStack.size() == 0)
				return null;
			return paragraphStack.peek();
		}

		final void pushListMarker(TypedComplexAttr2 info) {
			listStack.push(new RangeMarker(info));
		}

		final RangeMarker popListMarker() {
			return listStack.pop();
		}

		final RangeMarker peekListMarker() {
			if (listStack.size() == 0)
				return null;
			return listStack.peek();
		}

		final void pushMoveMarker(TypedComplexAttr moveMarkerInfo, boolean isEnd) {
			moveStack.push(new RangeMarker(moveMarkerInfo, isEnd));
		}

		final RangeMarker popMoveMarker() {
			if (moveStack.size() == 0)
				return null;
			return moveStack.pop();
		}

		final RangeMarker peekMoveMarker() {
			if (moveStack.size() == 0)
				return null;
			return moveStack.peek();
		}

		final void pushRevisionMarker(TypedComplexAttr revisionMarkerInfo, boolean isEnd) {
			revisionStack.push(new RangeMarker(revisionMarkerInfo, isEnd));
		}

		final RangeMarker popRevisionMarker() {
			if (revisionStack.size() == 0)
				return null;
			return revisionStack.pop();
		}

		final RangeMarker peekRevisionMarker() {
			if (revisionStack.size() == 0)
				return null;
			return revisionStack.peek();
		}
	}

	/**
	 * The one-argument constructor marks the value as a start, which is how list and paragraph
	 * markers are stored.
	 */
	static final class RangeMarker {
		private AuthorInfo value;
		private boolean isEnd;

		RangeMarker(AuthorInfo value) {
			this(value, false);
		}

		RangeMarker(AuthorInfo value, boolean isEnd) {
			this.value = value;
			this.isEnd = isEnd;
		}

		final AuthorInfo getValue() {
			return value;
		}

		final boolean isEnd() {
			return isEnd;
		}
	}
}
