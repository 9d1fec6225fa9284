/*
 * Describes one registry record: two Guid2 identifiers, several names, an integer flag word,
 * byte-array tables of keys and values, and a count. The two static methods turn a registry map
 * exposed by ImageSaveOptions2 into an array, in the map's iteration order. getAllEntries clones
 * each record with Object.clone. getAllEntriesCopy reads the map from getRegistryCopy and builds
 * each record field by field. In both, the Guid2 objects and byte arrays stay shared with the
 * source records.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.imagecodecs.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;

import java.util.HashMap;
import java.util.Iterator;

public final class RegistryEntry implements Cloneable {
    private Guid2 matrix = new Guid2();
    private String name;
    private String displayName;
    private String alias;
    private int flags;
    private String description;
    private Guid2 secondaryMatrix = new Guid2();
    private String secondaryName;
    private byte[][] keys;
    private byte[][] values;
    private int count;

    public static RegistryEntry[] getAllEntries() {
        // Every value in the map is cast to RegistryEntry. The class implements Cloneable, so
        // CloneNotSupportedException is not expected, but it is a checked exception and is wrapped
        // in a RuntimeException.
        HashMap registry = ImageSaveOptions2.getRegistry();
        RegistryEntry[] entries = new RegistryEntry[registry.size()];
        int position = 0;
        Iterator iterator = registry.values().iterator();

        while(iterator.hasNext()) {
            RegistryEntry entry = (RegistryEntry)iterator.next();

            try {
                entries[position++] = (RegistryEntry)entry.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }

        return entries;
    }

    public static RegistryEntry[] getAllEntriesCopy() {
        // Each record is built with the no-argument constructor, and then every field is
        // overwritten, so the Guid2 objects made by the field initialisers are replaced by the
        // source record's.
        HashMap registry = ImageSaveOptions2.getRegistryCopy();
        RegistryEntry[] entries = new RegistryEntry[registry.size()];
        int position = 0;
        Iterator iterator = registry.values().iterator();

        while(iterator.hasNext()) {
            RegistryEntry entry = (RegistryEntry)iterator.next();
            entries[position] = new RegistryEntry();
            entries[position].matrix = entry.matrix;
            entries[position].name = entry.name;
            entries[position].displayName = entry.displayName;
            entries[position].flags = entry.flags;
            entries[position].alias = entry.alias;
            entries[position].description = entry.description;
            entries[position].secondaryMatrix = entry.secondaryMatrix;
            entries[position].secondaryName = entry.secondaryName;
            entries[position].keys = entry.keys;
            entries[position].values = entry.values;
            // position advances only on this last assignment, so every earlier line in the loop
            // writes the same element.
            entries[position++].count = entry.count;
        }

        return entries;
    }

    public Guid2 getMatrix() {
        return this.matrix;
    }

    /**
     * Copies the identifier into a Guid2 supplied by the caller through copyFrom, whereas
     * getMatrix returns the stored object itself.
     */
    public void copyMatrixTo(Guid2 target) {
        target.copyFrom(this.matrix);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Guid2 getSecondaryMatrix() {
        return this.secondaryMatrix;
    }

    public void copySecondaryMatrixTo(Guid2 target) {
        target.copyFrom(this.secondaryMatrix);
    }

    public String getSecondaryName() {
        return this.secondaryName;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public byte[][] getKeys() {
        return this.keys;
    }

    public void setKeys(byte[][] keys) {
        this.keys = keys;
    }

    public byte[][] getValues() {
        return this.values;
    }

    public void setValues(byte[][] values) {
        this.values = values;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
