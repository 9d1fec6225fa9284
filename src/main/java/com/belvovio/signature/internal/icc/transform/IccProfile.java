/*
 * Holds the header values of a color profile as public fields and supports printing, copying and
 * comparison. toString renders the fields into one bracketed, semicolon-separated line. copyTo is
 * the one copying routine that copy, clone, Clone and CloneTo all reach. equals checks the type
 * and then compares all eighteen fields through fieldsEqual.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.core.common.lib.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;

public class IccProfile extends CloneBase {
    public long size;

    public long cmmId;

    /**
     * toString prints its four bytes in hex, starting at index 3 of
     * BinaryConverter.getBytesUInt32's output and ending at index 0.
     */
    public long version;

    public int deviceClass;

    public int colorSpace;

    public int pcs;

    public DateTime2 creationDate = new DateTime2();

    /**
     * toString prints it as four characters, taken in the same byte order as version.
     */
    public long magic;

    public long platform;

    public long flags;

    public long manufacturer;

    public long model;

    public long attributes;

    public int renderingIntent;

    public XyzUtils illuminant = new XyzUtils();

    public long creator;

    /**
     * toString writes each byte in hex with no separator between them. copyTo shares this array
     * with the copy rather than duplicating it.
     */
    public byte[] profileId;

    /**
     * Must hold at least one element for toString, which prints only reserved[0]; copyTo shares
     * this array the same way as profileId.
     */
    public byte[] reserved;

    @Override
    public String toString() {
        StringBuilderHelper builder = new StringBuilderHelper();
        builder.appendFormat("[Size={0};", new Object[]{TypeHelper.toText(size)});
        builder.appendFormat(" CmmId={0};", new Object[]{TypeHelper.toText(cmmId)});
        byte[] bytesUInt32 = BinaryConverter.getBytesUInt32(version);
        builder.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};",
                TypeHelper.toText(bytesUInt32[3]),
                TypeHelper.toText(bytesUInt32[2]),
                TypeHelper.toText(bytesUInt32[1]),
                TypeHelper.toText(bytesUInt32[0]));
        builder.appendFormat(" DeviceClass={0};", new Object[]{ColorUtils.formatDeviceClass(deviceClass)});
        builder.appendFormat(" ColorSpace={0};", new Object[]{TypeHelper.toEnumText(colorSpace)});
        builder.appendFormat(" Pcs={0};", new Object[]{TypeHelper.toEnumText(pcs)});
        builder.appendFormat(" Date={0};", new Object[]{TypeHelper.toText(creationDate)});
        bytesUInt32 = BinaryConverter.getBytesUInt32(magic);
        builder.appendFormat(" Magic={0}{1}{2}{3};",
                TypeHelper.toText((char) bytesUInt32[3]),
                TypeHelper.toText((char) bytesUInt32[2]),
                TypeHelper.toText((char) bytesUInt32[1]),
                TypeHelper.toText((char) bytesUInt32[0]));
        builder.appendFormat(" Platform={0};", new Object[]{TypeHelper.toText(platform)});
        builder.appendFormat(" Flags={0};", new Object[]{TypeHelper.toText(flags)});
        builder.appendFormat(" Manufacturer={0};", new Object[]{TypeHelper.toText(manufacturer)});
        builder.appendFormat(" Model={0};", new Object[]{TypeHelper.toText(model)});
        builder.appendFormat(" Attributes={0};", new Object[]{TypeHelper.toText(attributes)});
        builder.appendFormat(" RenderingIntent={0};", new Object[]{TypeHelper.toEnumText(renderingIntent)});
        builder.appendFormat(" Illuminant={0};", new Object[]{TypeHelper.toText(illuminant)});
        builder.appendFormat(" Creator={0};", new Object[]{TypeHelper.toText(creator)});
        StringBuilderHelper guidBuilder = new StringBuilderHelper();
        for (byte guid : this.profileId) {
            guidBuilder.appendFormat("{0:x}", new Object[]{TypeHelper.toText(guid)});
        }
        builder.appendFormat(" ProfileID={0};", new Object[]{guidBuilder});
        builder.appendFormat(" Reserved={0}]", new Object[]{TypeHelper.toText(reserved[0])});
        return builder.toString();
    }

    public void copyTo(IccProfile toObject) {
        // creationDate and illuminant are copied into the target's existing objects through their
        // own copyTo, so the target keeps its instances. The two arrays are assigned by reference,
        // so a later write to a byte of profileId is seen by both profiles.
        IccProfile icc = toObject == null ? new IccProfile() : toObject;
        icc.size = size;
        icc.cmmId = cmmId;
        icc.version = version;
        icc.deviceClass = deviceClass;
        icc.colorSpace = colorSpace;
        icc.pcs = pcs;
        creationDate.copyTo(icc.creationDate);
        icc.magic = magic;
        icc.platform = platform;
        icc.flags = flags;
        icc.manufacturer = manufacturer;
        icc.model = model;
        icc.attributes = attributes;
        icc.renderingIntent = renderingIntent;
        illuminant.copyTo(icc.illuminant);
        icc.creator = creator;
        icc.profileId = profileId;
        icc.reserved = reserved;
    }

    public IccProfile copy() {
        // Builds an empty profile and fills it with copyTo, so the clone shares the profileId and
        // reserved arrays with this one.
        IccProfile clone = new IccProfile();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Primitive fields compare with ==, while the date, the illuminant and both arrays go through
     * ObjectTypes.areEqual.
     */
    private boolean fieldsEqual(IccProfile other) {
        return (other.size == size) && (other.cmmId == cmmId) && (other.version == version)
                && (other.deviceClass == deviceClass) && (other.colorSpace == colorSpace) && (other.pcs == pcs)
                && ObjectTypes.areEqual(other.creationDate, creationDate) && (other.magic == magic)
                && (other.platform == platform) && (other.flags == flags) && (other.manufacturer == manufacturer)
                && (other.model == model) && (other.attributes == attributes)
                && (other.renderingIntent == renderingIntent)
                && ObjectTypes.areEqual(other.illuminant, illuminant)
                && (other.creator == creator)
                && ObjectTypes.areEqual(other.profileId, profileId)
                && ObjectTypes.areEqual(other.reserved, reserved);
    }

    @Override
    public boolean equals(Object obj) {
        // Checks run in this order: null gives false, the same reference gives true, any
        // non-IccProfile gives false, and only then are the fields compared.
        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof IccProfile)) {
            return false;
        }
        return fieldsEqual((IccProfile) obj);
    }

    public static boolean areEqual(IccProfile a, IccProfile b) {
        // a must be non-null because its equals is called directly; b may be null, which yields
        // false.
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // The argument must be an IccProfile, or the cast throws ClassCastException.
        copyTo((IccProfile) obj);
    }
}
