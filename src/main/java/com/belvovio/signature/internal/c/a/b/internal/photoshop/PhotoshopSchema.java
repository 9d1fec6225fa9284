package com.belvovio.signature.internal.c.a.b.internal.photoshop;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.ext.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.xmp.InvalidXmpStructureException;
import com.belvovio.signature.internal.lib.shared.core.internal.values.DateValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.LongValue;
import com.belvovio.signature.internal.ext.imaging.core.internal.xmpvalues.StringValue;
import com.belvovio.signature.internal.xmp2.XmpArray2;
import com.belvovio.signature.internal.xmp2.XmpSchema;

import java.util.Date;

/**
 * Represents Photoshop metadata schema
 */
public final class PhotoshopSchema extends XmpSchema {

    /**
     * Gets minimum possible value of the Urgency tag.
     */
    public static final int MIN_URGENCY = 1;

    /**
     * Gets maximum possible value of the Urgency tag.
     */
    public static final int MAX_URGENCY = 8;

    /**
     * Entry order fixes the switch cases in setProperty: index 0 is urgency and index 1 is
     * colorMode. Reordering the entries changes which case handles which key.
     */
    private static final MetadataKeyTable PROPERTY_INDEX = new MetadataKeyTable("photoshop:urgency", "photoshop:colorMode");

    /**
     * Setter for property values
     *
     * @param key   Key of the entry. Must not be null or empty
     * @param value Value of the property
     */
    @Override
    public void setProperty(String key, String value) {
        // Null and empty keys are rejected before lowercasing, so the lookup never sees null.
        if (ErrorText.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key", "Photoshop property could not be null");
        }
        // Only the lookup uses the lowercased key; the key as given is what gets passed on and
        // stored.
        switch (PROPERTY_INDEX.indexOf(ErrorText.toLowerCaseInvariant(key))) {
            case 0: // photoshop:urgency
                setIntegerProperty(key, value);
                return;
            case 1: // photoshop:colorMode
                // Color mode cannot be set from a string here; setColorMode stores it as a number
                // through the typed overload.
                throw new InvalidXmpStructureException("Color mode should be recognized before");
            default:
                super.setProperty(key, value);
                break;
        }
    }

    public PhotoshopSchema() {
        // Registers the schema under the photoshop prefix, which every key in PropertyNames also
        // uses.
        super(Namespace2.PREFIX, "http://ns.adobe.com/photoshop/1.0/");
    }

    /**
     * Sets the position in an organization that is credited for writing the caption.
     */
    public final void setAuthorsPosition(String value) {
        // The string setters wrap the value in StringValue and call the typed setProperty
        // overload, not the string overload above.
        setProperty(PropertyNames.AUTHORS_POSITION, new StringValue(value));
    }

    /**
     * Sets a value indicating the person who writes or edits the captions for the document.
     */
    public final void setCaptionWriter(String value) {
        setProperty(PropertyNames.CAPTION_WRITER, new StringValue(value));
    }

    /**
     * Sets a value indicating the Photoshop category, limited to 3 characters.
     */
    public final void setCategory(String value) {
        // Null and empty values pass. Only strings longer than 3 characters are rejected; for
        // example, "ABC" is accepted and "ABCD" throws.
        if (!ErrorText.isNullOrEmpty(value) && value.length() > 3) {
            throw new ArgumentOutOfRangeException2("category", "Category is limited to 3 characters");
        }
        setProperty(PropertyNames.CATEGORY, new StringValue(value));
    }

    /**
     * Sets a value indicating the city name
     * that can be used to reference the location depicted in a document.
     */
    public final void setCity(String value) {
        setProperty(PropertyNames.CITY, new StringValue(value));
    }

    /**
     * Sets color mode of the document.
     */
    public final void setColorMode(byte value) {
        // Masking with 0xff keeps the stored number in 0..255 and unsigned. For example, (byte)
        // 0x80 is stored as 128, not -128.
        setProperty(PropertyNames.COLOR_MODE, new LongValue(0xff & value));
    }

    /**
     * Sets country name (or country code)
     * that can be used to reference the location depicted in a document.
     */
    public final void setCountry(String value) {
        setProperty(PropertyNames.COUNTRY, new StringValue(value));
    }

    /**
     * Sets the person or organization that created the document.
     */
    public final void setCredit(String value) {
        setProperty(PropertyNames.CREDIT, new StringValue(value));
    }

    /**
     * Sets the date document was created.
     */
    public final void setDateCreated(Date value) {
        setDateCreated(DateTimeValue.fromDate(value));
    }

    void setDateCreated(DateTimeValue value) {
        setProperty(PropertyNames.DATE_CREATED, new DateValue(value.getDateTime()));
    }

    /**
     * Sets the array of a list of parents.
     */
    public final void setDocumentAncestors(String[] value) {
        XmpArray2 array = new XmpArray2(0, value);
        setProperty(PropertyNames.DOCUMENT_ANCESTORS, array);
    }

    /**
     * Sets the descriptive headline to the media object.
     */
    public final void setHeadline(String value) {
        setProperty(PropertyNames.HEADLINE, new StringValue(value));
    }

    /**
     * Sets the history of the media object.
     */
    public final void setHistory(String value) {
        setProperty(PropertyNames.HISTORY, new StringValue(value));
    }

    /**
     * Sets the embedded ICC profile.
     */
    public final void setIccProfile(String value) {
        setProperty(PropertyNames.ICC_PROFILE, new StringValue(value));
    }

    /**
     * Sets the editorial instruction to describe document usage or edits.
     */
    public final void setInstructions(String value) {
        setProperty(PropertyNames.INSTRUCTIONS, new StringValue(value));
    }

    /**
     * Sets the source of the document.
     */
    public final void setSource(String value) {
        setProperty(PropertyNames.SOURCE, new StringValue(value));
    }

    /**
     * Sets the state of the document.
     */
    public final void setState(String value) {
        setProperty(PropertyNames.STATE, new StringValue(value));
    }

    /**
     * Sets the array of supplemental categories.
     */
    public final void setSupplementalCategories(String[] value) {
        XmpArray2 array = new XmpArray2(0, value);
        setProperty(PropertyNames.SUPPLEMENTAL_CATEGORIES, array);
    }

    /**
     * Sets the array of text layer records.
     */
    final void setTextLayers(LayerRecord[] value) {
        throw new NotImplementedException2();
    }

    /**
     * Sets the original transmission reference for the document.
     */
    public final void setTransmissionReference(String value) {
        setProperty(PropertyNames.TRANSMISSION_REFERENCE, new StringValue(value));
    }

    /**
     * Sets the urgency, a value from 1 to 8.
     */
    public final void setUrgency(int value) {
        // Both bounds are inclusive: 1 and 8 are accepted, while 0 and 9 throw before anything is
        // stored.
        if (value < MIN_URGENCY || value > MAX_URGENCY) {
            throw new ArgumentOutOfRangeException2(
                    "urgency",
                    ErrorText.format("Valid range is from {0} to {1}", new Object[]{MIN_URGENCY, MAX_URGENCY}));
        }

        setProperty(PropertyNames.URGENCY, new LongValue(value));
    }
}
