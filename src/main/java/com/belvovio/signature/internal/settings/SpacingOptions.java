/*
 * Holds an int spacing value and a nullable Boolean switch, and registers both in the inherited
 * items collection so they can be reached by name as well as through the accessors.
 * TextFrameProperties keeps one of these as its PathData value.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class SpacingOptions extends DataNode {

    private int spacing;

    public final int getSpacing() {
        return spacing;
    }

    public final void setSpacing(int value) {
        spacing = value;
    }

    /**
     * A Boolean wrapper rather than a boolean, so the field has three states: true, false and
     * null, which is also its starting value.
     */
    private Boolean enabled = null;

    public final Boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(Boolean value) {
        enabled = value;
    }

    public SpacingOptions() {

        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getSpacing();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // The incoming Object goes through TypeUtils.unbox before
                                    // intValue extracts the primitive that the int field needs.
                                    setSpacing(TypeUtils.unbox(value, int.class).intValue());
                                }
                            },
                            TypeUtils.typeOf(int.class),
                            "Spacing",
                            "4"));
        }
        {
            // Registered with an empty string as its name, unlike the other entry in this class,
            // and with "7" as its second string.
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getEnabled();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setEnabled((Boolean) value);
                                }
                            },
                            TypeUtils.typeOf(Boolean.class),
                            "",
                            "7"));
        }
    }
}
