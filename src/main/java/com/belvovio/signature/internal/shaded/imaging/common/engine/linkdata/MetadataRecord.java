/*
 * Builds a metadata record that either replays raw bytes given at construction or serializes a
 * name, a class identifier and the keyed entries listed in layerKeys. init seeds a layerTime entry
 * set to now. setLayerTime updates that entry and drops the raw bytes, so later length and write
 * calls use the fields instead. getLength and writeContent branch on rawData in the same way.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.shaded.imaging.common.engine.runtime.TypeCheck;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Arrays;
import java.util.Iterator;

public class MetadataRecord extends SignatureRecord {
    private String layerName;
    private Dictionary2<String, KeyedResource> entries = new Dictionary2<String, KeyedResource>(1);
    private String[] layerKeys = new String[]{"layerTime"};
    private ClassIdentifier identifier;
    private byte[] rawData;

    public MetadataRecord() {
        init();
    }

    public MetadataRecord(byte[] rawData) {
        init();
        // Set after init, because init calls setLayerTime, which clears rawData.
        this.rawData = rawData;
    }

    public final void setLayerTime(DateTime2 time) {
        // Stores the seconds between time and the DateTime2 built from these arguments. The
        // layerTime entry must stay a DoubleItem; replacing it through putRecord with another type
        // makes this cast fail.
        double value = DateTime2.subtract(time, new DateTime2(1970, 1, 1, 0, 0, 0, 1L)).toSeconds();
        ((DoubleItem) entries.get_Item("layerTime")).setValue(value);

        if (rawData != null)
            rawData = null;
    }

    @Override
    public int getId() {
        return 1668641652;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getLength() {
        // rawData counts as its own size. Otherwise 6 bytes and two per name character, the identifier
        // and 4, plus each non-null layerKeys entry's data length and 2. alignUp rounds the total.
        if (rawData != null)
            return PaddingUtil.alignUp(rawData.length);
        int size = 6 + layerName.length() * 2 + identifier.getSize() + 4;

        if (entries != null) {
            Iterator iterator = entries.entryIterator();
            try {
                while (iterator.hasNext()) {
                    DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
                    if (entry.getValue() != null && Arrays.asList(layerKeys).contains(entry.getKey())) {
                        size += ((KeyedResource) entry.getValue()).getDataLength() + 2;
                    }
                }
            } finally {
                // Disposes the iterator when it is Disposable, even if the summing loop throws.
                if (TypeCheck.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return PaddingUtil.alignUp(size);
    }

    @Override
    public void writeContent(StreamSlice stream, int length) {

        // The header is built here from the same constants that getSignatureCode and getId return.
        // It is followed by getLength as a long, which already includes alignment.
        byte[] signatureBuffer = ByteConverter.intToBytes(943868237);
        byte[] idBuffer = ByteConverter.intToBytes(1668641652);

        stream.write(signatureBuffer);
        stream.write(idBuffer);
        stream.write(ByteConverter.longToBytes(getLength()));

        long startPos = stream.getPosition();

        // rawData is written as given; either way the body is padded from startPos.
        if (rawData != null)
            stream.write(rawData);
        else {
            stream.write(ByteConverter.intToBytes(16));
            TiffStrings.writePascalUtf16(stream, layerName);
            identifier.write(stream);
            // Only keys in layerKeys are written, in that order, so each key must have an entry;
            // init guarantees this for the defaults.
            stream.write(ByteConverter.intToBytes(layerKeys.length));

            for (String key : layerKeys)
                entries.get_Item(key).write(stream);
        }
        PaddingUtil.padTo(stream, startPos);
    }

    public final void putRecord(KeyedResource obj) {
        // Entries are keyed by the resource's key name and replace any entry with that name. An
        // entry whose name is not in layerKeys is stored, but getLength does not count it and
        // writeContent does not write it.
        entries.set_Item(obj.getKeyName().getName(), obj);
    }

    public final void setIdentity(String name, ClassIdentifier classId) {
        // While rawData is set, getLength and writeContent ignore these values.
        this.layerName = name;
        this.identifier = classId;
    }

    private void init() {
        layerName = "\0";
        identifier = new ClassIdentifier("metadata");
        addDefaultEntries();
        setLayerTime(DateTime2.now());
    }

    private void addDefaultEntries() {
        for (String item : layerKeys)
            entries.addItem(item, new DoubleItem(new ClassIdentifier(item)));
    }
}
