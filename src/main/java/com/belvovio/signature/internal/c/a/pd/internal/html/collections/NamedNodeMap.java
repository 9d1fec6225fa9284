/*
 * Keeps an element's attributes as an ordered list of Attr nodes and provides DOM-style lookup,
 * replacement and removal. Static helpers do the work on owner.getAttributes().nodes, and the
 * instance methods route through them with the stored owner, while length, item and enumeration
 * read this map's own list. Each mutation notifies the browsing context first, then updates the
 * list and ownerElement and queues a mutation record. After that, subscribed observers receive the
 * changed Attr, and a matching event handler on the owner is reset from the attribute's value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMAccessorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.pool.IObservable;
import com.belvovio.signature.internal.c.a.pd.internal.pool.IObserver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Subject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;

import java.util.Iterator;

/**
 * Represents an object that stores an attribute collection for a DOM element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "NamedNodeMap")
@DOMIndexerAttribute(indexerType = "Attr")
public class NamedNodeMap extends DOMObject
    implements IDOMCollectionIndexer<Attr>, IObservable<Attr>, IGenericEnumerable<Attr>, Disposable {
    /**
     * Observers subscribed through subscribe receive each Attr passed to notifyAttributeChanged.
     * Disposing the map disposes this subject.
     */
    private Subject<Attr> attributeObservers = new Subject<>();
    private final Element owner;

    /**
     * Attributes are kept in insertion order, and replace leaves a replaced attribute's successor
     * at the old index.
     */
    private GenericList<Attr> nodes;

    public NamedNodeMap(Element owner) {
        this.owner = owner;
        this.nodes = new GenericList<>();
    }

    public static boolean contains(Element owner, Attr attribute) {
        // Membership is tested by reference, not by name, so a different Attr object with the same
        // name is not found.
        Iterator iterator = owner.getAttributes().nodes.iterator();
        try {
            while (iterator.hasNext()) {
                if ((Attr) iterator.next() == attribute) {
                    return true;
                }
            }
            return false;
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public static Attr getAttribute(String attributeName, Element owner) {
        // The name is lowercased only for elements in the XHTML namespace of an HtmlDocument, so
        // on such an element "CLASS" finds an attribute named "class". Elsewhere the match against
        // the qualified name is case-sensitive.
        if (StringHelper.areEqual(owner.getNamespaceURI(), DomConstants.Namespaces.XHTML)
            && TypeConverter.isInstanceOf(owner.nodeDocument, HtmlDocument.class)) {
            attributeName = StringHelper.toLowerInvariant(attributeName);
        }

        Iterator iterator = owner.getAttributes().nodes.iterator();
        try {
            while (iterator.hasNext()) {
                Attr attr = (Attr) iterator.next();
                if (StringHelper.areEqual(attributeName, attr.getName())) {
                    return attr;
                }
            }
            return null;
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public static Attr getAttribute(String namespaceURI, String localName, Element owner) {
        // An empty namespace is treated as null, so it matches attributes that have no namespace.
        // The local name is compared exactly, with no case folding.
        if (StringHelper.isNullOrEmpty(namespaceURI)) {
            namespaceURI = null;
        }

        Iterator iterator = owner.getAttributes().nodes.iterator();
        try {
            while (iterator.hasNext()) {
                Attr attr = (Attr) iterator.next();
                if (StringHelper.areEqual(namespaceURI, attr.getNamespaceURI())
                    && StringHelper.areEqual(localName, attr.getLocalName())) {
                    return attr;
                }
            }
            return null;
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public static Attr setAttribute(Attr attribute, Element owner) {
        // An Attr already owned by a different element is rejected. One with no owner, or owned by
        // this element, may be set.
        if (attribute.getOwnerElement() != null && attribute.getOwnerElement() != owner) {
            throw DomExceptions.createInUseAttributeError();
        }

        Attr oldAttribute = getAttribute(attribute.getNamespaceURI(), attribute.getLocalName(), owner);
        // Setting the Attr that is already present returns that attribute unchanged and fires no
        // notifications, so the caller gets the attribute itself rather than null.
        if (ObjectHelper.areEqual(attribute, oldAttribute)) {
            return attribute;
        }

        // An existing attribute with the same namespace and local name is swapped in place,
        // keeping its position. Otherwise the new attribute goes to the end.
        if (oldAttribute != null) {
            NamedNodeMap.replace(oldAttribute, attribute, owner);
        } else {
            NamedNodeMap.append(attribute, owner);
        }

        // Returns the displaced attribute, or null when the attribute was newly appended.
        return oldAttribute;
    }

    public static Attr removeAttribute(String attributeName, Element owner) {
        Attr oldAttribute = getAttribute(attributeName, owner);
        // When the name is absent nothing is notified and null is returned; the instance
        // removeNamedItem turns that null into a not-found error.
        if (oldAttribute != null) {
            remove(oldAttribute, owner);
        }

        return oldAttribute;
    }

    public static Attr removeAttribute(String namespaceURI, String attributeName, Element owner) {
        Attr oldAttribute = getAttribute(namespaceURI, attributeName, owner);
        if (oldAttribute != null) {
            remove(oldAttribute, owner);
        }

        return oldAttribute;
    }

    public static String getAttributeValue(Element el, String namespaceURI, String localName) {
        Attr attr = NamedNodeMap.getAttribute(namespaceURI, localName, el);
        if (attr == null) {
            // A missing attribute yields StringHelper.Empty rather than null, so this call cannot
            // tell absence apart from an empty value.
            return StringHelper.Empty;
        }
        return attr.getValue();
    }

    public static void setAttribute(Element owner, String localName, String value, String ns, String namespaceURI) {
        if (StringHelper.isNullOrEmpty(ns)) {
            ns = null;
        }

        if (StringHelper.isNullOrEmpty(namespaceURI)) {
            namespaceURI = null;
        }

        // The lookup uses only namespaceURI and localName. The ns argument only goes into the
        // NodeName of a newly created attribute.
        Attr attr = NamedNodeMap.getAttribute(namespaceURI, localName, owner);
        if (attr == null) {
            attr = new Attr(NodeName.create(localName, ns, namespaceURI,
                owner.nodeDocument), owner.getOwnerDocument());
            // The value is set before appending, so the queued mutation record and any event
            // handler already see it.
            Attr.setValue(owner, attr, value);
            NamedNodeMap.append(attr, owner);
            return;
        }

        // An existing attribute keeps its identity and position, and Attr.change updates its
        // value.
        Attr.change(attr, owner, value);
    }

    public static void replace(Attr oldAttr, Attr newAttr, Element owner) {
        final HtmlBrowsingContext context = (HtmlBrowsingContext) owner.getOwnerDocument().getContext();
        // The context is told the old value before the list changes.
        context.onAttributeChanging(owner, oldAttr.getLocalName(), oldAttr.getNamespaceURI(),
            oldAttr.getValue());

        HtmlBrowsingContext.getMutationDispatcher().queueAttributeChange(owner, oldAttr.getLocalName(),
            oldAttr.getValue(), newAttr.getValue(), oldAttr.getNamespaceURI());

        GenericList<Attr> ownerAttrs = owner.getAttributes().nodes;
        // Writing at the old attribute's index keeps the attribute order stable.
        ownerAttrs.set_Item(ownerAttrs.indexOf(oldAttr), newAttr);

        // The old Attr is detached, so it can later be set on another element without the in-use
        // error.
        oldAttr.setOwnerElement(null);
        newAttr.setOwnerElement(owner);

        owner.getAttributes().notifyAttributeChanged(newAttr);

        // An attribute whose name matches an event in the owner's EventMap drives that event's
        // handler. Here the handler source becomes the new value.
        if (owner.EventMap.hasEvent(newAttr.getName())) {
            owner.EventMap.getEvent(newAttr.getName()).setHandler(newAttr.getValue());
        }
    }

    public static void append(Attr attr, Element owner) {
        final HtmlBrowsingContext context = (HtmlBrowsingContext) owner.getOwnerDocument().getContext();
        // The old value is passed as null because the attribute did not exist before.
        context.onAttributeChanging(owner, attr.getLocalName(), attr.getNamespaceURI(), null);

        owner.getAttributes().nodes.addItem(attr);
        attr.setOwnerElement(owner);

        // The mutation record likewise carries a null old value and the new attribute's value.
        HtmlBrowsingContext.getMutationDispatcher().queueAttributeChange(owner, attr.getLocalName(), null,
            attr.getValue(), attr.getNamespaceURI());

        owner.getAttributes().notifyAttributeChanged(attr);

        if (owner.EventMap.hasEvent(attr.getName())) {
            owner.EventMap.getEvent(attr.getName()).setHandler(attr.getValue());
        }
    }

    public static void remove(Attr attr, Element owner) {
        final HtmlBrowsingContext context = (HtmlBrowsingContext) owner.getOwnerDocument().getContext();
        context.onAttributeChanging(owner, attr.getLocalName(), attr.getNamespaceURI(), attr.getValue());

        HtmlBrowsingContext.getMutationDispatcher().queueAttributeChange(owner, attr.getLocalName(),
            attr.getValue(), null, attr.getNamespaceURI());

        // After removal the Attr has no owner, yet observers still receive it so they can react to
        // its absence.
        owner.getAttributes().nodes.removeItem(attr);
        attr.setOwnerElement(null);

        owner.getAttributes().notifyAttributeChanged(attr);

        if (owner.EventMap.hasEvent(attr.getName())) {
            // Removing an event attribute clears that event's handler by setting it to null.
            owner.EventMap.getEvent(attr.getName()).setHandler((String) null);
        }
    }

    @DOMNameAttribute(name = "length")
    public int getLength() {
        return this.nodes.size();
    }

    @Override
    @DOMNameAttribute(name = "item")
    public Attr get_Item(int index) {
        // Indexes outside 0 to size - 1 return null instead of throwing.
        return index >= 0 && index < this.nodes.size() ? this.nodes.get_Item(index) : null;
    }

    @DOMAccessorAttribute(type = 1)
    public Attr get_Item(String name) {
        return this.getNamedItem(name);
    }

    @DOMNameAttribute(name = "getNamedItem")
    public Attr getNamedItem(String attributeName) {
        return NamedNodeMap.getAttribute(attributeName, this.owner);
    }

    @DOMNameAttribute(name = "getNamedItemNS")
    public Attr getNamedItemNS(String namespaceURI, String localName) {
        return NamedNodeMap.getAttribute(namespaceURI, localName, this.owner);
    }

    @DOMNameAttribute(name = "setNamedItem")
    public Attr setNamedItem(Attr attribute) {
        return NamedNodeMap.setAttribute(attribute, this.owner);
    }

    @DOMNameAttribute(name = "setNamedItemNS")
    public Attr setNamedItemNS(Attr attribute) {
        // Behaves the same as setNamedItem, because matching already uses the attribute's
        // namespace and local name.
        return NamedNodeMap.setAttribute(attribute, this.owner);
    }

    @DOMNameAttribute(name = "removeNamedItem")
    public Attr removeNamedItem(String attributeName) {
        Attr oldAttribute = NamedNodeMap.removeAttribute(attributeName, this.owner);
        // Unlike the static helper, a missing attribute is an error here rather than a null
        // result.
        if (oldAttribute == null) {
            throw DomExceptions.createNotFoundError();
        }

        return oldAttribute;
    }

    @DOMNameAttribute(name = "removeNamedItemNS")
    public Attr removeNamedItemNS(String namespaceURI, String localName) {
        Attr oldAttribute = NamedNodeMap.removeAttribute(namespaceURI, localName, this.owner);
        if (oldAttribute == null) {
            throw DomExceptions.createNotFoundError();
        }

        return oldAttribute;
    }

    @Override
    public IGenericEnumerator<Attr> iterator() {
        return this.nodes.iterator();
    }

    @Override
    public Disposable subscribe(IObserver<Attr> observer) {
        return this.attributeObservers.subscribe(observer);
    }

    public void notifyAttributeChanged(Attr attr) {
        this.attributeObservers.onNext(attr);
    }

    @Override
    public void dispose() {
        // Only the observer subject is released; the attribute list and the owner are left as they
        // are.
        if (this.attributeObservers != null) {
            this.attributeObservers.dispose();
        }
    }
}
