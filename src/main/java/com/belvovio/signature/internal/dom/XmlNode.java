/*
 * Central node interface that joins the base node type, the NodeHandle link slots, index searching
 * and event targeting, then adds its own navigation, content, locking, cloning and creation
 * operations. Navigation returns further XmlNode values for next, previous, root and parent
 * element. Styling, class lists and attribute positions go through the smaller TextWriter, Buffer
 * and Switchable interfaces. Children are managed through appendChild, detachNode and
 * getChildCount, and lock and unlock are declared as a matching pair.
 */
package com.belvovio.signature.internal.dom;

import com.belvovio.signature.internal.events.EventTarget2;
import com.belvovio.signature.internal.core.api.impl.internal.xml.NodeBase;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlElement;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlEntity;

public interface XmlNode extends NodeBase, NodeRefs, Counted, EventTarget2
{
    XmlNode getNextNode();

    XmlNode getPreviousNode();

    XmlElement getDocumentType();

    String getBaseUri();

    void setBaseUri(String baseUri);

    TextWriter getStyle();

    Buffer getClassList();

    Switchable getAttributeNode();

    Switchable getFirstAttribute();

    Switchable getLastAttribute();

    Switchable getNextAttribute();

    Switchable getPreviousAttribute();

    Switchable getOwnerAttribute();

    String getValue();

    void setValue(String value);

    void normalize();

    boolean isEmpty();

    void clear();

    void lock();

    void unlock();

    XmlNode cloneNode();

    long getChildCount();

    XmlNode getRootElement();

    XmlNode getParentElement();

    void appendChild(XmlNode child);

    XmlNode detachNode();

    XmlEntity getDomImplementation();

    /**
     * The deep flag is passed alongside the namespace URI, qualified name and prefix when a node
     * is created.
     */
    XmlNode createElement(String namespaceUri, String qualifiedName, String prefix, boolean deep);

    Element2 getElements();

    void focus();

    void setStyleName(String styleName);

    boolean hasClass(String className);

    String getAttribute(String namespaceUri, String name);
}
