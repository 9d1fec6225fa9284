package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMTimeStampAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Window;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FlagSet;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericLinkedList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericLinkedNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Represents an event which takes place in the DOM.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Event")
public class Event extends DOMObject {
    /**
     * The event is not being processed at this time.
     */
    @DOMNameAttribute(name = "NONE")
    public static final int NONE_PHASE = 0;
    /**
     * The event is being processed during the capture phase.
     */
    @DOMNameAttribute(name = "CAPTURING_PHASE")
    public static final int CAPTURING_PHASE = 1;
    /**
     * The event is being evaluated at the target.
     */
    @DOMNameAttribute(name = "AT_TARGET")
    public static final int AT_TARGET_PHASE = 2;
    /**
     * The event is being processed during the bubbling phase.
     */
    @DOMNameAttribute(name = "BUBBLING_PHASE")
    public static final int BUBBLING_PHASE = 3;
    /**
     * Names must stay upper-case because createEventByType upper-cases its argument before the
     * lookup. The position of each name is the case number in that switch, so inserting or
     * reordering names changes which class a name creates.
     */
    private static final ElementTagIndex eventTypeIndex = new ElementTagIndex("CUSTOMEVENT",
            "EVENT",
            "EVENTS",
            "HTMLEVENTS",
            "KEYBOARDEVENT",
            "KEYEVENTS",
            "MOUSEEVENT",
            "MOUSEEVENTS",
            "UIEVENT",
            "UIEVENTS");
    /**
     * Per-event state bits (initialized, dispatching, canceled, stop flags) that dispatch,
     * initEvent and preventDefault read and write.
     */
    private EventFlags flags = new EventFlags();
    /**
     * Returns true or false depending on how event was initialized. True if
     * event goes through its target's ancestors in reverse tree order, and false
     * otherwise.
     */
    private boolean auto_Bubbles;
    /**
     * Returns true or false depending on how event was initialized. Its return
     * value does not always carry meaning, but true can indicate that part of
     * the operation during which event was dispatched, can be canceled by
     * invoking the preventDefault() method.
     */
    private boolean auto_Cancelable;
    /**
     * Returns the node to which the event listener was added.
     */
    private EventTarget auto_CurrentTarget;
    /**
     * Indicates the part of the event flow in which the event is being
     * processed currently.
     */
    private int auto_EventPhase;
    /**
     * Returns the node that dispatched the event.
     */
    private EventTarget auto_Target;
    /**
     * Returns the time (in milliseconds relative to the epoch) at which the
     * event was created.
     */
    private long auto_TimeStamp;
    /**
     * Identifies the event type, respectively the local name part of the
     * qualified name of the event.
     */
    private String auto_Type;
    /**
     * Taken from EventInit at construction, and always reset to false by initEvent.
     */
    private boolean auto_IsTrusted;

    /**
     * Instantiates a new Event with the string for the type parameter.
     */
    @DOMConstructorAttribute
    public Event(String type) {
        this(type, new EventInit());
    }

    /**
     * Instantiates a new Event with or without options specified. options is provided
     * by specifying any of the default event initializers defined by derived APIs.
     */
    @DOMConstructorAttribute
    public Event(String type, EventInit init) {
        // Constructed events are marked initialized, so they can be dispatched at once. Only
        // createEventByType clears the bit afterwards.
        setEventPhase(Event.NONE_PHASE);
        this.flags.setBit(EventFlags.initializedFlag);
        this.setType(type);
        this.setBubbles(init.getBubbles());
        this.setCancelable(init.getCancelable());
        this.setTrusted(init.isTrusted());
        // Timestamp is the current time in milliseconds.
        this.setTimeStamp(ValueConverter.toLong(DateHelper.now().getTime()));
    }

    /**
     * Creates a new DOMContentLoaded event with the specified initialization data.
     */
    public static Event createDOMContentLoadedEvent(EventInit init) {
        return createEvent("DOMContentLoaded", init);
    }

    /**
     * Create a new event of the specified type.
     */
    public static Event createEvent(String type) {
        return createEvent(type, new EventInit());
    }

    /**
     * Create a new event of the specified type and initialization data.
     */
    public static Event createEvent(String type, EventInit init) {
        // This sets trusted on the caller's own init object, so reusing that object later with a
        // constructor also yields a trusted event.
        init.setTrusted(true);
        return new Event(type, init);
    }

    /**
     * An ErrorEvent instance created by the specified exception.
     */
    public static Event createError(Exception exception) {
        return new ErrorEvent(exception, new ErrorEvent.ErrorEventInit());
    }

    /**
     * Create a new event of the specified type.
     */
    public static Event createEventByType(String type) {
        Event evt;
        // The lookup is case-insensitive through upper-casing. For example, "MouseEvents" gives
        // index 7 and creates a MouseEvent with an empty type.
        switch (Event.eventTypeIndex.indexOf(StringHelper.toUpperCase(type)))
        {
            case 0:
                evt = new CustomEvent(StringHelper.EMPTY);
                break;
            case 1:
                //fallthrough
            case 2:
                //fallthrough
            case 3:
                evt = new Event(StringHelper.EMPTY);
                break;
            case 4:
                //fallthrough
            case 5:
                evt = new KeyboardEvent(StringHelper.EMPTY);
                break;
            case 6:
                //fallthrough
            case 7:
                evt = new MouseEvent(StringHelper.EMPTY);
                break;
            case 8:
                //fallthrough
            case 9:
                evt = new UIEvent(StringHelper.EMPTY);
                break;
            default:
                // Any name not in eventTypeIndex, including an empty string, is rejected here.
                throw DomExceptions.createNotSupportedError();
        }
        // Events from this factory cannot be dispatched (dispatch throws InvalidStateError) until
        // initEvent sets the initialized bit and a real type.
        evt.flags.clearBit(EventFlags.initializedFlag);
        return evt;
    }

    /**
     * Gets the bubbles.
     */

    @DOMNameAttribute(name = "bubbles")
    public boolean getBubbles() {
        return this.auto_Bubbles;
    }

    /**
     * Sets the bubbles.
     */
    @DOMNameAttribute(name = "bubbles")
    private void setBubbles(boolean value) {
        this.auto_Bubbles = value;
    }

    /**
     * Gets the cancelable.
     */

    @DOMNameAttribute(name = "cancelable")
    public boolean getCancelable() {
        return this.auto_Cancelable;
    }

    /**
     * Sets the cancelable.
     */
    @DOMNameAttribute(name = "cancelable")
    private void setCancelable(boolean value) {
        this.auto_Cancelable = value;
    }

    /**
     * Gets the current target.
     */

    @DOMNameAttribute(name = "currentTarget")
    @DOMNullableAttribute
    public EventTarget getCurrentTarget() {
        return this.auto_CurrentTarget;
    }

    /**
     * Sets the current target.
     */
    @DOMNameAttribute(name = "currentTarget")
    @DOMNullableAttribute
    public void setCurrentTarget(EventTarget value) {
        this.auto_CurrentTarget = value;
    }

    /**
     * Gets the event phase.
     */

    @DOMNameAttribute(name = "eventPhase")
    public int getEventPhase() {
        return this.auto_EventPhase;
    }

    /**
     * Sets the event phase.
     */
    @DOMNameAttribute(name = "eventPhase")
    public void setEventPhase(int value) {
        this.auto_EventPhase = value;
    }

    /**
     * Gets the target.
     */

    @DOMNameAttribute(name = "target")
    @DOMNullableAttribute
    public EventTarget getTarget() {
        return this.auto_Target;
    }

    /**
     * Sets the target.
     */
    @DOMNameAttribute(name = "target")
    @DOMNullableAttribute
    public void setTarget(EventTarget value) {
        this.auto_Target = value;
    }

    /**
     * Gets the time stamp.
     */

    @DOMNameAttribute(name = "timeStamp")
    @DOMTimeStampAttribute
    public long getTimeStamp() {
        return this.auto_TimeStamp;
    }

    /**
     * Sets the time stamp.
     */
    @DOMNameAttribute(name = "timeStamp")
    @DOMTimeStampAttribute
    private void setTimeStamp(long value) {
        this.auto_TimeStamp = value;
    }

    /**
     * Gets the type.
     */

    @DOMNameAttribute(name = "type")
    public String getType() {
        return this.auto_Type;
    }

    /**
     * Sets the type.
     */
    @DOMNameAttribute(name = "type")
    private void setType(String value) {
        this.auto_Type = value;
    }

    /**
     * Gets whether the default action has been prevented.
     */

    @DOMNameAttribute(name = "defaultPrevented")
    public boolean getDefaultPrevented() {
        return this.flags.isSet(EventFlags.canceledFlag);
    }

    /**
     * Gets whether the event is trusted.
     */

    @DOMNameAttribute(name = "isTrusted")
    public boolean isTrusted() {
        return this.auto_IsTrusted;
    }

    /**
     * Sets whether the event is trusted.
     */
    @DOMNameAttribute(name = "isTrusted")
    private void setTrusted(boolean value) {
        this.auto_IsTrusted = value;
    }

    /**
     * Initializes an event which can subsequently be dispatched using dispatchEvent. Has no effect while the
     * event is being dispatched.
     *
     * @param type       The type of event to create.
     * @param bubbles    Determines whether the event should bubble.
     * @param cancelable Determines whether the event can be canceled.
     */
    @DOMNameAttribute(name = "initEvent")
    public void initEvent(String type, boolean bubbles, boolean cancelable) {
        // Calling this during dispatch is silently ignored: type, flags and target keep their
        // current values.
        if (this.flags.isSet(EventFlags.dispatchFlag)) {
            return;
        }

        this.flags.setBit(EventFlags.initializedFlag);
        this.flags.clearBit(EventFlags.stopPropagationFlag);
        this.flags.clearBit(EventFlags.stopImmediatePropagationFlag);
        this.flags.clearBit(EventFlags.canceledFlag);
        // Re-initializing always makes the event untrusted, even if a trusted factory created it.
        this.setTrusted(false);
        this.setTarget(null);
        this.setType(type);
        this.setBubbles(bubbles);
        this.setCancelable(cancelable);
        this.setTimeStamp(ValueConverter.toLong(DateHelper.now().getTime()));
    }

    /**
     * Cancels the event (if it is cancelable).
     */
    @DOMNameAttribute(name = "preventDefault")
    public void preventDefault() {
        // No effect unless the event is cancelable and not inside a passive listener. The canceled
        // bit is what getDefaultPrevented reports and what makes dispatch return false.
        if (getCancelable() && !flags.isSet(EventFlags.inPassiveListenerFlag)) {
            flags.setBit(EventFlags.canceledFlag);
        }
    }

    /**
     * Stops propagation by setting a stopping flag.
     */
    @DOMNameAttribute(name = "stopPropagation")
    public void stopPropagation() {
        this.flags.setBit(EventFlags.stopPropagationFlag);
    }

    /**
     * Stops any propagation of the event. No further handlers will be
     * executed.
     */
    @DOMNameAttribute(name = "stopImmediatePropagation")
    public void stopImmediatePropagation() {
        // stopPropagationFlag halts later targets; invoke checks stopImmediatePropagationFlag
        // before each listener, so that bit is what actually halts the remaining listeners.
        flags.setBit(EventFlags.stopPropagationFlag);
        flags.setBit(EventFlags.stopImmediatePropagationFlag);
    }

    /**
     * Dispatches the event. The returning value indicates if the event has been
     * canceled or not.
     */
    public boolean dispatch(EventTarget target) {
        // Nested dispatch of the same event, or dispatch of an uninitialized event, throws
        // InvalidStateError.
        if (this.flags.isSet(EventFlags.dispatchFlag) || !this.flags.isSet(EventFlags.initializedFlag)) {
            throw DomExceptions.createInvalidStateError();
        }

        this.flags.setBit(EventFlags.dispatchFlag);
        this.setTarget(target);
        // The path excludes the target. Its first entry is the target's parent and its last is the
        // outermost ancestor, which is a window when the chain reaches a document.
        GenericLinkedList<EventTarget> path = this.getPath(this.getTarget());
        setEventPhase(Event.CAPTURING_PHASE);

        // Capture walks the path from last to first and stops as soon as a listener sets
        // stopPropagationFlag.
        for (GenericLinkedNode<EventTarget> element = path.last(); element != null && !this.flags.isSet(EventFlags.stopPropagationFlag); element = element.previous()) {
            this.invoke(element.getValue());
        }

        setEventPhase(Event.AT_TARGET_PHASE);

        // In AT_TARGET phase invoke applies no capture filter, so both capture and non-capture
        // listeners on the target run.
        if (!this.flags.isSet(EventFlags.stopPropagationFlag)) {
            this.invoke(this.getTarget());
        }

        // Bubbling walks the path from first to last, and only when the event bubbles.
        if (this.getBubbles()) {
            GenericLinkedNode<EventTarget> element = path.first();
            setEventPhase(Event.BUBBLING_PHASE);
            for (; element != null && !this.flags.isSet(EventFlags.stopPropagationFlag); element = element.next()) {
                this.invoke(element.getValue());
            }
        }

        // Only the dispatch bit, phase and current target are reset. Stop and canceled bits
        // persist until initEvent, so redispatching a stopped event invokes no listeners.
        this.flags.clearBit(EventFlags.dispatchFlag);
        setEventPhase(Event.NONE_PHASE);
        setCurrentTarget(null);
        // Returns false exactly when preventDefault took effect during this or an earlier
        // dispatch.
        return !this.flags.isSet(EventFlags.canceledFlag);
    }

    /**
     * Builds the ancestor chain by following parent nodes. A document continues to its window.
     */
    private GenericLinkedList<EventTarget> getPath(EventTarget target) {
        GenericLinkedList<EventTarget> path = new GenericLinkedList<EventTarget>();

        while (target != null) {
            Node node = TypeConverter.cast(target, Node.class);

            // A target that is not a Node, such as a window, ends the walk.
            if (node == null) {
                break;
            }

            // 9 is the document node type: a document continues the path at its window
            if ((node.getNodeType() & 0xffff) != 9) {
                target = node.getParentNode();
            } else {
                // A window that cannot be cast to EventTarget yields null, which ends the walk.
                target = TypeConverter.cast(((Document2) node).getContext().getWindow(), EventTarget.class);
            }

            // Nulls are never added, so the path may be empty, for example for a detached node
            // with no parent.
            if (target != null) {
                path.add(target);
            }
        }

        return path;
    }

    private void invoke(EventTarget target) {
        // Listeners are read for this event's type only, into a new list that the loop iterates.
        GenericList<EventRegistry.ListenerEntry> listeners = new GenericList<EventRegistry.ListenerEntry>(target.EventMap.getListeners(this.getType()));
        // currentTarget stays set after this method returns; dispatch clears it at the end.
        setCurrentTarget(target);

        Iterator<EventRegistry.ListenerEntry> iterator = listeners.iterator();

        try {
            while (iterator.hasNext()) {
                EventRegistry.ListenerEntry current = iterator.next();

                // Checked before every listener, so stopImmediatePropagation called in one listener
                // skips the rest on this target as well as later targets.
                if (this.flags.isSet(EventFlags.stopImmediatePropagationFlag)) {
                    break;
                }

                // During capture only capture listeners run, and during bubbling only non-capture
                // ones. Other phases run all listeners.
                if (this.getEventPhase() == Event.CAPTURING_PHASE && !current.isCapture() || this.getEventPhase() == Event.BUBBLING_PHASE && current.isCapture()) {
                    continue;
                }

                try {
                    current.getListener().handleEvent(this);
                } catch (Exception exc) {
                    // A throwing listener does not stop dispatch. The exception is sent as an
                    // ErrorEvent to the node's document, or, for a non-Node target treated as a
                    // Window, to that window's active document.
                    Node node = TypeConverter.cast(target, Node.class);
                    (node != null ? node.nodeDocument : ((Window) target).getContext().getActiveDocument()).dispatchEvent(new ErrorEvent(exc));
                }
            }
        } finally {
            // Disposes the iterator when it is Disposable, even if a listener or the error
            // dispatch throws.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The event flags.
     */
    private static class EventFlags extends FlagSet {
        /**
         * Bit indices come from registration order in the static block below. Reordering the add
         * calls renumbers the bits.
         */
        public static final int stopPropagationFlag;
        public static final int stopImmediatePropagationFlag;
        public static final int canceledFlag;
        public static final int inPassiveListenerFlag;
        public static final int composedFlag;
        public static final int initializedFlag;
        public static final int dispatchFlag;
        /**
         * Filled once by the static initializer; every EventFlags instance shares this name list.
         */
        private static AtomicReference<StringList> flagNames = new AtomicReference<StringList>(null);

        static {
            StringList flagNames = new StringList();
            stopPropagationFlag = flagNames.add("STOP_PROPAGATION");
            stopImmediatePropagationFlag = flagNames.add("STOP_IMMEDIATE_PROPAGATION");
            canceledFlag = flagNames.add("CANCELED");
            inPassiveListenerFlag = flagNames.add("IN_PASSIVE_LISTENER");
            composedFlag = flagNames.add("COMPOSED");
            initializedFlag = flagNames.add("INITIALIZED");
            dispatchFlag = flagNames.add("DISPATCH");
            EventFlags.flagNames.set(flagNames);
        }

        public EventFlags() {
            super(flagNames.get());
        }
    }

    /**
     * Options are stored as dictionary entries keyed by name, and absent bubbles or cancelable
     * read as false. trusted is a plain field, not an entry.
     */
    public static class EventInit extends Dictionary2<String, Object> {
        private boolean trusted;

        public boolean getBubbles() {
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Boolean.class, this, "bubbles", false);
        }

        public void setBubbles(boolean value) {
            this.set_Item("bubbles", value);
        }

        public boolean getCancelable() {
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Boolean.class, this, "cancelable", false);
        }

        public void setCancelable(boolean value) {
            this.set_Item("cancelable", value);
        }

        public boolean isTrusted() {
            return this.trusted;
        }

        public void setTrusted(boolean value) {
            this.trusted = value;
        }
    }

}
