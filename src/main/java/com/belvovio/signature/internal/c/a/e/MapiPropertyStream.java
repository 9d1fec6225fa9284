/*
 * Presents a property container whose getPropertyCollection returns, on each call, a fresh set of
 * copies in which every value is replaced by its encoded size, while the stored properties keep
 * their data. getPropertySize picks the size encoding from the property's data type, and the
 * stream content itself comes from the abstract createStream that subclasses supply.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 Stream of MAPI properties; its property collection holds encoded value sizes instead of the values
*/
public abstract class MapiPropertyStream extends MapiPropertyContainer {
    public final String getName() {
        return StringDecoder.decode(new byte[]{});
    }

    @Override
    public MapiPropertyCollection getPropertyCollection() {
        MapiPropertyCollection propertyCollection = new MapiPropertyCollection();
        for (MapiProperty property : this.properties.getValues()) {
            MapiProperty p = property.copy();
            p.setDataCopy(getPropertySize(property));
            propertyCollection.putProperty(p.getPropertyTag(), p);
        }
        return propertyCollection;
    }

    public final Object getContent() {
        return createStream();
    }

    /**
     * Subclasses supply the stream; getContent calls this on every request.
     */
    protected abstract MemoryStream createStream();

    /**
     * Writes the low 32 bits little-endian: 0x01020304 becomes bytes 04, 03, 02, 01, and higher
     * bits are dropped.
     */
    static byte[] encodeInt32(long numValue) {
        return new byte[]{(byte) (numValue & 0xff), (byte) ((numValue >> 8) & 0xff), (byte) ((numValue >> 16) & 0xff), (byte) ((numValue >> 24) & 0xff)};
    }

    /**
     * Returns null for a missing property or missing data, and also for data types not listed in
     * the switch; getPropertyCollection passes that null on unchanged.
     */
    static byte[] getPropertySize(MapiProperty property) {
        if ((property == null) || (property.getData() == null)) {
            return null;
        }
        // For this tag, existing 8-byte data whose first byte is 0xff is kept; anything else
        // becomes the 8-byte form of 0xffffffff.
        if (property.getPropertyTag() == 922812429L) {
            if ((property.getData().length == 8) && ((property.getData()[0] & 0xff) == 0xff)) {
                return property.getData();
            }
            return BitConverter.getBytesInt64(0xffffffffL);
        }
        long storeMask = 50391559L;
        switch (property.getDataType()) {
            // fixed-size values are stored as they are
            case 0x0:
            case 0x1:
            case 0x2:
            case 0x3:
            case 0x4:
            case 0x5:
            case 0xA:
            case 0xB:
            case 0x14:
            case 0x40:
            case 0xFD:
            case 0xFE:
                return property.getData();
            case 0xD:
            case 0xFB:
            case 0x102:
            case 0x1003:
                return ValueEncoder.encodeSize(property.getData().length, storeMask);
            case 0x1E:
                // String types add 1 byte (type 0x1E) or 2 bytes (type 0x1F) to the data length
                // and use mask 0 instead of storeMask; 10 bytes of type 0x1F give encodeSize(12,
                // 0).
                return ValueEncoder.encodeSize(property.getData().length + 1, 0L);
            case 0x1F:
                return ValueEncoder.encodeSize(property.getData().length + 2, 0L);
            case 0x48:
                return ValueEncoder.encodeSize(property.getData().length, storeMask);
            case 0x1002:
            case 0x1004:
            case 0x1005:
            case 0x1006:
            case 0x1007:
            case 0x100B:
            case 0x1014:
            case 0x1040:
            case 0x1048:
                return ValueEncoder.encodeSize(property.getData().length, storeMask);
            case 0x101E:
            case 0x101F:
                // Multi-valued string types count 4 bytes per value and type 0x1102 counts 8, so
                // three values give 12 and 24.
                return ValueEncoder.encodeSize(property.getValues().size() * 4, storeMask);
            case 0x1102:
                return ValueEncoder.encodeSize(property.getValues().size() * 8, storeMask);
            default:
                return null;
        }
    }
}
