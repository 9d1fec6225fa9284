/*
 * Fans out a node-removed event: invoke passes sender and args to each XmlNodeChangedHandler in
 * owner.handlers, in iteration order. getDelegateId reports a fixed identifier.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import java.util.Iterator;

class NodeRemovedHandler extends XmlNodeChangedHandler {
    final XmlDocument$4 owner;

    NodeRemovedHandler(XmlDocument$4 owner) {
        this.owner = owner;
    }

    @Override
    public String getDelegateId() {
        return "System.Xml.XmlDocument.NodeRemovedDelegate";
    }

    // Forwards the event to every registered handler
    @Override
    public void invoke(Object sender, ChangeRecord args) {
        for (Iterator iterator = owner.handlers.iterator(); iterator.hasNext();) {
            XmlNodeChangedHandler handler = (XmlNodeChangedHandler) iterator.next();
            handler.invoke(sender, args);
        }
    }
}
