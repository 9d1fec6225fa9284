/*
 * For each operand node, returns that node itself when self is set and it matches, and no walk
 * starts below it in that case. Otherwise it walks depth-first below the node and returns each
 * matching node it reaches. depth counts how far the walk is below the operand node; 0 means no
 * walk is active and the next operand node must be fetched. enterChild goes down one level, and
 * backtrack ends the walk once depth falls back to 0.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;

public final class FollowingSiblingIterator extends AbstractPattern {
	private int depth;

	public FollowingSiblingIterator(XPathExpression expr, boolean self, String prefix, String localName, int nodeType, boolean validUnion) {
		super(expr, prefix, localName, nodeType, self, validUnion);
		depth = 0;
	}

	private FollowingSiblingIterator(FollowingSiblingIterator followingSiblingIterator) {
		super(followingSiblingIterator);
		this.depth = followingSiblingIterator.depth;
	}

	@Override
	public void reset() {
		this.depth = 0;
		super.reset();
	}

	@Override
	public XPathNavigator nextNode() {
		while (true) {
			if (this.depth == 0) {
				// start a new walk below the next node of the operand
				this.current = this.operand.nextNode();
				this.index = 0;
				if (this.current == null)
					return null;
				if (this.self && this.matches(this.current)) {
					this.index = 1;
					return this.current;
				}
				// The walk moves the result of copy() rather than the operand's navigator.
				this.current = this.current.copy();
				if (!this.enterChild())
					continue;
			} else if (!this.backtrack()) {
				continue;
			}
			// Tests the current node, then keeps stepping to first children until one matches or
			// no child exists; after that, the outer loop calls backtrack.
			do {
				if (this.matches(this.current)) {
					this.index++;
					return this.current;
				}
			} while (this.enterChild());
		}
	}

	private boolean enterChild() {
		if (this.current.moveToFirstChild()) {
			++this.depth;
			return true;
		}
		return false;
	}

	private boolean backtrack() {
		// While isAtEnd is false, each pass lowers depth by one and calls moveToNext. Reaching
		// depth 0 returns false, so a new operand node is fetched; once isAtEnd holds, it returns
		// true and the search resumes.
		while (!this.current.isAtEnd()) {
			--this.depth;
			if (this.depth == 0)
				return false;
			this.current.moveToNext();
		}
		return true;
	}

	@Override
	public XPathNodeIterator copy() {
		return new FollowingSiblingIterator(this);
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}
}
