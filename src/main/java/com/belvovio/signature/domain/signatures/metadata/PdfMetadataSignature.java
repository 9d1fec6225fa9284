package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.domain.serialization.DataEncoder;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.utils.common.Public;

import java.util.HashMap;
import java.util.Map;

/**
 * The PDF implementation of metadata signature.
 */
public final class PdfMetadataSignature extends MetadataSignature { // sealed class
    private String tagPrefix;

    /**
     * Gets the tag prefix of the XMP property.
     * <br><br>
     *
     * @return Optional prefix to add to XMP tag (for proprietary namespaces).
     */
    @Public
    public final String getTagPrefix() {
        return this.tagPrefix;
    }

    /**
     * Sets the tag prefix of the XMP property.
     * <br><br>
     */
    @Public
    public final void setTagPrefix(String value) {
        this.tagPrefix = value;
    }

    /**
     * Initializes a new instance of the PdfMetadataSignature
     * class. Value is null, and tag prefix is initialized with default value "xmp".
     * <br><br>
     */
    @Public
    public PdfMetadataSignature(String name) {
        // Delegates to the two-argument constructor, so a null value gives type 0 and the prefix
        // is "xmp".
        this(name, null);
    }

    /**
     * Initializes a new instance of the PdfMetadataSignature
     * class. Tag prefix is initialized with default value "xmp".
     * <br><br>
     */
    @Public
    public PdfMetadataSignature(String name, Object value) {
        super(name, value);
        // The prefix is set after the base constructor has already assigned and typed the value.
        this.setTagPrefix("xmp");
    }

    /**
     * Initializes a new instance of the PdfMetadataSignature class.
     * <br><br>
     */
    @Public
    public PdfMetadataSignature(String name, Object value, String tagPrefix) {
        this(name, value);
        // An explicit prefix, even null, replaces the default; getQualifiedName still falls back
        // to "xmp" for null or empty.
        this.setTagPrefix(tagPrefix);
    }

    /**
     * Verifies that two references to {@link PdfMetadataSignature} are equal.
     * <br><br>
     * <b>Returns:</b> Result of verification.
     */
    @Public
    public @Override
    boolean equals(Object obj) {
        boolean retval = super.equals(obj);
        if (retval) {
            PdfMetadataSignature value = (obj instanceof PdfMetadataSignature) ? (PdfMetadataSignature) obj : null;

            // PDF signatures also need the same tag prefix to be equal.
            retval = value != null && StringExtensions.equals(this.getTagPrefix(), value.getTagPrefix());
        }

        return retval;
    }

    /**
     * Returns a hash code for this instance.
     * <br><br>
     * <b>Returns:</b> Hash code.
     */
    @Public
    public @Override
    int hashCode() {
        return super.hashCode();
    }

    /**
     * Returns a MetadataSignature that is copy of this instance.
     * <br><br>
     */
    @Public
    public @Override
    Object deepClone() {
        // The value object is passed through the constructor again, so its type is re-detected by
        // its class.
        return new PdfMetadataSignature(this.getName(), this.getValue(), this.getTagPrefix());
    }

    /**
     * Returns a MetadataSignature that is copy of this instance, but with new value.
     * <br><br>
     */
    @Public
    public @Override
    MetadataSignature deepClone(Object value) {
        // The new value is typed by its own class; name and prefix are carried over.
        return new PdfMetadataSignature(this.getName(), value, this.getTagPrefix());
    }

    /**
     * This map is static, so one map is shared by every instance and caller.
     */
    private static Map<String, String> namespaceMap = createNamespaceMap();

    /**
     * Gets the map of tag prefixes to XMP namespaces.
     * <br><br>
     */
    public static Map<String, String> getNamespaceMap() {
        return namespaceMap;
    }

    private static Map<String, String> createNamespaceMap() {
        Map<String, String> map = new HashMap<String, String>();
        // The empty prefix maps to the same namespace as "xmp", so both resolve alike.
        map.put("", "http://ns.adobe.com/xap/1.0/");
        map.put("xmp", "http://ns.adobe.com/xap/1.0/");
        map.put("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
        map.put("xmpBJ", "http://ns.adobe.com/xap/1.0/bj/");
        map.put("xmpTPg", "http://ns.adobe.com/xap/1.0/t/pg/");
        map.put("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
        map.put("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
        map.put("pdf", "http://ns.adobe.com/pdf/1.3/");
        map.put("photoshop", "http://ns.adobe.com/photoshop/1.0/");
        map.put("crs", "http://ns.adobe.com/camera-raw-settings/1.0/");
        map.put("exif", "http://ns.adobe.com/exif/1.0/");
        map.put("tiff", "http://ns.adobe.com/tiff/1.0/");
        map.put("dc", "http://purl.org/dc/elements/1.1/");

        return map;
    }

    /**
     * Gets the qualified name made up of tag prefix (default "xmp") and property name.
     * A name that already contains ':' is returned as is.
     * <br><br>
     */
    public final String getQualifiedName() {
        // Example: prefix null with name "Author" gives "xmp:Author"; name "dc:title" is returned
        // as is and the prefix is ignored.
        String tagPrefix = StringExtensions.isNullOrEmpty(this.getTagPrefix()) ? "xmp" : this.getTagPrefix();
        return StringExtensions.contains(this.getName(), ":") ? this.getName() :
                StringExtensions.format("{0}:{1}", tagPrefix, this.getName());
    }

    /**
     * Converts signature value to the internal XMP value.
     * <br><br>
     */
    @SuppressWarnings("fallthrough")
    public final XmpValue toXmpValue() throws Exception {
        XmpValue retval = null;
        int sourceType = this.getType();
        switch (sourceType) {
            // An untyped null value gives a null XMP value; a non-null one is serialized with this
            // signature's own encryption only, not the sign options'.
            case 0:
                if (this.getValue() == null) break;
                String value = DataEncoder.serialize(getValue(), this.getDataEncryption());
                retval = new XmpValue(value);
                break;
            case 1:
                boolean bvalue = this.toBoolean();
                // Booleans are stored in XMP as the integer 1 or 0.
                retval = new XmpValue(bvalue ? 1 : 0);
                break;
            case 2:
                retval = new XmpValue(this.toInteger());
                break;
            case 3:
                retval = new XmpValue(this.toDouble());
                break;
            case 4:
                retval = new XmpValue(this.toDateTime());
                break;
            case 5:
                String s = this.toString();
                // Strings are encrypted only when this signature has its own encryption.
                if (this.getDataEncryption() != null) {
                    s = DataEncoder.serialize(s, getDataEncryption());
                }
                retval = new XmpValue(s);
                break;
        }
        // Type codes outside 0 to 5 give null.
        return retval;
    }
}
