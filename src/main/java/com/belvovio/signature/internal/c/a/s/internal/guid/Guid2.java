/*
 * Stores a GUID as four numeric fields with getters and setters and renders it as braced
 * 8-4-4-4-12 hexadecimal text. toString reads all four fields and splits the 64-bit node across
 * the last two groups. equals compares the same four fields through sameAs.
 */
package com.belvovio.signature.internal.c.a.s.internal.guid;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Guid2 extends CloneableBase {
    private int timeLow;

    public final int getTimeLow() {
        return timeLow;
    }

    public final void setTimeLow(int value) {
        timeLow = value;
    }

    private short timeMid;

    public final short getTimeMid() {
        return timeMid;
    }

    public final void setTimeMid(short value) {
        timeMid = value;
    }

    private short timeHiAndVersion;

    public final short getTimeHiAndVersion() {
        return timeHiAndVersion;
    }

    public final void setTimeHiAndVersion(short value) {
        timeHiAndVersion = value;
    }

    /**
     * Holds the last two text groups: the top 16 bits become the fourth group and the low 48 bits
     * the fifth.
     */
    private long node;

    public final long getNode() {
        return node;
    }

    public final void setNode(long value) {
        node = value;
    }

    public Guid2() {
    }

    /**
     * Stores the arguments exactly as given, without any range or version checks.
     */
    public Guid2(int timeLow, short timeMid, short timeHiAndVersion, long node) {
        this();
        setTimeLow(timeLow);
        setTimeMid(timeMid);
        setTimeHiAndVersion(timeHiAndVersion);
        setNode(node);
    }

    @Override
    public String toString() {
        // Doubled braces in the pattern produce literal braces. Shifting right by 48 and casting
        // to short keeps exactly the top 16 bits whatever the sign, so node 0x123456789ABCDEF0L
        // gives the groups 1234 and 56789ABCDEF0. A negative timeLow such as -1 prints as
        // FFFFFFFF.
        return StringHelper.format("{{{0}-{1}-{2}-{3}-{4}}}", new Object[]{Int32Helper.format(getTimeLow(), "X8"), Int16.toStringWithFormat(getTimeMid(), "X4"), Int16.toStringWithFormat(getTimeHiAndVersion(), "X4"), Int16.toStringWithFormat((short) (getNode() >> 48), "X4"), Int64Utils.format(getNode() & 0x0000FFFFFFFFFFFFL,  "X12")});
    }

    public void copyTo(Guid2 dst) {
        Guid2 dstLocal = dst == null ? new Guid2() : dst;

    }

    public Guid2 deepCopy() {
        Guid2 dst = new Guid2();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

    // Two instances compare as equal when all their fields match.
    private boolean sameAs(Guid2 other) {
        return getTimeLow() == other.getTimeLow()
                && getTimeMid() == other.getTimeMid()
                && getTimeHiAndVersion() == other.getTimeHiAndVersion()
                && getNode() == other.getNode();
    }

    @Override
    public boolean equals(Object obj) {
        // Null is rejected before the cast, and the instanceof check also accepts instances of
        // subclasses.
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof Guid2)) return false;
        return sameAs((Guid2) obj);

    }

    @Override
	public Object Clone() {
		return deepCopy();
	}

    @Override
	public void CloneTo(Object target) {
		// A target that is not a Guid2 throws ClassCastException at this cast.
		copyTo((Guid2) target);
	}
}
