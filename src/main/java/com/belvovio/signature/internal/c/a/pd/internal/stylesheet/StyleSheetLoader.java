/*
 * Creates, parses and tears down the style sheet of a style element, keeping the loader in the
 * element's data under a fixed key. The constructor builds a sheet, adds it to the document's
 * sheet list, and schedules a parse task. It chains handlers that mark the sheet loaded, queue a
 * load or error event and release the document's delay-load flag. dispose aborts the task, removes
 * the sheet from the list and releases the flag if completion has not. The atomic reference lets
 * that release run at most once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stylesheet;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleSheetImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.StyleSheetList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ILinkStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.promises.PromiseChain;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.ObservableTask;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.TaskScheduler;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helper class for loading resources included by elements.
 */
public class StyleSheetLoader implements Disposable {

    /**
     * This is the key under which the current loader is kept in the element's data, so the static
     * helpers can find and dispose it.
     */
    private static final String LOADER_KEY = "StyleSheetLoader";

    private Element element;
    private ObservableTask loadHandle;
    /**
     * Holds the action that clears the delay-load flag; whichever of completion or dispose takes
     * it first with getAndSet(null) runs it, and the other sees null.
     */
    private AtomicReference<Action> pendingDispose = new AtomicReference<Action>();

    /**
     * Creates a new style sheet loader for an element.
     *
     * @param element The element whose style sheet is loaded.
     */
    public StyleSheetLoader(Element element) {
        this.element = element;

        // Single-element arrays give the anonymous actions below fixed references to the element,
        // text, sheet and scheduler.
        final LinkStyleElement[] holders = new LinkStyleElement[]{(LinkStyleElement) element};
        // If the type attribute is neither empty nor text/css, construction ends early. In that
        // case no sheet is created, no task is scheduled, the delay flag is never set and
        // loadHandle stays null.
        if (element.hasAttribute("type")) {
            String type = element.getAttribute("type");
            if (!StringHelper.equals(StringHelper.Empty, type) && !StringHelper.equals("text/css", type,
                    (short) 5))
                return;
        }

        // The text content is captured once here, and the parse task uses this captured value.
        final String[] texts = new String[]{element.getTextContent()};
        // The sheet is created and registered in the document's list before parsing, so it is in
        // the list while still empty.
        holders[0].setStyleSheet((StyleSheetImpl) element.nodeDocument.getBrowsingContext().getStyleSheetFactory().createStyleSheet(element));
        final StyleSheetImpl[] sheets = new StyleSheetImpl[]{holders[0].getStyleSheet()};
        ((StyleSheetList) element.nodeDocument.getStyleSheets()).add(holders[0].getStyleSheet());

        final TaskScheduler[] schedulers = new TaskScheduler[]{element.nodeDocument.getBrowsingContext().getTaskScheduler()};
        // Parsing runs in a scheduler task rather than directly in the constructor.
        loadHandle = schedulers[0].createTask(new Action() {
            @Override
            public void invoke(Object o) {
                // Parse style sheet
                element.nodeDocument.getBrowsingContext().getStyleSheetFactory().parseStyleSheet(sheets[0], texts[0]);
            }
        });

        // Set by the error handler and read by the completion handler, so a failed load gets only
        // an error event and no load event.
        final boolean[] failed = new boolean[]{false};
        loadHandle = PromiseChain.attachWithErrorHandler(loadHandle, new Action() {
            @Override
            public void invoke(Object o) {
                // The sheet is marked loaded whether or not the failed flag is set.
                sheets[0].states.markLoaded(StyleSheetImpl.StyleSheetStates.None);
                // Dispatch the load event unless loading failed
                if (!failed[0])
                    schedulers[0].createTaskInSource(new Action() {
                        @Override
                        public void invoke(Object o) {
                            element.dispatchEvent(Event.createEvent("load"));
                        }
                    }, 1);

                Action safeHandlePtr;
                // Taking the release action atomically means completion and a later dispose cannot
                // both clear the delay flag.
                safeHandlePtr = (Action) (pendingDispose.getAndSet(null));
                if (safeHandlePtr != null) {
                    safeHandlePtr.invoke(this);
                }
            }
        }, new Action<Exception>() {
            @Override
            public void invoke(Exception ex) {
                failed[0] = true;
                // Dispatch the error event
                schedulers[0].createTaskInSource(new Action() {
                    @Override
                    public void invoke(Object o) {
                        element.dispatchEvent(Event.createEvent("error"));
                    }
                }, 1);
            }
        });

        // The release action is stored before the flag is set and the task inserted, so a release
        // action exists whenever this loader sets the flag.
        pendingDispose.set(new Action() {
            @Override
            public void invoke(Object o) {
                // Delay event finished
                element.nodeDocument.flags.clearDelayLoadFlag(Node.NodeFlags.DELAYS_LOAD_EVENT_BIT);
            }
        });

        // New delay event started
        element.nodeDocument.flags.setDelayLoadFlag(Node.NodeFlags.DELAYS_LOAD_EVENT_BIT);
        // The task is inserted last, so the handlers and release action are all in place before it
        // is handed to the scheduler.
        schedulers[0].insertTask(loadHandle);
    }

    /**
     * Disposes an existing style sheet loader.
     *
     * @param link The link style element to clear.
     */
    public static void disposeLoader(ILinkStyle link) {
        Element element = (Element) link;
        Disposable loader = TypeConverter.tryCast(element.getData(LOADER_KEY), Disposable.class);

        if (loader != null) {
            // Disposing before clearing the data entry removes the sheet from the list and
            // releases any pending delay flag.
            loader.dispose();
            element.setData(LOADER_KEY, null);
        }
    }

    /**
     * Attaches a loader to the specified element.
     *
     * @param link The link style element to prepare.
     */
    public static void attachLoader(ILinkStyle link) {
        Element element = (Element) link;
        Disposable loader = TypeConverter.tryCast(element.getData(LOADER_KEY), Disposable.class);

        // An existing loader is disposed before replacement, so its sheet leaves the list and its
        // delay flag is released.
        if (loader != null) {
            loader.dispose();
        }

        // A loader is stored even when the constructor returned early for a non-CSS type, so a
        // later dispose still finds it.
        element.setData(LOADER_KEY, new StyleSheetLoader(element));
    }

    /**
     * Aborts any pending operations and disposes the object.
     */
    @Override
    public void dispose() {
        if (loadHandle != null) {
            // Aborting and nulling the handle makes a second dispose skip this step.
            loadHandle.abort();
            loadHandle = null;
        }

        LinkStyleElement linkStyle = (LinkStyleElement) element;
        // This removes the element's current sheet, which is the one this loader created unless
        // construction returned early.
        if (linkStyle.getStyleSheet() != null)
            ((StyleSheetList) element.nodeDocument.getStyleSheets()).remove(linkStyle.getStyleSheet());

        Action safeHandlePtr;
        // If completion already ran the release action, this finds null and the delay flag is not
        // touched again.
        safeHandlePtr = (Action) (pendingDispose.getAndSet(null));
        if (safeHandlePtr != null) {
            safeHandlePtr.invoke(this);
        }
    }

}
