/*
 * Holds a GUID-like value in four fields (an int, two shorts and a long) and renders it as five
 * hyphen-separated hex groups. equals compares all four fields. clone, Clone and duplicate all go
 * through duplicate, which creates a new instance and passes it to copyTo. CloneTo casts its
 * argument to Guid2 before calling copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.guid;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class Guid2 extends TypedBase {
	private int timeLow;
	private short timeMid;

	public final int getTimeLow() {
		return timeLow;
	}

	public final void setTimeLow(int value) {
		timeLow = value;
	}

	public final short getTimeMid() {
		return timeMid;
	}

	public final void setTimeMid(short value) {
		timeMid = value;
	}

	public final short getTimeHigh() {
		return timeHigh;
	}

	public final void setTimeHigh(short value) {
		timeHigh = value;
	}
	private short timeHigh;

	public final long getNode() {
		return node;
	}

	public final void setNode(long value) {
		node = value;
	}
	private long node;

	public Guid2() {
	}

	/**
	 * Arguments are taken in field order (time-low, time-mid, time-high, node), and each is stored
	 * through its setter.
	 */
	public Guid2(int destinationId, short entries, short y, long value) {
		this();
		setTimeLow(destinationId);
		setTimeMid(entries);
		setTimeHigh(y);
		setNode(value);
	}

	@Override
	public String toString() {
		// The fourth group is bits 12 to 27 of node and the fifth is its low 48 bits; for example,
		// node 0x123456789ABC gives 0x6789 and 0x123456789ABC.
		short entries = (short) ((getNode() >> 12) & 0xFFFF);
		long source = getNode() & 0xFFFFFFFFFFFFL;
		String format = "{{{0}-{1}-{2}-{3}-{4}}}";
		return StringUtils.format(format, new Object[] { NumberFormatter.format(getTimeLow(), "X8"), CharUtil.format(getTimeMid(), "X4"), CharUtil.format(getTimeHigh(), "X4"), CharUtil.format(entries, "X4"), ByteStringCodec.format(source, "X12") });
	}

	public void copyTo(Guid2 value) {

	}

	public Guid2 duplicate() {
		Guid2 tp = new Guid2();
		copyTo(tp);
		return tp;
	}

	@Override
	public Object clone() {
		return duplicate();
	}

	private boolean matchesGuid(Guid2 other) {

		return timeLow == other.timeLow && timeMid == other.timeMid && timeHigh == other.timeHigh && node == other.node;
	}

	@Override
	public boolean equals(Object value) {
		if (ObjectUtil.referenceEquals(null, value)) {
			return false;
		} else if (ObjectUtil.referenceEquals(this, value)) {
			return true;
		}

		// A value of any other type becomes null here and so yields false, while a subclass
		// instance passes and is compared field by field.
		Guid2 tp = (Guid2) ((value instanceof Guid2) ? value : null);
		if (ObjectUtil.referenceEquals(null, tp)) {
			return false;
		}

		return matchesGuid(tp);
	}
	@Override
	public Object Clone() {
		return duplicate();
	}
	@Override
	public void CloneTo(Object value) {
		// A non-Guid2 argument makes this cast throw ClassCastException.
		copyTo((Guid2) value);
	}
}
