/*
 * Holds a name, an optional script type and a primitive type, and registers the three as
 * descriptors with ids 0, 1 and 2. The name passes through PathNormalizer.normalizePath both when
 * it is set and when it is read. A descriptor read and a direct getName call therefore see the
 * same normalized form. StreamContainer2 keeps one of these as its identifier.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.PathNormalizer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class ScriptProperties extends DataNode {
    private String name;

    public final String getName() {
        // Normalizes again on every read and stores the result back, so this getter changes the
        // field, and repeated reads apply normalizePath to its own output.
        name = PathNormalizer.normalizePath(name);
        return name;
    }

    public final void setName(String value) {
        // Normalizing on write means the raw argument is never kept in the field.
        name = PathNormalizer.normalizePath(value);
    }

    /**
     * Boxed and starting as null, so an unset script type differs from 0; the primitive type field
     * below starts at 0 instead.
     */
    private Integer scriptType = null;

    public final Integer getScriptType() {
        return scriptType;
    }

    public final void setScriptType(Integer value) {
        scriptType = value;
    }

    private int type;

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public ScriptProperties() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                // Goes through getName, so each descriptor read also triggers normalization and
                // the write-back.
                return ScriptProperties.this.getName();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                ScriptProperties.this.setName((String) value);
            }
        }, TypeHelper.typeOf(String.class), "Name", "0"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return ScriptProperties.this.getScriptType();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                ScriptProperties.this.setScriptType((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "ScriptType", "1"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return ScriptProperties.this.getType();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Converted through TypeHelper.cast and unboxed with intValue before it reaches
                // the primitive setter.
                ScriptProperties.this.setType(TypeHelper.cast(value, int.class).intValue());
            }
        }, TypeHelper.typeOf(int.class), "Type", "2"));
    }
}
