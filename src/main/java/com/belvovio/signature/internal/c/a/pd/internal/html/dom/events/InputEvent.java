package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Defines an event that provides contextual information about user input.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "InputEvent")
public class InputEvent extends UIEvent {
    /**
     * Both fields are set only by the init constructor. InputEvent(String) leaves data null and
     * isComposing false.
     */
    private String auto_Data;
    private boolean auto_IsComposing;

    /**
     * Creates a new DOM input event.
     */
    @DOMConstructorAttribute
    public InputEvent(String type) {
        super(type);
    }

    /**
     * Creates a new DOM input event.
     */
    @DOMConstructorAttribute
    public InputEvent(String type, InputEventInit init) {
        super(type, init);
        // With an empty init, data becomes an empty string and isComposing false, since those are
        // the dictionary defaults.
        this.setData(init.getData());
        this.setComposing(init.isComposing());
    }

    /**
     * Creates a new event for an input.
     */
    public static Event createInputEvent(InputEventInit init) {
        return createEvent("input", init);
    }

    /**
     * Create a new event of the specified type and initialization data.
     */
    public static Event createEvent(String type, InputEventInit init) {
        // Marks the caller's init object itself as trusted, so reusing it keeps that flag.
        init.setTrusted(true);
        return new InputEvent(type, init);
    }

    /**
     * Gets the data.
     */

    @DOMNameAttribute(name = "data")
    public String getData() {
        return this.auto_Data;
    }

    /**
     * Sets the data.
     */
    @DOMNameAttribute(name = "data")
    private void setData(String value) {
        this.auto_Data = value;
    }

    /**
     * Gets whether the event is composing.
     */

    @DOMNameAttribute(name = "isComposing")
    public boolean isComposing() {
        return this.auto_IsComposing;
    }

    /**
     * Sets whether the event is composing.
     */
    @DOMNameAttribute(name = "isComposing")
    private void setComposing(boolean value) {
        this.auto_IsComposing = value;
    }

    /**
     * Provides specific options for the creation of a new DOM input event.
     */
    public class InputEventInit extends UIEventInit {
        /**
         * Gets or sets the data.
         */
        public String getData() {
            // Absent key yields an empty string, not null.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, String.class, this, "data", StringHelper.EMPTY);
        }

        public void setData(String value) {
            this.set_Item("data", value);
        }

        /**
         * Gets or sets the isComposing flag.
         */
        public boolean isComposing() {
            // Absent key yields false.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Boolean.class, this, "isComposing", false);
        }

        public void setComposing(boolean value) {
            this.set_Item("isComposing", value);
        }
    }

}
