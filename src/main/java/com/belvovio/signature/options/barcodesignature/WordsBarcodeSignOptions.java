package com.belvovio.signature.options.barcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * Contain parameters for  adding barcode signature to words document.
*/
public class WordsBarcodeSignOptions extends BarcodeSignOptions
{

    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    @Public
    public WordsBarcodeSignOptions()
    {
    }

    ///<summary>
    ///  Constructor, initializes signature type
    ///</summary>
    ///<param name="text">text to encode</param>
    @Public
    public WordsBarcodeSignOptions(String text)
    {
        // All defaults come from BarcodeSignOptions; this class adds no settings of its own.
        super(text);
    }
}
