/*
 * Handles format code 16384. canLoad parses the stream with SvgImage2.loadSvgDocument and reports
 * whether the result has any entries. The parsed entity is kept so that the next createInstance
 * can pass it to a new StreamLoader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Entity2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class TgaLoaderFactory implements ImageLoaderFactory {

    private BaseStream cachedSource;
    private Entity2 cachedImage;

    @Override
    public long getSupportedFormat() {
        return 16384L;
    }

    @Override
    public boolean canLoad(DataWriter stream, DecodeOptions options) {
        // The stream is parsed again unless a cached result exists and was made for this same base
        // stream object.
        if (this.cachedSource == null || this.cachedImage == null || this.cachedSource != stream.getBaseStream()) {
            this.cachedImage = SvgImage2.loadSvgDocument(stream);
        }
        return this.cachedImage != null && this.cachedImage.getCount() > 0;
    }

    @Override
    public ImageLoader createInstance() {
        Entity2 image = this.cachedImage;
        // Both fields are cleared, so each parsed result goes to one loader only. With nothing
        // cached, a StreamLoader with no entity is returned.
        this.cachedImage = null;
        this.cachedSource = null;
        return image != null ? new StreamLoader(image) : new StreamLoader();
    }
}
