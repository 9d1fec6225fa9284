/*
 * Adds a view window and a numeric detail to the base event, and holds the dictionary-backed init
 * types that the mouse and wheel inits in this package build on. UIEventInit stores view and
 * detail under string keys. UIEventModifiers extends it with modifier-key flags, each read as
 * false when absent. The init constructor hands the init to Event, then copies view and detail
 * into private fields, and the static factories fix the type string and route through createEvent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.IWindow;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

@DOMObjectAttribute
@DOMNameAttribute(name = "UIEvent")
public class UIEvent extends Event {

    /**
     * Stays null until set from an init. The one-argument constructor leaves view null and detail
     * 0.
     */
    private IWindow view;

    private long detail;

    // create an event
    @DOMConstructorAttribute
    public UIEvent(String type) {
        super(type);
    }

    // create an event
    @DOMConstructorAttribute
    public UIEvent(String type, UIEventInit init) {
        super(type, init);

        // Both values are copied once at construction. Detail reads as 0 when the init has no
        // "detail" entry.
        setView(init.getView());
        setDetail(init.getDetail());
    }

    public static Event createLoadEvent(UIEventInit init){
        // The load, unload, abort and select factories all produce a plain UIEvent that differs
        // only in its type string.
        return createEvent("load", init);
    }

    public static Event createUnLoadEvent(UIEventInit init){
        return createEvent("unload", init);
    }

    public static Event createAbortEvent(UIEventInit init){
        return createEvent("abort", init);
    }

    public static Event createSelectEvent(UIEventInit init){
        return createEvent("select", init);
    }

    // create a UI event
    public static Event createEvent(String type, UIEventInit init) {

        // This runs before construction, so the constructor receives an init that already has the
        // flag set. The caller's init is modified as a side effect.
        init.setTrusted2(true);

        return new UIEvent(type, init);
    }

    /**
     * The getters here use the same keys that MouseEvent's constructor reads for ctrlKey,
     * shiftKey, altKey and metaKey, and any missing key reads as false.
     */
    public class UIEventModifiers
            extends UIEvent.UIEventInit {
        public boolean getCtrlKey() {
            // For example, an init given only setShiftKey(true) returns true for shiftKey and
            // false for ctrlKey, altKey and metaKey.
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "ctrlKey", false).booleanValue();
        }

        public void setCtrlKey(boolean value) {
            set_Item("ctrlKey", value);
        }

        public boolean getShiftKey() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "shiftKey", false).booleanValue();
        }

        public void setShiftKey(boolean value) {
            set_Item("shiftKey", value);
        }

        public boolean getAltKey() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "altKey", false).booleanValue();
        }

        public void setAltKey(boolean value) {
            set_Item("altKey", value);
        }

        public boolean getMetaKey() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "metaKey", false).booleanValue();
        }

        public void setMetaKey(boolean value) {
            set_Item("metaKey", value);
        }

        // The "Modifier" initialization members
        public boolean getModifierAltGraph() {
            // Each modifier flag is stored under "modifier" plus the key name, such as
            // "modifierCapsLock", and defaults to false like the key flags above.
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierAltGraph", false).booleanValue();
        }

        public void setModifierAltGraph(boolean value) {
            set_Item("modifierAltGraph", value);
        }

        public boolean getModifierCapsLock() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierCapsLock", false).booleanValue();
        }

        public void setModifierCapsLock(boolean value) {
            set_Item("modifierCapsLock", value);
        }

        public boolean getModifierFn() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierFn", false).booleanValue();
        }

        public void setModifierFn(boolean value) {
            set_Item("modifierFn", value);
        }

        public boolean getModifierFnLock() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierFnLock", false).booleanValue();
        }

        public void setModifierFnLock(boolean value) {
            set_Item("modifierFnLock", value);
        }

        public boolean getModifierHyper() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierHyper", false).booleanValue();
        }

        public void setModifierHyper(boolean value) {
            set_Item("modifierHyper", value);
        }

        public boolean getModifierNumLock() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierNumLock", false).booleanValue();
        }

        public void setModifierNumLock(boolean value) {
            set_Item("modifierNumLock", value);
        }

        public boolean getModifierScrollLock() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierScrollLock", false).booleanValue();
        }

        public void setModifierScrollLock(boolean value) {
            set_Item("modifierScrollLock", value);
        }

        public boolean getModifierSuper() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierSuper", false).booleanValue();
        }

        public void setModifierSuper(boolean value) {
            set_Item("modifierSuper", value);
        }

        public boolean getModifierSymbol() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierSymbol", false).booleanValue();
        }

        public void setModifierSymbol(boolean value) {
            set_Item("modifierSymbol", value);
        }

        public boolean getModifierSymbolLock() {
            return DictionaryHelper.<String, Object, java.lang.Boolean>getValueOrDefault(String.class, Object.class, java.lang.Boolean.class, this, "modifierSymbolLock", false).booleanValue();
        }

        public void setModifierSymbolLock(boolean value) {
            set_Item("modifierSymbolLock", value);
        }
    }

    /**
     * A static class, so it can be created on its own. Its entries live in the dictionary that the
     * init object itself is, reached through set_Item and DictionaryHelper.
     */
    public static class UIEventInit
            extends Event.EventInit {
        public IWindow getView() {
            // Supplies no default for view. The stored value is converted to IWindow with
            // TypeConverter.asType.
            return TypeConverter.asType(DictionaryHelper.<String, Object, IWindow>getValue(String.class, Object.class, IWindow.class, this, "view"), IWindow.class);
        }

        public void setView(IWindow window) {
            set_Item("view", window);
        }

        public long getDetail() {
            // A missing "detail" entry reads as 0L.
            return DictionaryHelper.<String, Object, java.lang.Long>getValueOrDefault(String.class, Object.class, java.lang.Long.class, this, "detail", 0L).longValue();
        }

        public void setDetail(long value) {
            set_Item("detail", value);
        }
    }

    @DOMNameAttribute(name = "view")
    public IWindow getView() {
        return view;
    }

    @DOMNameAttribute(name = "view")
    private void setView(IWindow view) {
        // The setter is private, so view is set only by the init constructor.
        this.view = view;
    }

    @DOMNameAttribute(name = "detail")
    public long getDetail() {
        return detail;
    }

    @DOMNameAttribute(name = "detail")
    private void setDetail(long detail) {
        this.detail = detail;
    }
}
