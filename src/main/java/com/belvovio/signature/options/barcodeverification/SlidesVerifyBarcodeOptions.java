package com.belvovio.signature.options.barcodeverification;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * The slides document barcode verification parameters.
 *
 */
public class SlidesVerifyBarcodeOptions extends VerifyBarcodeOptions
{
    /**
     * Initializes a new instance of the SlidesVerifyBarcodeOptions class.
     */
    @Public
    public SlidesVerifyBarcodeOptions()
    {
        // Repeats the empty text the base constructor already sets. The encode type stays null.
        this.setText(StringExtensions.Empty);
        return;
    }
		/**
    Initializes a new instance of the SlidesVerifyBarcodeOptions class with specified text.
     @param text Verification text, barcode value should be equal to this text	*/

    @Public
    public SlidesVerifyBarcodeOptions(String text)
    {
        // Only the text is set and the encode type stays null. With no page number and no pages
        // setup, the inherited fallback verifies all pages.
        this.setText(text);
        return;
    }
    /**
     * Initializes a new instance of the SlidesVerifyBarcodeOptions class with specified text and encode type.
     *
     * @param text Verification text, barcode value should be equal to this text.
     * @param type Encode type, barcode encode type should be equal to this value.
     */
    @Public
    public SlidesVerifyBarcodeOptions(String text, BarcodeType type)
    {
        this.setText(text);
        this.setEncodeType(type);
        return;
    }

    /**
     * Returns a <see cref="String" /> that represents this instance.
     *
     * A <see cref="String" /> that represents this instance.
     */
    @Override
    @Public
    public String toString()
    {
        // Slides adds no page fields of its own, so these values come from the inherited getters.
        return StringExtensions.format("SlidesVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}", this.getVerifyAllPages(), this.getText(), this.getDocumentPageNumber());
    }
}
