/*
 * Checks image save formats per signature type. validate looks up the save options' file format in
 * the static list for this validator's signature type, and a format found there leads to fail with
 * the format's enum name. The constructor stores a lifetime next to the inherited signature type
 * and save options.
 */
package com.belvovio.signature.validation.save;

import com.belvovio.signature.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;

public class ImageSaveFormatValidator extends SaveFormatValidator
{
    // save file formats keyed by signature type
    static final Dictionary<Integer, List<Integer>> allowedFormats;

    /**
     * Only Digital gets entries: six formats, Default among them. Every other signature type maps
     * to an empty list, so it never leads to fail.
     */
    static
    {
        allowedFormats = new Dictionary<Integer, List<Integer>>();
        allowedFormats.addItem(SignatureType.Unknown, new List<Integer>());
        allowedFormats.addItem(SignatureType.Text, new List<Integer>());
        allowedFormats.addItem(SignatureType.Image, new List<Integer>());
        allowedFormats.addItem(SignatureType.Digital, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                ImagesSaveFileFormat.Default, ImagesSaveFileFormat.Bmp, ImagesSaveFileFormat.Gif,
                ImagesSaveFileFormat.Svg, ImagesSaveFileFormat.Psd, ImagesSaveFileFormat.Webp }))));
        allowedFormats.addItem(SignatureType.Barcode, new List<Integer>());
        allowedFormats.addItem(SignatureType.QrCode, new List<Integer>());
        allowedFormats.addItem(SignatureType.Stamp, new List<Integer>());
        allowedFormats.addItem(SignatureType.Metadata, new List<Integer>());
        allowedFormats.addItem(SignatureType.FormField, new List<Integer>());
    }

    private long lifetime;

    protected final void setLifetime(long value)
    {
        lifetime = value;
    }

    public ImageSaveFormatValidator(int signatureType, SaveOptions saveOptions, long lifetime)
    {
        super(signatureType, saveOptions);
        setLifetime(lifetime);
    }

    @Override
    public void validate()
    {
        // The catch below discards every Exception, including the one fail raises, so this
        // validate returns normally whatever the format.
        try
        {
            setValid(true);
            ImageSaveOptions imageSaveOptions = Operators.as(getSaveOptions(), ImageSaveOptions.class);
            // Example: signature type Digital with file format Gif matches the six-entry list and
            // calls fail. Text has an empty list and never does.
            if (imageSaveOptions != null && (allowedFormats.get_Item(getSignatureType()).containsItem(imageSaveOptions.getFileFormat())))
            {
                fail("BELVOVIO.SIGNATURE.PROVIDER.WRONGSAVEFORMATTYPE", EnumExtensions.toString(ImagesSaveFileFormat.class, imageSaveOptions.getFileFormat()));
            }
        }
        catch (Exception ex)
        {
        }
    }
}
