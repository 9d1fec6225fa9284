/*
 * Small helpers for word-processing rendering. They convert a flag to and from its native value
 * and recognise text options and meta info that use the native watermark implementation. They also
 * read a document's watermark type with a fallback and build save options from load options.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.handlers3.WordProcessingSaver;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.SaveOptions;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.saveoptions.WordProcessingSaveOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

public class DocumentSupport {

    // any non-zero value maps to 315
    public static int mapToNativeFlag(int left)
    {
        return left == 0 ? 0 : 315;
    }

    // only 315 is kept, anything else maps to 0
    public static int mapFromNativeFlag(int left)
    {
        return left == 315 ? 315 : 0;
    }

    /**
     * Both the native switch and the Watermark implementation are required; native options with
     * any other implementation return false.
     */
    public static boolean isNativeTextOptions(TextSignOptions textOptions)
    {
        return textOptions.getNative() && textOptions.getSignatureImplementation() == TextSignatureImplementation.Watermark;
    }

    public static boolean isNativeMetaInfo(TextSignatureMetaInfo metaInfo)
    {
        return metaInfo.getNative() && metaInfo.getSignatureImplementation() == TextSignatureImplementation.Watermark;
    }

    public static int getWatermarkType(Document document)
    {
        try
        {
            // A null document or a missing watermark gives the same default, 2, that the catch
            // block returns.
            return document != null && document.getWatermark() != null ? document.getWatermark().getType() : 2;
        }
        catch (RuntimeException ex)
        {
            // fall back to the default type when the watermark type can't be read
            return 2;
        }
    }

    /**
     * Without load options, the save format stays 20 and no password is set. Otherwise the format
     * is chosen from the options, together with a flag saying whether a non-empty password is
     * present.
     */
    public static SaveOptions createSaveOptions(LoadOptions options)
    {
        int saveFormat = 20;
        String password = null;

        if (options != null)
        {
            password = options.getPassword();
            saveFormat = WordProcessingSaveOptions.getDefaultFormat(options, !StringExtensions.isNullOrEmpty(password));
        }

        return WordProcessingSaver.createSaveOptions(saveFormat, password);
    }
}
