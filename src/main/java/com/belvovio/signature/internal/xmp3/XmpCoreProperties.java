package com.belvovio.signature.internal.xmp3;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.common.InvalidValueException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.lib.shared.core.internal.values.DateValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.LongValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.StringValue;
import com.belvovio.signature.internal.xmp2.XmpArray2;
import com.belvovio.signature.internal.xmp2.XmpSchema;

import java.util.Date;

/// <summary>
/// The class contains simple properties in the Basic schema namespace.
/// </summary>
public class XmpCoreProperties extends XmpSchema
{
    /// <summary>
    /// Undefined rating.
    /// </summary>
    public static final int CHOICE_UNSET = -1;

    /// <summary>
    /// The first possible choice
    /// </summary>
    public static final int CHOICE_FIRST = 0;

    /// <summary>
    /// The last possible choice
    /// </summary>
    public static final int CHOICE_LAST = 5;

    //keeps known keys
    private static final MetadataKeyTable knownKeys = new MetadataKeyTable (
            //datetime keys
            "xmp:createdate",
            "xmp:metadatadate",
            "xmp:modifydate",

            //array keys
            "xmp:identifier",

            //long keys
            "xmp:rating");

    /**
     * Uses the "xmp" prefix with the Basic schema namespace URI.
     */
    public XmpCoreProperties()
    {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    /**
     * Lets a subclass or caller bind these properties to another prefix and namespace.
     */
    public XmpCoreProperties(String prefix, String namespaceUri)
    {
        super(prefix, namespaceUri);
    }

    final String getLabel()
    {

        return (String)this.getProperty(XmpPropertyNames.LABEL);
    }

    @Override
    public void setProperty(String key, String value)
    {
        // Both null and empty keys are rejected before any lookup.
        if (StringHelper.isNullOrEmpty(key))
        {
            throw new ArgumentNullException2("key", "Metadata key is not provided");
        }

        // Only the lookup uses the lowered key; the value is stored under the key exactly as
        // given.
        String loweredKey = StringHelper.toLowerCaseInvariant(key);
        // The case numbers are positions in knownKeys, so reordering that table changes which
        // branch each key takes.
        switch (knownKeys.indexOf(loweredKey))
        {
            //datetime keys
            case 0:
            case 1:
            case 2:
            {
                this.setIntegerProperty(key, value);
                break;
            }

            //array keys
            case 3:
            {
                // A single value is wrapped in a new one-element array.
                XmpArray2 array = new XmpArray2(0);
                array.add(value);
                this.setProperty(key, array);
                break;
            }

            //long keys
            case 4:
            {
                this.setDateProperty(key, value);
                break;
            }

            // Keys not in knownKeys go to the schema's generic handling.
            default:
            {
                super.setProperty(key, value);
                break;
            }
        }
    }

    /// <summary>
    /// Sets create date.
    /// </summary>
    /// <param name="createdDate">New value of create date.</param>
    public final void setCreateDate(DateTimeValue createdDate)
    {
        this.setProperty(XmpPropertyNames.CREATE_DATE, new DateValue (createdDate.toDateTime()));
    }

    /// <summary>
    /// Sets create date.
    /// </summary>
    /// <param name="createdDate">New value of create date.</param>
    public final void setCreateDateText(String createdDate)
    {
        // Both null and empty text are rejected.
        if (StringHelper.isNullOrEmpty(createdDate))
        {
            throw new ArgumentNullException2("createdDate");
        }

        this.setIntegerProperty(XmpPropertyNames.CREATE_DATE, createdDate);
    }

    /// <summary>
    /// Sets creator tool.
    /// </summary>
    /// <param name="creatorTool"> New value of creator tool.</param>
    private void setCreatorTool(InvalidValueException creatorTool)
    {
        this.setProperty(XmpPropertyNames.CREATOR_TOOL, creatorTool);
    }

    /// <summary>
    /// Sets creator tool.
    /// </summary>
    /// <param name="creatorTool"> New value of creator tool.</param>
    public final void setCreatorToolText(String creatorTool)
    {
        // The text is wrapped in an InvalidValueException before it is stored.
        setCreatorTool(new InvalidValueException(creatorTool));
    }

    /// <summary>
    /// Sets identifies.
    /// </summary>
    /// <param name="identifiers">The identifiers.</param>
    public final void setIdentifiers(String[] identifiers)
    {
        // Every element of identifiers goes into one array that replaces any earlier value.
        XmpArray2 array = new XmpArray2(0, identifiers);
        this.setProperty(XmpPropertyNames.IDENTIFIER, array);
    }

    /// <summary>
    /// Sets label.
    /// </summary>
    /// <param name="label">New value of the label.</param>
    public final void setLabel(String label)
    {
        this.setProperty(XmpPropertyNames.LABEL, new StringValue (label));
    }

    /// <summary>
    /// Sets metadata date.
    /// </summary>
    /// <param name="createdDate">New value of metadata date.</param>
    public final void setCreateDateValue(Date createdDate)
    {
        // Goes through setMetadataDate, so the value is stored under METADATA_DATE.
        this.setMetadataDate(DateTimeValue.fromDate(createdDate));
    }

    /// <summary>
    /// Sets metadata date.
    /// </summary>
    /// <param name="metadataDate">New value of metadata date.</param>
    void setMetadataDate(DateTimeValue metadataDate)
    {
        this.setProperty(XmpPropertyNames.METADATA_DATE, new DateValue (metadataDate.toDateTime()));
    }

    /// <summary>
    /// Sets metadata date.
    /// </summary>
    /// <param name="metadataDate">New value of metadata date.</param>
    public final void setMetadataDateText(String metadataDate)
    {
        // Both null and empty text are rejected.
        if (StringHelper.isNullOrEmpty(metadataDate))
        {
            throw new ArgumentNullException2("metadataDate");
        }

        this.setIntegerProperty(XmpPropertyNames.METADATA_DATE, metadataDate);
    }

    /// <summary>
    /// Sets modify date.
    /// </summary>
    /// <param name="metadataDate">New value of modify date.</param>
    public final void setMetadataDateValue(Date metadataDate)
    {
        // Goes through setModifyDate, so the value is stored under MODIFY_DATE.
        this.setModifyDate(DateTimeValue.fromDate(metadataDate));
    }

    /// <summary>
    /// Sets modify date.
    /// </summary>
    /// <param name="modifyDate">New value of modify date.</param>
    public void setModifyDate(DateTimeValue modifyDate)
    {
        this.setProperty(XmpPropertyNames.MODIFY_DATE, new DateValue (modifyDate.toDateTime()));
    }

    /// <summary>
    /// Sets modify date.
    /// </summary>
    /// <param name="modifyDate">New value of modify date.</param>
    public final void setModifyDateText(String modifyDate)
    {
        if (StringHelper.isNullOrEmpty(modifyDate))
        {
            throw new ArgumentNullException2("modifiedDate");
        }

        this.setIntegerProperty(XmpPropertyNames.MODIFY_DATE, modifyDate);
    }

    /// <summary>
    /// Sets rating.
    /// </summary>
    /// <param name="rating">New value of rating.</param>
    public final void setRating(int rating)
    {
        // Both bounds are inclusive: 0 to 5 are accepted, while 6 and CHOICE_UNSET (-1) throw.
        if (rating >= CHOICE_FIRST &&
                rating <= CHOICE_LAST)
        {
            this.setProperty(XmpPropertyNames.RATING, new LongValue (rating));
        }
        else
        {
            throw new ArgumentOutOfRangeException2(StringHelper.format("Choise should be from {0} to {1}",
                    new Object[]{CHOICE_FIRST, CHOICE_LAST}));
        }
    }

}
