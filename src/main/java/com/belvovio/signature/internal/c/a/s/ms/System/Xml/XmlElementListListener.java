/*
 * Connects an XmlElementList to changes in its XmlDocument. The constructor registers one handler
 * on both NodeInserted and NodeRemoved, and each event is forwarded to the list's onChanged. The
 * list is held only through a WeakHolder; when getTarget returns null, the next event unsubscribes
 * the handler. detach unsubscribes explicitly, and in both paths setting listenerRef to null marks
 * the listener as detached.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

import com.belvovio.signature.internal.c.a.s.ms.System.WeakHolder;

public class XmlElementListListener {
    private WeakHolder listenerRef;
    private XmlDocument document;
    private XmlNodeChangedHandler handler = null;

    public XmlElementListListener(XmlDocument doc, XmlElementList list) {
        document = doc;
        listenerRef = new WeakHolder(list);
        handler = new XmlNodeChangedHandler() {
            @Override
            public String getDelegateId() {
                // The id joins this handler's identity hash with a fixed method-signature string.
                return System.identityHashCode(this) +
                        "com.aspose.ms.System.Xml.XmlElementListListener.OnListChanged(System.Object,com.aspose.ms.System.Xml.XmlNodeChangedEventArgs)";
            }

            @Override
            public void onNodeChanged(Object sender, XmlNodeChangedEventArgs e) {
                XmlElementListListener.this.onListChanged(sender, e);
            }
        };
        document.NodeInserted.addHandler(handler);
        document.NodeRemoved.addHandler(handler);
    }

    // Forwards the change to the list, or unsubscribes once the list has been collected.
    private void onListChanged(Object sender, XmlNodeChangedEventArgs args) {
        // Locking on this, as detach also does, prevents an event from forwarding or unsubscribing
        // once detach has cleared listenerRef.
        synchronized (this) {
            if (listenerRef != null) {
                XmlElementList list = (XmlElementList) listenerRef.getTarget();
                if (null != list) {
                    list.onChanged(args);
                } else {
                    document.NodeInserted.removeHandler(handler);
                    document.NodeRemoved.removeHandler(handler);
                    listenerRef = null;
                }
            }
        }
    }

    public final void detach() {
        synchronized (this) {
            if (listenerRef != null) {
                document.NodeInserted.removeHandler(handler);
                document.NodeRemoved.removeHandler(handler);
                listenerRef = null;
            }
        }
    }

}
