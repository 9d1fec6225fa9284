/*
 * Copies a CommentIdentifiers record through the base copy constructor, then copies both of its
 * identifier fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class ClonedCommentInfo extends CommentIdentifiers {
	public ClonedCommentInfo(CommentIdentifiers source) {
		super(source);

		setCommentIdentifier(source.getCommentIdentifier());
		setPublicCommentIdentifier(source.getPublicCommentIdentifier());
	}
}
