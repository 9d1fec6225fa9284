/*
 * Holds image items in the base class's inner list and matches them by the first 16 bytes of each
 * item's bytes. addFromBytes classifies raw data as raster or not, loads it and then either finds
 * an existing entry, which gains one usage, or appends it. findOrAdd and addFromBytes return
 * zero-based positions, while addOrIncrement's search path returns one-based ones.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.ImageSignatures;
import com.belvovio.signature.internal.spreadsheet.engine.core.runtime.system.collections.ListUtil;
import java.util.Iterator;

class ImageCollection extends CollectionBase {
    /**
     * Gives 0 for an index outside 0 to count - 1 instead of throwing.
     */
    int getItemValue(int index, int valueIndex) {
        return index >= 0 && index < this.getCount() ? this.getItem(index).valueAt(valueIndex) : 0;
    }

    public ImageItem getItem(int index) {
        return (ImageItem) this.InnerList.get(index);
    }

    void add(ImageItem item) {
        ListUtil.add(this.InnerList, item);
    }

    /**
     * Linear search in which both byte arrays need at least 16 entries. A match returns its
     * zero-based position and raises usage only when add is set; with no match, add appends the
     * item and returns the new last position, otherwise the result is -1.
     */
    int findOrAdd(ImageItem item, boolean add) {
        byte[] bytes = item.getBytes();

        for(int i = 0; i < this.getCount(); ++i) {
            ImageItem existing = this.getItem(i);
            boolean matches = true;
            byte[] existingBytes = existing.getBytes();

            // items are compared by their first 16 bytes
            for(int j = 0; j < 16; ++j) {
                if (bytes[j] != existingBytes[j]) {
                    matches = false;
                    break;
                }
            }

            if (matches) {
                if (add) {
                    existing.setUsage(existing.getUsage() + 1);
                }

                return i;
            }
        }

        if (add) {
            ListUtil.add(this.InnerList, item);
            return this.InnerList.size() - 1;
        } else {
            return -1;
        }
    }

    /**
     * Appends a copy of every item in other without searching for matches first.
     */
    void addAll(ImageCollection other) {
        Iterator iterator = other.iterator();

        while(iterator.hasNext()) {
            ImageItem item = (ImageItem)iterator.next();
            this.addCopy(item);
        }

    }

    /**
     * Raster items are copied as PresetShape and all others as EncryptionInfo, so the cast fails
     * unless the item has the class its isRaster result implies.
     */
    private void addCopy(ImageItem item) {
        if (item.isRaster()) {
            PresetShape presetShape = new PresetShape();
            presetShape.copyFrom((PresetShape)item);
            presetShape.valueAt(1);
            ListUtil.add(this.InnerList, presetShape);
        } else {
            EncryptionInfo encryptionInfo = new EncryptionInfo();
            encryptionInfo.copyFrom((EncryptionInfo)item);
            encryptionInfo.valueAt(1);
            ListUtil.add(this.InnerList, encryptionInfo);
        }

    }

    /**
     * null gives 0 and a known item returns index unchanged. Otherwise a match at position 2
     * returns 3, and with no match a copy is appended and the new count is returned, e.g. 4 when
     * three items were held.
     */
    int addOrIncrement(ImageItem item, int index, boolean known) {
        if (item == null) {
            return 0;
        } else if (known) {
            item.valueAt(1);
            return index;
        } else {
            index = this.findOrAdd(item, false);
            if (index != -1) {
                return index + 1;
            } else {
                this.addCopy(item);
                return this.getCount();
            }
        }
    }

    /**
     * Any failure, whether in loading or in the byte comparison, is rethrown as CellsException
     * code 6 with the message Unknown image format.
     */
    int addFromBytes(byte[] data, String name) {
        PresetShape presetShape = null;

        try {
            ImageItem item;
            if (ImageSignatures.isRasterImage(data)) {
                presetShape = new PresetShape();
                item = (ImageItem)presetShape;
            } else {
                EncryptionInfo encryptionInfo = new EncryptionInfo();
                item = (ImageItem)encryptionInfo;
            }

            ((ImageItem)item).load(data, UnitConverter.getDpi(), UnitConverter.getDpi(), name);
            return this.findOrAdd((ImageItem)item, true);
        } catch (Exception e) {
            throw new CellsException(6, "Unknown image format", e);
        }
    }

    @Override
    public Object get(int index) {
        return this.getItem(index);
    }
}
