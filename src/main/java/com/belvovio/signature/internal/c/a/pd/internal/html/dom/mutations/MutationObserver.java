/*
 * Implements a mutation observer. observe validates and normalizes an options object, registers
 * the observer with the document's browsing context and with the target node, and remembers the
 * node; enqueue collects records in a queue. invoke drains that queue and calls the callback only
 * when records were queued. disconnect detaches the observer from every remembered node and drops
 * pending records. subscribe wraps observe and disconnect into a disposable handle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.observers.MutationObserverList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "MutationObserver")
public class MutationObserver extends DOMObject {
    private MutationCallback callback;
    /**
     * Nodes that received a new registration in observe; disconnect and invoke walk this list.
     */
    private GenericList<Node> nodes;
    private Queue2<MutationRecord> records;

    @DOMConstructorAttribute
    public MutationObserver(MutationCallback callback) {
        this.callback = callback;
        this.nodes = new GenericList<Node>();
        this.records = new Queue2<MutationRecord>();
    }

    /**
     * Passes a clone of init because observe rewrites the options it receives, so the caller's
     * object keeps its values. Disposing the returned handle calls disconnect.
     */
    public static Disposable subscribe(Node node, MutationCallback callback, MutationObserverInit init) {
        final MutationObserver[] observers = {new MutationObserver(callback)};
        observers[0].observe(node, init.Clone());
        return SubscriptionFactory.create(new Action() {

            @Override
            public void invoke(Object state) {
                observers[0].disconnect();
            }
        });
    }

    @DOMNameAttribute(name = "observe")
    public void observe(Node target, MutationObserverInit options) {
        ((HtmlBrowsingContext)target.nodeDocument.getContext()).addMutationObserver(this);
        // A set attributeOldValue or a non-null attributeFilter switches attributes on. For
        // example, options with only attributeOldValue pass, while options with only subtree leave
        // childList, attributes and characterData all false and throw the type error below.
        if ((options.getAttributeOldValue() || options.getAttributeFilter() != null) && !options.getAttributes()) {
            options.setAttributes(true);
        }

        if (options.getCharacterDataOldValue() && !options.getCharacterData()) {
            options.setCharacterData(true);
        }

        if (!(options.getChildList() || options.getAttributes() || options.getCharacterData())) {
            throw DomExceptions.createDomTypeError();
        }

        if (options.getAttributeOldValue() && !options.getAttributes()) {
            throw DomExceptions.createDomTypeError();
        }

        if (options.getAttributeFilter() != null && !options.getAttributes()) {
            throw DomExceptions.createDomTypeError();
        }

        if (options.getCharacterDataOldValue() && !options.getCharacterData()) {
            throw DomExceptions.createDomTypeError();
        }

        // Collects this observer's existing registrations on the target, which decides between
        // updating them and adding a new one.
        GenericList<MutationObserverList.Registration> regList = new GenericList<MutationObserverList.Registration>();
        Iterator iterator = target.getRegisteredObservers().iterator();
        try {
            while (iterator.hasNext()) {
                MutationObserverList.Registration registration = (MutationObserverList.Registration) iterator.next();
                if (registration.observer == this) {
                    regList.addItem(registration);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // For each existing registration, removeBySource is called with it on every remembered
        // node. The new options are then copied into the registration's own options object, so the
        // registration object itself is reused.
        if (regList.size() != 0) {
            Iterator<MutationObserverList.Registration> regIterator = regList.iterator();
            try {
                while (regIterator.hasNext()) {
                    MutationObserverList.Registration registration = regIterator.next();
                    Iterator<Node> nodeIterator = nodes.iterator();
                    try {
                        while (nodeIterator.hasNext()) {
                            nodeIterator.next().getRegisteredObservers().removeBySource(registration);
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(nodeIterator, Disposable.class)) {
                            ((Disposable) nodeIterator).dispose();
                        }
                    }
                    options.CloneTo(registration.options);
                }
            } finally {
                if (TypeConverter.isInstanceOf(regIterator, Disposable.class)) {
                    ((Disposable) regIterator).dispose();
                }
            }
        } else {
            // Stores a clone, so later changes to options do not reach the registration.
            target.getRegisteredObservers().observe(this, options.Clone());
            nodes.addItem(target);
        }
    }

    @DOMNameAttribute(name = "disconnect")
    public void disconnect() {
        // Records still queued are cleared as well, so they are not passed to the callback
        // afterwards.
        Iterator<Node> iterator = nodes.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().getRegisteredObservers().removeObserver(this);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        records.clear();
    }

    @DOMNameAttribute(name = "takeRecords")
    public GenericList2<MutationRecord> takeRecords() {
        // Builds a new list from the queue in order, then empties the queue so the same records
        // are not returned twice.
        GenericList<MutationRecord> list = new GenericList<MutationRecord>(records);
        records.clear();
        return list;
    }

    public void invoke() {
        // Records are taken before the callback runs. For example, two enqueued records give one
        // callback call with a list of two. A second invoke with nothing queued still calls
        // removeObserverRemovals on each node but skips the callback.
        GenericList<MutationRecord> rcrds = new GenericList<MutationRecord>(takeRecords());

        Iterator<Node> iterator = nodes.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().getRegisteredObservers().removeObserverRemovals(this);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        if (rcrds.size() != 0) {
            callback.invoke(rcrds, this);
        }
    }

    /**
     * Records reach the callback in the order they are enqueued.
     */
    public void enqueue(MutationRecord record) {
        records.enqueue(record);
    }
}
