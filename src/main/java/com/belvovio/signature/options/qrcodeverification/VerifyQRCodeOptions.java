package com.belvovio.signature.options.qrcodeverification;

import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.textverification.VerifyTextOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Base class for QR Code verification
 */
public abstract class VerifyQRCodeOptions extends VerifyTextOptions {

    // ---------------------- QR Code verification options -----------------------------
    private QRCodeType encodeType;
    /**
     * Gets type of QR Code encoding
     * @return type of QR Code encoding
     */
    @Public
    public final QRCodeType getEncodeType()
    {
        return this.encodeType;
    }

    /**
     * Sets type of QR Code encoding
     * @param value type of QR Code encoding
     */
    @Public
    public final void setEncodeType(QRCodeType value)
    {
        this.encodeType = value;
    }

    private IDataEncryption dataEncryption;
    /**
     * Gets mode of QRCode data encryption/decryption (null if disabled)
     * @return protection mode
     */
    @Public
    public final IDataEncryption getDataEncryption()
    {
        return this.dataEncryption;
    }

    /**
     * Sets mode of QRCode data encryption/decryption (null if disabled)
     * @param value protection mode
     */
    @Public
    public final void setDataEncryption(IDataEncryption value)
    {
        this.dataEncryption = value;
    }

    /**
     * Initializes a new instance of the {@link VerifyQRCodeOptions} class
     */
    @Public
    public VerifyQRCodeOptions()
    {
        // Subclass constructors run after this one, so their setText and setEncodeType calls
        // replace the empty text and null encode type set here.
        super(4);
        setText(StringExtensions.Empty);
        setEncodeType(null);
    }
    
    /**
     * Gets pages numbers to verify QR code.
     * @param documentPageCount total document page's count
     * @return page numbers to verify
     */
    @Override
    public List<Integer> getPagesToVerify(int documentPageCount)
    {
    	boolean verifyAll = getVerifyAllPages();
    	// When nothing selects pages (verifyAllPages false, no pages setup, null page number),
    	// every page is verified instead of none. Example: those three settings resolve exactly as
    	// if verifyAllPages were true.
    	if (!verifyAll && !hasPagesSetup() && getDocumentPageNumber() == null){
    		verifyAll = true;
    	}
    	// The page number may still be null here and is passed on unchanged. A subclass that
    	// overrides this method does not get this fallback.
    	return PageSelector.collectPages(verifyAll, getPagesSetup(), getDocumentPageNumber(), documentPageCount);
    }

    @Override
    @Public
    public String toString(){
        // Arguments are autoboxed here, unlike the subclasses, which box through Operators.boxing.
        return StringExtensions.format("VerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageNumber={2}",
                getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
