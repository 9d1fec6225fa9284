/*
 * Holds a named list entry with a ParagraphFormat and an optional order, and exposes all three
 * through descriptors added to the inherited descriptors list. The constructor adds one
 * NodeDescriptor per property. Each pairs a LazyValue whose get calls the getter with an
 * ActionDelegate2 whose invoke casts the incoming Object and calls the setter, followed by a type
 * token, a name string and an id string. The callbacks go through FeatureListItem.this, so each
 * read returns the field's current value, not a value captured at construction.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ParagraphFormat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class FeatureListItem extends DataNode {
    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private ParagraphFormat features;

    public final ParagraphFormat getFeatures() {
        return features;
    }

    public final void setFeatures(ParagraphFormat value) {
        features = value;
    }

    /**
     * Boxed and starting as null, so an unset order stays distinct from 0, and the descriptor
     * reader returns that null as is.
     */
    private Integer order = null;

    public final Integer getOrder() {
        return order;
    }

    public final void setOrder(Integer value) {
        order = value;
    }

    public FeatureListItem() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return FeatureListItem.this.getName();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // A value that is not a String throws ClassCastException here; null passes the
                // cast and clears the name.
                FeatureListItem.this.setName((String) value);
            }
        }, TypeHelper.typeOf(String.class), "Name", "0"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return FeatureListItem.this.getFeatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                FeatureListItem.this.setFeatures((ParagraphFormat) value);
            }
        }, TypeHelper.typeOf(ParagraphFormat.class), "Features", "5"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return FeatureListItem.this.getOrder();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // This descriptor passes an empty name string with id 6, unlike the two named
                // entries above.
                FeatureListItem.this.setOrder((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "6"));
    }
}
