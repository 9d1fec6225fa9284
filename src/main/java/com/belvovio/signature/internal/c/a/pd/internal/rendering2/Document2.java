/*
 * Root group of an element tree that owns the document's resource lists, a map of viewports keyed
 * by short id, an id list and page-wide numbers such as page count, zoom, dpi and rotation. Pages
 * are looked up by number among its direct children. Disposal first empties every resource list,
 * disposing the entries that are ManagedDisposable, and then lets Group2 close and detach the
 * child elements.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.groups.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorspace.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ShapeCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.options.RenderSettings;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Represents the Document2 node which holds document data.
 */
public class Document2 extends Group2 {
    /**
     * Each resource list is final, so callers fill it through its getter; the lists are emptied
     * only by releaseManagedResources.
     */
    private final GroupList<BitmapException> annotations = new GroupList<BitmapException>();
    private final GroupList<RasterImage2> shapes = new GroupList<RasterImage2>();
    private final GroupList<RasterImage2> paths = new GroupList<RasterImage2>();
    private final GroupList<DrawingState> textures = new GroupList<DrawingState>();
    private final GroupList<NamedResource> strokes = new GroupList<NamedResource>();
    private final GroupList<Style> styles = new GroupList<Style>();
    private final GroupList<Bitmap2> bitmaps = new GroupList<Bitmap2>();
    private final GroupList<Pen2> pens = new GroupList<Pen2>();
    private final ShapeCollection2 registry = new ShapeCollection2();
    private final GroupList<TextElementEnumerator> fonts = new GroupList<TextElementEnumerator>();

    /**
     * TreeMap keeps viewports in ascending id order; setViewports swaps the whole map rather than
     * merging into it.
     */
    private SortedMap<Short, Viewport> viewports = new TreeMap<Short, Viewport>();
    /**
     * Reachable in two forms: getIds and setIds convert through ObjectList.toJava and fromJava,
     * while getIdList and setIdList use the list directly; both setters replace the field.
     */
    private ObjectList<Short> ids = new ObjectList<Short>();
    private final ColorSpaceBlock environment;

    /**
     * These values are not validated here and are not derived from the child pages, so callers
     * must keep them consistent.
     */
    private int pageCount;
    private int colorDepth;
    private double zoom;
    private double dpi;
    private int rotation;
    private final RenderSettings settings;

    /**
     * A null settings argument is replaced by a default RenderSettings, so getSettings never
     * returns null; environment is stored as given and may be null.
     */
    Document2(RenderSettings settings, ColorSpaceBlock environment) {
        if (settings == null) {
            settings = new RenderSettings();
        }

        this.settings = settings;
        this.environment = environment;
    }

    /**
     * Initializes a new instance of the Document2 class.
     * 
     * @param settings The settings.
     * @param environment The environment.
     * @return New instance of the Document2 class.
     */
    public static Document2 create(RenderSettings settings, ColorSpaceBlock environment) {
        // Public entry point for the package-private constructor, with the same null handling for
        // settings.
        return new Document2(settings, environment);
    }

    public final GroupList<BitmapException> getAnnotations() {
        return annotations;
    }
    public final GroupList<DrawingState> getTextures() {
        return textures;
    }
    public final GroupList<Style> getStyles() {
        return styles;
    }
    public final GroupList<RasterImage2> getShapes() {
        return shapes;
    }
    public final GroupList<RasterImage2> getPaths() {
        return paths;
    }
    public final GroupList<NamedResource> getStrokes() {
        return strokes;
    }
    public final GroupList<Pen2> getPens() {
        return this.pens;
    }
    public final ShapeCollection2 getRegistry() {
        return this.registry;
    }
    public final GroupList<Bitmap2> getBitmaps() {
        return this.bitmaps;
    }
    public final GroupList<TextElementEnumerator> getFonts() {
        return this.fonts;
    }
    public final SortedMap<Short, Viewport>  getViewports() {
        return this.viewports; 
    }
    public final void setViewports(SortedMap<Short, Viewport> value) {
        viewports = value;        
    }
    public final List<Short>  getIds() {
        return ObjectList.toJava(this.ids); 
    }
    public final ObjectList<Short> getIdList() {
        return this.ids; 
    }
    public final void setIds(List<Short> value) {
        setIdList(ObjectList.fromJava(value));
    }
    public final void setIdList(ObjectList<Short> value) {
        ids = value;        
    }
    public final int getPageCount() {
        return this.pageCount;
    }
    public final void setPageCount(int value) {
        this.pageCount = value;
    }
    public final int getColorDepth() {
        return this.colorDepth;
    }
    public final void setColorDepth(int value) {
        this.colorDepth = value;
    }
    public final double getZoom() {
        return this.zoom;
    }
    public final void setZoom(double value) {
        this.zoom = value;
    }
    public final double getDpi() {
        return this.dpi;
    }
    public final void setDpi(double value) {
        this.dpi = value;
    }
    public final int getRotation() {
        return this.rotation;
    }
    public final void setRotation(int value) {
        this.rotation = value;
    }
    public final RenderSettings getSettings() {
        return this.settings;
    }
    public final ColorSpaceBlock getEnvironment() {
        return this.environment;
    }

    /**
     * Gets the page of the document by its number.
     * 
     * @param number The number of required page.
     * @return Page2 by its number
     */
    public final Page2 getPage(int number) {
        // Scans only direct children in list order and returns the first Page2 whose number
        // matches, so pages nested in other groups are not found; for children [Viewport, page 1,
        // page 2] and number 2 it returns the third child.
        Iterator iterator = getChildList().iterator();
        // The iterator is cast to Disposable and disposed in finally on both the match and the
        // no-match path, so ObjectList's iterator must implement Disposable or the cast throws
        // ClassCastException.
        try {
            while (iterator.hasNext()) {
                Element2 binding = (Element2) iterator.next();
                if (TypeHelper.isInstanceOf(binding, Page2.class)) {
                    Page2 page = (Page2) binding;
                    if (page.getNumber() == number)
                        return page;
                }
            }

            // Null means no direct child page carries the number.
            return null;
        } finally {
            ((Disposable) iterator).dispose();
        }
    }

    /**
     * Resource lists are emptied before super runs, so the Group2 step that closes and detaches
     * children comes last; the registry, viewports and ids are left as they are.
     */
    @Override
    protected void releaseManagedResources() {
        disposeAll(this.annotations);
        disposeAll(this.shapes);
        disposeAll(this.paths);
        disposeAll(this.textures);
        disposeAll(this.strokes);
        disposeAll(this.styles);
        disposeAll(this.bitmaps);
        disposeAll(this.pens);
        disposeAll(this.fonts);
        super.releaseManagedResources();
    }

    /**
     * Disposes each entry value that tryCast yields as ManagedDisposable and skips the rest, then
     * clears the list, so a second call finds nothing to dispose.
     */
    private static <T> void disposeAll(GroupList<T> list) {
        for (GroupList.Entry entry : list) {
            ManagedDisposable disposable = TypeHelper.<ManagedDisposable> tryCast(entry.getValue(),
                    ManagedDisposable.class);
            if (disposable != null)
                disposable.dispose();
        }

        list.clear();
    }

}
