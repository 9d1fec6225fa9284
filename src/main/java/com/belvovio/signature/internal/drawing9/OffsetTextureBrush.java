package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;

/**
 * Texture brush whose decoded image is supplied up front.
 */
public class OffsetTextureBrush extends PropertyMember {
    /**
     * Initializes a new instance of the {@link OffsetTextureBrush} class.
     *
     * @param imageSource The image source.
     * @param imageBytes  The image bytes.
     * @param wrapMode    The brush wrapping mode.
     */
    public OffsetTextureBrush(RasterImage2 imageSource, byte[] imageBytes, int wrapMode) {
        super(imageBytes, wrapMode);

        // A non-null imageSource is returned by getImageSource without decoding imageBytes. If it
        // is null, the bytes are decoded on first use.
        this.imageSource = imageSource;
    }
}
