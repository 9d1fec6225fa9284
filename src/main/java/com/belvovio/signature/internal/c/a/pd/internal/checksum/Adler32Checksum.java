/*
 * Keeps the two running Adler-32 sums, which start at 1 and 0, loads them from four stored bytes,
 * and folds byte ranges into them modulo 65521. The same state is reachable through a name-based
 * member protocol: "a1" maps to sum1 and "a2" to sum2 for reads and writes. "equals" and "update"
 * come back as bound methods, and invokeMember runs them by calling sameChecksum and
 * updateChecksum. A null name, or any name the switches do not handle, falls through to
 * BaseObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.checksum;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BoundMethod;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Adler-32 checksum whose members can also be reached by name.
 */
public class Adler32Checksum extends BaseObject {
    /**
     * Low running sum, one plus the bytes seen; updateChecksum leaves it below 65521.
     */
    public int sum1;
    /**
     * High running sum: the total of every value sum1 has taken after each byte, modulo 65521.
     */
    public int sum2;
/**
 * Both sums stay at Java's default 0 because initialize is not called; only the no-argument
 * constructor sets sum1 to 1.
 */
public Adler32Checksum(LayoutContext context){
}
public Adler32Checksum(){
initialize(this);
}
protected static void initialize(Adler32Checksum t){
t.sum1 = 1;
t.sum2 = 0;
}
    public static Adler32Checksum readFrom(ByteReader reader) {
        Adler32Checksum checksum = new Adler32Checksum();
        int b1 = reader.readByte();
        int b2 = reader.readByte();
        int b3 = reader.readByte();
        int b4 = reader.readByte();
        // The four bytes are big-endian with the high sum first: bytes 00 01 00 02 give sum2 = 1
        // and sum1 = 2.
        checksum.sum1 = (b3 << 8) | b4;
        checksum.sum2 = (b1 << 8) | b2;
        return checksum;
    }

    public void updateChecksum(ByteSource data, int dataStartPos, int dataLength) {
        // update a1a2 checksum for the specified data.
        int a1 = this.sum1;
        int a2 = this.sum2;

        // Covers indexes dataStartPos through dataStartPos + dataLength - 1, and a zero length
        // leaves the sums unchanged. From the initial 1 and 0, the single byte 0x41 (65) gives a1
        // = 66 and a2 = 66.
        for (int i = dataStartPos, cnt = dataStartPos + dataLength; i < cnt; i++) {
            // Reducing after each byte keeps both values far below int overflow, and & 0xff reads
            // the byte as 0 to 255 rather than as a negative number.
            a1 = (a1 + (int) (data.bytes[i] & 0xff)) % 65521;
            a2 = (a2 + a1) % 65521;
        }
        this.sum1 = a1;
        this.sum2 = a2;
    }

    /**
     * Compare two checksums and check if they are equal or not.
     *
     * @param other Other checksum object.
     *
     */
    public boolean sameChecksum(Adler32Checksum other)
    {
        // Equal only if both sums match; a null other throws NullPointerException.
        if (other.sum1 != this.sum1) return false;
        return other.sum2 == this.sum2;
    }

    @Override
	public double setNumericMember(String name, double val, boolean history)
	{
		if (name == null)
		{
			return super.setNumericMember(name, val, history);
		}
		switch (name)
		{
			case "a1":
				// The double is cast to int, dropping any fraction, and the value passed in is
				// returned unchanged.
				sum1 = (int) val;
				break;
			case "a2":
				sum2 = (int) val;
				break;
			default:
				return super.setNumericMember(name, val, history);
		}
		return val;
	}

	@Override
	public Object setMember(String name, Object val, boolean history)
	{
		if (name == null)
		{
			return super.setMember(name, val, history);
		}
		switch (name)
		{
			case "a1":
				sum1 = ObjectUtils.toInt(val);
				break;
			case "a2":
				sum2 = ObjectUtils.toInt(val);
				break;
			default:
				return super.setMember(name, val, history);
		}
		return val;
	}

	@Override
	public Object getMember(String name, boolean raw, boolean selfInvoke, boolean ignoreCase)
	{
		if (name == null)
		{
			return super.getMember(name, raw, selfInvoke, ignoreCase);
		}
		switch (name)
		{
			// Method names yield a BoundMethod that invokeMember later runs, while sum names yield
			// the current value boxed as an Integer.
			case "equals":
				return new BoundMethod(this, "equals");
			case "a1":
				return this.sum1;
			case "a2":
				return this.sum2;
			case "update":
				return new BoundMethod(this, "update");
		}
		return super.getMember(name, raw, selfInvoke, ignoreCase);
	}
@Override
	public double getNumericMember(String name, boolean raw, boolean selfInvoke)
	{
		if (name == null)
		{
			return super.getNumericMember(name, raw, selfInvoke);
		}
		switch (name)
		{
			case "a1":
				return this.sum1;
			case "a2":
				return this.sum2;
		}
		return super.getNumericMember(name, raw, selfInvoke);
	}
	@Override
	public void collectMemberNames(ObjectList<String> members)
	{
		// Lists only the two sum names, a2 before a1, ahead of the names the base class adds;
		// equals and update are not added here.
		members.add("a2");
		members.add("a1");
		super.collectMemberNames(members);
	}
	@Override
	public Object invokeMember(String name, Object[] args)
	{
		if (name == null)
		{
			return super.invokeMember(name, args);
		}
		switch (name)
		{
			case "equals":
				// The first argument must be an Adler32Checksum or the cast throws
				// ClassCastException; the result is boxed as a Boolean.
				return this.sameChecksum((Adler32Checksum) args[0]);
			case "update":
				// Arguments are data, start and length in that order, and null is returned because
				// the update changes this object in place.
				this.updateChecksum((ByteSource) args[0], ObjectUtils.toInt(args[1]), ObjectUtils.toInt(args[2]));
				return null;
		}
		return super.invokeMember(name, args);
	}
}
