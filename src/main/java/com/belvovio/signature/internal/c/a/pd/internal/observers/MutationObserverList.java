/*
 * Keeps an ordered list of mutation observer registrations, each pairing an observer with its own
 * options object. observe adds a normal registration. observeWithSource adds a removal-kind
 * registration linked to the registration it came from, so removeBySource can later drop every
 * entry derived from that source. removeObserverRemovals drops only an observer's removal-kind
 * entries, removeObserver drops all of its entries, and dispose empties the list. Callers walk the
 * live list through iterator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.observers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations.MutationObserver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations.MutationObserverInit;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class MutationObserverList implements GenericEnumerable<MutationObserverList.Registration>, Disposable {
    private GenericList<Registration> records = new GenericList<Registration>();

    public void observe(MutationObserver observer,
                                                            MutationObserverInit init) {
        // The init is cloned here and again in the Registration constructor, then copied into the
        // registration's own options instance, so the registration never holds the caller's
        // object.
        records.addItem(new MutationObserverList.Registration(observer, init.Clone()));
    }

    public void observeWithSource(MutationObserver observer,
                                                            MutationObserverInit init, Registration source) {
        records.addItem(new RemovalRegistration(observer, init.Clone(), source));
    }

    public int getCount() {
        return records.size();
    }

    @Override
    public GenericEnumerator<Registration> iterator() {
        return records.iterator();
    }

    public void removeBySource(MutationObserverList.Registration source) {
        for (int idx = 0; idx < records.size(); idx++) {
            Registration item = records.get_Item(idx);
            // Sources are matched by reference, so only entries created with this exact
            // registration object are removed.
            if (item.kind == Registration.KIND_REMOVAL &&
                    ((RemovalRegistration) (item)).source == source) {
                // Stepping idx back after removeAt makes the loop re-examine the slot the next
                // item shifted into; without it, the second of two adjacent matches would be
                // skipped.
                records.removeAt(idx);
                idx--;
            }
        }
    }

    public void removeObserverRemovals(MutationObserver observer) {
        for (int idx = 0; idx < records.size(); idx++) {
            Registration item = records.get_Item(idx);
            if (item.kind == Registration.KIND_REMOVAL && item.observer == observer) {
                records.removeAt(idx);
                idx--;
            }
        }
    }

    public void removeObserver(MutationObserver observer) {
        for (int idx = 0; idx < records.size(); idx++) {
            // Matches entries of both kinds for the observer.
            if (records.get_Item(idx).observer == observer) {
                records.removeAt(idx);
                idx--;
            }
        }
    }

    @Override
    public void dispose() {
        records.clear();
    }

    // Registration that remembers the registration it was derived from.
    private static class RemovalRegistration extends Registration {
        public MutationObserverList.Registration source;

        public RemovalRegistration(MutationObserver observer,
                                                                        MutationObserverInit init,
                                                                        Registration source) {
            // Always tagged KIND_REMOVAL, which is the tag the removal loops test before casting
            // to this type.
            super(observer, init.Clone(), KIND_REMOVAL);
            this.source = source;
        }
    }

    public static class Registration {
        /**
         * The public constructor always sets KIND_OBSERVE; only the removal subclass sets
         * KIND_REMOVAL.
         */
        public static final byte KIND_OBSERVE = 1;
        public static final byte KIND_REMOVAL = 2;
        public MutationObserver observer;
        public MutationObserverInit options = new MutationObserverInit();
        public byte kind;

        public Registration(MutationObserver observer,
                                                                 MutationObserverInit options) {
            this(observer, options.Clone(), KIND_OBSERVE);
        }

        protected Registration(MutationObserver observer,
                                                                    MutationObserverInit options, byte kind) {
            // The options are copied into the instance created by the field initializer instead of
            // storing the argument itself.
            options.CloneTo(this.options);
            this.observer = observer;
            this.kind = kind;
        }
    }
}
