/*
 * Visits layout elements and routes their named items, link destinations and bookmarks into a
 * document pipeline, matching each name against layout states kept in a registry. startStream
 * builds a page layout for an element with a body and holds it pending. dispatchNode routes the
 * parent block's named items only while nothing is pending, then the node's line-spacing items.
 * leave closes the pending layout, routes the current parent's link targets and bookmark, resolves
 * the parent's id and flushes the pipeline.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.bookmarks.BookmarkEntry;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.context.EntryCollector;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ElementVisitor;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.layout.DefaultPageLayoutProvider;
import com.belvovio.signature.internal.c.a.s.internal.layout.PageLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.PageLayoutProvider;
import com.belvovio.signature.internal.c.a.s.internal.layout.PendingLayout;
import com.belvovio.signature.internal.layout3.LayoutStateCache;
import com.belvovio.signature.internal.c.a.s.internal.links.LinkTarget;
import com.belvovio.signature.internal.names.Named;
import com.belvovio.signature.internal.c.a.s.internal.text.LineSpacing;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.AbstractLayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.FoElement;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.ParentBlock;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class ResourceLoader extends ElementVisitor {
    private PageLayoutProvider resolver;
    protected Document2 pipeline;
    private boolean enabled = true;
    private ResourceRegistry registry;
    private ParentBlock currentTask;
    private EntryCollector dispatcher = new EntryCollector();
    private PendingLayout pendingStream;
    private int counter = 0;

    /**
     * A null page layout provider from the options falls back to the default one. The enabled
     * field is then overwritten from the settings, so its field default of true is always replaced
     * during construction.
     */
    public ResourceLoader(RenderSettings renderSettings, String str, Stream2 stream2) {
        super(renderSettings);
        initPipeline(renderSettings, str, stream2);
        this.resolver = renderSettings.getOptions().getPageLayoutProvider();
        if (this.resolver == null) {
            this.resolver = new DefaultPageLayoutProvider();
        }

        this.registry = new ResourceRegistry();
        this.enabled = renderSettings.isEnabled();
    }

    protected final void initPipeline(RenderSettings renderSettings, String str, Stream2 stream2) {
        this.pipeline = new DataPoint2(renderSettings, str, this.writer, stream2);
    }

    public final Document2 getPipeline() {
        return this.pipeline;
    }

    public final PageLayoutProvider getResolver() {
        return this.resolver;
    }

    public final ResourceRegistry getRegistry() {
        return this.registry;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void enter() {
    }

    @Override
    public void applyTask(ParentBlock parentBlock) {
        // A block without a culture leaves the pipeline's current culture in place.
        CultureInfo2 cultureInfo2 = parentBlock.getCulture();
        if (cultureInfo2 != null) {
            this.pipeline.setCulture(cultureInfo2);
        }

    }

    /**
     * Does nothing when no layout is pending. Clearing the field lets the next loadEntry route
     * parent named items again.
     */
    private void releaseStream(LineSpacing lineSpacing) {
        if (this.pendingStream != null) {
            this.pendingStream.finish(lineSpacing);
            this.pendingStream.close();
            this.pendingStream = null;
        }

    }

    @Override
    public void dispatchNode(FoElement node) {
        loadEntry((AbstractLayoutNode) node);
    }

    private void loadEntry(AbstractLayoutNode abstractLayoutNode) {
        this.currentTask = abstractLayoutNode.getParentNode();
        // Parent items, including the grandparent's when there is one, are routed only while no
        // layout from startStream is pending.
        if (this.pendingStream == null) {
            this.wrapAll(this.currentTask.getNamedItems());
            if (this.currentTask.getParent() != null) {
                this.wrapAll(this.currentTask.getParent().getNamedItems());
            }
        }

        // Line-spacing items are routed on every call, and only afterwards is the line count
        // computed.
        this.wrapAll(abstractLayoutNode.getLineSpacing());
        abstractLayoutNode.computeLineCount();
    }

    /**
     * The iterator is disposed in the finally block when it is disposable, even if routing an item
     * throws.
     */
    private void wrapAll(List<Named> list) {
        Iterator iterator = list.iterator();

        try {
            while (iterator.hasNext()) {
                Named named = (Named) iterator.next();
                NamedElement element = new NamedElement(named);
                routeItem(element);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }

    @Override
    public void startStream(FoElement node) {
        try {
            // An element without a body creates no layout, yet the finally block still resets the
            // shared layout state cache.
            if (node.getBody() == null) {
                return;
            }

            PageLayout layout = this.getResolver().createLayout(this, node);
            layout.layoutFootnotes();
            this.pendingStream = layout;
        } finally {
            LayoutStateCache.getInstance().reset();
        }
    }

    public final void enqueueEntry(AbstractLayoutNode abstractLayoutNode, int i) {
        this.dispatcher.add(abstractLayoutNode, i);
    }

    @Override
    public void leave() {
        this.releaseStream((LineSpacing) null);
        if (this.currentTask != null) {
            List list = this.currentTask.getLinkTargets();
            if (list != null) {
                // Targets are taken from the front and removed from the parent's own list, so the
                // list is left empty and a later leave routes none of them again.
                while (list.size() > 0) {
                    LinkTarget target = (LinkTarget) list.get_Item(0);
                    list.removeAt(0);
                    DestinationNode destination = new DestinationNode(target);
                    routeItem(destination);
                }
            }

            BookmarkEntry entry = this.currentTask.getBookmark();
            if (entry != null) {
                Bookmark bookmark = new Bookmark(entry);
                this.routeItem(bookmark);
                if (!bookmark.isComplete()) {
                    // An incomplete bookmark is also added to the pipeline here, after routing.
                    this.pipeline.add(bookmark);
                }
            }

            // Handlers parked on the parent's id receive their states here, provided that id had
            // been marked pending in the registry.
            this.registry.resolve(this.currentTask.getId());
        }

        this.pipeline.flush();
    }

    // Handlers whose names are not yet registered wait in the registry until they are resolved.
    private void routeItem(ResourceKind y) {
        // Kinds that are not change handlers go straight to the pipeline. For a handler, a name
        // with registered states is matched at once; otherwise the name is reported as unresolved
        // and the handler is parked under it. For example, a DestinationNode for an unregistered
        // name X is reported and parked, yet because it is always complete it is still added to
        // the pipeline.
        if (TypeHelper.isInstance(y, ChangeHandler.class)) {
            ChangeHandler handler = (ChangeHandler) y;
            String[] names = handler.getNames();
            int count = names.length;

            for (int index = 0; index < count; ++index) {
                String name = names[index];
                List handlers = this.registry.getHandlers(name);
                if (handlers != null && handlers.size() != 0) {
                    handler.onMatch(name, handlers);
                } else {
                    DeviceContext.get(this.getSource().getSettings()).reportUnresolved(this, y.getKind(), name);
                    this.registry.addPendingHandler(name, handler);
                }
            }

            if (handler.isComplete()) {
                this.pipeline.add(y);
            }
        } else {
            this.pipeline.add(y);
        }

    }

    /**
     * The counter is incremented first, so the first token is P followed by 1 and the next is P
     * followed by 2, counted per loader instance.
     */
    public final String nextToken() {
        ++this.counter;
        return StringHelper.concat(new String[]{"P", Int32Helper.format(this.counter)});
    }

}
