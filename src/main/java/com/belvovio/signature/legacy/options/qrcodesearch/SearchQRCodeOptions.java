package com.belvovio.signature.legacy.options.qrcodesearch;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.helpers.t;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.legacy.options.a_2;
import com.belvovio.signature.legacy.options.b;
import com.belvovio.signature.utils.common.Public;

/// <summary>
/// Base QR code search options.
/// </summary>
public abstract class SearchQRCodeOptions extends SearchOptions
{
    /// <summary>
    /// Gets or sets the QR code type.
    /// </summary>
    @Public
    public final QRCodeType getEncodeType() { return encodeType; }
    /**
     * Null is accepted and is the value left by initialize when no type is given.
     */
    @Public
    public final void setEncodeType(QRCodeType value) { encodeType = value; }
    private QRCodeType encodeType;
    /**
     * Gets or sets the QR code text.
     */
    @Public
    public final String getText() { return text; }
    @Public
    public final void setText(String value) { text = value; }
    private String text;
    /**
     * Gets or sets the type of the match for QR code.
     */
    @Public
    public final int getMatchType() { return matchType; }
    @Public
    public final void setMatchType(int value) { matchType = value; }
    private int matchType;
    /**
     * Gets or sets the data encryption.
     */
    @Public
    public final IDataEncryption getDataEncryption() { return dataEncryption; }
    /**
     * Stored as given. toSearchOptions hands it to the internal options unchanged.
     */
    @Public
    public final void setDataEncryption(IDataEncryption value) { dataEncryption = value; }
    private IDataEncryption dataEncryption;

    /**
     * Initializes a new instance of the {@linkplain SearchQRCodeOptions} class.
     */
    @Public
    public SearchQRCodeOptions()
    {
        /** Initialize class instance */
        this.initialize();
    }

    /**
     * Initializes a new instance of the {@linkplain SearchQRCodeOptions} class.
     *
     * @param encodeType the QR code type
     */
    @Public
    public SearchQRCodeOptions(QRCodeType encodeType)
    {
        /** Initialize class instance */
        this.initialize();

        // Must run after initialize, or its null default would overwrite the given type.
        this.setEncodeType(encodeType);
    }

    /**
     * Initializes a new instance of the {@linkplain SearchQRCodeOptions} class.
     *
     * @param encodeType the QR code type
     * @param text the QR code text
     */
    @Public
    public SearchQRCodeOptions(QRCodeType encodeType, String text)
    {
        /** Initialize class instance */
        this.initialize();

        // Same order as above: initialize first, then the arguments replace its defaults for type
        // and text.
        this.setEncodeType(encodeType);
        this.setText(text);
    }

    /**
     * Initialize class instance variables.
     */
    private void initialize()
    {
        // Default page is 1. Subclasses set it again after super returns.
        this.setDocumentPageNumber(1);

        setType(4);
        this.setText(StringExtensions.Empty);
        // The type stays null until a constructor or setEncodeType supplies one.
        this.setEncodeType(null);
    }

    /**
     * Gets the available pages list.
     *
     * @param pageCount Total pages count 
     * @return List of available pages
     */
    @Override
    public List<Integer> getPages(int pageCount)
    {
        // Pages depend on the search-all flag, pages setup, document page number and page count,
        // passed in that order.
        return n.a(this.getSearchAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), pageCount);
    }

    /**
     * Converts these options to the internal search options.
     */
    public final a_2 toSearchOptions()
    {
        // A new internal options object is built on every call; nothing is cached.
        a_2 internalOptions = new a_2();

        internalOptions.setText(this.getText());
        internalOptions.c(t.a(this.getEncodeType()));
        internalOptions.bov(this.getMatchType());

        // This options object itself is passed along as well as the values copied above.
        internalOptions.a(this);
        internalOptions.a(new b() {});
        internalOptions.setDataEncryption(this.getDataEncryption());

        return internalOptions;
    }
}
