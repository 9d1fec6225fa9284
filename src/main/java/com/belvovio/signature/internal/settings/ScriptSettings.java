/*
 * Holds a script name, a scriptType that may be null and a primitive type, and exposes them
 * through the inherited items list as DataProperty entries built in the constructor. Names pass
 * through PathNormalizer both when set and when read. Every setter closure casts or unboxes the
 * incoming Object to the field's type.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.PathNormalizer;

public class ScriptSettings extends DataNode {

    private String name;
    private Integer scriptType = null;
    /**
     * A primitive int, so it reads as 0 until set and, unlike scriptType, cannot hold null.
     */
    private int type;

    public final String getName() {
        // The getter normalizes the stored name again and writes the result back, so each read can
        // change the field.
        name = PathNormalizer.normalizePath(name);
        return name;

    }

    public final void setName(String value) {
        // The name is normalized on the way in, so the stored value is the normalized form.
        name = PathNormalizer.normalizePath(value);
    }

    public final Integer getScriptType() {
        return scriptType;
    }

    public final void setScriptType(Integer scriptType) {
        this.scriptType = scriptType;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public ScriptSettings() {
        // Reads and writes go through getName and setName, so values passed through items are
        // normalized as well.
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getName();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setName(((String) value));
                    }
                },
                TypeUtils.typeOf(String.class),
                "Name",
                "0"
        ));
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getScriptType();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setScriptType(((Integer) value));
                    }
                },
                TypeUtils.typeOf(Integer.class),
                "ScriptType",
                "1"
        ));
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getType();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        // The primitive field cannot take a boxed Object directly, so the value is
                        // unboxed to int first.
                        setType(TypeUtils.unbox(value, int.class).intValue());
                    }
                },
                TypeUtils.typeOf(int.class),
                "Type",
                "2"
        ));
    }

}
