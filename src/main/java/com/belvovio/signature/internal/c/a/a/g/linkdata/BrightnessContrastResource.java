package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

import java.util.Iterator;

/**
 * Brightness/contrast resource stored as a descriptor.
 */
public class BrightnessContrastResource extends DataRecord {
    /**
     * Order matters: initResources makes the first four IntegerValue and the last three
     * BooleanItem by index, and writeContent writes in this order.
     */
    private String[] keys = {"Vrsn", "Brgh", "Cntr", "means", "Lab ", "useLegacy", "Auto"};
    /**
     * Sized for the seven keys.
     */
    private Dictionary2<String, KeyedResource> resourcesByName = new Dictionary2<>(7);

    /**
     * Initializes a new instance of the class.
     */
    public BrightnessContrastResource() {
        // Must run first; setMeans and setVersion only change entries added here.
        initResources();
        setMeans(127);
        setVersion(1);
    }

    @Override
    public int getId() {
        return 1130841444;
    }

    /**
     * Sets the version.
     *
     * @param value The value.
     */
    public final void setVersion(int value) {
        ((IntegerValue) resourcesByName.get_Item("Vrsn")).setValue(value);
    }

    /**
     * Gets the brightness.
     */
    public final int getBrightness() {
        return ((IntegerValue) resourcesByName.get_Item("Brgh")).getValue();
    }

    /**
     * Gets the contrast.
     */
    public final int getContrast() {
        return ((IntegerValue) resourcesByName.get_Item("Cntr")).getValue();
    }

    /**
     * Sets the means.
     *
     * @param value The value.
     */
    public final void setMeans(int value) {
        ((IntegerValue) resourcesByName.get_Item("means")).setValue(value);
    }

    /**
     * Gets a value indicating whether [use legacy].
     */
    public final boolean isUseLegacy() {
        return ((BooleanItem) resourcesByName.get_Item("useLegacy")).getValue();
    }

    /**
     * Returns the total length of the block's data.
     */
    @Override
    public int getLength() {
        // Same 22-byte header as writeContent writes: 4 version, 6 for the one-character name, 8
        // for class id "null", 4 count.
        int dataLength = 4 + 6 + 8 + 4; // version + name + class id + count

        if (resourcesByName != null) {
            Iterator iterator = resourcesByName.getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyedResource resource = (KeyedResource) iterator.next();
                    if (resource != null) {
                        dataLength += resource.getDataLength();
                    }
                }
            }
            finally {
                // In finally, so the iterator is disposed even if an entry throws.
                if (iterator instanceof Disposable) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        return PaddingUtil.alignUp(dataLength);
    }

    /**
     * Writes data to the stream.
     *
     * @param stream        The stream to write to.
     * @param operationType The type of the record.
     */
    @Override
    public void writeContent(StreamSlice stream, int operationType) {
        writeDefault(stream);
        // Taken after the record header, so padding covers only the content.
        long startPos = stream.getPosition();

        stream.write(ByteConverter.intToBytes(16));
        // Version value is 16 / Empty unicode string
        TiffStrings.writePascalUtf16(stream, "\0");

        ClassIdentifier classId = new ClassIdentifier("null");
        classId.writeTo(stream);

        // Entries count
        stream.write(ByteConverter.intToBytes(resourcesByName.size()));

        // Writes in the fixed key order, not map order.
        for (String key : keys) {
            resourcesByName.get_Item(key).write(stream);
        }

        PaddingUtil.padTo(stream, startPos);
    }

    /**
     * Puts the resource.
     *
     * @param resource The resource.
     */
    public final void putResource(KeyedResource resource) {
        // No key or type check. The getters cast by key, so an entry of another type under "Brgh",
        // "Cntr" or "useLegacy" makes them throw ClassCastException.
        resourcesByName.set_Item(resource.getKeyName().getName(), resource);
    }

    /**
     * Initializes the resources.
     */
    private void initResources() {
        // Indexes 0-3 become integer entries and 4-6 become boolean entries; this must stay in
        // step with the keys array.
        for (int i = 0; i < 4; i++) {
            String key = keys[i];
            resourcesByName.addItem(key, new IntegerValue(new ClassIdentifier(key)));
        }

        for (int i = 4; i < 7; i++) {
            String key = keys[i];
            resourcesByName.addItem(key, new BooleanItem(new ClassIdentifier(key)));
        }
    }
}
