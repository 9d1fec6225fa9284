/*
 * Collects the fonts, patterns, extended graphics states and XObjects that one content owner uses,
 * and writes them both as PDF resource dictionaries and as objects. Resource types are coded 1 to
 * 4 (font, pattern, ExtGState, XObject), and getResourceTable plus the static table translate a
 * code into its table and its naming strings. Images and form objects are also kept in the
 * document-wide resourceMap under a content hash, so equal content is created once per document
 * while each registry still lists it locally. writeResourceDictionaries emits the
 * name-to-reference entries, and writeResourceObjects writes each object and then disposes the
 * disposable ones.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.ported.core.lib.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.ported.core.lib.internal.collections.ResourceTable;
import com.belvovio.signature.internal.support.io.StringDictionary2;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ported.core.lib.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

class ResourceRegistry implements IDisposable {
    private final DocumentContext owner;

    private final ResourceTable fonts = new StringDictionary2();
    private final ResourceTable patterns = new StringDictionary2();
    private final ResourceTable extGStates = new StringDictionary2();
    private final ResourceTable xObjects = new ResourceTable();

    private final PatternCache shadingCache = new PatternCache();

    /**
     * Shared by all instances: maps a type code to a ResourceTypeInfo holding the name and the
     * short form used when writing.
     */
    private static final HashTable resourceTypes = new HashTable();

    static {
        resourceTypes.add(1, new ResourceTypeInfo("Font", "F"));
        resourceTypes.add(2, new ResourceTypeInfo("Pattern", "P"));
        resourceTypes.add(3, new ResourceTypeInfo("ExtGState", "GS"));
        resourceTypes.add(4, new ResourceTypeInfo("XObject", "X"));
    }

    ResourceRegistry(DocumentContext owner) {
        this.owner = owner;
    }

    int countResources(int resourceType) {
        return getResourceTable(resourceType).size();
    }

    FontResource getFont(String resourceName) {
        return (FontResource) fonts.getItem(resourceName);
    }

    /**
     * Returns the cached font for the family, style and variant, creating it on first use.
     * resourceIndex only matters on creation, so a cached resource keeps the index it was made
     * with. Variants: italic and bold is 0, italic only is 1, upright with useEncodingEntry is 2,
     * otherwise 3.
     */
    FontResource getOrCreateResource(TextFont font, boolean useEncodingEntry, int resourceIndex) {
        // Variant code that is part of the cache key and is passed to the font object
        final int encoding = font.getFont().isItalic() ? (font.getFont().isBold() ? 0 : 1) : (useEncodingEntry ? 2 : 3);
        final String resourceKey = buildResourceKey(font.getFamilyName(), font.getStyle(), encoding);
        FontResource resource = (FontResource) fonts.getItem(resourceKey);
        if (resource == null) {
            resource = FontResource.create(owner, font.getStyle(), font.getFont(), encoding, resourceIndex);
            fonts.setItem(resourceKey, resource);
        }
        return resource;
    }

    /**
     * For example, name "Serif", style 1 and encoding 3 give "Serif-1-3".
     */
    private static String buildResourceKey(String name, int style, int encoding) {
        return StringFormatter.format("{0}-{1}-{2}", new Object[]{name, Integer.valueOf(style), Integer.valueOf(encoding)});
    }

    PatternResource getOrCreatePattern(Brush2 brush, Matrix2 matrix) {
        PatternResource resource;
        // A cacheable brush gets one pattern per brush, and on a cache hit the matrix argument is
        // not used. Any other brush gets a new pattern, registered under its own name, on every
        // call.
        if (PatternCache.isCacheable(brush)) {
            if (!shadingCache.contains(brush)) {
                resource = PatternResource.create(brush, owner, matrix);
                patterns.setItem(resource.getResourceName(), resource);
                shadingCache.put(brush, resource);
            } else {
                resource = shadingCache.get(brush);
            }
        } else {
            resource = PatternResource.create(brush, owner, matrix);
            patterns.setItem(resource.getResourceName(), resource);
        }
        return resource;
    }

    /**
     * Never reused: every call adds a new graphics state under its own resource name.
     */
    ExtGState createExtGState() {
        ExtGState extGState = new ExtGState(owner);
        extGStates.setItem(extGState.getResourceName(), extGState);
        return extGState;
    }

    PdfImageObject getOrCreateImage(byte[] data, CropMargins cropBox, ColorRange bounds, Raster2 raster) {
        // The key hashes the data, crop box and bounds together, so the same bytes with a
        // different crop give a different image.
        int key = CropMargins.computeHash(data, cropBox, bounds);
        PdfImageObject image = (PdfImageObject) owner.getDocument().resourceMap.getItem(key);
        if (image == null) {
            image = new PdfImageObject(owner, data, cropBox, bounds, raster);
            owner.getDocument().resourceMap.setItem(key, image);
        }
        // The image is registered locally even when it was found in the document map, so this
        // owner's XObject dictionary lists it. The int key keeps one local entry per image.
        xObjects.setItem(key, image);
        return image;
    }

    final PdfImageObject getOrCreateImageFromSource(ImageSource source, CropMargins cropBox, ColorRange bounds, Raster2 raster) {
        int key;
        if (source.getData() != null) {
            key = CropMargins.computeHash(source.getData(), cropBox, bounds);
        } else {
            // Without source bytes, a fresh GUID feeds the hash, so the key is practically unique
            // and no earlier image is reused.
            key = CropMargins.computeHash(Guid2.newGuid().toByteArray(), cropBox, bounds);
        }
        PdfImageObject image = (PdfImageObject) owner.getDocument().resourceMap.getItem(key);
        if (image == null) {
            image = new PdfImageObject(owner, cropBox, bounds, source);
            owner.getDocument().resourceMap.setItem(key, image);
        }
        xObjects.setItem(key, image);
        return image;
    }

    final PdfImageObject getOrCreateImageFromChunks(byte[][] dataChunks, CropMargins cropBox, ColorRange bounds, Raster2 raster) {
        // Only the first chunk feeds the hash, and the array must hold at least one chunk.
        int key = CropMargins.computeHash(dataChunks[0], cropBox, bounds);
        PdfImageObject image = (PdfImageObject) owner.getDocument().resourceMap.getItem(key);
        if (image == null) {
            image = new PdfImageObject(owner, dataChunks, cropBox, bounds, raster);
            owner.getDocument().resourceMap.setItem(key, image);
        }
        xObjects.setItem(key, image);
        return image;
    }

    /**
     * Same lookup-then-register steps as the image methods, but the caller supplies the key.
     */
    final ImageObject getOrCreateFormObject(int key, Dimensions bounds, ActionDelegate2<Stream> writeAction, ActionDelegate2<Stream> encryptAction) {
        ImageObject imgObj = (ImageObject) owner.getDocument().resourceMap.getItem(key);
        if (imgObj == null) {
            imgObj = new ImageObject(bounds, writeAction, encryptAction, owner);
            owner.getDocument().resourceMap.setItem(key, imgObj);
        }
        xObjects.setItem(key, imgObj);
        return imgObj;
    }

    /**
     * Writes one entry for each non-empty type, in the order fonts, patterns, ExtGStates,
     * XObjects.
     */
    void writeResourceDictionaries(PdfWriter writer) {
        writeResourceDictionary(1, writer);
        writeResourceDictionary(2, writer);
        writeResourceDictionary(3, writer);
        writeResourceDictionary(4, writer);
    }

    void writeResourceObjects(PdfWriter writer) {
        writeResourceObjectList(fonts, writer);
        writeResourceObjectList(patterns, writer);
        writeResourceObjectList(extGStates, writer);
        writeResourceObjectList(xObjects, writer);
    }

    /**
     * Writes the type's prefix as a name, followed by a dictionary mapping /resourceName to each
     * object's reference. An empty table writes nothing, so no empty dictionary appears.
     */
    private void writeResourceDictionary(int resourceType, PdfWriter writer) {
        ResourceTable resources = getResourceTable(resourceType);
        if (resources.size() == 0) {
            return;
        }
        writer.writeFormatted("/{0}", getResourcePrefix(resourceType));
        writer.beginDict();
        Iterator iterator = resources.getValues().iterator();
        while (iterator.hasNext()) {
            PdfObject obj = (PdfObject) iterator.next();
            writer.writeNameString(StringFormatter.format("/{0}", new Object[]{obj.getResourceName()}), obj.getReference());
        }
        writer.endDict();
    }

    private static void writeResourceObjectList(ResourceTable resources, PdfWriter writer) {
        if (resources.size() == 0) {
            return;
        }
        Iterator iterator = resources.getValues().iterator();
        while (iterator.hasNext()) {
            PdfObject obj = (PdfObject) iterator.next();
            obj.writeTo(writer);

            // A disposable object is disposed right after its own writeTo.
            if (obj instanceof IDisposable) {
                ((IDisposable) obj).dispose();
            }
        }
    }

    static String getResourcePrefix(int resourceType) {
        return ((ResourceTypeInfo) resourceTypes.lookup(resourceType)).prefix;
    }

    static String getResourceAbbreviation(int resourceType) {
        return ((ResourceTypeInfo) resourceTypes.lookup(resourceType)).abbreviation;
    }

    /**
     * Any code other than 1 to 4 throws InvalidOperationException.
     */
    private ResourceTable getResourceTable(int resourceType) {
        switch (resourceType) {
            case 1:
                return fonts;
            case 2:
                return patterns;
            case 3:
                return extGStates;
            case 4:
                return xObjects;
        }
        throw new InvalidOperationException("Unknown resource type.");
    }

    @Override
    public final void dispose() {
        // Stream objects are disposed and their slots nulled by index before the table is cleared;
        // other XObjects are simply dropped.
        for (int i = 0; i < xObjects.size(); ++i) {
            Object obj = xObjects.getItem(i);
            if (obj instanceof PdfStreamObject) {
                ((PdfStreamObject) obj).dispose();
                xObjects.setItem(i, null);
            }
        }
        xObjects.clear();
    }
}
