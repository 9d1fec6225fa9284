/*
 * Holds an ItemSet and a Vector33 as a clonable value with value equality. Copies go field by
 * field, equality compares both fields with safeEquals, and hashCode combines the same two fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.hashing.HashHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

class StylePair extends com.belvovio.signature.internal.util2.CloneableBase {
	public com.belvovio.signature.internal.slides.ItemSet first = new com.belvovio.signature.internal.slides.ItemSet();
	public com.belvovio.signature.internal.slides.Vector33 second = new com.belvovio.signature.internal.slides.Vector33();

	public StylePair() {
	}

	public void copyTo(com.belvovio.signature.internal.slides.StylePair target) {
		first.copyTo(target.first);
		// The vector is copied with copyValuesTo into the target's own field instance.
		second.copyValuesTo(target.second);
	}

	public com.belvovio.signature.internal.slides.StylePair copy() {
		com.belvovio.signature.internal.slides.StylePair clone = new com.belvovio.signature.internal.slides.StylePair();
		copyTo(clone);
		return clone;
	}

	@Override
	public Object clone() {
		return copy();
	}

	private boolean equalsTo(com.belvovio.signature.internal.slides.StylePair p) {
		return ObjectUtils.safeEquals(p.first, first)
				&& ObjectUtils.safeEquals(p.second, second);
	}

	@Override
	public int hashCode() {
		return HashHelper.combine(first, second);
	}

	@Override
	public boolean equals(Object obj) {
		// Null and identity are settled before the instanceof test.
		if (ObjectUtils.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		if (!(obj instanceof com.belvovio.signature.internal.slides.StylePair)) return false;
		return equalsTo((com.belvovio.signature.internal.slides.StylePair) obj);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object target) {
		copyTo((StylePair) target);
	}
}
