package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;
import java.util.Objects;

// Base class for signatures.
public abstract class BaseSignature {
    
    // Gets type of Signature.
    private int signatureType;
    @Public
    public final int getSignatureType() { return signatureType; }
    private void setSignatureType(int value) { signatureType = value; }

    // Gets page number, where a barcode or image is available.
    private Integer pageNumber = 1;
    @Public
    public final Integer getPageNumber() { return pageNumber; }
    @Public
    public final void setPageNumber(Integer value) { pageNumber = value; }

    // Gets the GUID of signature.
    private String signatureId;
    @Public
    public final String getSignatureId() { return signatureId; }
    public final void setSignatureId(String value) { signatureId = value; }

    // Gets indication that current is signature or not.
    private boolean signature = true;
    @Public
    public final boolean isSignature() { return signature; }
    @Public
    public final void setSignature(boolean value) { signature = value; }

    // Gets or sets mark of signature for deletion.
    private boolean deleted = false;
    @Public
    public final boolean getDeleted() { return deleted; }
    public final void setDeleted(boolean value) { deleted = value; }

    // Gets date/time signature creation.
    private Date createdOn = new Date();
    @Public
    public final Date getCreatedOn() { return createdOn; }
    // Sets date/time signature creation.
    @Public
    public final void setCreatedOn(Date value) { createdOn = value; }

    // Gets date/time during which changes were made last.
    private Date modifiedOn = new Date();
    @Public
    public final Date getModifiedOn() { return modifiedOn; }
    // Sets date/time during which changes were made last.
    @Public
    public final void setModifiedOn(Date value) { modifiedOn = value; }

    // Gets top side of signature image.
    private int top;
    // Gets top side of signature image.
    @Public
    public final int getTop() { return top; }
    // Sets top side of signature image.
    @Public
    public final void setTop(int value) { top = value; }

    // Gets left side of signature image.
    private int left;
    // Gets left side of signature image.
    @Public
    public final int getLeft() { return left; }
    // Sets left side of signature image.
    @Public
    public final void setLeft(int value) { left = value; }

    // Gets width of signature image.
    private int width;
    // Gets width of signature image.
    @Public
    public final int getWidth() { return width; }
    // Sets width of signature image.
    @Public
    public final void setWidth(int value) { width = value; }

    // Gets height of signature image.
    private int height;
    // Gets height of signature image.
    @Public
    public final int getHeight() { return height; }
    // Sets height of signature image.
    @Public
    public final void setHeight(int value) { height = value; }

    // Reads or writes that the size of signature must be persistent, not automatically adjustable.
    private boolean fixedSize;
    // Reads that size of signature is not automatically adjustable.
    public final boolean isFixedSize() { return fixedSize; }
    // Writes that size of signature is not automatically adjustable.
    public final void setFixedSize(boolean value) { fixedSize = value; }

    // Recognized top side of signature image.
    private int originalTop;
    // Recognized top side of signature image.
    public final int getOriginalTop() { return originalTop; }
    // Recognized left side of signature image.
    private int originalLeft;
    // Recognized left side of signature image.
    public final int getOriginalLeft() { return originalLeft; }
    // Recognized width of signature image.
    private int originalWidth;
    // Recognized width of signature image.
    public final int getOriginalWidth() { return originalWidth; }
    // Recognized height of signature image.
    private int originalHeight;
    // Recognized height of signature image.
    public final int getOriginalHeight() { return originalHeight; }

    // Sets recognized top side of signature image.
    final void setOriginalTop(int value) { originalTop = value; }
    // Sets recognized left side of signature image.
    final void setOriginalLeft(int value) { originalLeft = value; }
    // Sets recognized width of signature image.
    final void setOriginalWidth(int value) { originalWidth = value; }
    // Sets recognized height of signature image.
    final void setOriginalHeight(int value) { originalHeight = value; }

    /**
     * Sets the bounding box for the signature
     * @param box Bounding box of signature
     */
    public final void setBoundsRect(Rectangle box)
    {
        // Goes through setBounds, so a box also marks the size fixed.
        setBounds(box.getLeft(), box.getTop(), box.getWidth(), box.getHeight());
    }
    /**
     * Sets the bounding box for the signature
     * @param left Left of bounding box of signature
     * @param top Top of bounding box of signature
     * @param width Width of bounding box of signature
     * @param height Height of bounding box of signature
     */
    public final void setBounds(int left, int top, int width, int height)
    {
        // Current and original bounds get the same values, so hasChanged() is false right after
        // this call.
        setFixedSize(true);
        setOriginalLeft(left);
        this.setLeft(left);
        setOriginalTop(top);
        this.setTop(top);
        setOriginalWidth(width);
        this.setWidth(width);
        setOriginalHeight(height);
        this.setHeight(height);
    }

    // Gets object with settings what is used during generation.
    private SignatureSettings settings;
    // Gets object with settings what is used during generation.
    public final SignatureSettings getSettings() { return settings; }
    // Sets object with settings what is used during generation.
    public final void setSettings(SignatureSettings value) { settings = value; }

    // Search options the signature was found with
    private SearchOptions searchOptions;
    public final SearchOptions getSearchOptions() { return searchOptions; }
    public final void setSearchOptions(SearchOptions value) { searchOptions = value; }

    // Indicates if the signature is supported; true by default
    public boolean isSupported() { return true; }

    @Override
    @Public
    public boolean equals(Object obj) {
        // null, or an object that is not a BaseSignature, gives false. Dates, settings, rotation,
        // row, col and name are not compared.
        boolean result = obj != null;
        if (result) {
            BaseSignature signature = Operators.as(obj, BaseSignature.class);

            result = (signature != null) && (getSignatureType() == signature.getSignatureType())
                    && Objects.equals(getPageNumber(), signature.getPageNumber())
                    && StringExtensions.equals(getSignatureId(), signature.getSignatureId())
                    && (isSignature() == signature.isSignature())
                    && (getDeleted() == signature.getDeleted())
                    && (getLeft() == signature.getLeft())
                    && (getTop() == signature.getTop())
                    && (getWidth() == signature.getWidth())
                    && (getHeight() == signature.getHeight())
                    && (getOriginalLeft() == signature.getOriginalLeft())
                    && (getOriginalTop() == signature.getOriginalTop())
                    && (getOriginalWidth() == signature.getOriginalWidth())
                    && (getOriginalHeight() == signature.getOriginalHeight());
        }
        return result;
    }
    
    @Public
    @Override
    public int hashCode()
    {
    	char signatureChar = 0;
    	if(!StringExtensions.isNullOrEmpty(getSignatureId()))
    	{
    		signatureChar = getSignatureId().charAt(getSignatureId().length() - 1);
    	}
        // Type 3, page 2, an ID ending in 'a' (97) and signature true give 3000000 + 2000 + 97 + 1
        // = 3002098. Every field read here is also compared by equals, so equal objects hash
        // alike. The page number is unboxed, so it must be non-null.
        return 1000000 * (getSignatureType()) + 1000 * getPageNumber() + signatureChar + (isSignature() ? 1 : 0);
    }

    public Object deepClone()
    {
    	// The base returns null; subclasses that support copying override this.
    	return null;
    }

    // Initializes a new instance of the BaseSignature class.
    public BaseSignature(int signatureType) { this.setSignatureType(signatureType); }
    
    BaseSignature(int signatureType, BaseSignature sourceSignature)
    {
        // copyFields also copies the source's type, so setting the type afterwards makes the
        // argument win.
        copyFields(sourceSignature, this);
        this.setSignatureType(signatureType);
    }
    
    public void copyFields(BaseSignature sourceSignature, BaseSignature targetSignature)
    {
    	// Writes to targetSignature, not this. Dates, rotation, row, col, name, search options,
    	// action ID and both external flags are not copied. Settings is assigned by reference, so
    	// source and target share one object.
    	targetSignature.setSignatureType(sourceSignature.getSignatureType());
    	targetSignature.setDocumentType(sourceSignature.getDocumentType());
    	targetSignature.setPageNumber(sourceSignature.getPageNumber());                
    	targetSignature.setSignatureId(sourceSignature.getSignatureId());
    	targetSignature.setSignature(sourceSignature.isSignature());
    	targetSignature.setDeleted(sourceSignature.getDeleted());
    	targetSignature.setLeft(sourceSignature.getLeft());
    	targetSignature.setTop(sourceSignature.getTop());
    	targetSignature.setWidth(sourceSignature.getWidth());
    	targetSignature.setHeight(sourceSignature.getHeight());
    	targetSignature.setOriginalLeft(sourceSignature.getOriginalLeft());
    	targetSignature.setOriginalTop(sourceSignature.getOriginalTop());
    	targetSignature.setOriginalWidth(sourceSignature.getOriginalWidth());
    	targetSignature.setOriginalHeight(sourceSignature.getOriginalHeight());
    	targetSignature.setFixedSize(sourceSignature.isFixedSize());
    	targetSignature.setSettings(sourceSignature.getSettings());
    }
    
    // A signature without an ID, or not marked as signature, is treated as external.
    private boolean external = StringExtensions.isNullOrEmpty(getSignatureId()) || !isSignature();
    // Indicates if the signature is external.
    public boolean isExternal() 
    { 
    	return external; 
    }

    public final void setExternal(boolean value)
    {
    	external = value;
    }

    // Indicates if external signatures should be skipped
    private boolean skipExternal = isExternal() && (getSearchOptions() != null) && getSearchOptions().getSkipExternal();
    // Gets indicates if external signatures should be skipped
    public final boolean getSkipExternal() { return skipExternal; }
    // Sets indicates if external signatures should be skipped
    public final void setSkipExternal(boolean value) { skipExternal = value; }

    // Validates a signature object requirements
    void validate() { }

    // A 'distance' between two absolute verticles of rectangles
    private static int threshold = 0;
    // A 'distance' between two absolute verticles of rectangles
    static int getThreshold() { return threshold; }
    // Defines abstract distance between two verticles
    static boolean isBeyondThreshold(int first, int second) 
    { 
    	int difference = msMath.abs(first - second);
    	return difference > getThreshold(); 
    }

    // Indicates if the signature position or size differs from the recognized one
    public final boolean hasChanged() 
    { 
        // With threshold 0 any difference counts: original left 100 and left 101 differ by 1 > 0,
        // so the signature has changed.
        return isBeyondThreshold(getLeft(), getOriginalLeft()) ||
               isBeyondThreshold(getTop(), getOriginalTop()) ||
               isBeyondThreshold(getWidth(), getOriginalWidth()) ||
               isBeyondThreshold(getHeight(), getOriginalHeight()); 
    }

    // Updates meta-information position
    public final void copyPositionTo(SignatureMetaInfo metaInfo) 
    { 
        // Writes the current position, not the recognized one.
        metaInfo.setTop(getTop()); 
        metaInfo.setLeft(getLeft()); 
    }

    // Updates meta-information size
    public final void copySizeTo(SignatureMetaInfo metaInfo) 
    { 
        // Writes the current size, not the recognized one.
        metaInfo.setWidth(getWidth()); 
        metaInfo.setHeight(getHeight()); 
    }

    /**
     * Loads meta-information from Meta information
     */
    public void loadMetaInfo(SignatureMetaInfo metaInfo)
    {
        setActionId(metaInfo.getActionId());
        setPageNumber(metaInfo.getPageNumber());
        // Only the original bounds are loaded and the current bounds keep their values.
        // hasChanged() therefore reports a difference until the current bounds are set too. The
        // ID, rotation, row and col are not read here.
        setOriginalLeft(metaInfo.getLeft());
        setOriginalTop(metaInfo.getTop());
        setOriginalWidth(metaInfo.getWidth());
        setOriginalHeight(metaInfo.getHeight());

        setSignature(metaInfo.isSignature());
        setDeleted(metaInfo.getDeleted());
        setCreatedOn(metaInfo.getCreatedOn());
        setModifiedOn(metaInfo.getModifiedOn());
    }

    /**
     * Gets information about signature
     */
    public abstract SignatureMetaInfo toMetaInfo();

    // Internal action id
    private int actionId;
    // Sets internal action id
    public void setActionId(int value) 
    { 
    	actionId = value; 
    }
    
    // Gets or sets code of row where barcode or image is available
    private int row;
    // Gets or sets code of row where barcode or image is available
    public final int getRow() { return row; }
    // Gets or sets code of row where barcode or image is available
    public final void setRow(int value) { row = value; }

    // Gets or sets code of column where barcode or image is available.
    private int col;
    // Gets or sets code of column where barcode or image is available.
    public final int getCol() { return col; }
    // Gets or sets code of column where barcode or image is available.
    public final void setCol(int value) { col = value; }

    // Rotation
    private double rotation;
    // Rotation
    public final double getRotation() { return rotation; }
    // Rotation
    public final void setRotation(double value) { rotation = value; }

    // Name of the signature
    private String signatureName;
    // Name of the signature
    final String getSignatureName() { return signatureName; }
    // Name of the signature
    public final void setSignatureName(String value) { signatureName = value; }

    /**
     * Determines if signature name matches the target
     * @param target Searched signature name
     * @return Value indicating the signature name matches the target or its hash
     */
    public final boolean matchesName(String target) 
    { 
        boolean result = false;
        // A null or empty target never matches, and neither does a signature without a name.
        if(!StringExtensions.isNullOrEmpty(target))
        {
        	if(!StringExtensions.isNullOrEmpty(getSignatureName()))
        	{
        		result = StringExtensions.equals(getSignatureName(), target);
        		if(!result)
        		{
        			// Also accepts a name stored as the decimal hash of target. "a" has hashCode
        			// 97, so a name "97" matches. A hash of 0 is skipped because that is also what
        			// empty input yields.
        			int hash = hashOf(target);
        			if(hash != 0)
        			{
        			    result = StringExtensions.equals(getSignatureName(), Int32Extensions.toString(hash));        				
        			}
        		}
        	}
        }
        return result;
    }

    /**
     * Gets a hash for this signature
     * @return Hash code of signature ID
     */
    public final int getIdHash() 
    { 
        // 0 when the signature has no ID.
        return hashOf(getSignatureId()); 
    }

    /**
     * Calculate a hash code for the string based on its content
     * @param str A string to calculate hash code
     * @return Hash code of specified string, 0 for a null or empty string
     */
    final int hashOf(String str) 
    { 
    	// 0 for null or empty input. A nonempty string whose hashCode is 0 also gives 0.
    	return !StringExtensions.isNullOrEmpty(str) ? msMath.abs(str.hashCode()) : 0;
    }

    // Reads or writes document type id
    private int documentType;
    // Reads or writes document type id
    public final int getDocumentType() { return documentType; }
    // Reads or writes document type id
    public final void setDocumentType(int value) { documentType = value; }

    @Public
	@Override
	public String toString() 
    {
        // Type 3, page 1, left 10, top 20, width 100, height 50 and ID "x" give "[3] @Page 1 Pos:
        // 10/20 Size: 100/50 GUID: x".
        return "[" + getSignatureType() + "] @Page " + getPageNumber() + " Pos: " + getLeft() + "/" + getTop() + " Size: "
                + getWidth() + "/" + getHeight() + " GUID: " + getSignatureId();
    }    
}
