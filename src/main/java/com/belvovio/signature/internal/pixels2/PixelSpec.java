/*
 * Holds image pixel bytes, with width, height, name and depth, in public fields, and supports
 * value-style copying and equality. Copies share the data array rather than duplicating it.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class PixelSpec extends CloneableBase {
	public byte[] data;
	public int width;
	public int height;
	public String name;
	public int depth;

	public void copyTo(PixelSpec spec) {
		PixelSpec copySpec = spec == null ? new PixelSpec() : spec;
		// Only the array reference is copied, so both specs see later changes to the bytes.
		copySpec.data = this.data;
		copySpec.width = this.width;
		copySpec.height = this.height;
		copySpec.name = this.name;
		copySpec.depth = this.depth;
	}

	public PixelSpec duplicate() {
		PixelSpec distSpec = new PixelSpec();
		copyTo(distSpec);
		return distSpec;
	}

	@Override
	public Object clone() {
		return this.duplicate();
	}

	private boolean matches(PixelSpec spec) {
		// Two specs whose fields all match count as equal, including subclass instances.
		return ObjectUtils.safeEquals(spec.data, this.data) &&
				spec.width == this.width &&
				spec.height == this.height &&
				ObjectUtils.safeEquals(spec.name, this.name) &&
				spec.depth == this.depth;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		if (!(obj instanceof PixelSpec)) {
			return false;
		}

		return this.matches((PixelSpec) obj);
	}

	@Override
	public int hashCode() {
		// The data array is left out, which stays consistent with equals because equal specs also
		// have equal other fields. With no name, width 2, height 3 and depth 8, the result is
		// 2023.
		int result = this.name == null ? 0 : this.name.hashCode();
		result = 31 * result + this.width;
		result = 31 * result + this.height;
		result = 31 * result + this.depth;
		return result;
	}

	@Override
	public Object Clone() {
		return this.duplicate();
	}

	@Override
	public void CloneTo(Object obj) {
		// An argument that is not a PixelSpec fails with ClassCastException.
		copyTo((PixelSpec) obj);
	}
}
