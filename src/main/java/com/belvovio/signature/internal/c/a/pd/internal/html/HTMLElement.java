/*
 * Models an HTML element on top of the generic DOM Element. It maps the id, title, lang, dir and
 * className properties onto attributes, and offers typed attribute readers that fall back to a
 * caller's default when an attribute is missing, fails a pattern or fails to parse. Typed writers
 * turn numbers and booleans into attribute text. getStyle builds the inline style declaration from
 * the style attribute through the owner document's CSS engine on first use and caches it. Each On…
 * EventProperty field stores a fan-out handler in its matching …Delegate field while the element
 * is being built, and apart from OnPlaying its addHandler and removeHandler forward to the
 * element's listener registry under a fixed event type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IElementCSSInlineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventTypes;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.EventProperty;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ShortParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

import java.util.Iterator;

/**
 * Published to the DOM layer under the name HTMLElement; the inline-style contract of
 * IElementCSSInlineStyle is met by getStyle, which reads the style attribute once and caches the
 * result.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLElement")
public class HTMLElement extends Element implements IElementCSSInlineStyle {
    /**
     * Event property for abort. Its instance initializer runs while this field is being
     * initialized, during construction and after the superclass constructor returns, and it stores
     * the fan-out dispatcher in OnAbortDelegate. addHandler and removeHandler pass the handler to
     * the element's own listener registry under the type abort with the capture flag false.
     */
    public EventProperty<DOMEventHandler> OnAbort = new EventProperty() {
        {
            // Assigned from inside the anonymous class, so by the time the HTMLElement constructor
            // body runs, OnAbortDelegate already holds this dispatcher; HTMLElement.this is needed
            // because a bare OnAbortDelegate would be looked up in the anonymous class first.
            HTMLElement.this.OnAbortDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    // Calls the property's handlers in the collection's iteration order. The
                    // iterator is raw, so each element is cast to DOMEventHandler; an element of
                    // another type throws ClassCastException, and an exception from any handler
                    // ends the loop, so later handlers are not called for that event.
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers through the element rather than touching the handlers collection, so the
            // dispatcher above only sees handlers that reach that collection some other way; the
            // third argument is the capture flag, kept false.
            HTMLElement.this.addEventListener("abort", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            // Uses the same type string and capture flag as addHandler, since a listener is only
            // removed when all three match the registration.
            HTMLElement.this.removeEventListener("abort", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Reads the id attribute. When the attribute is absent, or present with a null value, the
     * result is StringHelper.EMPTY rather than null.
     */
    @DOMNameAttribute(name = "id")
    public String getId_Rename_Namesake() {
        return getAttributeOrDefault("id", StringHelper.EMPTY);
    }

    /**
     * Writes straight through to the id attribute, replacing any earlier value.
     */
    @DOMNameAttribute(name = "id")
    public void setId_Rename_Namesake(String value) {
        setAttribute("id", value);
    }

    /**
     * Reads the title attribute, falling back to StringHelper.EMPTY when it is absent or has a
     * null value.
     */
    @DOMNameAttribute(name = "title")
    @DOMNullableAttribute
    public String getTitle() {
        return getAttributeOrDefault("title", StringHelper.EMPTY);
    }

    /**
     * Stores the given text as the title attribute.
     */
    @DOMNameAttribute(name = "title")
    @DOMNullableAttribute
    public void setTitle(String value) {
        setAttribute("title", value);
    }

    /**
     * Reads the lang attribute, falling back to StringHelper.EMPTY when it is absent or has a null
     * value.
     */
    @DOMNameAttribute(name = "lang")
    @DOMNullableAttribute
    public String getLang() {
        return getAttributeOrDefault("lang", StringHelper.EMPTY);
    }

    /**
     * Stores the given text as the lang attribute.
     */
    @DOMNameAttribute(name = "lang")
    @DOMNullableAttribute
    public void setLang(String value) {
        setAttribute("lang", value);
    }

    /**
     * Reads the dir attribute as written; no check is made that the text is a known direction
     * keyword.
     */
    @DOMNameAttribute(name = "dir")
    @DOMNullableAttribute
    public String getDir() {
        return getAttributeOrDefault("dir", StringHelper.EMPTY);
    }

    /**
     * Stores the given text as the dir attribute without validating it.
     */
    @DOMNameAttribute(name = "dir")
    @DOMNullableAttribute
    public void setDir(String value) {
        setAttribute("dir", value);
    }

    /**
     * The DOM property is className but the attribute read is class, so reading className returns
     * whatever the class attribute holds, or StringHelper.EMPTY when there is none.
     */
    @DOMNameAttribute(name = "className")
    @DOMNullableAttribute
    public String getClassName_Rename_Namesake() {
        return getAttributeOrDefault("class", StringHelper.EMPTY);
    }

    /**
     * Writes to the class attribute, not to an attribute named className, so the getter above
     * reads the same value back.
     */
    @DOMNameAttribute(name = "className")
    @DOMNullableAttribute
    public void setClassName_Rename_Namesake(String value) {
        setAttribute("class", value);
    }

    /**
     * The superclass constructor runs first; only after it returns are the field initializers run,
     * which create every On… property and fill every …Delegate field. During the superclass
     * constructor those fields are still null. The default event types are registered with
     * EventMap last, after all the event properties exist.
     */
    public HTMLElement(NodeName nodeName, Document2 owner) {
        super(nodeName, owner);
        EventMap.register(EventTypes.DEFAULT);
    }

    /**
     * Boolean here is the imported ms.System type, which shadows java.lang.Boolean in this file. A
     * missing attribute and text that Boolean.parse rejects with CssException both yield
     * defaultValue, so a caller can't tell the two cases apart.
     */
    protected boolean getAttributeOrDefault(String name, boolean defaultValue) {
        String value = getAttribute(name);
        if (value != null) {
            try {
                return Boolean.parse(value);
            } catch (CssException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Parses the attribute with IntParser in radix DomConstants.RADIX. For example
     * getAttributeOrDefault("span", 1) returns 1 when span is absent, and also returns 1 when span
     * is present but IntParser throws CssException for its text.
     */
    protected int getAttributeOrDefault(String name, int defaultValue) {
        String value = getAttribute(name);
        if (value != null) {
            try {
                return IntParser.parse(value, DomConstants.RADIX);
            } catch (CssException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Same flow as the int reader, but parsed with LongParser so values outside the int range can
     * be read; absent or unparsable text gives defaultValue.
     */
    protected long getAttributeOrDefault(String name, long defaultValue) {
        String value = getAttribute(name);
        if (value != null) {
            try {
                return LongParser.parse(value, DomConstants.RADIX);
            } catch (CssException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Same flow as the int reader, parsed with ShortParser; absent text or a CssException from the
     * parser gives defaultValue.
     */
    protected short getAttributeOrDefault(String name, short defaultValue) {
        String value = getAttribute(name);
        if (value != null) {
            try {
                return ShortParser.parse(value, DomConstants.RADIX);
            } catch (CssException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Returns the raw attribute text only when it exists and validatorPattern matches it, as
     * Regex2 and Match2 decide; otherwise defaultValue. The text is returned as written, not the
     * matched part.
     */
    protected String getAttributeOrDefault(String name, String defaultValue, String validatorPattern) {
        String value = getAttribute(name);
        if (value != null) {
            // A new Regex2 is built from the pattern on every call, so each read pays for
            // compiling the pattern again.
            Match2 match = new Regex2(validatorPattern).match(value);
            if (match.isSuccess()) {
                return value;
            }
        }

        return defaultValue;
    }

    /**
     * Two gates: the text must first match validatorPattern, then IntParser must accept the whole
     * attribute text. Failing either gate returns defaultValue.
     */
    protected int getAttributeOrDefault(String name, int defaultValue, String validatorPattern) {
        String value = getAttribute(name);
        if (value != null) {
            Match2 match = new Regex2(validatorPattern).match(value);
            if (match.isSuccess()) {
                try {
                    return IntParser.parse(value, DomConstants.RADIX);
                } catch (CssException e) {
                    return defaultValue;
                }
            }
        }

        return defaultValue;
    }

    /**
     * Same two gates as the int variant, with LongParser doing the parse after a successful match.
     */
    protected long getAttributeOrDefault(String name, long defaultValue, String validatorPattern) {
        String value = getAttribute(name);
        if (value != null) {
            Match2 match = new Regex2(validatorPattern).match(value);
            if (match.isSuccess()) {
                try {
                    return LongParser.parse(value, DomConstants.RADIX);
                } catch (CssException e) {
                    return defaultValue;
                }
            }
        }

        return defaultValue;
    }

    /**
     * Unlike the other pattern-checked readers, this one parses match.getValue(), the text
     * reported by the match, rather than the whole attribute value. A CssException from
     * FloatUtil.parse still yields defaultValue.
     */
    protected float getAttributeOrDefault(String name, float defaultValue, String validatorPattern) {
        String value = getAttribute(name);
        if (value != null) {
            Match2 match = new Regex2(validatorPattern).match(value);
            if (match.isSuccess()) {
                try {
                    return FloatUtil.parse(match.getValue(), DomConstants.RADIX);
                } catch (CssException e) {
                    return defaultValue;
                }
            }
        }

        return defaultValue;
    }

    /**
     * The pattern has to match before Boolean.parse is tried on the full attribute text; a missing
     * attribute, a failed match or a CssException each return defaultValue.
     */
    protected boolean getAttributeOrDefault(String name, boolean defaultValue, String validatorPattern) {
        String value = getAttribute(name);
        if (value != null) {
            Match2 match = new Regex2(validatorPattern).match(value);
            if (match.isSuccess()) {
                try {
                    return Boolean.parse(value);
                } catch (CssException e) {
                    return defaultValue;
                }
            }
        }

        return defaultValue;
    }

    /**
     * The pattern has to match before ShortParser parses the full attribute text in radix
     * DomConstants.RADIX; any failure returns defaultValue.
     */
    protected short getAttributeOrDefault(String name, short defaultValue, String validatorPattern) {
        String value = getAttribute(name);
        if (value != null) {
            Match2 match = new Regex2(validatorPattern).match(value);

            if (match.isSuccess()) {
                try {
                    return ShortParser.parse(value, DomConstants.RADIX);
                } catch (CssException e) {
                    return defaultValue;
                }
            }
        }

        return defaultValue;
    }

    /**
     * Converts the number to text with IntParser.toText and stores it through the string
     * setAttribute.
     */
    public void setAttribute(String name, int value) {
        setAttribute(name, IntParser.toText(value));
    }

    /**
     * Converts the number to text with FloatUtil.toText before storing it, so the stored form is
     * whatever that helper produces.
     */
    public void setAttribute(String name, float value) {
        setAttribute(name, FloatUtil.toText(value));
    }

    /**
     * Stores the capitalized words True and False; code elsewhere that tests the text directly
     * must expect that spelling.
     */
    public void setAttribute(String name, boolean value) {
        setAttribute(name, value ? "True" : "False");
    }

    /**
     * Unlike the typed readers, which go through getAttribute, this one looks the attribute up in
     * the attribute map. It returns the attribute's value whenever the attribute exists and its
     * value is non-null, even text with no characters, and defaultValue otherwise.
     */
    public String getAttributeOrDefault(String name, String defaultValue) {
        Attr attr = getAttributes().getNamedItem(name);
        if (attr != null) {
            String value = attr.getValue();
            if (value != null) {
                return value;
            }
        }

        return defaultValue;
    }

    /**
     * Walks ancestors nearest first and returns the first one that TypeConverter.castTo converts
     * to elementType. With a chain of table, then tbody, then tr above this element, asking for a
     * table type skips tr and tbody and returns the table. Returns null when no ancestor converts;
     * the cast to T is unchecked.
     */
    public <T> T getParentOfType(java.lang.Class<T> elementType) {
        Element parent = getParentElement();
        while (parent != null) {
            Object result = TypeConverter.castTo(parent, elementType);
            if (result != null) {
                return (T) result;
            }

            // Moving to the parent's parent keeps the walk strictly upward, so it ends at the root
            // when getParentElement returns null.
            parent = parent.getParentElement();
        }
        return null;
    }

    /**
     * Looks only at direct element children, from first to last sibling, and never descends into
     * grandchildren; returns the first one that converts to elementType, or null.
     */
    public <T> T getChildOfType(java.lang.Class<T> elementType) {
        Element child = getFirstElementChild();
        while (child != null) {
            Object result = TypeConverter.castTo(child, elementType);
            if (result != null) {
                return (T) result;
            }

            child = child.getNextElementSibling();
        }
        return null;
    }

    /**
     * Returns -1 for an empty collection, as soon as the enumerator yields a null item, or when no
     * compared item equals this element.
     */
    public int getRowIndexInScopeOfCollection(HTMLCollection collection) {
        IEnumerator2 enumerator = collection.iterator();
        // Starting at -1 makes the first increment give 0, the index of the first item.
        int index = -1;
        while (enumerator.hasNext()) {
            Object item = enumerator.next();
            if (item == null) {
                return -1;
            }

            index++;
            if (((Element) enumerator.next()).equals(this)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Adds or removes the named attribute according to force. When force is true and the attribute
     * is missing, an attribute created by the owner document is added; an existing attribute keeps
     * its value. When force is false and the attribute exists, it is removed. Any other
     * combination leaves the element unchanged, so repeated calls with the same force are
     * harmless.
     */
    public void toggleAttribute(String name, boolean force) {
        if (force && getAttributes().getNamedItem(name) == null) {
            // The owner document creates the attribute, so it belongs to the same document as this
            // element before it is inserted into the map.
            getAttributes().setNamedItem(getOwnerDocument().createAttribute(name));
        } else if (!force && getAttributes().getNamedItem(name) != null) {
            getAttributes().removeNamedItem(name);
        }
    }

    private ICSSStyleDeclaration overrideStyle;

    /**
     * Cached inline style. It stays null until the first getStyle call and is then reused for
     * every later call.
     */
    private ICSSStyleDeclaration inlineStyle;

    /**
     * Builds the declaration once, from the style attribute text, or from StringHelper.EMPTY when
     * there is no style attribute. Because the result is cached, later changes to the style
     * attribute are not read again by this method. The element must have an owner document with a
     * browsing context and CSS engine by the first call.
     */
    @Override
    public ICSSStyleDeclaration getStyle() {
        if (inlineStyle == null) {
            String styleSource;
            // hasAttribute is checked first so an element without a style attribute still gets a
            // declaration, built from StringHelper.EMPTY.
            if (hasAttribute("style")) {
                styleSource = getAttribute("style");
                // Even when hasAttribute reports the attribute, getAttribute may give null here;
                // that case is treated like text with no characters so the replace step never sees
                // null.
                if (styleSource == null) {
                    styleSource = StringHelper.EMPTY;
                }

                // Only &quot; is turned back into a double quote, and only when the text contains
                // '&' at all. Other entities stay as written. For example, color:&quot;red&quot;
                // becomes color:"red".
                if (StringHelper.indexOf(styleSource, '&') != -1) {
                    styleSource = StringHelper.replace(styleSource, "&quot;", "\"");
                }
            } else {
                styleSource = StringHelper.EMPTY;
            }

            // The element itself is passed to the CSS engine along with the text, so the
            // declaration is created for this element.
            inlineStyle = getOwnerDocument().getBrowsingContext().getCssEngine().createStyleDeclaration(styleSource, this);
        }

        return inlineStyle;

    }

    /**
     * Filled in by OnAbort's initializer. Because this field has no initializer of its own, Java
     * does not reset it when its declaration is reached, so the dispatcher stored earlier
     * survives.
     */
    public DOMEventHandler OnAbortDelegate;
    /**
     * Event property for blur. Like OnAbort, its initializer stores a fan-out dispatcher in
     * OnBlurDelegate while the element is being built, and add and remove use the type blur with
     * capture off.
     */
    public EventProperty<DOMEventHandler> OnBlur = new EventProperty() {
        {
            HTMLElement.this.OnBlurDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    // The same ordered fan-out as for abort: handlers run in collection order and
                    // an exception stops the ones after it.
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registered on this element under blur; the handler is not added to the handlers
            // collection here.
            HTMLElement.this.addEventListener("blur", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("blur", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Holds the blur dispatcher set by OnBlur's initializer; this later declaration leaves that
     * value in place.
     */
    public DOMEventHandler OnBlurDelegate;
    /**
     * Event property for cancel. Its initializer fills OnCancelDelegate with a dispatcher over
     * handlers, and its add and remove go to the element's listener registry under cancel.
     */
    public EventProperty<DOMEventHandler> OnCancel = new EventProperty() {
        {
            HTMLElement.this.OnCancelDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under cancel with capture false; removeHandler below must use the same
            // type to match.
            HTMLElement.this.addEventListener("cancel", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("cancel", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnCancel's initializer during construction; it has no initializer of its own.
     */
    public DOMEventHandler OnCancelDelegate;
    /**
     * Event property for canplay. The dispatcher stored in OnCanplayDelegate walks handlers in
     * order, and add and remove use the lower-case type canplay.
     */
    public EventProperty<DOMEventHandler> OnCanplay = new EventProperty() {
        {
            HTMLElement.this.OnCanplayDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // The type string is canplay in lower case, whatever the capitalization of the field
            // name.
            HTMLElement.this.addEventListener("canplay", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("canplay", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnCanplay's initializer while the element is being built.
     */
    public DOMEventHandler OnCanplayDelegate;
    /**
     * Event property for canplaythrough. Its dispatcher goes to OnCanPlayThroughDelegate, and
     * listeners are registered and removed under canplaythrough with capture off.
     */
    public EventProperty<DOMEventHandler> OnCanPlayThrough = new EventProperty() {
        {
            HTMLElement.this.OnCanPlayThroughDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Lower-case canplaythrough is the type passed on, independent of the mixed-case field
            // name.
            HTMLElement.this.addEventListener("canplaythrough", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("canplaythrough", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnCanPlayThrough's initializer during construction.
     */
    public DOMEventHandler OnCanPlayThroughDelegate;
    /**
     * Event property for change. Its initializer writes the dispatcher to OnChangeDelegate, a
     * field declared further down after OnClick; add and remove use the type change.
     */
    public EventProperty<DOMEventHandler> OnChange = new EventProperty() {
        {
            HTMLElement.this.OnChangeDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under change with the capture flag false.
            HTMLElement.this.addEventListener("change", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("change", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Event property for click. The dispatcher goes to OnClickDelegate, and handlers are
     * registered and removed on the element under click with capture off.
     */
    public EventProperty<DOMEventHandler> OnClick = new EventProperty() {
        {
            HTMLElement.this.OnClickDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under click; the matching removeHandler passes the same type and flag.
            HTMLElement.this.addEventListener("click", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("click", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Declared after both OnChange and OnClick, yet it keeps the value OnChange's initializer
     * stored, because a field without an initializer is not reassigned when its declaration is
     * reached.
     */
    public DOMEventHandler OnChangeDelegate;
    /**
     * Keeps the click dispatcher stored by OnClick's initializer for the same reason.
     */
    public DOMEventHandler OnClickDelegate;
    /**
     * Event property for cuechange. The dispatcher in OnCueChangeDelegate calls each handler in
     * turn, and add and remove use the type cuechange.
     */
    public EventProperty<DOMEventHandler> OnCueChange = new EventProperty() {
        {
            HTMLElement.this.OnCueChangeDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Type string cuechange, all lower case, with capture off.
            HTMLElement.this.addEventListener("cuechange", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("cuechange", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnCueChange's initializer during construction.
     */
    public DOMEventHandler OnCueChangeDelegate;
    /**
     * Event property for dblclick. Its initializer stores the dispatcher in OnDblClickDelegate,
     * and listeners go through the element under the type dblclick.
     */
    public EventProperty<DOMEventHandler> OnDblClick = new EventProperty() {
        {
            HTMLElement.this.OnDblClickDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // The type is the abbreviated dblclick, not a spelled-out form of the field name.
            HTMLElement.this.addEventListener("dblclick", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("dblclick", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnDblClick's initializer while the element is being built.
     */
    public DOMEventHandler OnDblClickDelegate;
    /**
     * Event property for durationchange. The dispatcher is stored in OnDurationChangeDelegate, and
     * add and remove use the type durationchange with capture off.
     */
    public EventProperty<DOMEventHandler> OnDurationChange = new EventProperty() {
        {
            HTMLElement.this.OnDurationChangeDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under durationchange; removal has to use the same string.
            HTMLElement.this.addEventListener("durationchange", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("durationchange", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnDurationChange's initializer during construction.
     */
    public DOMEventHandler OnDurationChangeDelegate;
    /**
     * Event property for emptied, with its dispatcher stored in OnEmptiedDelegate and its
     * listeners registered under emptied.
     */
    public EventProperty<DOMEventHandler> OnEmptied = new EventProperty() {
        {
            HTMLElement.this.OnEmptiedDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under emptied with the capture flag false.
            HTMLElement.this.addEventListener("emptied", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("emptied", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnEmptied's initializer during construction.
     */
    public DOMEventHandler OnEmptiedDelegate;
    /**
     * Event property for ended. The initializer fills OnEndedDelegate, and add and remove forward
     * to the element under ended.
     */
    public EventProperty<DOMEventHandler> OnEnded = new EventProperty() {
        {
            HTMLElement.this.OnEndedDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under ended with capture off.
            HTMLElement.this.addEventListener("ended", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("ended", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnEnded's initializer during construction.
     */
    public DOMEventHandler OnEndedDelegate;
    /**
     * Event property for error. The dispatcher lands in OnErrorDelegate, and listeners are added
     * and removed under the type error.
     */
    public EventProperty<DOMEventHandler> OnError = new EventProperty() {
        {
            HTMLElement.this.OnErrorDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    // An exception thrown by one error handler leaves this loop, so the handlers
                    // after it are not called for that event.
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under error with capture off.
            HTMLElement.this.addEventListener("error", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("error", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnError's initializer during construction.
     */
    public DOMEventHandler OnErrorDelegate;
    /**
     * Event property for focus. Its dispatcher goes to OnFocusDelegate, and add and remove use the
     * type focus.
     */
    public EventProperty<DOMEventHandler> OnFocus = new EventProperty() {
        {
            HTMLElement.this.OnFocusDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under focus with the capture flag false.
            HTMLElement.this.addEventListener("focus", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("focus", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnFocus's initializer during construction.
     */
    public DOMEventHandler OnFocusDelegate;
    /**
     * Event property for input. The initializer stores the dispatcher in OnInputDelegate, and
     * listeners go through the element under the type input.
     */
    public EventProperty<DOMEventHandler> OnInput = new EventProperty() {
        {
            HTMLElement.this.OnInputDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under input with capture off.
            HTMLElement.this.addEventListener("input", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("input", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }

    };
    /**
     * Set by OnInput's initializer during construction.
     */
    public DOMEventHandler OnInputDelegate;
    /**
     * Event property for invalid. The dispatcher is kept in OnInvalidDelegate, and add and remove
     * use the type invalid.
     */
    public EventProperty<DOMEventHandler> OnInvalid = new EventProperty() {
        {
            HTMLElement.this.OnInvalidDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under invalid with the capture flag false.
            HTMLElement.this.addEventListener("invalid", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("invalid", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnInvalid's initializer during construction.
     */
    public DOMEventHandler OnInvalidDelegate;
    /**
     * Event property for keydown. Its dispatcher goes to OnKeyDownDelegate, and listeners are
     * registered and removed under keydown.
     */
    public EventProperty<DOMEventHandler> OnKeyDown = new EventProperty() {
        {
            HTMLElement.this.OnKeyDownDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under keydown with capture off.
            HTMLElement.this.addEventListener("keydown", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("keydown", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnKeyDown's initializer during construction.
     */
    public DOMEventHandler OnKeyDownDelegate;
    /**
     * Event property for keypress, with the dispatcher stored in OnKeyPressDelegate and listeners
     * forwarded under keypress.
     */
    public EventProperty<DOMEventHandler> OnKeyPress = new EventProperty() {
        {
            HTMLElement.this.OnKeyPressDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under keypress with the capture flag false.
            HTMLElement.this.addEventListener("keypress", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("keypress", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnKeyPress's initializer during construction.
     */
    public DOMEventHandler OnKeyPressDelegate;
    /**
     * Event property for keyup. The initializer fills OnKeyUpDelegate, and add and remove use the
     * type keyup.
     */
    public EventProperty<DOMEventHandler> OnKeyUp = new EventProperty() {
        {
            HTMLElement.this.OnKeyUpDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under keyup with capture off.
            HTMLElement.this.addEventListener("keyup", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("keyup", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnKeyUp's initializer during construction.
     */
    public DOMEventHandler OnKeyUpDelegate;
    /**
     * Event property for load. Its dispatcher goes to OnLoadDelegate, and listeners are registered
     * on the element under load.
     */
    public EventProperty<DOMEventHandler> OnLoad = new EventProperty() {
        {
            HTMLElement.this.OnLoadDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under load with the capture flag false.
            HTMLElement.this.addEventListener("load", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("load", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnLoad's initializer during construction.
     */
    public DOMEventHandler OnLoadDelegate;
    /**
     * Event property for loadeddata. The dispatcher is stored in OnLoadedDataDelegate, and add and
     * remove use the lower-case type loadeddata.
     */
    public EventProperty<DOMEventHandler> OnLoadedData = new EventProperty() {
        {
            HTMLElement.this.OnLoadedDataDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under loadeddata with capture off.
            HTMLElement.this.addEventListener("loadeddata", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("loadeddata", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnLoadedData's initializer during construction.
     */
    public DOMEventHandler OnLoadedDataDelegate;
    /**
     * Event property for loadedmetadata, with its dispatcher in OnLoadedMetadataDelegate and
     * listeners forwarded under loadedmetadata.
     */
    public EventProperty<DOMEventHandler> OnLoadedMetadata = new EventProperty() {
        {
            HTMLElement.this.OnLoadedMetadataDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under loadedmetadata with the capture flag false.
            HTMLElement.this.addEventListener("loadedmetadata", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("loadedmetadata", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnLoadedMetadata's initializer during construction.
     */
    public DOMEventHandler OnLoadedMetadataDelegate;
    /**
     * Event property for loadstart. The initializer fills OnLoadStartDelegate, and add and remove
     * use the type loadstart.
     */
    public EventProperty<DOMEventHandler> OnLoadStart = new EventProperty() {
        {
            HTMLElement.this.OnLoadStartDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under loadstart with capture off.
            HTMLElement.this.addEventListener("loadstart", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("loadstart", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnLoadStart's initializer during construction.
     */
    public DOMEventHandler OnLoadStartDelegate;
    /**
     * Event property for mousedown. Its dispatcher goes to OnMouseDownDelegate, and listeners are
     * registered and removed under mousedown.
     */
    public EventProperty<DOMEventHandler> OnMouseDown = new EventProperty() {
        {
            HTMLElement.this.OnMouseDownDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under mousedown with the capture flag false.
            HTMLElement.this.addEventListener("mousedown", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("mousedown", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseDown's initializer during construction.
     */
    public DOMEventHandler OnMouseDownDelegate;
    /**
     * Event property for mouseenter, with the dispatcher in OnMouseEnterDelegate and listeners
     * forwarded under mouseenter.
     */
    public EventProperty<DOMEventHandler> OnMouseEnter = new EventProperty() {
        {
            HTMLElement.this.OnMouseEnterDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under mouseenter with capture off.
            HTMLElement.this.addEventListener("mouseenter", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("mouseenter", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseEnter's initializer during construction.
     */
    public DOMEventHandler OnMouseEnterDelegate;
    /**
     * Event property for mouseleave. The initializer fills OnMouseLeaveDelegate, and add and
     * remove use the type mouseleave.
     */
    public EventProperty<DOMEventHandler> OnMouseLeave = new EventProperty() {
        {
            HTMLElement.this.OnMouseLeaveDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under mouseleave with the capture flag false.
            HTMLElement.this.addEventListener("mouseleave", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("mouseleave", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseLeave's initializer during construction.
     */
    public DOMEventHandler OnMouseLeaveDelegate;
    /**
     * Event property for mousemove. Its dispatcher goes to OnMouseMoveDelegate, and listeners go
     * through the element under mousemove.
     */
    public EventProperty<DOMEventHandler> OnMouseMove = new EventProperty() {
        {
            HTMLElement.this.OnMouseMoveDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under mousemove with capture off.
            HTMLElement.this.addEventListener("mousemove", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("mousemove", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseMove's initializer during construction.
     */
    public DOMEventHandler OnMouseMoveDelegate;
    /**
     * Event property for mouseout, with the dispatcher stored in OnMouseOutDelegate and add and
     * remove forwarded under mouseout.
     */
    public EventProperty<DOMEventHandler> OnMouseOut = new EventProperty() {
        {
            HTMLElement.this.OnMouseOutDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under mouseout with the capture flag false.
            HTMLElement.this.addEventListener("mouseout", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("mouseout", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseOut's initializer during construction.
     */
    public DOMEventHandler OnMouseOutDelegate;
    /**
     * Event property for mouseover. The initializer fills OnMouseOverDelegate, and listeners are
     * registered and removed under mouseover.
     */
    public EventProperty<DOMEventHandler> OnMouseOver = new EventProperty() {
        {
            HTMLElement.this.OnMouseOverDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under mouseover with capture off.
            HTMLElement.this.addEventListener("mouseover", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("mouseover", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseOver's initializer during construction.
     */
    public DOMEventHandler OnMouseOverDelegate;
    /**
     * Event property for mouseup. Its dispatcher goes to OnMouseUpDelegate, and add and remove use
     * the type mouseup.
     */
    public EventProperty<DOMEventHandler> OnMouseUp = new EventProperty() {
        {
            HTMLElement.this.OnMouseUpDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under mouseup with the capture flag false.
            HTMLElement.this.addEventListener("mouseup", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("mouseup", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseUp's initializer during construction.
     */
    public DOMEventHandler OnMouseUpDelegate;
    /**
     * Event property whose listeners are registered under the type wheel, not mousewheel, even
     * though the field is named OnMouseWheel. Its dispatcher is stored in OnMouseWheelDelegate.
     */
    public EventProperty<DOMEventHandler> OnMouseWheel = new EventProperty() {
        {
            HTMLElement.this.OnMouseWheelDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // The type passed on is wheel, so a listener added here is only matched by wheel
            // events; removeHandler uses the same string.
            HTMLElement.this.addEventListener("wheel", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("wheel", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnMouseWheel's initializer during construction.
     */
    public DOMEventHandler OnMouseWheelDelegate;
    /**
     * Event property for pause. The initializer fills OnPauseDelegate, and add and remove use the
     * type pause.
     */
    public EventProperty<DOMEventHandler> OnPause = new EventProperty() {
        {
            HTMLElement.this.OnPauseDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under pause with capture off.
            HTMLElement.this.addEventListener("pause", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("pause", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnPause's initializer during construction.
     */
    public DOMEventHandler OnPauseDelegate;
    /**
     * Event property for play, with the dispatcher stored in OnPlayDelegate and listeners
     * forwarded under play.
     */
    public EventProperty<DOMEventHandler> OnPlay = new EventProperty() {
        {
            HTMLElement.this.OnPlayDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under play with the capture flag false.
            HTMLElement.this.addEventListener("play", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("play", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnPlay's initializer during construction.
     */
    public DOMEventHandler OnPlayDelegate;
    /**
     * Event property whose initializer, like the others, stores a fan-out dispatcher over handlers
     * in OnPlayingDelegate while the element is being built. Unlike the raw EventProperty fields,
     * it is created with the type argument DOMEventHandler.
     */
    public EventProperty<DOMEventHandler> OnPlaying = new EventProperty<DOMEventHandler>() {
        {
            HTMLElement.this.OnPlayingDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    // Walks handlers in iteration order, casting each element to DOMEventHandler
                    // and calling it with the sender and event it was given.
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }
    };
    /**
     * Set by OnPlaying's initializer during construction.
     */
    public DOMEventHandler OnPlayingDelegate;
    /**
     * Event property for progress. Its dispatcher goes to OnProgressDelegate, and add and remove
     * use the type progress.
     */
    public EventProperty<DOMEventHandler> OnProgress = new EventProperty() {
        {
            HTMLElement.this.OnProgressDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under progress with capture off.
            HTMLElement.this.addEventListener("progress", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("progress", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnProgress's initializer during construction.
     */
    public DOMEventHandler OnProgressDelegate;
    /**
     * Event property for ratechange, with the dispatcher in OnRateChangeDelegate and listeners
     * forwarded under ratechange.
     */
    public EventProperty<DOMEventHandler> OnRateChange = new EventProperty() {
        {
            HTMLElement.this.OnRateChangeDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under ratechange with the capture flag false.
            HTMLElement.this.addEventListener("ratechange", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("ratechange", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnRateChange's initializer during construction.
     */
    public DOMEventHandler OnRateChangeDelegate;
    /**
     * Event property for reset. The initializer fills OnResetDelegate, and listeners are
     * registered and removed under reset.
     */
    public EventProperty<DOMEventHandler> OnReset = new EventProperty() {
        {
            HTMLElement.this.OnResetDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under reset with capture off.
            HTMLElement.this.addEventListener("reset", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("reset", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnReset's initializer during construction.
     */
    public DOMEventHandler OnResetDelegate;
    /**
     * Event property for resize. Its dispatcher goes to OnResizeDelegate, and add and remove use
     * the type resize.
     */
    public EventProperty<DOMEventHandler> OnResize = new EventProperty() {
        {
            HTMLElement.this.OnResizeDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under resize with the capture flag false.
            HTMLElement.this.addEventListener("resize", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("resize", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnResize's initializer during construction.
     */
    public DOMEventHandler OnResizeDelegate;
    /**
     * Event property for scroll, with the dispatcher stored in OnScrollDelegate and listeners
     * forwarded under scroll.
     */
    public EventProperty<DOMEventHandler> OnScroll = new EventProperty() {
        {
            HTMLElement.this.OnScrollDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under scroll with capture off.
            HTMLElement.this.addEventListener("scroll", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("scroll", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnScroll's initializer during construction.
     */
    public DOMEventHandler OnScrollDelegate;
    /**
     * Event property for seeked. The initializer fills OnSeekedDelegate, and add and remove use
     * the type seeked.
     */
    public EventProperty<DOMEventHandler> OnSeeked = new EventProperty() {
        {
            HTMLElement.this.OnSeekedDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under seeked with the capture flag false; OnSeeking below uses the
            // distinct type seeking.
            HTMLElement.this.addEventListener("seeked", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("seeked", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnSeeked's initializer during construction.
     */
    public DOMEventHandler OnSeekedDelegate;
    /**
     * Event property for seeking. Its dispatcher goes to OnSeekingDelegate, and listeners go
     * through the element under seeking.
     */
    public EventProperty<DOMEventHandler> OnSeeking = new EventProperty() {
        {
            HTMLElement.this.OnSeekingDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under seeking with capture off.
            HTMLElement.this.addEventListener("seeking", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("seeking", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnSeeking's initializer during construction.
     */
    public DOMEventHandler OnSeekingDelegate;
    /**
     * Event property for select, with the dispatcher stored in OnSelectDelegate and add and remove
     * forwarded under select.
     */
    public EventProperty<DOMEventHandler> OnSelect = new EventProperty() {
        {
            HTMLElement.this.OnSelectDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under select with the capture flag false.
            HTMLElement.this.addEventListener("select", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("select", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnSelect's initializer during construction.
     */
    public DOMEventHandler OnSelectDelegate;
    /**
     * Event property for show. The initializer fills OnShowDelegate, and listeners are registered
     * and removed under show.
     */
    public EventProperty<DOMEventHandler> OnShow = new EventProperty() {
        {
            HTMLElement.this.OnShowDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under show with capture off.
            HTMLElement.this.addEventListener("show", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("show", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnShow's initializer during construction.
     */
    public DOMEventHandler OnShowDelegate;
    /**
     * Event property for stalled. Its dispatcher goes to OnStalledDelegate, and add and remove use
     * the type stalled.
     */
    public EventProperty<DOMEventHandler> OnStalled = new EventProperty() {
        {
            HTMLElement.this.OnStalledDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under stalled with the capture flag false.
            HTMLElement.this.addEventListener("stalled", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("stalled", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnStalled's initializer during construction.
     */
    public DOMEventHandler OnStalledDelegate;
    /**
     * Event property for submit, with the dispatcher stored in OnSubmitDelegate and listeners
     * forwarded under submit.
     */
    public EventProperty<DOMEventHandler> OnSubmit = new EventProperty() {
        {
            HTMLElement.this.OnSubmitDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under submit with capture off.
            HTMLElement.this.addEventListener("submit", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("submit", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnSubmit's initializer during construction.
     */
    public DOMEventHandler OnSubmitDelegate;
    /**
     * Event property for suspend. The initializer fills OnSuspendDelegate, and add and remove use
     * the type suspend.
     */
    public EventProperty<DOMEventHandler> OnSuspend = new EventProperty() {
        {
            HTMLElement.this.OnSuspendDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under suspend with the capture flag false.
            HTMLElement.this.addEventListener("suspend", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("suspend", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnSuspend's initializer during construction.
     */
    public DOMEventHandler OnSuspendDelegate;
    /**
     * Event property for timeupdate. Its dispatcher goes to OnTimeUpdateDelegate, and listeners
     * are registered and removed under timeupdate.
     */
    public EventProperty<DOMEventHandler> OnTimeUpdate = new EventProperty() {
        {
            HTMLElement.this.OnTimeUpdateDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under timeupdate with capture off.
            HTMLElement.this.addEventListener("timeupdate", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("timeupdate", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }

    };
    /**
     * Set by OnTimeUpdate's initializer during construction.
     */
    public DOMEventHandler OnTimeUpdateDelegate;
    /**
     * Event property for toggle, with the dispatcher stored in OnToggleDelegate and listeners
     * forwarded under toggle.
     */
    public EventProperty<DOMEventHandler> OnToggle = new EventProperty() {
        {
            HTMLElement.this.OnToggleDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under toggle with the capture flag false.
            HTMLElement.this.addEventListener("toggle", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("toggle", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnToggle's initializer during construction.
     */
    public DOMEventHandler OnToggleDelegate;
    /**
     * Event property for volumechange. The initializer fills OnVolumeChangeDelegate, and add and
     * remove use the type volumechange.
     */
    public EventProperty<DOMEventHandler> OnVolumeChange = new EventProperty() {
        {
            HTMLElement.this.OnVolumeChangeDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under volumechange with capture off.
            HTMLElement.this.addEventListener("volumechange", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("volumechange", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnVolumeChange's initializer during construction.
     */
    public DOMEventHandler OnVolumeChangeDelegate;
    /**
     * Event property for waiting, the last field initialized, so by the time its initializer has
     * filled OnWaitingDelegate every …Delegate field holds a dispatcher and the constructor body
     * can run. Listeners are added and removed under waiting.
     */
    public EventProperty<DOMEventHandler> OnWaiting = new EventProperty() {
        {
            HTMLElement.this.OnWaitingDelegate = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event eventArg) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                        ((DOMEventHandler) iterator.next()).invoke(sender, eventArg);
                    }
                }

            };
        }

        public void addHandler(DOMEventHandler action) {
            // Registers under waiting with the capture flag false.
            HTMLElement.this.addEventListener("waiting", action, false);
        }

        public void removeHandler(DOMEventHandler action) {
            HTMLElement.this.removeEventListener("waiting", action, false);
        }

        @Override
        public void attach(ResultStackBase item) {
            removeHandler((DOMEventHandler) item);
        }

        @Override
        public void detach(ResultStackBase item) {
            addHandler((DOMEventHandler) item);
        }
    };
    /**
     * Set by OnWaiting's initializer; like every …Delegate field it has no initializer of its own,
     * so the stored dispatcher is kept.
     */
    public DOMEventHandler OnWaitingDelegate;
}
