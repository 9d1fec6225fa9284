/*
 * Abstract node-change callback built on MulticastDelegate2; implementations receive the sender
 * and XmlNodeChangedEventArgs in onNodeChanged, as XmlElementListListener does.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

import java.util.ArrayList;
import java.util.List;

public abstract class XmlNodeChangedHandler extends MulticastDelegate2 {
    private final List<XmlNodeChangedHandler> handlers = new ArrayList<XmlNodeChangedHandler>();

    public abstract void onNodeChanged(Object sender, XmlNodeChangedEventArgs e);
}
