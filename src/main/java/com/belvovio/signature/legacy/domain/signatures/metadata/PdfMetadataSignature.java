package com.belvovio.signature.legacy.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.utils.common.Public;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// Metadata value for PDF files. Uses XMP value under-hood. 
/// </summary>
public final class PdfMetadataSignature extends MetadataSignature 
{
    /**
     * One map is shared by all instances; getNamespaces returns it directly, so changes to it are
     * seen everywhere.
     */
    private static Map<String, String> namespaces = createNamespaces();

    private String tagPrefix;
    /// <summary>
    /// Prefix of the Metadata tag. "xmp" by default.
    /// </summary>
    @Public
    public final String getTagPrefix() 
    { 
    	return this.tagPrefix; 
    }
    @Public
    public final void setTagPrefix(String value) 
    { 
    	this.tagPrefix = value;
    }

    @Public
    public PdfMetadataSignature(String name) {
        this(name, null);
       
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:PdfMetadataSignature"/> class.
    /// 
    /// </summary>
    @Public
    public PdfMetadataSignature(String name, Object value) {
        super(name, value);
        // The default prefix is set after super runs, so it is still unset while assignValue runs
        // inside the base constructor.
        this.setTagPrefix("xmp");
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:PdfMetadataSignature"/> class.
    /// 
    /// </summary>
    @Public
    public PdfMetadataSignature(String name, Object value, String tagPrefix)
    {
        this(name, value);
        // Replaces the default; a null tagPrefix is stored as null.
        this.setTagPrefix(tagPrefix);
    }

    @Override
    @Public
    public Object deepClone()
    {
        // The clone keeps the name, value and tag prefix.
        return new PdfMetadataSignature(getName(), getValue(), getTagPrefix());
    }
    @Override
    @Public
    public MetadataSignature deepClone(Object newValue)
    {
        return new PdfMetadataSignature(getName(), newValue, this.getTagPrefix());
    }

    /// <summary>
    /// Namespaces of the supported Metadata tags.
    /// </summary>
    public static Map<String, String> getNamespaces() 
    { 
    	return namespaces; 
    }

    private static Map<String, String> createNamespaces()
    {
        Map<String, String> namespaces = new HashMap<String, String>();
        // The empty prefix maps to the same namespace as xmp, matching the xmp fallback in
        // getQualifiedName.
        namespaces.put("", "http://ns.adobe.com/xap/1.0/");
        namespaces.put("xmp", "http://ns.adobe.com/xap/1.0/");
        namespaces.put("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
        namespaces.put("xmpBJ", "http://ns.adobe.com/xap/1.0/bj/");
        namespaces.put("xmpTPg", "http://ns.adobe.com/xap/1.0/t/pg/");
        namespaces.put("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
        namespaces.put("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
        namespaces.put("pdf", "http://ns.adobe.com/pdf/1.3/");
        namespaces.put("photoshop", "http://ns.adobe.com/photoshop/1.0/");
        namespaces.put("crs", "http://ns.adobe.com/camera-raw-settings/1.0/");
        namespaces.put("exif", "http://ns.adobe.com/exif/1.0/");
        namespaces.put("tiff", "http://ns.adobe.com/tiff/1.0/");
        namespaces.put("dc", "http://purl.org/dc/elements/1.1/");
        return namespaces;
    }

    /// <summary>
    /// Gets the qualified name of XMP item for specific tag name.
    /// </summary>
    public final String getQualifiedName()
    {
        String prefix;
        // When StringExtensions.isNullOrEmpty holds for the prefix, xmp is used.
        if (StringExtensions.isNullOrEmpty(getTagPrefix()))
            prefix = "xmp";
        else
            prefix = getTagPrefix();
        String name;
        // A name that passes the contains check with ":" is used as is and the prefix is ignored.
        // Otherwise prefix and name are joined; for example, pdf and Producer give pdf:Producer.
        if (StringExtensions.contains(getName(), ":"))
            name = getName();
        else
            name = StringExtensions.format("{0}:{1}", prefix, getName());
        return name;
    }
    
    /// <summary>
    /// Gets the XMP object for current Metadata.
    /// </summary>
    public final XmpValue toXmpValue()
    {
        XmpValue xmpProperty = null;
        switch (getType())
        {
            // NULL, which includes values no type check matched, returns null.
            case 0 /*NULL*/:
                xmpProperty = null;
                break;
            case 1 /*BOOLEAN*/:
                // Booleans are stored as the integer 1 or 0.
                xmpProperty = new XmpValue(this.toBoolean() == true ? 1 : 0) ;
                break;
            case 2 /*INT*/:
                xmpProperty = new XmpValue(this.toInteger());
                break;
            case 3 /*FLOAT*/:
                xmpProperty = new XmpValue(this.toDouble());
                break;
            case 4 /*DATETIME*/:
                xmpProperty = new XmpValue(this.getDateTimeValue());
                break;
            case 5 /*STRING*/:
                xmpProperty = new XmpValue(this.toString());
                break;
        }
        return xmpProperty;
    }
}
