/*
 * Holds a GUID as four integer fields: one 32-bit, two 16-bit and one 64-bit. Value equality,
 * hashing and copying are built on those four fields and nothing else. toString renders them as
 * five hex groups by splitting the 64-bit field into its top 16 bits and its low 48 bits. Clone
 * makes an empty instance and fills it through CloneTo, so a new field must be added to the
 * constructor, CloneTo and matchesFields together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.dtyp.commondatastructures;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.Formatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.ShortFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.LongFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structs.PacketBase;

public class GuidPacketRepresentation extends PacketBase<GuidPacketRepresentation> {
    private int data1;
    private short data2;
    private short data3;
    private long data4;

    public GuidPacketRepresentation() {
    }

    public GuidPacketRepresentation(int data1, short data2, short data3, long data4) {
        this();
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
    }

    public int getData1() {
        return data1;
    }

    public void setData1(int value) {
        data1 = value;
    }

    public short getData2() {
        return data2;
    }

    public void setData2(short value) {
        data2 = value;
    }

    public short getData3() {
        return data3;
    }

    public void setData3(short value) {
        data3 = value;
    }

    public long getData4() {
        return data4;
    }

    public void setData4(long value) {
        data4 = value;
    }

    @Override
    public String toString() {
        // The arithmetic shift keeps the top 16 bits. For data4 0x0123456789ABCDEFL, data4First is
        // 0x0123 and data4Last is 0x456789ABCDEF. The short cast below drops the sign-extension
        // bits that the shift adds when the top bit is set.
        long data4First = (data4 >> 48);
        long data4Last = (data4 & 0x0000FFFFFFFFFFFFL);
        return Formatter.format("{{{0}-{1}-{2}-{3}-{4}}}", new Object[]{IntFormatter.format(data1, "X8"), ShortFormatter.format(data2, "X4"), ShortFormatter.format(data3, "X4"), ShortFormatter.format((short) data4First, "X4"), LongFormatter.format(data4Last, "X12")});
    }

    @Override
    public void CloneTo(GuidPacketRepresentation packetGuid) {
        packetGuid.data1 = this.data1;
        packetGuid.data2 = this.data2;
        packetGuid.data3 = this.data3;
        packetGuid.data4 = this.data4;
    }

    @Override
    public GuidPacketRepresentation Clone() {
        GuidPacketRepresentation packetGuid = new GuidPacketRepresentation();
        CloneTo(packetGuid);
        return packetGuid;
    }

    @Override
    public int hashCode() {
        // Shift binds tighter than XOR, so only data3 moves up 16 bits. data2 is sign-extended to
        // int, and the cast keeps just the low 32 bits of data4. Equal fields always give equal
        // hashes, which matches equals.
        return data1 ^ data2 ^ data3 << 16 ^ (int) data4;
    }

    private boolean matchesFields(GuidPacketRepresentation packetGuid) {
        return data1 == packetGuid.data1 && data2 == packetGuid.data2 && data3 == packetGuid.data3 && data4 == packetGuid.data4;
    }

    @Override
    public boolean equals(Object packetGuid) {
        if (this == packetGuid) {
            return true;
        }

        if (!(packetGuid instanceof GuidPacketRepresentation)) {
            return false;
        }

        return this.matchesFields((GuidPacketRepresentation) packetGuid);
    }

    /**
     * packetGuid1 must not be null. A null packetGuid2 gives false through the instanceof check in
     * equals.
     */
    public static boolean isEquals(GuidPacketRepresentation packetGuid1, GuidPacketRepresentation packetGuid2) {
        return packetGuid1.equals(packetGuid2);
    }
}
