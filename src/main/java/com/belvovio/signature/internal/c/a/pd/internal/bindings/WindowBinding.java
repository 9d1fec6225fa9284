/*
 * Exposes a window object to scripts by filling a MemberRegistry with script-visible members, each
 * backed by an anonymous delegate that forwards to a private helper of this binding. The
 * on-prefixed handler properties pair an add delegate with a remove delegate. Both fetch an
 * EventBindingService from the context's active document and turn the window and script value into
 * a listener under an event type string. Object-valued accessors convert a window property to
 * DOMObject and wrap it with ObjectBinding over the same context, or yield null when that
 * conversion gives null. Function members unpack a positional ScriptValue array, convert and cast
 * each argument, call the window, and pass any result back through toValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.services.EventBindingService;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.IWindow;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Window;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Binding fixed to Window through the ElementBinding2 type parameter. It declares no fields of its
 * own, so everything its helpers read comes from the context returned by the inherited
 * getContext() and from the window handed to each delegate at call time. None of the helpers check
 * the number of arguments or their types; callers must supply arrays shaped the way each helper
 * indexes them.
 */
public class WindowBinding extends ElementBinding2<Window> {
    /**
     * Creates a new window binding.
     *
     * @param context The global context.
     */
    public WindowBinding(final HtmlBrowsingContext context) {
        // The context goes to the superclass and is read back through getContext() by every
        // wrapper getter and listener helper below. Its active document's implementation is cast
        // to EventBindingService whenever a handler is set or cleared, so the context must be able
        // to supply one.
        super(context);
    }

    /**
     * Gets the name of the binding type.
     *
     * @return The name of the binding type.
     */
    @Override
    public String getBindingName() {
        // Returns a constant, so every instance reports the same binding name whatever context it
        // was built with.
        return "Window";
    }

    /**
     * Gets the name of the base type, if any.
     *
     * @return The name of the base type, if any.
     */
    @Override
    public String getBaseTypeName() {
        // Also a constant: this binding always names EventTarget as its base type, matching the
        // addEventListener and removeEventListener calls its helpers make on the window.
        return "EventTarget";
    }

    /**
     * Configures the members of the window.
     *
     * @param registry The member repository.
     */
    @Override
    protected void registerMembers(final MemberRegistry registry) {
        // Members are registered in four kinds. addGetterSetter takes two ValueSetter delegates
        // for each handler property: the first adds a listener and the second removes one.
        // addAccessor takes a getter and an optional setter, which is null for read-only members.
        // addFunction takes a ValueSetter over the argument array and returns nothing, while
        // addMethod takes a MethodInvoker that returns a ScriptValue. Every property key is the
        // event type with "on" in front, so "onabort" maps to the event type "abort".
        registry.addGetterSetter("onabort", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                // Inside an anonymous class, plain this would be the delegate itself, so
                // WindowBinding.this is needed to reach the enclosing binding's private helpers;
                // every delegate in this method uses the same form.
                WindowBinding.this.addAbortListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                // The second delegate of each pair only ever calls the matching remove helper,
                // with the same window and value shapes the first delegate receives.
                WindowBinding.this.removeAbortListener(window, value);
            }
        });
        // Handler property "onblur" routes to the "blur" event type; the add delegate calls
        // addBlurListener and the remove delegate calls removeBlurListener.
        registry.addGetterSetter("onblur", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addBlurListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeBlurListener(window, value);
            }
        });
        // Handler property "oncancel" maps to event type "cancel". Its two delegates differ only
        // in which helper they call, so renaming one helper means updating both anonymous classes
        // here.
        registry.addGetterSetter("oncancel", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addCancelListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeCancelListener(window, value);
            }
        });
        // Handler property "oncanplay" maps to "canplay". It stays distinct from
        // "oncanplaythrough" just below because the keys and event strings are matched as whole
        // strings, not prefixes.
        registry.addGetterSetter("oncanplay", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addCanplayListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeCanplayListener(window, value);
            }
        });
        // Handler property "oncanplaythrough" maps to event type "canplaythrough" through
        // addCanplaythroughListener and removeCanplaythroughListener.
        registry.addGetterSetter("oncanplaythrough", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addCanplaythroughListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeCanplaythroughListener(window, value);
            }
        });
        // Handler property "onchange" maps to "change"; the delegates forward the script value
        // unchanged, leaving any interpretation of it to EventBindingService.createListener.
        registry.addGetterSetter("onchange", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addChangeListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeChangeListener(window, value);
            }
        });
        // Handler property "onclick" maps to event type "click" in the same add/remove pairing as
        // every other on-prefixed key in this method.
        registry.addGetterSetter("onclick", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addClickListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeClickListener(window, value);
            }
        });
        // Handler property "oncuechange" maps to "cuechange" through addCuechangeListener and
        // removeCuechangeListener.
        registry.addGetterSetter("oncuechange", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addCuechangeListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeCuechangeListener(window, value);
            }
        });
        // Handler property "ondblclick" maps to "dblclick"; the key is "on" plus the exact
        // lower-case event string used by the helper.
        registry.addGetterSetter("ondblclick", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addDblclickListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeDblclickListener(window, value);
            }
        });
        // Handler property "ondurationchange" maps to event type "durationchange" through its add
        // and remove helpers.
        registry.addGetterSetter("ondurationchange", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addDurationchangeListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeDurationchangeListener(window, value);
            }
        });
        // Handler property "onemptied" maps to "emptied". Like the rest, the add side and the
        // remove side each look up the service anew when they run.
        registry.addGetterSetter("onemptied", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addEmptiedListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeEmptiedListener(window, value);
            }
        });
        // Handler property "onended" maps to event type "ended" through addEndedListener and
        // removeEndedListener.
        registry.addGetterSetter("onended", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addEndedListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeEndedListener(window, value);
            }
        });
        // Handler property "onerror" maps to "error". It is registered like any other event key
        // here, with one listener argument built from the window and value.
        registry.addGetterSetter("onerror", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addErrorListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeErrorListener(window, value);
            }
        });
        // Handler property "onfocus" maps to "focus", pairing addFocusListener with
        // removeFocusListener.
        registry.addGetterSetter("onfocus", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addFocusListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeFocusListener(window, value);
            }
        });
        // Handler property "oninput" maps to event type "input" through its two helpers.
        registry.addGetterSetter("oninput", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addInputListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeInputListener(window, value);
            }
        });
        // Handler property "oninvalid" maps to "invalid" through addInvalidListener and
        // removeInvalidListener.
        registry.addGetterSetter("oninvalid", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addInvalidListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeInvalidListener(window, value);
            }
        });
        // Handler property "onkeydown" maps to "keydown"; the three keyboard keys that follow keep
        // to the same one-to-one naming.
        registry.addGetterSetter("onkeydown", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addKeydownListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeKeydownListener(window, value);
            }
        });
        // Handler property "onkeypress" maps to event type "keypress".
        registry.addGetterSetter("onkeypress", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addKeypressListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeKeypressListener(window, value);
            }
        });
        // Handler property "onkeyup" maps to event type "keyup" through addKeyupListener and
        // removeKeyupListener.
        registry.addGetterSetter("onkeyup", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addKeyupListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeKeyupListener(window, value);
            }
        });
        // Handler property "onload" maps to "load". It is a separate string from "onloadeddata",
        // "onloadedmetadata" and "onloadstart" below, each with its own helper pair.
        registry.addGetterSetter("onload", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addLoadListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeLoadListener(window, value);
            }
        });
        // Handler property "onloadeddata" maps to event type "loadeddata".
        registry.addGetterSetter("onloadeddata", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addLoadeddataListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeLoadeddataListener(window, value);
            }
        });
        // Handler property "onloadedmetadata" maps to event type "loadedmetadata" through its add
        // and remove helpers.
        registry.addGetterSetter("onloadedmetadata", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addLoadedmetadataListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeLoadedmetadataListener(window, value);
            }
        });
        // Handler property "onloadstart" maps to "loadstart" through addLoadstartListener and
        // removeLoadstartListener.
        registry.addGetterSetter("onloadstart", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addLoadstartListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeLoadstartListener(window, value);
            }
        });
        // Handler property "onmousedown" maps to "mousedown"; the mouse keys from here through
        // "onmousewheel" each have their own add and remove helper.
        registry.addGetterSetter("onmousedown", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMousedownListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMousedownListener(window, value);
            }
        });
        // Handler property "onmouseenter" maps to event type "mouseenter".
        registry.addGetterSetter("onmouseenter", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMouseenterListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMouseenterListener(window, value);
            }
        });
        // Handler property "onmouseleave" maps to event type "mouseleave".
        registry.addGetterSetter("onmouseleave", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMouseleaveListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMouseleaveListener(window, value);
            }
        });
        // Handler property "onmousemove" maps to "mousemove" through addMousemoveListener and
        // removeMousemoveListener.
        registry.addGetterSetter("onmousemove", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMousemoveListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMousemoveListener(window, value);
            }
        });
        // Handler property "onmouseout" maps to event type "mouseout".
        registry.addGetterSetter("onmouseout", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMouseoutListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMouseoutListener(window, value);
            }
        });
        // Handler property "onmouseover" maps to event type "mouseover".
        registry.addGetterSetter("onmouseover", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMouseoverListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMouseoverListener(window, value);
            }
        });
        // Handler property "onmouseup" maps to "mouseup" through its two helpers.
        registry.addGetterSetter("onmouseup", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMouseupListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMouseupListener(window, value);
            }
        });
        // Handler property "onmousewheel" maps to event type "mousewheel", the last of the
        // mouse-related keys.
        registry.addGetterSetter("onmousewheel", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMousewheelListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMousewheelListener(window, value);
            }
        });
        // Handler property "onpause" maps to "pause" through addPauseListener and
        // removePauseListener.
        registry.addGetterSetter("onpause", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addPauseListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removePauseListener(window, value);
            }
        });
        // Handler property "onplay" maps to "play". It is distinct from "onplaying" just below,
        // which registers under the separate event type "playing".
        registry.addGetterSetter("onplay", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addPlayListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removePlayListener(window, value);
            }
        });
        // Handler property "onplaying" maps to event type "playing".
        registry.addGetterSetter("onplaying", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addPlayingListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removePlayingListener(window, value);
            }
        });
        // Handler property "onprogress" maps to event type "progress".
        registry.addGetterSetter("onprogress", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addProgressListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeProgressListener(window, value);
            }
        });
        // Handler property "onratechange" maps to "ratechange" through its add and remove helpers.
        registry.addGetterSetter("onratechange", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addRatechangeListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeRatechangeListener(window, value);
            }
        });
        // Handler property "onreset" maps to event type "reset".
        registry.addGetterSetter("onreset", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addResetListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeResetListener(window, value);
            }
        });
        // Handler property "onresize" maps to "resize" through addResizeListener and
        // removeResizeListener.
        registry.addGetterSetter("onresize", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addResizeListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeResizeListener(window, value);
            }
        });
        // Handler property "onscroll" maps to event type "scroll".
        registry.addGetterSetter("onscroll", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addScrollListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeScrollListener(window, value);
            }
        });
        // Handler property "onseeked" maps to "seeked"; "onseeking" below is a separate key with
        // its own event type.
        registry.addGetterSetter("onseeked", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addSeekedListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeSeekedListener(window, value);
            }
        });
        // Handler property "onseeking" maps to event type "seeking".
        registry.addGetterSetter("onseeking", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addSeekingListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeSeekingListener(window, value);
            }
        });
        // Handler property "onselect" maps to "select" through addSelectListener and
        // removeSelectListener.
        registry.addGetterSetter("onselect", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addSelectListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeSelectListener(window, value);
            }
        });
        // Handler property "onshow" maps to event type "show".
        registry.addGetterSetter("onshow", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addShowListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeShowListener(window, value);
            }
        });
        // Handler property "onstalled" maps to event type "stalled".
        registry.addGetterSetter("onstalled", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addStalledListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeStalledListener(window, value);
            }
        });
        // Handler property "onsubmit" maps to "submit" through its two helpers.
        registry.addGetterSetter("onsubmit", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addSubmitListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeSubmitListener(window, value);
            }
        });
        // Handler property "onsuspend" maps to event type "suspend".
        registry.addGetterSetter("onsuspend", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addSuspendListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeSuspendListener(window, value);
            }
        });
        // Handler property "ontimeupdate" maps to "timeupdate" through addTimeupdateListener and
        // removeTimeupdateListener.
        registry.addGetterSetter("ontimeupdate", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addTimeupdateListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeTimeupdateListener(window, value);
            }
        });
        // Handler property "ontoggle" maps to event type "toggle".
        registry.addGetterSetter("ontoggle", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addToggleListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeToggleListener(window, value);
            }
        });
        // Handler property "onvolumechange" maps to event type "volumechange".
        registry.addGetterSetter("onvolumechange", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addVolumechangeListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeVolumechangeListener(window, value);
            }
        });
        // Handler property "onwaiting" maps to "waiting". The keys that follow use the same
        // pairing, with "onafterprint" first.
        registry.addGetterSetter("onwaiting", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addWaitingListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeWaitingListener(window, value);
            }
        });
        // Handler property "onafterprint" maps to event type "afterprint" through
        // addAfterprintListener and removeAfterprintListener.
        registry.addGetterSetter("onafterprint", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addAfterprintListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeAfterprintListener(window, value);
            }
        });
        // Handler property "onbeforeprint" maps to event type "beforeprint".
        registry.addGetterSetter("onbeforeprint", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addBeforeprintListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeBeforeprintListener(window, value);
            }
        });
        // Handler property "onbeforeunload" maps to "beforeunload"; like every handler here, its
        // listener comes only from the window and the script value.
        registry.addGetterSetter("onbeforeunload", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addBeforeunloadListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeBeforeunloadListener(window, value);
            }
        });
        // Handler property "onhashchange" maps to event type "hashchange".
        registry.addGetterSetter("onhashchange", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addHashchangeListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeHashchangeListener(window, value);
            }
        });
        // Handler property "onmessage" maps to "message" through addMessageListener and
        // removeMessageListener.
        registry.addGetterSetter("onmessage", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addMessageListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeMessageListener(window, value);
            }
        });
        // Handler property "onoffline" maps to event type "offline".
        registry.addGetterSetter("onoffline", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addOfflineListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeOfflineListener(window, value);
            }
        });
        // Handler property "ononline" shows the naming rule at its plainest: stripping the leading
        // "on" from "ononline" leaves the event type "online", which addOnlineListener passes to
        // the window.
        registry.addGetterSetter("ononline", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addOnlineListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeOnlineListener(window, value);
            }
        });
        // Handler property "onpagehide" maps to event type "pagehide".
        registry.addGetterSetter("onpagehide", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addPagehideListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removePagehideListener(window, value);
            }
        });
        // Handler property "onpageshow" maps to "pageshow" through its add and remove helpers.
        registry.addGetterSetter("onpageshow", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addPageshowListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removePageshowListener(window, value);
            }
        });
        // Handler property "onpopstate" maps to event type "popstate".
        registry.addGetterSetter("onpopstate", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addPopstateListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removePopstateListener(window, value);
            }
        });
        // Handler property "onstorage" maps to "storage" through addStorageListener and
        // removeStorageListener.
        registry.addGetterSetter("onstorage", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addStorageListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeStorageListener(window, value);
            }
        });
        // Handler property "onunload" maps to "unload", the last handler key registered before the
        // accessors.
        registry.addGetterSetter("onunload", new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.addUnloadListener(window, value);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                WindowBinding.this.removeUnloadListener(window, value);
            }
        });
        // The accessors start here. Like "defaultView", this getter is typed on IWindow rather
        // than Window, so it only needs what IWindow declares. It passes 1 and a null setter, as
        // every accessor except "name" does.
        registry.addAccessor("window", 1, new ValueGetter<IWindow, ScriptValue>() {
            @Override
            public ScriptValue get(final IWindow window) {
                // Delegates to getWindowObject, which wraps window.getWindow() or returns null.
                return WindowBinding.this.getWindowObject(window);
            }
        }, null);
        // "self" is read-only, with a null setter, and resolves through getSelfObject to a wrapper
        // around window.getSelf().
        registry.addAccessor("self", 1, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getSelfObject(window);
            }
        }, null);
        // "document" is read-only; getDocumentObject wraps window.getDocument() as a DOMObject, so
        // scripts receive an ObjectBinding runtime object rather than the raw document.
        registry.addAccessor("document", 1, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getDocumentObject(window);
            }
        }, null);
        // "name" is the only accessor here given both a getter and a setter, and the only one
        // passed 3 instead of 1. Reads go through toValue on the window's name string; writes
        // convert the raw script value to String first.
        registry.addAccessor("name", 3, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getNameValue(window);
            }
        }, new ValueSetter<Window, ScriptValue>() {
            @Override
            public void set(final Window window, final ScriptValue value) {
                // Writes go through setNameValue, which reads value.getRawValue(), so the value
                // passed in must not be null.
                WindowBinding.this.setNameValue(window, value);
            }
        });
        // "location" is read-only and wraps window.getLocation() through the same DOMObject
        // conversion as the other object accessors.
        registry.addAccessor("location", 1, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getLocationObject(window);
            }
        }, null);
        // "top" is read-only; getTopObject returns null when window.getTop() does not convert to a
        // DOMObject.
        registry.addAccessor("top", 1, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getTopObject(window);
            }
        }, null);
        // "opener" is read-only and resolves through getOpenerObject; a null conversion result
        // reaches the script as a null ScriptValue.
        registry.addAccessor("opener", 1, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getOpenerObject(window);
            }
        }, null);
        // "parent" is read-only and wraps window.getParent() through getParentObject.
        registry.addAccessor("parent", 1, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getParentObject(window);
            }
        }, null);
        // "frameElement" is read-only and wraps window.getFrameElement(), with null when the
        // conversion gives null.
        registry.addAccessor("frameElement", 1, new ValueGetter<Window, ScriptValue>() {
            @Override
            public ScriptValue get(final Window window) {
                return WindowBinding.this.getFrameElementObject(window);
            }
        }, null);
        // "defaultView" uses an IWindow-typed getter, like "window", and reads getDefaultView()
        // from that interface.
        registry.addAccessor("defaultView", 1, new ValueGetter<IWindow, ScriptValue>() {
            @Override
            public ScriptValue get(final IWindow window) {
                return WindowBinding.this.getDefaultViewObject(window);
            }
        }, null);
        // alert goes through addFunction with a ValueSetter over the argument array, so the script
        // call yields no value from this delegate; confirm and prompt below go through addMethod
        // because they return a result.
        registry.addFunction("alert", new ValueSetter<Window, ScriptValue[]>() {
            @Override
            public void set(final Window window, final ScriptValue[] args) {
                WindowBinding.this.alert(window, args);
            }
        });
        // confirm goes through addMethod; the MethodInvoker's third type parameter, ScriptValue,
        // is what the script call returns.
        registry.addMethod("confirm", new MethodInvoker<Window, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(final Window window, final ScriptValue[] args) {
                return WindowBinding.this.confirm(window, args);
            }
        });
        // prompt returns the window's answer as a ScriptValue and indexes two arguments, so a
        // script must pass both.
        registry.addMethod("prompt", new MethodInvoker<Window, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(final Window window, final ScriptValue[] args) {
                return WindowBinding.this.prompt(window, args);
            }
        });
        // setTimeout goes through addMethod so the value from window.setTimeout, after conversion,
        // is returned to the script.
        registry.addMethod("setTimeout", new MethodInvoker<Window, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(final Window window, final ScriptValue[] args) {
                return WindowBinding.this.setTimeout(window, args);
            }
        });
        // clearTimeout goes through addFunction with no return value; it takes the first argument
        // through the same int conversion setTimeout uses for its delay.
        registry.addFunction("clearTimeout", new ValueSetter<Window, ScriptValue[]>() {
            @Override
            public void set(final Window window, final ScriptValue[] args) {
                WindowBinding.this.clearTimeout(window, args);
            }
        });
        // setInterval mirrors setTimeout: a method whose result is the converted return of
        // window.setInterval.
        registry.addMethod("setInterval", new MethodInvoker<Window, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(final Window window, final ScriptValue[] args) {
                return WindowBinding.this.setInterval(window, args);
            }
        });
        // clearInterval mirrors clearTimeout and reads only args[0].
        registry.addFunction("clearInterval", new ValueSetter<Window, ScriptValue[]>() {
            @Override
            public void set(final Window window, final ScriptValue[] args) {
                WindowBinding.this.clearInterval(window, args);
            }
        });
        // getComputedStyle returns a wrapped DOMObject, or null when the window's result does not
        // convert to one.
        registry.addMethod("getComputedStyle", new MethodInvoker<Window, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(final Window window, final ScriptValue[] args) {
                return WindowBinding.this.getComputedStyle(window, args);
            }
        });
    }

    /**
     * Converts the window's getWindow() result to DOMObject. A null conversion result returns null
     * without creating a binding. Otherwise ObjectBinding.create wraps the object with this
     * binding's own context, so the script-side object shares the context of the window it came
     * from, and getRuntimeBinding() supplies the ScriptValue handed back to the script.
     */
    private ScriptValue getWindowObject(final IWindow window) {
        final DOMObject object = TypeConverter.convert(window.getWindow(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same conversion and wrapping as getWindowObject, applied to window.getSelf().
     */
    private ScriptValue getSelfObject(final Window window) {
        final DOMObject object = TypeConverter.convert(window.getSelf(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Wraps window.getDocument() the same way. If the document does not convert to a DOMObject,
     * the "document" property reads as null.
     */
    private ScriptValue getDocumentObject(final Window window) {
        final DOMObject object = TypeConverter.convert(window.getDocument(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * The cast to Object makes overload resolution see an Object argument, so the name string goes
     * to whichever toValue accepts Object; with a name "main", the script receives toValue applied
     * to "main".
     */
    private ScriptValue getNameValue(final Window window) {
        return toValue((Object) window.getName());
    }

    /**
     * Unlike the other helpers, which call getValue(), this reads getRawValue() and converts it
     * with ValueConverter toward the type given by TypeConverter.toType(String.class). The cast to
     * String then requires the converter to return a String or null; any other type throws
     * ClassCastException before setName runs, leaving the name unchanged.
     */
    private void setNameValue(final Window window, final ScriptValue value) {
        window.setName((String) ValueConverter.convert(value.getRawValue(), TypeConverter.toType(String.class)));
    }

    /**
     * Wraps window.getLocation() as a DOMObject-backed runtime binding, or returns null when the
     * conversion gives null.
     */
    private ScriptValue getLocationObject(final Window window) {
        final DOMObject object = TypeConverter.convert(window.getLocation(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Wraps window.getTop() the same way, sharing this binding's context.
     */
    private ScriptValue getTopObject(final Window window) {
        final DOMObject object = TypeConverter.convert(window.getTop(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Wraps window.getOpener(); a window whose opener converts to null makes the "opener" property
     * read as null.
     */
    private ScriptValue getOpenerObject(final Window window) {
        final DOMObject object = TypeConverter.convert(window.getOpener(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Wraps window.getParent() with the same null check before ObjectBinding.create is called.
     */
    private ScriptValue getParentObject(final Window window) {
        final DOMObject object = TypeConverter.convert(window.getParent(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Wraps window.getFrameElement(), returning null rather than a wrapper when the conversion
     * gives null.
     */
    private ScriptValue getFrameElementObject(final Window window) {
        final DOMObject object = TypeConverter.convert(window.getFrameElement(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Takes IWindow, as getWindowObject does, and wraps getDefaultView() with the same convert,
     * null-check and wrap sequence.
     */
    private ScriptValue getDefaultViewObject(final IWindow window) {
        final DOMObject object = TypeConverter.convert(window.getDefaultView(), DOMObject.class);

        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Every add and remove helper below follows this shape; only the event type string changes.
     */
    private void addAbortListener(final Window window, final ScriptValue value) {
        // The EventBindingService is fetched from the context's active document on every call and
        // never cached, so the listener comes from whichever document is active when the script
        // assigns the handler. If that document's implementation is not an EventBindingService,
        // the cast throws ClassCastException and nothing is registered on the window.
        window.addEventListener("abort", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeAbortListener(final Window window, final ScriptValue value) {
        // Builds a listener from the same window and value through the same service, then passes
        // it to removeEventListener under "abort". The type string must stay identical to the one
        // in addAbortListener, or the two would act on different event types.
        window.removeEventListener("abort", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addBlurListener(final Window window, final ScriptValue value) {
        // Registers the listener under "blur"; the string must match the one in
        // removeBlurListener.
        window.addEventListener("blur", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeBlurListener(final Window window, final ScriptValue value) {
        // Removes under "blur" with a listener built exactly as the add helper builds it.
        window.removeEventListener("blur", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addCancelListener(final Window window, final ScriptValue value) {
        // Registers under "cancel" after looking up the active document's service through the
        // context.
        window.addEventListener("cancel", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeCancelListener(final Window window, final ScriptValue value) {
        window.removeEventListener("cancel", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addCanplayListener(final Window window, final ScriptValue value) {
        // Registers under "canplay". This helper and the "canplaythrough" one differ only in their
        // type strings.
        window.addEventListener("canplay", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeCanplayListener(final Window window, final ScriptValue value) {
        window.removeEventListener("canplay", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addCanplaythroughListener(final Window window, final ScriptValue value) {
        // Registers under "canplaythrough" through the same service lookup as every add helper.
        window.addEventListener("canplaythrough", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeCanplaythroughListener(final Window window, final ScriptValue value) {
        window.removeEventListener("canplaythrough", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addChangeListener(final Window window, final ScriptValue value) {
        // Registers under "change", passing the window as well as the value so the listener is
        // built for this window.
        window.addEventListener("change", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeChangeListener(final Window window, final ScriptValue value) {
        window.removeEventListener("change", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addClickListener(final Window window, final ScriptValue value) {
        // Registers under "click"; a failed cast or service lookup throws before addEventListener
        // is called.
        window.addEventListener("click", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeClickListener(final Window window, final ScriptValue value) {
        window.removeEventListener("click", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addCuechangeListener(final Window window, final ScriptValue value) {
        // Registers under "cuechange".
        window.addEventListener("cuechange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeCuechangeListener(final Window window, final ScriptValue value) {
        window.removeEventListener("cuechange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addDblclickListener(final Window window, final ScriptValue value) {
        // Registers under "dblclick".
        window.addEventListener("dblclick", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeDblclickListener(final Window window, final ScriptValue value) {
        window.removeEventListener("dblclick", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addDurationchangeListener(final Window window, final ScriptValue value) {
        // Registers under "durationchange".
        window.addEventListener("durationchange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeDurationchangeListener(final Window window, final ScriptValue value) {
        window.removeEventListener("durationchange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addEmptiedListener(final Window window, final ScriptValue value) {
        // Registers under "emptied".
        window.addEventListener("emptied", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeEmptiedListener(final Window window, final ScriptValue value) {
        window.removeEventListener("emptied", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addEndedListener(final Window window, final ScriptValue value) {
        // Registers under "ended".
        window.addEventListener("ended", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeEndedListener(final Window window, final ScriptValue value) {
        window.removeEventListener("ended", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addErrorListener(final Window window, final ScriptValue value) {
        // Registers under "error" through the same createListener path as every other type; it
        // gets no special handling here.
        window.addEventListener("error", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeErrorListener(final Window window, final ScriptValue value) {
        window.removeEventListener("error", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addFocusListener(final Window window, final ScriptValue value) {
        // Registers under "focus"; the matching removal uses the same string in
        // removeFocusListener.
        window.addEventListener("focus", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeFocusListener(final Window window, final ScriptValue value) {
        window.removeEventListener("focus", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addInputListener(final Window window, final ScriptValue value) {
        // Registers under "input".
        window.addEventListener("input", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeInputListener(final Window window, final ScriptValue value) {
        window.removeEventListener("input", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addInvalidListener(final Window window, final ScriptValue value) {
        // Registers under "invalid".
        window.addEventListener("invalid", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeInvalidListener(final Window window, final ScriptValue value) {
        window.removeEventListener("invalid", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addKeydownListener(final Window window, final ScriptValue value) {
        // Registers under "keydown"; "keypress" and "keyup" follow with their own strings.
        window.addEventListener("keydown", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeKeydownListener(final Window window, final ScriptValue value) {
        window.removeEventListener("keydown", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addKeypressListener(final Window window, final ScriptValue value) {
        // Registers under "keypress".
        window.addEventListener("keypress", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeKeypressListener(final Window window, final ScriptValue value) {
        window.removeEventListener("keypress", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addKeyupListener(final Window window, final ScriptValue value) {
        // Registers under "keyup".
        window.addEventListener("keyup", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeKeyupListener(final Window window, final ScriptValue value) {
        window.removeEventListener("keyup", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addLoadListener(final Window window, final ScriptValue value) {
        // Registers under "load". The "loadeddata", "loadedmetadata" and "loadstart" helpers below
        // are separate, and none of them reacts to this type.
        window.addEventListener("load", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeLoadListener(final Window window, final ScriptValue value) {
        window.removeEventListener("load", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addLoadeddataListener(final Window window, final ScriptValue value) {
        // Registers under "loadeddata".
        window.addEventListener("loadeddata", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeLoadeddataListener(final Window window, final ScriptValue value) {
        window.removeEventListener("loadeddata", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addLoadedmetadataListener(final Window window, final ScriptValue value) {
        // Registers under "loadedmetadata".
        window.addEventListener("loadedmetadata", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeLoadedmetadataListener(final Window window, final ScriptValue value) {
        window.removeEventListener("loadedmetadata", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addLoadstartListener(final Window window, final ScriptValue value) {
        // Registers under "loadstart".
        window.addEventListener("loadstart", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeLoadstartListener(final Window window, final ScriptValue value) {
        window.removeEventListener("loadstart", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMousedownListener(final Window window, final ScriptValue value) {
        // Registers under "mousedown".
        window.addEventListener("mousedown", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMousedownListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mousedown", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMouseenterListener(final Window window, final ScriptValue value) {
        // Registers under "mouseenter".
        window.addEventListener("mouseenter", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMouseenterListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mouseenter", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMouseleaveListener(final Window window, final ScriptValue value) {
        // Registers under "mouseleave".
        window.addEventListener("mouseleave", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMouseleaveListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mouseleave", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMousemoveListener(final Window window, final ScriptValue value) {
        // Registers under "mousemove".
        window.addEventListener("mousemove", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMousemoveListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mousemove", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMouseoutListener(final Window window, final ScriptValue value) {
        // Registers under "mouseout".
        window.addEventListener("mouseout", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMouseoutListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mouseout", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMouseoverListener(final Window window, final ScriptValue value) {
        // Registers under "mouseover".
        window.addEventListener("mouseover", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMouseoverListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mouseover", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMouseupListener(final Window window, final ScriptValue value) {
        // Registers under "mouseup".
        window.addEventListener("mouseup", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMouseupListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mouseup", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMousewheelListener(final Window window, final ScriptValue value) {
        // Registers under "mousewheel".
        window.addEventListener("mousewheel", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMousewheelListener(final Window window, final ScriptValue value) {
        window.removeEventListener("mousewheel", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addPauseListener(final Window window, final ScriptValue value) {
        // Registers under "pause".
        window.addEventListener("pause", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removePauseListener(final Window window, final ScriptValue value) {
        window.removeEventListener("pause", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addPlayListener(final Window window, final ScriptValue value) {
        // Registers under "play", a different type from the "playing" used by addPlayingListener.
        window.addEventListener("play", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removePlayListener(final Window window, final ScriptValue value) {
        window.removeEventListener("play", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addPlayingListener(final Window window, final ScriptValue value) {
        // Registers under "playing".
        window.addEventListener("playing", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removePlayingListener(final Window window, final ScriptValue value) {
        window.removeEventListener("playing", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addProgressListener(final Window window, final ScriptValue value) {
        // Registers under "progress".
        window.addEventListener("progress", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeProgressListener(final Window window, final ScriptValue value) {
        window.removeEventListener("progress", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addRatechangeListener(final Window window, final ScriptValue value) {
        // Registers under "ratechange".
        window.addEventListener("ratechange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeRatechangeListener(final Window window, final ScriptValue value) {
        window.removeEventListener("ratechange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addResetListener(final Window window, final ScriptValue value) {
        // Registers under "reset".
        window.addEventListener("reset", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeResetListener(final Window window, final ScriptValue value) {
        window.removeEventListener("reset", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addResizeListener(final Window window, final ScriptValue value) {
        // Registers under "resize".
        window.addEventListener("resize", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeResizeListener(final Window window, final ScriptValue value) {
        window.removeEventListener("resize", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addScrollListener(final Window window, final ScriptValue value) {
        // Registers under "scroll".
        window.addEventListener("scroll", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeScrollListener(final Window window, final ScriptValue value) {
        window.removeEventListener("scroll", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addSeekedListener(final Window window, final ScriptValue value) {
        // Registers under "seeked".
        window.addEventListener("seeked", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeSeekedListener(final Window window, final ScriptValue value) {
        window.removeEventListener("seeked", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addSeekingListener(final Window window, final ScriptValue value) {
        // Registers under "seeking".
        window.addEventListener("seeking", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeSeekingListener(final Window window, final ScriptValue value) {
        window.removeEventListener("seeking", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addSelectListener(final Window window, final ScriptValue value) {
        // Registers under "select".
        window.addEventListener("select", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeSelectListener(final Window window, final ScriptValue value) {
        window.removeEventListener("select", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addShowListener(final Window window, final ScriptValue value) {
        // Registers under "show".
        window.addEventListener("show", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeShowListener(final Window window, final ScriptValue value) {
        window.removeEventListener("show", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addStalledListener(final Window window, final ScriptValue value) {
        // Registers under "stalled".
        window.addEventListener("stalled", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeStalledListener(final Window window, final ScriptValue value) {
        window.removeEventListener("stalled", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addSubmitListener(final Window window, final ScriptValue value) {
        // Registers under "submit".
        window.addEventListener("submit", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeSubmitListener(final Window window, final ScriptValue value) {
        window.removeEventListener("submit", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addSuspendListener(final Window window, final ScriptValue value) {
        // Registers under "suspend".
        window.addEventListener("suspend", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeSuspendListener(final Window window, final ScriptValue value) {
        window.removeEventListener("suspend", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addTimeupdateListener(final Window window, final ScriptValue value) {
        // Registers under "timeupdate".
        window.addEventListener("timeupdate", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeTimeupdateListener(final Window window, final ScriptValue value) {
        window.removeEventListener("timeupdate", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addToggleListener(final Window window, final ScriptValue value) {
        // Registers under "toggle".
        window.addEventListener("toggle", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeToggleListener(final Window window, final ScriptValue value) {
        window.removeEventListener("toggle", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addVolumechangeListener(final Window window, final ScriptValue value) {
        // Registers under "volumechange".
        window.addEventListener("volumechange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeVolumechangeListener(final Window window, final ScriptValue value) {
        window.removeEventListener("volumechange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addWaitingListener(final Window window, final ScriptValue value) {
        // Registers under "waiting".
        window.addEventListener("waiting", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeWaitingListener(final Window window, final ScriptValue value) {
        window.removeEventListener("waiting", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addAfterprintListener(final Window window, final ScriptValue value) {
        // Registers under "afterprint".
        window.addEventListener("afterprint", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeAfterprintListener(final Window window, final ScriptValue value) {
        window.removeEventListener("afterprint", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addBeforeprintListener(final Window window, final ScriptValue value) {
        // Registers under "beforeprint".
        window.addEventListener("beforeprint", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeBeforeprintListener(final Window window, final ScriptValue value) {
        window.removeEventListener("beforeprint", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addBeforeunloadListener(final Window window, final ScriptValue value) {
        // Registers under "beforeunload"; the listener is built the same way as for every other
        // type.
        window.addEventListener("beforeunload", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeBeforeunloadListener(final Window window, final ScriptValue value) {
        window.removeEventListener("beforeunload", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addHashchangeListener(final Window window, final ScriptValue value) {
        // Registers under "hashchange".
        window.addEventListener("hashchange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeHashchangeListener(final Window window, final ScriptValue value) {
        window.removeEventListener("hashchange", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addMessageListener(final Window window, final ScriptValue value) {
        // Registers under "message".
        window.addEventListener("message", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeMessageListener(final Window window, final ScriptValue value) {
        window.removeEventListener("message", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addOfflineListener(final Window window, final ScriptValue value) {
        // Registers under "offline".
        window.addEventListener("offline", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeOfflineListener(final Window window, final ScriptValue value) {
        window.removeEventListener("offline", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addOnlineListener(final Window window, final ScriptValue value) {
        // Registers under "online", the type reached from the "ononline" property key.
        window.addEventListener("online", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeOnlineListener(final Window window, final ScriptValue value) {
        window.removeEventListener("online", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addPagehideListener(final Window window, final ScriptValue value) {
        // Registers under "pagehide".
        window.addEventListener("pagehide", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removePagehideListener(final Window window, final ScriptValue value) {
        window.removeEventListener("pagehide", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addPageshowListener(final Window window, final ScriptValue value) {
        // Registers under "pageshow".
        window.addEventListener("pageshow", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removePageshowListener(final Window window, final ScriptValue value) {
        window.removeEventListener("pageshow", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addPopstateListener(final Window window, final ScriptValue value) {
        // Registers under "popstate".
        window.addEventListener("popstate", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removePopstateListener(final Window window, final ScriptValue value) {
        window.removeEventListener("popstate", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addStorageListener(final Window window, final ScriptValue value) {
        // Registers under "storage".
        window.addEventListener("storage", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeStorageListener(final Window window, final ScriptValue value) {
        window.removeEventListener("storage", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void addUnloadListener(final Window window, final ScriptValue value) {
        // Registers under "unload".
        window.addEventListener("unload", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    private void removeUnloadListener(final Window window, final ScriptValue value) {
        // Removes under "unload" with a freshly built listener, the last of the add and remove
        // pairs.
        window.removeEventListener("unload", ((EventBindingService) this.getContext().getActiveDocument().getImplementation()).createListener(window, value));
    }

    /**
     * Reads only args[0] and ignores any further arguments. alert("hi") arrives as a one-element
     * array and reaches window.alert("hi"). An empty array throws ArrayIndexOutOfBoundsException,
     * and a first value that is not a String or null throws ClassCastException.
     */
    private void alert(final Window window, final ScriptValue[] args) {
        window.alert((String) args[0].getValue());
    }

    private ScriptValue confirm(final Window window, final ScriptValue[] args) {
        // window.confirm's result goes through the one-argument TypeConverter.convert before
        // toValue turns it into the ScriptValue the script receives. Like alert, it needs at least
        // one argument whose value is a String or null.
        return toValue(TypeConverter.convert(window.confirm((String) args[0].getValue())));
    }

    private ScriptValue prompt(final Window window, final ScriptValue[] args) {
        // Needs two arguments: the message from args[0] and the default text from args[1]. A
        // one-argument call such as prompt("Name?") throws ArrayIndexOutOfBoundsException at
        // args[1] before window.prompt runs. The Object cast selects the toValue overload for the
        // returned string.
        return toValue((Object) window.prompt((String) args[0].getValue(), (String) args[1].getValue()));
    }

    private ScriptValue setTimeout(final Window window, final ScriptValue[] args) {
        // args[0]'s value goes to window.setTimeout unconverted, as the callback. args[1] is
        // converted by ValueConverter toward int, cast with TypeConverter to int.class, and
        // unboxed with intValue(). In setTimeout(f, 250), args[0] holds f and args[1] holds the
        // delay, which must convert to a value whose intValue() is the delay. The window's return
        // value goes through TypeConverter.convert and toValue.
        return toValue(TypeConverter.convert(window.setTimeout(args[0].getValue(), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.toType(int.class)), int.class).intValue())));
    }

    private void clearTimeout(final Window window, final ScriptValue[] args) {
        // Uses the same int conversion chain as the setTimeout delay, applied to args[0]. The
        // converted value is unboxed with intValue(), so the conversion has to produce a non-null
        // result.
        window.clearTimeout(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.toType(int.class)), int.class).intValue());
    }

    private ScriptValue setInterval(final Window window, final ScriptValue[] args) {
        // Same argument handling as setTimeout: the callback value passes through unchanged and
        // args[1] becomes an int through the same conversion chain. The window's result is
        // converted and wrapped by toValue.
        return toValue(TypeConverter.convert(window.setInterval(args[0].getValue(), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.toType(int.class)), int.class).intValue())));
    }

    private void clearInterval(final Window window, final ScriptValue[] args) {
        // Converts args[0] to int the same way clearTimeout does and passes it to
        // window.clearInterval; no value is returned to the script.
        window.clearInterval(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.toType(int.class)), int.class).intValue());
    }

    private ScriptValue getComputedStyle(final Window window, final ScriptValue[] args) {
        // args[0]'s value must be an Element (or null) and args[1]'s a String (or null), or the
        // casts throw ClassCastException. Both indexes are read, so a one-argument call throws
        // ArrayIndexOutOfBoundsException. The window's result is converted to DOMObject for
        // wrapping below.
        final DOMObject object = TypeConverter.convert(window.getComputedStyle((Element) args[0].getValue(), (String) args[1].getValue()), DOMObject.class);

        // Wraps the converted style object with this binding's context, or returns null when the
        // conversion gives null, as the object accessors do.
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }
}
