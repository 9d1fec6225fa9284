/*
 * Holds a property set as a sorted map from a 32-bit property id to a KeyProvider value, and
 * converts it to and from a binary layout: size, count, id/offset pairs, then the value bytes.
 * Loading stores raw Variants first, takes the code page from id 1, then parses id 0 as the name
 * dictionary, and in hyperlink mode 1 turns entries named _PID_HLINKS into PropertyCollections.
 * Typed getters look a value up by id, or by name through the dictionary. setNamedValue and
 * removeNamedValue update the dictionary and sections together.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.core.api.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PropertyStorage {
    /**
     * Keyed by property id: id 0 holds the StringTable dictionary and id 1 the code page Variant.
     * toBytes writes the entries in ascending key order.
     */
    private final SortedList<Long, KeyProvider> sections = new SortedList<Long, KeyProvider>();

    public final SortedList<Long, KeyProvider> getSections() {
        return sections;
    }

    /**
     * Code page used to decode strings; 1252 until the constructor or the loader sets it.
     */
    private int codePage = 1252;

    private StringTable dictionary;

    public final StringTable getDictionary() {
        return dictionary;
    }

    /**
     * Takes the last key, which is the largest because the list is sorted, and adds one with
     * 32-bit wraparound: keys {0,1,2} give 3, and a last key of 0xFFFFFFFF gives 0. With no
     * sections the index passed is -1.
     */
    public final long nextPropertyId() {
        return (sections.getKeys().get_Item(sections.size() - 1) & 4294967295L) + 1L & 4294967295L;
    }

    /**
     * When several dictionary names equal _PID_HLINKS, the loader merges all their items into this
     * one collection.
     */
    private PropertyCollection hyperlinks;

    // Create new storage
    public PropertyStorage() {
        // A new storage starts with the dictionary at id 0, the code page Variant at id 1, and an
        // empty hyperlink collection at id 2 that is registered in the dictionary as _PID_HLINKS.
        dictionary = new StringTable();
        sections.set_Item((long) 0, dictionary);
        codePage = 1200; // unicode
        sections.set_Item((long) 1, new Variant((short) codePage));

        // now let's set up hyperlink collection
        dictionary.getEntries().set_Item((long) 2, "_PID_HLINKS");

        hyperlinks = new PropertyCollection();
        sections.set_Item((long) 2, hyperlinks);
    }

    // Reset embedded dictionary
    public final void resetDictionary() {
        // Only slot 0 is replaced; values already in sections stay, but they can no longer be
        // found by name.
        dictionary = new StringTable();
        sections.set_Item((long) 0, dictionary);
    }

    // Load existing storage.
    PropertyStorage(Stream2 stream, long storageOffset, int hyperlinkMode) {
        // Header offsets are relative to storageOffset, so every later seek adds storageOffset
        // back.
        stream.seek(storageOffset & 4294967295L, 0);

        BinaryReader reader = new BinaryReader(stream);

        long size = reader.readUInt32();
        long number = reader.readUInt32();

        // A value whose low 16 bits are zero but whose high bits are not, such as 0x00030000, is
        // taken as byte-swapped and rejected.
        if ((size & 0xFFFFL) == 0L && (size & 0xFFFF0000L) != 0L) {
            throw new PptReadException("Property set stored in BigEndian format (Size)");
        }
        if ((number & 0xFFFFL) == 0L && (number & 0xFFFF0000L) != 0L) {
            throw new PptReadException("Property set stored in BigEndian format (Number)");
        }
        // Size must fit in the stream and must cover 8 bytes per entry; 3 entries need a size of
        // at least 24.
        if ((size & 4294967295L) > stream.getLength()) {
            throw new PptReadException("Property set is not valid");
        }
        if ((number & 4294967295L) * 8L > (size & 4294967295L)) {
            throw new PptReadException("Property set is not valid");
        }

        // offsets maps offset to id, so iterating it follows file order; sizes maps id to byte
        // length. Two entries with the same offset collapse into one, and the later id wins.
        SortedList<Long, Long> offsets = new SortedList<Long, Long>();
        SortedList<Long, Long> sizes = new SortedList<Long, Long>();

        for (int i = 0; i < (number & 4294967295L); i++) {
            long propertyId = reader.readUInt32();
            long propertyOffset = reader.readUInt32();
            if ((propertyOffset & 4294967295L) > (size & 4294967295L)) {
                throw new PptReadException("Property set is not valid");
            }
            offsets.set_Item(propertyOffset, propertyId);
        }
        for (int i = 0; i < offsets.size(); i++) {
            long offset = offsets.getKeys().get_Item(i);
            long propertyId = offsets.get_Item(offset);
            long propertySize;

            // A value's length is the gap to the next offset, and the last value runs to size:
            // offsets 32 and 48 with size 64 give lengths 16 and 16.
            if (i + 1 < offsets.size()) {
                propertySize = ((offsets.getKeys().get_Item(i + 1) & 4294967295L) - (offset & 4294967295L)) & 4294967295L;
            } else {
                propertySize = ((size & 4294967295L) - (offset & 4294967295L)) & 4294967295L;
            }
            sizes.set_Item(propertyId, propertySize);
        }

        // At first we load all nondictionary properties

        Iterator<KeyValuePair<Long, Long>> iterator = offsets.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<Long, Long> pair = iterator.next();
                long offset = pair.getKey();
                long propertyId = pair.getValue();
                long valueSize = sizes.get_Item(propertyId);
                stream.seek(((storageOffset & 4294967295L) + (offset & 4294967295L)) & 4294967295L, 0);
                byte[] bytes = reader.readBytes((int) valueSize);
                // Id 0 is skipped in this pass because parsing the dictionary needs the code page,
                // which is known only after this pass.
                if ((propertyId & 4294967295L) != 0) {
                    sections.set_Item(propertyId, new Variant(bytes));
                }
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // readCodePage reads the Variant that the previous loop stored at id 1, so this call must
        // come before the dictionary pass.
        codePage = readCodePage();

        // Now we should load the dictionary
        int minSize = 12;
        Iterator<KeyValuePair<Long, Long>> dictionaryIterator = offsets.iterator();
        try {
            while (dictionaryIterator.hasNext()) {
                KeyValuePair<Long, Long> pair = dictionaryIterator.next();
                long propertyId = pair.getValue();
                if ((propertyId & 4294967295L) == 0) {
                    long offset = pair.getKey();
                    long valueSize = sizes.get_Item(propertyId);
                    stream.seek(((storageOffset & 4294967295L) + (offset & 4294967295L)) & 4294967295L, 0);
                    byte[] bytes = reader.readBytes((int) valueSize);

                    // A dictionary body shorter than 12 bytes becomes an empty table in sections
                    // but is not assigned to the dictionary field, so the field stays null unless
                    // a larger body exists.
                    if ((valueSize & 4294967295L) >= minSize) {
                        dictionary = new StringTable(bytes, codePage);
                        sections.set_Item(propertyId, dictionary);
                    } else {
                        sections.set_Item(propertyId, new StringTable());
                    }
                }
            }
        } finally {
            if (TypeHelper.isType(dictionaryIterator, IDisposable.class)) {
                ((IDisposable) dictionaryIterator).dispose();
            }
        }

        // Runs only for mode 1. Each dictionary name equal to _PID_HLINKS has its raw Variant
        // wrapped as a PropertyCollection, which replaces the entry in sections, and its items are
        // merged into hyperlinks.
        if (hyperlinkMode == 1 && dictionary != null) {
            // Load hyperlinks
            Iterator<KeyValuePair<Long, String>> entryIterator = dictionary.getEntries().iterator();
            try {
                while (entryIterator.hasNext()) {
                    KeyValuePair<Long, String> item = entryIterator.next();
                    if ("_PID_HLINKS".equals(item.getValue())) {
                        long key = item.getKey();
                        PropertyCollection elems1 = new PropertyCollection((Variant) sections.get_Item(key));
                        sections.set_Item(key, elems1);
                        if (hyperlinks != null) {
                            hyperlinks.getItems().addRange(elems1.getItems());
                        } else {
                            hyperlinks = elems1;
                        }
                    }
                }
            } finally {
                if (TypeHelper.isType(entryIterator, IDisposable.class)) {
                    ((IDisposable) entryIterator).dispose();
                }
            }
        }
    }

    /**
     * Returns the Variant at id 1 as an unsigned 16-bit value: a stored short of -535 becomes
     * 65001. It falls back to 1252 when the slot is missing, is not a Variant, or getShort fails.
     */
    private int readCodePage() {
        KeyProvider varCodePage;
        boolean[] tempVar_0 = new boolean[1];
        KeyProvider[] tempVar_1 = new KeyProvider[1];
        tempVar_0[0] = sections.tryGetValue(1L, tempVar_1);
        varCodePage = tempVar_1[0];
        if (varCodePage != null && TypeHelper.isInstanceOf(varCodePage, Variant.class)) {
            short result;
            boolean[] tempVar_2 = new boolean[1];
            short[] tempVar_3 = new short[1];
            tempVar_2[0] = ((Variant) varCodePage).getShort(tempVar_3);
            result = tempVar_3[0];
            if (tempVar_2[0]) {
                return result & 0xFFFF;
            }
        }
        return 1252; // code page not in file
    }

    /**
     * Works in two passes. The first writes a zeroed header and index area, then each value's
     * bytes in key order, and records their lengths. The second seeks back and fills in the total
     * size, the count, and each id with its running offset.
     */
    public final byte[] toBytes() {
        MemoryStream2 stream = new MemoryStream2();
        BinaryWriter writer = new BinaryWriter(stream);
// 8 bytes of entry always
        writer.writeUInt32(0L);
        writer.writeUInt32(0L);
        int length = sections.size();
        // Reserves 8 bytes per section for the id/offset pairs written in the second pass.
        writer.write(new byte[length * 8]);

        int[] sectionSizes = new int[length];

        int i = 0;

        Iterator<KeyValuePair<Long, KeyProvider>> iterator = sections.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<Long, KeyProvider> entry = iterator.next();
                byte[] bytes = entry.getValue().getKeyBytes();
                writer.write(bytes);
                sectionSizes[i++] = bytes.length;
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Seeking to the start overwrites the placeholders; by now getLength includes every value
        // byte.
        stream.seek(0, 0);
        writer.writeUInt32(stream.getLength() & 4294967295L);
        writer.writeUInt32(length & 4294967295L);
        // The first value begins just after the header and index: 3 sections give 8 + 24 = 32, and
        // each later offset adds the previous value's length, matching what the loader expects.
        int offset = 8 + length * 8;
        i = 0;
        Iterator<KeyValuePair<Long, KeyProvider>> headerIterator = sections.iterator();
        try {
            while (headerIterator.hasNext()) {
                KeyValuePair<Long, KeyProvider> entry = headerIterator.next();
                long propertyId = entry.getKey();
                writer.writeUInt32(propertyId);
                writer.writeUInt32(offset & 4294967295L);
                offset += sectionSizes[i++];
            }
        } finally {
            if (TypeHelper.isType(headerIterator, IDisposable.class)) {
                ((IDisposable) headerIterator).dispose();
            }
        }

        writer.flush();
        return stream.toArray();
    }

    /**
     * The typed getters by id share one pattern. A Variant entry converts itself; a missing id or
     * an entry that is not a Variant writes a zero-like default to value[0] and returns false.
     */
    public final boolean getInt(long propertyId, int[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).getInt(value);
        }
        value[0] = 0;
        return false;
    }

    public final boolean getBoolean(long propertyId, boolean[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).getBoolean(value);
        }
        value[0] = false;
        return false;
    }

    public final boolean getFloat(long propertyId, float[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).getFloat(value);
        }
        value[0] = 0;
        return false;
    }

    public final boolean getDouble(long propertyId, double[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).getDouble(value);
        }
        value[0] = 0;
        return false;
    }

    public final boolean getLong(long propertyId, long[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).getLong(value);
        }
        value[0] = 0;
        return false;
    }

    public final boolean getString(long propertyId, String[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            // Strings are decoded with the storage's code page, masked to 16 bits.
            return ((Variant) entry).getString(value, codePage & 0xFFFF);
        }
        value[0] = StringHelper.Empty;
        return false;
    }

    public final boolean getObject(long propertyId, ByteBlock[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).getBlob(value);
        }
        value[0] = null;
        return false;
    }

    public final boolean getDateTime(long propertyId, DateTime2[] value) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).getFileTime(value);
        }
        // The default is written into value[0] through copyTo instead of being assigned as a new
        // object.
        DateTime2.DEFAULT.copyTo(value[0]);
        return false;
    }

    /**
     * The getters by name first turn the name into an id through the dictionary; an unknown name
     * writes the same default as the id form and returns false.
     */
    public final boolean getInt(String propertyName, int[] value) {
        long[] tempVar_0 = new long[1];
        boolean tempVar_1 = findId(propertyName, tempVar_0);
        long propertyId = tempVar_0[0];
        if (tempVar_1) {
            return getInt(propertyId, value);
        }
        value[0] = 0;
        return false;
    }

    public final boolean getBoolean(String propertyName, boolean[] value) {
        long[] tempVar_0 = new long[1];
        boolean tempVar_1 = findId(propertyName, tempVar_0);
        long propertyId = tempVar_0[0];
        if (tempVar_1) {
            return getBoolean(propertyId, value);
        }
        value[0] = false;
        return false;
    }

    public final boolean getFloat(String propertyName, float[] value) {
        long[] tempVar_0 = new long[1];
        boolean tempVar_1 = findId(propertyName, tempVar_0);
        long propertyId = tempVar_0[0];
        if (tempVar_1) {
            return getFloat(propertyId, value);
        }
        value[0] = 0;
        return false;
    }

    public final boolean getDouble(String propertyName, double[] value) {
        long[] tempVar_0 = new long[1];
        boolean tempVar_1 = findId(propertyName, tempVar_0);
        long propertyId = tempVar_0[0];
        if (tempVar_1) {
            return getDouble(propertyId, value);
        }
        value[0] = 0;
        return false;
    }

    public final boolean getDateTime(String propertyName, DateTime2[] value) {
        long[] tempVar_0 = new long[1];
        boolean tempVar_1 = findId(propertyName, tempVar_0);
        long propertyId = tempVar_0[0];
        if (tempVar_1) {
            return getDateTime(propertyId, value);
        }
        DateTime2.getDefault().copyTo(value[0]);
        return false;
    }

    public final boolean getString(String propertyName, String[] value) {
        long[] tempVar_0 = new long[1];
        boolean tempVar_1 = findId(propertyName, tempVar_0);
        long propertyId = tempVar_0[0];
        if (tempVar_1) {
            return getString(propertyId, value);
        }
        value[0] = StringHelper.Empty;
        return false;
    }

    /**
     * For a Variant entry this returns whatever isSupported reports; for a missing or non-Variant
     * entry it returns false.
     */
    public final boolean isNullValue(long propertyId) {
        KeyProvider entry = getProperty(propertyId);
        if (entry != null && TypeHelper.isInstanceOf(entry, Variant.class)) {
            return ((Variant) entry).isSupported();
        }
        return false;
    }

    /**
     * Returns null when the id is absent instead of throwing.
     */
    public final KeyProvider getProperty(long i) {
        KeyProvider result;
        boolean[] tempVar_0 = new boolean[1];
        KeyProvider[] tempVar_1 = new KeyProvider[1];
        tempVar_0[0] = sections.tryGetValue(i, tempVar_1);
        result = tempVar_1[0];
        if (tempVar_0[0]) {
            return result;
        }
        return null;
    }

    /**
     * Sets the id to the dictionary key at the index of the matching name. With no dictionary or
     * no match it sets 0, which is the dictionary's own slot, so callers must check the return
     * value.
     */
    public final boolean findId(String propertyName, long[] propertyId) {

        if (dictionary != null && dictionary.getEntries().containsValue(propertyName)) {
            int index = dictionary.getEntries().indexOfValue(propertyName);
            propertyId[0] = dictionary.getEntries().getKeys().get_Item(index);
            return true;
        } else {
            propertyId[0] = 0;
            return false;
        }
    }

    /**
     * An existing name overwrites its slot. A new name takes the lowest free id from 2 up, so ids
     * 0,1,2,4 give it 3, and it is added to both the dictionary and sections so that lookups by
     * name and by id agree.
     */
    public final void setNamedValue(String propertyName, KeyProvider entry) {
        if (dictionary == null) {
            resetDictionary();
        }
        if (dictionary.getEntries().containsValue(propertyName)) {
            int index = dictionary.getEntries().indexOfValue(propertyName);
            long propertyId = dictionary.getEntries().getKeys().get_Item(index);
            sections.set_Item(propertyId, entry);
        } else {
            long i = 2; // Slot 0 is string dictionary, slot 1 is CodePage
            while (sections.containsKey(i)) {
                i++;
            }
            dictionary.getEntries().addItem(i, propertyName);
            sections.addItem(i, entry);
        }
    }

    /**
     * Removes the name and its value together; an unknown name or a missing dictionary changes
     * nothing.
     */
    public final void removeNamedValue(String propertyName) {
        if (dictionary == null || !dictionary.getEntries().containsValue(propertyName)) {
            return;
        }

        int index = dictionary.getEntries().indexOfValue(propertyName);
        long propertyId = dictionary.getEntries().getKeys().get_Item(index);

        dictionary.getEntries().removeItemByKey(propertyId);
        sections.removeItemByKey(propertyId);
    }
}
