/*
 * Entry carrying a name, a label and an integer value, all fixed by the constructor and exposed
 * only through getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;

public class NamedValue extends AppearanceEntry {

    private String name;
    private String label;
    private int value;

    public NamedValue(String name, String label, int value) {
        super(0, 21);
        this.name = name;
        this.value = value;
        this.label = label;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public int getValue() {
        return this.value;
    }
}
