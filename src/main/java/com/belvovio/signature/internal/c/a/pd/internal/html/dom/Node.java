/*
 * Implements the shared tree behaviour of DOM nodes: type constants, parent and sibling links,
 * insertion, replacement, removal, adoption, cloning, equality and text normalization. Children
 * form a doubly linked list held in each node's first, last, previous and next fields, and the
 * ChildNodeList view edits those links directly. Every public tree edit first runs the validity
 * checks, then adoptNode, then the low-level insert or remove step, which updates the links, calls
 * the HtmlBrowsingContext factory hooks and queues child-list mutation records. Removal also
 * copies subtree observer registrations from the former ancestors onto the removed node. NodeFlags
 * holds per-node bits whose names are registered once in a static builder shared by every
 * instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.dom2.NodeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.functions.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NamedNodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations.MutationRecord;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathNSResolver;
import com.belvovio.signature.internal.c.a.pd.internal.observers.MutationObserverList;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FlagSet;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.InternalName;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@DOMObjectAttribute
@DOMNameAttribute(name = "Node")
public abstract class Node extends EventTarget implements IXPathNSResolver {
    /**
     * Node type codes returned by getNodeType; the static helpers compare them either directly or
     * after masking with 0xFFFF.
     */
    @DOMNameAttribute(name = "ELEMENT_NODE")
    public static final int ELEMENT_NODE = 1;

    @DOMNameAttribute(name = "ATTRIBUTE_NODE")
    public static final int ATTRIBUTE_NODE = 2;

    @DOMNameAttribute(name = "TEXT_NODE")
    public static final int TEXT_NODE = 3;

    @DOMNameAttribute(name = "CDATA_SECTION_NODE")
    public static final int CDATA_SECTION_NODE = 4;

    @DOMNameAttribute(name = "ENTITY_REFERENCE_NODE")
    public static final int ENTITY_REFERENCE_NODE = 5;

    @DOMNameAttribute(name = "ENTITY_NODE")
    public static final int ENTITY_NODE = 6;

    @DOMNameAttribute(name = "PROCESSING_INSTRUCTION_NODE")
    public static final int PROCESSING_INSTRUCTION_NODE = 7;

    @DOMNameAttribute(name = "COMMENT_NODE")
    public static final int COMMENT_NODE = 8;

    @DOMNameAttribute(name = "DOCUMENT_NODE")
    public static final int DOCUMENT_NODE = 9;

    @DOMNameAttribute(name = "DOCUMENT_TYPE_NODE")
    public static final int DOCUMENT_TYPE_NODE = 10;

    @DOMNameAttribute(name = "DOCUMENT_FRAGMENT_NODE")
    public static final int DOCUMENT_FRAGMENT_NODE = 11;

    @DOMNameAttribute(name = "NOTATION_NODE")
    public static final int NOTATION_NODE = 12;

    /**
     * Bit values for document position results; each is a distinct power of two so several can be
     * ORed into one mask.
     */
    @DOMNameAttribute(name = "DOCUMENT_POSITION_DISCONNECTED")
    private static final int DOCUMENT_POSITION_DISCONNECTED = 0x01;

    @DOMNameAttribute(name = "DOCUMENT_POSITION_PRECEDING")
    private static final int DOCUMENT_POSITION_PRECEDING = 0x02;

    @DOMNameAttribute(name = "DOCUMENT_POSITION_FOLLOWING")
    private static final int DOCUMENT_POSITION_FOLLOWING = 0x04;

    @DOMNameAttribute(name = "DOCUMENT_POSITION_CONTAINS")
    private static final int DOCUMENT_POSITION_CONTAINS = 0x08;

    @DOMNameAttribute(name = "DOCUMENT_POSITION_CONTAINED_BY")
    private static final int DOCUMENT_POSITION_CONTAINED_BY = 0x10;

    @DOMNameAttribute(name = "DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC")
    private static final int DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC = 0x20;

    /**
     * Per-node bit set; insert sets CONNECTED_FLAG on its node argument and remove clears it.
     */
    public NodeFlags flags = new NodeFlags();

    /**
     * Owning document, never null after construction; adoption and cloning reassign it.
     */
    public Document2 nodeDocument;

    /**
     * Null while the node is detached; set and cleared only through ChildNodeList and
     * setParentNode.
     */
    protected Node parent;

    /**
     * Live view over the first/next chain, created once in the constructor and returned by
     * getChildNodes.
     */
    private ChildNodeList children;

    /**
     * Ends of this node's child chain; both are null when it has no children and point to the same
     * node when it has exactly one.
     */
    private Node first;

    private Node last;

    /**
     * Links to neighbours under the same parent; ChildNodeList keeps them consistent and
     * detachChild clears them.
     */
    private Node previous;

    private Node next;

    /**
     * Mutation observers registered on this node; remove may append transient copies of ancestors'
     * subtree registrations here.
     */
    private MutationObserverList registeredObservers;

    private String localName;

    private String namespaceURI;

    private String prefix;

    /**
     * Moves node into document: it is always detached from its current parent (quietly for
     * observers only in the sense that remove still queues a record), and the owner document of
     * the whole subtree is rewritten only when the target differs from the old one.
     */
    public static void adoptNode(Node node, Document2 document) {
        // Read before removal, since the document comparison below must use the owner the node had
        // on entry.
        Document2 oldDocument = node.nodeDocument;
        if (node.parent != null) {
            remove(node, node.parent, false);
        }

        if (document != oldDocument) {
            adoptDescendantNode(node, document);
        }
    }

    /**
     * Recursively sets nodeDocument on the node, its attributes when it is an element, and every
     * descendant in child order, calling the factory adoption hook once per node before
     * descending.
     */
    private static void adoptDescendantNode (Node node, Document2 document) {
        node.nodeDocument = document;

        if (node.getNodeType() == ELEMENT_NODE) {
            Iterator attributes = ((Element) node).getAttributes().iterator();
            try {
                while (attributes.hasNext()) {
                    ((Attr) attributes.next()).nodeDocument = document;
                }
            } finally {
                // The iterator is disposed only if it implements Disposable, so the attribute map
                // may return either kind.
                if (TypeConverter.isInstance(attributes, Disposable.class)) {
                    ((Disposable) attributes).dispose();
                }
            }
        }

        HtmlBrowsingContext.getFactory().adoptNode(node, document);

        Node child = node.first;
        while (child != null) {
            adoptDescendantNode(child, document);
            child = child.next;
        }
    }

    /**
     * Structural equality: same type, same type-specific fields, equal attributes in the same
     * index order and equal child lists of equal length, compared recursively. Reference equality
     * short-circuits to true, and exactly one null argument yields false.
     */
    private static boolean isEqualNode(Node node, Node otherNode) {
        if (ObjectHelper.referenceEquals(node, otherNode)) {
            return true;
        }
        if (ObjectHelper.referenceEquals(node, null) || ObjectHelper.referenceEquals(otherNode, null)) {
            return false;
        }

        // Only the low 16 bits of the type are compared here; after this check the casts in the
        // switch are made on the assumption that both nodes share a concrete type.
        if ((node.getNodeType() & 0xFFFF) != (otherNode.getNodeType() & 0xFFFF)) {
            return false;
        }

        switch (node.getNodeType()) {
            case ELEMENT_NODE:
                Element element = (Element) node;
                Element otherElement = (Element) otherNode;
                // Elements compare namespace, prefix, local name and attribute count; the
                // attribute values themselves are checked after the switch.
                if (!StringHelper.stringEquals(element.getNamespaceURI(), otherElement.getNamespaceURI())
                        || !StringHelper.stringEquals(element.getPrefix(), otherElement.getPrefix())
                        || !StringHelper.stringEquals(element.getLocalName(), otherElement.getLocalName())
                        || element.getAttributes().getLength() != (otherElement.getAttributes().getLength())) {
                    return false;
                }
                break;
            case ATTRIBUTE_NODE:
                Attr attr = (Attr) node;
                Attr otherAttr = (Attr) otherNode;
                if (!StringHelper.stringEquals(attr.getNamespaceURI(), otherAttr.getNamespaceURI())
                        || !StringHelper.stringEquals(attr.getLocalName(), otherAttr.getLocalName())
                        || !StringHelper.stringEquals(attr.getValue(), otherAttr.getValue())) {
                    return false;
                }
                break;
            // Text and comment nodes compare only their character data.
            case TEXT_NODE:
            case COMMENT_NODE:
                if (!StringHelper.stringEquals(((CharacterData)node).getData(), ((CharacterData)otherNode).getData())) {
                    return false;
                }
                break;
            case PROCESSING_INSTRUCTION_NODE:
                ProcessingInstruction processingInstruction = (ProcessingInstruction) node;
                ProcessingInstruction otherProcessingInstruction = (ProcessingInstruction) otherNode;
                if (!StringHelper.stringEquals(processingInstruction.getTarget(), otherProcessingInstruction.getTarget())
                        || !StringHelper.stringEquals(processingInstruction.getData(), otherProcessingInstruction.getData())) {
                    return false;
                }
                break;
            // Types without a case here, such as document fragments, fall through with no
            // own-field check and are compared by children only.
            case DOCUMENT_TYPE_NODE:
                DocumentType documentType = (DocumentType) node;
                DocumentType otherDocumentType = (DocumentType) otherNode;
                if (!StringHelper.stringEquals(documentType.getName(), otherDocumentType.getName())
                        || !StringHelper.stringEquals(documentType.getPublicId(), otherDocumentType.getPublicId())
                        || !StringHelper.stringEquals(documentType.getSystemId(), otherDocumentType.getSystemId())) {
                    return false;
                }
                break;
        }

        // Attributes are compared position by position, so two elements with the same attributes
        // in a different order are unequal.
        if (node.getNodeType() == ELEMENT_NODE) {
            NamedNodeMap attributes = ((Element) node).getAttributes();
            NamedNodeMap otherAttributes = ((Element) otherNode).getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                if (!isEqualNode(attributes.get_Item(i), otherAttributes.get_Item(i))) {
                    return false;
                }
            }
        }

        // Walks both child chains in step; if the other list is shorter, otherChild becomes null
        // and the null check at the top of the recursive call returns false before otherChild.next
        // is read.
        Node child = node.first;
        Node otherChild = otherNode.first;
        while (child != null) {
            if (!isEqualNode(child, otherChild)) {
                return false;
            }
            child = child.next;
            otherChild = otherChild.next;
        }
        // Catches the case where the other node has extra trailing children, e.g. children [a]
        // against [a, b].
        if (otherChild != null) {
            return false;
        }

        return true;
    }

    /**
     * Throws the DOM hierarchy or not-found errors when inserting node into parent before child
     * (null meaning append) would break tree rules; it returns normally when the insertion is
     * allowed.
     */
    private static void ensurePreInsertionValidity(Node node, Node parent, Node child) {
        // Only documents, fragments and elements may take children.
        if ((parent.getNodeType() & 0xFFFF) != DOCUMENT_NODE
                && (parent.getNodeType() & 0xFFFF) != DOCUMENT_FRAGMENT_NODE
                && (parent.getNodeType() & 0xFFFF) != ELEMENT_NODE) {
            throw DomExceptions.createHierarchyRequestError();
        }

        // Rejects inserting a node into itself or into one of its own descendants, because the
        // ancestor walk starts at parent itself.
        if (containsIncludingHostElements(node, parent)) {
            throw DomExceptions.createHierarchyRequestError();
        }

        // The reference child must already be a child of parent.
        if (child != null && child.parent != parent) {
            throw DomExceptions.createNotFoundError();
        }

        if ((node.getNodeType() & 0xFFFF) != DOCUMENT_FRAGMENT_NODE
                && (node.getNodeType() & 0xFFFF) != DOCUMENT_TYPE_NODE
                && (node.getNodeType() & 0xFFFF) != ELEMENT_NODE
                && (node.getNodeType() & 0xFFFF) != TEXT_NODE
                && (node.getNodeType() & 0xFFFF) != PROCESSING_INSTRUCTION_NODE
                && (node.getNodeType() & 0xFFFF) != COMMENT_NODE) {
            throw DomExceptions.createHierarchyRequestError();
        }

        // Text cannot sit directly under a document, and a doctype can sit nowhere else.
        if (node.getNodeType() == TEXT_NODE && parent.getNodeType() == DOCUMENT_NODE
                || node.getNodeType() == DOCUMENT_TYPE_NODE
                && (parent.getNodeType() & 0xFFFF) != DOCUMENT_NODE) {
            throw DomExceptions.createHierarchyRequestError();
        }

        // A document allows at most one element child, and it must come after any doctype; a
        // doctype must be unique and come before the element.
        if (parent.getNodeType() == DOCUMENT_NODE) {
            if (node.getNodeType() == DOCUMENT_FRAGMENT_NODE) {
                // A fragment inserted into a document may carry at most one element and no text;
                // e.g. a fragment holding two elements, or one element and a text node, is
                // rejected.
                if (node.hasMultipleChildrenOfType(ELEMENT_NODE) || node.hasChildOfType(TEXT_NODE)) {
                    throw DomExceptions.createHierarchyRequestError();
                } else if (node.hasChildOfType(ELEMENT_NODE)) {
                    // The fragment's element is refused if the document already has an element, or
                    // if it would land before the doctype: either child is the doctype or the node
                    // just after child is.
                    if (parent.hasChildOfType(ELEMENT_NODE)
                        || NodeHelper.hasNodeType(child, DOCUMENT_TYPE_NODE)
                        || child != null && NodeHelper.hasNodeType(child.next, DOCUMENT_TYPE_NODE)) {
                        throw DomExceptions.createHierarchyRequestError();
                    }
                }
            } else if (node.getNodeType() == ELEMENT_NODE) {
                if (parent.hasChildOfType(ELEMENT_NODE)
                    || NodeHelper.hasNodeType(child, DOCUMENT_TYPE_NODE)
                    || child != null && NodeHelper.hasNodeType(child.next, DOCUMENT_TYPE_NODE)) {
                    throw DomExceptions.createHierarchyRequestError();
                }
            } else if (node.getNodeType() == DOCUMENT_TYPE_NODE
                && (parent.hasChildOfType(DOCUMENT_TYPE_NODE)
                    || child != null && NodeHelper.hasNodeType(child.previous, ELEMENT_NODE)
                    || child == null && parent.hasChildOfType(ELEMENT_NODE))) {
                throw DomExceptions.createHierarchyRequestError();
            }
        }
    }

    /**
     * Runs the checks, adopts node into the parent's document, then links it in; returns the
     * inserted node.
     */
    private static Node preInsert(Node node, Node parent, Node child) {
        ensurePreInsertionValidity(node, parent, child);

        // A node inserted before itself is placed before its next sibling
        Node referenceChild = child;
        // Without this, node would be inserted before itself, whose links adoption has already
        // cleared when it had a parent.
        if (referenceChild == node) {
            referenceChild = node.next;
        }

        // Adoption detaches node from any former parent and updates owner documents before the
        // links are rebuilt.
        parent.nodeDocument.adoptNode(node);
        insert(node, parent, referenceChild, false);
        return node;
    }

    /**
     * Links node, or each child of a fragment node, into parent before child (null appends). The
     * flag suppresses the child-list record for parent so callers that build a combined record can
     * queue their own.
     */
    private static void insert(Node node, Node parent, Node child, boolean insertingOrRemovingFromDocumentFragment) {
        // Neither value is consulted again for non-fragment nodes; a fragment contributes all its
        // children, a plain node only itself.
        int nodeNumber = node.getNodeType() == DOCUMENT_FRAGMENT_NODE ? node.children.getLength() : 1;
        // Snapshot of the fragment's children, taken before they are detached below.
        Node[] nodes = node.getNodeType() == DOCUMENT_FRAGMENT_NODE
            ? ((DocumentFragment)node).getChildNodes().toArray() : new Node[] { node };

        if (node.getNodeType() == DOCUMENT_FRAGMENT_NODE) {
            // Fragment children are moved out of the fragment first with records suppressed, then
            // one record on the fragment lists them all as removed.
            for (Node fragmentChild : nodes) {
                remove(fragmentChild, node, true);
            }
            ((HtmlBrowsingContext)node.nodeDocument.getContext()).queueChildListMutation(node,
                MutationRecord.EMPTY_NODES, ArrayHelper.toGenericList(nodes), null, null);
        }

        // Captured before linking so the queued record names the sibling that preceded the
        // insertion point, e.g. appending to children [a, b] gives previousSibling b.
        Node previousSibling = (child == null) ? parent.last : child.previous;

        for (Node nodeToInsert : nodes) {
            if (child == null) {
                // Each new node goes before the same child, so fragment children keep their order:
                // inserting [x, y] before c yields x, y, c.
                parent.children.addChild(nodeToInsert);
            } else {
                parent.children.insertChild(nodeToInsert, child);
            }

            // Inserting a text node changes the parent's text, so the factory is told about the
            // parent as well as the new node.
            if (nodeToInsert.getNodeType() == TEXT_NODE) {
                HtmlBrowsingContext.getFactory().textChanged(parent);
            }

            HtmlBrowsingContext.getFactory().nodeInserted(nodeToInsert);
        }

        if (!insertingOrRemovingFromDocumentFragment) {
            ((HtmlBrowsingContext)node.nodeDocument.getContext()).queueChildListMutation(parent,
                ArrayHelper.toGenericList(nodes), MutationRecord.EMPTY_NODES, previousSibling, child);
        }

        node.flags.setBit(Node.NodeFlags.CONNECTED_FLAG);
    }

    /**
     * Replaces node (the current child of parent) with child (the replacement) and returns node;
     * replaceChild passes its arguments in the swapped order. The checks mirror
     * ensurePreInsertionValidity, but the node being replaced is excluded from the uniqueness
     * tests.
     */
    private static Node replace(Node node, Node child, Node parent) {
        if ((parent.getNodeType() & 0xFFFF) != DOCUMENT_NODE
                && (parent.getNodeType() & 0xFFFF) != DOCUMENT_FRAGMENT_NODE
                && (parent.getNodeType() & 0xFFFF) != ELEMENT_NODE) {
            throw DomExceptions.createHierarchyRequestError();
        }

        // Rejects a replacement that is parent or one of its ancestors.
        if (containsIncludingHostElements(child, parent)) {
            throw DomExceptions.createHierarchyRequestError();
        }

        // The node being replaced must be a child of parent.
        if (node.parent != parent) {
            throw DomExceptions.createNotFoundError();
        }

        if ((child.getNodeType() & 0xFFFF) != DOCUMENT_FRAGMENT_NODE
                && (child.getNodeType() & 0xFFFF) != DOCUMENT_TYPE_NODE
                && (child.getNodeType() & 0xFFFF) != ELEMENT_NODE
                && (child.getNodeType() & 0xFFFF) != TEXT_NODE
                && (child.getNodeType() & 0xFFFF) != PROCESSING_INSTRUCTION_NODE
                && (child.getNodeType() & 0xFFFF) != COMMENT_NODE) {
            throw DomExceptions.createHierarchyRequestError();
        }

        if (child.getNodeType() == TEXT_NODE && parent.getNodeType() == DOCUMENT_NODE
                || child.getNodeType() == DOCUMENT_TYPE_NODE
                && (parent.getNodeType() & 0xFFFF) != DOCUMENT_NODE) {
            throw DomExceptions.createHierarchyRequestError();
        }

        if (parent.getNodeType() == DOCUMENT_NODE) {
            if (child.getNodeType() == DOCUMENT_FRAGMENT_NODE) {
                if (child.hasMultipleChildrenOfType(ELEMENT_NODE) || child.hasChildOfType(TEXT_NODE)) {
                    throw DomExceptions.createHierarchyRequestError();
                }

                // A document may keep one element: the fragment's element is allowed only when the
                // document's existing element is the one being replaced and no doctype follows it.
                if (child.hasChildOfType(ELEMENT_NODE)
                    && (parent.hasChildOfType(ELEMENT_NODE) && parent.getChildOfType(ELEMENT_NODE) != node
                        || NodeHelper.hasNodeType(node.next, DOCUMENT_TYPE_NODE))) {
                    throw DomExceptions.createHierarchyRequestError();
                }
            } else if (child.getNodeType() == ELEMENT_NODE) {
                if (parent.hasChildOfType(ELEMENT_NODE) && parent.getChildOfType(ELEMENT_NODE) != node
                    || NodeHelper.hasNodeType(node.next, DOCUMENT_TYPE_NODE)) {
                    throw DomExceptions.createHierarchyRequestError();
                }
            } else if (child.getNodeType() == DOCUMENT_TYPE_NODE
                && (parent.hasChildOfType(DOCUMENT_TYPE_NODE) && parent.getChildOfType(DOCUMENT_TYPE_NODE) != node
                    || NodeHelper.hasNodeType(node.previous, ELEMENT_NODE))) {
                throw DomExceptions.createHierarchyRequestError();
            }
        }

        // When the replacement is the next sibling itself, insert before the sibling after it
        Node referenceChild = node.next;
        if (referenceChild == child) {
            referenceChild = child.next;
        }

        // Taken before adoption, because adopting child may detach it and change the old sibling
        // links.
        Node previousSibling = node.previous;

        // If child sat under the same parent, adoption removes it and queues its own removal
        // record.
        parent.nodeDocument.adoptNode(child);

        IGenericList nodesToRemove = MutationRecord.EMPTY_NODES;
        // node.parent is checked again because adopting child can only change it if child was
        // node, which the checks above do not rule out.
        if (node.parent != null) {
            nodesToRemove = ArrayHelper.toGenericList(new Node[] { node });
            remove(node, parent, true);
        }

        // Snapshot of what will be added, taken before insert empties a fragment.
        Node[] nodesToInsert = child.getNodeType() == DOCUMENT_FRAGMENT_NODE
            ? ((DocumentFragment)child).getChildNodes().toArray() : new Node[] { child };
        // Both the removal and this insertion run with records suppressed so a single record below
        // reports the whole replacement.
        insert(child, parent, referenceChild, true);

        ((HtmlBrowsingContext)child.nodeDocument.getContext()).queueChildListMutation(parent,
            ArrayHelper.toGenericList(nodesToInsert), nodesToRemove, previousSibling, referenceChild);

        return node;
    }

    /**
     * Public removal path: throws a not-found error when node is null or not a child of parent,
     * otherwise removes it with a mutation record and returns it.
     */
    private static Node preRemove(Node node, Node parent) {
        if (node == null || node.parent != parent) {
            throw DomExceptions.createNotFoundError();
        }

        remove(node, parent, false);

        return node;
    }

    /**
     * Unlinks node from parent, notifies the factory, gives node transient copies of subtree
     * observers from parent and every ancestor above it, optionally queues a child-list record,
     * and clears CONNECTED_FLAG.
     */
    private static void remove(Node node, Node parent, boolean suppressObservers) {
        // Active iterators are told first, while node is still linked and they can still see its
        // position.
        parent.nodeDocument.getIterators().notifyRemoved(node);

        // Saved before detachChild nulls the links, because the mutation record needs the old
        // neighbours.
        Node oldPreviousSibling = node.previous;
        Node oldNextSibling = node.next;

        parent.children.detachChild(node);

        HtmlBrowsingContext.getFactory().nodeRemoved(node, parent);

        // Subtree observers of the ancestors get transient registrations
        Iterator ancestors = AncestorIterable.ancestorsOf(parent).iterator();
        try {
            while (ancestors.hasNext()) {
                Node ancestor = (Node) ancestors.next();
                GenericList<MutationObserverList.Registration> transientRegisteredObservers =
                        new GenericList<MutationObserverList.Registration>();
                // Only registrations with the subtree option are copied. observeWithSource then adds
                // them to the removed node's observer list.
                Iterator registrations = ancestor.getRegisteredObservers().iterator();
                try {
                    while (registrations.hasNext()) {
                        MutationObserverList.Registration registered =
                                (MutationObserverList.Registration) registrations.next();
                        // Registrations without the subtree option only watch the ancestor's own
                        // children, so they are not carried over.
                        if (registered.options.getSubtree()) {
                            transientRegisteredObservers.addItem(registered);
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(registrations, Disposable.class)) {
                        ((Disposable) registrations).dispose();
                    }
                }

                Iterator transientRegistrations = transientRegisteredObservers.iterator();
                try {
                    while (transientRegistrations.hasNext()) {
                        MutationObserverList.Registration transientRegistered =
                                (MutationObserverList.Registration) transientRegistrations.next();
                        // Each copy gets cloned options and keeps the original registration as its
                        // source.
                        node.getRegisteredObservers().observeWithSource(transientRegistered.observer,
                                transientRegistered.options.Clone(), transientRegistered);
                    }
                } finally {
                    if (TypeConverter.isInstance(transientRegistrations, Disposable.class)) {
                        ((Disposable) transientRegistrations).dispose();
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(ancestors, Disposable.class)) {
                ((Disposable) ancestors).dispose();
            }
        }

        if (!suppressObservers) {
            ((HtmlBrowsingContext)parent.nodeDocument.getContext()).queueChildListMutation(parent,
                MutationRecord.EMPTY_NODES, ArrayHelper.toGenericList(new Node[] { node }), oldPreviousSibling,
                oldNextSibling);
        }

        // Removing a text node changes the parent's text content, so the parent is reported.
        if (node.getNodeType() == TEXT_NODE) {
            HtmlBrowsingContext.getFactory().textChanged(parent);
        }
        node.flags.clearBit(Node.NodeFlags.CONNECTED_FLAG);
    }

    /**
     * Replaces every child of parent with node, or simply empties parent when node is null, and
     * reports the change as one child-list record.
     */
    public static void replaceAll(Node node, Node parent) {
        if (node != null) {
            parent.nodeDocument.adoptNode(node);
        }

        // Snapshot of the old children, taken before the loop below empties the list.
        Node[] removedNodes = parent.children.toArray();

        // For a fragment the added list is its children, collected before insert moves them out of
        // it.
        IGenericList addedNodes = (node == null) ? MutationRecord.EMPTY_NODES : ArrayHelper
            .toGenericList((node.getNodeType() == DOCUMENT_FRAGMENT_NODE
            ? node.children.toArray() : new Node[] { node }));

        // Always removes the current first child, since each removal shifts the next one into
        // first.
        while (parent.first != null) {
            remove(parent.first, parent, true);
        }

        if (node != null) {
            insert(node, parent, null, true);
        }

        ((HtmlBrowsingContext)parent.nodeDocument.getContext()).queueChildListMutation(parent, addedNodes,
            ArrayHelper.toGenericList(removedNodes), null, null);
    }

    /**
     * True when node is otherNode or any ancestor of otherNode; the ancestor walk includes the
     * starting node.
     */
    private static boolean containsIncludingHostElements(Node node, Node otherNode) {
        Iterator ancestors = AncestorIterable.ancestorsOf(otherNode).iterator();
        try {
            while (ancestors.hasNext()) {
                if ((Node) ancestors.next() == node) {
                    return true;
                }
            }

            return false;
        } finally {
            if (TypeConverter.isInstance(ancestors, Disposable.class)) {
                ((Disposable) ancestors).dispose();
            }
        }
    }

    /**
     * Creates a copy of node owned by document (or by node's own document when null), copying
     * type-specific data and attributes, and when deep is true cloning every descendant into the
     * same target document.
     */
    public static Node deepClone(Node node, Document2 document, boolean deep) {
        if (document == null) {
            document = node.nodeDocument;
        }
        Node result = null;

        if (node.getNodeType() == ELEMENT_NODE) {
            // Attributes are cloned one by one and appended, so the copy keeps their iteration
            // order.
            result = node.nodeDocument.createElementNS(((Element)node).getNamespaceURI(), node.getNodeName());
            Iterator attributes = ((Element)node).getAttributes().iterator();
            try {
                while (attributes.hasNext()) {
                    NamedNodeMap.append((Attr) deepClone((Attr) attributes.next(), document, deep), (Element) result);
                }
            } finally {
                if (TypeConverter.isInstance(attributes, Disposable.class)) {
                    ((Disposable) attributes).dispose();
                }
            }
        }

        switch (node.getNodeType()) {
            case ATTRIBUTE_NODE:
                Attr attr = (Attr) node;
                // Attribute clones copy namespace, name and value.
                result = node.nodeDocument.createAttributeNS(attr.getNamespaceURI(), attr.getNodeName());
                ((Attr)result).setValue(attr.getValue());
                break;
            case TEXT_NODE:
                result = node.nodeDocument.createTextNode(((CharacterData)node).getData());
                break;
            case PROCESSING_INSTRUCTION_NODE:
                ProcessingInstruction pi = (ProcessingInstruction) node;
                result = node.nodeDocument.createProcessingInstruction(pi.getTarget(), pi.getData());
                break;
            case COMMENT_NODE:
                result = node.nodeDocument.createComment(((CharacterData)node).getData());
                break;
            // A document clone is a new document created from the same implementation with the
            // namespace of the root element, or null without one.
            case DOCUMENT_NODE:
                Document2 otherDocument = (Document2) node;
                result = otherDocument.getImplementation().createDocument(otherDocument.getDocumentElement() != null
                    ? otherDocument.getDocumentElement().getNamespaceURI() : null, null, null);
                break;
            case DOCUMENT_TYPE_NODE:
                DocumentType docType = (DocumentType) node;
                result = node.nodeDocument.createDocumentType(docType.getName(), docType.getPublicId(), docType.getSystemId(), docType.getInternalSubset());
                break;
            case DOCUMENT_FRAGMENT_NODE:
                result = node.nodeDocument.createDocumentFragment();
                break;
        }

        if (result != null) {
            // A cloned document becomes its own owner and the target for all cloned descendants,
            // so deep copies land in the new document rather than the source one.
            if (NodeHelper.hasNodeType(result, DOCUMENT_NODE)) {
                document = (Document2) result;
                result.nodeDocument = (Document2) result;
            } else {
                result.nodeDocument = document;
            }
        }

        // The factory hook runs after the owner document is set, with both the source and the
        // copy.
        HtmlBrowsingContext.getFactory().nodeCloned(result, node, document, deep);

        if (deep) {
            // Children are appended through ChildNodeList, which links them directly without
            // validity checks, adoption or mutation records.
            for (Node child : node.children) {
                result.children.addChild(deepClone(child, document, deep));
            }
        }

        return result;
    }

    // #region Constructors

    protected Node(Document2 document) {
        // A null document is allowed only for a node that is itself a Document2, which then owns
        // itself; any other node gets null and fails the assertion.
        this.nodeDocument = document != null ? document : (NodeHelper.isOfType(Document2.class, this) ? (Document2)this : null);

        Debug2.assertMessage(this.nodeDocument != null, "Unknown type of node.");

        // Every node gets its own child list and observer list at construction, so neither is null
        // afterwards.
        this.children = new ChildNodeList(this);

        this.setRegisteredObservers(new MutationObserverList());
    }

    // #endregion

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    // #region Attach Observers Part

    public MutationObserverList getRegisteredObservers() {
        // Returns the live list, which remove edits when it adds transient registrations.
        return registeredObservers;
    }

    private void setRegisteredObservers(MutationObserverList value) {
        registeredObservers = value;
    }

    // #endregion

    // #region Private Classes

    private static class ChildNodeList
            extends NodeList {
        /**
         * Node whose first, last, previous and next links this list reads and rewrites.
         */
        private final Node owner;

        public ChildNodeList(Node owner) {
            this.owner = owner;
        }

        /**
         * Appends child at the end of the owner's chain and sets its parent; child must already be
         * detached, as its next link is left as it was.
         */
        public void addChild(Node child) {
            if (owner.first == null) {
                owner.first = child;
                owner.last = child;
            } else {
                owner.last.next = child;
                child.previous = owner.last;
                owner.last = child;
            }
            child.parent = owner;
        }

        /**
         * Links child just before beforeChild, which must be a child of owner; last never changes
         * because beforeChild stays after the new node.
         */
        public void insertChild(Node child, Node beforeChild) {
            Node previousSibling = beforeChild.previous;

            child.previous = previousSibling;
            child.next = beforeChild;

            if (previousSibling != null) {
                previousSibling.next = child;
            } else {
                // With no previous sibling, beforeChild was first, so the new child takes its
                // place.
                owner.first = child;
            }

            beforeChild.previous = child;

            child.parent = owner;
        }

        /**
         * Unlinks child and joins its neighbours, updating first and last when child was at either
         * end; child ends up with null parent and sibling links.
         */
        public void detachChild(Node child) {
            if (owner.first == child) {
                owner.first = child.next;
            }
            if (owner.last == child) {
                owner.last = child.previous;
            }
            if (child.previous != null) {
                child.previous.next = child.next;
            }
            if (child.next != null) {
                child.next.previous = child.previous;
            }

            child.next = null;
            child.previous = null;
            child.parent = null;
        }

        @Override
        public Node get_Item(int index) {
            if (index < 0) {
                return null;
            }

            Node result = owner.first;
            while (result != null) {
                if (index == 0) {
                    return result;
                }
                index--;
                result = result.next;
            }

            return null;
        }

        @Override
        public int getLength() {
            int count = 0;
            Node result = owner.first;
            while (result != null) {
                count++;
                result = result.next;
            }

            return count;
        }

        @Override
        public IEnumerator2<Node> iterator() {
            // Each call returns a fresh iterator over the live chain.
            return new ChildIterator(owner);
        }

        /**
         * hasNext both tests and advances the cursor, and next only returns the current node; a
         * caller must call hasNext exactly once before each next.
         */
        private static class ChildIterator
                implements IEnumerator2 {
            private Node owner;

            private Node current;

            public ChildIterator(Node node) {
                owner = node;
            }

            @Override
            public void dispose() {
                owner = null;
            }

            @Override
            public boolean hasNext() {
                // A null cursor means the walk has not started or was reset, so the first hasNext
                // moves to first.
                if (current == null) {
                    current = owner.first;
                    if (current == null) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    // At the last node the cursor stays there, so a further hasNext keeps
                    // returning false.
                    if (current.next == null) {
                        return false;
                    } else {
                        current = current.next;
                        return true;
                    }
                }
            }

            @Override
            public void reset() {
                current = null;
            }

            public Node current() {
                return (Node) current;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Object next() {
                return current();
            }
        }
    }

    /**
     * Reusable ancestor sequence: each iterator call makes a new walk from the same starting node.
     */
    private static class AncestorIterable
            implements GenericList2<Node> {
        private Supplier<IEnumerator2<Node>> factory;

        private AncestorIterable(Supplier<IEnumerator2<Node>> factory) {
            this.factory = factory;
        }

        /**
         * Enumerates the node itself followed by all of its ancestors.
         */
        public static GenericList2<Node> ancestorsOf(final Node node) {
            return new AncestorIterable(new Supplier<IEnumerator2<Node>>() {
                public IEnumerator2<Node> invoke() {
                    return new AncestorIterator(node);
                }
            });
        }

        @Override
        public IEnumerator2<Node> iterator() {
            return factory.invoke();
        }

        /**
         * Uses the same advance-in-hasNext protocol as ChildIterator, yielding the start node
         * first and then each parent up to the root.
         */
        private static class AncestorIterator
                implements IEnumerator2 {
            private final Node node;

            private Node current;

            public AncestorIterator(Node node) {
                this.node = node;
            }

            @Override
            public void dispose() {
            }

            @Override
            public boolean hasNext() {
                // First step yields the start node itself, so containment checks include it.
                if (current == null) {
                    current = node;
                    return true;
                } else if (current.parent != null) {
                    current = current.parent;
                    return true;
                }

                return false;
            }

            @Override
            public void reset() {
                current = null;
            }

            public Node current() {
                return (Node) current;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Object next() {
                return current();
            }
        }
    }

    /**
     * Per-node set of named bits; the names are registered once in the static block and each
     * instance is built on the shared builder.
     */
    public static class NodeFlags
            extends FlagSet {
        public static final int FIRST_CHILD_FLAG;

        public static final int READ_ONLY_FLAG;

        public static final int DETACHED_FLAG;

        public static final int SUPPRESS_OBSERVERS_FLAG;

        public static final int OBSERVER_SUPPRESSED_FLAG;

        public static final int CONNECTED_FLAG;

        public static final int DIRTY_VALUE_BIT;

        public static final int DIRTY_CHECKEDNESS_BIT;

        public static final int SHAPE_BIT;

        public static final int TEXT_CONTENT_BIT;

        public static final int CONTAINER_BIT;

        public static final int GRAPHICS_BIT;

        public static final int DESCRIPTIVE_ELEMENT_BIT;

        public static final int NEVER_RENDERED_BIT;

        public static final int DELAYS_LOAD_EVENT_BIT;

        public static final int POST_LOAD_READY_BIT;

        public static final int COMPLETELY_LOADED_BIT;

        /**
         * Holds the builder filled in the static block, so every NodeFlags made by the no-argument
         * constructor uses the same name table.
         */
        private static AtomicReference<FlagSet.StringList> sharedFlagBuilder = new AtomicReference<StringList>(null);

        static {
            // Each add call registers one name and returns the value kept in the matching
            // constant; their order here fixes those values.
            StringList builder = new FlagSet.StringList();
            FIRST_CHILD_FLAG = builder.add("NODE_FIRST_CHILD");
            READ_ONLY_FLAG = builder.add("NODE_READ_ONLY");
            DETACHED_FLAG = builder.add("DETACHED");
            SUPPRESS_OBSERVERS_FLAG = builder.add("SUPPRESS_OBSERVERS");
            OBSERVER_SUPPRESSED_FLAG = builder.add("OBSERVER_SUPPRESSED");
            CONNECTED_FLAG = builder.add("CONNECTED");

            DIRTY_VALUE_BIT = builder.add("DIRTY_VALUE_FLAG");
            DIRTY_CHECKEDNESS_BIT = builder.add("DIRTY_CHECKEDNESS_FLAG");

            SHAPE_BIT = builder.add("NODE_IS_SHAPE");
            TEXT_CONTENT_BIT = builder.add("NODE_IS_TEXT_CONTENT");
            CONTAINER_BIT = builder.add("NODE_IS_CONTAINER");
            GRAPHICS_BIT = builder.add("NODE_IS_GRAPHICS");
            DESCRIPTIVE_ELEMENT_BIT = builder.add("NODE_IS_DESCRIPTIVE_ELEMENT");
            NEVER_RENDERED_BIT = builder.add("NODE_NEVER_RENDERED");
            DELAYS_LOAD_EVENT_BIT = builder.add("DELAYS_THE_LOAD_EVENT");
            POST_LOAD_READY_BIT = builder.add("READY_FOR_POST_LOAD_TASKS");
            COMPLETELY_LOADED_BIT = builder.add("COMPLETELY_LOADED");

            sharedFlagBuilder.set(builder);
        }

        protected NodeFlags(StringList builder) {
            super(builder);
        }

        /**
         * Number of pending setDelayLoadFlag calls for the load-delay flag.
         */
        private AtomicInteger delayLoadDepth = new AtomicInteger();

        public NodeFlags() {
            super(sharedFlagBuilder.get());
        }

        /**
         * Sets the bit, counting only the load-delay flag; e.g. two sets bring the count to 2.
         */
        public void setDelayLoadFlag(int flag) {
            if (flag == DELAYS_LOAD_EVENT_BIT) {
                delayLoadDepth.incrementAndGet();
            }
            setBit(flag);
        }

        /**
         * Only the load-delay flag is handled; its bit is cleared when the count drops back to 0,
         * so after two sets the first clear leaves it set and the second clears it. Any other flag
         * is ignored.
         */
        public void clearDelayLoadFlag(int flag) {
            if (flag == DELAYS_LOAD_EVENT_BIT) {
                if (delayLoadDepth.decrementAndGet() == 0) {
                    clearBit(flag);
                }
            }
        }
    }

    // #endregion

    @DOMNameAttribute(name = "nodeType")
    public abstract int getNodeType();

    @DOMNameAttribute(name = "localName")
    public String getLocalName() {
        return localName;
    }

    @DOMNameAttribute(name = "localName")
    protected void setLocalName(String localName) {
        this.localName = localName;
    }

    @DOMNameAttribute(name = "namespaceURI")
    @DOMNullableAttribute
    public String getNamespaceURI() {
        return namespaceURI;
    }

    @DOMNameAttribute(name = "namespaceURI")
    @DOMNullableAttribute
    protected void setNamespaceURI(String namespaceURI) {
        this.namespaceURI = namespaceURI;
    }

    @DOMNameAttribute(name = "prefix")
    @DOMNullableAttribute
    public String getPrefix() {
        return prefix;
    }

    @DOMNameAttribute(name = "prefix")
    @DOMNullableAttribute
    public void setPrefix(String value) {
        prefix = value;
    }

    @DOMNameAttribute(name = "nodeName")
    public abstract String getNodeName();

    /**
     * Delegates to the owner document, returning null when there is none.
     */
    @DOMNameAttribute(name = "baseURI")
    public String getBaseURI() {
        if (nodeDocument == null) {
            return null;
        }
        return nodeDocument.getBaseURI();
    }

    @DOMNameAttribute(name = "ownerDocument")
    @DOMNullableAttribute
    public Document2 getOwnerDocument() {
        return nodeDocument;
    }

    @DOMNameAttribute(name = "parentNode")
    @DOMNullableAttribute
    public Node getParentNode() {
        return parent;
    }

    public void setParentNode(Node value) {
        this.parent = value;
    }

    @DOMNameAttribute(name = "parentElement")
    @DOMNullableAttribute
    public Element getParentElement() {
        // Returns the parent only when it is an element, and null for a document, fragment or
        // missing parent.
        if (parent == null) {
            return null;
        } else if (parent.getNodeType() == ELEMENT_NODE) {
            return TypeConverter.tryCast(parent, Element.class);
        } else {
            return null;
        }
    }

    @DOMNameAttribute(name = "hasChildNodes")
    public boolean hasChildNodes() {
        return first != null;
    }

    @DOMNameAttribute(name = "childNodes")
    public NodeList getChildNodes() {
        return children;
    }

    @DOMNameAttribute(name = "firstChild")
    public Node getFirstChild() {
        return first;
    }

    @DOMNameAttribute(name = "lastChild")
    public Node getLastChild() {
        return last;
    }

    @DOMNameAttribute(name = "previousSibling")
    public Node getPreviousSibling() {
        return previous;
    }

    @DOMNameAttribute(name = "nextSibling")
    public Node getNextSibling() {
        return next;
    }

    /**
     * Base defaults: no attributes, no node value and no text content, and the matching setters do
     * nothing.
     */
    @DOMNameAttribute(name = "attributes")
    public NamedNodeMap getAttributes() {
        return null;
    }

    @DOMNameAttribute(name = "hasAttributes")
    public boolean hasAttributes() {
        return false;
    }

    @DOMNameAttribute(name = "nodeValue")
    public String getNodeValue() {
        return null;
    }

    @DOMNameAttribute(name = "nodeValue")
    public void setNodeValue(String value) {
    }

    @DOMNameAttribute(name = "textContent")
    public String getTextContent() {
        return null;
    }

    @DOMNameAttribute(name = "textContent")
    public void setTextContent(String value) {
    }

    /**
     * Returns the same live list as getChildNodes.
     */
    @InternalName(name = "ChildNodesInternal")
    public final NodeList getChildNodesInternal() {
        return children;
    }

    /**
     * Linear scans over direct children only; the validity checks use them to enforce the
     * one-element and one-doctype rules for documents.
     */
    private boolean hasChildOfType(int type) {
        Node tmp = first;
        while (tmp != null) {
            if (tmp.getNodeType() == type) {
                return true;
            }
            tmp = tmp.next;
        }
        return false;
    }

    private Node getChildOfType(int type) {
        Node tmp = first;
        while (tmp != null) {
            if (tmp.getNodeType() == type) {
                return tmp;
            }
            tmp = tmp.next;
        }
        return null;
    }

    /**
     * Returns true as soon as a second match is seen, e.g. children element, text, element gives
     * true at the third child.
     */
    private boolean hasMultipleChildrenOfType(int type) {
        boolean found = false;
        Node tmp = first;
        while (tmp != null) {
            if (tmp.getNodeType() == type) {
                if (found) {
                    return true;
                }
                found = true;
            }
            tmp = tmp.next;
        }
        return false;
    }

    /**
     * Removes empty text nodes under this node and merges each run of adjacent text siblings into
     * the first of the run.
     */
    @DOMNameAttribute(name = "normalize")
    public void normalize() {
        // 4 selects text nodes only
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 4L, null);
        // The walker is moved before any removal, so it is never left standing on a detached node.
        boolean hasCurrent = walker.nextNode() != null;
        while (hasCurrent) {
            Text textNode = (Text) walker.getCurrentNode();
            int length = textNode.getLength();
            if (length == 0) {
                hasCurrent = walker.nextNode() != null;
                // Empty text is removed after the walker has already moved past it.
                textNode.parent.removeChild(textNode);
                continue;
            }

            TextBuilder2 resultingData = new TextBuilder2();
            Node nextNode = textNode.getNextSibling();
            // Collects the data of each following text sibling and removes it; e.g. runs "a", "b",
            // "c" end as one node "abc".
            while (nextNode != null && nextNode.getNodeType() == TEXT_NODE) {
                Text sibling = (Text) nextNode;
                resultingData.append(sibling.getData());
                length += sibling.getLength();

                textNode.parent.removeChild(nextNode);

                nextNode = textNode.getNextSibling();
            }

            // Appends the merged data at the end of the surviving node's data in one edit.
            textNode.replaceData(textNode.getLength(), 0, resultingData.toString());
            hasCurrent = walker.nextNode() != null;
        }
    }

    @DOMNameAttribute(name = "cloneNode")
    public Node cloneNode(@DOMParameterAttribute(name = "deep", optional = true) boolean deep) {
        return Node.deepClone(this, null, deep);
    }

    @DOMNameAttribute(name = "isEqualNode")
    public boolean isEqualNode(@DOMNullableAttribute Node otherNode) {
        return Node.isEqualNode(this, otherNode);
    }

    @DOMNameAttribute(name = "isSameNode")
    public boolean isSameNode(Node otherNode) {
        // Identity check only, unlike isEqualNode, which compares structure.
        return ObjectHelper.referenceEquals(this, otherNode);
    }

    @DOMNameAttribute(name = "compareDocumentPosition")
    private short compareDocumentPosition(Node other) {
        throw new NotSupportedException3();
    }

    @DOMNameAttribute(name = "lookupPrefix")
    public String lookupPrefix(@DOMNullableAttribute String namespace) {
        return NamespaceLookup.lookupPrefix(this, namespace);
    }

    @DOMNameAttribute(name = "lookupNamespaceURI")
    @Override
    public String lookupNamespaceURI(@DOMNullableAttribute String prefix) {
        return NamespaceLookup.lookupNamespaceURI(this, prefix);
    }

    @DOMNameAttribute(name = "isDefaultNamespace")
    public boolean isDefaultNamespace(@DOMNullableAttribute String namespace) {
        return NamespaceLookup.isDefaultNamespace(this, namespace);
    }

    @DOMNameAttribute(name = "insertBefore")
    public Node insertBefore(Node node, @DOMNullableAttribute Node child) {
        return Node.preInsert(node, this, child);
    }

    @DOMNameAttribute(name = "replaceChild")
    public Node replaceChild(Node node, @DOMNullableAttribute Node child) {
        // The replacement node and the old child are passed to replace in swapped order, as
        // replace expects; the old child is returned.
        return Node.replace(child, node, this);
    }

    @DOMNameAttribute(name = "removeChild")
    public Node removeChild(Node node) {
        return Node.preRemove(node, this);
    }

    @DOMNameAttribute(name = "appendChild")
    public Node appendChild(Node node) {
        // Appends via preInsert with a null reference child; returns the argument, which for a
        // fragment is the now-empty fragment.
        Node.preInsert(node, this, null);
        return node;
    }

    @Override
    protected void dispose(boolean disposing) {
        // Children are disposed in chain order before the base disposal of this node.
        Node child = first;
        while (child != null) {
            child.dispose();
            child = child.next;
        }
        super.dispose(disposing);
    }

    @Override
    public String toString() {
        // Formats as the node name followed by the node value in quotes.
        return StringHelper.format("{0}, Value=\"{1}\"", new Object[] { getNodeName(), getNodeValue() });
    }
}
