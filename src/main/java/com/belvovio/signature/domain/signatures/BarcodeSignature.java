/*
 * Holds a barcode that was found in or placed on a document: its decoded text and type, and
 * optionally a rendered image as a format plus bytes, built when the search or sign options are
 * barcode options. Four constructors create it: a default one (Code128 with empty text), one from
 * an explicit type and text, one from a decode result, and a copy constructor. Each constructor
 * sets the public text/type pair and the package-level encoded text/type pair to the same values,
 * and loadMetaInfo later overwrites both pairs from stored metadata. toMetaInfo turns the
 * signature back into a BarcodeSignatureMetaInfo, assigning a GUID first if none is set.
 */
package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.BarcodeHelper;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.metainfo.BarcodeSignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

import java.awt.image.BufferedImage;

/**
 * Barcode signature information
 */
public class BarcodeSignature extends BaseSignature 
{
    /**
     * Gets the type of encode what could be found from image.
     */
    private BarcodeType encodeType;
    
    @Public
    public final BarcodeType getEncodeType()
    {
    	return encodeType;
    }
    
    private void setEncodeType(BarcodeType value)
    {
    	encodeType = value;
    }

    /**
     * Encoded text what could be found from image.
     */
    private String text;

    @Public
    public final String getText()
    {
    	return text;
    }
    
    private void setText(String value)
    {
    	text = value;
    }

    /**
     * Gets format information from Search result.
     */
    private com.belvovio.signature.domain.documentpreview.FileType format;
    
    @Public
    public final com.belvovio.signature.domain.documentpreview.FileType getFormat()
    {
    	return format;
    }
    
    private void setFormat(com.belvovio.signature.domain.documentpreview.FileType value)
    {
    	format = value;
    }

    /**
     *  Gets content of image, what could be found.
     */
    private byte[] content;
    
    @Public
    public final byte[] getContent()
    {
    	return content;
    }
    
    private void setContent(byte[] value)
    {
    	content = value;
    }

    @Public
    public BarcodeSignature(String guid)
    {
    	// Delegating to the default constructor first sets Code128 and empty text before the ID is
    	// applied.
    	this();
        setSignatureId(guid);
    }
    
    @Override
	@Public
    public boolean equals(Object obj)
    {
        // The base comparison covers signature type, page, ID, flags and both the current and the
        // recognized bounds; the barcode checks below only narrow it further.
        boolean result = super.equals(obj);

        BarcodeSignature holder = Operators.as(obj, BarcodeSignature.class);
        
        // The holder null check runs before holder is dereferenced. Types compare by type name, so
        // two distinct BarcodeType objects with equal names match, and both the public and the
        // encoded text/type pairs must agree.
        return result 
        		&& ((holder != null) && StringExtensions.equals(getEncodeType().getTypeName(), holder.getEncodeType().getTypeName()))
        		&& StringExtensions.equals(getText(), holder.getText())
        		&& StringExtensions.equals(getEncodedType().getTypeName(), holder.getEncodedType().getTypeName())
        		&& StringExtensions.equals(getEncodedText(), holder.getEncodedText());
    }
    
    @Override
	@Public
	public int hashCode()
    {
    	// Only base fields feed the hash; equal barcodes also pass the base equals, so they still
    	// share a hash.
    	return super.hashCode();
	}
    
    @Override
	@Public
    public Object deepClone()
    {
    	// Goes through the copy constructor, which copies text and types but not format or
    	// content.
    	return new BarcodeSignature(this);
    }

    @Public
    public BarcodeSignature()
    {
        this(BarcodeTypes.Code128, StringExtensions.Empty);
    }

    public BarcodeSignature(BarcodeType barcodeType, String text) {
        super(SignatureType.Barcode);
        setEncodeType(barcodeType);
        setText(text);
        // At construction the encoded pair mirrors the public pair.
        setEncodedType(barcodeType);
        setEncodedText(text);
    }

    public BarcodeSignature(SearchResult2 decodeResult) {
        super(SignatureType.Barcode);
        // Text and type are both read from the same barcode result held by the decode result.
        setText(BarcodeHelper.getBarCodeText(decodeResult.getBarCodeResult()));
        setEncodeType(BarcodeVerifier.getBarcodeType(decodeResult.getBarCodeResult()));
        setEncodedText(getText());
        setEncodedType(getEncodeType());
        
        // Format and content are filled only when the search options are BarcodeSearchOptions.
        loadFormatAndContent(decodeResult);
    }
    
    public BarcodeSignature(BarcodeSignature signature)
    {
        // The base copy constructor copies the source fields through copyFields and then sets the
        // signature type to the given literal 3.
        super(3, signature);
        setText(signature.getText());
        setEncodeType(signature.getEncodeType());
        setEncodedText(signature.getEncodedText());
        setEncodedType(signature.getEncodedType());
    }

    
    /**
     * Gets the encoded text what could be found from image.
     * 
     * internal
     */
    private String encodedText;

    final String getEncodedText()
    {
    	return encodedText;
    }
    
    final void setEncodedText(String value)
    {
        encodedText = value;
    }

    
    /**
     * Gets the type of encoded
     * internal
     */
    private BarcodeType encodedType;

    final BarcodeType getEncodedType()
    {
        return encodedType;
    }
    
    final void setEncodedType(BarcodeType value)
    {
        encodedType = value;
    }

    @Override
	public void loadMetaInfo(SignatureMetaInfo imageInfo)
    {
        // The base class loads page, flags and dates and stores position and size in the
        // recognized (original) bounds, not in the current ones.
        super.loadMetaInfo(imageInfo);
        
	    // Metadata of another kind leaves the barcode text and type as they were.
	    BarcodeSignatureMetaInfo barcodeMetaInfo = Operators.as(imageInfo, BarcodeSignatureMetaInfo.class);
        if (barcodeMetaInfo != null)
        {
            // The stored type name is looked up through BarcodeTypes.find, and the result feeds
            // both type fields.
            BarcodeType encodedType = BarcodeTypes.find(barcodeMetaInfo.getBarcodeType());
            setEncodedType(encodedType);
            setEncodeType(encodedType);
            String encodedText = barcodeMetaInfo.getText();
            setEncodedText(encodedText);
            setText(encodedText);
        }
    }
    
    @Override
	public SignatureMetaInfo toMetaInfo()
    {
      // Once assigned, the ID stays on the signature, so later calls reuse the same GUID.
      if (StringExtensions.isNullOrEmpty(getSignatureId()))
      {
          // the signature has no ID yet, so generate a GUID for it.
          setSignatureId(Guid.newGuid().toString());
      }

      BarcodeSignatureMetaInfo metaInfo = new BarcodeSignatureMetaInfo();
      // The number and the type name are fixed values written into every barcode metadata record.
      metaInfo.setNumber(1);
      metaInfo.setTypeName("BarcodeSignatureMetaInfo");

      // fill properties from current params.
      metaInfo.setSignatureType(getSignatureType());
      metaInfo.setGUID(getSignatureId());
      metaInfo.setPageNumber(getPageNumber());
      metaInfo.setRow(getRow());
      metaInfo.setCol(getCol());
      metaInfo.setLeft(getLeft());
      metaInfo.setTop(getTop());
      metaInfo.setWidth(getWidth());
      metaInfo.setHeight(getHeight());
      // The signature flag is written as true no matter what isSignature returns.
      metaInfo.setSignature(true);
      metaInfo.setRotation(getRotation());
      metaInfo.setCreatedOn(getCreatedOn());
      metaInfo.setModifiedOn(getModifiedOn());
      metaInfo.setText(getText());
      // The type is stored by name so that loadMetaInfo can resolve it again through
      // BarcodeTypes.find.
      metaInfo.setBarcodeType(getEncodeType().getTypeName());

      return metaInfo;
    }
    
    final void loadFormatAndContent(SearchResult2 decodeResult)
    {
	    try
	    {
	        // With other option types, format and content keep their previous values.
	        BarcodeSearchOptions options = Operators.as(decodeResult.getSearchOptions(), BarcodeSearchOptions.class);
	        if (options != null)
	        {
	            // SignatureImage receives the detected format, the ReturnContent flag, the image
	            // from the decode settings, the requested content type and the decode result
	            // itself.
	            SignatureImage signatureImage = new SignatureImage(decodeResult.getFormat(), options.getReturnContent(), decodeResult.getSettings().getImage(), options.getReturnContentType(), decodeResult);
	            setFormat(signatureImage.getFormat());
	            setContent(signatureImage.getContent());
	        }
	    }
	    catch(Exception ex)
	    {
	    	// Wrapping in RuntimeException lets the decode-result constructor call this without
	    	// declaring checked exceptions.
	    	throw new RuntimeException(ex);
	    }
    }
    
    public final void applyBarcodeOptions(SignOptions baseOptions, BufferedImage image) throws Exception
    {
        // This is the signing counterpart: only BarcodeSignOptions cause the given image to be
        // turned into format and content; any other options leave them unchanged.
        BarcodeSignOptions options = Operators.as(baseOptions, BarcodeSignOptions.class);
        if (options != null)
        {
            SignatureImage signatureImage = new SignatureImage(options.getReturnContent(), image, options.getReturnContentType());
            setFormat(signatureImage.getFormat());
            setContent(signatureImage.getContent());
        }
    }
}
