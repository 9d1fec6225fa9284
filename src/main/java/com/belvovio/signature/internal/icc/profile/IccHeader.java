/*
 * Holds the fields of an ICC profile header: plain numeric fields plus nested date, illuminant and
 * byte-array members. It supports printing, copying and equality over them. copyInto is the single
 * copy path, since copy, clone, Clone and CloneTo all route through it. equals relies on matches
 * to compare every field. toString decodes the version and magic fields byte by byte and resolves
 * deviceClass through IccUtils.profileClassName.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import java.util.Arrays;

/**
 * ICC profile header
 */
public class IccHeader extends CloneableBase
{


    /**
     * Profile size in bytes
     */
    public long size;
    /**
     * CMM Id
     */
    public long cmmId;
    /**
     * Profile version
     */
    public long version;
    /**
     * Device profile class
     */
    public int deviceClass;
    /**
     * Color space
     */
    public int colorSpace;
    /**
     * Profile connection space
     */
    public int pcs;
    /**
     * Date of creation
     */
    public IccDateTime date = new IccDateTime();
    /**
     * File signature
     */
    public long magic;
    /**
     * Primary target Platform
     */
    public long platform;
    /**
     * Flags
     */
    public long flags;
    /**
     * Device manufacturer
     */
    public long manufacturer;
    /**
     * Device model
     */
    public long model;
    /**
     * Device attributes
     */
    public long attributes;
    /**
     * Rendering intent
     */
    public int renderingIntent;
    /**
     * PCS illuminant XYZ
     */
    public XyzColor illuminant = new XyzColor();
    /**
     * Profile creator
     */
    public long creator;
    /**
     * Profile Id
     */
    public byte[] profileId;
    /**
     * Reserved
     */
    public byte[] reserved;


    /**
     * Requires deviceClass to be a signature IccUtils.profileClassName knows, profileId to be
     * non-null and reserved to be non-empty. Otherwise a NotSupportedException,
     * NullPointerException or index exception ends the call.
     */
    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.appendFormat("[Size={0};", new Object[]{TypeHelper.box(this.size)});
        sb.appendFormat(" CmmId={0};", new Object[]{TypeHelper.box(this.cmmId)});
        // Only bytes 3 down to 0 of the array are printed, each in hex, so the version shows as
        // four dot-separated hex parts.
        byte[] vb = ByteConverter.getBytes(this.version);
        sb.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", TypeHelper.box(vb[3]), TypeHelper.box(vb[2]), TypeHelper.box(vb[1]), TypeHelper.box(vb[0]));
        sb.appendFormat(" DeviceClass={0};", new Object[]{IccUtils.profileClassName(this.deviceClass)});
        sb.appendFormat(" ColorSpace={0};", new Object[]{TypeHelper.boxInt(this.colorSpace)});
        sb.appendFormat(" Pcs={0};", new Object[]{TypeHelper.boxInt(this.pcs)});
        sb.appendFormat(" Date={0};", new Object[]{TypeHelper.box(this.date)});
        byte[] mb = ByteConverter.getBytes(this.magic);
        // The same four byte positions are each cast to char, so a four-character code prints as
        // text, starting with byte 3.
        sb.appendFormat(" Magic={0}{1}{2}{3};", TypeHelper.box((char)mb[3]), TypeHelper.box((char)mb[2]), TypeHelper.box((char)mb[1]), TypeHelper.box((char)mb[0]));
        sb.appendFormat(" Platform={0};", new Object[]{TypeHelper.box(this.platform)});
        sb.appendFormat(" Flags={0};", new Object[]{TypeHelper.box(this.flags)});
        sb.appendFormat(" Manufacturer={0};", new Object[]{TypeHelper.box(this.manufacturer)});
        sb.appendFormat(" Model={0};", new Object[]{TypeHelper.box(this.model)});
        sb.appendFormat(" Attributes={0};", new Object[]{TypeHelper.box(this.attributes)});
        sb.appendFormat(" RenderingIntent={0};", new Object[]{TypeHelper.boxInt(this.renderingIntent)});
        sb.appendFormat(" Illuminant={0};", new Object[]{TypeHelper.box(this.illuminant)});
        sb.appendFormat(" Creator={0};", new Object[]{TypeHelper.box(this.creator)});
        // ProfileID is built in a separate builder: every byte is formatted as hex and the parts
        // are joined with no separator.
        TextBuilder2 sb2 = new TextBuilder2();
        for (byte b : profileId) {
            sb2.appendFormat("{0:x}", new Object[]{TypeHelper.box(b)});
        }
        sb.appendFormat(" ProfileID={0};", new Object[]{sb2});
        // Only the first reserved byte is shown.
        sb.appendFormat(" Reserved={0}]", new Object[]{TypeHelper.box(this.reserved[0])});
        return sb.toString();
    }

    /**
     * Copies field by field into dest. date and illuminant are copied into dest's existing objects
     * through their copyTo. profileId and reserved are assigned by reference, so after the call
     * both headers share those two arrays.
     */
    public void copyInto(IccHeader dest)
    {
        dest = (dest == null) ? new IccHeader() : dest;

        dest.size = this.size;
        dest.cmmId = this.cmmId;
        dest.version = this.version;
        dest.deviceClass = this.deviceClass;
        dest.colorSpace = this.colorSpace;
        dest.pcs = this.pcs;

        this.date.copyTo(dest.date);
        dest.magic = this.magic;
        dest.platform = this.platform;
        dest.flags = this.flags;
        dest.manufacturer = this.manufacturer;
        dest.model = this.model;
        dest.attributes = this.attributes;
        dest.renderingIntent = this.renderingIntent;
        this.illuminant.copyTo(dest.illuminant);
        dest.creator = this.creator;
        dest.profileId = this.profileId;
        dest.reserved = this.reserved;
    }

    /**
     * Starts from a fresh header, so the copy has its own date and illuminant objects before
     * copyInto fills them.
     */
    public IccHeader copy()
    {
        IccHeader memberwiseClone = new IccHeader();
        this.copyInto(memberwiseClone);
        return memberwiseClone;
    }

    /**
     * clone and Clone both return a new header built by copy rather than a shallow Object.clone.
     */
    @Override
    public Object clone()
    {    return this.copy();    }

    @Override
    public Object Clone()
    {    return this.copy();    }

    /**
     * target must be an IccHeader; any other type fails at the cast.
     */
    @Override
    public void CloneTo(Object target)
    {
		this.copyInto((IccHeader)target);
    }


    /**
     * Compares scalar fields with ==, date and illuminant through ObjectUtils.safeEquals, and the
     * two arrays by content with Arrays.equals, which also treats two null arrays as equal.
     */
    private boolean matches(IccHeader other)
    {
        return other.size == this.size
                && other.cmmId == this.cmmId
                && other.version == this.version
                && other.deviceClass == this.deviceClass
                && other.colorSpace == this.colorSpace
                && other.pcs == this.pcs
                && ObjectUtils.safeEquals(other.date, this.date)
                && other.magic == this.magic
                && other.platform == this.platform
                && other.flags == this.flags
                && other.manufacturer == this.manufacturer
                && other.model == this.model
                && other.attributes == this.attributes
                && other.renderingIntent == this.renderingIntent
                && ObjectUtils.safeEquals(other.illuminant, this.illuminant)
                && other.creator == this.creator
                && Arrays.equals(other.profileId, this.profileId)
                && Arrays.equals(other.reserved, this.reserved);
    }

    /**
     * The null and same-reference checks come first; after them any IccHeader, including a
     * subclass instance, goes on to matches.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof IccHeader)) return false;
        return this.matches((IccHeader)obj);
    }
}
