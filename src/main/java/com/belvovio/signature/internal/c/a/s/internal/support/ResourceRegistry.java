/*
 * Binds an image context to an owner and tracks disposable owners for each context, in two static
 * maps guarded by one lock. A non-null owner is wrapped with the context's image in a RegionDrawer
 * that becomes the context state and, if it is disposable, is recorded for that context. A null
 * owner unbinds: it drops the records, clears the state, disposes the image and then, after
 * leaving the lock, disposes the recorded owners.
 */
package com.belvovio.signature.internal.c.a.s.internal.support;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.pixels2.ImageContext;
import com.belvovio.signature.internal.pixels2.RasterImage2;
import com.belvovio.signature.internal.pixels2.RegionDrawer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ResourceRegistry {

    /**
     * Maps each bound context to itself; it is only ever set or removed here.
     */
    private static final Dictionary<Object, Object> states = new Dictionary<Object, Object>();
    /**
     * Disposable owners recorded for each context, disposed when that context is unbound.
     */
    private static final Dictionary<Object, List<Object>> disposablesByOwner = new Dictionary<Object, List<Object>>();

    private static final Object lock = new Object();

    public static void bindResource(ImageContext ctx, Object owner) {
        // disposables are copied to this list and disposed outside of the lock
        final List<List<Object>> disposables = new List<List<Object>>();

        synchronized (lock) {
            if (owner == null) {
                // The list is copied out and removed under the lock, so its owners are disposed
                // exactly once per unbind even if bindings race.
                if (disposablesByOwner.containsKey(ctx)) {
                    disposables.addItem(disposablesByOwner.get_Item(ctx));
                    disposablesByOwner.removeItemByKey(ctx);
                }

                // unbind the state and dispose the image
                states.removeItemByKey(ctx);
                ctx.setState(null);
                // The image is disposed while the lock is held, unlike the owners.
                ctx.getImage().dispose();
            } else {
                // Binding again with another owner replaces the state adapter but keeps the
                // earlier disposable owners in the list.
                registerDisposable(ctx, owner);
            }
        }

        // dispose the collected resources outside the lock
        Iterator<List<Object>> disposablesIterator = disposables.iterator();
        // The finally blocks dispose the iterators if they are disposable, even when an owner's
        // dispose throws, though the exception still ends the loop for the remaining owners.
        try {
            while (disposablesIterator.hasNext()) {
                List<Object> list = disposablesIterator.next();
                Iterator<Object> listIterator = list.iterator();
                try {
                    while (listIterator.hasNext()) {
                        ((IDisposable) listIterator.next()).dispose();
                    }
                } finally {
                    if (TypeHelper.isInstance(listIterator, IDisposable.class)) {
                        ((IDisposable) listIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(disposablesIterator, IDisposable.class)) {
                ((IDisposable) disposablesIterator).dispose();
            }
        }
    }

    private static void registerDisposable(ImageContext ctx, Object owner) {
        RasterImage2 image = ctx.getImage();
        // The owner must be a Renderer; otherwise the cast throws before any map or state changes.
        RegionDrawer adapter = new RegionDrawer(image, (Renderer) owner);

        states.set_Item(ctx, ctx);
        ctx.setState(adapter);

        // a disposable owner is tracked so that it is disposed together with the context
        IDisposable disposable = TypeHelper.tryCast(owner, IDisposable.class);
        if (disposable != null) {
            List<Object> list;
            if (disposablesByOwner.containsKey(ctx)) {
                list = disposablesByOwner.get_Item(ctx);
            } else {
                list = new List<Object>();
                disposablesByOwner.set_Item(ctx, list);
            }

            // Binding the same disposable owner twice records it only once, so it is disposed
            // once.
            if (!list.containsItem(disposable)) {
                list.addItem(disposable);
            }
        }
    }
}
