/*
 * Serves as the script-facing window object of one browsing context: it stores that context, a
 * name, and the navigator and history built for it, and it forwards timers, document and service
 * lookups and window opening to the context and its event loop. For each of several dozen event
 * names it pairs a public handler field with a public listener binding. Building a binding assigns
 * its handler field a fan-out that calls the binding's collected handlers, while adding or
 * removing through the binding registers the listener on this window's own event target under that
 * name. Field initializers build every binding before the constructor body runs; the constructor
 * then stores the context before asking the context's service factory for the navigator and
 * history. Dispose detaches and disposes the context, after which members that go through the
 * context dereference null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlwindowimpl;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.views.IAbstractView;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.views.IDocumentView;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.html.services.IService;
import com.belvovio.signature.internal.html.services.IServiceProvider;
import com.belvovio.signature.internal.html.services.ServiceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.IWindow;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Location;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.WindowHost;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.History;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Navigator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.EventBinding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * EventTarget supplies the addEventListener and removeEventListener calls that every binding below
 * uses; the view, service-provider and window interfaces are all answered by this same object.
 */
public class WindowImpl extends EventTarget implements IDocumentView, IServiceProvider, IWindow, WindowHost, Disposable {
    /**
     * Has no initializer, so the abort binding's construction below makes the only assignment; it
     * is still null if read from the superclass constructor, which runs before any field
     * initializer.
     */
    public DOMEventHandler abortHandler;

    /**
     * Occurs when abort.
     */
    public EventBinding<DOMEventHandler> abortListeners = new EventBinding<DOMEventHandler>() {
        {
            // Runs while abortListeners is being constructed, so abortHandler is set as a side
            // effect of creating the binding, and each window gets its own fan-out instance.
            WindowImpl.this.abortHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    // Reads the binding's handlers at call time, not when the fan-out was made, so
                    // handlers collected later are still reached; with A then B collected, invoke
                    // calls A(sender, args) then B(sender, args), and an exception from A leaves B
                    // uncalled.
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers the caller's handler itself, not the fan-out, on this window's event
            // target under "abort" with false as the third argument; a null handler is passed
            // through unchecked.
            WindowImpl.this.addEventListener("abort", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            // Mirrors addListener's name and flag, so an add and a remove through this binding
            // address the same name and flag.
            WindowImpl.this.removeEventListener("abort", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // The cast throws ClassCastException for any delegate that is not a DOMEventHandler,
            // before anything is removed.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            // Lets code that holds only a ResultStackBase reach addListener; the same cast rule as
            // removeDelegate applies.
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Public and non-final, so outside code may overwrite it; doing so does not change what
     * blurListeners registers, because its add and remove methods never read this field.
     */
    public DOMEventHandler blurHandler;

    /**
     * Occurs when blur.
     */
    public EventBinding<DOMEventHandler> blurListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.blurHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // The handler is registered as given, not wrapped in the blur fan-out, so one handler
            // added twice reaches addEventListener twice; how duplicates are treated is left to
            // EventTarget.
            WindowImpl.this.addEventListener("blur", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("blur", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned exactly once per window, while cancelListeners is constructed; two WindowImpl
     * instances never share this fan-out object.
     */
    public DOMEventHandler cancelHandler;

    /**
     * Occurs when cancel.
     */
    public EventBinding<DOMEventHandler> cancelListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.cancelHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    // The loop passes the original sender through unchanged rather than
                    // substituting this window.
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // There is no null check here; a null eventHandler goes to addEventListener as it is.
            WindowImpl.this.addEventListener("cancel", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("cancel", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Written via WindowImpl.this from the binding's initializer; because the binding is an
     * anonymous inner class, it keeps a reference to this window for as long as it lives.
     */
    public DOMEventHandler canplayHandler;

    /**
     * Occurs when canplay.
     */
    public EventBinding<DOMEventHandler> canplayListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.canplayHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // The name literal is the sole link between this binding and the event it serves; add
            // and remove here spell it identically.
            WindowImpl.this.addEventListener("canplay", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("canplay", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Stays null if read from the EventTarget constructor, because field initializers, including
     * the one that builds canplaythroughListeners, run only after the superclass constructor
     * returns.
     */
    public DOMEventHandler canplaythroughHandler;

    /**
     * Occurs when canplaythrough.
     */
    public EventBinding<DOMEventHandler> canplaythroughListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.canplaythroughHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Handlers run one after another on the calling thread; if one throws, the
                        // exception leaves the loop and the later canplaythrough handlers are
                        // skipped.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            WindowImpl.this.addEventListener("canplaythrough", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("canplaythrough", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Built in the binding's initializer before any listener can be added; if the collection it
     * walks is empty when invoked, the loop simply does nothing.
     */
    public DOMEventHandler changeHandler;

    /**
     * Occurs when change.
     */
    public EventBinding<DOMEventHandler> changeListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.changeHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Passes false as the third argument, the same value removeListener uses below.
            WindowImpl.this.addEventListener("change", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("change", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // A ResultStackBase that is not a DOMEventHandler fails at this cast with
            // ClassCastException, and nothing is removed.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Holds the click fan-out; a caller that wants every collected click handler run invokes this
     * single object.
     */
    public DOMEventHandler clickHandler;

    /**
     * Occurs when click.
     */
    public EventBinding<DOMEventHandler> clickListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.clickHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Makes exactly the call a direct addEventListener("click", handler, false) on this
            // window would make.
            WindowImpl.this.addEventListener("click", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("click", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            // Adapts the generic delegate interface to addListener; other delegate types fail the
            // cast with ClassCastException.
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Created per instance during field initialization, not in the constructor body, so it already
     * exists when the constructor starts.
     */
    public DOMEventHandler cuechangeHandler;

    /**
     * Occurs when cuechange.
     */
    public EventBinding<DOMEventHandler> cuechangeListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.cuechangeHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // In the collection's iteration order: for H1 then H2 collected, invoking
                        // cuechangeHandler with (s, e) calls H1.invoke(s, e), then H2.invoke(s,
                        // e).
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            WindowImpl.this.addEventListener("cuechange", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("cuechange", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Like the others, this field changes only when dblclickListeners is initialized or when
     * outside code writes the public field.
     */
    public DOMEventHandler dblclickHandler;

    /**
     * Occurs when dblclick.
     */
    public EventBinding<DOMEventHandler> dblclickListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.dblclickHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // The name and the flag are literals fixed at compile time; a misspelt name here would
            // bind the listener to a different event name without any error.
            WindowImpl.this.addEventListener("dblclick", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            // Must keep the same name literal as addListener so that removal targets the name that
            // was added.
            WindowImpl.this.removeEventListener("dblclick", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Declared right before its binding with no initializer of its own; if it were moved below the
     * binding with an explicit initializer, that initializer would run later and overwrite the
     * fan-out.
     */
    public DOMEventHandler durationchangeHandler;

    /**
     * Occurs when durationchange.
     */
    public EventBinding<DOMEventHandler> durationchangeListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.durationchangeHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Reading handlers inside invoke, instead of copying them when the fan-out
                        // is created, means that handlers collected after construction are still
                        // called.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            WindowImpl.this.addEventListener("durationchange", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("durationchange", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Public, so code outside this class can call or replace the emptied fan-out directly.
     */
    public DOMEventHandler emptiedHandler;

    /**
     * Occurs when emptied.
     */
    public EventBinding<DOMEventHandler> emptiedListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.emptiedHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards straight to the inherited EventTarget method; on add, this binding keeps no
            // bookkeeping of its own.
            WindowImpl.this.addEventListener("emptied", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("emptied", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by an anonymous binding initializer once, when endedListeners is initialized.
     */
    public DOMEventHandler endedHandler;

    /**
     * Occurs when ended.
     */
    public EventBinding<DOMEventHandler> endedListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.endedHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // A plain boolean call with false, unlike the load binding, which builds an
            // EventOptions instead.
            WindowImpl.this.addEventListener("ended", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("ended", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Casting first means a wrongly typed delegate fails here with ClassCastException
            // instead of reaching removeEventListener.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The fan-out is its own anonymous object, separate from every handler it calls.
     */
    public DOMEventHandler errorHandler;

    /**
     * Occurs when error.
     */
    public EventBinding<DOMEventHandler> errorListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.errorHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Invocation is synchronous: the fan-out returns only after each error
                        // handler in the collection has returned, or as soon as one throws.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            WindowImpl.this.addEventListener("error", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("error", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while focusListeners is constructed; later reads give the same fan-out unless outside
     * code reassigns the public field.
     */
    public DOMEventHandler focusHandler;

    /**
     * Occurs when focus.
     */
    public EventBinding<DOMEventHandler> focusListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.focusHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // The window, reached via WindowImpl.this, receives the registration, not the binding
            // object.
            WindowImpl.this.addEventListener("focus", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("focus", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Forwards to removeListener after a cast that throws ClassCastException for
            // non-DOMEventHandler delegates.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Populated as a side effect of constructing inputListeners, so it needs no constructor code
     * of its own.
     */
    public DOMEventHandler inputHandler;

    /**
     * Occurs when input.
     */
    public EventBinding<DOMEventHandler> inputListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.inputHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Each collected handler gets the same Event object, so changes one
                        // handler makes to it are visible to the handlers after it.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Subscribes under "input" with false; the handler object is passed by reference, not
            // copied.
            WindowImpl.this.addEventListener("input", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("input", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Null only before inputListeners' neighbour invalidListeners is initialized; from the
     * constructor body onward it holds the invalid fan-out.
     */
    public DOMEventHandler invalidHandler;

    /**
     * Occurs when invalid.
     */
    public EventBinding<DOMEventHandler> invalidListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.invalidHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Any non-null DOMEventHandler is accepted and handed to the event target without
            // validation.
            WindowImpl.this.addEventListener("invalid", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("invalid", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // The delegate route ends in the same removeListener call that a direct caller would
            // use.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * One fan-out per window for keydown, created during field initialization.
     */
    public DOMEventHandler keydownHandler;

    /**
     * Occurs when keydown.
     */
    public EventBinding<DOMEventHandler> keydownListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.keydownHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Stops at the first handler that throws; handlers after it in the
                        // collection do not run for that event.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registration goes to the window's event target under "keydown" with the same false
            // flag used by removal.
            WindowImpl.this.addEventListener("keydown", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("keydown", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set only by keypressListeners' initializer within this class.
     */
    public DOMEventHandler keypressHandler;

    /**
     * Occurs when keypress.
     */
    public EventBinding<DOMEventHandler> keypressListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.keypressHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Adds under "keypress"; the binding object itself holds no reference to the handler
            // after this call returns.
            WindowImpl.this.addEventListener("keypress", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("keypress", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // The cast needs the delegate to be a DOMEventHandler, or ClassCastException is
            // thrown.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Filled when keyupListeners is initialized, before the constructor body runs.
     */
    public DOMEventHandler keyupHandler;

    /**
     * Occurs when keyup.
     */
    public EventBinding<DOMEventHandler> keyupListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.keyupHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards the handler unchanged; a null handler is not rejected here.
            WindowImpl.this.addEventListener("keyup", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("keyup", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Goes through removeListener, so the "keyup" name and false flag match those used on
            // add.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while loadListeners is being constructed, like every other handler field.
     */
    public DOMEventHandler loadHandler;

    /**
     * Occurs when load.
     */
    public EventBinding<DOMEventHandler> loadListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.loadHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    // Calls every collected load handler in turn with the unchanged sender and
                    // event.
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Unlike every other binding in this class, which passes the plain boolean false, this
            // one builds an EventOptions object and registers through the overload that takes it.
            EventOptions options = new EventOptions();
            // The flag is set to true; no other binding in this class passes an options object.
            options.setFlag(true);
            // A fresh options object is built on each call, so one registration's options are
            // never shared with another.
            WindowImpl.this.addEventListener("load", eventHandler, options);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("load", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned during loadeddataListeners' initialization; reading it from the superclass
     * constructor would give null.
     */
    public DOMEventHandler loadeddataHandler;

    /**
     * Occurs when loadeddata.
     */
    public EventBinding<DOMEventHandler> loadeddataListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.loadeddataHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Uses the plain boolean overload with false, not the options overload that the load
            // binding uses.
            WindowImpl.this.addEventListener("loadeddata", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("loadeddata", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            // Converts the generic delegate back to a DOMEventHandler; any other type throws
            // ClassCastException.
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Holds the loadedmetadata fan-out, one per window.
     */
    public DOMEventHandler loadedmetadataHandler;

    /**
     * Occurs when loadedmetadata.
     */
    public EventBinding<DOMEventHandler> loadedmetadataListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.loadedmetadataHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Example: with no handlers collected the loop body never runs and invoke
                        // returns at once; with one, that handler gets exactly the sender and
                        // event passed in.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // The listener is registered on this window, so it is tied to this object's event
            // target, not to the binding.
            WindowImpl.this.addEventListener("loadedmetadata", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("loadedmetadata", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Created by loadstartListeners' initializer through WindowImpl.this.
     */
    public DOMEventHandler loadstartHandler;

    /**
     * Occurs when loadstart.
     */
    public EventBinding<DOMEventHandler> loadstartListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.loadstartHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Passes false, the flag shared by every binding except load.
            WindowImpl.this.addEventListener("loadstart", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("loadstart", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Same cast-then-remove path as the other bindings.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Public field set once while mousedownListeners is constructed.
     */
    public DOMEventHandler mousedownHandler;

    /**
     * Occurs when mousedown.
     */
    public EventBinding<DOMEventHandler> mousedownListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.mousedownHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "mousedown"; a misspelling here would not be caught by the compiler.
            WindowImpl.this.addEventListener("mousedown", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("mousedown", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set by mouseenterListeners' initializer; the fan-out captures nothing but the binding it
     * belongs to.
     */
    public DOMEventHandler mouseenterHandler;

    /**
     * Occurs when mouseenter.
     */
    public EventBinding<DOMEventHandler> mouseenterListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.mouseenterHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Handlers run in collection order; a handler that throws stops the rest
                        // for this call.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // No wrapping or null check: exactly the given handler reaches addEventListener.
            WindowImpl.this.addEventListener("mouseenter", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("mouseenter", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The mouseleave fan-out, one object per window instance.
     */
    public DOMEventHandler mouseleaveHandler;

    /**
     * Occurs when mouseleave.
     */
    public EventBinding<DOMEventHandler> mouseleaveListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.mouseleaveHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "mouseleave" with false as the flag.
            WindowImpl.this.addEventListener("mouseleave", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("mouseleave", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set once per window as mousemoveListeners is initialized.
     */
    public DOMEventHandler mousemoveHandler;

    /**
     * Occurs when mousemove.
     */
    public EventBinding<DOMEventHandler> mousemoveListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.mousemoveHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Every call adds another registration request; this binding does not check whether
            // the handler is already present.
            WindowImpl.this.addEventListener("mousemove", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("mousemove", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // ClassCastException at the cast for any delegate that is not a DOMEventHandler.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Filled by mouseoutListeners' instance initializer.
     */
    public DOMEventHandler mouseoutHandler;

    /**
     * Occurs when mouseout.
     */
    public EventBinding<DOMEventHandler> mouseoutListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.mouseoutHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers the given handler directly under "mouseout".
            WindowImpl.this.addEventListener("mouseout", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("mouseout", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The mouseover fan-out, created during field initialization.
     */
    public DOMEventHandler mouseoverHandler;

    /**
     * Occurs when mouseover.
     */
    public EventBinding<DOMEventHandler> mouseoverListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.mouseoverHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // The loop body calls each handler with the same two arguments that invoke
                        // received.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Goes to the inherited EventTarget registration with "mouseover" and false.
            WindowImpl.this.addEventListener("mouseover", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("mouseover", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set when mouseupListeners is built, before the constructor body runs.
     */
    public DOMEventHandler mouseupHandler;

    /**
     * Occurs when mouseup.
     */
    public EventBinding<DOMEventHandler> mouseupListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.mouseupHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Passes the handler unchanged under "mouseup" with false.
            WindowImpl.this.addEventListener("mouseup", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("mouseup", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            // Lets delegate-based code add a mouseup listener; a non-DOMEventHandler delegate
            // fails the cast.
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The wheel fan-out, assigned from within wheelListeners' initializer.
     */
    public DOMEventHandler wheelHandler;

    /**
     * Occurs when wheel.
     */
    public EventBinding<DOMEventHandler> wheelListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.wheelHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "wheel"; the flag false matches removeListener below.
            WindowImpl.this.addEventListener("wheel", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("wheel", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned once as pauseListeners is initialized.
     */
    public DOMEventHandler pauseHandler;

    /**
     * Occurs when pause.
     */
    public EventBinding<DOMEventHandler> pauseListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.pauseHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Synchronous fan-out: each pause handler finishes before the next starts.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // A null handler is handed on unchecked, like in every other binding.
            WindowImpl.this.addEventListener("pause", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("pause", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Holds the play fan-out for this window.
     */
    public DOMEventHandler playHandler;

    /**
     * Occurs when play.
     */
    public EventBinding<DOMEventHandler> playListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.playHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "play"; the binding keeps no copy of the handler.
            WindowImpl.this.addEventListener("play", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("play", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while playingListeners is constructed.
     */
    public DOMEventHandler playingHandler;

    /**
     * Occurs when playing.
     */
    public EventBinding<DOMEventHandler> playingListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.playingHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Uses the "playing" literal, distinct from the "play" binding above, so listeners on
            // one are not registered under the other.
            WindowImpl.this.addEventListener("playing", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("playing", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Casts and forwards to removeListener; a mistyped delegate throws before removal.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by progressListeners' initializer.
     */
    public DOMEventHandler progressHandler;

    /**
     * Occurs when progress.
     */
    public EventBinding<DOMEventHandler> progressListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.progressHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Calls each collected progress handler with the original sender and
                        // event.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "progress" with false.
            WindowImpl.this.addEventListener("progress", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("progress", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The ratechange fan-out, set during field initialization.
     */
    public DOMEventHandler ratechangeHandler;

    /**
     * Occurs when ratechange.
     */
    public EventBinding<DOMEventHandler> ratechangeListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.ratechangeHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards the handler unchanged under "ratechange".
            WindowImpl.this.addEventListener("ratechange", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("ratechange", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set once, as resetListeners is initialized.
     */
    public DOMEventHandler resetHandler;

    /**
     * Occurs when reset.
     */
    public EventBinding<DOMEventHandler> resetListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.resetHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "reset" with false.
            WindowImpl.this.addEventListener("reset", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("reset", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            // Casts the delegate to DOMEventHandler before adding; other types throw
            // ClassCastException.
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Holds the resize fan-out assigned by resizeListeners.
     */
    public DOMEventHandler resizeHandler;

    /**
     * Occurs when resize.
     */
    public EventBinding<DOMEventHandler> resizeListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.resizeHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Walks the collection at call time, so a handler collected just before
                        // the call is included.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "resize" with the same false flag used for removal.
            WindowImpl.this.addEventListener("resize", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("resize", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while scrollListeners is built.
     */
    public DOMEventHandler scrollHandler;

    /**
     * Occurs when scroll.
     */
    public EventBinding<DOMEventHandler> scrollListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.scrollHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Passes the handler straight through under "scroll".
            WindowImpl.this.addEventListener("scroll", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("scroll", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by seekedListeners' initializer.
     */
    public DOMEventHandler seekedHandler;

    /**
     * Occurs when seeked.
     */
    public EventBinding<DOMEventHandler> seekedListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.seekedHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "seeked"; note that "seeking" below is a separate name.
            WindowImpl.this.addEventListener("seeked", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("seeked", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Same cast-then-remove path as elsewhere; a wrong delegate type throws
            // ClassCastException.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The seeking fan-out, one per window.
     */
    public DOMEventHandler seekingHandler;

    /**
     * Occurs when seeking.
     */
    public EventBinding<DOMEventHandler> seekingListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.seekingHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Each seeking handler receives the identical sender and event objects.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "seeking" with false.
            WindowImpl.this.addEventListener("seeking", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("seeking", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set once as selectListeners is initialized.
     */
    public DOMEventHandler selectHandler;

    /**
     * Occurs when select.
     */
    public EventBinding<DOMEventHandler> selectListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.selectHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards the given handler under "select".
            WindowImpl.this.addEventListener("select", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("select", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by showListeners' initializer.
     */
    public DOMEventHandler showHandler;

    /**
     * Occurs when show.
     */
    public EventBinding<DOMEventHandler> showListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.showHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "show" with false.
            WindowImpl.this.addEventListener("show", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("show", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            // Converts the delegate by cast; anything other than a DOMEventHandler throws.
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set when stalledListeners is built.
     */
    public DOMEventHandler stalledHandler;

    /**
     * Occurs when stalled.
     */
    public EventBinding<DOMEventHandler> stalledListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.stalledHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "stalled"; the handler is not checked for null.
            WindowImpl.this.addEventListener("stalled", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("stalled", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The submit fan-out for this window.
     */
    public DOMEventHandler submitHandler;

    /**
     * Occurs when submit.
     */
    public EventBinding<DOMEventHandler> submitListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.submitHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // An exception from one submit handler stops the loop and propagates to
                        // the caller of invoke.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "submit" with false.
            WindowImpl.this.addEventListener("submit", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("submit", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set once as suspendListeners is initialized.
     */
    public DOMEventHandler suspendHandler;

    /**
     * Occurs when suspend.
     */
    public EventBinding<DOMEventHandler> suspendListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.suspendHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards the handler directly under "suspend".
            WindowImpl.this.addEventListener("suspend", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("suspend", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by timeupdateListeners' initializer.
     */
    public DOMEventHandler timeupdateHandler;

    /**
     * Occurs when timeupdate.
     */
    public EventBinding<DOMEventHandler> timeupdateListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.timeupdateHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Calls each collected timeupdate handler in turn.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "timeupdate" with false.
            WindowImpl.this.addEventListener("timeupdate", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("timeupdate", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while toggleListeners is built.
     */
    public DOMEventHandler toggleHandler;

    /**
     * Occurs when toggle.
     */
    public EventBinding<DOMEventHandler> toggleListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.toggleHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers the handler under "toggle".
            WindowImpl.this.addEventListener("toggle", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("toggle", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Holds the volumechange fan-out.
     */
    public DOMEventHandler volumechangeHandler;

    /**
     * Occurs when volumechange.
     */
    public EventBinding<DOMEventHandler> volumechangeListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.volumechangeHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "volumechange" with false.
            WindowImpl.this.addEventListener("volumechange", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("volumechange", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Casts before removing; a non-DOMEventHandler delegate throws ClassCastException.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set once as waitingListeners is initialized.
     */
    public DOMEventHandler waitingHandler;

    /**
     * Occurs when waiting.
     */
    public EventBinding<DOMEventHandler> waitingListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.waitingHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards the handler unchanged under "waiting".
            WindowImpl.this.addEventListener("waiting", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("waiting", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by afterprintListeners' initializer.
     */
    public DOMEventHandler afterprintHandler;

    /**
     * Occurs when afterprint.
     */
    public EventBinding<DOMEventHandler> afterprintListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.afterprintHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Invokes each afterprint handler in collection order with the same
                        // arguments.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "afterprint" with false.
            WindowImpl.this.addEventListener("afterprint", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("afterprint", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while beforeprintListeners is built.
     */
    public DOMEventHandler beforeprintHandler;

    /**
     * Occurs when beforeprint.
     */
    public EventBinding<DOMEventHandler> beforeprintListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.beforeprintHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "beforeprint"; distinct from the "afterprint" name above.
            WindowImpl.this.addEventListener("beforeprint", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("beforeprint", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The beforeunload fan-out, one per window.
     */
    public DOMEventHandler beforeunloadHandler;

    /**
     * Occurs when beforeunload.
     */
    public EventBinding<DOMEventHandler> beforeunloadListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.beforeunloadHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Calls the collected handlers one by one; the loop returns nothing and
                        // ignores any handler outcome.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "beforeunload" with false.
            WindowImpl.this.addEventListener("beforeunload", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("beforeunload", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set once as hashchangeListeners is initialized.
     */
    public DOMEventHandler hashchangeHandler;

    /**
     * Occurs when hashchange.
     */
    public EventBinding<DOMEventHandler> hashchangeListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.hashchangeHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards the handler under "hashchange".
            WindowImpl.this.addEventListener("hashchange", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("hashchange", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by messageListeners' initializer.
     */
    public DOMEventHandler messageHandler;

    /**
     * Occurs when message.
     */
    public EventBinding<DOMEventHandler> messageListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.messageHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Each message handler receives the same Event instance the fan-out was
                        // given.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "message" with false.
            WindowImpl.this.addEventListener("message", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("message", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while offlineListeners is built.
     */
    public DOMEventHandler offlineHandler;

    /**
     * Occurs when offline.
     */
    public EventBinding<DOMEventHandler> offlineListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.offlineHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "offline"; "online" below is a separate binding.
            WindowImpl.this.addEventListener("offline", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("offline", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Holds the online fan-out.
     */
    public DOMEventHandler onlineHandler;

    /**
     * Occurs when online.
     */
    public EventBinding<DOMEventHandler> onlineListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.onlineHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "online" with false.
            WindowImpl.this.addEventListener("online", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("online", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Casts, then removes under "online"; a mistyped delegate throws ClassCastException.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set once as pagehideListeners is initialized.
     */
    public DOMEventHandler pagehideHandler;

    /**
     * Occurs when pagehide.
     */
    public EventBinding<DOMEventHandler> pagehideListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.pagehideHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Forwards the handler under "pagehide".
            WindowImpl.this.addEventListener("pagehide", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("pagehide", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by pageshowListeners' initializer.
     */
    public DOMEventHandler pageshowHandler;

    /**
     * Occurs when pageshow.
     */
    public EventBinding<DOMEventHandler> pageshowListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.pageshowHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Calls each pageshow handler with the unchanged sender and event.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "pageshow" with false.
            WindowImpl.this.addEventListener("pageshow", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("pageshow", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set while popstateListeners is built.
     */
    public DOMEventHandler popstateHandler;

    /**
     * Occurs when popstate.
     */
    public EventBinding<DOMEventHandler> popstateListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.popstateHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers the handler under "popstate".
            WindowImpl.this.addEventListener("popstate", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("popstate", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * The storage fan-out for this window.
     */
    public DOMEventHandler storageHandler;

    /**
     * Occurs when storage.
     */
    public EventBinding<DOMEventHandler> storageListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.storageHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        // Stops at the first storage handler that throws.
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "storage" with false.
            WindowImpl.this.addEventListener("storage", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("storage", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Assigned by unloadListeners' initializer, the last binding initialized before the
     * constructor body runs.
     */
    public DOMEventHandler unloadHandler;

    /**
     * Occurs when unload.
     */
    public EventBinding<DOMEventHandler> unloadListeners = new EventBinding<DOMEventHandler>() {
        {
            WindowImpl.this.unloadHandler = new DOMEventHandler() {
                @Override
                public void invoke(Object sender, Event args) {
                    for (DOMEventHandler handler : handlers) {
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void addListener(DOMEventHandler eventHandler) {
            // Registers under "unload" with false.
            WindowImpl.this.addEventListener("unload", eventHandler, false);
        }

        public void removeListener(DOMEventHandler eventHandler) {
            WindowImpl.this.removeEventListener("unload", eventHandler, false);
        }

        @Override
        public void removeDelegate(ResultStackBase delegate) {
            // Casts the delegate and removes it under "unload"; other delegate types throw
            // ClassCastException.
            removeListener((DOMEventHandler) delegate);
        }

        @Override
        public void addDelegate(ResultStackBase delegate) {
            addListener((DOMEventHandler) delegate);
        }
    };

    /**
     * Set by the constructor and cleared only by dispose; every member that reaches the event
     * loop, the document, a service or the parent chain reads it through getBrowsingContext.
     */
    private HtmlBrowsingContext browsingContext;
    /**
     * Null until setName is called; nothing here validates or normalizes it.
     */
    private String windowName;
    /**
     * Created once by the service factory in the constructor; its setter is private and is called
     * only there, so it is never replaced afterwards.
     */
    private Navigator navigator;
    /**
     * Like navigator, built once in the constructor and never replaced by this class.
     */
    private History history;

    /**
     * Initializes a new window for the given browsing context.
     *
     * @param browsingContext The browsing context.
     */
    public WindowImpl(HtmlBrowsingContext browsingContext) {
        // Stored first, so the navigator and history factories, which are handed this window,
        // already find a non-null browsing context.
        setBrowsingContext(browsingContext);
        // Runs for every new window, after the context is stored and before the navigator and
        // history exist.
        EventMap.register(EventNameSet.ALL);

        // Taken straight from the argument, not through getService; a null browsingContext fails
        // here with NullPointerException, and a context that returns no factory fails on the next
        // line.
        ServiceFactory sf = browsingContext.getService(ServiceFactory.class);
        // The navigator is created before history is set, so during createNavigator this window's
        // getHistory() still returns null.
        this.setNavigator(sf.createNavigator(this));
        // History is created last and also receives this window.
        this.setHistory(sf.createHistory(this));
    }

    /**
     * Gets the browsing context.
     *
     * @return The browsing context.
     */
    public HtmlBrowsingContext getBrowsingContext() {
        // Returns null after dispose, which makes the members below that dereference it throw
        // NullPointerException.
        return this.browsingContext;
    }

    /**
     * Sets the browsing context.
     *
     * @param browsingContext The value.
     */
    private void setBrowsingContext(HtmlBrowsingContext browsingContext) {
        // Private: only the constructor and dispose change the context.
        this.browsingContext = browsingContext;
    }

    /// <summary>
    /// Gets a specific service from the browsing context.
    /// </summary>
    /// <typeparam name="TService">Service type.</typeparam>
    /// <returns>Service instance.</returns>
    @Override
    public <TService extends IService> TService getService(Class<TService> serviceType) {
        // Looked up through the current context on each call; after dispose the null context makes
        // this throw NullPointerException.
        return this.getBrowsingContext().getService(serviceType);
    }

    /// <summary>
    /// Sets a one-time timer.
    /// </summary>
    /// <param name="callback">The function to be executed after the timer expires.</param>
    /// <param name="timeout">The delay before the function is executed.</param>
    /// <param name="context">Additional arguments.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setTimeout(Object callback, int timeout, Object... context) {
        // The event loop assigns the returned id; this window keeps no record of its timers, so
        // cancelling goes through clearTimeout with that id.
        return this.getBrowsingContext().getEventLoop().scheduleTimeout(callback, timeout, context);
    }

    /// <summary>
    /// Sets a one-time timer.
    /// </summary>
    /// <param name="callback">The function to be executed after the timer expires.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setTimeout(Object callback) {
        // Passing a bare null to the varargs parameter hands scheduleTimeout a null array, not an
        // empty array and not an array holding null; the delay defaults to 0.
        return this.setTimeout(callback, 0, null);
    }

    /// <summary>
    /// Sets a one-time timer.
    /// </summary>
    /// <param name="code">The code to be executed after the timer expires.</param>
    /// <param name="timeout">The delay before the code is executed.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setTimeout(String code, int timeout) {
        // String code goes to a separate two-argument scheduleTimeout overload that takes no extra
        // arguments.
        return this.getBrowsingContext().getEventLoop().scheduleTimeout(code, timeout);
    }

    /// <summary>
    /// Sets a one-time timer.
    /// </summary>
    /// <param name="code">The code to be executed after the timer expires.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setTimeout(String code) {
        // Resolves to setTimeout(String, int), since that overload matches without varargs, giving
        // a delay of 0.
        return this.setTimeout(code, 0);
    }

    /// <summary>
    /// Clears a timer which was set with a call to <c>setTimeout</c>.
    /// </summary>
    /// <param name="handle">
    /// The <c>int</c> returned by the <c>setTimeout</c> method.
    /// </param>
    @Override
    public void clearTimeout(int handle) {
        // Cancels through cancelTimeout; interval ids are cancelled by the separate call in
        // clearInterval.
        this.getBrowsingContext().getEventLoop().cancelTimeout(handle);
    }

    /// <summary>
    /// Sets an interval for cyclically executing the specified function.
    /// </summary>
    /// <param name="callback">The function to be executed cyclically after the interval expires.</param>
    /// <param name="rep">The delay between calls of the function.</param>
    /// <param name="args">Additional arguments.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setInterval(Object callback, int rep, Object... args) {
        // Same delegation as setTimeout but to scheduleInterval; rep is passed unchanged,
        // including 0 or negative values.
        return this.getBrowsingContext().getEventLoop().scheduleInterval(callback, rep, args);
    }

    /// <summary>
    /// Sets an interval for cyclically executing the specified function.
    /// </summary>
    /// <param name="callback">The function to be executed cyclically after the interval expires.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setInterval(Object callback) {
        // As in setTimeout(Object), the null becomes a null argument array, and rep defaults to 0,
        // which the event loop receives as the repeat delay.
        return this.setInterval(callback, 0, null);
    }

    /// <summary>
    /// Sets an interval for cyclically executing the specified code.
    /// </summary>
    /// <param name="code">The code to be executed after the interval expires.</param>
    /// <param name="rep">The delay between executions of the code.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setInterval(String code, int rep) {
        // String code goes to the two-argument scheduleInterval overload without extra arguments.
        return this.getBrowsingContext().getEventLoop().scheduleInterval(code, rep);
    }

    /// <summary>
    /// Sets an interval for cyclically executing the specified code.
    /// </summary>
    /// <param name="code">The code to be executed after the interval expires.</param>
    /// <returns>A number representing the ID value of the timer that is set.</returns>
    @Override
    public int setInterval(String code) {
        // Resolves to setInterval(String, int) with a repeat delay of 0.
        return this.setInterval(code, 0);
    }

    /// <summary>
    /// Clears a timer which was set with a call to setInterval().
    /// </summary>
    /// <param name="handle">The int returned by the setInterval() method.</param>
    @Override
    public void clearInterval(int handle) {
        // Uses cancelInterval, not cancelTimeout; the handle is forwarded without checks.
        this.getBrowsingContext().getEventLoop().cancelInterval(handle);
    }

    /// <summary>
    /// Gets the window.
    /// </summary>
    /// <value>The window, as global interface.</value>
    @Override
    public IWindow getWindow() {
        // Window, self, document view and default view all return this same object, because the
        // class implements each of those interfaces itself.
        return this;
    }

    /// <summary>
    /// Gets the self-reference.
    /// </summary>
    /// <value>A self reference.</value>
    @Override
    public IWindow getSelf() {
        // Identical to getWindow; both return this instance, so getWindow() == getSelf() holds.
        return this;
    }

    /// <summary>
    /// Gets the associated window document.
    /// </summary>
    /// <value>The document within the browsing context.</value>
    @Override
    public Document2 getDocument() {
        // Queried on each call rather than cached, so it returns whatever document the context
        // currently reports as active.
        return this.getBrowsingContext().getActiveDocument();
    }

    /// <summary>
    /// Gets the document view.
    /// </summary>
    /// <value>Perspective on the current document.</value>
    @Override
    public IDocumentView getDocumentView() {
        // The window is its own document view.
        return this;
    }

    /// <summary>
    /// Gets the default view on the document.
    /// </summary>
    /// <value>Default view on the window.</value>
    @Override
    public IAbstractView getDefaultView() {
        // The window is also its own default view, so getDefaultView() == getDocumentView().
        return this;
    }

    /// <summary>
    /// Gets the name of the window.
    /// </summary>
    /// <value>The name.</value>
    @Override
    public String getName() {
        // Null until a name has been set.
        return this.windowName;
    }

    /**
     * Sets the name of the window.
     *
     * @param windowName The name.
     */
    @Override
    public void setName(String windowName) {
        // Accepts any value, null included, and overwrites the previous name.
        this.windowName = windowName;
    }

    /// <summary>
    /// Gets the location object of the current window.
    /// </summary>
    /// <value>A new Location instance with the current url.</value>
    @Override
    public Location getLocation() {
        // Builds a new Url and a new Location from the active document's URI on every call, so two
        // calls return distinct Location objects.
        return new Location(new Url(this.getBrowsingContext().getActiveDocument().getDocumentURI()));
    }

    /// <summary>
    /// Gets the navigator object.
    /// </summary>
    /// <value>A Navigator instance.</value>
    @Override
    public Navigator getNavigator() {
        // Set once in the constructor from the service factory.
        return navigator;
    }

    /// <summary>
    /// Sets the navigator.
    /// </summary>
    /// <value>The navigator.</value>
    private void setNavigator(Navigator navigator) {
        // Private; called only from the constructor.
        this.navigator = navigator;
    }

    /// <summary>
    /// Gets the history object.
    /// </summary>
    /// <value>A History instance.</value>
    @Override
    public History getHistory() {
        // Set once in the constructor, after the navigator.
        return history;
    }

    /**
     * Sets the history.
     *
     * @param history The history.
     */
    private void setHistory(History history) {
        // Private; called only from the constructor.
        this.history = history;
    }

    /// <summary>
    /// Gets the window of the topmost browsing context.
    /// </summary>
    /// <value>The top window, as global interface.</value>
    @Override
    public IWindow getTop() {
        // Walks up parent contexts until one has no parent: a context C2 whose parent is C1, whose
        // parent is the root C0, yields C0.getWindow(), and a root context yields its own window.
        HtmlBrowsingContext context = this.getBrowsingContext();

        // The loop relies on the parent chain ending; a chain that looped back on itself would
        // never terminate.
        while (context.getParentContext() != null) {
            context = context.getParentContext();
        }

        // Returns the window of the root context found, which may be this window itself.
        return context.getWindow();
    }

    /// <summary>
    /// Gets the window of the parent browsing context, if there is one.
    /// </summary>
    /// <value>The opening window, as global interface.</value>
    @Override
    public IWindow getOpener() {
        // Same lookup as getParent: the parent context's window, or null for a root context.
        HtmlBrowsingContext context = this.getBrowsingContext().getParentContext();
        // A root context has no parent, so the result is null instead of this window.
        return context != null ? context.getWindow() : null;
    }

    /// <summary>
    /// Gets the current parent window, if there exists one.
    /// </summary>
    /// <value>The parent window, as global interface.</value>
    @Override
    public IWindow getParent() {
        // Looks one level up only; getTop is the method that walks the whole chain.
        HtmlBrowsingContext context = this.getBrowsingContext().getParentContext();
        // Null when this window's context is a root context.
        return context != null ? context.getWindow() : null;
    }

    /// <summary>
    /// Gets the frame element; always null here.
    /// </summary>
    /// <value>The frame element.</value>
    @Override
    public Element getFrameElement() {
        // Never returns a frame element, even for a window whose context has a parent.
        return null;
    }

    /// <summary>
    /// Opens a new window in a new browsing context and loads the given URL.
    /// </summary>
    /// <param name="url">The URL of the new window; "about:blank" if null.</param>
    /// <param name="target">The name or target-keyword of the new window; not used.</param>
    /// <param name="features">The window features; not used.</param>
    /// <param name="replace">Not used.</param>
    /// <returns>The newly created window object.</returns>
    @Override
    public IWindow open(String url, String target, String features, boolean replace) {
        // A null URL becomes about:blank before loading; an empty string is kept as it is.
        url = url != null ? url : "about:blank";
        target = target != null ? target : "_blank";
        features = features != null ? features : StringHelper.EMPTY;

        // The new context is created through this window's context, so open throws
        // NullPointerException after dispose.
        HtmlBrowsingContext context = this.getBrowsingContext().createContext();
        // Loading of the URL is requested on the new context before its window is handed back.
        context.loadUrlText(url);
        // Returns the new context's window, not this one.
        return context.getWindow();
    }

    /// <summary>
    /// Does nothing; no dialog is shown.
    /// </summary>
    /// <param name="message">The message.</param>
    @Override
    public void alert(String message) {
    }

    /// <summary>
    /// No dialog is shown; always returns false.
    /// </summary>
    /// <param name="message">The message.</param>
    /// <returns>Always false.</returns>
    @Override
    public boolean confirm(String message) {
        return false;
    }

    /// <summary>
    /// No dialog is shown; returns the default value, or an empty string if it is null.
    /// </summary>
    /// <param name="message">The message.</param>
    /// <param name="defaultValue">The default value.</param>
    /// <returns>The default value or an empty string.</returns>
    @Override
    public String prompt(String message, String defaultValue) {
        // For example, prompt("Name?", null) returns the empty string and prompt("Name?", "x")
        // returns "x"; the message never affects the result.
        defaultValue = defaultValue != null ? defaultValue : StringHelper.EMPTY;
        return defaultValue;
    }

    /**
     * Releases the browsing context when disposing.
     */
    @Override
    protected void dispose(boolean disposing) {
        // Nothing is released when disposing is false or the context is already null, so a second
        // dispose call does nothing.
        if (disposing && this.getBrowsingContext() != null) {
            // Kept in a local so the field can be cleared before the context is disposed.
            HtmlBrowsingContext context = this.getBrowsingContext();
            // Cleared first, so that while context.dispose() runs, and afterwards,
            // getBrowsingContext() returns null and a re-entrant dispose does nothing.
            this.setBrowsingContext((HtmlBrowsingContext) null);
            // Disposes the context that this window held; the navigator and history are left as
            // they are.
            context.dispose();
        }
    }
}
