/*
 * Holds the decoded fields of an ICC profile header and gives it value-style copying, comparison
 * and a one-line text dump. copy, clone and Clone all route through copyTo. toString formats each
 * field, turning enum-like codes into names through IccUtils and EnumHelper, and prints packed
 * four-byte values starting from the highest byte index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class IccProfileHeader extends BaseObject {
    public long size;
    public long cmmId;
    public long version;
    public int deviceClass;
    public int colorSpace;
    public int pcs;
    /**
     * These are created eagerly because copyTo writes into the target's existing creationDate and
     * illuminant rather than replacing them; a null here would break copying.
     */
    public IccDateTime creationDate = new IccDateTime();
    public long magic;
    public long platform;
    public long flags;
    public long manufacturer;
    public long model;
    public long attributes;
    public int renderingIntent;
    public XyzColor illuminant = new XyzColor();
    public long creator;
    /**
     * Left null by the constructor. toString iterates profileId and reads reserved[0], so both
     * must be set, and reserved must be non-empty, before it is called.
     */
    public byte[] profileId;
    public byte[] reserved;

    public IccProfileHeader() {
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.appendFormat("[Size={0};", new Object[]{Long.valueOf(this.size)});
        sb.appendFormat(" CmmId={0};", new Object[]{Long.valueOf(this.cmmId)});
        // The version is split into four bytes and printed in hex from index 3 down to 0,
        // separated by dots.
        byte[] versionBytes = BitConverter2.getBytesFromInt32(this.version);
        sb.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", new Object[]{Byte.valueOf(versionBytes[3]), Byte.valueOf(versionBytes[2]), Byte.valueOf(versionBytes[1]), Byte.valueOf(versionBytes[0])});
        sb.appendFormat(" DeviceClass={0};", new Object[]{IccUtils.getProfileClassName(this.deviceClass)});
        sb.appendFormat(" ColorSpace={0};", new Object[]{EnumHelper.getName(ColorSpaceSignature.class, this.colorSpace)});
        sb.appendFormat(" Pcs={0};", new Object[]{EnumHelper.getName(ColorSpaceSignature.class, this.pcs)});
        sb.appendFormat(" Date={0};", new Object[]{TypeConverter.castToString(this.creationDate)});
        byte[] magicBytes = BitConverter2.getBytesFromInt32(this.magic);
        // Each byte is masked with 255 so it becomes a char from 0 to 255 rather than a
        // sign-extended negative value. The four chars are printed with no separators, from index
        // 3 down.
        sb.appendFormat(" Magic={0}{1}{2}{3};", new Object[]{Character.valueOf((char)(magicBytes[3] & 255)), Character.valueOf((char)(magicBytes[2] & 255)), Character.valueOf((char)(magicBytes[1] & 255)), Character.valueOf((char)(magicBytes[0] & 255))});
        sb.appendFormat(" Platform={0};", new Object[]{EnumHelper.getName(PlatformSignature.class, this.platform)});
        sb.appendFormat(" Flags={0};", new Object[]{EnumHelper.getName(ProfileFlags.class, this.flags)});
        sb.appendFormat(" Manufacturer={0};", new Object[]{Long.valueOf(this.manufacturer)});
        sb.appendFormat(" Model={0};", new Object[]{Long.valueOf(this.model)});
        sb.appendFormat(" Attributes={0};", new Object[]{Long.valueOf(this.attributes)});
        sb.appendFormat(" RenderingIntent={0};", new Object[]{EnumHelper.getName(RenderingIntent.class, this.renderingIntent)});
        sb.appendFormat(" Illuminant={0};", new Object[]{this.illuminant.copy()});
        sb.appendFormat(" Creator={0};", new Object[]{Long.valueOf(this.creator)});
        TextBuilder2 idbld = new TextBuilder2();

        // Appends every id byte in hex with no separator between them.
        for (byte id : this.profileId) {
            idbld.appendFormat("{0:x}", new Object[]{Byte.valueOf(id)});
        }

        sb.appendFormat(" ProfileID={0};", new Object[]{idbld});
        // Only the first reserved byte is shown.
        sb.appendFormat(" Reserved={0}]", new Object[]{Byte.valueOf(this.reserved[0])});
        return sb.toString();
    }

    public void copyTo(IccProfileHeader obj) {
        obj.size = this.size;
        obj.cmmId = this.cmmId;
        obj.version = this.version;
        obj.deviceClass = this.deviceClass;
        obj.colorSpace = this.colorSpace;
        obj.pcs = this.pcs;
        // The nested objects are copied into the target's existing instances, while the two arrays
        // below are assigned by reference, so the source and the copy share profileId and
        // reserved.
        this.creationDate.copyTo(obj.creationDate);
        obj.magic = this.magic;
        obj.platform = this.platform;
        obj.flags = this.flags;
        obj.manufacturer = this.manufacturer;
        obj.model = this.model;
        obj.attributes = this.attributes;
        obj.renderingIntent = this.renderingIntent;
        this.illuminant.copyTo(obj.illuminant);
        obj.creator = this.creator;
        obj.profileId = this.profileId;
        obj.reserved = this.reserved;
    }

    public IccProfileHeader copy() {
        IccProfileHeader obj = new IccProfileHeader();
        this.copyTo(obj);
        return obj;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean fieldsEqual(IccProfileHeader obj) {
        return obj.size == this.size && obj.cmmId == this.cmmId && obj.version == this.version && obj.deviceClass == this.deviceClass && obj.colorSpace == this.colorSpace && obj.pcs == this.pcs && ObjectHelper.objectEquals(obj.creationDate, this.creationDate) && obj.magic == this.magic && obj.platform == this.platform && obj.flags == this.flags && obj.manufacturer == this.manufacturer && obj.model == this.model && obj.attributes == this.attributes && obj.renderingIntent == this.renderingIntent && ObjectHelper.objectEquals(obj.illuminant, this.illuminant) && obj.creator == this.creator && ObjectHelper.objectEquals(obj.profileId, this.profileId) && ObjectHelper.objectEquals(obj.reserved, this.reserved);
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;

        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        } else {
            // A non-null object of another type compares unequal; otherwise every field is
            // compared through fieldsEqual.
            return !(obj instanceof IccProfileHeader)?false:this.fieldsEqual((IccProfileHeader)obj);
        }
    }

    public static boolean areEqual(IccProfileHeader obj1, IccProfileHeader obj2) {
        // Delegates to obj1.equals, so a null obj1 throws NullPointerException.
        return obj1.equals(obj2);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // The cast throws ClassCastException if obj is not an IccProfileHeader.
        this.copyTo((IccProfileHeader)obj);
    }
}
