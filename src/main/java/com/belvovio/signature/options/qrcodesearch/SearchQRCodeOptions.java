package com.belvovio.signature.options.qrcodesearch;

import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.helpers.BarcodeTypeConverter;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.BarcodeSearchParameters;
import com.belvovio.signature.options.SearchFilter;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents base search QR code options. This class is abstract.
 */
public abstract class SearchQRCodeOptions extends SearchOptions
{
    /**
     * Null after the no-argument constructor. It is converted by BarcodeTypeConverter when search
     * parameters are built.
     */
    private QRCodeType encodeType;
    @Public
    public final QRCodeType getEncodeType() {
        return encodeType;
    }

    @Public
    public final void setEncodeType(QRCodeType value) {
        encodeType = value;
    }

    /**
     * Empty, not null, unless a value is given to the constructor or setter.
     */
    private String text;
    @Public
    public final String getText() {
        return text;
    }

    @Public
    public final void setText(String value) {
        text = value;
    }

    /**
     * initDefaults does not set this, so it starts at the int default of 0.
     */
    private int matchType;
    /**
     * Gets the barcode match type
     *
     */
    @Public
    public final int getMatchType() {
        return matchType;
    }

    @Public
    public final void setMatchType(int value) {
        matchType = value;
    }

    /**
     * Null unless set. It is passed unchanged into the search parameters.
     */
    private IDataEncryption dataEncryption;
    @Public
    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    @Public
    public final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    /**
     * Initializes a new instance of the class
     */
    @Public
    public SearchQRCodeOptions()
    {
        initDefaults();
    }

    /**
     * Initializes a new instance of the class
     *
     * @param encodeType The search barcode type
     */
    @Public
    public SearchQRCodeOptions(final QRCodeType encodeType)
    {
        // Defaults are applied first so that the null type default does not overwrite the
        // argument.
        initDefaults();
        setEncodeType(encodeType);
    }

    /**
     * Initializes a new instance of the class
     *
     * @param encodeType  The search barcode type
     * @param encodeValue The search barcode value
     */
    @Public
    public SearchQRCodeOptions(final QRCodeType encodeType, final String encodeValue)
    {
        // Defaults are applied first so that the argument values replace the empty text and null
        // type.
        initDefaults();
        setEncodeType(encodeType);
        setText(encodeValue);
    }

    /**
     * Every constructor calls this before applying its own arguments, so later setters always win
     * over these values.
     */
    private void initDefaults()
    {
        setDocumentPageNumber(1);
        setSignatureType(4);
        setText(StringExtensions.Empty);
        setEncodeType(null);
    }

    @Override
    public List<Integer> getPagesToSearch(final int pageCount) {
        // PageSelector decides the pages from the all-pages flag, the page setup, the
        // document page number and the given pageCount.
        return PageSelector.collectPages(getSearchAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    /**
     * Represent options as BarcodeSearchParameters instance
     *
     * @return BarcodeSearchParameters instance
     */
    public final BarcodeSearchParameters toSearchOptions()
    {
        // Builds a new parameters object on every call, reading each value at the time of the
        // call.
        SearchQRCodeOptions options = this;
        BarcodeSearchParameters result = new BarcodeSearchParameters();
        result.setText(options.getText());
        result.setEncodeType(BarcodeTypeConverter.convert(options.getEncodeType()));
        result.setMatchType(options.getMatchType());
        result.setSearchOptions(options);
        // An empty anonymous subclass, so the filter keeps SearchFilter's own behaviour.
        SearchFilter filter = new SearchFilter()
        {
        };
        result.setSearchFilter(filter);
        result.setDataEncryption(options.getDataEncryption());
        return result;
    }
}
