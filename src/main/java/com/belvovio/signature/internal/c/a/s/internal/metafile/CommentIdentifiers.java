/*
 * Adds two long identifiers to a CommentRecord3 and gives the record value semantics. equals and
 * hashCode combine the base record's result with both identifiers, and toString appends each
 * identifier formatted by EnumFormatter against an enum type. The constructor copies an existing
 * base record, including its data size.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.comment.CommentIdentifierEnum;

public class CommentIdentifiers extends CommentRecord3 {
	private long commentIdentifier;
	private long publicCommentIdentifier;

	public CommentIdentifiers(CommentRecord3 record) {
		super(record);

		setDataSize(record.getDataSize());
	}

	public final long getCommentIdentifier() {
		return commentIdentifier;
	}

	public final void setCommentIdentifier(long value) {
		commentIdentifier = value;
	}

	public final long getPublicCommentIdentifier() {
		return publicCommentIdentifier;
	}

	public final void setPublicCommentIdentifier(long value) {
		publicCommentIdentifier = value;
	}

	@Override
	public String toString() {
		return StringHelper.format("{0}, CommentIdentifier: {1}, PublicCommentIdentifier: {2}",
				new Object[] { super.toString(),
						EnumFormatter.format(CommentRecord3.CommentType.class,
								getCommentIdentifier()),
						EnumFormatter.format(CommentIdentifierEnum.class,
								getPublicCommentIdentifier()) });
	}

	protected final boolean isEqualTo(CommentIdentifiers other) {
		// The base comparison runs first and short-circuits, and then both identifiers must match
		// exactly.
		return super.isEqualTo(other) && commentIdentifier == other.commentIdentifier && publicCommentIdentifier == other.publicCommentIdentifier;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		// Objects of different runtime types, such as a ClonedCommentInfo and the record it
		// copied, never compare equal even when every field matches.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
			return false;
		}

		return isEqualTo((CommentIdentifiers) obj);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// Each long identifier contributes only its low 32 bits through the int cast, so
		// 0x1_0000_0007 and 7 hash alike while equals still tells them apart.
		hashCode = (hashCode * 397) ^ ((int) (commentIdentifier));
		hashCode = (hashCode * 397) ^ ((int) (publicCommentIdentifier));
		return hashCode;
	}
}
