/*
 * Carries the element, an index, a kind code and the old value of a node change. The new name is
 * set separately after construction through a package-visible setter.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;

public class XmlNodeChangedEventArgs extends Sentinel {
    private XmlElement element;
    private int index;
    private int kind;
    private Object oldValue;
    private String newName;

    XmlNodeChangedEventArgs(XmlElement element, int index, int kind, Object oldValue) {
        this.element = element;
        this.index = index;
        this.kind = kind;
        this.oldValue = oldValue;
    }

    void setNewName(String value) {
        newName = value;
    }
}
