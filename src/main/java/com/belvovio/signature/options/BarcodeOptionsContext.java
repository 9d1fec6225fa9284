package com.belvovio.signature.options;

import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.options.search.SearchOptions;

import java.awt.image.BufferedImage;

/**
 * Criteria of one barcode or QR code search, built by the search options (toCriteria) and read by
 * the barcode verifier. The searcher sets the image of the page under search before each check.
 */
public class BarcodeOptionsContext
{
    /**
     * 3 for a barcode search, 4 for a QR code search.
     */
    private int signatureType;

    public final int getSignatureType()
    {
        return signatureType;
    }

    public final void setSignatureType(int value)
    {
        signatureType = value;
    }

    /**
     * Text the found codes must match; null or empty accepts any code with text.
     */
    private String text;

    public final String getText()
    {
        return text;
    }

    public final void setText(String value)
    {
        text = value;
    }

    private BaseDecodeType[] decodeTypes;

    /**
     * Gets the decoders the reader uses.
     */
    public final BaseDecodeType[] getDecodeTypes()
    {
        return decodeTypes;
    }

    public final void setDecodeTypes(BaseDecodeType[] value)
    {
        decodeTypes = value;
    }

    /**
     * Text match type (0 to 3) applied to the text.
     */
    private int match;

    public final int getMatch()
    {
        return match;
    }

    public final void setMatch(int value)
    {
        match = value;
    }

    /**
     * The search options these criteria were built from.
     */
    private SearchOptions options;

    public final SearchOptions getOptions()
    {
        return options;
    }

    public final void setOptions(SearchOptions value)
    {
        options = value;
    }

    private PageProvider pageProvider;

    /**
     * Gets the provider of the pages to search.
     */
    public final PageProvider getPageProvider()
    {
        return pageProvider;
    }

    public final void setPageProvider(PageProvider value)
    {
        pageProvider = value;
    }

    /**
     * Decodes the text of the found codes before matching; null for none.
     */
    private IDataEncryption dataEncryption;

    public final IDataEncryption getDataEncryption()
    {
        return dataEncryption;
    }

    public final void setDataEncryption(IDataEncryption value)
    {
        dataEncryption = value;
    }

    /**
     * Image of the page or picture currently searched.
     */
    private BufferedImage image;

    public final BufferedImage getImage()
    {
        return image;
    }

    public final void setImage(BufferedImage value)
    {
        image = value;
    }
}
