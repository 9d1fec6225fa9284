package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.ported.shared.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.ported.shared.ms.System.ObjectUtils;

/**
 * One tag-table entry: a signature plus the offset and size of the tag element. All three are
 * copied and compared.
 */
class TagEntry2 extends CloneableBase {

	/**
	 Tag signature.
	 */
	public int signature;
	/**
	 The offset to this tag element.
	 */
	public long offset;
	/**
	 The size of this tag element.
	 */
	public long size;

	public TagEntry2() {
	}

	@Override
	public String toString() {
		TextBuilder2 textBuilder = new TextBuilder2();
		// The int signature is shown through its IccTagSignature name.
		textBuilder.appendFormat("[TagSignature={0};", EnumFormatter.getName(IccTagSignature.class, this.signature));
		textBuilder.appendFormat(" Offset={0};", this.offset);
		textBuilder.appendFormat(" Size={0}]", this.size);
		return textBuilder.toString();
	}

	/**
	 Performs copying object to another instance of {@link TagEntry2}.

	 @param another Destination object. If it is <c>null</c> a new object is created.
	 */
	
	public void copyTo(TagEntry2 another) {
		// Copies all three fields, so afterwards the destination equals this object.
		if (another == null) another = new TagEntry2();
		another.signature = this.signature;
		another.offset = this.offset;
		another.size = this.size;
	}

	/**
	 Creates copy of this object.

	 @return Creates clone of object.
	 */
	
	public TagEntry2 copy() {
		TagEntry2 another = new TagEntry2();
		copyTo(another);
		return another;
	}

	@Override
	public Object clone() {
		return copy();
	}

	private boolean fieldsEqual(TagEntry2 other) {
		return other.signature == signature
			&& other.offset == offset
			&& other.size == size;
	}
	
	@Override
	public boolean equals(final Object obj) {
		// A null argument is never equal; otherwise the check falls through to identity, type and
		// then field comparison.
		if (ObjectUtils.referenceEquals((Object)null, obj)) {
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof TagEntry2)) {
			return false;
		}
		return fieldsEqual((TagEntry2) obj);
	}

	@Override
	public Object Clone() {
		return this.copy();
	}

	@Override
	public void CloneTo(final Object another) {
		// Throws ClassCastException if the argument is not a TagEntry2.
		this.copyTo(((TagEntry2)another));
	}
}
