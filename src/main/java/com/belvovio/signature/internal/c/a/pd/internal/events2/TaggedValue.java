/*
 * Holds a payload with a label, group, hint and enabled flag. The fields are package-private, so
 * classes in this package can read or reassign them directly, and only the constructor sets them
 * from outside.
 */
package com.belvovio.signature.internal.c.a.pd.internal.events2;

public class TaggedValue {

    String label;
    String group;
    String hint;
    Object payload;
    boolean enabled;

    public TaggedValue(String label, String group, String hint, Object payload, boolean enabled) {
        this.label = label;
        this.group = group;
        this.hint = hint;
        this.payload = payload;
        this.enabled = enabled;
    }

    public Object getPayload() {
        return payload;
    }

    public String getLabel() {
        return label;
    }

    public String getGroup() {
        return group;
    }

    public String getHint() {
        return hint;
    }
}
