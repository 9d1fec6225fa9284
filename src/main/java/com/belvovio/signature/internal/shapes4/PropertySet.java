/*
 * Keeps drawing properties in a map from an integer key to an entry that holds a value-type code
 * and a value, and writes them out as a binary property record. The codes are 0 for an integer, 1
 * for a Color, 2 for a String, 3 for a Hyperlink, and 4 or 5 for byte arrays. Readers such as
 * getColor and getHyperlink convert raw integers or bytes into objects on first access and store
 * the converted form back, so an entry's type code can change when it is read. getDataSize
 * converts in the other direction for flagged hyperlinks, turning them into type-4 bytes, and
 * serialize calls it before walking the sorted entries, so those hyperlinks reach a type its
 * switch writes. The owner object supplies the worksheets for palette lookups, and the properties
 * that hold a hyperlink's screen tip.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.core.shapes.common.util.ArrayCopy;
import com.belvovio.signature.internal.spreadsheet.core.shapes.common.util.BufferUtil;
import com.belvovio.signature.internal.spreadsheet.core.shapes.common.util.ByteConverter;
import com.belvovio.signature.internal.spreadsheet.core.shapes.common.util.StringUtil;
import com.belvovio.signature.internal.spreadsheet.core.shapes.common.util.collections.ListUtil;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.SystemColors2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Представляет реализацию набора свойств.
 */
class PropertySet
{
    /**
     * Maps each boxed integer key to its IndexedEntry2; the entry's index field holds the
     * value-type code that the readers switch on.
     */
    private HashMap items;
    /**
     * A ShapeOwner or a FillFormat is used by getWorksheets, getDataSize and getHyperlink; any
     * other object, including null, makes those owner-dependent steps do nothing or return null.
     */
    Object owner;

    PropertySet(Object owner) {
        this.owner = owner;
        items = new HashMap();
    }

    void clear() {
        items.clear();
    }

    boolean hasProperty(int key) {
        return items.containsKey(key);
    }

    /**
     * Removes every key from first upward while its low 16 bits do not exceed those of last, so
     * removeRange(384, 387) drops 384, 385, 386 and 387.
     */
    void removeRange(int first, int last) {
        for (int key = first; (key & 65535) <= (last & 65535); key++) {
            items.remove(key);
        }
    }

    void removeProperty(int key) {
        items.remove(key);
    }

    /**
     * Drops this set's current contents and rebuilds the map from source with new entry objects,
     * so a later in-place edit on one set does not touch the other's entries. Hyperlinks (type 3)
     * are copied through Hyperlink.copyFrom and type-4 arrays through ArrayCopy; type-5 arrays and
     * all other values are put in by the same reference.
     */
    void copyFrom(PropertySet source) {
        items = new HashMap();
        for (IndexedEntry2 entry : (Collection<IndexedEntry2>) source.items.values()) {
            Object value = entry.getValue();
            switch (entry.getIndex()) {
                case 3:
                    Hyperlink hyperlinkCopy = new Hyperlink();
                    hyperlinkCopy.copyFrom((Hyperlink) value, null);
                    value = hyperlinkCopy;
                    break;
                case 4:
                    value = (byte[]) ArrayCopy.copyOf((byte[]) (byte[]) value);
                    break;
            }

            IndexedEntry2 copy = new IndexedEntry2(entry.getKey(), entry.getIndex(), value);
            items.put(copy.getKey(), copy);
        }
    }

    int count() {
        return items.size();
    }

    /**
     * Returns a new list ordered by IndexComparator, and serialize writes entries in this order;
     * the list holds the same entry objects as the map.
     */
    ArrayList getSortedItems() {
        ArrayList list = new ArrayList();
        for (Iterator iterator = items.values().iterator(); iterator.hasNext(); ) {
            ListUtil.add(list, ((IndexedEntry2) iterator.next()));
        }

        Collections.sort(list, new IndexComparator());

        return list;
    }

    /**
     * Computes the record body size as six bytes per entry, plus the complex data of flagged
     * entries only; three entries with one flagged string "ab" give 3*6 + (2*2 + 2) = 24. As a
     * side effect it replaces flagged type-3 entries with type-4 bytes.
     */
    int getDataSize() {
        Hyperlink hyperlink = null;
        int size = items.size() * 6;
        for (IndexedEntry2 entry : (Collection<IndexedEntry2>) items.values()) {
            if (!entry.isFlagged()) continue;
            switch (entry.getIndex()) {
                case 2:
                    // Counts two bytes per char plus two more, the same extra two that serialize
                    // adds to the length field and getString strips.
                    size += ((String) entry.getValue()).length() * 2 + 2;
                    break;
                case 3:
                    // the hyperlink is stored as its record body without the 8-byte header
                    hyperlink = (Hyperlink) entry.getValue();
                    HyperlinkRecord record = new HyperlinkRecord(hyperlink.getArea(), "", hyperlink.getAddress(), hyperlink);
                    int length = record.getSize() - 8;
                    byte[] data = new byte[length];
                    System.arraycopy(record.getBytes(), 8, data, 0, length);
                    // Replaces the Hyperlink in place; getHyperlink later turns these type-4 bytes
                    // back into a Hyperlink.
                    entry.setValue(data);
                    entry.setIndex(4);
                    size += length;
                    break;
                case 5:
                    size += ((byte[]) (byte[]) entry.getValue()).length;
                    break;
                case 4:
                    size += ((byte[]) (byte[]) entry.getValue()).length;
                    break;
            }
        }

        // Moves the screen tip to key 50061 in the owner's properties, where getHyperlink reads it
        // and removes it after reparsing; only the last flagged hyperlink visited supplies it.
        if (owner instanceof ShapeOwner) {
            if (hyperlink != null && !StringUtil.isNullOrEmpty(hyperlink.getScreenTip())) {
                ((ShapeOwner) owner).getProperties().setItem(50061, 2, hyperlink.getScreenTip());
            }
        }
        return size;
    }

    IndexedEntry2 getItem(int key) {
        return (IndexedEntry2) items.get(key);
    }

    /**
     * True only for a nonzero value type and a key whose low 14 bits are one of the six listed
     * ids, so all higher bits are ignored: key 16709 (0x4000 + 325) with type 2 gives true.
     */
    static boolean isFlagProperty(int key, int valueType) {
        if (valueType == 0) {
            return false;
        }
        switch (key & 65535 & 0x3fff) {
            case 325:
            case 326:
            case 337:
            case 341:
            case 342:
            case 343:
                return true;
            default:
                return false;
        }
    }

    /**
     * A null value deletes the key; an existing entry is updated in place, so entry objects
     * already obtained from getItem or getSortedItems see the new type and value.
     */
    void setItem(int key, int valueType, Object value) {
        if (value == null) {
            removeProperty(key);
        }
        else {
            IndexedEntry2 entry = getItem(key);
            if (entry != null) {
                entry.setIndex(valueType);
                entry.setValue(value);
            }
            else {
                items.put(key, new IndexedEntry2(key, valueType, value));
            }
        }
    }

    /**
     * Reads key 50050: type 3 is returned as it is, type-4 bytes are parsed and the result is
     * cached back, and any other type yields null.
     */
    Hyperlink getHyperlink() {
        IndexedEntry2 entry = getItem(50050);
        if (entry == null) {
            return null;
        }
        if (entry.getIndex() == 4) {
            byte[] data = (byte[]) (byte[]) entry.getValue();

            // restore the 8-byte record header before parsing
            HyperlinkCollection collection = new HyperlinkCollection(null);
            byte[] record = new byte[data.length + 8];
            BufferUtil.copy(data, 0, record, 8, data.length);
            BiffRecordReader.read(collection, record);
            // Caching the parsed Hyperlink as type 3 means a second call skips both the parsing
            // and the screen-tip step below.
            entry.setIndex(3);
            entry.setValue(collection.get(0));

            // Reverses the split made by getDataSize: the tip stored under 50061 is copied onto
            // the parsed hyperlink and the key is removed, but only when the owner reports a
            // hyperlink and the tip is not empty.
            if (owner != null && owner instanceof ShapeOwner) {
                ShapeOwner shapeOwner = (ShapeOwner) owner;
                if (shapeOwner.getHyperlink() != null) {
                    String screenTip = shapeOwner.getProperties().getString(50061);
                    if (!StringUtil.isNullOrEmpty(screenTip)) {
                        collection.get(0).setScreenTip(screenTip);
                        shapeOwner.getProperties().removeProperty(50061);
                    }
                }
            }

            return collection.get(0);
        }
        else if (entry.getIndex() == 3) {
            return (Hyperlink) entry.getValue();
        }
        else {
            return null;
        }
    }

    /**
     * Only type-4 entries yield bytes; type-5 arrays, every other type and a missing key give
     * null.
     */
    byte[] getBytes(int key) {
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            return null;
        }
        if (entry.getIndex() == 4) {
            return (byte[]) (byte[]) entry.getValue();
        }
        else {
            return null;
        }
    }

    /**
     * Falls back to key 33158, which differs from 49542 only in bit 0x4000, only when 49542 is
     * absent; if 49542 exists but is not type 4 the result is null without trying the other key.
     */
    byte[] getPictureData() {
        IndexedEntry2 entry = getItem(49542);
        if (entry == null) {
            entry = getItem(33158);
            if (entry == null) {
                return null;
            }
        }
        if (entry.getIndex() == 4) {
            return (byte[]) (byte[]) entry.getValue();
        }
        else {
            return null;
        }
    }

    /**
     * A missing key gives "" but a type other than 2 or 4 gives null; type-4 bytes are decoded
     * without their last two bytes, the terminator counted by getDataSize.
     */
    String getString(int key) {
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            return "";
        }
        switch (entry.getIndex()) {
            case 2:
                return (String) entry.getValue();
            case 4:
                byte[] data = (byte[]) (byte[]) entry.getValue();
                return Encoding.getUnicode()
                        .decode(data, 0, data.length - 2);
        }

        return null;
    }

    /**
     * A Color is reduced to the low 24 bits of toArgb, dropping the top byte; any value that is
     * neither a Color nor an Integer fails the cast.
     */
    int getIntValue(int key, int defaultValue) {
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            return defaultValue;
        }
        else if (entry.getValue() instanceof Color) {
            return ((Color) entry.getValue()).toArgb() & 16777215;
        }
        else {
            return (int) entry.getValue();
        }
    }

    boolean getBit(int key, int bit, boolean defaultValue) {
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            return defaultValue;
        }
        // the upper 16 bits tell which of the lower 16 bits are set
        long value = (((int) entry.getValue()));
        int mask = 1 << bit;
        if (((value & 4294967295L) >> 16 & mask) == 0) {
            return defaultValue;
        }
        return (value & 4294967295L & mask) != 0;
    }

    /**
     * Creates a type-0 entry holding 0 if the key is missing, then clears the bit and its partner
     * 16 places higher, always sets the partner, and sets the bit itself only when flag is true.
     * For bit 2 on 0 with flag false this stores 0x00040000, which getBit reads as an explicit
     * false, not as the default.
     */
    void setBit(int key, int bit, boolean flag) {
        long mask = 1 << bit;
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            entry = new IndexedEntry2(key, 0, 0);
            items.put(key, entry);
        }
        long value = ByteWriter.toLong(entry.getValue());
        entry.setValue((int) ((value & ~((mask << 16 & 4294967295L) + (mask & 4294967295L))
                | ((flag) ? (mask << 16 & 4294967295L) + (mask & 4294967295L) : (mask << 16 & 4294967295L))) & 4294967295L));
    }

    float getFloat(int key, float defaultValue) {
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            return defaultValue;
        }
        // Reads the int as 16.16 fixed point; the arithmetic shift keeps the sign, so 0xFFFE8000
        // reads as -2 + 0.5 = -1.5.
        int fixed = (int) entry.getValue();
        return (float) ((fixed >> 16) + (fixed & 65535) / 65536f);
    }

    void setFloat(int key, float value) {
        int whole = (int) value;
        // Stored as type 0 with the fraction truncated toward zero: -1.5 gives (-1 << 16) - 32768
        // = 0xFFFE8000, which getFloat turns back into -1.5.
        setItem(key, 0, (whole << 16) + (int) ((value - whole) * 65536));
    }

    // 16.16 fixed-point conversion
    static int toFixedPoint(float value) {
        int whole = (int) value;
        return (whole << 16) + (int) ((value - whole) * 65536);
    }

    /**
     * The same conversion as getFloat; serialize uses it and toFixedPoint to adjust the angle
     * under key 4.
     */
    static float fromFixedPoint(int fixed) {
        return (float) ((fixed >> 16) + (fixed & 65535) / 65536f);
    }

    /**
     * Takes the worksheets from a ShapeOwner's workbook or from the shape state behind a
     * FillFormat; getColor uses them for palette lookups.
     */
    WorksheetCollection getWorksheets() {
        if (owner instanceof ShapeOwner) {
            return ((ShapeOwner) owner).getWorkbook().getWorksheets();
        }
        else if (owner instanceof FillFormat) {
            return ((FillFormat) owner).holder.shapeState.getWorksheets();
        }
        else {
            return null;
        }
    }

    /**
     * Type 1 returns the cached Color. For an int, the top byte picks the form: 0, 2 or 4 mean
     * three component bytes with the lowest passed first, so 0x000000FF gives (255, 0, 0); 1 or 8
     * mean a palette index in the low 24 bits. Both forms are cached back as type 1, which
     * replaces the stored integer.
     */
    Color getColor(int key, Color defaultColor) {
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            return defaultColor;
        }
        if (entry.getIndex() == 1) {
            return (Color) entry.getValue();
        }
        int value = (int) entry.getValue();
        Color color = defaultColor;
        switch ((value >> 24) & 255) {
            case 0: // meaningfull color
            case 2:
            case 4:
                color = Color.fromArgb(value & 255, value >> 8 & 255, value >> 16 & 255);
                entry.setValue(color);
                entry.setIndex(1);
                break;
            case 8: // index
            case 1:
                color = ((getWorksheets()).getPalette()).getColor(value & 16777215);
                // An empty palette color returns the default and leaves the integer in place, so
                // later reads look it up again.
                if (SystemColors2.isNullOrEmpty(color)) {
                    return defaultColor;
                }
                entry.setValue(color);
                entry.setIndex(1);
                break;
            // Top byte 16, and any top byte not listed, returns defaultColor and leaves the entry
            // unchanged.
            case 16:
                return defaultColor;
        }

        return color;
    }

    /**
     * True for a missing key, for a cached Color that SystemColors2 reports as null or empty, for
     * top byte 16, or for a palette index of at least 64: 0x08000040 gives true and 0x0800003F
     * false; the component forms give false.
     */
    boolean hasVisibleColor(int key) {
        IndexedEntry2 entry = getItem(key);
        if (entry == null) {
            return true;
        }
        if (entry.getIndex() == 1) {
            return SystemColors2.isNullOrEmpty((Color) entry.getValue());
        }
        int value = (int) entry.getValue();
        switch ((value >> 24) & 255) {
            case 16:
                return true;
            case 1:
            case 8:
                return (value & 16777215) >= 64;
            default:
                return false;
        }
    }

    /**
     * Writes the 8-byte header, one 6-byte entry per property in sorted order, then the
     * variable-length data, and returns the number of bytes written; buffer needs dataSize + 8
     * bytes from offset. The first field puts 3 in its low four bits and the count shifted left by
     * four, and secondary picks which of two record-type values is written.
     */
    int serialize(Shape shape, byte[] buffer, int offset, boolean secondary) {
        // record header: version/instance, record type, data length
        System.arraycopy(ByteConverter.toBytes(3 | count() << 4), 0, buffer, offset, 2);
        if (secondary) {
            buffer[offset + 2] = (byte) 0x22;
            buffer[offset + 3] = (byte) 0xF1;
        }
        else {
            buffer[offset + 2] = (byte) 0x0B;
            buffer[offset + 3] = (byte) 0xF0;
        }

        // Must run before the sorted walk: it turns flagged hyperlinks into type-4 bytes, and the
        // switch below has no case for type 3, so an unconverted hyperlink would get no value
        // written.
        int dataSize = getDataSize();
        System.arraycopy(ByteConverter.toBytes(dataSize), 0, buffer, offset + 4, 4);

        offset += 8;
        ArrayList sorted = getSortedItems();
        // complex data follows the 6-byte property entries
        int complexOffset = offset + sorted.size() * 6;
        // Three entries at offset 0 fill bytes 8 to 25, and their complex data starts at 26;
        // complexOffset then advances past each chunk in the same sorted order.
        for (IndexedEntry2 entry : (ArrayList<IndexedEntry2>) sorted) {
            System.arraycopy(ByteConverter.toBytes(entry.getKey()), 0, buffer, offset, 2);
            switch (entry.getIndex()) {
                case 2:
                    byte[] encoded = Encoding.getUnicode().encode((String) entry.getValue());
                    // The length field counts two bytes more than the encoded text, and
                    // complexOffset skips those two as well, matching the terminator counted by
                    // getDataSize.
                    System.arraycopy(ByteConverter.toBytes(encoded.length + 2), 0, buffer, offset + 2, 4);
                    System.arraycopy(encoded, 0, buffer, complexOffset, encoded.length);
                    complexOffset += encoded.length + 2;
                    break;
                case 0:
                    // Key 4 (low 16 bits) holds a 16.16 angle; when exactly one of the two flips
                    // is set it is mirrored into 0..360, so 30 becomes -30 and then 330.
                    if ((entry.getKey() & 65535) == 4) {
                        double angle = fromFixedPoint((int) entry.getValue());
                        if (shape != null) {
                            if (shape.isFlippedHorizontally() ^ shape.isFlippedVertically()) {
                                angle = -angle;
                                if (angle < 0) {
                                    angle += 360.0;
                                }
                            }
                        }

                        ByteWriter.writeInt(buffer, offset + 2, toFixedPoint((float) angle));
                    }
                    else {
                            ByteWriter.writeInt(buffer, offset + 2, ByteWriter.toInt(entry.getValue()));
                    }
                    break;
                case 1:
                    Color color = (Color) entry.getValue();
                    // An empty color gets top byte 0x08, the palette-index form that getColor
                    // reads, and key 448 also gets 0x40 in its low byte.
                    if (SystemColors2.isNullOrEmpty(color)) {
                        switch (entry.getKey()) {
                            case 448:
                                buffer[offset + 2] = 0x40;
                                break;
                        }
                        buffer[offset + 5] = 0x08;
                    }
                    else {
                        // Writes the components into the three low bytes in the same order that
                        // getColor decodes them.
                        buffer[offset + 2] = SystemColors2.getRed(color);
                        buffer[offset + 3] = SystemColors2.getGreen(color);
                        buffer[offset + 4] = SystemColors2.getBlue(color);
                    }
                    break;
                case 4:
                    byte[] data = (byte[]) (byte[]) entry.getValue();
                    System.arraycopy(ByteConverter.toBytes(data.length), 0, buffer, offset + 2, 4);
                    System.arraycopy(data, 0, buffer, complexOffset, data.length);
                    complexOffset += data.length;
                    break;
                case 5:
                    byte[] blob = (byte[]) (byte[]) entry.getValue();
                    // For key 49477 a 6-byte blob writes only the low byte 6; otherwise the field
                    // holds the blob length minus 6, so a 20-byte blob stores 14 while all 20
                    // bytes are copied.
                    if ((entry.getKey() & 65535) == 49477 && blob.length == 6) {
                        buffer[offset + 2] = 6;
                    }
                    else {
                        System.arraycopy(ByteConverter.toBytes(blob.length - 6), 0, buffer, offset + 2, 4);
                    }

                    System.arraycopy(blob, 0, buffer, complexOffset, blob.length);
                    complexOffset += blob.length;
                    break;
            }

            offset += 6;
        }

        // The header plus the body size from getDataSize.
        return dataSize + 8;
    }
}
