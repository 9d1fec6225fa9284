/*
 * Exposes an HtmlDocument to scripts. registerMembers records fifty event-handler properties, ten
 * accessors and one method, each as an anonymous callback that forwards to a private helper on
 * this binder. Each event helper reads an EventBindingService from the browsing context's active
 * document, turns the script value into a listener with createListener, and adds it to or removes
 * it from the document. The event name is the property name without its "on" prefix. Object-valued
 * getters convert the document's result to DOMObject and wrap it through ObjectBinding.create with
 * the same context, yielding null when conversion gives null. Setters unwrap script values: title
 * through ValueConverter to a String, and body by casting the host object to HTMLElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.services.EventBindingService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Binds HtmlDocument instances for the HtmlBrowsingContext given to the constructor. Every
 * callback reaches back into this instance through HtmlDocumentBinder.this, so each helper runs
 * against this binder's context and not against anything held by the registry.
 */
public class HtmlDocumentBinder extends ElementBinding2<HtmlDocument> {
    /**
     * The class declares no fields of its own, so any state the helpers read through getContext()
     * lives in the superclass.
     */
    public HtmlDocumentBinder(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Overrides the type name with the literal HTMLDocument; getBaseTypeName below pairs it with
     * Document.
     */
    @Override
    public String getTypeName() {
        return "HTMLDocument";
    }

    /**
     * Names Document as the base type name, separate from the HTMLDocument name returned above.
     */
    @Override
    public String getBaseTypeName() {
        return "Document";
    }

    /**
     * Registers every member on the given registry in one pass: fifty paired event callbacks
     * through addGetterSetter, ten accessors through addAccessor, and getOverrideStyle through
     * addMethod. Each anonymous callback receives the target HtmlDocument as its first argument
     * and keeps no per-document state. The callbacks do no work beyond forwarding, so behaviour
     * changes belong in the private helpers further down.
     */
    @Override
    protected void registerMembers(MemberRegistry registry) {
        // Event handler properties: the first callback attaches a listener, the second detaches it.
        registry.addGetterSetter("onabort", new ValueSetter<HtmlDocument, ScriptValue>() {
            // First onabort callback. It forwards the target document and the unchanged script
            // value; the event string "abort" is chosen inside addAbortListener, not here.
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addAbortListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            // Second onabort callback. It has the same signature as the first but routes to
            // removeAbortListener, so both callbacks of a pair accept identical arguments and
            // differ only in the helper they call.
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeAbortListener(document, value);
            }
        });
        // onblur is paired with addBlurListener and removeBlurListener, which use the event string
        // "blur", the property name with "on" dropped.
        registry.addGetterSetter("onblur", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addBlurListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeBlurListener(document, value);
            }
        });
        // oncancel pairs with the "cancel" helpers. Renaming the property here does not change the
        // event string, which is fixed inside each helper.
        registry.addGetterSetter("oncancel", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addCancelListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeCancelListener(document, value);
            }
        });
        // oncanplay feeds the "canplay" helpers. The two callbacks below forward the same document
        // and value to different helpers.
        registry.addGetterSetter("oncanplay", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addCanPlayListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeCanPlayListener(document, value);
            }
        });
        // oncanplaythrough registers separately from oncanplay. Its helpers use "canplaythrough",
        // so listeners for the two events never share a type string.
        registry.addGetterSetter("oncanplaythrough", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addCanPlayThroughListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeCanPlayThroughListener(document, value);
            }
        });
        // onchange maps to "change". The document argument passed in is the one that receives the
        // listener.
        registry.addGetterSetter("onchange", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addChangeListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeChangeListener(document, value);
            }
        });
        // onclick forwards to the "click" helpers. For a value f, the first callback ends in
        // document.addEventListener("click", listener built from document and f).
        registry.addGetterSetter("onclick", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addClickListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeClickListener(document, value);
            }
        });
        // oncuechange pairs with the "cuechange" helpers. Note the lower-case event string, while
        // the helper names use CueChange.
        registry.addGetterSetter("oncuechange", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addCueChangeListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeCueChangeListener(document, value);
            }
        });
        // ondblclick maps to "dblclick", matching the abbreviated property name rather than the
        // DblClick helper names.
        registry.addGetterSetter("ondblclick", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addDblClickListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeDblClickListener(document, value);
            }
        });
        // ondurationchange forwards to the "durationchange" helpers, following the same add and
        // remove pattern as every other event entry.
        registry.addGetterSetter("ondurationchange", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addDurationChangeListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeDurationChangeListener(document, value);
            }
        });
        // onemptied maps to "emptied". The pair is registered with no getter, so addGetterSetter
        // receives only two setter callbacks.
        registry.addGetterSetter("onemptied", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addEmptiedListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeEmptiedListener(document, value);
            }
        });
        // onended forwards its value to the "ended" helpers.
        registry.addGetterSetter("onended", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addEndedListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeEndedListener(document, value);
            }
        });
        // onerror pairs with the "error" helpers. Values go through createListener unchanged, so
        // any conversion of the value happens in the service, not here.
        registry.addGetterSetter("onerror", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addErrorListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeErrorListener(document, value);
            }
        });
        // onfocus maps to "focus", registered alongside onblur above with its own pair of helpers.
        registry.addGetterSetter("onfocus", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addFocusListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeFocusListener(document, value);
            }
        });
        // oninput forwards to the "input" helpers. It is distinct from onchange, which uses the
        // separate event string "change".
        registry.addGetterSetter("oninput", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addInputListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeInputListener(document, value);
            }
        });
        // oninvalid pairs with the "invalid" helpers.
        registry.addGetterSetter("oninvalid", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addInvalidListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeInvalidListener(document, value);
            }
        });
        // onkeydown maps to "keydown". The three key entries, keydown, keypress and keyup, each
        // use their own helper pair.
        registry.addGetterSetter("onkeydown", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addKeyDownListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeKeyDownListener(document, value);
            }
        });
        // onkeypress forwards to the "keypress" helpers.
        registry.addGetterSetter("onkeypress", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addKeyPressListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeKeyPressListener(document, value);
            }
        });
        // onkeyup maps to "keyup". Its add and remove helpers use the same literal, which is what
        // ties the pair to one event type.
        registry.addGetterSetter("onkeyup", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addKeyUpListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeKeyUpListener(document, value);
            }
        });
        // onload pairs with the "load" helpers. It is kept apart from onloadstart, onloadeddata
        // and onloadedmetadata, each of which has its own string.
        registry.addGetterSetter("onload", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addLoadListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeLoadListener(document, value);
            }
        });
        // onloadeddata maps to "loadeddata". The helper name's capitalised LoadedData does not
        // appear in the event string.
        registry.addGetterSetter("onloadeddata", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addLoadedDataListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeLoadedDataListener(document, value);
            }
        });
        // onloadedmetadata forwards to the "loadedmetadata" helpers.
        registry.addGetterSetter("onloadedmetadata", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addLoadedMetadataListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeLoadedMetadataListener(document, value);
            }
        });
        // onloadstart maps to "loadstart".
        registry.addGetterSetter("onloadstart", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addLoadStartListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeLoadStartListener(document, value);
            }
        });
        // onmousedown pairs with the "mousedown" helpers, the first of eight mouse entries
        // registered in sequence.
        registry.addGetterSetter("onmousedown", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseDownListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseDownListener(document, value);
            }
        });
        // onmouseenter forwards to the "mouseenter" helpers.
        registry.addGetterSetter("onmouseenter", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseEnterListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseEnterListener(document, value);
            }
        });
        // onmouseleave maps to "mouseleave", the counterpart string to mouseenter above.
        registry.addGetterSetter("onmouseleave", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseLeaveListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseLeaveListener(document, value);
            }
        });
        // onmousemove pairs with the "mousemove" helpers.
        registry.addGetterSetter("onmousemove", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseMoveListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseMoveListener(document, value);
            }
        });
        // onmouseout forwards to the "mouseout" helpers. These are separate from mouseleave, so
        // each gets its own listener list on the document.
        registry.addGetterSetter("onmouseout", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseOutListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseOutListener(document, value);
            }
        });
        // onmouseover maps to "mouseover".
        registry.addGetterSetter("onmouseover", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseOverListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseOverListener(document, value);
            }
        });
        // onmouseup pairs with the "mouseup" helpers and completes the press and release pair with
        // onmousedown.
        registry.addGetterSetter("onmouseup", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseUpListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseUpListener(document, value);
            }
        });
        // onmousewheel forwards to the "mousewheel" helpers, the last of the mouse entries.
        registry.addGetterSetter("onmousewheel", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addMouseWheelListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeMouseWheelListener(document, value);
            }
        });
        // onpause maps to "pause".
        registry.addGetterSetter("onpause", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addPauseListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removePauseListener(document, value);
            }
        });
        // onplay pairs with the "play" helpers. It is separate from onplaying, whose string is
        // "playing".
        registry.addGetterSetter("onplay", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addPlayListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removePlayListener(document, value);
            }
        });
        // onplaying forwards to the "playing" helpers.
        registry.addGetterSetter("onplaying", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addPlayingListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removePlayingListener(document, value);
            }
        });
        // onprogress maps to "progress".
        registry.addGetterSetter("onprogress", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addProgressListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeProgressListener(document, value);
            }
        });
        // onratechange pairs with the "ratechange" helpers.
        registry.addGetterSetter("onratechange", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addRateChangeListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeRateChangeListener(document, value);
            }
        });
        // onreset forwards to the "reset" helpers.
        registry.addGetterSetter("onreset", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addResetListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeResetListener(document, value);
            }
        });
        // onresize maps to "resize".
        registry.addGetterSetter("onresize", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addResizeListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeResizeListener(document, value);
            }
        });
        // onscroll pairs with the "scroll" helpers.
        registry.addGetterSetter("onscroll", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addScrollListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeScrollListener(document, value);
            }
        });
        // onseeked maps to "seeked". It is distinct from onseeking below, so the two strings
        // differ only in their endings.
        registry.addGetterSetter("onseeked", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addSeekedListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeSeekedListener(document, value);
            }
        });
        // onseeking forwards to the "seeking" helpers.
        registry.addGetterSetter("onseeking", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addSeekingListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeSeekingListener(document, value);
            }
        });
        // onselect pairs with the "select" helpers.
        registry.addGetterSetter("onselect", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addSelectListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeSelectListener(document, value);
            }
        });
        // onshow maps to "show".
        registry.addGetterSetter("onshow", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addShowListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeShowListener(document, value);
            }
        });
        // onstalled forwards to the "stalled" helpers.
        registry.addGetterSetter("onstalled", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addStalledListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeStalledListener(document, value);
            }
        });
        // onsubmit pairs with the "submit" helpers. It sits next to onreset in the set of
        // form-related strings this binder accepts.
        registry.addGetterSetter("onsubmit", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addSubmitListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeSubmitListener(document, value);
            }
        });
        // onsuspend maps to "suspend".
        registry.addGetterSetter("onsuspend", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addSuspendListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeSuspendListener(document, value);
            }
        });
        // ontimeupdate forwards to the "timeupdate" helpers.
        registry.addGetterSetter("ontimeupdate", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addTimeUpdateListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeTimeUpdateListener(document, value);
            }
        });
        // ontoggle pairs with the "toggle" helpers.
        registry.addGetterSetter("ontoggle", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addToggleListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeToggleListener(document, value);
            }
        });
        // onvolumechange maps to "volumechange".
        registry.addGetterSetter("onvolumechange", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addVolumeChangeListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeVolumeChangeListener(document, value);
            }
        });
        // onwaiting is the last event entry, forwarding to the "waiting" helpers. The accessors
        // follow.
        registry.addGetterSetter("onwaiting", new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.addWaitingListener(document, value);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                HtmlDocumentBinder.this.removeWaitingListener(document, value);
            }
        });
        // title is registered with the number 3 and with both a getter and a setter. In this file,
        // 3 appears only with the writable entries title and body, and 1 only with entries whose
        // setter is null.
        registry.addAccessor("title", 3, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                // Reads go through getTitle, which hands the document's String to toScriptValue.
                return HtmlDocumentBinder.this.getTitle(document);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                // Writes go through setTitle, which converts the script value to a String before
                // storing it on the document.
                HtmlDocumentBinder.this.setTitle(document, value);
            }
        });
        // referrer is read-only at registration: the setter slot is null, so the registry receives
        // no write callback for it.
        registry.addAccessor("referrer", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                // Returns the referrer as converted by toScriptValue, with no wrapping through
                // ObjectBinding.
                return HtmlDocumentBinder.this.getReferrer(document);
            }
        }, null);
        // domain is registered like referrer, with a getter and a null setter.
        registry.addAccessor("domain", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                return HtmlDocumentBinder.this.getDomain(document);
            }
        }, null);
        // body is the only object-valued accessor with a setter. Reads wrap the body through
        // ObjectBinding, and writes unwrap a host object back to HTMLElement.
        registry.addAccessor("body", 3, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                // The getter may return Java null when the body converts to null; see getBody.
                return HtmlDocumentBinder.this.getBody(document);
            }
        }, new ValueSetter<HtmlDocument, ScriptValue>() {
            @Override
            public void set(HtmlDocument document, ScriptValue value) {
                // The setter requires the script value to carry an HTMLElement host object;
                // setBody's cast enforces this.
                HtmlDocumentBinder.this.setBody(document, value);
            }
        });
        // images is read-only. Its getter converts the collection to DOMObject and wraps it.
        registry.addAccessor("images", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                return HtmlDocumentBinder.this.getImages(document);
            }
        }, null);
        // applets follows the same read-only, converted and wrapped pattern as images.
        registry.addAccessor("applets", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                return HtmlDocumentBinder.this.getApplets(document);
            }
        }, null);
        // links is read-only and returns a wrapped DOMObject, or null when conversion fails.
        registry.addAccessor("links", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                return HtmlDocumentBinder.this.getLinks(document);
            }
        }, null);
        // forms is read-only; the setter argument is null here as for the other collections.
        registry.addAccessor("forms", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                return HtmlDocumentBinder.this.getForms(document);
            }
        }, null);
        // anchors is registered read-only with a getter only.
        registry.addAccessor("anchors", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                return HtmlDocumentBinder.this.getAnchors(document);
            }
        }, null);
        // styleSheets is the last accessor. It is read-only and converted to DOMObject like the
        // collections above.
        registry.addAccessor("styleSheets", 1, new ValueGetter<HtmlDocument, ScriptValue>() {
            @Override
            public ScriptValue get(HtmlDocument document) {
                return HtmlDocumentBinder.this.getStyleSheets(document);
            }
        }, null);
        // getOverrideStyle is the only entry registered as a method. The invoker passes the whole
        // argument array through, so length and type checks fall to the helper, which reads
        // indexes 0 and 1.
        registry.addMethod("getOverrideStyle", new MethodInvoker<HtmlDocument, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(HtmlDocument document, ScriptValue[] arguments) {
                // Returns whatever the helper returns, including Java null when the converted
                // style is null.
                return HtmlDocumentBinder.this.getOverrideStyle(document, arguments);
            }
        });
    }

    /**
     * No null check is made here, so a null title goes to the inherited toScriptValue as is.
     */
    private ScriptValue getTitle(HtmlDocument document) {
        return this.toScriptValue(document.getTitle());
    }

    /**
     * Unwraps the raw value with getValue, asks ValueConverter to convert it to the type
     * TypeConverter.toType builds for String, then casts the result. A null ScriptValue throws
     * NullPointerException at getValue, and a converted result that is not a String throws
     * ClassCastException at the cast.
     */
    private void setTitle(HtmlDocument document, ScriptValue value) {
        document.setTitle((String)ValueConverter.convert(value.getValue(), TypeConverter.toType(String.class)));
    }

    /**
     * Like getTitle, passes the document's referrer through toScriptValue without converting it to
     * DOMObject.
     */
    private ScriptValue getReferrer(HtmlDocument document) {
        return this.toScriptValue(document.getReferrer());
    }

    /**
     * Returns the domain through toScriptValue. No setter exists, so this is the only path from
     * scripts to the domain.
     */
    private ScriptValue getDomain(HtmlDocument document) {
        return this.toScriptValue(document.getDomain());
    }

    /**
     * Converts the body to DOMObject first. If TypeConverter.convert yields null, the method
     * returns Java null instead of a ScriptValue. Otherwise ObjectBinding.create wraps the object
     * with this binder's context and getRuntimeBinding supplies the script-side value.
     */
    private ScriptValue getBody(HtmlDocument document) {
        DOMObject object = TypeConverter.convert(document.getBody(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Casts the value's host object to HTMLElement. A host object of any other type throws
     * ClassCastException before the document changes, a null host object passes the cast and
     * reaches setBody as null, and a null ScriptValue throws NullPointerException at
     * getHostObject.
     */
    private void setBody(HtmlDocument document, ScriptValue value) {
        document.setBody((HTMLElement)value.getHostObject());
    }

    /**
     * Takes the convert-then-wrap path of getBody. The collection returned by getImages must
     * convert to DOMObject, or scripts receive null.
     */
    private ScriptValue getImages(HtmlDocument document) {
        DOMObject object = TypeConverter.convert(document.getImages(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same conversion and wrapping as images, applied to the result of getApplets.
     */
    private ScriptValue getApplets(HtmlDocument document) {
        DOMObject object = TypeConverter.convert(document.getApplets(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Converts getLinks' result to DOMObject and binds it with the current context; a null
     * conversion short-circuits to null.
     */
    private ScriptValue getLinks(HtmlDocument document) {
        DOMObject object = TypeConverter.convert(document.getLinks(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Wraps the forms collection through ObjectBinding.create using the context from getContext().
     */
    private ScriptValue getForms(HtmlDocument document) {
        DOMObject object = TypeConverter.convert(document.getForms(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Applies the same DOMObject conversion and null short-circuit to getAnchors' result.
     */
    private ScriptValue getAnchors(HtmlDocument document) {
        DOMObject object = TypeConverter.convert(document.getAnchors(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Converts and wraps the document's style sheets; the ternary returns null without calling
     * ObjectBinding.create when conversion fails.
     */
    private ScriptValue getStyleSheets(HtmlDocument document) {
        DOMObject object = TypeConverter.convert(document.getStyleSheets(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Looks up the EventBindingService on every call instead of caching it, so each call sees
     * whatever document is active at that moment. The cast throws ClassCastException if that
     * document's implementation is not an EventBindingService.
     */
    private void addAbortListener(HtmlDocument document, ScriptValue value) {
        // The service is read from the context's active document, not from the document argument;
        // the listener built next is still attached to the argument.
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        // createListener receives both the target document and the raw script value. The listener
        // it returns is registered under "abort", the onabort name without its "on" prefix.
        document.addEventListener("abort", service.createListener(document, value));
    }

    /**
     * Mirrors addAbortListener step by step, including the fresh service lookup, and differs only
     * in calling removeEventListener.
     */
    private void removeAbortListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        // A listener is built again from the same document and value and handed to
        // removeEventListener. The string "abort" must stay identical to the one in
        // addAbortListener for the pair to address the same event type.
        document.removeEventListener("abort", service.createListener(document, value));
    }

    /**
     * Registers under "blur", looking up the service from the active document on each call like
     * every add helper.
     */
    private void addBlurListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("blur", service.createListener(document, value));
    }

    /**
     * Removal counterpart for "blur"; it builds its listener from the same document and value
     * pair.
     */
    private void removeBlurListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("blur", service.createListener(document, value));
    }

    /**
     * Attaches a listener under "cancel" for the value forwarded by the oncancel callback.
     */
    private void addCancelListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("cancel", service.createListener(document, value));
    }

    /**
     * Detaches under "cancel". Changing this string alone would split it from addCancelListener.
     */
    private void removeCancelListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("cancel", service.createListener(document, value));
    }

    /**
     * Registers the created listener for "canplay" on the target document.
     */
    private void addCanPlayListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("canplay", service.createListener(document, value));
    }

    /**
     * Removes under "canplay", using a listener produced by createListener for the same arguments.
     */
    private void removeCanPlayListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("canplay", service.createListener(document, value));
    }

    /**
     * Adds under "canplaythrough"; the service cast has the same ClassCastException precondition
     * as in addAbortListener.
     */
    private void addCanPlayThroughListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("canplaythrough", service.createListener(document, value));
    }

    /**
     * Removes under "canplaythrough", matching the string in the add helper above.
     */
    private void removeCanPlayThroughListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("canplaythrough", service.createListener(document, value));
    }

    /**
     * Attaches under "change". The listener is tied to the document argument, while the service
     * comes from the active document.
     */
    private void addChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("change", service.createListener(document, value));
    }

    /**
     * Detaches under "change" with a freshly created listener for the same pair.
     */
    private void removeChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("change", service.createListener(document, value));
    }

    /**
     * For onclick assigned f, this runs service.createListener(document, f) and adds the result
     * under "click".
     */
    private void addClickListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("click", service.createListener(document, value));
    }

    /**
     * Removal side of onclick: passes createListener(document, f) to removeEventListener with
     * "click".
     */
    private void removeClickListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("click", service.createListener(document, value));
    }

    /**
     * Registers under "cuechange".
     */
    private void addCueChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("cuechange", service.createListener(document, value));
    }

    /**
     * Removes under "cuechange", using the same literal as the add helper.
     */
    private void removeCueChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("cuechange", service.createListener(document, value));
    }

    /**
     * Adds under "dblclick", the lower-case abbreviated form also used by the property name.
     */
    private void addDblClickListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("dblclick", service.createListener(document, value));
    }

    /**
     * Removes under "dblclick".
     */
    private void removeDblClickListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("dblclick", service.createListener(document, value));
    }

    /**
     * Registers a listener for "durationchange".
     */
    private void addDurationChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("durationchange", service.createListener(document, value));
    }

    /**
     * Removes under "durationchange", mirroring the add helper.
     */
    private void removeDurationChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("durationchange", service.createListener(document, value));
    }

    /**
     * Attaches under "emptied".
     */
    private void addEmptiedListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("emptied", service.createListener(document, value));
    }

    /**
     * Detaches under "emptied".
     */
    private void removeEmptiedListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("emptied", service.createListener(document, value));
    }

    /**
     * Registers under "ended" on the target document.
     */
    private void addEndedListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("ended", service.createListener(document, value));
    }

    /**
     * Removes under "ended".
     */
    private void removeEndedListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("ended", service.createListener(document, value));
    }

    /**
     * Adds under "error"; any failure inside createListener propagates to the script assignment
     * unhandled.
     */
    private void addErrorListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("error", service.createListener(document, value));
    }

    /**
     * Removes under "error".
     */
    private void removeErrorListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("error", service.createListener(document, value));
    }

    /**
     * Registers under "focus".
     */
    private void addFocusListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("focus", service.createListener(document, value));
    }

    /**
     * Removes under "focus", with the same service lookup and listener creation as the add helper.
     */
    private void removeFocusListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("focus", service.createListener(document, value));
    }

    /**
     * Attaches under "input".
     */
    private void addInputListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("input", service.createListener(document, value));
    }

    /**
     * Detaches under "input".
     */
    private void removeInputListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("input", service.createListener(document, value));
    }

    /**
     * Registers under "invalid".
     */
    private void addInvalidListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("invalid", service.createListener(document, value));
    }

    /**
     * Removes under "invalid".
     */
    private void removeInvalidListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("invalid", service.createListener(document, value));
    }

    /**
     * Adds under "keydown"; each key event string is spelled in lower case with no separator.
     */
    private void addKeyDownListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("keydown", service.createListener(document, value));
    }

    /**
     * Removes under "keydown".
     */
    private void removeKeyDownListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("keydown", service.createListener(document, value));
    }

    /**
     * Registers under "keypress".
     */
    private void addKeyPressListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("keypress", service.createListener(document, value));
    }

    /**
     * Removes under "keypress".
     */
    private void removeKeyPressListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("keypress", service.createListener(document, value));
    }

    /**
     * Attaches under "keyup".
     */
    private void addKeyUpListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("keyup", service.createListener(document, value));
    }

    /**
     * Detaches under "keyup".
     */
    private void removeKeyUpListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("keyup", service.createListener(document, value));
    }

    /**
     * Registers under "load". This targets the document itself, so it is separate from any
     * listener another binder attaches elsewhere.
     */
    private void addLoadListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("load", service.createListener(document, value));
    }

    /**
     * Removes under "load".
     */
    private void removeLoadListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("load", service.createListener(document, value));
    }

    /**
     * Adds under "loadeddata".
     */
    private void addLoadedDataListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("loadeddata", service.createListener(document, value));
    }

    /**
     * Removes under "loadeddata".
     */
    private void removeLoadedDataListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("loadeddata", service.createListener(document, value));
    }

    /**
     * Registers under "loadedmetadata".
     */
    private void addLoadedMetadataListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("loadedmetadata", service.createListener(document, value));
    }

    /**
     * Removes under "loadedmetadata".
     */
    private void removeLoadedMetadataListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("loadedmetadata", service.createListener(document, value));
    }

    /**
     * Attaches under "loadstart".
     */
    private void addLoadStartListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("loadstart", service.createListener(document, value));
    }

    /**
     * Detaches under "loadstart".
     */
    private void removeLoadStartListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("loadstart", service.createListener(document, value));
    }

    /**
     * Adds under "mousedown".
     */
    private void addMouseDownListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mousedown", service.createListener(document, value));
    }

    /**
     * Removes under "mousedown".
     */
    private void removeMouseDownListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mousedown", service.createListener(document, value));
    }

    /**
     * Registers under "mouseenter".
     */
    private void addMouseEnterListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mouseenter", service.createListener(document, value));
    }

    /**
     * Removes under "mouseenter".
     */
    private void removeMouseEnterListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mouseenter", service.createListener(document, value));
    }

    /**
     * Adds under "mouseleave".
     */
    private void addMouseLeaveListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mouseleave", service.createListener(document, value));
    }

    /**
     * Removes under "mouseleave".
     */
    private void removeMouseLeaveListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mouseleave", service.createListener(document, value));
    }

    /**
     * Registers under "mousemove".
     */
    private void addMouseMoveListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mousemove", service.createListener(document, value));
    }

    /**
     * Removes under "mousemove".
     */
    private void removeMouseMoveListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mousemove", service.createListener(document, value));
    }

    /**
     * Attaches under "mouseout".
     */
    private void addMouseOutListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mouseout", service.createListener(document, value));
    }

    /**
     * Detaches under "mouseout".
     */
    private void removeMouseOutListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mouseout", service.createListener(document, value));
    }

    /**
     * Adds under "mouseover".
     */
    private void addMouseOverListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mouseover", service.createListener(document, value));
    }

    /**
     * Removes under "mouseover".
     */
    private void removeMouseOverListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mouseover", service.createListener(document, value));
    }

    /**
     * Registers under "mouseup".
     */
    private void addMouseUpListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mouseup", service.createListener(document, value));
    }

    /**
     * Removes under "mouseup".
     */
    private void removeMouseUpListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mouseup", service.createListener(document, value));
    }

    /**
     * Adds under "mousewheel".
     */
    private void addMouseWheelListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("mousewheel", service.createListener(document, value));
    }

    /**
     * Removes under "mousewheel".
     */
    private void removeMouseWheelListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("mousewheel", service.createListener(document, value));
    }

    /**
     * Registers under "pause".
     */
    private void addPauseListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("pause", service.createListener(document, value));
    }

    /**
     * Removes under "pause".
     */
    private void removePauseListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("pause", service.createListener(document, value));
    }

    /**
     * Attaches under "play". This string is distinct from "playing", so each has its own
     * listeners.
     */
    private void addPlayListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("play", service.createListener(document, value));
    }

    /**
     * Detaches under "play".
     */
    private void removePlayListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("play", service.createListener(document, value));
    }

    /**
     * Adds under "playing".
     */
    private void addPlayingListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("playing", service.createListener(document, value));
    }

    /**
     * Removes under "playing".
     */
    private void removePlayingListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("playing", service.createListener(document, value));
    }

    /**
     * Registers under "progress".
     */
    private void addProgressListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("progress", service.createListener(document, value));
    }

    /**
     * Removes under "progress".
     */
    private void removeProgressListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("progress", service.createListener(document, value));
    }

    /**
     * Adds under "ratechange".
     */
    private void addRateChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("ratechange", service.createListener(document, value));
    }

    /**
     * Removes under "ratechange".
     */
    private void removeRateChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("ratechange", service.createListener(document, value));
    }

    /**
     * Registers under "reset".
     */
    private void addResetListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("reset", service.createListener(document, value));
    }

    /**
     * Removes under "reset".
     */
    private void removeResetListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("reset", service.createListener(document, value));
    }

    /**
     * Attaches under "resize".
     */
    private void addResizeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("resize", service.createListener(document, value));
    }

    /**
     * Detaches under "resize".
     */
    private void removeResizeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("resize", service.createListener(document, value));
    }

    /**
     * Adds under "scroll".
     */
    private void addScrollListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("scroll", service.createListener(document, value));
    }

    /**
     * Removes under "scroll".
     */
    private void removeScrollListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("scroll", service.createListener(document, value));
    }

    /**
     * Registers under "seeked".
     */
    private void addSeekedListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("seeked", service.createListener(document, value));
    }

    /**
     * Removes under "seeked".
     */
    private void removeSeekedListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("seeked", service.createListener(document, value));
    }

    /**
     * Adds under "seeking".
     */
    private void addSeekingListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("seeking", service.createListener(document, value));
    }

    /**
     * Removes under "seeking".
     */
    private void removeSeekingListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("seeking", service.createListener(document, value));
    }

    /**
     * Registers under "select".
     */
    private void addSelectListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("select", service.createListener(document, value));
    }

    /**
     * Removes under "select".
     */
    private void removeSelectListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("select", service.createListener(document, value));
    }

    /**
     * Attaches under "show".
     */
    private void addShowListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("show", service.createListener(document, value));
    }

    /**
     * Detaches under "show".
     */
    private void removeShowListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("show", service.createListener(document, value));
    }

    /**
     * Adds under "stalled".
     */
    private void addStalledListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("stalled", service.createListener(document, value));
    }

    /**
     * Removes under "stalled".
     */
    private void removeStalledListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("stalled", service.createListener(document, value));
    }

    /**
     * Registers under "submit" on the document rather than on any form element.
     */
    private void addSubmitListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("submit", service.createListener(document, value));
    }

    /**
     * Removes under "submit".
     */
    private void removeSubmitListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("submit", service.createListener(document, value));
    }

    /**
     * Adds under "suspend".
     */
    private void addSuspendListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("suspend", service.createListener(document, value));
    }

    /**
     * Removes under "suspend".
     */
    private void removeSuspendListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("suspend", service.createListener(document, value));
    }

    /**
     * Registers under "timeupdate".
     */
    private void addTimeUpdateListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("timeupdate", service.createListener(document, value));
    }

    /**
     * Removes under "timeupdate".
     */
    private void removeTimeUpdateListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("timeupdate", service.createListener(document, value));
    }

    /**
     * Attaches under "toggle".
     */
    private void addToggleListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("toggle", service.createListener(document, value));
    }

    /**
     * Detaches under "toggle".
     */
    private void removeToggleListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("toggle", service.createListener(document, value));
    }

    /**
     * Adds under "volumechange".
     */
    private void addVolumeChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("volumechange", service.createListener(document, value));
    }

    /**
     * Removes under "volumechange".
     */
    private void removeVolumeChangeListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("volumechange", service.createListener(document, value));
    }

    /**
     * Registers under "waiting", the last add helper.
     */
    private void addWaitingListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.addEventListener("waiting", service.createListener(document, value));
    }

    /**
     * Removes under "waiting", the last remove helper; it uses the same active-document service
     * lookup as all the others.
     */
    private void removeWaitingListener(HtmlDocument document, ScriptValue value) {
        EventBindingService service = (EventBindingService)this.getContext().getActiveDocument().getImplementation();
        document.removeEventListener("waiting", service.createListener(document, value));
    }

    /**
     * Reads exactly two positional arguments and ignores any beyond the second. With fewer than
     * two, the array access throws ArrayIndexOutOfBoundsException before the document is
     * consulted.
     */
    private ScriptValue getOverrideStyle(HtmlDocument document, ScriptValue[] arguments) {
        // The host object at index 0 must be an Element and the one at index 1 a java.lang.String,
        // or the casts throw ClassCastException. The document's result is then converted to
        // DOMObject.
        DOMObject object = TypeConverter.convert(document.getOverrideStyle((Element)arguments[0].getHostObject(), (String)arguments[1].getHostObject()), DOMObject.class);
        // Wraps the converted style with this binder's context, or returns Java null when the
        // conversion yields null, as the collection getters do.
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }
}
