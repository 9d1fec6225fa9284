package com.belvovio.signature.options.barcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 *Contain parameters for adding barcode signature to pdf document
*/
public class PdfBarcodeSignOptions extends BarcodeSignOptions
{
    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    @Public
    public PdfBarcodeSignOptions()
    {
        initialize();
    }

    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    ///<param name="text">Text to encode</param>
    @Public
    public PdfBarcodeSignOptions(String text)
    {
        super(text);
        initialize();
    }

    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    ///<param name="text">text to encode</param>
    ///<param name="left">left position</param>
    ///<param name="top">top position</param>
    ///<param name="width">width</param>
    ///<param name="height">height</param>
    @Public
    public PdfBarcodeSignOptions(String text, int left, int top, int width, int height)
    {
        super(text);
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);

        // Runs after the position and size are set; it only fixes the position, so these values
        // are kept.
        initialize();
    }

    /**
     * Initialize default values of options
     */
    private void initialize()
    {
        // Every PDF constructor marks the position as fixed.
        setPositionFixed(true);
    }

}
