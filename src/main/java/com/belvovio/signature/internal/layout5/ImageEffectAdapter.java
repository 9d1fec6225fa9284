/*
 * Adapts a StyleCallback to ImageColorProcessor and passes the stored navigator on every call. For
 * whole images the format is first detected from the image bytes; for single colors the callback
 * resolves the replacement color.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.engine.internal.ImageColorProcessor;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.engine.internal.ImageSource;

final class ImageEffectAdapter extends ImageColorProcessor
{
    private StyleCallback callback;
    private ContentNavigator navigator;

    ImageEffectAdapter(StyleCallback callback, ContentNavigator navigator)
    {
        this.callback = callback;
        this.navigator = navigator;
    }

    @Override
    public final void applyToImage(ImageSource image) throws Exception
    {
        int format = ImageFormatUtil.detectFormat(image.getImageBytes());
        callback.apply(image, format, navigator);
    }

    @Override
    public final Color2 applyToBitmap(Color2 color)
    {
        return callback.resolve(color, navigator);
    }
}
