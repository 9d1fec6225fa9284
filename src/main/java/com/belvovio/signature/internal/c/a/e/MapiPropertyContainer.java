/*
 * Wraps a MapiPropertyCollection with typed readers and writers that turn raw property bytes into
 * strings, numbers, booleans and dates and back. String handling ties several methods together:
 * getCodePage derives and caches a code page from several stored properties, isUnicode chooses
 * between the string types 30 and 31, and getStringEncoding combines both into a TextEncoding. The
 * setters use that encoding to build a property whose tag type is rewritten to 30 or 31, and
 * readers that miss a string tag retry with the other string type. Every writer goes through
 * addProperty, which updates data in place for an existing tag and otherwise lets resolveNamed
 * remap named properties before storing.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.external.library.email.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

public class MapiPropertyContainer {
    /**
     * Cached result of getCodePage; 0 means not yet computed, so a computed result of 0 is worked
     * out again on the next call.
     */
    int codePage;
    MapiPropertyCollection properties;

    MapiPropertyContainer() {
        this.properties = new MapiPropertyCollection();
    }

    /**
     * Fills the fresh collection with each source property's copy() rather than sharing the source
     * collection; a null source leaves it empty.
     */
    MapiPropertyContainer(MapiPropertyCollection mapiPropCollection) {
        this();
        if (mapiPropCollection != null) {
            mapiPropCollection.copyPropertiesTo(this.properties);
        }
    }

    public MapiPropertyCollection getPropertyCollection() {
        return this.properties;
    }

    public MapiProperty findProperty(PropertyDescriptor descriptor) {
        return getPropertyCollection().findProperty(descriptor);
    }

    public void setPropertyValue(PropertyDescriptor descriptor, Object value) {
        getPropertyCollection().setPropertyValue(descriptor, value);
    }

    /**
     * Keeps only the properties that report isVariableLength, placing the same objects, not
     * copies, in the new collection.
     */
    final MapiPropertyCollection getFilteredCopy() {
        MapiPropertyCollection propertiesCopy = new MapiPropertyCollection();
        for (MapiProperty property : this.properties.getValues()) {
            if (property.isVariableLength()) {
                propertiesCopy.putProperty(property.getPropertyTag(), property);
            }
        }
        return propertiesCopy;
    }

    /**
     * Works out the code page in stages: the property under 1071513603, then a substitute for
     * 65001 and 65000 when strings are not Unicode, then a check against
     * ValueEncoder.validCodePages, and then the 0xC6F4 mapping. The result is cached in codePage.
     */
    public int getCodePage() {
        if (this.codePage != 0) {
            return this.codePage;
        }
        int[] value = new int[]{this.codePage};
        // Without the first property the result is 0x4eaf at once, skipping every later check.
        boolean useFallback = !tryGetInt(1071513603L, value);
        this.codePage = value[0];
        if (useFallback) {
            this.codePage = 0x4eaf;
            return this.codePage;
        }
        // Only 65001 or 65000 on non-Unicode data get a substitute: the property under 1073545219
        // if present, else 0x4e4 (1252) when the property under 1072758787 equals 0x407, else an
        // encoding detected from the data under 268435486.
        if ((this.codePage == 65001) || (this.codePage == 65000)) {
            boolean isContainUnicodeMapiProperties;
            if (!isUnicode()) {
                value = new int[]{0};
                isContainUnicodeMapiProperties = tryGetInt(1073545219L, value);
                int internetCodepage = value[0];
                if (isContainUnicodeMapiProperties) {
                    this.codePage = internetCodepage;
                } else {
                    value = new int[]{0};
                    isContainUnicodeMapiProperties = tryGetInt(1072758787L, value);
                    int localeID = value[0];
                    if (isContainUnicodeMapiProperties) {
                        // If the property under 1072758787 exists with any value other than 0x407,
                        // the code page stays 65001 or 65000.
                        if (localeID == 0x407) {
                            this.codePage = 0x4e4;
                        }
                    } else {
                        MapiProperty headerProperty = getPropertyCollection().getProperty(268435486L);
                        if ((headerProperty != null) && (headerProperty.getData() != null)) {
                            TextEncoding headerEncoding = ElementNodeParser.detectEncoding(headerProperty.getData());
                            // If detection finds no encoding, 0x04E4 is used, which equals 1252.
                            this.codePage = (headerEncoding != null) ? headerEncoding.getCodePage() : 0x04E4;
                        }
                    }
                }
                // A substitute of 1200 is turned into 1252.
                if (this.codePage == 1200) {
                    this.codePage = 1252;
                }
            }
        }
        value[0] = this.codePage;
        // A code page outside validCodePages is replaced by the value under 1073545219 when that
        // property exists, and that value is not checked against the list; otherwise the result is
        // 0x4eaf.
        if (ValueEncoder.validCodePages.containsItem(Integer.valueOf(value[0])) || tryGetInt(1073545219L, value)) {
            this.codePage = value[0];
        } else {
            this.codePage = 0x4eaf;
        }
        if (this.codePage == 0xC6F4) {
            this.codePage = 0xc42c;
        }
        return this.codePage;
    }

    /**
     * When the tag is missing and its low 16 bits are 30 or 31, the read is retried once with the
     * other string type and the same high 16 bits. For example, 0x0037001E falls back to
     * 0x0037001F; there is no further retry.
     */
    public final String getStringByTag(long propertyId, int codePage) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            if ((propertyId & 65535L) == 30) {
                return getStringWithCodePage(propertyId & 4294901760L | 0x1F, codePage);
            }
            if ((propertyId & 65535L) == 31) {
                return getStringWithCodePage(propertyId & 4294901760L | 0x1E, codePage);
            }
            return null;
        }
        return property.getString(codePage);
    }

    /**
     * Same string-type fallback as getStringByTag, returning raw bytes instead of decoded text.
     */
    public final byte[] getBinary(long propertyId) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            if ((propertyId & 65535L) == 30) {
                return getBinaryValue(propertyId & 4294901760L | 0x1F);
            }
            if ((propertyId & 65535L) == 31) {
                return getBinaryValue(propertyId & 4294901760L | 0x1E);
            }
            return null;
        }
        return property.getData();
    }

    /**
     * Reads bit 0x40000 of the property under 873267203 when it exists. Otherwise it scans the
     * properties, and the last one of type 31 or 30 in iteration order decides (true for 31, false
     * for 30); no string property at all gives false.
     */
    public final boolean isUnicode() {
        Boolean value = null;
        long[] flags = new long[]{0};
        boolean hasFlags = tryGetLong(873267203L, flags);
        if (hasFlags) {
            value = (flags[0] & 0x40000) == 0x40000;
        } else {
            for (MapiProperty property : this.properties.getValues()) {
                if (property.getDataType() == 31) {
                    if ((value != null) && (property.getDataType() == 30)) {
                        throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
                    }
                    value = Boolean.TRUE;
                }
                if (property.getDataType() == 30) {
                    if ((value != null) && (property.getDataType() == 31)) {
                        throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
                    }
                    value = Boolean.FALSE;
                }
            }
        }
        if (value != null) {
            return value;
        }
        // Reached only when value is null, so this always yields false.
        return Boolean.TRUE.equals(value);
    }

    /**
     * When the code page is 0x4eaf, a missing tag falls back to the other string type and is read
     * with the property's own getString(); otherwise the read is delegated to getStringByTag with
     * the computed code page.
     */
    public final String getStringAuto(long propertyId) {
        int codePage = getCodePage();
        if (codePage == 0x4eaf) {
            MapiProperty property = this.properties.getProperty(propertyId);
            if (property == null) {
                if ((propertyId & 65535L) == 30) {
                    return getStringValue(propertyId & 4294901760L | 0x1F);
                }
                if ((propertyId & 65535L) == 31) {
                    return getStringValue(propertyId & 4294901760L | 0x1E);
                }
                return null;
            }
            return property.getString(codePage);
        }
        return getStringByTag(propertyId, codePage);
    }

    public final String getStringWithCodePage(long propertyId, int mapiPropertyCodePage) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return null;
        }
        return property.getString(mapiPropertyCodePage);
    }

    public final String getStringValue(long propertyId) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return null;
        }
        return property.getString();
    }

    public final byte[] getBinaryValue(long propertyId) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return null;
        }
        return property.getData();
    }

    /**
     * Same merge as MapiPropertyCollection.addProperty, with one extra step for new named
     * properties: if resolveNamed supplies a mapped property, that object is stored under its own
     * tag in place of the original.
     */
    public void addProperty(MapiProperty property) {
        if (property == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }
        if (property.getData() == null) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        if (!this.properties.hasProperty(property.getPropertyTag())) {
            if (property.isNamed()) {
                MapiNamedProperty[] localProperty = new MapiNamedProperty[]{null};
                boolean isMapped = resolveNamed(property, localProperty) && (localProperty[0] != null);
                MapiNamedProperty namedProperty = localProperty[0];
                if (isMapped) {
                    this.properties.putProperty(namedProperty.getPropertyTag(), namedProperty);
                    return;
                }
            }
            this.properties.putProperty(property.getPropertyTag(), property);
        } else {
            this.properties.getProperty(property.getPropertyTag()).setDataCopy(property.getData());
        }
    }

    public final Integer getIntegerValue(long propertyId) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return null;
        }
        return property.getInt();
    }

    public final Long getLongValue(long propertyId) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return null;
        }
        return property.getLong();

    }

    public final Boolean getBooleanValue(long propertyId) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return null;
        }
        return property.getBoolean();
    }

    DateTime getDateTimeValue(long propertyId) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return null;
        }
        return property.getDateTime();
    }


    /**
     * Returns false only when the tag is absent; otherwise the text comes from getStringAuto, so
     * code-page selection applies.
     */
    public final boolean tryGetString(long propertyId, String[] value) {
        if (this.properties.getProperty(propertyId) == null) {
            return false;
        }
        value[0] = getStringAuto(propertyId);
        return true;
    }

    /**
     * Copies into the DateTime already held in slot 0 instead of replacing the slot, so the caller
     * must put an instance there first.
     */
    boolean tryGetDateTime(long propertyId, DateTime[] value) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return false;
        }
        property.getDateTime().copyTo(value[0]);
        return true;
    }

    /**
     * Slot 0 of the array is the out value; it is left untouched when the tag is absent. tryGetInt
     * follows the same rule.
     */
    public final boolean tryGetLong(long propertyId, long[] value) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return false;
        }
        value[0] = property.getLong();
        return true;
    }

    public final boolean tryGetInt(long propertyId, int[] value) {
        MapiProperty property = this.properties.getProperty(propertyId);
        if (property == null) {
            return false;
        }
        value[0] = property.getInt();
        return true;
    }

    /**
     * Unicode data always uses the Unicode encoding. Otherwise the code page's encoding is used,
     * passed through adjustEncoding unless it is ASCII.
     */
    final TextEncoding getStringEncoding() {
        if (isUnicode()) {
            return TextEncoding.getUnicode();
        }
        TextEncoding localEncoding;
        try {
            localEncoding = CodePageHelper.getEncoding(getCodePage());
            if (!localEncoding.equals(TextEncoding.getAscii())) {
                localEncoding = CodePageHelper.adjustEncoding(localEncoding);
            }
        } catch (UnsupportedOperationException e) {
            int defaultCodepage = TextEncoding.getDefault().getCodePage();
            long internetCodepageId = 1073545219L;
            if (getPropertyCollection().hasProperty(internetCodepageId)) {
                int internetCodepage = getPropertyCollection().getProperty(internetCodepageId).getInt();
                localEncoding = CodePageHelper.getEncoding(internetCodepage);
            } else {
                localEncoding = CodePageHelper.getEncoding(defaultCodepage);
            }
        }
        return localEncoding;
    }

    public EncodedString encodeString(String s) {
        return EntryHandlerRegistry.getInstance().createEncodedString(s);
    }

    /**
     * Goes through addProperty, so an existing tag keeps its object and only receives the new
     * bytes.
     */
    final void setBinary(long propertyId, byte[] data) {
        MapiProperty property = new MapiProperty(propertyId);
        property.setData(data);
        addProperty(property);
    }

    final void setStringByCodePage(long propertyId, String value, int mapiPropertyCodePage) {
        // Only code page value 1 selects a Unicode string; any other value stores the text with
        // the container's encoding.
        setStringByFlag(propertyId, value, mapiPropertyCodePage == 1);
    }

    final void setStringByFlag(long propertyId, String value, boolean unicode) {
        setStringEncoded(propertyId, value, unicode, getStringEncoding());
    }

    /**
     * Whether the string is Unicode is decided by isUnicode, not by the encoding passed in; the
     * encoding is used only on the non-Unicode path.
     */
    final void setStringWithEncoding(long propertyId, String value, TextEncoding encoding) {
        ArgumentValidator.checkNotNull(encoding, StringDecoder.decode(new byte[]{}));
        setStringEncoded(propertyId, value, isUnicode(), encoding);
    }

    /**
     * Rewrites the tag's low 16 bits to 31 with Unicode bytes, or to 30 with bytes from encoding.
     * For example, 0x0037001E with unicode true is stored as 0x0037001F, and getStringByTag's
     * fallback still finds it under the old tag.
     */
    private void setStringEncoded(long propertyId, String value, boolean unicode, TextEncoding encoding) {
        MapiProperty property;
        if (unicode) {
            property = new MapiProperty(propertyId & 4294901760L | 31);
            property.setData(TextEncoding.getUnicode().getBytes(value));
        } else {
            property = new MapiProperty(propertyId & 4294901760L | 30);
            property.setData(encoding.getBytes(value));
        }
        addProperty(property);
    }

    final void setString(long propertyId, String value) {
        setStringWithEncoding(propertyId, value, getStringEncoding());
    }

    final void setDateTime(long propertyId, DateTime value) {
        // A value with zero ticks is stored unchanged; any other value is converted to universal
        // time first.
        addProperty(MapiProperty.createDate(propertyId, value.getTicks() == 0L ? value.copy() : value.toUniversalTime().copy()));
    }

    final void setLong(long propertyId, long value) {
        // The long value goes through createInt; addProperty then adds it or replaces the data of
        // an existing tag.
        addProperty(MapiProperty.createInt(propertyId, value));
    }

    /**
     * Base behaviour: clears the slot and reports no mapping, so addProperty stores named
     * properties under their own tags unless a subclass overrides this.
     */
    boolean resolveNamed(MapiProperty property, MapiNamedProperty[] mappedProperty) {
        mappedProperty[0] = null;
        return false;
    }
}
