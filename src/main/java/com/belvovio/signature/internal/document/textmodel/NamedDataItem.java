/*
 * Binds a name to a TagSettings block and exposes both through descriptors built in the
 * constructor. Each reader calls the getter, and each writer casts the incoming Object and calls
 * the setter, so code that walks the descriptor list reaches these fields only through the
 * accessors. The name uses id 0 and the nested settings id 5, the same ids FeatureListItem gives
 * its name and features.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class NamedDataItem extends DataNode {
    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private TagSettings data;

    public final TagSettings getData() {
        return data;
    }

    public final void setData(TagSettings value) {
        data = value;
    }

    public NamedDataItem() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return NamedDataItem.this.getName();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // A non-String value throws ClassCastException here; null is stored as is.
                NamedDataItem.this.setName((String) value);
            }
        }, TypeHelper.typeOf(String.class), "Name", "0"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return NamedDataItem.this.getData();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The TagSettings object is stored by reference, so later changes made to it show
                // up through getData.
                NamedDataItem.this.setData((TagSettings) value);
            }
        }, TypeHelper.typeOf(TagSettings.class), "Data", "5"));
    }
}
