/*
 * Keeps an ordered list of alternate views and reports changes through four events: changed,
 * cleared, view removed and linked resource removed. Each view added through setItem or insertItem
 * gets a handler on its linked-resource collection, so a resource removed from a contained view is
 * re-raised from this collection. Each event object stores a dispatcher in its matching handler
 * field while it is constructed, and the raise methods call that field when it is set. Once
 * disposed, clear, removeAt, attachView and insertView throw ObjectDisposedException.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.runtime.ObjectTypes;
import com.belvovio.signature.internal.c.a.e.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.Event;
import com.belvovio.signature.internal.c.a.e.system.EventArgs;
import com.belvovio.signature.internal.c.a.e.system.EventHandler;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.objectmodel.Collection;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ObjectDisposedException;

import java.io.Closeable;
import java.util.Iterator;

/// <summary>
/// A collection of AlternateView objects.
/// </summary:>
public final class AlternateViewCollection extends Collection implements IDisposable, Closeable {
    /**
     * The instance initializer of this anonymous Event runs during field initialization and stores
     * a ChangedEventDispatcher in changedHandler; because changedHandler has no initializer of its
     * own, that value is not overwritten afterwards.
     */
    final Event<EventHandler> changedEvent = new Event<EventHandler>() {
        {
            AlternateViewCollection.this.changedHandler = new ChangedEventDispatcher(this);
        }
    };
    EventHandler changedHandler;

    /**
     * Same pattern: constructing this event sets clearedHandler, which clear fires through
     * resolveSyncRoot.
     */
    final Event<EventHandler> clearedEvent = new Event<EventHandler>() {
        {
            AlternateViewCollection.this.clearedHandler = new ClearedEventDispatcher(this);
        }
    };
    EventHandler clearedHandler;

    /**
     * Sets removedHandler, used by raiseRemoved after removeAt.
     */
    final Event<EventHandler<AlternateViewRemovedEventArgs>> removedEvent = new Event<EventHandler<AlternateViewRemovedEventArgs>>() {
        {
            AlternateViewCollection.this.removedHandler = new RemovedEventDispatcher(this);
        }
    };
    EventHandler<AlternateViewRemovedEventArgs> removedHandler;

    /**
     * Sets linkedResourceRemovedHandler, through which resource removals from contained views are
     * forwarded.
     */
    final Event<EventHandler<LinkedResourceRemovedEventArgs>> linkedResourceRemovedEvent = new Event<EventHandler<LinkedResourceRemovedEventArgs>>() {
        {
            AlternateViewCollection.this.linkedResourceRemovedHandler = new LinkedResourceRemovedEventDispatcher(this);
        }
    };
    EventHandler<LinkedResourceRemovedEventArgs> linkedResourceRemovedHandler;

    private boolean disposed;

    /// <summary>
    /// Releases all resources used by the AlternateViewCollection.
    /// </summary:>
    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        // Each view's linked-resource handler is removed before the view itself is disposed;
        // getLinkedResources throws for a view that is already disposed, so a view disposed
        // elsewhere makes this loop fail.
        Iterator<AlternateView> iter = iterator();
        while (iter.hasNext()) {
            AlternateView view = iter.next();
            view.getLinkedResources().removedEvent.remove(new EventHandler() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(this) + zbla.a(new byte[]{});
                }

                public void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
                    AlternateViewCollection.this.onLinkedResourceRemoved(sender, e);
                }

                @Override
                public void handle(Object sender, EventArgs e) {
                    onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs) e);
                }
            });
            view.dispose();
        }
        // clear runs before the flag is set because clear throws once disposed is true; it also
        // raises the cleared event one last time.
        clear();
        // A second dispose returns at the top without touching the views again.
        disposed = true;
    }

    @Override
    public void close() {
        dispose();
    }

    /// <summary>
    /// Removes all elements from the collection.
    /// </summary:>
    @Override
    public void clear() {
        if (disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getName());
        }
        super.clear();
        // The cleared event fires after the list is already empty, so handlers see the collection
        // in its final state.
        resolveSyncRoot();
    }

    /// <summary>
    /// Removes the element at the specified index of the collection.
    /// </summary:>
    /// <param name="index">The zero-based index of the element to remove.</param:>
    @Override
    public void removeAt(int index) {
        if (disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getName());
        }
        // The view is read before removal so it can be handed to the removed event; an invalid
        // index fails here before anything changes.
        AlternateView view = (AlternateView) get_Item(index);
        super.removeAt(index);
        raiseRemoved(view);
    }

    protected void attachView(int index, AlternateView view) {
        if (disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getName());
        }
        if (view == null) {
            throw new ArgumentNullException(zbla.a(new byte[]{}));
        }
        // Replaces the element at index and subscribes to the new view's linked-resource removals;
        // unlike insertView it raises no changed event.
        super.setItem(index, view);
        // getLinkedResources creates the view's resource collection if it had none, so subscribing
        // always has a target.
        view.getLinkedResources().removedEvent.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(this) + zbla.a(new byte[]{});
            }

            public void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
                AlternateViewCollection.this.onLinkedResourceRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs) e);
            }
        });
    }

    public void insertView(int index, AlternateView view) {
        if (disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getName());
        }
        if (view == null) {
            throw new ArgumentNullException(zbla.a(new byte[]{}));
        }
        // The view is inserted before subscribing, and the changed event is raised only after both
        // steps.
        super.insertItem(index, view);
        view.getLinkedResources().removedEvent.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(this) + zbla.a(new byte[]{});
            }

            public void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
                AlternateViewCollection.this.onLinkedResourceRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs) e);
            }
        });
        raiseChanged();
    }

    private void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
        raiseLinkedResourceRemoved(e);
    }

    AlternateViewCollection() {
    }

    /**
     * Views with no content type are skipped; the scan stops at the first exact match, and an
     * empty collection gives false.
     */
    final boolean containsMediaType(String mediaType) {
        boolean result = false;

        for (Iterator iter = iterator(); iter.hasNext(); ) {
            AlternateView view = (AlternateView) iter.next();
            if (view.getContentType() != null && StringHelper.areEqual(view.getContentType().getMediaType(), mediaType)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first view in list order whose media type matches, or null when none does or the
     * collection is empty.
     */
    final AlternateView findByMediaType(String mediaType) {
        AlternateView result = null;

        for (Iterator iter = iterator(); iter.hasNext(); ) {
            AlternateView view = (AlternateView) iter.next();
            if (view.getContentType() != null && StringHelper.areEqual(view.getContentType().getMediaType(), mediaType)) {
                result = view;
                break;
            }
        }

        return result;
    }

    private void raiseLinkedResourceRemoved(LinkedResourceRemovedEventArgs e) {
        if (linkedResourceRemovedHandler != null) {
            linkedResourceRemovedHandler.handle(this, e);
        }
    }

    /**
     * Raises the cleared event with empty arguments when a handler is set.
     */
    private void resolveSyncRoot() {
        if (clearedHandler != null) {
            clearedHandler.handle(this, EventArgs.Empty);
        }
    }

    private void raiseRemoved(AlternateView alternateView) {
        AlternateViewRemovedEventArgs e = new AlternateViewRemovedEventArgs(alternateView);
        if (removedHandler != null) {
            removedHandler.handle(this, e);
        }
    }

    private void raiseChanged() {
        if (changedHandler != null) {
            changedHandler.handle(this, EventArgs.Empty);
        }
    }

    /**
     * Routes the base collection's set and insert paths through attachView and insertView, so a
     * value that is not an AlternateView fails the cast and null throws ArgumentNullException.
     */
    @Override
    protected void setItem(int index, Object value) {
        attachView(index, (AlternateView) value);
    }

    @Override
    public void insertItem(int index, Object value) {
        insertView(index, (AlternateView) value);
    }
}
