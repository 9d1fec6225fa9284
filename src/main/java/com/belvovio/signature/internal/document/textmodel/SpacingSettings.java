/*
 * Carries an int spacing and an optional Boolean flag and registers them as descriptors with ids 4
 * and 7. TextFrameProperties holds one of these in its pathData field and reaches these values
 * through it.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class SpacingSettings extends DataNode {
    /**
     * Primitive, so an instance whose spacing was never set reports 0 rather than null.
     */
    private int spacing;

    public final int getSpacing() {
        return spacing;
    }

    public final void setSpacing(int value) {
        spacing = value;
    }

    /**
     * Null until set, which gives three states: unset, true and false.
     */
    private Boolean flag = null;

    public final Boolean getFlag() {
        return flag;
    }

    public final void setFlag(Boolean value) {
        flag = value;
    }

    public SpacingSettings() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return SpacingSettings.this.getSpacing();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // TypeHelper.cast converts the incoming Object, then intValue unboxes it into the
                // field.
                SpacingSettings.this.setSpacing(TypeHelper.cast(value, int.class).intValue());
            }
        }, TypeHelper.typeOf(int.class), "Spacing", "4"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return SpacingSettings.this.getFlag();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // This entry passes an empty name string; a non-Boolean value throws
                // ClassCastException at this cast.
                SpacingSettings.this.setFlag((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "7"));
    }
}
