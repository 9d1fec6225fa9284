/*
 * Base for objects backed by a StreamContainer. It owns the current container and disposes it on
 * replacement and on release. It also coordinates operations through two ManualResetEvents and
 * flags. A subclass calls beginOperation before work and endOperation with the same exclusive
 * argument afterwards. Waits give up after 5000 ms, log a trace and continue, so a timeout never
 * blocks or throws. A static event is built when the class loads, and its initializer installs the
 * shared dispatcher.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.shaded.imaging.cad.internal.common.Diagnostics;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.helpers.EventArgs;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.helpers.StreamReleaser;
import com.belvovio.signature.internal.shaded.imaging.cad.system.Event;
import com.belvovio.signature.internal.shaded.imaging.cad.system.Threading.ManualResetEvent;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DataStreamSupporter extends DisposableObject {
    public static final Object sharedLock = new Object();
    /**
     * Both events start signalled (true), so the first beginOperation does not wait.
     */
    public final ManualResetEvent mutuallyExclusiveIdle = new ManualResetEvent(true);
    public final ManualResetEvent nonMutuallyExclusiveIdle = new ManualResetEvent(true);
    public final AtomicInteger activeOperations = new AtomicInteger(0);
    public final Object syncLock = new Object();
    protected final Object operationLock = new Object();
    static EventArgs dispatcher;
    public static final Event<EventArgs> dataStreamContainerChanged;
    private StreamContainer dataStreamContainer;
    private boolean locked = false;
    private boolean mutuallyExclusiveRunning = false;
    public boolean isExclusiveRunning = false;

    protected DataStreamSupporter() {
    }

    public StreamContainer getDataStreamContainer() {
        return this.dataStreamContainer;
    }

    /**
     * Null throws and the same instance is a no-op. Otherwise subclasses see the new container
     * through onDataStreamContainerChanging and the old one is disposed. The finally block stores
     * the new container even if the hook or the disposal throws.
     */
    public void setDataStreamContainer(StreamContainer container) {
        if (container == null) {
            throw new ArgumentNullException("value");
        } else if (container != this.dataStreamContainer) {
            try {
                this.onDataStreamContainerChanging(container);
                StreamReleaser.dispose(this.dataStreamContainer);
            } finally {
                this.dataStreamContainer = container;
            }

        }
    }

    @Override
    protected void releaseManagedResources() {
        // The container is disposed before the base class runs its own release steps.
        StreamReleaser.dispose(this.dataStreamContainer);
        super.releaseManagedResources();
    }

    /**
     * Hook for subclasses, called before the old container is disposed, so it can still be read
     * here.
     */
    protected void onDataStreamContainerChanging(StreamContainer container) {
    }

    /**
     * If no exclusive operation is running, it first waits for nonMutuallyExclusiveIdle. It then
     * claims the mutually exclusive slot. When the slot is free it resets mutuallyExclusiveIdle so
     * later callers wait. When the slot is taken it waits for that event, unless an exclusive
     * operation is running. A timeout only logs, so the operation proceeds even if the slot was
     * not released.
     */
    protected void beginOperation(boolean exclusive) {
        if (!this.isExclusiveRunning && !this.nonMutuallyExclusiveIdle.waitOne(5000, false)) {
            Diagnostics.trace("Timeout is reached for NonMutuallyExclusiveOperationIsNotRunningEvent");
        }

        if (!this.mutuallyExclusiveRunning) {
            this.mutuallyExclusiveRunning = true;
            this.mutuallyExclusiveIdle.reset();
        } else {
            if (!this.isExclusiveRunning && !this.mutuallyExclusiveIdle.waitOne(5000, false)) {
                Diagnostics.trace("Timeout is reached for MutuallyExclusiveOperationIsNotRunningEvent");
            }

            this.mutuallyExclusiveRunning = true;
        }

        // The exclusive flag lets later beginOperation calls skip both waits until
        // endOperation(true) clears it.
        if (exclusive && !this.isExclusiveRunning) {
            this.isExclusiveRunning = true;
        }

    }

    /**
     * Frees the slot and signals mutuallyExclusiveIdle so a caller waiting in beginOperation can
     * continue. Passing exclusive=false leaves an exclusive flag set.
     */
    protected void endOperation(boolean exclusive) {
        if (exclusive) {
            this.isExclusiveRunning = false;
        }

        this.mutuallyExclusiveRunning = false;
        this.mutuallyExclusiveIdle.set();
    }

    static {
        // The anonymous Event's instance initializer runs during static initialization, so
        // dispatcher is assigned before any code can read it.
        dataStreamContainerChanged = new Event<EventArgs>() {
            {
                DataStreamSupporter.dispatcher = new ContainerChangeHandler(this);
            }
        };
    }
}
