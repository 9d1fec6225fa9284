/*
 * Keeps an ordered list of child structures under a key. It writes them as the type tag, a
 * four-byte item count, then each child's own saved form in list order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.collections.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public final class PaletteBlock extends OSTypeStructure {
    public static final int TYPE_TAG = 1868720672;
    /**
     * The reference is final, so setItems replaces the list's contents rather than the list
     * itself.
     */
    private final GenericList<OSTypeStructure> items = new GenericList<>();

    public PaletteBlock(ClassId header) {
        super(header);
    }

    @Override
    public int getTypeTag() {
        return TYPE_TAG;
    }

    public OSTypeStructure[] getItems() {
        return this.items.toArray(new OSTypeStructure[0]);
    }

    public void setItems(OSTypeStructure[] value) {
        // Clearing first makes each call replace the items. A null argument leaves the block
        // empty, which saves as a count of 0.
        this.items.clear();
        if (value != null) {
            this.items.addRange(ArrayHelper.asEnumerable(value));
        }
    }

    @Override
    public int getLength() {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(Stream stream) {
        stream.write(ByteConverter.getInt32Bytes(TYPE_TAG));
        getItems();
        stream.write(ByteConverter.getInt32Bytes(getItems().length));
        for (OSTypeStructure item : getItems()) {
            // Each child writes itself through its own save, so the block's saved size depends on
            // every child's layout.
            item.save(stream);
        }
    }
}
