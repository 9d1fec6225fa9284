/*
 * Keeps an ordered list of ImageFrame2 objects plus a cursor position. Every member reaches the
 * list through the overridable getItems(), so a subclass can fill the list on demand before
 * counts, lookups or iteration see it. getDecoder returns null here for a subclass to replace. The
 * cursor drives getCurrent and setCurrent, and insert works by moving it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.util.Iterator;

public class FrameCollection implements Iterable<ImageFrame2> {
    private final FloatListBuilder items;
    private int position;

    public FrameCollection() {
        this.items = new FloatListBuilder();
        this.position = 0;
    }

    public FrameCollection(ImageFrame2 frame) {
        this.items = new FloatListBuilder();
        this.position = 0;
        this.items.add(frame);
    }

    public int getCount() {
        return getItems().size();
    }

    public void copyTo2(ArrayHelper array, int arrayIndex) {
        getItems().copyTo(array, arrayIndex);
    }

    @Override
    public Iterator<ImageFrame2> iterator() {
        return getItems().iterator();
    }

    public void add8(ImageFrame2 item) {
        getItems().addItem(item);
    }

    /**
     * Moves the cursor to index and overwrites the frame stored there, so the count does not
     * change and index must already be below getCount().
     */
    public void insert(int index, ImageFrame2 item) {
        setPosition(index);
        setCurrent(item);
    }

    public void clear5() {
        getItems().clear();
    }

    public boolean contains21(ImageFrame2 item) {
        return getItems().contains(item);
    }

    public int indexOf5(ImageFrame2 item) {
        return getItems().indexOf(item);
    }

    public ImageFrame2 get(int index) {
        return (ImageFrame2) getItems().get_Item(index);
    }

    public ImageFrame2 getCurrent() {
        return get(getPosition());
    }

    public void setCurrent(ImageFrame2 value) {
        getItems().set_Item(getValidPosition(), value);
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Setting the same value again skips the range check, so position 0 stays accepted even on an
     * empty collection.
     */
    public void setPosition(int value) {
        if (this.position == value) {
            return;
        }
        this.position = checkIndex(value);
    }

    private int getValidPosition() {
        return checkIndex(this.position);
    }

    /**
     * Only values at or past the count are rejected here.
     */
    private int checkIndex(int value) {
        if (value >= getCount()) {
            throw new ArgumentException3("Position is out of range!");
        }
        return value;
    }

    public ImageSaveOptions2 getDecoder() {
        return null;
    }

    protected FloatListBuilder getItems() {
        return this.items;
    }
}
