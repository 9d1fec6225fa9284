/*
 * Abstract base that gives every part deriving from it one static map from prefixes to PowerPoint
 * and drawing namespace URIs. The map is filled once in a static initializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;

public abstract class PresentationNamespaces extends PackagePartBase {
    /**
     * A single map shared by every subclass and returned as is by getNamespaces, so anything added
     * to it shows up for every part.
     */
    private static final SortedList<String, String> prefixes = new SortedList<String, String>();

    static {
        prefixes.addItem("p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");
        prefixes.addItem("p15", "http://schemas.microsoft.com/office/powerpoint/2012/main");
        prefixes.addItem("p159", "http://schemas.microsoft.com/office/powerpoint/2015/09/main");
        prefixes.addItem("a14", "http://schemas.microsoft.com/office/drawing/2010/main");
        prefixes.addItem("p188", "http://schemas.microsoft.com/office/powerpoint/2018/8/main");
    }

    @Override
    public SortedList<String, String> getNamespaces() {
        return prefixes;
    }


}
