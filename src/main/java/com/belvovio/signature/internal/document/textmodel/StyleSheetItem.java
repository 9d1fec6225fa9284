/*
 * Describes a named style entry with an optional level and a CharacterFormat, and registers the
 * three with ids 0, 5 and 6. Its layout parallels FeatureListItem, with CharacterFormat in place
 * of ParagraphFormat. Here the entry with an empty name is the level at id 5, where
 * FeatureListItem has its order at id 6. TextSheetSet collects these under its style sheet set.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.CharacterFormat;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class StyleSheetItem extends DataNode {
    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Boxed, so a missing level stays null and the descriptor reader returns null, while 0 is a
     * separate, explicit value.
     */
    private Integer level = null;

    public final Integer getLevel() {
        return level;
    }

    public final void setLevel(Integer value) {
        level = value;
    }

    private CharacterFormat features;

    public final CharacterFormat getFeatures() {
        return features;
    }

    public final void setFeatures(CharacterFormat value) {
        features = value;
    }

    public StyleSheetItem() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return StyleSheetItem.this.getName();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // A non-String value throws ClassCastException; null clears the name.
                StyleSheetItem.this.setName((String) value);
            }
        }, TypeHelper.typeOf(String.class), "Name", "0"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return StyleSheetItem.this.getLevel();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Casting null to Integer succeeds, so the level can be reset to unset through the
                // descriptor.
                StyleSheetItem.this.setLevel((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "5"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return StyleSheetItem.this.getFeatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Stores the given CharacterFormat object directly, so edits made to it later
                // remain visible here.
                StyleSheetItem.this.setFeatures((CharacterFormat) value);
            }
        }, TypeHelper.typeOf(CharacterFormat.class), "Features", "6"));
    }
}
