/*
 * Loads images for rendering and keeps one ImageResource per canonicalized URL, so repeated
 * requests for the same URL return the same object. Images come either from data an
 * HTMLImageElement request already holds or from a stream opened through the ResourceContext. When
 * loading fails, a small embedded PNG is decoded instead, and that blank resource is cached under
 * the requested key like any other. loadImage fills in the size and bitmap on every path. dispose
 * releases every cached bitmap and drops the map, after which the getImage methods would
 * dereference a null cache.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import javax.xml.bind.DatatypeConverter;

public class ImageCache implements Disposable
{
    // 1x1 PNG used when an image cannot be loaded
    private static final String blankPngBase64 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNgYAAAAAMAASsJTYQAAAAASUVORK5CYII=";
    private static final String blankPngDataUri = StringHelper.concat(new String[]{"data:image/png;base64,", blankPngBase64});
    /**
     * Keys are canonicalized URLs; entries are only removed all at once, by dispose.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, ImageResource> cache = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, ImageResource>();

    public ImageResource getImage(HTMLImageElement img, String url, ResourceContext context)
    {
        if (img == null)
        {
            return getImage(url, context);
        }
        HTMLImageElement.ImageRequest presentation = img.getPresentation();
        // The cache key comes from the element's request URL, while the resource created below is
        // named after the url argument, so the two can differ.
        String imgUrl = StringHelper.canonicalize(presentation.getUrl());
        if (cache.containsKey(imgUrl))
        {
            return cache.get_Item(imgUrl);
        }
        ImageResource resource;
        // Only a request whose low state byte equals 0x02 has its data decoded; any other state
        // yields the blank image, which is then cached and returned for later calls with the same
        // URL.
        if ((presentation.getState() & 0xFF) != 0x02)
        {
            resource = createBlankImage(context);
        }
        else
        {
            // Decodes the bytes the request already holds; on this path the MIME type comes from
            // the request rather than being fixed.
            resource = new ImageResource(url, MimeType.to_String(presentation.getMimeType()));
            loadImage(new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2(presentation.getData())), resource, context);
        }
        cache.addItem(imgUrl, resource);
        return resource;
    }

    public ImageResource getImage(String url, ResourceContext context)
    {
        String imgUrl = StringHelper.canonicalize(url);
        if (cache.containsKey(imgUrl))
        {
            return cache.get_Item(imgUrl);
        }
        // A null stream from the context leads to the blank image rather than an exception.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream stream =  context.openStream(url);
        ImageResource resource;
        if (stream == null)
        {
            resource = createBlankImage(context);
        }
        else
        {
            try
            {
                // This path always labels the resource image/png, whatever the stream contains.
                resource = new ImageResource(url, "image/png");
                loadImage(new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2(stream), resource, context);
            }
            catch (ArgumentException3 e)
            {
                // Only an ArgumentException3 raised while decoding is replaced by the blank image;
                // other exceptions propagate and nothing is cached.
                resource = createBlankImage(context);
            }
            finally
            {
                stream.dispose();
            }
        }
        cache.addItem(imgUrl, resource);
        return resource;
    }

    private ImageResource createBlankImage(ResourceContext context)
    {
        // Decodes the embedded PNG on each call, so every blank resource gets its own bitmap.
        byte[] data = DatatypeConverter.parseBase64Binary(blankPngBase64);
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 ms = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2(data);
        try
        {
            return loadImage(new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2(ms), new ImageResource(blankPngDataUri, "image/png"), context);
        }
        finally
        {
            ms.dispose();
        }
    }

    private ImageResource loadImage(com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2 bitmap, ImageResource image, ResourceContext context)
    {
        // Pixel size and bitmap resolution come from the decoded bitmap and the target resolution
        // from the context; ImageSize derives its unit scale from the latter.
        image.setSize(new ImageSize(bitmap.getPixelWidth(), bitmap.getPixelHeight(), bitmap.getDpiX(), bitmap.getDpiY(), context.getDpi()));
        image.setData(bitmap);
        return image;
    }

    public ImageBase getImageData(ImageResource image, ResourceContext context)
    {
        return image.getData();
    }

    @Override
    public void dispose()
    {
        if (cache != null)
        {
            for (com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2<String, ImageResource> item : cache)
            {
                ImageResource resource = item.getValue();
                if (resource != null)
                {
                    resource.getData().dispose();
                }
            }
            cache.clear();
            // Nulling the map makes a second dispose call a no-op.
            cache = null;
        }
    }
}
