package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.extensions.serialization.SkipSerializationAttribute;
import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;

import java.util.Date;

/**
 * What the library records in a document about one signature it placed there: its kind, id,
 * page, position and size, and dates. The records are kept in the document's hidden metadata and
 * let later searches, updates and deletes find the signature again.
 * <p>
 * Each kind of signature has its own subclass; typeName names it, so a stored record is read
 * back as the right subclass (see SignatureTypeRegistry). This base class is read first, only to
 * learn that name, so it can be created on its own.
 */
public class SignatureMetaInfo {

    /**
     * How far, in either direction, a signature's recognized bounds may lie from the recorded ones
     * and still match.
     */
    static final int MATCH_TOLERANCE = 1;

    private String typeName;
    private int number;
    private String guid;
    private int signatureType;
    private int pageNumber = 1;
    private int left;
    private int top;
    private int width;
    private int height;
    private int row;
    private int col;
    private double rotation;
    private boolean signature;
    private boolean deleted;
    private boolean excluded;
    private int actionId;
    /**
     * Dates start at DateTime.MinValue, which readers of stored records take as "not set".
     */
    private Date createdOn = DateTime.toJava(DateTime.MinValue);
    private Date modifiedOn = DateTime.toJava(DateTime.MinValue);

    /**
     * Set while signatures are matched against the records; it is not stored.
     */
    @SkipSerializationAttribute
    private boolean matched;

    public SignatureMetaInfo() {
    }

    /**
     * Gets the name of the record's class, as stored with it.
     */
    public final String getTypeName() {
        return typeName;
    }

    public final void setTypeName(String value) {
        typeName = value;
    }

    /**
     * Gets the position of the record in the document's list, from 1.
     */
    public final int getNumber() {
        return number;
    }

    public final void setNumber(int value) {
        number = value;
    }

    /**
     * Gets the id of the signature.
     */
    public final String getGUID() {
        return guid;
    }

    public final void setGUID(String value) {
        guid = value;
    }

    public final int getSignatureType() {
        return signatureType;
    }

    public final void setSignatureType(int value) {
        signatureType = value;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    public final void setPageNumber(int value) {
        pageNumber = value;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getRow() {
        return row;
    }

    public final void setRow(int value) {
        row = value;
    }

    public final int getCol() {
        return col;
    }

    public final void setCol(int value) {
        col = value;
    }

    public final double getRotation() {
        return rotation;
    }

    public final void setRotation(double value) {
        rotation = value;
    }

    /**
     * Gets whether the record is of a signature (rather than of something else the library
     * placed).
     */
    public final boolean isSignature() {
        return signature;
    }

    public final void setSignature(boolean value) {
        signature = value;
    }

    /**
     * Gets whether the signature was deleted.
     */
    public final boolean getDeleted() {
        return deleted;
    }

    public final void setDeleted(boolean value) {
        deleted = value;
    }

    /**
     * Gets whether the record is left out of matching.
     */
    public final boolean isExcluded() {
        return excluded;
    }

    public final void setExcluded(boolean value) {
        excluded = value;
    }

    /**
     * Gets the id of the action (sign, update, delete) that last touched the signature.
     */
    public final int getActionId() {
        return actionId;
    }

    public final void setActionId(int value) {
        actionId = value;
    }

    public final Date getCreatedOn() {
        return createdOn;
    }

    public final void setCreatedOn(Date value) {
        createdOn = value;
    }

    public final Date getModifiedOn() {
        return modifiedOn;
    }

    public final void setModifiedOn(Date value) {
        modifiedOn = value;
    }

    /**
     * Gets whether a signature was matched to this record in the current matching.
     */
    public final boolean isMatched() {
        return matched;
    }

    public final void setMatched(boolean value) {
        matched = value;
    }

    /**
     * Whether a signature found in the document is the one this record describes: same signature
     * type and page, and recognized bounds within one unit of the recorded ones on every side.
     *
     * @param signature The signature found.
     * @return true when it matches.
     */
    public boolean matchesSignature(BaseSignature signature) {
        return signature != null
                && signature.getSignatureType() == getSignatureType()
                && signature.getPageNumber() != null && signature.getPageNumber() == getPageNumber()
                && SignatureMatcher.matchSignature(signature, new Rectangle(getLeft(), getTop(), getWidth(), getHeight()), MATCH_TOLERANCE);
    }

    /**
     * Creates the signature this record describes. The base record describes no particular kind,
     * so it gives null; each subclass creates its kind.
     *
     * @return The signature, or null.
     */
    public BaseSignature toSignature() {
        return null;
    }

    /**
     * Gives a new signature of the subclass's kind this record's position, size, row, column and
     * rotation, then lets it load the rest (see BaseSignature.loadMetaInfo).
     */
    protected final <T extends BaseSignature> T fill(T signature) {
        signature.setLeft(getLeft());
        signature.setTop(getTop());
        signature.setWidth(getWidth());
        signature.setHeight(getHeight());
        signature.setRow(getRow());
        signature.setCol(getCol());
        signature.setRotation(getRotation());
        signature.loadMetaInfo(this);
        return signature;
    }
}
