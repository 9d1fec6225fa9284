package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class RunKey {
	private RunProperties font;

	/**
	 Initializes a new instance

	@param font the run properties.
	*/
	public RunKey(RunProperties font) {
		this.font = font;
	}

	/**
	 Determines whether objects are equal.

	@param obj the object.
	@return <code>true</code> if objects are equal, otherwise <code>false</code>.
	*/
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!ObjectUtil.isSameType(this, obj)) {
			return false;
		}
		RunKey k = (RunKey)obj;
		return font.matchesFormatting(k.font);
	}

	/**
	 Returns the hash code.

	@return The hash code
	*/
	@Override
	public final int hashCode() {
		// Only language, typeface name and size are hashed. Keys that matchesFormatting calls
		// equal must agree on these three, or hash lookups will miss them.
		return font.getLanguage().hashCode() ^ font.getFontInstance().getTypeface().getName().hashCode() ^ Float.floatToIntBits(font.getFontInstance().getSize());
	}
}
