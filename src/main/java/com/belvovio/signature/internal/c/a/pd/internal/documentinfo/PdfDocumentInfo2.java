package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.exceptions.EmptyValueException;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pages.DateValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeOffset;

/**
 * Each accessor reads or writes one entry of the wrapped info dictionary. The accessor names come
 * from FontDescriptor, so the entry each one touches is the key string in its body.
 */
public class PdfDocumentInfo2 implements FontDescriptor {
    private PdfDictionary2 dictionary;
    /**
     * This flag is static and per thread, so every instance used on the same thread shares it. The
     * ModDate setters and setItalic set it, and isItalic reads it.
     */
    private static ThreadLocal<Boolean> modified = new ThreadLocal<Boolean>();

    /**
     * Removing the value, rather than storing false, makes the next hasModifiedFlag call on this
     * thread start fresh at false.
     */
    public static void clearModified() {
        modified.remove();
    }

    /**
     * The first read on a thread stores false, so the returned Boolean is never null when unboxed.
     */
    static synchronized boolean hasModifiedFlag() {
        if (modified.get() == null) {
            modified.set(false);
        }
        return modified.get();
    }

    /**
     * Initializes a new instance of this class.
     *
     * @param dictionary A dictionary.
     */
    public PdfDocumentInfo2(PdfDictionary2 dictionary) {
        if (dictionary == null) {
            throw new ArgumentNullException2("dictionary");
        }
        this.dictionary = dictionary;
    }

    /**
     * A null value deletes the key instead of storing an empty string. The string object is
     * created with the wrapped dictionary as its owner.
     */
    private void putString(String key, String value) {
        if (value != null) {
            dictionary.put(key, PdfObjectFactory.createString(value, dictionary));
        } else {
            dictionary.remove(key);
        }
    }

    /**
     * As with putString, a null value removes the key.
     */
    private void putObject(String key, PdfName2 value) {
        if (value != null) {
            dictionary.put(key, value);
        } else {
            dictionary.remove(key);
        }
    }

    /**
     * Strings give their text and names give getName(); any other object type falls back to
     * toString(). An absent key gives null.
     */
    private String getEntryValue(String key) {
        PdfObject entry = dictionary.getOrNull(key);
        if (entry != null) {
            if (entry.isString()) {
                return entry.asString().getText();
            }
            if (entry.isName()) {
                return entry.asName().getName();
            }
            return entry.toString();
        }
        return null;
    }

    /**
     * Gets a dictionary of the document information.
     */
    @Override
    public PdfDictionary2 getFile() {
        return dictionary;
    }

    /**
     * Gets the title of the document.
     */
    @Override
    public String getFamilyName() {
        return getEntryValue("Title");
    }

    /**
     * Sets the title of the document.
     */
    @Override
    public void setFileName(String title) {
        putString("Title", title);
    }

    /**
     * Gets the creator of the document.
     */
    @Override
    public String getStyleName() {
        return getEntryValue("Creator");
    }

    /**
     * Sets the creator of the document.
     */
    @Override
    public void setFamilyName(String creator) {
        putString("Creator", creator);
    }

    /**
     * Gets the author of the document.
     */
    @Override
    public String getEncodingName() {
        return getEntryValue("Author");
    }

    /**
     * Sets the author of the document.
     */
    @Override
    public void setStyleName(String author) {
        putString("Author", author);
    }

    /**
     * Gets a subject of the document.
     */
    @Override
    public String getCharset() {
        return getEntryValue("Subject");
    }

    /**
     * Sets a subject of the document.
     */
    @Override
    public void setEncodingName(String subject) {
        putString("Subject", subject);
    }

    /**
     * Gets a key words related to the document.
     */
    @Override
    public String getBaseName() {
        return getEntryValue("Keywords");
    }

    /**
     * Sets key words to related the document.
     */
    @Override
    public void setCharset(String keywords) {
        putString("Keywords", keywords);
    }

    /**
     * Gets a producer of the document.
     */
    @Override
    public String getFileExtension() {
        return getEntryValue("Producer");
    }

    public void setProducer(String producer) {
        putString("Producer", producer);
    }

    /**
     * Gets a creation date of the document.
     */
    @Override
    public DateHelper getBounds() {
        // An absent entry throws EmptyValueException rather than returning null. A present entry
        // is read with asString() before parsing.
        if (dictionary.containsKey("CreationDate")) {
            return PdfObjectFactory.parseDate(dictionary.get("CreationDate").asString()).getDateTime();
        }
        throw new EmptyValueException("CreationDate value is empty");
    }

    /**
     * Sets a creation date of the document. Should be specified local time.
     */
    @Override
    public void setBounds(DateHelper date) {
        // Kind 1 is rejected. Any other kind is converted with toLocalTime() before it is encoded.
        if (date.getKind() == 1) {
            throw new ArgumentException3("Should be specified local time");
        }
        // The cast means this setter only works when the wrapped dictionary is a PdfDocument.
        // Otherwise it throws ClassCastException.
        putString("CreationDate", PdfObjectFactory.createDate(date.toLocalTime(), PdfObjectFactory.getOwner((PdfDocument) dictionary))
                .toPdfString().toString());
    }

    /**
     * Gets the time offset of the creation date of the document.
     */
    @Override
    public TimeOffset getMatrix() {
        if (dictionary.containsKey("CreationDate")) {
            return PdfObjectFactory.parseDate(dictionary.get("CreationDate").asString()).getOffset();
        }
        throw new EmptyValueException("CreationDate value is empty");
    }

    /**
     * Sets the time offset of the creation date of the document.
     */
    @Override
    public void setMatrix(TimeOffset offset) {
        // This needs an existing CreationDate, because getBounds throws EmptyValueException when
        // the entry is absent. The date part is kept and only its offset is replaced.
        DateValue creationDate =
                PdfObjectFactory.createDate(getBounds(), PdfObjectFactory.getOwner((PdfDocument) dictionary));
        creationDate.setOffset(offset);
        putString("CreationDate", creationDate.toPdfString().toString());
    }

    /**
     * Gets a date of the last modification of the document.
     */
    @Override
    public DateHelper getMinBounds() {
        if (dictionary.containsKey("ModDate")) {
            return PdfObjectFactory.parseDate(dictionary.get("ModDate").asString()).getDateTime();
        }
        throw new EmptyValueException("ModDate value is empty");
    }

    /**
     * Sets a date of the last modification of the document. Should be specified local time.
     */
    @Override
    public void setMinBounds(DateHelper date) {
        if (date.getKind() == 1) {
            throw new ArgumentException3("Should be specified local time");
        }
        putString("ModDate", PdfObjectFactory.createDate(date.toLocalTime(), PdfObjectFactory.getOwner((PdfDocument) dictionary))
                .toPdfString().toString());
        // Only the ModDate setters raise the per-thread modified flag. The CreationDate setters
        // leave it unchanged.
        modified.set(true);
    }

    @Override
    public TimeOffset getTransform() {
        if (dictionary.containsKey("ModDate")) {
            return PdfObjectFactory.parseDate(dictionary.get("ModDate").asString()).getOffset();
        }
        throw new EmptyValueException("ModDate value is empty");
    }

    @Override
    public void setTransform(TimeOffset offset) {
        // This needs an existing ModDate, because getMinBounds throws when it is absent.
        DateValue modDate = PdfObjectFactory.createDate(getMinBounds(),
                                                                                         PdfObjectFactory
                                                                                                 .getOwner((PdfDocument) dictionary));
        modDate.setOffset(offset);
        putString("ModDate", modDate.toPdfString().toString());
        modified.set(true);
    }

    /* (non-Javadoc)
     * @see FontDescriptor#isItalic()
     */
    @Override
    public boolean isItalic() {
        // This returns the shared per-thread modified flag, not a property stored in the
        // dictionary.
        return hasModifiedFlag();
    }

    /* (non-Javadoc)
     * @see FontDescriptor#setItalic(boolean)
     */
    @Override
    public void setItalic(boolean value) {
        modified.set(value);
    }

    /**
     * Gets a trapped indicator.
     */
    @Override
    public String getDescription() {
        return getEntryValue("Trapped");
    }

    /**
     * Sets a trapped indicator.
     */
    @Override
    public void setDescription(String value) {
        // Null removes Trapped. Otherwise only the exact, case-sensitive strings True, False and
        // Unknown are accepted.
        if (value == null) {
            putObject("Trapped", (PdfName2) null);
        } else {
            if (!"False".equals(value) && !"True".equals(value) && !"Unknown".equals(value)) {
                throw new PdfArgumentException("The valid values are True, False, Unknown", "value");
            }
            // The entry is rewritten only when the value differs from the stored one.
            if (!StringHelper.areEqual(getDescription(), value)) {
                putObject("Trapped", PdfObjectFactory.createName(value));
            }
        }
    }

}
