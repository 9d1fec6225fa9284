/*
 * Wraps one of two record kinds and exposes its bytes: getBytes reads the comment record's data
 * when that constructor was used, and otherwise the escape record's payload.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

import com.belvovio.signature.internal.bundled.imaging.core.internal.wmf.EscapeRecord;
import com.belvovio.signature.internal.shaded.imaging.core.internal.emfcomment.GdiCommentRecord;

public final class ByteSourceHolder
{
	GdiCommentRecord primary = null;
	EscapeRecord secondary = null;

	public ByteSourceHolder(GdiCommentRecord record) {
		primary = record;
	}

	public ByteSourceHolder(EscapeRecord record) {
		secondary = record;
	}

	public byte[] getBytes() {
		byte[] bytes;
		if (primary != null)
			bytes = primary.getData();
		else
			bytes = secondary.getPayload();

		// Returns a clone, so writes to the result do not reach the array the record returned.
		return (byte[]) bytes.clone();
	}
}
