/*
 * Wraps one EncoderParamKey as an identifier. Ten shared instances are built once from fixed GUID
 * strings through the private text constructor. Other callers pass an existing key, which is
 * handed to value.copyTo with this object's own key as the target, so the caller's key object is
 * never stored here.
 */
package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.EncoderParamKey;

public final class FormatId
{
    /**
     * Starts as a fresh default key. The private constructor replaces it, while the public one
     * keeps this instance as the target of copyTo.
     */
    private EncoderParamKey guid = new EncoderParamKey();
    public static FormatId guidF2e455dc = new FormatId("f2e455dc-09b3-4316-8260-676ada32481c"); //$NON-NLS-1$
    public static FormatId guid66087055 = new FormatId("66087055-ad66-4c7c-9a18-38a2310b8337"); //$NON-NLS-1$
    public static FormatId guidE09d739d = new FormatId("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58"); //$NON-NLS-1$
    public static FormatId guidEdb33bce = new FormatId("edb33bce-0266-4a77-b904-27216099e717"); //$NON-NLS-1$
    public static FormatId guid1d5be4b5 = new FormatId("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb"); //$NON-NLS-1$
    public static FormatId guid6d42c53a = new FormatId("6d42c53a-229a-4825-8bb7-5c99e2b9a8b8"); //$NON-NLS-1$
    public static FormatId guid292266fc = new FormatId("292266fc-ac40-47bf-8cfc-a85b89a655de"); //$NON-NLS-1$
    public static FormatId guid3a4e2661 = new FormatId("3a4e2661-3109-4e56-8536-42c156e7dcfa");  //$NON-NLS-1$
    public static FormatId guid8d0eb2d1 = new FormatId("8d0eb2d1-a58e-4ea8-aa14-108074b7b6f9"); //$NON-NLS-1$
    public static FormatId guid24d18c76 = new FormatId("24d18c76-814a-41a4-bf53-1c219cccf797");  //$NON-NLS-1$

    private FormatId(String text)
    {
        guid = new EncoderParamKey(text);
    }

    public FormatId(EncoderParamKey value)
    {
        // A null value throws NullPointerException before anything is copied.
        value.copyTo(guid);
    }

    public EncoderParamKey getGuid()
    {
        // Returns the held key, not a copy.
        return this.guid;
    }
}
