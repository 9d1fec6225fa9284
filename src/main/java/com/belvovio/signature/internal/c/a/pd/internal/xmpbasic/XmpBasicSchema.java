package com.belvovio.signature.internal.c.a.pd.internal.xmpbasic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpbasickeys.XmpBasicKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpArray2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;
import com.belvovio.signature.internal.c.a.pd.internal.values2.DateValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.LongValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.XmpTextValue;
import com.belvovio.signature.internal.c.a.pd.internal.simpletypes.ToolName;

import java.util.Date;

/**
 * Xmp basic schema.
 */
public class XmpBasicSchema extends XmpSchema {
    /**
     * Value for unset rating.
     */
    public static final int RATING_UNSET = -1;
    /**
     * Minimal value for rating.
     */
    public static final int RATING_MIN = 0;
    /**
     * Maximal value for rating.
     */
    public static final int RATING_MAX = 5;
    /**
     * Positions here are the case labels in setProperty(String, String): 0 to 2 are dates, 3 is
     * the identifier and 4 is the rating. Reordering changes which branch a key takes.
     */
    private static final FontFormatList KEYS;

    static {
        KEYS = new FontFormatList(
                (new String[]{"xmp:createdate", "xmp:metadatadate", "xmp:modifydate", "xmp:identifier", "xmp:rating"}));
    }
    
    /**
     * Initializes a new instance of the XmpBasicSchema class.
     */
    public XmpBasicSchema() {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }
    
    /**
     * Allows the same key handling under another prefix and namespace URI.
     */
    public XmpBasicSchema(String basePrefix, String schemaNamespace) {
        super(basePrefix, schemaNamespace);
    }
	
    /**
     * Gets the label.
     *
     * @return The label.
     */
    String getLabel() {
        return (String) this.getProperty(XmpBasicKeys.Label);
    }

    @Override
    public void setProperty(String key, String value) {
        // Null and empty keys both throw. Matching uses the normalized key, while the original key
        // is what is stored.
        if (StringFormatter.isNullOrEmpty(key))
            throw new ArgumentNullException("key", "Metadata key is not provided");
        switch (KEYS.indexOf(StringFormatter.normalize(key))) {
            case 0:
            case 1:
            case 2:
                // The three date keys share one path, the same one used by the string date
                // setters.
                setNumericProperty(key, value);
                break;
            case 3:
                // A single identifier string becomes a one-element array, the same shape
                // setIdentifiers stores. Passing the array picks the value-object overload, so
                // this switch is not re-entered.
                XmpArray2 array = new XmpArray2(0);
                array.addValue(value);
                setProperty(key, array);
                break;
            case 4:
                // Rating strings are handled by setOrderedProperty; in this class the 0 to 5 range
                // check is in setRating.
                this.setOrderedProperty(key, value);
                break;
            default:
                super.setProperty(key, value);
                break;
        }
    }

    /**
     * Set date and time the source file was created.
     *
     * @param createDate Date and time the source file was created.
     */
    public void setCreateDate(Date createDate) {
        // Converts and delegates, so Date and DateConverter callers store the same DateValue form.
        this.setCreateDate(DateConverter.fromDate(createDate));
    }

    /**
     * Set date and time the source file was created.
     *
     * @param createDate Date and time the source file was created.
     */
    public void setCreateDate(DateConverter createDate) {
        this.setProperty(XmpBasicKeys.CreateDate, DateValue.fromDateTime(createDate));
    }

    /**
     * Set date and time the source file was created.
     *
     * @param createdDate Creation date.
     */
    public void setCreateDate(String createdDate) {
        // Null and empty strings throw before anything is stored. Other strings take the same path
        // as a createdate key in setProperty(String, String).
        if (StringFormatter.isNullOrEmpty(createdDate))
            throw new ArgumentNullException("createdDate");
        this.setNumericProperty(XmpBasicKeys.CreateDate, createdDate);
    }

    /**
     * Set the name of the first known tool used to create the resource.
     *
     * @param creatorTool The name of the first known tool used to create the resource.
     */
    private void setCreatorTool(ToolName creatorTool) {
        this.setProperty(XmpBasicKeys.CreatorTool, creatorTool);
    }

    /**
     * Set the name of the first known tool used to create the resource.
     *
     * @param creatorTool The name of the first known tool used to create the resource.
     */
    public void setCreatorTool(String creatorTool) {
        // Wraps the name in ToolName and goes through the private typed overload.
        this.setCreatorTool(new ToolName(creatorTool));
    }

    /**
     * Set Xmp identifiers.
     *
     * @param identifiers Xmp identifiers.
     */
    public void setIdentifiers(String[] identifiers) {
        XmpArray2 array = new XmpArray2(0, identifiers);
        this.setProperty(XmpBasicKeys.Identifier, array);
    }

    /**
     * Sets the label.
     *
     * @param label The label.
     */
    public void setLabel(String label) {
        this.setProperty(XmpBasicKeys.Label, new XmpTextValue(label));
    }

    /**
     * Set date and time that any metadata for this resource was last changed.
     *
     * @param metadataDate Date and time that any metadata for this resource was last changed.
     */
    public void setMetadataDate(Date metadataDate) {
        this.setMetadataDate(DateConverter.fromDate(metadataDate));
    }

    /**
     * Set date and time that any metadata for this resource was last changed.
     *
     * @param metadataDate Date and time that any metadata for this resource was last changed.
     */
    public void setMetadataDate(DateConverter metadataDate) {
        this.setProperty(XmpBasicKeys.MetadataDate, DateValue.fromDateTime(metadataDate));
    }

    /**
     * Set date and time that any metadata for this resource was last changed.
     *
     * @param metadataDate Date and time that any metadata for this resource was last changed.
     */
    public void setMetadataDate(String metadataDate) {
        // Same checks and path as setCreateDate(String).
        if (StringFormatter.isNullOrEmpty(metadataDate))
            throw new ArgumentNullException("metadataDate");
        this.setNumericProperty(XmpBasicKeys.MetadataDate, metadataDate);
    }

    /**
     * Set date and time the resource was last modified.
     *
     * @param modifyDate Date and time the resource was last modified.
     */
    public void setModifyDate(Date modifyDate) {
        this.setModifyDate(DateConverter.fromDate(modifyDate));
    }

    /**
     * Set date and time the resource was last modified.
     *
     * @param modifyDate Date and time the resource was last modified.
     */
    public void setModifyDate(DateConverter modifyDate) {
        this.setProperty(XmpBasicKeys.ModifyDate, DateValue.fromDateTime(modifyDate));
    }

    /**
     * Set date and time the resource was last modified.
     *
     * @param modifyDate Date and time the resource was last modified.
     */
    public void setModifyDate(String modifyDate) {
        if (StringFormatter.isNullOrEmpty(modifyDate))
            throw new ArgumentNullException("modifiedDate");
        this.setNumericProperty(XmpBasicKeys.ModifyDate, modifyDate);
    }

    /**
     * Set user-assigned rating for this file. The value shall be in the range [0..5].
     *
     * @param value User-assigned rating for this file
     */
    public void setRating(int value) {
        // The range is inclusive from 0 to 5, so RATING_UNSET (-1) is rejected here; 5 passes and
        // 6 throws.
        if (value < RATING_MIN || value > RATING_MAX)
            throw new ArgumentOutOfRangeException(StringFormatter.format("Choise should be from {0} to {1}", new Object[]{RATING_MIN, RATING_MAX}));
        this.setProperty(XmpBasicKeys.Rating, new LongValue(value));
    }
}
