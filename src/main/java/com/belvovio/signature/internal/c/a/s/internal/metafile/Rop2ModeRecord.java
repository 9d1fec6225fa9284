/*
 * Record that stores one int Rop2 mode over AbstractRecord. toString shows the mode through
 * EnumFormatter with Rop2ModeEnum, and equals and hashCode extend the base record's result with
 * that mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.rop.Rop2ModeEnum;

public class Rop2ModeRecord extends AbstractRecord {
	private int rop2Mode;

	public Rop2ModeRecord(RecordHeader header) {
		super(header);
	}

	public final int getRop2Mode() {
		return rop2Mode;
	}

	public final void setRop2Mode(int value) {
		rop2Mode = value;
	}

	@Override
	public String toString() {
		return StringHelper.format("{0}, Rop2Mode: {1}",
				new Object[] { super.toString(),
						EnumFormatter.format(Rop2ModeEnum.class, getRop2Mode()) });
	}

	protected final boolean isEqualTo(Rop2ModeRecord other) {
		return super.isEqualTo(other) && rop2Mode == other.rop2Mode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		// Instances of different runtime types return false here, before the cast, even when their
		// fields match.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
			return false;
		}

		return isEqualTo((Rop2ModeRecord) obj);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// Only the low 16 bits of the mode enter the hash, so 0x10005 and 5 both contribute 5;
		// equals still compares the full int, and such values merely share a hash.
		hashCode = (hashCode * 397) ^ (rop2Mode & 0xFFFF);
		return hashCode;
	}
}
