package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * One loaded image: its name, MIME type, size info, and image objects keyed by Object in the
 * values dictionary.
 */
public class CachedImage {

    /**
     * Key under which the main bitmap is stored in values; getImage reads it back with this key.
     */
    public static Object imageKey = TypeConverter.typeOf(ImageBase.class);

    /**
     * Plain string key, so it can never equal imageKey, which is a type object.
     */
    public static Object hasMoreImagesKey = "HAS_MORE_IMAGES";

    private String name;
    private String mimeType;
    private IDoubleTimeline info;
    private Dictionary2<Object, ImageBase> values;

    public CachedImage(String name, String mimeType) {
        this.values = new Dictionary2<Object, ImageBase>();
        this.name = name;
        this.mimeType = mimeType;
    }

    /**
     * Gets the name.
     *
     * @return The name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the type of the MIME.
     *
     * @return The type of the MIME.
     */
    public String getMimeType() {
        return this.mimeType;
    }

    /**
     * Gets the info.
     *
     * @return The info.
     */
    public IDoubleTimeline getInfo() {
        return this.info;
    }

    public void setInfo(IDoubleTimeline value) {
        this.info = value;
    }

    /**
     * Gets the values.
     *
     * @return The values.
     */
    public Dictionary2<Object, ImageBase> getValues() {
        return this.values;
    }

    /**
     * Gets the image.
     */
    public ImageBase getImage() {
        // The image stored under imageKey.
        final ImageBase tempVar = this.values.get_Item(imageKey);
        return tempVar;
    }

    /**
     * Returns a {@link String string} that represents this instance.
     *
     * @return A {@link String string} that represents this instance.
     */
    @Override
    public String toString() {
        // For example "logo (image/png)".
        return StringHelper.concat(new String[]{this.getName(), " (",
                this.getMimeType(), ")"});
    }
}
