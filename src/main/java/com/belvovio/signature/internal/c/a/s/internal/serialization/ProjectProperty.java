/*
 * Base for one line of project text: subclasses fix the key, and write emits the key, an equals
 * sign, the value and a CRLF.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.StringWriter2;

abstract class ProjectProperty {
    private java.lang.String value;

    public ProjectProperty(java.lang.String value) {
        this.value = value;
    }

    public abstract java.lang.String getKey();

    public void write(StringWriter2 textWriter) {
        textWriter.writeString(getKey());
        textWriter.writeString("=");
        textWriter.writeString(getValue());
        textWriter.writeString("\r\n");
    }

    public java.lang.String getValue() {
        return this.value;
    }
}
