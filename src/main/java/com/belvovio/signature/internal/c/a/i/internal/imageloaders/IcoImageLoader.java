/*
 * Reads an ICO file's directory: the file header gives the image count, then that many entry
 * headers are read in sequence and passed to IcoImage.create. The load options play no part.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.ico.IcoImage;
import com.belvovio.signature.internal.c.a.i.internal.icoheaders.IcoFileHeader;
import com.belvovio.signature.internal.c.a.i.internal.icoheaders.IconEntryHeader;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageLoaderBase;

public class IcoImageLoader extends ImageLoaderBase implements IImageLoader {
    @Override
    public final Image load(StreamContainer streamContainer, LoadOptions loadOptions) {
        IcoFileHeader header = IcoFileHeader.read(streamContainer);
        IconEntryHeader[] iconPartHeaders = new IconEntryHeader[header.getImageCount()];
        // Entries are read back to back, so the stream must sit just after the file header. A
        // count of zero yields an empty array.
        for (int i = 0; i < header.getImageCount(); i++) {
            iconPartHeaders[i] = IconEntryHeader.read(streamContainer);
        }
        IcoImage result = IcoImage.create(iconPartHeaders);
        return result;
    }
}
