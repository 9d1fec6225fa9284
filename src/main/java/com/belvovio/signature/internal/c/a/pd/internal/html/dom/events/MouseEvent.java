/*
 * Models a mouse event whose pointer coordinates, modifier keys, button state and related target
 * are fixed at construction. Values arrive through a MouseEventInit, a keyed dictionary whose
 * getters fall back to zero or false when a key is absent. The two-argument constructor passes the
 * init up to UIEvent, which takes view and detail, and then copies each mouse value into a private
 * field. The static factories pick the event type string and delegate to createEvent, which flags
 * the init before constructing. The setters are private, so after construction the fields are only
 * read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

@DOMObjectAttribute
@DOMNameAttribute(name = "MouseEvent")
public class MouseEvent extends UIEvent {
    /**
     * With the one-argument constructor, this field and every field below keep the Java defaults
     * of 0, false or null.
     */
    private long screenX;

    private long screenY;

    private long clientX;

    private long clientY;

    private boolean ctrlKey;

    private boolean shiftKey;

    private boolean altKey;

    private boolean metaKey;

    private short button;

    private int buttons;

    private EventTarget relatedTarget;

    @DOMConstructorAttribute
    public MouseEvent(String type) {
        // Leaves every mouse field at its default, because no init is consulted.
        super(type);
    }

    @DOMConstructorAttribute
    public MouseEvent(String type, MouseEventInit init) {
        // Runs UIEvent's init constructor first. It accepts this init because MouseEventInit
        // extends UIEventModifiers and therefore UIEventInit.
        super(type, init);

        // Each value is read once, so later edits to the init do not reach this event. An absent
        // key yields the getter's default: an init with only clientX set to 40 gives clientX 40
        // and screenX 0.
        setScreenX(init.getScreenX());
        setScreenY(init.getScreenY());
        setClientX(init.getClientX());
        setClientY(init.getClientY());
        // The four key getters come from UIEventModifiers, where an absent key reads as false.
        setCtrlKey(init.getCtrlKey());
        setShiftKey(init.getShiftKey());
        setAltKey(init.getAltKey());
        setMetaKey(init.getMetaKey());
        setButton(init.getButton());
        setButtons(init.getButtons());
        setRelatedTarget(init.getRelatedTarget());
    }

    public static Event createClickEvent(UIEventInit init){
        // The cast throws ClassCastException unless the caller passes a MouseEventInit or a
        // subclass of it. It also makes the call resolve to MouseEvent's createEvent, so even a
        // WheelEventInit yields a plain MouseEvent here.
        return createEvent("click", (MouseEventInit) init);
    }

    public static Event createDblClickEvent(UIEventInit init){
        return createEvent("dblclick", (MouseEventInit) init);
    }

    public static Event createMouseDownEvent(UIEventInit init){
        return createEvent("mousedown", (MouseEventInit) init);
    }

    public static Event createMouseEnterEvent(UIEventInit init){
        return createEvent("mouseenter", (MouseEventInit) init);
    }

    public static Event createMouseLeaveEvent(UIEventInit init){
        return createEvent("mouseleave", (MouseEventInit) init);
    }

    public static Event createMouseMoveEvent(UIEventInit init){
        return createEvent("mousemove", (MouseEventInit) init);
    }

    public static Event createMouseOutEvent(UIEventInit init){
        return createEvent("mouseout", (MouseEventInit) init);
    }

    public static Event createMouseOverEvent(UIEventInit init){
        return createEvent("mouseover", (MouseEventInit) init);
    }

    public static Event createMouseUpEvent(UIEventInit init){
        return createEvent("mouseup", (MouseEventInit) init);
    }

    // create a mouse event
    public static Event createEvent(String type, MouseEventInit init) {

        // This runs before construction, so the init that the constructor reads already carries
        // the flag. The caller's init is changed as a side effect and keeps the flag if it is
        // reused.
        init.setTrusted2(true);

        return new MouseEvent(type, init);
    }

    public class MouseEventInit
            extends UIEventModifiers {
        public MouseEventInit() {
            super();
        }

        public long getScreenX() {
            // The dictionary is keyed by the member name, so a missing "screenX" entry reads as 0.
            return DictionaryHelper.<String, Object, java.lang.Long>getValueOrDefault(String.class, Object.class, java.lang.Long.class, this, "screenX", 0L).longValue();
        }

        public void setScreenX(long value) {
            // The key written here must match the key the paired getter reads, character for
            // character, or the getter falls back to its default.
            set_Item("screenX", value);
        }

        public long getScreenY() {
            return DictionaryHelper.<String, Object, java.lang.Long>getValueOrDefault(String.class, Object.class, java.lang.Long.class, this, "screenY", 0L).longValue();
        }

        public void setScreenY(long value) {
            set_Item("screenY", value);
        }

        public long getClientX() {
            return DictionaryHelper.<String, Object, java.lang.Long>getValueOrDefault(String.class, Object.class, java.lang.Long.class, this, "clientX", 0L).longValue();
        }

        public void setClientX(long value) {
            set_Item("clientX", value);
        }

        public long getClientY() {
            return DictionaryHelper.<String, Object, java.lang.Long>getValueOrDefault(String.class, Object.class, java.lang.Long.class, this, "clientY", 0L).longValue();
        }

        public void setClientY(long value) {
            set_Item("clientY", value);
        }

        public short getButton() {
            // The default is cast to short to match the Short type parameter, so a missing entry
            // gives button 0.
            return DictionaryHelper.<String, Object, java.lang.Short>getValueOrDefault(String.class, Object.class, java.lang.Short.class, this, "button", (short) 0).shortValue();
        }

        public void setButton(short value) {
            set_Item("button", value);
        }

        public int getButtons() {
            // Here "buttons" is held as an int, whereas "button" in the getter above is a short. A
            // missing entry reads as 0.
            return DictionaryHelper.<String, Object, java.lang.Integer>getValueOrDefault(String.class, Object.class, java.lang.Integer.class, this, "buttons", 0).intValue();
        }

        public void setButtons(int value) {
            set_Item("buttons", value);
        }

        public EventTarget getRelatedTarget(){
            // Unlike the numeric getters, this one supplies no default. The stored value is
            // converted to EventTarget with TypeConverter.asType.
            return TypeConverter.asType(DictionaryHelper.<String, Object, EventTarget>getValue(String.class, Object.class, EventTarget.class, this, "relatedTarget"), EventTarget.class);
        }

        public void setRelatedTarget(EventTarget target) {
            // Stores the target under "relatedTarget", the key that the getter above and the
            // MouseEvent constructor read.
            set_Item("relatedTarget", target);
        }
    }

    @DOMNameAttribute(name = "screenX")
    public long getScreenX() {
        return this.screenX;
    }

    @DOMNameAttribute(name = "screenX")
    private void setScreenX(long screenX) {
        this.screenX = screenX;
    }

    @DOMNameAttribute(name = "screenY")
    public long getScreenY() {
        return this.screenY;
    }

    @DOMNameAttribute(name = "screenY")
    private void setScreenY(long screenY) {
        this.screenY = screenY;
    }

    @DOMNameAttribute(name = "clientX")
    public long getClientX() {
        return this.clientX;
    }

    @DOMNameAttribute(name = "clientX")
    private void setClientX(long clientX) {
        this.clientX = clientX;
    }

    @DOMNameAttribute(name = "clientY")
    public long getClientY() {
        return this.clientY;
    }

    @DOMNameAttribute(name = "clientY")
    private void setClientY(long clientY) {
        this.clientY = clientY;
    }

    @DOMNameAttribute(name = "ctrlKey")
    public boolean getCtrlKey() {
        return this.ctrlKey;
    }

    @DOMNameAttribute(name = "ctrlKey")
    private void setCtrlKey(boolean ctrlKey) {
        this.ctrlKey = ctrlKey;
    }

    @DOMNameAttribute(name = "shiftKey")
    public boolean getShiftKey() {
        return this.shiftKey;
    }

    @DOMNameAttribute(name = "shiftKey")
    private void setShiftKey(boolean shiftKey) {
        this.shiftKey = shiftKey;
    }

    @DOMNameAttribute(name = "altKey")
    public boolean getAltKey() {
        return this.altKey;
    }

    @DOMNameAttribute(name = "altKey")
    private void setAltKey(boolean altKey) {
        this.altKey = altKey;
    }

    @DOMNameAttribute(name = "metaKey")
    public boolean getMetaKey() {
        return this.metaKey;
    }

    @DOMNameAttribute(name = "metaKey")
    private void setMetaKey(boolean metaKey) {
        this.metaKey = metaKey;
    }

    @DOMNameAttribute(name = "button")
    public short getButton() {
        return this.button;
    }

    @DOMNameAttribute(name = "button")
    private void setButton(short button) {
        this.button = button;
    }

    @DOMNameAttribute(name = "buttons")
    public int getButtons() {
        return this.buttons;
    }

    @DOMNameAttribute(name = "buttons")
    private void setButtons(int buttons) {
        this.buttons = buttons;
    }

    @DOMNameAttribute(name = "relatedTarget")
    public EventTarget getRelatedTarget() {
        return this.relatedTarget;
    }

    @DOMNameAttribute(name = "relatedTarget")
    private void setRelatedTarget(EventTarget relatedTarget) {
        this.relatedTarget = relatedTarget;
    }

    // Modifier state is not tracked; always reports false.
    @DOMNameAttribute(name = "getModifierState")
    private boolean getModifierState(String key) {
        return false;
    }
}
