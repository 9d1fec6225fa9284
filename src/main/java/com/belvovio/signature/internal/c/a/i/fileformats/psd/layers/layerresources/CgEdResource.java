/*
 * Adjustment resource built from seven named descriptor structures kept in a dictionary keyed by
 * class name. The constructor creates four integer structures and three boolean ones, then sets
 * the means and version entries; the getters and setters look each one up by key and cast it to
 * the matching structure type. read writes the signed header, a fixed descriptor preamble, the
 * item count and each structure in keys order, pads to four bytes and patches the length, while
 * getLength computes the matching size up front.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.BooleanStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.IntegerStructure;
import com.belvovio.signature.internal.common.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.streams.StreamStringWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.streamio.LengthUtils;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.IDisposable;
import com.belvovio.signature.internal.common.graphics.imaging.internal.reflection.TypeChecks;
import com.belvovio.signature.internal.common.graphics.imaging.system.collections.Generic.Dictionary;

import java.util.Arrays;
import java.util.Iterator;

public class CgEdResource extends AdjustmentLayerResource {
    /**
     * Keyed by class name; read looks up every name in keys, so each of those names must map to a
     * structure.
     */
    private Dictionary<String, OSTypeStructure> structures = new Dictionary<String, OSTypeStructure>(
            7);

    /**
     * Order matters: initStructures makes the first four integer structures and the last three
     * boolean ones, and read writes them in this order.
     */
    private String[] keys = new String[]{"Vrsn", "Brgh", "Cntr", "means",
            "Lab ", "useLegacy", "Auto"};

    public CgEdResource() {

        // The structures must exist before the setters below run, because those setters fetch them
        // from the dictionary.
        initStructures();

        setMeans(127);
        setVersion(1);
    }

    @Override
    public int getKey() {
        return 1130841444; // "CgEd"
    }

    public final void setVersion(int value) {
        ((IntegerStructure) structures.getItem("Vrsn"))
                .setValue(value);
    }

    public final int getBrightness() {
        return ((IntegerStructure) structures.getItem("Brgh"))
                .getValue();
    }

    public final int getContrast() {
        return ((IntegerStructure) structures.getItem("Cntr"))
                .getValue();
    }

    public final void setMeans(int value) {
        ((IntegerStructure) structures.getItem("means"))
                .setValue(value);
    }

    public final boolean getUseLegacy() {
        return ((BooleanStructure) structures.getItem("useLegacy"))
                .getValue();
    }

    @Override
    public int getLength() {
        // The fixed fields take 22 bytes; each non-null keys structure's length is then added.
        int size = 4 + 6 + 8 + 4; //header value + framework string + null classID + structures count

        if (structures != null) {
            Iterator iterator = structures.getValues().createEnumerator();
            try {
                while (iterator.hasNext()) {
                    OSTypeStructure item = (OSTypeStructure) iterator.next();
                    // Only structures whose class name is one of keys are counted, mirroring read,
                    // which writes just those keys.
                    if (item != null && Arrays.asList(keys).contains(item.getClassId().getClassName())) {
                        size += item.getLength();
                    }
                }
            } finally {
                if (TypeChecks.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }

        // The total goes through alignLength; read pads its own output to a multiple of four,
        // measured from curPosition.
        return LengthUtils.alignLength(size);
    }

    @Override
    public void read(StreamContainer streamContainer, int i) {
        long curPosition;

        writeSignedHeader(streamContainer);
        // The position after the header marks where the length-counted body starts; it is used
        // both for the padding and for patchLength.
        curPosition = streamContainer.getPosition();
        streamContainer.write(ByteConverter.int32ToBytes(16));
        StreamStringWriter.writeString(streamContainer, "\0"); //Framework descriptor
        new ClassID("null").write(streamContainer); //Framework classID
        // The count is the number of keys, matching the loop, which writes only the seven keys.
        streamContainer.write(ByteConverter.int32ToBytes(keys.length)); //Count of items
        for (String key : keys) {
            structures.getItem(key).write(streamContainer);
        }

        // Example: a 30-byte body leaves remainder 2, so 2 zero bytes are added to reach 32.
        if ((streamContainer.getPosition() - curPosition) % 4 != 0) {
            streamContainer.write(new byte[(int) (4 - (streamContainer.getPosition() - curPosition) % 4)]);
        }

        LengthUtils.patchLength(streamContainer, curPosition);
    }

    public final void addStructure(OSTypeStructure value) {
        // Setting by class name replaces any existing structure with that name, so a structure
        // whose name is in keys changes what read writes and what getLength counts.
        structures.setItem(value.getClassId().getClassName(), value);
    }

    private void initStructures() {
        for (int i = 0; i < 4; i++) {
            String key = keys[i];
            structures.addItem(key, new IntegerStructure(
                    new ClassID(key)));
        }
        for (int i = 4; i < 7; i++) {
            String key = keys[i];
            structures.addItem(key, new BooleanStructure(
                    new ClassID(key)));
        }
    }
}
