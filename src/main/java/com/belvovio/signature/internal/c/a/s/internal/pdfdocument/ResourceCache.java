/*
 * Turns a resources dictionary into typed lookups keyed by resource name: color spaces from
 * ColorSpace, fonts from Font, PageProperties from Properties, patterns from Pattern and image
 * loaders from XObject. Each map is built on first request and cached in its field. getResource
 * resolves a single XObject by name and, when a parent accessor is present, reads from and writes
 * to the parent's cache keyed by the raw entry. The Font and XObject setters write their map back
 * into the dictionary and keep an inverse map from value to name. Some getters add empty
 * subdictionaries, so reading can change the resources.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageLoader;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpaceFactory;
import com.belvovio.signature.internal.font3.FontFactory;
import com.belvovio.signature.internal.font3.FontProgram;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pattern.Pattern;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ResourceCache implements IDirectAccessible {
    private final DictionaryObject resources;
    /**
     * Image loaders from the XObject subdictionary, keyed by name; assigned through setResourceMap
     * so that the inverse map is rebuilt with it.
     */
    private Dictionary<String, ImageLoader> resourceMap;
    /**
     * Reverse of resourceMap, rebuilt by invertMap each time setResourceMap receives a non-null
     * map.
     */
    private Dictionary<ImageLoader, String> inverseResourceMap;
    /**
     * PageProperties built from each entry of the Properties subdictionary.
     */
    private Dictionary<String, PageProperties> subresourceMap;
    /**
     * Patterns built from the Pattern subdictionary, keyed by name.
     */
    private Dictionary<String, Pattern> propertyMap;
    /**
     * Fonts built from the Font subdictionary, keyed by name.
     */
    private Dictionary<String, FontProgram> imageMap;

    /**
     * Reverse of imageMap; set only when setImageMap itself adds the Font entry.
     */
    private Dictionary<FontProgram, String> inverseImageMap;
    /**
     * Color spaces from the ColorSpace subdictionary, keyed by name.
     */
    private Dictionary<String, ColorSpace> fontMap;
    /**
     * Both constructors set this to null, so getResource's parent-cache steps are skipped for
     * these instances.
     */
    private final PageObjectAccessor parent;

    /// <summary>
    /// Creates new instance of <see cref="ResourceCache" />.
    /// </summary>
    public ResourceCache() {
        // Starting from an empty dictionary, every map comes out empty, and getImageMap and
        // getResourceMap add empty Font and XObject entries.
        this.resources = new DictionaryObject();
        this.parent = null;
    }

    /// <summary>
    /// Creates new instance of <see cref="ResourceCache" />.
    /// </summary>
    /// <param name="resources">
    /// The dictionary containing resources.
    /// </param>
    public ResourceCache(DictionaryObject resources) {
        if (resources == null) {
            throw new ArgumentNullException("'CosDictionary resources' parameter is null");
        }

        this.resources = resources;
        this.parent = null;
    }

    /// <summary>
    /// Gets font color space map.
    /// </summary>
    /// <returns>Returns font color space map.</returns>
    public final Dictionary<String, ColorSpace> getFontMap() {
        // Unlike the other getters, this one stays null when there is no ColorSpace entry, so
        // callers must check for null and each call looks again.
        if (this.fontMap == null) {
            DictionaryObject cs = (DictionaryObject) this.resources.getResolved(PdfName.COLOR_SPACE);
            if (cs != null) {
                this.fontMap = new Dictionary<>();
                Iterator<PdfName> it = cs.getKeys().iterator();
                try {
                    while (it.hasNext()) {
                        PdfName key = it.next();
                        PdfObject cosType = cs.getResolved(key);
                        ColorSpace cspace = null;
                        try {
                            // An entry that throws IOException or yields null is skipped, and the
                            // remaining color spaces still load.
                            cspace = ColorSpaceFactory.create(cosType);
                        } catch (IOException ioe) {
                            cspace = null;
                        }

                        if (cspace != null) {
                            String name = key.getName();

                            // New names are added and existing ones overwritten, so among keys
                            // with the same name string the last one read wins.
                            if (!this.fontMap.containsKey(name)) {
                                this.fontMap.addItem(name, cspace);
                            } else {
                                this.fontMap.set_Item(name, cspace);
                            }

                        }
                    }
                } finally {
                    if (TypeHelper.canCast(it, IDisposable.class)) {
                        ((IDisposable) it).dispose();
                    }
                }
            }
        }

        return this.fontMap;
    }

    /// <summary>
    /// Gets image font map.
    /// </summary>
    /// <returns>Returns image font map.</returns>
    public final Dictionary<String, FontProgram> getImageMap() {
        if (this.imageMap != null) {
            return this.imageMap;
        }

        // The map is cached before reading, so a missing Font entry still yields an empty,
        // non-null map.
        this.imageMap = new Dictionary<>();
        DictionaryObject xobjects = (DictionaryObject) this.resources.getResolved(PdfName.FONT);
        // A missing Font entry is replaced by an empty one, so reading this map changes the
        // resources.
        if (xobjects == null) {
            DictionaryObject xobjects1 = new DictionaryObject();
            this.resources.setIfAbsent(PdfName.FONT, xobjects1);
        } else {
            Iterator<PdfName> imgNames = xobjects.getKeys().iterator();
            try {
                while (imgNames.hasNext()) {
                    PdfName name = imgNames.next();
                    PdfObject imgObj = xobjects.getResolved(name);

                    // Entries that are not dictionaries, or for which FontFactory returns null,
                    // are left out.
                    if (TypeHelper.isInstance(imgObj, DictionaryObject.class)) {
                        FontProgram img = FontFactory.createFont((DictionaryObject) imgObj);
                        if (img != null) {
                            this.imageMap.addItem(name.getName(), img);
                        }
                    }
                }
            } finally {
                if (TypeHelper.canCast(imgNames, IDisposable.class)) {
                    ((IDisposable) imgNames).dispose();
                }
            }
        }

        // After either branch a Font entry exists, so the setter adds nothing and inverseImageMap
        // stays as it was.
        this.setImageMap(this.imageMap);
        return this.imageMap;
    }

    /// <summary>
    /// Gets subresource map.
    /// </summary>
    /// <returns>Returns subresource map.</returns>
    public final Dictionary<String, PageProperties> getSubresourceMap() {
        if (this.subresourceMap != null) {
            return this.subresourceMap;
        }

        this.subresourceMap = new Dictionary<>();
        DictionaryObject pattern = (DictionaryObject) this.resources.getResolved(PdfName.PROPERTIES);
        if (pattern != null) {
            Iterator<PdfName> patternNames = pattern.getKeys().iterator();
            try {
                while (patternNames.hasNext()) {
                    PdfName name = patternNames.next();
                    // Every Properties entry is cast to a dictionary, so a non-dictionary value
                    // throws instead of being skipped.
                    DictionaryObject imgObj = (DictionaryObject) pattern.getResolved(name);
                    String nameStr = name.getName();
                    PageProperties p = new PageProperties(imgObj);
                    this.subresourceMap.addItem(nameStr, p);
                }
            } finally {
                if (TypeHelper.canCast(patternNames, IDisposable.class)) {
                    ((IDisposable) patternNames).dispose();
                }
            }
        }

        return this.subresourceMap;
    }

    public final Dictionary<String, Pattern> getPropertyMap() {
        if (this.propertyMap == null) {
            // Cached before parsing; with no Pattern entry the result is an empty map and the
            // resources are left unchanged.
            this.propertyMap = new Dictionary<>();
            DictionaryObject pattern = (DictionaryObject) this.resources.getResolved(PdfName.PATTERN);
            if (pattern != null) {
                Iterator<PdfName> patternNames = pattern.getKeys().iterator();
                try {
                    while (patternNames.hasNext()) {
                        PdfName name = patternNames.next();
                        DictionaryObject imgObj = (DictionaryObject) pattern.getResolved(name);
                        String nameStr = name.getName();

                        // Whatever Pattern.create returns for the dictionary is stored under the
                        // entry's name.
                        Pattern p = Pattern.create(imgObj);
                        this.propertyMap.addItem(nameStr, p);
                    }
                } finally {
                    if (TypeHelper.canCast(patternNames, IDisposable.class)) {
                        ((IDisposable) patternNames).dispose();
                    }
                }
            }
        }

        return this.propertyMap;
    }

    public final PageObjectAccessor getParent() {
        return this.parent;
    }

    /**
     * Looks up a name inside one resource-type subdictionary through getResolved; returns null
     * when the subdictionary or the name is absent.
     */
    private PdfObject getSubEntry(PdfName resType, PdfName name) {
        DictionaryObject resDict = (DictionaryObject) this.resources.getResolved(resType);
        if (resDict == null) {
            return null;
        }

        PdfObject resref = resDict.getResolved(name);
        return resref;
    }

    /**
     * Resolves one XObject by name in three steps: ask the parent's cache using the raw entry,
     * build a loader from the resolved entry, then offer the loader to the parent cache unless
     * isVisible rejects it. Returns null when the name is absent.
     */
    public final ImageLoader getResource(PdfName name) {
        ImageLoader res;
        PdfObject resref = this.getRawEntry(PdfName.XOBJECT, name);

        if (this.getParent() != null && resref != null) {
            res = this.getParent().getCachedResource(resref);
            if (res != null) {
                return res;
            }
        }

        PdfObject entry = this.getSubEntry(PdfName.XOBJECT, name);
        if (entry == null) {
            res = null;
        } else if (TypeHelper.isInstance(entry, PdfObject.class)) {
            res = ImageLoader.create(entry.getDirect(), false, this);
        } else {
            res = ImageLoader.create(entry, false, this);
        }

        boolean isVisible = this.isVisible(res);
        // Only loaders that pass isVisible reach the parent's cache, stored under the raw entry
        // found at the start.
        if (this.getParent() != null && isVisible) {
            this.getParent().cacheResource(resref, res);
        }

        return res;
    }

    // An image whose color space is overridden by an entry of these resources is not handed to the parent.
    private boolean isVisible(ImageLoader res) {
        // Only ImageBase loaders whose ColorSpace is a plain name are checked; other color space
        // forms and other loaders always pass.
        if (TypeHelper.isInstance(res, ImageBase.class)) {
            PdfObject filterObj = res.getAttributes().getResolved(PdfName.COLOR_SPACE);
            if (TypeHelper.isInstance(filterObj, PdfName.class)) {
                PdfName filterName = (PdfName) filterObj;
                // Example: an image with ColorSpace DeviceRGB is rejected when this ColorSpace
                // dictionary has a DefaultRGB entry, and one naming CS0 is rejected when CS0 is
                // defined here.
                boolean hasDefaultGray = this.hasKey(PdfName.DEFAULT_GRAY);
                if (filterName.equals(PdfName.DEVICE_GRAY) && hasDefaultGray) {
                    return false;
                }

                boolean hasDefaultRgb = this.hasKey(PdfName.DEFAULT_RGB);
                if (filterName.equals(PdfName.DEVICE_RGB) && hasDefaultRgb) {
                    return false;
                }

                boolean hasDefaultCmyk = this.hasKey(PdfName.DEFAULT_CMYK);
                if (filterName.equals(PdfName.DEVICE_CMYK) && hasDefaultCmyk) {
                    return false;
                }

                if (this.hasKey(filterName)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks only the ColorSpace subdictionary, not the resources as a whole.
     */
    public final boolean hasKey(PdfName name) {
        return this.getSubEntry(PdfName.COLOR_SPACE, name) != null;
    }

    /**
     * Unlike getSubEntry it reads the entry with tryGet rather than getResolved; getResource uses
     * this raw entry as the key for the parent's cache.
     */
    private PdfObject getRawEntry(PdfName resType, PdfName name) {
        DictionaryObject resDict = (DictionaryObject) this.resources.getResolved(resType);
        if (resDict == null) {
            return null;
        }

        PdfObject resref = resDict.tryGet(name);
        return resref;
    }

    public final Dictionary<String, ImageLoader> getResourceMap() {
        if (this.resourceMap == null) {
            // Built once; a missing XObject entry is first added empty, and the finished map is
            // then passed through setResourceMap.
            this.resourceMap = new Dictionary<>();
            DictionaryObject xobjects = (DictionaryObject) this.resources.getResolved(PdfName.XOBJECT);
            if (xobjects == null) {
                DictionaryObject xobjects1 = new DictionaryObject();
                this.resources.setIfAbsent(PdfName.XOBJECT, xobjects1);
            } else {
                Iterator<PdfName> imgNames = xobjects.getKeys().iterator();
                try {
                    while (imgNames.hasNext()) {
                        PdfName name = imgNames.next();
                        ImageLoader img = null;
                        try {
                            // Loaders that throw IOException or come back null are skipped; among
                            // duplicate name strings the first one wins, which is the opposite of
                            // the color space map.
                            img = ImageLoader.create(xobjects.getResolved(name), this);
                        } catch (IOException ioe) {
                            img = null;
                        }

                        String nameStr = name.getName();

                        if (img != null && !this.resourceMap.containsKey(nameStr)) {
                            this.resourceMap.addItem(nameStr, img);
                        }
                    }
                } finally {
                    if (TypeHelper.canCast(imgNames, IDisposable.class)) {
                        ((IDisposable) imgNames).dispose();
                    }
                }
            }

            // Passing through the setter here rebuilds inverseResourceMap, and the XObject entry
            // added above or found earlier is already present.
            this.setResourceMap(this.resourceMap);
        }

        return this.resourceMap;
    }

    /**
     * Null removes the XObject entry and clears the inverse map; a non-null map is converted with
     * DictionaryObject.fromDictionary and offered through setIfAbsent, and its inverse is always
     * rebuilt.
     */
    public final void setResourceMap(Dictionary<String, ImageLoader> value) {
        this.resourceMap = value;
        if (this.resourceMap != null) {
            DictionaryObject xobjects = DictionaryObject.fromDictionary(this.resourceMap);
            this.resources.setIfAbsent(PdfName.XOBJECT, xobjects);
            this.inverseResourceMap = this.invertMap(this.resourceMap);
        } else {
            this.resources.remove(PdfName.XOBJECT);
            this.inverseResourceMap = null;
        }
    }

    public final void setImageMap(Dictionary<String, FontProgram> value) {
        this.imageMap = value;
        if (this.imageMap != null) {
            // The inverse is rebuilt only when no Font entry exists yet, so replacing the map on
            // resources that already have fonts leaves inverseImageMap as it was.
            if (!this.resources.containsKey(PdfName.FONT)) {
                DictionaryObject xobjects = DictionaryObject.fromDictionary(this.imageMap);
                this.resources.setIfAbsent(PdfName.FONT, xobjects);
                this.inverseImageMap = this.invertMap(this.imageMap);
            }
        } else {
            this.resources.remove(PdfName.FONT);
            this.inverseImageMap = null;
        }

    }

    /**
     * Each value becomes a key mapped to its name, so the result tells which name a given loader
     * or font was registered under.
     */
    private <T> Dictionary<T, String> invertMap(Dictionary<String, T> map) {
        Dictionary<T, String> inverseMap = new Dictionary<>();
        Iterator<KeyValuePair<String, T>> iterator = map.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, T> keyValuePair = iterator.next();
                inverseMap.addItem(keyValuePair.getValue(), keyValuePair.getKey());
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return inverseMap;
    }

    @Override
    public final PdfObject getDirect() {
        // Returns the resources dictionary itself, including any entries the getters and setters
        // added.
        return this.resources;
    }
}
