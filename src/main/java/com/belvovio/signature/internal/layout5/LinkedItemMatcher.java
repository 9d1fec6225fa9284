package com.belvovio.signature.internal.layout5;

final class LinkedItemMatcher extends LinkableNode {
	LinkedItemMatcher(DelimiterRunParser collatableRun, int style) {
		super(collatableRun, style);
	}

	@Override
	final boolean accepts(AbstractRenderStep linkable) {
		// Only steps of type 9 are accepted
		if (linkable.getType() != 9) {
			return false;
		}
		// A matcher that already holds a link rejects further steps.
		if (isLinked()) {
			return false;
		}
		if (!TagValidator.canLink(this, linkable)) {
			return false;
		}
		AbstractRenderStep field = findLinked();
		if (field == null) {
			return false;
		}
		// Accept if the found step is already linked
		if (field.isLinked()) {
			return true;
		}
		// Link provisionally, check the result, then undo the link
		linkWith(linkable);
		AbstractRenderStep other = field.getOther();
		unlink();
		return other != null;
	}

	@Override
	final int getType() {
		return 8;
	}

	@Override
	protected final boolean allowsChildren() {
		return false;
	}
}
