/*
 * Exposes HTMLElement objects to a script runtime by registering named members on a
 * MemberRegistry. Each "on"-prefixed event property gets a pair of setters: one attaches a
 * listener and one detaches it. Each listener is built by the EventBindingService taken from the
 * active document's implementation, and is filed under the event type formed by dropping the "on"
 * prefix. The id, title, lang, dir and className properties read through the element's getters and
 * toScriptValue, and write by converting the script value's payload to String. The getter-only
 * style property wraps the element's style in an ObjectBinding for the same browsing context. The
 * class keeps no fields, so every call resolves the context and active document again at that
 * moment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.html.services.EventBindingService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Binding of an element instance (HTMLElement)
 */
public class HtmlElementBinder extends ElementBinding<HTMLElement> {
    public HtmlElementBinder(HtmlBrowsingContext context) {
        // Hands the browsing context to ElementBinding; this class declares no fields, so all
        // later state comes from getContext() and the element passed into each call.
        super(context);
    }

    /**
     * Gets the name of the bounded class.
     */
    @Override
    public String getTypeName() {
        // Fixed literal naming the bound type; getParentTypeName pairs it with "Element" as the
        // parent name.
        return "HTMLElement";
    }

    /**
     * Gets the parent type of the class
     */
    @Override
    public String getParentTypeName() {
        // Fixed literal; it should stay consistent with the name ElementBinding's own binding
        // reports for its type.
        return "Element";
    }

    /**
     * Fills the registry in two groups. First come the event properties, each registered through
     * addGetterSetter with two ValueSetters in add-then-remove order; swapping the two would swap
     * attach and detach. Then come the plain properties, registered through addAccessor. The
     * property name and its helper pair follow one rule: "onclick" drops "on", giving event type
     * "click", handled by addClickListener and removeClickListener. Any new event needs its
     * registration, both helpers and a matching type literal in each helper.
     */
    @Override
    protected void registerListeners(MemberRegistry registry) {
        //#region Event Listeners
        registry.addGetterSetter("onabort", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addAbortListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeAbortListener(instance, value);
            }
        });
        // "onblur" pairs addBlurListener with removeBlurListener, using event type "blur".
        registry.addGetterSetter("onblur", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addBlurListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeBlurListener(instance, value);
            }
        });
        // "oncancel" maps to event type "cancel" through addCancelListener and
        // removeCancelListener.
        registry.addGetterSetter("oncancel", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addCancelListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeCancelListener(instance, value);
            }
        });
        // "oncanplay" maps to "canplay"; it is kept distinct from the longer "oncanplaythrough"
        // registered next.
        registry.addGetterSetter("oncanplay", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addCanPlayListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeCanPlayListener(instance, value);
            }
        });
        // "oncanplaythrough" maps to "canplaythrough" through its own helper pair, separate from
        // "canplay".
        registry.addGetterSetter("oncanplaythrough", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addCanPlayThroughListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeCanPlayThroughListener(instance, value);
            }
        });
        // "onchange" routes to addChangeListener and removeChangeListener for event type "change".
        registry.addGetterSetter("onchange", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addChangeListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeChangeListener(instance, value);
            }
        });
        // Worked case of the naming rule: "onclick" drops "on" to give "click", handled by
        // addClickListener and removeClickListener.
        registry.addGetterSetter("onclick", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addClickListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeClickListener(instance, value);
            }
        });
        // "oncuechange" maps to "cuechange"; the helper names capitalise CueChange, but the event
        // literal stays lower-case.
        registry.addGetterSetter("oncuechange", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addCueChangeListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeCueChangeListener(instance, value);
            }
        });
        // "ondblclick" maps to "dblclick" through addDblClickListener and removeDblClickListener.
        registry.addGetterSetter("ondblclick", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addDblClickListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeDblClickListener(instance, value);
            }
        });
        // "ondurationchange" maps to "durationchange" through the DurationChange helper pair.
        registry.addGetterSetter("ondurationchange", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addDurationChangeListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeDurationChangeListener(instance, value);
            }
        });
        // "onemptied" maps to "emptied" through addEmptiedListener and removeEmptiedListener.
        registry.addGetterSetter("onemptied", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addEmptiedListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeEmptiedListener(instance, value);
            }
        });
        // "onended" maps to "ended" through the Ended helper pair.
        registry.addGetterSetter("onended", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addEndedListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeEndedListener(instance, value);
            }
        });
        // "onerror" maps to "error"; attach and detach go through addErrorListener and
        // removeErrorListener.
        registry.addGetterSetter("onerror", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addErrorListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeErrorListener(instance, value);
            }
        });
        // "onfocus" maps to "focus" through the Focus helper pair.
        registry.addGetterSetter("onfocus", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addFocusListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeFocusListener(instance, value);
            }
        });
        // "oninput" maps to "input" through addInputListener and removeInputListener.
        registry.addGetterSetter("oninput", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addInputListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeInputListener(instance, value);
            }
        });
        // "oninvalid" maps to "invalid" through the Invalid helper pair.
        registry.addGetterSetter("oninvalid", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addInvalidListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeInvalidListener(instance, value);
            }
        });
        // "onkeydown" maps to "keydown"; the three key properties registered here each use their
        // own event literal.
        registry.addGetterSetter("onkeydown", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addKeyDownListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeKeyDownListener(instance, value);
            }
        });
        // "onkeypress" maps to "keypress" through the KeyPress helper pair.
        registry.addGetterSetter("onkeypress", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addKeyPressListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeKeyPressListener(instance, value);
            }
        });
        // "onkeyup" maps to "keyup" through addKeyUpListener and removeKeyUpListener.
        registry.addGetterSetter("onkeyup", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addKeyUpListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeKeyUpListener(instance, value);
            }
        });
        // "onload" maps to "load"; the helper pairs for loadeddata, loadedmetadata and loadstart
        // use separate literals.
        registry.addGetterSetter("onload", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addLoadListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeLoadListener(instance, value);
            }
        });
        // "onloadeddata" maps to "loadeddata" through the LoadedData helper pair.
        registry.addGetterSetter("onloadeddata", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addLoadedDataListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeLoadedDataListener(instance, value);
            }
        });
        // "onloadedmetadata" maps to "loadedmetadata" through the LoadedMetadata helper pair.
        registry.addGetterSetter("onloadedmetadata", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addLoadedMetadataListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeLoadedMetadataListener(instance, value);
            }
        });
        // "onloadstart" maps to "loadstart" through addLoadStartListener and
        // removeLoadStartListener.
        registry.addGetterSetter("onloadstart", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addLoadStartListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeLoadStartListener(instance, value);
            }
        });
        // "onmousedown" maps to "mousedown" through the MouseDown helper pair.
        registry.addGetterSetter("onmousedown", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseDownListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseDownListener(instance, value);
            }
        });
        // "onmouseenter" maps to "mouseenter"; it is registered separately from "onmouseover" and
        // has its own literal.
        registry.addGetterSetter("onmouseenter", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseEnterListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseEnterListener(instance, value);
            }
        });
        // "onmouseleave" maps to "mouseleave", kept apart from "mouseout" by its own helper pair.
        registry.addGetterSetter("onmouseleave", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseLeaveListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseLeaveListener(instance, value);
            }
        });
        // "onmousemove" maps to "mousemove" through the MouseMove helper pair.
        registry.addGetterSetter("onmousemove", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseMoveListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseMoveListener(instance, value);
            }
        });
        // "onmouseout" maps to "mouseout" through addMouseOutListener and removeMouseOutListener.
        registry.addGetterSetter("onmouseout", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseOutListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseOutListener(instance, value);
            }
        });
        // "onmouseover" maps to "mouseover" through the MouseOver helper pair.
        registry.addGetterSetter("onmouseover", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseOverListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseOverListener(instance, value);
            }
        });
        // "onmouseup" maps to "mouseup" through addMouseUpListener and removeMouseUpListener.
        registry.addGetterSetter("onmouseup", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseUpListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseUpListener(instance, value);
            }
        });
        // "onmousewheel" maps to the event type "mousewheel" exactly as spelled, through the
        // MouseWheel helper pair.
        registry.addGetterSetter("onmousewheel", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addMouseWheelListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeMouseWheelListener(instance, value);
            }
        });
        // "onpause" maps to "pause" through the Pause helper pair.
        registry.addGetterSetter("onpause", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addPauseListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removePauseListener(instance, value);
            }
        });
        // "onplay" maps to "play"; "onplaying", registered next, is a separate property with
        // literal "playing".
        registry.addGetterSetter("onplay", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addPlayListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removePlayListener(instance, value);
            }
        });
        // "onplaying" maps to "playing" through addPlayingListener and removePlayingListener.
        registry.addGetterSetter("onplaying", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addPlayingListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removePlayingListener(instance, value);
            }
        });
        // "onprogress" maps to "progress" through the Progress helper pair.
        registry.addGetterSetter("onprogress", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addProgressListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeProgressListener(instance, value);
            }
        });
        // "onratechange" maps to "ratechange" through the RateChange helper pair.
        registry.addGetterSetter("onratechange", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addRateChangeListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeRateChangeListener(instance, value);
            }
        });
        // "onreset" maps to "reset" through addResetListener and removeResetListener.
        registry.addGetterSetter("onreset", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addResetListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeResetListener(instance, value);
            }
        });
        // "onresize" maps to "resize" through the Resize helper pair.
        registry.addGetterSetter("onresize", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addResizeListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeResizeListener(instance, value);
            }
        });
        // "onscroll" maps to "scroll" through addScrollListener and removeScrollListener.
        registry.addGetterSetter("onscroll", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addScrollListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeScrollListener(instance, value);
            }
        });
        // "onseeked" maps to "seeked"; "onseeking", registered next, uses the separate literal
        // "seeking".
        registry.addGetterSetter("onseeked", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addSeekedListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeSeekedListener(instance, value);
            }
        });
        // "onseeking" maps to "seeking" through the Seeking helper pair.
        registry.addGetterSetter("onseeking", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addSeekingListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeSeekingListener(instance, value);
            }
        });
        // "onselect" maps to "select" through addSelectListener and removeSelectListener.
        registry.addGetterSetter("onselect", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addSelectListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeSelectListener(instance, value);
            }
        });
        // "onshow" maps to "show" through the Show helper pair.
        registry.addGetterSetter("onshow", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addShowListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeShowListener(instance, value);
            }
        });
        // "onstalled" maps to "stalled" through addStalledListener and removeStalledListener.
        registry.addGetterSetter("onstalled", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addStalledListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeStalledListener(instance, value);
            }
        });
        // "onsubmit" maps to "submit" through the Submit helper pair.
        registry.addGetterSetter("onsubmit", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addSubmitListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeSubmitListener(instance, value);
            }
        });
        // "onsuspend" maps to "suspend" through addSuspendListener and removeSuspendListener.
        registry.addGetterSetter("onsuspend", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addSuspendListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeSuspendListener(instance, value);
            }
        });
        // "ontimeupdate" maps to "timeupdate" through the TimeUpdate helper pair.
        registry.addGetterSetter("ontimeupdate", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addTimeUpdateListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeTimeUpdateListener(instance, value);
            }
        });
        // "ontoggle" maps to "toggle" through addToggleListener and removeToggleListener.
        registry.addGetterSetter("ontoggle", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addToggleListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeToggleListener(instance, value);
            }
        });
        // "onvolumechange" maps to "volumechange" through the VolumeChange helper pair.
        registry.addGetterSetter("onvolumechange", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addVolumeChangeListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeVolumeChangeListener(instance, value);
            }
        });
        // The last event property: "onwaiting" maps to "waiting" through addWaitingListener and
        // removeWaitingListener.
        registry.addGetterSetter("onwaiting", new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                addWaitingListener(instance, value);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                removeWaitingListener(instance, value);
            }
        });
        //#endregion
        //#region Properties
        registry.addAccessor("id", 3, new ValueGetter<HTMLElement, ScriptValue>() {
            // "id" is registered through addAccessor with the number 3, a ValueGetter backed by
            // getId and a ValueSetter backed by setId.
            @Override
            public ScriptValue get(HTMLElement instance) {
                return getId(instance);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                setId(instance, value);
            }
        });
        // "title" uses the same accessor shape as "id": the number 3, a getter and a setter routed
        // to getTitle and setTitle.
        registry.addAccessor("title", 3, new ValueGetter<HTMLElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLElement instance) {
                return getTitle(instance);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                setTitle(instance, value);
            }
        });
        // "lang" is registered with 3 and a getter/setter pair over getLang and setLang.
        registry.addAccessor("lang", 3, new ValueGetter<HTMLElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLElement instance) {
                return getLang(instance);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                setLang(instance, value);
            }
        });
        // "dir" is registered with 3 and a getter/setter pair over getDir and setDir.
        registry.addAccessor("dir", 3, new ValueGetter<HTMLElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLElement instance) {
                return getDir(instance);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                setDir(instance, value);
            }
        });
        // The script-visible name is "className", while the element methods it reaches are
        // getClassName_Rename_Namesake and setClassName_Rename_Namesake.
        registry.addAccessor("className", 3, new ValueGetter<HTMLElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLElement instance) {
                return getClassName(instance);
            }
        }, new ValueSetter<HTMLElement, ScriptValue>() {
            @Override
            public void set(HTMLElement instance, ScriptValue value) {
                setClassName(instance, value);
            }
        });
        // "style" differs from the five properties above: it passes 1 instead of 3 and null where
        // the setter would go, so only the getter getStyle is supplied.
        registry.addAccessor("style", 1, new ValueGetter<HTMLElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLElement instance) {
                return getStyle(instance);
            }
        }, null);
        //#endregion
    }

    //#region Accessors

    private ScriptValue getId(HTMLElement instance) {
        // Reads getId_Rename_Namesake from the element and wraps it with toScriptValue; the cast
        // to Object makes the call bind to a toScriptValue overload taking Object.
        return toScriptValue((Object) instance.getId_Rename_Namesake());
    }

    private void setId(HTMLElement instance, ScriptValue value) {
        // Takes the payload from value.getValue(), so value itself must be non-null, converts it
        // with ValueConverter using the String converter from TypeConverter.forType, then casts
        // the result to String before storing it through setId_Rename_Namesake.
        instance.setId_Rename_Namesake((String) ValueConverter.convert(value.getValue(), TypeConverter.forType(String.class)));
    }

    private ScriptValue getTitle(HTMLElement instance) {
        // Same read path as getId: the element's title is wrapped through the Object overload of
        // toScriptValue.
        return toScriptValue((Object) instance.getTitle());
    }

    private void setTitle(HTMLElement instance, ScriptValue value) {
        // Converts the script payload to String the same way setId does, then stores it with
        // setTitle; a converter result that is not a String would fail at the cast.
        instance.setTitle((String) ValueConverter.convert(value.getValue(), TypeConverter.forType(String.class)));
    }

    private ScriptValue getLang(HTMLElement instance) {
        // Wraps the element's lang value for script use through toScriptValue.
        return toScriptValue((Object) instance.getLang());
    }

    private void setLang(HTMLElement instance, ScriptValue value) {
        // Converts the payload with the String converter and casts it before calling setLang;
        // value must be non-null for getValue() to run.
        instance.setLang((String) ValueConverter.convert(value.getValue(), TypeConverter.forType(String.class)));
    }

    private ScriptValue getDir(HTMLElement instance) {
        // Wraps the element's dir value through the Object overload of toScriptValue.
        return toScriptValue((Object) instance.getDir());
    }

    private void setDir(HTMLElement instance, ScriptValue value) {
        // Stores the converted String through setDir, using the same ValueConverter and
        // TypeConverter.forType(String.class) path as the other setters.
        instance.setDir((String) ValueConverter.convert(value.getValue(), TypeConverter.forType(String.class)));
    }

    private ScriptValue getClassName(HTMLElement instance) {
        // Reads through getClassName_Rename_Namesake, not a plain getClassName, and wraps the
        // result with toScriptValue.
        return toScriptValue((Object) instance.getClassName_Rename_Namesake());
    }

    private void setClassName(HTMLElement instance, ScriptValue value) {
        // The converted String goes to setClassName_Rename_Namesake, the counterpart of the getter
        // used above.
        instance.setClassName_Rename_Namesake((String) ValueConverter.convert(value.getValue(), TypeConverter.forType(String.class)));
    }

    private ScriptValue getStyle(HTMLElement instance) {
        // The element's style object is passed to TypeConverter.cast with DOMObject.class, and the
        // typed result is what gets bound.
        DOMObject value = TypeConverter.cast(instance.getStyle(), DOMObject.class);
        // When the cast yields null, the getter returns null instead of a binding. Otherwise
        // ObjectBinding.create wraps the DOMObject with this binder's browsing context, and
        // getRuntimeBinding() supplies the value scripts receive.
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    //#endregion
    //#region Event-Handlers

    private void addAbortListener(HTMLElement instance, ScriptValue listener) {
        // Each helper follows the same path. It looks up the active document from the context,
        // casts its implementation to EventBindingService, has createListener build a listener
        // from this element and the script value, and attaches that listener under "abort". The
        // cast throws ClassCastException when the implementation is some other type.
        instance.addEventListener("abort",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeAbortListener(HTMLElement instance, ScriptValue listener) {
        // Detaches from "abort" whatever createListener returns for the same element and script
        // value. Nothing from the add call is kept, so a match depends only on those two
        // arguments.
        instance.removeEventListener("abort",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addBlurListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "blur" the listener that createListener builds from the element and
        // script value.
        instance.addEventListener("blur",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeBlurListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "blur" the listener createListener yields for this element and value.
        instance.removeEventListener("blur",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addCancelListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "cancel"; the document is looked up when the call runs, not when the
        // property was registered.
        instance.addEventListener("cancel",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeCancelListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "cancel" the listener rebuilt by createListener with the same two
        // arguments.
        instance.removeEventListener("cancel",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addCanPlayListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "canplay", the type the "oncanplay" property maps to.
        instance.addEventListener("canplay",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeCanPlayListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "canplay"; this type is separate from "canplaythrough" used by the next
        // pair.
        instance.removeEventListener("canplay",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addCanPlayThroughListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "canplaythrough" the listener built from the element and script value.
        instance.addEventListener("canplaythrough",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeCanPlayThroughListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "canplaythrough" the listener rebuilt for the same element and value.
        instance.removeEventListener("canplaythrough",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addChangeListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "change" through the active document's EventBindingService.
        instance.addEventListener("change",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeChangeListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "change" the listener createListener produces for the same arguments.
        instance.removeEventListener("change",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addClickListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "click", the worked case of the naming rule: "onclick" becomes "click".
        instance.addEventListener("click",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeClickListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "click" the listener rebuilt from the same element and script value.
        instance.removeEventListener("click",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addCueChangeListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under the lower-case "cuechange" literal, whatever the capitalisation of the
        // helper's name.
        instance.addEventListener("cuechange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeCueChangeListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "cuechange" the listener createListener yields for this element and value.
        instance.removeEventListener("cuechange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addDblClickListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "dblclick" the listener built by the active document's
        // EventBindingService.
        instance.addEventListener("dblclick",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeDblClickListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "dblclick" the listener rebuilt with the same two arguments.
        instance.removeEventListener("dblclick",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addDurationChangeListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "durationchange"; the literal must match the one used in the remove
        // helper below.
        instance.addEventListener("durationchange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeDurationChangeListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "durationchange", the same literal as the add helper above.
        instance.removeEventListener("durationchange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addEmptiedListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "emptied" the listener built from the element and script value.
        instance.addEventListener("emptied",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeEmptiedListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "emptied" the listener createListener returns for the same element and
        // value.
        instance.removeEventListener("emptied",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addEndedListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "ended" through the EventBindingService of the current document.
        instance.addEventListener("ended",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeEndedListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "ended" the listener rebuilt from the same arguments.
        instance.removeEventListener("ended",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addErrorListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "error" the listener that createListener builds for this element.
        instance.addEventListener("error",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeErrorListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "error" the listener createListener yields for the same element and value.
        instance.removeEventListener("error",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addFocusListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "focus" through the active document's EventBindingService.
        instance.addEventListener("focus",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeFocusListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "focus" the listener rebuilt with the same element and value.
        instance.removeEventListener("focus",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addInputListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "input" the listener built from the element and script value.
        instance.addEventListener("input",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeInputListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "input" the listener createListener produces for the same pair.
        instance.removeEventListener("input",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addInvalidListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "invalid" through the current document's EventBindingService.
        instance.addEventListener("invalid",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeInvalidListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "invalid" the listener rebuilt from the same arguments.
        instance.removeEventListener("invalid",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addKeyDownListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "keydown"; each key helper pair uses its own literal.
        instance.addEventListener("keydown",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeKeyDownListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "keydown" the listener createListener yields for this element and value.
        instance.removeEventListener("keydown",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addKeyPressListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "keypress" the listener built from the element and script value.
        instance.addEventListener("keypress",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeKeyPressListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "keypress" the listener rebuilt with the same two arguments.
        instance.removeEventListener("keypress",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addKeyUpListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "keyup" through the active document's EventBindingService.
        instance.addEventListener("keyup",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeKeyUpListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "keyup" the listener createListener returns for the same element and value.
        instance.removeEventListener("keyup",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addLoadListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "load", a type separate from "loadeddata", "loadedmetadata" and
        // "loadstart".
        instance.addEventListener("load",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeLoadListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "load" the listener rebuilt from the same element and value.
        instance.removeEventListener("load",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addLoadedDataListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "loadeddata" the listener built from the element and script value.
        instance.addEventListener("loadeddata",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeLoadedDataListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "loadeddata" the listener createListener yields for the same pair.
        instance.removeEventListener("loadeddata",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addLoadedMetadataListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "loadedmetadata" through the current document's EventBindingService.
        instance.addEventListener("loadedmetadata",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeLoadedMetadataListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "loadedmetadata" the listener rebuilt with the same arguments.
        instance.removeEventListener("loadedmetadata",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addLoadStartListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "loadstart" the listener built for this element.
        instance.addEventListener("loadstart",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeLoadStartListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "loadstart" the listener createListener returns for the same element and
        // value.
        instance.removeEventListener("loadstart",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseDownListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "mousedown" through the active document's EventBindingService.
        instance.addEventListener("mousedown",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseDownListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mousedown" the listener rebuilt from the same two arguments.
        instance.removeEventListener("mousedown",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseEnterListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "mouseenter", a type separate from "mouseover".
        instance.addEventListener("mouseenter",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseEnterListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mouseenter" the listener createListener yields for this element and value.
        instance.removeEventListener("mouseenter",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseLeaveListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "mouseleave", a type separate from "mouseout".
        instance.addEventListener("mouseleave",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseLeaveListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mouseleave" the listener rebuilt with the same element and value.
        instance.removeEventListener("mouseleave",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseMoveListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "mousemove" the listener built from the element and script value.
        instance.addEventListener("mousemove",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseMoveListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mousemove" the listener createListener returns for the same pair.
        instance.removeEventListener("mousemove",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseOutListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "mouseout" through the current document's EventBindingService.
        instance.addEventListener("mouseout",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseOutListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mouseout" the listener rebuilt from the same arguments.
        instance.removeEventListener("mouseout",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseOverListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "mouseover" the listener built for this element.
        instance.addEventListener("mouseover",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseOverListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mouseover" the listener createListener yields for the same element and
        // value.
        instance.removeEventListener("mouseover",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseUpListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "mouseup" through the active document's EventBindingService.
        instance.addEventListener("mouseup",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseUpListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mouseup" the listener rebuilt with the same two arguments.
        instance.removeEventListener("mouseup",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addMouseWheelListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under the literal "mousewheel", spelled exactly as the "onmousewheel" property
        // minus its prefix.
        instance.addEventListener("mousewheel",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeMouseWheelListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "mousewheel" the listener createListener returns for this element and
        // value.
        instance.removeEventListener("mousewheel",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addPauseListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "pause" the listener built from the element and script value.
        instance.addEventListener("pause",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removePauseListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "pause" the listener rebuilt from the same element and value.
        instance.removeEventListener("pause",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addPlayListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "play"; this type is separate from "playing", used by the next pair.
        instance.addEventListener("play",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removePlayListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "play" the listener createListener yields for the same pair.
        instance.removeEventListener("play",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addPlayingListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "playing" through the current document's EventBindingService.
        instance.addEventListener("playing",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removePlayingListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "playing" the listener rebuilt with the same arguments.
        instance.removeEventListener("playing",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addProgressListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "progress" the listener built for this element.
        instance.addEventListener("progress",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeProgressListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "progress" the listener createListener returns for the same element and
        // value.
        instance.removeEventListener("progress",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addRateChangeListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "ratechange" through the active document's EventBindingService.
        instance.addEventListener("ratechange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeRateChangeListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "ratechange" the listener rebuilt from the same two arguments.
        instance.removeEventListener("ratechange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addResetListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "reset" the listener built from the element and script value.
        instance.addEventListener("reset",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeResetListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "reset" the listener createListener yields for this element and value.
        instance.removeEventListener("reset",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addResizeListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "resize" through the current document's EventBindingService.
        instance.addEventListener("resize",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeResizeListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "resize" the listener rebuilt with the same element and value.
        instance.removeEventListener("resize",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addScrollListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "scroll" the listener built for this element.
        instance.addEventListener("scroll",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeScrollListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "scroll" the listener createListener returns for the same pair.
        instance.removeEventListener("scroll",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addSeekedListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "seeked", a type separate from "seeking".
        instance.addEventListener("seeked",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeSeekedListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "seeked" the listener rebuilt from the same arguments.
        instance.removeEventListener("seeked",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addSeekingListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "seeking" through the active document's EventBindingService.
        instance.addEventListener("seeking",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeSeekingListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "seeking" the listener createListener yields for the same element and
        // value.
        instance.removeEventListener("seeking",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addSelectListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "select" the listener built from the element and script value.
        instance.addEventListener("select",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeSelectListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "select" the listener rebuilt with the same two arguments.
        instance.removeEventListener("select",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addShowListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "show" through the current document's EventBindingService.
        instance.addEventListener("show",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeShowListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "show" the listener createListener returns for this element and value.
        instance.removeEventListener("show",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addStalledListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "stalled" the listener built for this element.
        instance.addEventListener("stalled",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeStalledListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "stalled" the listener rebuilt from the same element and value.
        instance.removeEventListener("stalled",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addSubmitListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "submit" through the active document's EventBindingService.
        instance.addEventListener("submit",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeSubmitListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "submit" the listener createListener yields for the same pair.
        instance.removeEventListener("submit",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addSuspendListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "suspend" the listener built from the element and script value.
        instance.addEventListener("suspend",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeSuspendListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "suspend" the listener rebuilt with the same arguments.
        instance.removeEventListener("suspend",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addTimeUpdateListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "timeupdate" through the current document's EventBindingService.
        instance.addEventListener("timeupdate",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeTimeUpdateListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "timeupdate" the listener createListener returns for the same element and
        // value.
        instance.removeEventListener("timeupdate",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addToggleListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "toggle" the listener built for this element.
        instance.addEventListener("toggle",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeToggleListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "toggle" the listener rebuilt from the same two arguments.
        instance.removeEventListener("toggle",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addVolumeChangeListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "volumechange" through the active document's EventBindingService.
        instance.addEventListener("volumechange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeVolumeChangeListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "volumechange" the listener createListener yields for this element and
        // value.
        instance.removeEventListener("volumechange",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void addWaitingListener(HTMLElement instance, ScriptValue listener) {
        // Attaches under "waiting", the last event type handled here, with the listener built from
        // the element and script value.
        instance.addEventListener("waiting",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }

    private void removeWaitingListener(HTMLElement instance, ScriptValue listener) {
        // Removes from "waiting" the listener rebuilt from the same element and value, which
        // closes the last add/remove pair.
        instance.removeEventListener("waiting",
                ((EventBindingService) getContext().getActiveDocument().getImplementation())
                        .createListener(instance, listener));
    }
    //#endregion
}
