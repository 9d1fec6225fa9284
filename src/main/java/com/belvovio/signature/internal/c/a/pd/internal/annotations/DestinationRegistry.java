/*
 * Matches named destinations with the listeners waiting for them. register files destinations
 * under their name and, when the name is not marked pending, hands the new list to any listeners
 * queued with addWaiter. markPending holds that back until resolveName, which calls every queued
 * listener with the name's list and drops the queue. The resolved-names list records names that
 * have been handed out and backs isResolved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotations;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

// Registry for destinations: keeps track of declared destinations and pending references.
public class DestinationRegistry {
    private Dictionary2<String, GenericList<Destination2>> destinations = new Dictionary2<>();
    private Dictionary2<String, GenericList<DestinationListener>> waiters = new Dictionary2<>();
    private GenericList<String> pending = new GenericList<>();
    private GenericList<String> resolvedNames = new GenericList<>();

    /**
     * Only the first destination for a name triggers notification and is given the name. Later
     * ones are appended silently, and an instance already present is skipped.
     */
    public void register(String name, Destination2 destination) {
        if (!this.destinations.containsKey(name)) {
            GenericList<Destination2> set = new GenericList<>();
            this.destinations.addItem(name, set);
            set.addItem(destination);
            destination.setName(name);
            if (!this.pending.containsItem(name)) {
                notifyWaiters(name, set);
            }
            return;
        }
        GenericList<Destination2> set2 = this.destinations.get_Item(name);
        if (!set2.containsItem(destination)) {
            set2.addItem(destination);
        }
    }

    /**
     * Each call appends, so the same name can be listed more than once.
     */
    public void markPending(String name) {
        this.pending.addItem(name);
    }

    public void resolveName(String name) {
        // Records the name as resolved even when it was not pending; only a pending name goes on
        // to notify and remove its waiters.
        this.resolvedNames.addItem(name);
        if (!this.pending.containsItem(name)) {
            return;
        }
        this.pending.removeItem(name);
        GenericList<Destination2> set = this.destinations.get_Item(name);
        GenericList<DestinationListener> waitingListeners = this.waiters.get_Item(name);
        if (waitingListeners != null) {
            Iterator<DestinationListener> iterator = waitingListeners.iterator();
            while (iterator.hasNext()) {
                DestinationListener listener = iterator.next();
                listener.resolve(name, set);
            }
            this.waiters.removeItemByKey(name);
        }
    }

    public boolean isResolved(String name) {
        return this.resolvedNames.containsItem(name);
    }

    /**
     * Stops without notifying once the name is pending. Otherwise a listener gets the set, the
     * name is added to the resolved names and the name's waiter entry is removed.
     */
    private void notifyWaiters(String name, GenericList<Destination2> set) {
        if (this.waiters.containsKey(name)) {
            for (DestinationListener listener : this.waiters.get_Item(name)) {
                if (!this.pending.contains(name)) {
                    listener.resolve(name, set);
                    this.resolvedNames.addItem(name);
                    this.waiters.removeItemByKey(name);
                    continue;
                }
                return;
            }
        }
    }

    /**
     * Offers the already registered, non-empty list of each of the destination's names to that
     * name's waiters again. A null names array does nothing.
     */
    public void resolveReferences(Destination2 destination) {
        String[] names = destination.getNames();
        if (names != null) {
            for (String name : names) {
                if (this.destinations.containsKey(name)) {
                    GenericList<Destination2> set = this.destinations.get_Item(name);
                    if (set.size() != 0) {
                        notifyWaiters(name, set);
                    }
                }
            }
        }
    }

    /**
     * An unknown name gives a fresh empty list, so adding to it changes nothing here. A known name
     * returns the registry's own list.
     */
    public GenericList<Destination2> getDestinations(String name) {
        if (this.destinations != null && this.destinations.size() != 0 && this.destinations.containsKey(name)) {
            GenericList<Destination2> set = this.destinations.get_Item(name);
            return set;
        }
        return new GenericList<>();
    }

    /**
     * Gives the first destination registered under the name, or null when there is none; getLast
     * gives the most recently appended one.
     */
    public Destination2 getFirst(String name) {
        GenericList<Destination2> set = getDestinations(name);
        return (set == null || set.size() == 0) ? null : set.get_Item(0);
    }

    public Destination2 getLast(String name) {
        GenericList<Destination2> set = getDestinations(name);
        return (set == null || set.size() == 0) ? null : set.get_Item(set.size() - 1);
    }

    /**
     * Creates the queue on first use. A listener added twice is called twice.
     */
    public void addWaiter(String name, DestinationListener listener) {
        if (!this.waiters.containsKey(name)) {
            this.waiters.addItem(name, new GenericList<>());
        }
        this.waiters.get_Item(name).addItem(listener);
    }
}
