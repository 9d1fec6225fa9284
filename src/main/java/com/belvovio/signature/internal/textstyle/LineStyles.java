/*
 * Builds a dictionary whose Lines and Cookie entries hold the dictionaries of a new ChildrenNode
 * and a new PhotoshopData. Change events from both children are forwarded to this object.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.ChangeForwarder;

public class LineStyles extends PdfObject {
    private int lineMode;
    private int cookieMode;
    private final ChildrenNode lines;
    private final PhotoshopData cookie;

    public LineStyles() {
        lineMode = 1;
        cookieMode = 0;
        lines = new ChildrenNode();
        setValue("Lines", lines.getDict());

        cookie = new PhotoshopData();
        setValue("Cookie", cookie.getDict());
        // Runs only after both children exist, because it registers on each child's changeEvent;
        // one ChangeForwarder serves both children.
        bindListeners();
    }

    public final PhotoshopData getCookie() {
        return cookie;
    }

    private void bindListeners() {
        ChangeForwarder forwarder = new ChangeForwarder(this);
        lines.changeEvent.addListener(forwarder);
        cookie.changeEvent.addListener(forwarder);
    }
}
