package com.belvovio.signature.internal.c.a.pd.internal.values3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.valuetypes.XmpValue;

import java.util.UUID;

/**
 * Represents guid.
 */
public final class Guid2 extends XmpValue
{
    private String prefix;
    private ContentDescriptor guidValue;

    /**
     * Initializes a new instance of the {@link Guid2} class based on string with syntax: {@code [namespace prefix:]uuid}.
     * @param value guid string representation.
     */
    public Guid2(String value)
    {
        // Set before validation so the field is never null, even on the paths that throw.
        this.guidValue = new ContentDescriptor();

        if (StringFormatter.isNullOrEmpty(value))
        {
            throw new ArgumentNullException("value");
        }

        // At most one colon is allowed: "a:b" splits into prefix "a" and value "b", while "a:b:c"
        // is rejected.
        String[] parts = StringFormatter.split(value, new char[]{':'});

        if (parts.length > 2)
        {
            throw new ArgumentException("Invalid guid form", "value");
        }

        // Namespace prefix can be empty.
        String sGuid = parts.length == 2 ? parts[1] : parts[0];

        // Any RuntimeException from parsing becomes an ArgumentException naming "value".
        try
        {
            setValue(new ContentDescriptor(sGuid).copy());
        }
        catch (RuntimeException ex)
        {
            throw new ArgumentException("Invalid guid value", "value");
        }

        // Namespace prefix can be empty.
        this.prefix = parts.length == 2 ? parts[0] : null;
    }

    /**
     * Goes through the string constructor, so the same parsing and checks apply.
     */
    public Guid2(UUID uuid){
        this(ContentDescriptor.convert(uuid));
    }

    Guid2(ContentDescriptor guid)
    {
        this(guid.toString());
    }

    /**
     * Gets namespace prefix.
     *
     * @return Namespace prefix.
     */
    public String getPrefix()
    {
        return prefix;
    }

    /**
     * Sets namespace prefix.
     * @param value Namespace prefix.
     */
    public void setPrefix(String value)
    {
        prefix = value;
    }

    public UUID getUuid()
    {
        return ContentDescriptor.convert(getValue());
    }

    /**
     * Gets guid value.
     *
     * @return Guid value.
     */
    public ContentDescriptor getValue()
    {
        // Returns the result of copy() rather than the stored field itself.
        return this.guidValue.copy();
    }

    public void setUuid(UUID uuid)
    {
        setValue(ContentDescriptor.convert(uuid));

    }
    /**
     * Sets guid value.
     *
     * @param value Guid value.
     */
    void setValue(ContentDescriptor value)
    {
        // Stores the result of copy() rather than the argument itself.
        guidValue = value.copy();
    }

    /**
     * Gets guid's string representation in {@code [namespace prefix:]uuid} form.
     * @return string value.
     */
    @Override
    public String getXmpRepresentation()
    {
        // With no prefix only the value is written; with prefix "a" the output is "a:" followed by
        // the value.
        return (prefix == null) ? getValue().toString() : StringFormatter.format("{0}:{1}", new Object[]{prefix, getValue()});
    }
}
