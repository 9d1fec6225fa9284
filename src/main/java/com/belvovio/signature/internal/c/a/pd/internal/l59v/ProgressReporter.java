/*
 * Tracks a named progress position and maximum, and notifies registered handlers whenever the
 * position or stage changes. Handlers are added to a HandlerList, and one CompositeHandler created
 * during construction forwards each notification to the entries of that list in order.
 * Notification failures are logged and reported as a false return instead of propagating.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l59v;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ProgressHandler;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.HandlerList;

import java.util.List;

public class ProgressReporter {
    private String name;
    private ProgressStage source;
    private int position;
    private int maximum;
    private ProgressHandler invocationHandler;
    private final HandlerList<ProgressHandler> handlers;
    private ProgressHandler handler;
    
    ProgressReporter(final int count) {
        // The instance initializer of this anonymous HandlerList runs while the list is built and
        // binds invocationHandler to a CompositeHandler over the inherited invocationList.
        this.handlers = new HandlerList<ProgressHandler>() {
            {
                ProgressReporter.this.invocationHandler = new CompositeHandler(invocationList);
            }
        };
        this.maximum = count;
    }
    
    public static ProgressReporter create(final int count) {
        return new ProgressReporter(count);
    }
    
    ProgressReporter(final String name, final int count) {
        this(count);
        this.name = name;
    }
    
    public final String getName() {
        // Both a null name and an empty name fall back to the fixed label "Progress".
        if (StringUtils.isNullOrEmpty(this.name)) {
            return "Progress";
        }
        return this.name;
    }
    
    public final ProgressStage getSource() {
        return this.source;
    }
    
    public final int getMaximum() {
        return this.maximum;
    }
    
    public final void setMaximum(final int value) {
        this.maximum = value;
    }
    
    public final int getPosition() {
        return this.position;
    }
    
    public final void setPosition(final int value) {
        this.position = value;
    }
    
    public ProgressHandler getHandler() {
        return this.handler;
    }
    
    /**
     * Notifies only on a real change. Calling it with the current position and stage returns false
     * without invoking any handler, and false is also returned when a handler throws.
     */
    public boolean updateSource(final ProgressStage source, final int position) {
        if (this.position != position || source != this.source) {
            this.position = position;
            this.source = source;
            return this.notifyHandler();
        }
        return false;
    }
    
    /**
     * Unlike updateSource, this always notifies, incrementing position by one, for example from 4
     * to 5.
     */
    public boolean advance(final ProgressStage source) {
        ++this.position;
        this.source = source;
        return this.notifyHandler();
    }
    
    /**
     * Null handlers are ignored. The handler field remembers only the most recently added one,
     * while every added handler is put in the list.
     */
    public final void addHandler(final ProgressHandler handler) {
        if (handler != null) {
            this.handler = handler;
            this.handlers.add(handler);
        }
    }
    
    /**
     * Returns true when there is no invocation handler. A RuntimeException from any handler stops
     * the remaining handlers, is logged with its message and makes the result false.
     */
    private boolean notifyHandler() {
        if (this.invocationHandler != null) {
            try {
                this.invocationHandler.invoke(this);
            }
            catch (RuntimeException ex) {
                DebugLog.write(StringUtils.join(new String[] { "FYI - Custom progress event handler caused exception ", ex.getMessage() }));
                return false;
            }
        }
        return true;
    }
    
    private static class CompositeHandler extends ProgressHandler
    {
        private final List<ProgressHandler> handlers;
        
        /**
         * Keeps the list reference it is given without copying it, so each invoke iterates
         * whatever that list holds at that moment.
         */
        CompositeHandler(final List<ProgressHandler> handlers) {
            this.handlers = handlers;
        }
        
        @Override
        public void invoke(final ProgressReporter reporter) {
            for (final ProgressHandler handler : this.handlers) {
                handler.invoke(reporter);
            }
        }
    }
}
