/*
 * Carries a progress state (description, event type, current and maximum value) and hands itself
 * to every registered handler whenever that state is reported. updateEvent and advance change the
 * state and then fire through a composite dispatcher over the handler list. Handlers read the new
 * values from the object they receive.
 */
package com.belvovio.signature.internal.c.a.i.progressmanagement;

import com.belvovio.signature.internal.c.a.i.ProgressEventHandler;
import com.belvovio.signature.internal.array.Console2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.graphics.imaging.internal.events.EventList;

import java.util.List;

public class ProgressEventHandlerInfo {
    private final EventList<ProgressEventHandler> handlers = new EventList<>();
    /**
     * The dispatcher wraps the list returned by getItems once, when the object is constructed.
     */
    private final ProgressEventHandler dispatcher = new CompositeHandler(handlers.getItems());
    private String description;
    private EventType eventType;
    private int value;
    private int maxValue;
    private ProgressEventHandler lastHandler;

    ProgressEventHandlerInfo(int maxValue) {
        this.maxValue = maxValue;
    }

    public static ProgressEventHandlerInfo create(int maxValue) {
        return new ProgressEventHandlerInfo(maxValue);
    }

    ProgressEventHandlerInfo(String description, int maxValue) {
        this(maxValue);
        this.description = description;
    }

    public final String getDescription() {
        // A null or empty description reads as "Progress".
        return StringFormatter.isNullOrEmpty(description) ? "Progress" : description;
    }

    public final EventType getEventType() {
        return this.eventType;
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public ProgressEventHandler getLastHandler() {
        return this.lastHandler;
    }

    /**
     * Fires only when the value or the type differs from the stored one. For example, with value 5
     * and type T stored, updateEvent(T, 5) returns false and notifies nobody, while updateEvent(T,
     * 6) stores 6 and fires.
     */
    public boolean updateEvent(EventType eventType, int value) {
        if (this.value == value && eventType == this.eventType) {
            return false;
        }
        this.value = value;
        this.eventType = eventType;
        return fireEvent();
    }

    /**
     * Unlike updateEvent, always increments and fires, even when the type is unchanged.
     */
    public boolean advance(EventType eventType) {
        this.value++;
        this.eventType = eventType;
        return fireEvent();
    }

    /**
     * Null handlers are ignored and do not replace lastHandler.
     */
    public final void addHandler(ProgressEventHandler progressEventHandler) {
        if (progressEventHandler != null) {
            this.lastHandler = progressEventHandler;
            this.handlers.add(progressEventHandler);
        }
    }

    /**
     * A handler that throws ends the dispatch loop, so handlers after it miss this event. The
     * message is printed and false returned instead of letting the exception propagate.
     */
    private boolean fireEvent() {
        try {
            this.dispatcher.invoke(this);
            return true;
        } catch (RuntimeException e) {
            Console2.writeLine(StringFormatter.concat(new String[]{"FYI - Custom progress event handler caused exception ", e.getMessage()}));
            return false;
        }
    }

    private static class CompositeHandler extends ProgressEventHandler {
        private final List<ProgressEventHandler> handlers;

        CompositeHandler(List<ProgressEventHandler> handlers) {
            this.handlers = handlers;
        }

        @Override // com.belvovio.signature.internal.c.a.i.ProgressEventHandler
        public void invoke(ProgressEventHandlerInfo progressEventHandlerInfo) {
            for (ProgressEventHandler handler : this.handlers) {
                handler.invoke(progressEventHandlerInfo);
            }
        }
    }
}
