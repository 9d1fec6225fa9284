package com.belvovio.signature.internal.c.a.pd.internal.photoshop;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopkeys.PhotoshopKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidStateException;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpArray2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;
import com.belvovio.signature.internal.c.a.pd.internal.values2.DateValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.LongValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.XmpTextValue;

import java.util.Date;

/**
 * Photoshop schema.
 */
public final class PhotoshopSchema extends XmpSchema {
    /**
     * Value for Most urgent.
     */
    public static final int MAX_URGENCY = 8;
    /**
     * Value for Least urgent.
     */
    public static final int MIN_URGENCY = 1;
    /**
     * Positions in this list are the case labels in setProperty(String, String). Reordering or
     * inserting entries changes which branch a key takes.
     */
    private static final FontFormatList PROPERTY_KEYS;
    
    static {
        PROPERTY_KEYS = new FontFormatList(
                 (new String[]{ "photoshop:urgency", "photoshop:colorMode" }));
    }
    
    /**
     * Initializes a new instance of the PhotoshopSchema class.
     */
    public PhotoshopSchema() {
        // Fixed prefix and namespace URI for this schema.
        super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
    }

    /**
     * Both null and empty keys throw ArgumentNullException. The lookup uses the normalized key,
     * but the key as given is what gets stored or passed on.
     */
    @Override
    public void setProperty(String key, String value) {
        if (StringFormatter.isNullOrEmpty(key))
            throw new ArgumentNullException("key", "Photoshop property could not be null");
        switch (PROPERTY_KEYS.indexOf(StringFormatter.normalize(key))) {
            case 0:
                // The urgency option has to have integer values between 1 and 8.
                this.setNumericProperty(key, value);
                break;
            // A color mode given as a string is always rejected. setColorMode(byte) reaches the
            // value-object overload of setProperty instead of this method.
            case 1:
                throw new InvalidStateException("Color mode should be recognized before");
            // Keys outside the list fall back to the base schema unchanged.
            default:
                super.setProperty(key, value);
                break;
        }
    }

    /**
     * Set authors position.
     *
     * @param position Authors position.
     */
    public void setAuthorsPosition(String position) {
        // Like the other text setters, the string is wrapped in XmpTextValue and stored under the
        // matching PhotoshopKeys key.
        this.setProperty(PhotoshopKeys.PhotoshopAuthorsPosition, new XmpTextValue(position));
    }

    /**
     * Set caption writer.
     *
     * @param captionWriter Caption writer.
     */
    public void setCaptionWriter(String captionWriter) {
        this.setProperty(PhotoshopKeys.PhotoshopCaptionWriter, new XmpTextValue(captionWriter));
    }

    /**
     * Set category for media (limited to 3 characters).
     *
     * @param category Category for media (limited to 3 characters).
     */
    public void setCategory(String category) {
        // Null and empty categories pass. Anything longer than 3 characters throws, so "ABC" is
        // accepted and "ABCD" is not.
        if (!StringFormatter.isNullOrEmpty(category) && category.length() > 3) {
            throw new ArgumentOutOfRangeException("category", "Category is limited to 3 characters");
        }
        this.setProperty(PhotoshopKeys.PhotoshopCategory, new XmpTextValue(category));
    }

    /**
     * Set the area where the photo was taken.
     *
     * @param city City
     */
    public void setCity(String city) {
        this.setProperty(PhotoshopKeys.PhotoshopCity, new XmpTextValue(city));
    }

    /**
     * Set color mode.
     *
     * @param mode Color mode.
     */
    public void setColorMode(byte mode) {
        // Goes through the value-object overload, not the string one that rejects this key.
        this.setProperty(PhotoshopKeys.PhotoshopColorMode, new LongValue(mode));
    }

    /**
     * Set the country where the image was taken.
     *
     * @param country Country where the image was taken
     */
    public void setCountry(String country) {
        this.setProperty(PhotoshopKeys.PhotoshopCountry, new XmpTextValue(country));
    }

    /**
     * Set who owns the image copyright.
     *
     * @param credit Who owns the image copyright.
     */
    public void setCredit(String credit) {
        this.setProperty(PhotoshopKeys.PhotoshopCredit, new XmpTextValue(credit));
    }

    /**
     * Set creation date of photo or picture file.
     *
     * @param date Creation date of photo or picture file.
     */
    public void setDateCreated(Date date) {
        // Converts to DateConverter and delegates, so both overloads store the same DateValue
        // form.
        this.setDateCreated(DateConverter.fromDate(date));
    }

    /**
     * Set creation date of photo or picture file.
     *
     * @param date Creation date of photo or picture file.
     */
    public void setDateCreated(DateConverter date) {
        this.setProperty(PhotoshopKeys.PhotoshopDateCreated, DateValue.fromDateTime(date));
    }

    /**
     * Set additional subject categories.
     *
     * @param categories Additional subject categories.
     */
    public void setSupplementalCategories(String[] categories) {
        // A null or empty array is passed on as is; no length check is made here.
        XmpArray2 array = new XmpArray2(0, categories);
        this.setProperty(PhotoshopKeys.PhotoshopSupplementalCategories, array);
    }

    /**
     * Set descriptive headline.
     *
     * @param headline Descriptive headline.
     */
    public void setHeadline(String headline) {
        this.setProperty(PhotoshopKeys.PhotoshopHeadline, new XmpTextValue(headline));
    }

    /**
     * Set instructions regarding the distribution of the photo or image.
     *
     * @param instructions Instructions regarding the distribution of the photo or image.
     */
    public void setInstructions(String instructions) {
        this.setProperty(PhotoshopKeys.PhotoshopInstructions, new XmpTextValue(instructions));
    }

    /**
     * Set source of photo or picture.
     *
     * @param source Source of photo or picture.
     */
    public void setSource(String source) {
        this.setProperty(PhotoshopKeys.PhotoshopSource, new XmpTextValue(source));
    }

    /**
     * Set state of the country where the image was taken.
     *
     * @param state State of the country
     */
    public void setState(String state) {
        this.setProperty(PhotoshopKeys.PhotoshopState, new XmpTextValue(state));
    }

    /**
     * Set original transmission reference.
     *
     * @param ref Original transmission reference.
     */
    public void setTransmissionReference(String ref) {
        this.setProperty(PhotoshopKeys.PhotoshopTransmissionReference, new XmpTextValue(ref));
    }

    /**
     * Set image name.
     *
     * @param title Image name.
     */
    public void setTitle(String title) {
        this.setProperty(PhotoshopKeys.PhotoshopTitle, new XmpTextValue(title));
    }

    /**
     * Set document ancestors.
     *
     * @param ancestors Document ancestors.
     */
    public void setAncestors(String[] ancestors) {
        XmpArray2 array = new XmpArray2(0, ancestors);
        this.setProperty(PhotoshopKeys.PhotoshopDocumentAncestors, array);
    }

    /**
     * Sets historical or related items, such as notes, that are associated with the pictures. Each of these optional items displays an user-defined title.
     *
     * @param relatedItems Historical or related items
     */
    void setRelatedItems(NameValue[] relatedItems) {
        throw new NotImplementedException();
    }

    /**
     * Set image creator's name.
     *
     * @param author Image creator.
     */
    public void setByline(String author) {
        this.setProperty(PhotoshopKeys.PhotoshopByline, new XmpTextValue(author));
    }

    /**
     * Set urgency.
     *
     * @param urgency Urgency.
     */
    public void setUrgency(int urgency) {
        // Bounds are inclusive: 1 and 8 are accepted, 0 and 9 throw.
        if (urgency < MIN_URGENCY || urgency > MAX_URGENCY) {
            throw new ArgumentOutOfRangeException("urgency", StringFormatter.format("Valid range is from {0} to {1}", new Object[]{MIN_URGENCY, MAX_URGENCY}));
        }
        // Only values already checked against the range reach this call. The string path in
        // setProperty defers to setOrderedProperty instead.
        this.setProperty(PhotoshopKeys.PhotoshopUrgency, new LongValue(urgency));
    }
}
