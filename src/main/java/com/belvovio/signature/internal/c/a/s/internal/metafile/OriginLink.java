/*
 * Record that carries one IntSize2 origin on top of AbstractRecord, and toString, equality and
 * hashing each extend the base record's result with that origin. Two instances are equal only when
 * their runtime types match, their base fields match and their origins match through
 * ObjectUtils.safeEquals.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class OriginLink extends AbstractRecord {
	private IntSize2 origin;

	public OriginLink(RecordHeader header) {
		super(header);
	}

	public final IntSize2 getOrigin() {
		return origin;
	}

	public final void setOrigin(IntSize2 value) {
		origin = value;
	}

	@Override
	public String toString() {
		return StringHelper.format("{0}, Origin: {1}", new Object[] { super.toString(), getOrigin() });
	}

	protected final boolean isEqualTo(OriginLink other) {
		return super.isEqualTo(other) && ObjectUtils.safeEquals(origin, other.origin);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
			return false;
		}

		return isEqualTo((OriginLink) obj);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// A null origin contributes 0, which leaves the hash equal to the base hash times 397.
		hashCode = (hashCode * 397) ^ (((origin != null) ? origin.hashCode() : 0));
		return hashCode;
	}
}
