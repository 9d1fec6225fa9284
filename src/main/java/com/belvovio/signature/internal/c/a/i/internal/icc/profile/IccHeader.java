/*
 * Holds the fixed profile header as public fields that the profile reader sets one by one, with
 * formatting, copying and comparison built on them. Clone builds a fresh header and fills it
 * through CloneTo, which assigns scalars but passes on the same ProfileID and Reserved arrays, so
 * original and copy share them.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc.profile;

import com.belvovio.signature.internal.c.a.i.internal.aW.A;
import com.belvovio.signature.internal.c.a.i.internal.ah.aD;
import com.belvovio.signature.internal.c.a.i.internal.ah.t;
import com.belvovio.signature.internal.c.a.i.internal.fn.i;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccUtil;

public class IccHeader extends i<IccHeader> {
    public long Size;
    public long CmmId;
    public long Version;
    public long DeviceClass;
    public long ColorSpace;
    public long Pcs;
    public d Date;
    public long Magic;
    public long Platform;
    public long Flags;
    public long Manufacturer;
    public long Model;
    public long Attributes;
    public int RenderingIntent;
    /**
     * Allocated up front because readHeader writes X, Y and Z into it and CloneTo targets the
     * receiver's existing instance.
     */
    public XyzNumber Illuminant = new XyzNumber();
    public long Creator;
    /**
     * Null until readHeader stores a 16-byte read here; the Reserved field below receives a
     * 28-byte read the same way.
     */
    public byte[] ProfileID;
    public byte[] Reserved;

    public IccHeader() {
        Size = 0;
        CmmId = 0;
        Version = 0;
        DeviceClass = 0;
        ColorSpace = 0;
        Pcs = 0;
        // Date is allocated here because readHeader assigns its parts directly and CloneTo passes
        // the target's Date to a call on this one.
        Date = new d();
        Magic = 0;
        Platform = 0;
        Flags = 0;
        Manufacturer = 0;
        Model = 0;
        Attributes = 0;
        RenderingIntent = 0;
        Creator = 0;
        ProfileID = null;
        Reserved = null;
    }

    @Override
    public String toString() {
        A result = new A();
        result.a("[Size={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Size)});
        result.a(" CmmId={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(CmmId)});
        // Version goes through t.a and its entries are printed from index 3 down to 0 with the :x
        // format, separated by dots.
        byte[] p = t.a(Version);
        result.a(" Version={0:x}.{1:x}.{2:x}.{3:x};", com.belvovio.signature.internal.c.a.i.internal.fn.d.a(p[3]), com.belvovio.signature.internal.c.a.i.internal.fn.d.a(p[2]), com.belvovio.signature.internal.c.a.i.internal.fn.d.a(p[1]), com.belvovio.signature.internal.c.a.i.internal.fn.d.a(p[0]));
        result.a(" DeviceClass={0};", new Object[]{IccUtil.convert(DeviceClass)});
        result.a(" ColorSpace={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(ColorSpace)});
        result.a(" Pcs={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Pcs)});
        result.a(" Date={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Date)});
        // Magic is split the same way but each entry is printed as a character.
        byte[] m = t.a(Magic);
        result.a(" Magic={0}{1}{2}{3};", com.belvovio.signature.internal.c.a.i.internal.fn.d.a((char) m[3]), com.belvovio.signature.internal.c.a.i.internal.fn.d.a((char) m[2]), com.belvovio.signature.internal.c.a.i.internal.fn.d.a((char) m[1]), com.belvovio.signature.internal.c.a.i.internal.fn.d.a((char) m[0]));
        result.a(" Platform={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Platform)});
        result.a(" Flags={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Flags)});
        result.a(" Manufacturer={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Manufacturer)});
        result.a(" Model={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Model)});
        result.a(" Attributes={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Attributes)});
        result.a(" RenderingIntent={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.b(RenderingIntent)});
        result.a(" Illuminant={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Illuminant)});
        result.a(" Creator={0};", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Creator)});
        // ProfileID bytes are appended one after another with no separator.
        A tag = new A();
        for (byte b : ProfileID) {
            tag.a("{0:x}", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(b)});
        }
        result.a(" ProfileID={0};", new Object[]{tag});
        // Only the first reserved byte is printed, so Reserved must have at least one entry.
        result.a(" Reserved={0}]", new Object[]{com.belvovio.signature.internal.c.a.i.internal.fn.d.a(Reserved[0])});
        return result.toString();
    }

    @Override
    public void CloneTo(IccHeader value) {
        value.Size = this.Size;
        value.CmmId = this.CmmId;
        value.Version = this.Version;
        value.DeviceClass = this.DeviceClass;
        value.ColorSpace = this.ColorSpace;
        value.Pcs = this.Pcs;
        // Date and Illuminant are not reassigned but handed the target's own objects, so the
        // target must already hold non-null instances, as the constructor ensures.
        this.Date.a(value.Date);
        value.Magic = this.Magic;
        value.Platform = this.Platform;
        value.Flags = this.Flags;
        value.Manufacturer = this.Manufacturer;
        value.Model = this.Model;
        value.Attributes = this.Attributes;
        value.RenderingIntent = this.RenderingIntent;
        this.Illuminant.CloneTo(value.Illuminant);
        value.Creator = this.Creator;
        value.ProfileID = this.ProfileID;
        value.Reserved = this.Reserved;
    }

    @Override
    public IccHeader Clone() {
        IccHeader result = new IccHeader();
        this.CloneTo(result);
        return result;
    }

    private boolean equalsFields(IccHeader another) {
        // Arrays.equals compares contents and treats two null arrays as equal, so headers never
        // read still match on those fields.
        return another.Size == this.Size && another.CmmId == this.CmmId && another.Version == this.Version && another.DeviceClass == this.DeviceClass && another.ColorSpace == this.ColorSpace && another.Pcs == this.Pcs && aD.a(another.Date, this.Date) && another.Magic == this.Magic && another.Platform == this.Platform && another.Flags == this.Flags && another.Manufacturer == this.Manufacturer && another.Model == this.Model && another.Attributes == this.Attributes && another.RenderingIntent == this.RenderingIntent && aD.a(another.Illuminant, this.Illuminant) && another.Creator == this.Creator && java.util.Arrays.equals(another.ProfileID, this.ProfileID) && java.util.Arrays.equals(another.Reserved, this.Reserved);
    }

    @Override
    public boolean equals(Object obj) {
        if (aD.b(null, obj)) {
            return false;
        }
        if (aD.b(this, obj)) {
            return true;
        }
        if ((obj instanceof IccHeader) == false) {
            return false;
        }

        return equalsFields((IccHeader) obj);
    }

    @Override
    public int hashCode() {
        long result = 0;
        result |= Size;
        result |= CmmId;
        result |= Version;
        result |= DeviceClass;
        result |= ColorSpace;
        result |= Pcs;
        result |= Date.hashCode();
        result |= Magic;
        result |= Platform;
        result |= Flags;
        result |= Manufacturer;
        result |= Model;
        result |= Attributes;
        result |= RenderingIntent;
        result |= Illuminant.hashCode();
        result |= Creator;
        return (int) result;
    }
}
