package com.belvovio.signature.options;

import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Defines the options of a signature preview: the sign options of the signature to draw, the
 * image format and the stream the image is written to.
 */
public class PreviewSignatureOptions
{
    private final SignOptions signOptions;

    /**
     * Gets the sign options of the signature to preview. The preview sets their fixed flag and
     * alignment.
     */
    @Public
    public final SignOptions getSignOptions()
    {
        return signOptions;
    }

    private int previewFormat;

    /**
     * Gets the image format of the preview (a PreviewFormats value): 0 PNG, 1 JPEG, 2 BMP.
     */
    @Public
    public final int getPreviewFormat()
    {
        return previewFormat;
    }

    @Public
    public final void setPreviewFormat(int value)
    {
        previewFormat = value;
    }

    private final OutputStream stream;

    /**
     * Gets the stream the preview image is written to.
     */
    @Public
    public final OutputStream getStream()
    {
        return stream;
    }

    /**
     * Initializes a new instance of the PreviewSignatureOptions class.
     *
     * @param signOptions The sign options of the signature to preview.
     * @param stream The stream the preview image is written to; it stays open.
     */
    @Public
    public PreviewSignatureOptions(SignOptions signOptions, OutputStream stream)
    {
        this.signOptions = signOptions;
        this.stream = stream;
        setPreviewFormat(PreviewFormats.PNG);
    }

    /**
     * Completes a written preview image: flushes the stream, which the caller closes.
     *
     * @param stream The stream the image was written to.
     */
    public final void completeStream(OutputStream stream)
    {
        try
        {
            if (stream != null)
            {
                stream.flush();
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
