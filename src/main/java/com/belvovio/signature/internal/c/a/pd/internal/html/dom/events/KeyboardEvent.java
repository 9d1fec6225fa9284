package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The DOM keyboard events.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "KeyboardEvent")
public class KeyboardEvent extends UIEvent {
    /**
     * Standard location.
     */
    public static final long DOM_KEY_LOCATION_STANDARD = 0x00;
    /**
     * Left location.
     */
    public static final long DOM_KEY_LOCATION_LEFT = 0x01;
    /**
     * Right location.
     */
    public static final long DOM_KEY_LOCATION_RIGHT = 0x02;
    /**
     * Numpad location.
     */
    public static final long DOM_KEY_LOCATION_NUMPAD = 0x03;
    /**
     * All fields are copied once from the init in the constructor and have private setters.
     * KeyboardEvent(String), which createEventByType uses, leaves key and code null, location 0
     * and every flag false.
     */
    private String auto_Key;
    private String auto_Code;
    private long auto_Location;
    private boolean auto_CtrlKey;
    private boolean auto_ShiftKey;
    private boolean auto_AltKey;
    private boolean auto_MetaKey;
    private boolean auto_Repeat;
    private boolean auto_IsComposing;

    /**
     * Instantiates a new DOM keyboard event.
     */
    @DOMConstructorAttribute
    public KeyboardEvent(String type) {
        super(type);
    }

    /**
     * Instantiates a new DOM keyboard event.
     */
    @DOMConstructorAttribute
    public KeyboardEvent(String type, KeyboardEventInit init) {
        super(type, init);
        // The init holds only options; these values are fixed once copied here.
        this.setKey(init.getKey());
        this.setCode(init.getCode());
        this.setLocation(init.getLocation());
        // The modifier getters used here belong to UIEventModifiers, which KeyboardEventInit
        // extends.
        this.setCtrlKey(init.getCtrlKey());
        this.setShiftKey(init.getShiftKey());
        this.setAltKey(init.getAltKey());
        this.setMetaKey(init.getMetaKey());
        this.setRepeat(init.getRepeat());
        this.setComposing(init.isComposing());
    }

    /**
     * Creates a new event for a keydown.
     */
    public static Event createKeyDownEvent(KeyboardEventInit init) {
        return createEvent("keydown", init);
    }

    /**
     * Creates a new event for a keypress.
     */
    public static Event createKeyPressEvent(KeyboardEventInit init) {
        return createEvent("keypress", init);
    }

    /**
     * Creates a new event for a keyup.
     */
    public static Event createKeyUpEvent(KeyboardEventInit init) {
        return createEvent("keyup", init);
    }

    /**
     * Create a new event of the specified type and initialization data.
     */
    public static Event createEvent(String type, KeyboardEventInit init) {
        // Marks the caller's init object itself as trusted before constructing.
        init.setTrusted(true);
        return new KeyboardEvent(type, init);
    }

    /**
     * Gets the key.
     */

    @DOMNameAttribute(name = "key")
    public String getKey() {
        return this.auto_Key;
    }

    /**
     * Sets the key.
     */
    @DOMNameAttribute(name = "key")
    private void setKey(String value) {
        this.auto_Key = value;
    }

    /**
     * Gets the code.
     */

    @DOMNameAttribute(name = "code")
    public String getCode() {
        return this.auto_Code;
    }

    /**
     * Sets the code.
     */
    @DOMNameAttribute(name = "code")
    private void setCode(String value) {
        this.auto_Code = value;
    }

    /**
     * Gets the location.
     */

    @DOMNameAttribute(name = "location")
    public long getLocation() {
        return this.auto_Location;
    }

    /**
     * Sets the location.
     */
    @DOMNameAttribute(name = "location")
    private void setLocation(long value) {
        this.auto_Location = value;
    }

    /**
     * Gets the control key.
     */

    @DOMNameAttribute(name = "ctrlKey")
    public boolean getCtrlKey() {
        return this.auto_CtrlKey;
    }

    /**
     * Sets the control key.
     */
    @DOMNameAttribute(name = "ctrlKey")
    private void setCtrlKey(boolean value) {
        this.auto_CtrlKey = value;
    }

    /**
     * Gets the shift key.
     */

    @DOMNameAttribute(name = "shiftKey")
    public boolean getShiftKey() {
        return this.auto_ShiftKey;
    }

    /**
     * Sets the shift key.
     */
    @DOMNameAttribute(name = "shiftKey")
    private void setShiftKey(boolean value) {
        this.auto_ShiftKey = value;
    }

    /**
     * Gets the alt key.
     */

    @DOMNameAttribute(name = "altKey")
    public boolean getAltKey() {
        return this.auto_AltKey;
    }

    /**
     * Sets the alt key.
     */
    @DOMNameAttribute(name = "altKey")
    private void setAltKey(boolean value) {
        this.auto_AltKey = value;
    }

    /**
     * Gets the meta key.
     */

    @DOMNameAttribute(name = "metaKey")
    public boolean getMetaKey() {
        return this.auto_MetaKey;
    }

    /**
     * Sets the meta key.
     */
    @DOMNameAttribute(name = "metaKey")
    private void setMetaKey(boolean value) {
        this.auto_MetaKey = value;
    }

    /**
     * Gets whether the event is repeating.
     */

    @DOMNameAttribute(name = "repeat")
    public boolean getRepeat() {
        return this.auto_Repeat;
    }

    /**
     * Sets whether the event is repeating.
     */
    @DOMNameAttribute(name = "repeat")
    private void setRepeat(boolean value) {
        this.auto_Repeat = value;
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
     * Provides specific options for the creation of a new DOM keyboard event.
     */
    public class KeyboardEventInit extends UIEventModifiers {
        /**
         * Gets or sets the key legend.
         */
        public String getKey() {
            // Absent key yields an empty string.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, String.class, this, "key", StringHelper.EMPTY);
        }

        public void setKey(String value) {
            this.set_Item("key", value);
        }

        /**
         * Gets or sets the physical keycode.
         */
        public String getCode() {
            // Absent code yields an empty string.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, String.class, this, "code", StringHelper.EMPTY);
        }

        public void setCode(String value) {
            this.set_Item("code", value);
        }

        /**
         * Gets or sets the key location.
         */
        public long getLocation() {
            // The fallback is boxed as Long to match the Long.class type requested for the lookup.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Long.class, this, "location", Long.valueOf(TypeConverter.toIntOrDefault(Integer.valueOf(0), 9)));
        }

        public void setLocation(long value) {
            // The long argument is autoboxed to Long, the type getLocation reads back.
            this.set_Item("location", value);
        }

        /**
         * Gets or sets whether the key is triggered repeatedly.
         */
        public boolean getRepeat() {
            // Absent key yields false.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Boolean.class, this, "repeat", false);
        }

        public void setRepeat(boolean value) {
            this.set_Item("repeat", value);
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
