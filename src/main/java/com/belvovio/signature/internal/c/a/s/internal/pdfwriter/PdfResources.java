/*
 * Collects the fonts, patterns, extended graphics states and image XObjects used by one resource
 * set, and writes them out as PDF resource dictionaries. The getOrCreate methods reuse existing
 * entries: fonts by a name-style-kind key, cacheable patterns by brush and matrix, and images by
 * content hash through a cache held on the document. Graphics states are always new. The integer
 * codes 1 to 4 select the category everywhere, and the static table maps each code to its
 * dictionary name. writeResources emits the name-to-reference dictionaries and
 * writeResourceObjects emits the object bodies; both use the same category order and both skip
 * empty categories.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.c.a.s.internal.graphics3.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.graphics3.PatternBrush;
import com.belvovio.signature.internal.c.a.s.internal.graphics3.ResourceCache;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.c.a.s.internal.hashing.ContentKey;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.paths.SortedListImpl;
import com.belvovio.signature.internal.pdf.image.ImageStream;
import com.belvovio.signature.internal.text2.TextMeasurer2;

import java.util.Iterator;

public class PdfResources {
    /**
     * Export context handed to every resource created here; its document owns the image cache
     * shared across resource sets.
     */
    private final ExportContext document;

    /**
     * Fonts keyed by the string from makeResourceKey, so there is one entry per font name, style
     * and font kind.
     */
    private final SortedList<String, FontBase> fonts = new SortedListImpl<String, FontBase>();
    /**
     * Patterns keyed by their own resource name; set_Item replaces any earlier pattern registered
     * under the same name.
     */
    private final SortedList<String, PatternBrush> patterns = new SortedListImpl<String, PatternBrush>();
    private final SortedList<String, GraphicsState> extGStates = new SortedListImpl<String, GraphicsState>();
    /**
     * Images keyed by content hash, so an image drawn twice through this resource set is listed
     * once.
     */
    private final SortedList<Integer, ImageStream> xObjects = new SortedList<Integer, ImageStream>();

    /**
     * Maps a cacheable brush plus matrix to the pattern already made for it; clearPatternCache
     * empties it without removing registered patterns.
     */
    private final ResourceCache patternCache = new ResourceCache();

    /**
     * Maps type codes 1 to 4 to a dictionary name and prefix; the codes used in getResourceList
     * and writeResources must match these.
     */
    private static final Dictionary<Integer, ResourceType> resourceTypes = new Dictionary<Integer, ResourceType>();

    static {
        PdfResources.resourceTypes.addItem(1, new ResourceType("Font", "F"));
        PdfResources.resourceTypes.addItem(2, new ResourceType("Pattern", "P"));
        PdfResources.resourceTypes.addItem(3, new ResourceType("ExtGState", "GS"));
        PdfResources.resourceTypes.addItem(4, new ResourceType("XObject", "X"));
    }

    public PdfResources(ExportContext document) {
        this.document = document;
    }

    /**
     * Returns the size of a fresh copy of the chosen list; an unknown code throws
     * InvalidOperationException.
     */
    public final int countResources(int resourceType) {
        return this.getResourceList(resourceType).size();
    }

    /**
     * Picks a font kind, then returns the font already registered under the same name, style and
     * kind, creating and registering it on first use. TrueType fonts are split by the symbolic
     * flag; other fonts become kind 2 when mixed is set and kind 3 otherwise. For example, a
     * non-symbolic TrueType font named Arial with style 1 is keyed as Arial-1-1. index is passed
     * only to FontBase.create, so a later call with a different index reuses the first font.
     */
    public final FontBase getOrCreateFont(TextMeasurer2 tm, boolean mixed, int index) {
        final int FONT_TRUETYPE_SYMBOLIC = 0;
        final int FONT_TRUETYPE = 1;
        final int FONT_TYPE1 = 2;
        final int FONT_TYPE3 = 3;

        int fontType;
        if (tm.getFont().isTrueType()) {
            if (tm.getFont().isSymbolic()) {
                fontType = FONT_TRUETYPE_SYMBOLIC;
            } else {
                fontType = FONT_TRUETYPE;
            }
        } else {
            if (mixed) {
                fontType = FONT_TYPE1;
            } else {
                fontType = FONT_TYPE3;
            }
        }

        String name = PdfResources.makeResourceKey(tm.getFontName(), tm.getStyle(), fontType);

        // The one-element array receives tryGetValue's out value; fb stays null for a missing key
        // until the font is created.
        FontBase[] fontRef = {null};
        boolean notFound = !this.fonts.tryGetValue(name, fontRef);
        FontBase fb = fontRef[0];
        if (notFound) {
            fb = FontBase.create(this.document, tm.getStyle(), tm.getFont(), fontType, index);
            this.fonts.set_Item(name, fb);
        }

        return fb;
    }

    /**
     * Joins the three parts with hyphens; for example Times, 2 and 3 give Times-2-3.
     */
    private static String makeResourceKey(String fontName, int style, int fontType) {
        return StringHelper.format("{0}-{1}-{2}", new Object[]{fontName, Integer.valueOf(style), Integer.valueOf(fontType)});
    }

    /**
     * A cacheable brush is reused when the same brush and matrix were seen since the last
     * clearPatternCache; otherwise a new pattern is made and registered under its resource name.
     * An uncacheable brush produces a new pattern on every call.
     */
    public final PatternBrush getOrCreatePattern(BrushBase brush, Matrix2 matrix) {
        PatternBrush pb;
        if (ResourceCache.isCacheable(brush)) {
            if (!this.patternCache.contains(brush, matrix)) {
                pb = PatternBrush.createBrush(brush, this.document);

                // The pattern is registered before it is cached, so a later cache hit returns a
                // pattern this set already lists.
                this.patterns.set_Item(pb.getResourceName(), pb);
                this.patternCache.add(brush, pb, matrix);
            } else {
                pb = this.patternCache.find(brush, matrix);
            }
        } else {
            pb = PatternBrush.createBrush(brush, this.document);
            this.patterns.set_Item(pb.getResourceName(), pb);
        }

        return pb;
    }

    /**
     * Hashes the bytes, then reuses the document-wide ImageStream for that hash or creates and
     * stores one, and lists it in this set's XObjects. The image is registered on cache hits too,
     * so every resource set that draws a shared image names it in its own dictionary, while the
     * stream object is created only once.
     */
    public final ImageStream getOrCreateXObject(byte[] imageData, ContentHasher hasher, ContentKey contentKey) {
        int key = ContentHasher.computeHash(imageData, hasher, contentKey);
        // images are shared across the document by their content hash
        ImageStream[] imageRef = {null};
        boolean notFound = !this.document.getDocument().imageCache.tryGetValue(Integer.valueOf(key), imageRef);
        ImageStream image = imageRef[0];
        if (notFound) {
            image = new ImageStream(this.document, imageData, hasher, contentKey);

            this.document.getDocument().imageCache.set_Item(key, image);
        }

        this.xObjects.set_Item(key, image);
        return image;
    }

    /**
     * Each call makes and registers a new graphics state, so repeated calls produce separate
     * entries even for identical settings.
     */
    public final GraphicsState createExtGState() {
        GraphicsState gstate = new GraphicsState(document);
        this.extGStates.set_Item(gstate.getResourceName(), gstate);
        return gstate;
    }

    /**
     * Only stops pattern reuse; patterns already registered stay in place and are still written.
     */
    public final void clearPatternCache() {
        this.patternCache.clear();
    }

    /**
     * Writes one /Name << ... >> entry for each non-empty category, in the order font, pattern,
     * ExtGState, XObject; no enclosing dictionary delimiters are written here.
     */
    public final void writeResources(PdfWriter writer) {
        this.writeResourceDictionary(1, writer);
        this.writeResourceDictionary(2, writer);
        this.writeResourceDictionary(3, writer);
        this.writeResourceDictionary(4, writer);
    }

    /**
     * Writes every resource object's body, in the same category order as writeResources.
     */
    public final void writeResourceObjects(PdfWriter writer) {
        PdfResources.writeObjects(this.fonts.getValues(), writer);
        PdfResources.writeObjects(this.patterns.getValues(), writer);
        PdfResources.writeObjects(this.extGStates.getValues(), writer);
        PdfResources.writeObjects(this.xObjects.getValues(), writer);
    }

    /**
     * Each entry is the slash-prefixed resource name followed by its reference. writeOptionalEntry
     * drops an entry whose reference is empty, and an empty category writes nothing, not even its
     * name.
     */
    private void writeResourceDictionary(int resourceType, PdfWriter writer) {
        IGenericList<PdfObjectBase> list = this.getResourceList(resourceType);
        if (list.size() == 0) {
            return;
        }

        writer.writeFormatted("/{0}", PdfResources.getResourceTypeName(resourceType));
        writer.beginDictionary();

        {
            final Iterator<PdfObjectBase> iterator = list.iterator();
            try {
                while (iterator.hasNext()) {
                    PdfObjectBase pobj = iterator.next();
                    writer.writeOptionalEntry(StringHelper.format("/{0}", new Object[]{pobj.getResourceName()}), pobj.getReference());
                }
            } finally {
                // The iterator is disposed only if it implements IDisposable, and the finally
                // block runs this even when writing throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        writer.endDictionary();
    }

    /**
     * Each object serialises itself; an empty list returns before an iterator is created.
     */
    private static <TValue extends PdfObjectBase> void writeObjects(IGenericList<TValue> list, PdfWriter writer) {
        if (list.size() == 0) {
            return;
        }

        java.util.Iterator<TValue> iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                TValue pf = iterator.next();
                pf.write(writer);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public static String getResourceTypeName(int resourceType) {
        return PdfResources.resourceTypes.get_Item(resourceType).name;
    }

    public static String getResourceTypePrefix(int resourceType) {
        return PdfResources.resourceTypes.get_Item(resourceType).prefix;
    }

    /**
     * Copies the items into a list typed as PdfObjectBase, because an IGenericList of a subtype
     * cannot be used where IGenericList<PdfObjectBase> is expected; the source list is left
     * unchanged.
     */
    private <TValue extends PdfObjectBase> IGenericList<PdfObjectBase> copyToResourceList(IGenericList<TValue> list) {
        IGenericList<PdfObjectBase> copy = new List<PdfObjectBase>(list.size());

        {
            final Iterator<TValue> iterator = list.iterator();
            try {
                while (iterator.hasNext()) {
                    TValue pobj = iterator.next();
                    copy.addItem(pobj);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return copy;
    }

    /**
     * Every call builds a new shallow copy, so each countResources or writeResourceDictionary call
     * allocates one list.
     */
    private IGenericList<PdfObjectBase> getResourceList(int resourceType) {
        switch (resourceType) {
            case 1:
                return this.copyToResourceList(this.fonts.getValues());

            case 2:
                return this.copyToResourceList(this.patterns.getValues());

            case 3:
                return this.copyToResourceList(this.extGStates.getValues());

            case 4:
                return this.copyToResourceList(this.xObjects.getValues());

            default:
                throw new InvalidOperationException("Unknown resource type.");
        }
    }
}
