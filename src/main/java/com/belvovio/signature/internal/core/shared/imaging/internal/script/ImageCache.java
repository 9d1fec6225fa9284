/*
 * Collects images as BMP data-URI strings for a generated script, storing each distinct string
 * once and handing out references to its position. addImage converts the bytes, then getIndex
 * finds or appends the string. It returns an ImageReference on the array named images, the same
 * name that ScriptBuilder declares.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.script;

import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing6.ImageConverter;
import com.belvovio.signature.internal.core.shared.imaging.internal.expressions.ImageReference;
import com.belvovio.signature.internal.core.shared.imaging.internal.expressions.JsExpression;
import com.belvovio.signature.internal.core.shared.imaging.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.core.shared.imaging.system.collections.Generic.List;

public class ImageCache
{
    private final List<String> images = new List<String>();

    /**
     * Returns the live list itself, not a copy.
     */
    public final IGenericCollection<String> getImages()
    {
        return images;
    }

    public final JsExpression addImage(byte[] bytes)
    {
        if (null == bytes)
        {
            throw new ArgumentNullException("bytes");
        }
        int index = getIndex(ImageConverter.toBmpDataUri(bytes));
        return new ImageReference("images", index);
    }

    // Returns the position of the image in the cache, adding it when it is not there yet.
    private int getIndex(String bmpImageBase64)
    {
        // Duplicates are matched by string equality, so adding A, B, A returns indices 0, 1, 0 and
        // keeps two entries.
        int index = images.indexOf(bmpImageBase64);
        if (index != -1)
        {
            return index;
        }

        images.addItem(bmpImageBase64);
        index = images.size() - 1;
        return index;
    }
}
