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

    private FocusEvent(String type, UIEventInit init) {
        super(type, init);
    }

    private static Event createFocusTypeEvent(String type, UIEventInit init) {
        if (init instanceof FocusEventInit) {
            return createEvent(type, (FocusEventInit) init);
        }
        init.setTrusted(true);
        return new FocusEvent(type, init);
    }

    /**
     * Creates a new event for a blur.
     */
    public static Event createBlurEvent(UIEventInit init) {
        // The argument is a UIEventInit, so the helper routes a FocusEventInit through the
        // FocusEventInit overload below and builds a FocusEvent otherwise. The same holds for the
        // focus, focusin and focusout factories.
        return createFocusTypeEvent("blur", init);
    }

    /**
     * Creates a new event for a focus.
     */
    public static Event createFocusEvent(UIEventInit init) {
        return createFocusTypeEvent("focus", init);
    }

    /**
     * Creates a new event for a focusIn.
     */
    public static Event createFocusInEvent(UIEventInit init) {
        return createFocusTypeEvent("focusin", init);
    }

    /**
     * Creates a new event for a focusOut.
     */
    public static Event createFocusOutEvent(UIEventInit init) {
        return createFocusTypeEvent("focusout", init);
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
