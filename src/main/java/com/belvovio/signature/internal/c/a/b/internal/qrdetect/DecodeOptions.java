/*
 * Carries the settings for one Han Xin detection pass: four feature flags and the abort check the
 * pass polls.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

public class DecodeOptions
{
    public boolean hanXinEnabled = true;
    public boolean encodingDetection = true;
    public boolean allowIncorrectBarcodes = false;
    public boolean slowDeconvolution = false;
    public AbortCheck filterSettings = new NeverAbortCheck();
    
    public DecodeOptions()
    {
    }
    
    /**
     * Copies every field; the AbortCheck reference is shared rather than cloned, so both options
     * objects poll the same check.
     */
    public DecodeOptions(DecodeOptions other)
    {
        hanXinEnabled = other.hanXinEnabled;
        encodingDetection = other.encodingDetection;
        allowIncorrectBarcodes = other.allowIncorrectBarcodes;
        slowDeconvolution = other.slowDeconvolution;
        filterSettings = other.filterSettings;
    }
}
