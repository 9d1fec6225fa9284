/*
 * Holds a version, a reserved value and an array of point counts, and builds one PackedBytes per
 * count on demand. setPointCounts drops the built array whenever a different array is assigned,
 * and getPoints rebuilds it on its next call. equals and hashCode both read getPoints, so they can
 * also trigger that build.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;

public class PolyPolygonRecord extends EmfBrush {
	private int version;

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int value) {
		// Only the low 16 bits are checked, so 0x300 and 0x10300 are both accepted and stored
		// whole; anything else throws before the field changes. The field starts at 0 and is
		// checked only when this setter runs.
		if ((value & 0xFFFF) != 0x300) {
			throw new ArgumentOutOfRangeException("value");
		}
		version = value;
	}

	private int reserved;
	public final int getReserved() {
		return reserved;
	}
	public final void setReserved(int value) {
		reserved = value;
	}

	private int[] pointCounts;

	public final int[] getPointCounts() {
		return pointCounts;
	}

	public final void setPointCounts(int[] value) {
		// Assigning the same array again keeps the built points, even if its contents were changed
		// in place.
		if (pointCounts != value) {
			points = null;
		}

		pointCounts = value;
	}

	private PackedBytes[] points;

	public final PackedBytes[] getPoints() {
		if (points == null) {
			buildPoints();
		}

		return points;
	}

	private void buildPoints() {
		// pointCounts must be set before this runs, because its length sizes the new array.
		points = new PackedBytes[this.pointCounts.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = new PackedBytes(pointCounts[i]);
		}
	}

	protected final boolean equalsPoly(PolyPolygonRecord other) {
		return version == other.version && reserved == other.reserved
				&& ObjectUtils.safeEquals(pointCounts, other.pointCounts)
				&& (pointCounts == null || java.util.Arrays.equals(getPoints(), other.getPoints()));
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;

		if (ObjectUtils.referenceEquals(this, obj))
			return true;

		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
			return false;

		return equalsPoly((PolyPolygonRecord) obj);
	}

	@Override
	public int hashCode() {
		int hashCode = UInt16.validateUInt16(version);
		hashCode = (hashCode * 397) ^ UInt16.validateUInt16(reserved);
		// Both point-dependent terms are skipped when pointCounts is null, so hashing a record
		// without counts does not call getPoints.
		hashCode = (hashCode * 397) ^ ((pointCounts != null) ? java.util.Arrays.hashCode(getPoints()) : 0);
		hashCode = (hashCode * 397) ^ ((pointCounts != null) ? SystemArray.wrap(pointCounts).hashCode() : 0);
		return hashCode;
	}
}
