/*
 * Supplies a font from a file path: getFont opens a new stream through FileUtils on each call,
 * isAvailable needs a non-null path that exists, and equality and hashing follow the path string.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.Stream2;

public class FontFile extends FontSource2 {
	private final String path;

	public final String getPath() {
		return path;
	}

	public FontFile(String string) {
		path = string;
	}

	@Override
	public Stream2 getFont() {
		return FileUtils.openStream(getPath());
	}

	@Override
	public boolean isAvailable() {
		// Checked first so that FileUtils.exists never receives a null path.
		if (getPath() == null) {
			return false;
		}
		return FileUtils.exists(getPath());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		FontFile fontFile = (FontFile) o;

		if (path != null ? !path.equals(fontFile.path) : fontFile.path != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return path != null ? path.hashCode() : 0;
	}
}
