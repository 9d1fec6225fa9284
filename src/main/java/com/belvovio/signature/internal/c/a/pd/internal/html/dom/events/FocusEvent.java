package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The DOM focus events.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "FocusEvent")
public class FocusEvent extends UIEvent {
    /**
     * Set only by the init constructor. FocusEvent(String) leaves it null.
     */
    private EventTarget auto_RelatedTarget;

    /**
     * Instantiates a new DOM focus event.
     */
    @DOMConstructorAttribute
    public FocusEvent(String type) {
        super(type);
    }

    /**
     * Instantiates a new DOM focus event.
     */
    @DOMConstructorAttribute
    public FocusEvent(String type, FocusEventInit init) {
        super(type, init);
        // Reads the "relatedTarget" entry of the init, which holds whatever setRelatedTarget
        // stored.
        this.setRelatedTarget(init.getRelatedTarget());
    }

    /**
     * Creates a new event for a blur.
     */
    public static Event createBlurEvent(UIEventInit init) {
        // The argument is a UIEventInit, so this call cannot bind to the FocusEventInit overload
        // below and does not go through FocusEvent(String, FocusEventInit). The same holds for the
        // focus, focusin and focusout factories.
        return createEvent("blur", init);
    }

    /**
     * Creates a new event for a focus.
     */
    public static Event createFocusEvent(UIEventInit init) {
        return createEvent("focus", init);
    }

    /**
     * Creates a new event for a focusIn.
     */
    public static Event createFocusInEvent(UIEventInit init) {
        return createEvent("focusin", init);
    }

    /**
     * Creates a new event for a focusOut.
     */
    public static Event createFocusOutEvent(UIEventInit init) {
        return createEvent("focusout", init);
    }

    /**
     * Create a new event of the specified type and initialization data.
     */
    public static Event createEvent(String type, FocusEventInit init) {
        // Marks the caller's init object itself as trusted before constructing.
        init.setTrusted(true);
        return new FocusEvent(type, init);
    }

    /**
     * Gets the related target for the event.
     */
    @DOMNameAttribute(name = "relatedTarget")
    public EventTarget getRelatedTarget() {
        return this.auto_RelatedTarget;
    }

    /**
     * Sets the related target for the event.
     */
    @DOMNameAttribute(name = "relatedTarget")
    private void setRelatedTarget(EventTarget value) {
        this.auto_RelatedTarget = value;
    }

    /**
     * Provides specific options for the creation of a new DOM focus event.
     */
    public class FocusEventInit extends UIEventInit {
        /**
         * Gets the explicitly set related target.
         */
        public EventTarget getRelatedTarget() {
            // The dictionary value is cast to EventTarget before returning.
            return TypeConverter.cast(DictionaryHelper.getValue(String.class, Object.class, EventTarget.class, this, "relatedTarget"), EventTarget.class);
        }

        public void setRelatedTarget(EventTarget value) {
            this.set_Item("relatedTarget", value);
        }
    }

}
