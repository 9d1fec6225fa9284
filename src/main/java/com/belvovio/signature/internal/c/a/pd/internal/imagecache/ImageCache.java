/*
 * Loads images by name through a StreamProvider and keeps each result in a dictionary keyed by the
 * normalized name, so repeated requests return the same CachedImage without reopening a stream. On
 * a miss the stream is decoded into a Bitmap2, which is wrapped with its size, resolution and the
 * provider's context and stored under CachedImage.imageKey; a null stream yields a built-in PNG
 * instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.render.ImageConfig;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class ImageCache implements Disposable {
    private Dictionary2<String, CachedImage> cache;

    public ImageCache(ImageConfig config) {
        this.cache = new Dictionary2<String, CachedImage>();
    }

    public CachedImage getImage(String name, StreamProvider provider) {
        // Lookups and inserts both use the normalized id, while the provider still receives the
        // name as given.
        String id = StringHelper.normalize(name);
        if (this.cache.containsKey(id))
            return TypeConverter.castAs(this.cache.get_Item(id), CachedImage.class);
        Stream input = provider.openStream(name);
        try {
            String mime;
            Bitmap2 bmp;
            CachedImage img;
            // A null stream is not an error: the placeholder is cached under the requested id,
            // with the name replaced by its data URI.
            if (input == null) {
                // default cell
                name = StringHelper.concat(new String[]{"data:image/png;base64,",
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNgYAAAAAMAASsJTYQAAAAASUVORK5CYII="});
                final byte[] bytes = ValueConverter
                        .fromBase64String("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNgYAAAAAMAASsJTYQAAAAASUVORK5CYII=");
                MemoryStream2 RES = new MemoryStream2(bytes);
                try {
                    bmp = new Bitmap2(RES);
                } finally {
                    if (RES != null) {
                        RES.dispose();
                    }
                }
                // The mime type is set to image/png in both branches; nothing here inspects the
                // stream's format.
                mime = "image/png";
                final CachedImage tempVar = new CachedImage(name, mime);
                img = tempVar;
            }
            // get image
            else {
                bmp = new Bitmap2(input);
                mime = "image/png";
                final CachedImage tempVar2 = new CachedImage(name, mime);
                img = tempVar2;
            }

            img.setInfo(new IDoubleTimeline(bmp.getWidth(), bmp.getHeight(), bmp.getHorizontalResolution(), bmp
                    .getVerticalResolution(), provider.getContext()));
            // getImage and getImageData read the bitmap back from this same key.
            img.getValues().set_Item(CachedImage.imageKey, bmp);
            this.cache.addItem(id, img);
            return img;
        } catch (RuntimeException ex) {
            // Any runtime failure returns null and leaves nothing cached, so a later call for the
            // same name asks the provider again.
            return null;
        }
    }

    public ImageBase getImageData(CachedImage img, StreamProvider provider) {
        return img.getImage();
    }

    /**
     * After dispose the cache field is null, so the instance must not be used again.
     */
    public void dispose() {
        if (this.cache != null) {
            this.cache.clear();
            this.cache = null;
        }
    }
}
