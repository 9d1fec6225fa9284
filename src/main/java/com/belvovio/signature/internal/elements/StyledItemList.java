/*
 * A StyledPath container that holds a list of child elements plus five named style slots:
 * Attributes, Clip, Pen, Brush and Hyperlink. Each slot is a StreamValueHolder over the shared
 * BinaryReader. setStyleValue binds a slot to a stream offset and type, and the property getters
 * and setters go through that slot's holder. Each holder reports offsets to the OffsetCallback
 * under its own key. Child access manages parent links: getItem sets this list as the parent,
 * while setItem, insertItem and addItem clear the parent of the element being stored.
 */
package com.belvovio.signature.internal.elements;

import com.belvovio.signature.internal.core.lib.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.core.lib.runtime.internal.binary.BinaryReader;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serialization.OffsetCallback;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamValueHolder;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.NameValueCollection;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.core.lib.runtime.system.IDisposable;
import com.belvovio.signature.internal.core.lib.runtime.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.lib.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.lib.runtime.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

public class StyledItemList extends StyledPath implements StyleContainer {
    /**
     * Holds only the five keys added in the constructor, so setStyleValue and the accessors work
     * only with those names.
     */
    private final Dictionary<String, StreamValueHolder> styles;
    private final IGenericList<Element2> items;

    public StyledItemList(BinaryReader reader, final IGenericList<Element2> items, final OffsetCallback callback) {
        Dictionary styleDictionary = new Dictionary();
        styleDictionary.addItem("Attributes", new StreamValueHolder(reader));
        styleDictionary.addItem("Clip", new StreamValueHolder(reader));
        styleDictionary.addItem("Pen", new StreamValueHolder(reader));
        styleDictionary.addItem("Brush", new StreamValueHolder(reader));
        styleDictionary.addItem("Hyperlink", new StreamValueHolder(reader));
        this.styles = styleDictionary;
        // Report each style's stream offset to the callback under its key
        Iterator iterator = this.styles.iterator();
        try {
            while (iterator.hasNext()) {
                // The pair is final so each anonymous delegate captures the key of its own entry,
                // not a shared loop variable.
                final KeyValuePair pair = (KeyValuePair) iterator.next();
                ((StreamValueHolder) pair.getValue()).setCallback(new ActionDelegate2<Long>() {
                    @Override
                    public void invoke(Long offset) {
                        // The offset is forwarded unchanged, tagged with the slot name. When
                        // invoke runs is decided by StreamValueHolder.
                        callback.onOffset((String) pair.getKey(), offset);
                    }
                });
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and this happens even if
            // setting a callback throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // The list is kept as given, not copied, so changes made through this class show in the
        // caller's list.
        this.items = items;
    }

    @Override
    public Pen2 getPen() {
        return (Pen2) this.styles.get_Item("Pen").getValue();
    }

    @Override
    public void setPen(Pen2 value) {
        this.styles.get_Item("Pen").setValue(value);
    }

    @Override
    public Brush2 getBrush() {
        return (Brush2) this.styles.get_Item("Brush").getValue();
    }

    @Override
    public void setBrush(Brush2 value) {
        this.styles.get_Item("Brush").setValue(value);
    }

    /**
     * getOffset and setOffset read and write the Hyperlink slot.
     */
    @Override
    public TextStyle getOffset() {
        return (TextStyle) this.styles.get_Item("Hyperlink").getValue();
    }

    @Override
    public void setOffset(TextStyle value) {
        this.styles.get_Item("Hyperlink").setValue(value);
    }

    /**
     * getTarget and setTarget read and write the Clip slot.
     */
    @Override
    public StyledPath getTarget() {
        return (StyledPath) this.styles.get_Item("Clip").getValue();
    }

    @Override
    public void setTarget(StyledPath value) {
        this.styles.get_Item("Clip").setValue(value);
    }

    /**
     * The Attributes slot has only a getter here.
     */
    @Override
    public NameValueCollection getListener() {
        return (NameValueCollection) this.styles.get_Item("Attributes").getValue();
    }

    @Override
    public int count() {
        return this.items.size();
    }

    @Override
    public Element2 getItem(int index) {
        // The parent is set on every fetch, so an element read through this list points back to
        // it, even though storing the element cleared its parent.
        Element2 result = this.items.get_Item(index);
        result.setParent(this);
        return result;
    }

    @Override
    public void setItem(int index, Element2 value) {
        // Null is rejected explicitly only here. insertItem and addItem call setParent on the
        // value directly, so a null value fails there with a NullPointerException.
        if (value == null) {
            throw new ArgumentNullException();
        }
        // The parent is cleared on store and assigned again by getItem on read.
        value.setParent((Element2) null);
        this.items.set_Item(index, value);
    }

    @Override
    public void insertItem(int index, Element2 value) {
        value.setParent((Element2) null);
        this.items.insertItem(index, value);
    }

    @Override
    public int addItem(Element2 value) {
        value.setParent((Element2) null);
        this.items.addItem(value);
        // The returned index is the last position after the add. For example, a list holding 3
        // items returns 3.
        return count() - 1;
    }

    @Override
    public void removeItem(Element2 item) {
        // Removal leaves the removed element's parent link as it was.
        this.items.removeItem(item);
    }

    @Override
    public void clear() {
        this.items.clear();
    }

    @Override
    public final void setStyleValue(String key, long offset, AbstractType type) {
        // The key must be one of the five slot names. The holder records the offset and type for
        // its later value.
        this.styles.get_Item(key).bind(offset, type);
    }
}
