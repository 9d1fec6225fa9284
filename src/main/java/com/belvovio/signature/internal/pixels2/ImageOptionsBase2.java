/*
 * Holds image options: pixel source, pixel format, metadata, color map and image data, and manages
 * a shared-stream reference when the image data wraps a source. Setting image data releases the
 * previous data's stream and then points the new data's source at a SharedStream, either by adding
 * a reference to an existing one or by taking one from the StreamCache. Disposal releases the
 * current one.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.jpeg.encoder2.JpegCodecBase;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;

public abstract class ImageOptionsBase2 extends DisposableBase implements Cloneable {
    private boolean frozen;
    private PathData pixelSource;
    private PixelSourceBase imageData;

    private PointD2 pixelFormat;

    protected ImageOptionsBase2(ImageOptionsBase2 imageOptions) {
        if (imageOptions == null)
            throw new ArgumentNullException("imageOptions");
        // Only frozen, pixelSource and pixelFormat are copied; imageData, metadata, colorMap and
        // colorProfile stay null in the copy, so no stream reference is taken here.
        frozen = imageOptions.frozen;
        pixelSource = imageOptions.pixelSource;

        pixelFormat = imageOptions.getPixelFormat();
    }

    protected ImageOptionsBase2() {
    }

    public XmpMetadata getColorProfile() {
        throw new NotImplementedException();
    }

    public void setColorProfile(XmpMetadata value) {
        throw new NotImplementedException();
    }

    public final PixelSourceBase getImageData() {
        return imageData;
    }

    public final void setImageData(PixelSourceBase value) {
        // Releases the stream of the data being replaced before storing the new value.
        releaseHandle(imageData);
        imageData = value;
        SourceHolder holder = TypeHelper.cast(imageData, SourceHolder.class);
        if (holder != null) {
            SharedStream[] found = {null};
            // found[0] is the out value. If an existing SharedStream already wraps this source,
            // its reference count is raised; otherwise the StreamCache supplies one. In both cases
            // the holder is then pointed at it.
            boolean find = SharedStream.findSharedStream((Object) holder.getSource(), found);
            SharedStream ss = found[0];
            if (find)
                ss.addReference();
            else
                ss = StreamCache.getInstance().getSharedStream(holder.getSource());

            holder.setSource(ss);
        }
    }

    public PathData getPixelSource() {
        return pixelSource;
    }

    public void setPixelSource(PathData value) {
        pixelSource = value;
    }


    public PointD2 getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(PointD2 value) {
        this.pixelFormat = value;
    }

    private JpegEncoderBase metadata;


    public final JpegEncoderBase getMetadata() {
        return metadata;
    }

    public final void setMetadata(JpegEncoderBase value) {
        metadata = value;
    }

    private JpegCodecBase colorMap;


    public final JpegCodecBase getColorMap() {
        return colorMap;
    }

    public final void setColorMap(JpegCodecBase value) {
        colorMap = value;
    }

    protected XmpMetadata colorProfile;




    @Override
    protected void onDisposed() {
        // Gives back the image data's stream reference before the base disposal runs.
        releaseHandle(getImageData());
        super.onDisposed();
    }

    private void releaseHandle(PixelSourceBase data) {
        SourceHolder holder = TypeHelper.cast(data, SourceHolder.class);
        try {
            if (holder != null) {
                SharedStream ss = TypeHelper.cast(holder.getSource(), SharedStream.class);
                // Only shared streams that still wrap a stream are returned to the cache, and an
                // ObjectDisposedException during release is swallowed so that disposal or
                // replacement continues.
                if (ss != null && ss.getWrappedStream() != null)
                    StreamCache.getInstance().releaseSource(ss);
            }
        } catch (ObjectDisposedException tmp) {
        }
    }
}
