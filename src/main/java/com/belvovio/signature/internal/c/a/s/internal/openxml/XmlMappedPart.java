/*
 * Abstract part base whose getNamespaces always returns the one static DEFAULT_NAMESPACES map.
 * Every subclass and call shares that instance, so a change to it is seen by all.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;

public abstract class XmlMappedPart extends PresentationNamespaces {
    public static final SortedList<String, String> DEFAULT_NAMESPACES = new SortedList<String, String>() {
    };

    public XmlMappedPart() {
    }

    @Override
    public SortedList<String, String> getNamespaces() {
        return DEFAULT_NAMESPACES;
    }
}
