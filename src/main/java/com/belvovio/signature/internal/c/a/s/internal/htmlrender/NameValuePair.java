package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

/**
 * Holds a property key and its value. The name is fixed at construction, while the value can be
 * replaced later.
 */
public class NameValuePair {
    /**
     Initializes a new instance of the NameValuePair class.
     
     @param name The property key.
     @param value The property value.
    */
    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    private String name;

    /**
     Gets or sets the value.
    */
    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    private String value;
}
