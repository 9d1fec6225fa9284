/*
 * Copies shape lock settings onto a picture frame lock through LockCopier, taking them from either
 * a lock object or a value provider.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks;

class PictureFrameLockHelper {
	public static void setPictureFrameLock(IPictureFrameLock lock, ShapeLocks locks) {
		// A null locks object leaves the lock untouched.
		if (locks == null) {
			return;
		}
		LockCopier.copyPictureFrameLock(lock, locks);
	}

	public static void setPictureFrameLock(IPictureFrameLock lock, ValueProvider<ShapeLocks> provider) {
		// The cast fails unless the lock is a PictureFrameLock.
		LockCopier.copyPictureFrameLock((PictureFrameLock) lock, provider);
	}
}
