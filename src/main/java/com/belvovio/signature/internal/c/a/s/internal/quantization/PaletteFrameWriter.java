/*
 * Encodes a sequence of bitmaps of one fixed size as GIF frames. The constructor opens a
 * GifEncoder on the stream and sizes one ARGB buffer for width*height pixels, which every frame
 * reuses. addFrame reads the bitmap into that buffer, lets the quantizer produce a palette and one
 * index byte per pixel, and writes both through a per-frame encoder that is disposed even when
 * writing throws. dispose passes disposal to the shared encoder once the last frame is added.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing9.ArgbColor;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.drawing9.RgbColor;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.c.a.s.internal.gif.GifEncoder;
import com.belvovio.signature.internal.c.a.s.internal.gif.GifFrameEncoder;
import com.belvovio.signature.internal.c.a.s.internal.gif.GifImageData;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.engine.slides.internal.pixels.PixelOps;
import com.belvovio.signature.internal.c.a.s.internal.arrays2.ArraySegmentList;
import com.belvovio.signature.internal.c.a.s.internal.arrays2.ResultDispatcher;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.helpers.Pair;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Action;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PaletteFrameWriter implements IDisposable
{
    private ColorQuantizer quantizer;
    /**
     * Reused by toArgbSegment for every frame, so its contents only hold until the next addFrame.
     */
    private final ArgbColor[] argbPixels;
    private final GifEncoder encoder;
    private final Size2 frameSize = new Size2();

    public PaletteFrameWriter(final Stream2 stream, Size2 frameSize)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // The field is its own Size2 instance, filled by copyTo rather than sharing the caller's
        // object.
        frameSize.copyTo(this.frameSize);
        this.encoder = GifEncoder.create(stream, new Point2(frameSize.getWidth(), frameSize.getHeight()), null, (byte) 0);
        int pixelsCount = frameSize.getWidth() * frameSize.getHeight();
        this.argbPixels = (ArgbColor[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(ArgbColor.class), pixelsCount));
        // The exact palette is tried first; frames with more than 256 distinct colors go on to the
        // NeuralPaletteQuantizer fallback.
        this.quantizer = new PaletteQuantizer(new NeuralPaletteQuantizer(pixelsCount));
    }

    public final void addFrame(Bitmap2 frame, int duration)
    {
        if (frame == null)
        {
            throw new ArgumentNullException("frame");
        }

        // Frames must match the size given at construction, since the buffer and the canvas are
        // fixed to it.
        if (Size2.notEqual(frame.getSize(), frameSize))
        {
            throw new ArgumentOutOfRangeException("frame", "frame.Size != FrameSize");
        }

        ArraySegmentList<ArgbColor> pixels = toArgbSegment(frame);
        // One byte per collected pixel, which the quantizer fills with that pixel's palette index.
        byte[] outputPixels = new byte[pixels.getCount()];
        final IGenericList<RgbColor> palette = quantizer.quantize(pixels, outputPixels);
        GifFrameEncoder encoder = this.encoder.beginFrame(duration);

        try
        {
            GifImageData imageData = new GifImageData();
            imageData.palette = palette;
            imageData.pixels = outputPixels;
            // Bounds span the whole frame, from (0, 0) to its width and height.
            imageData.bounds = new Pair<Point2, Point2>(new Point2(0, 0), new Point2(frame.getWidth(), frame.getHeight()));
            imageData = imageData.duplicate();
            encoder.writeFrame(imageData);
        }

        finally
        {
            if (encoder != null)
            {
                encoder.dispose();
            }
        }
    }

    @Override
    public final void dispose()
    {
        encoder.dispose();
    }

    /**
     * Fills argbPixels from the bitmap without allocating a new array: the segment starts at
     * offset 0 with count 0 and grows by one per added color. PixelOps.forEachPixel feeds each
     * packed ARGB int to a dispatcher built from a fromArgb converter and a delegate that adds to
     * the segment.
     */
    private ArraySegmentList<ArgbColor> toArgbSegment(Bitmap2 bitmap)
    {
        final ArraySegmentList<ArgbColor> segment = new ArraySegmentList<ArgbColor>(argbPixels, 0, 0);

        final ResultDispatcher<Integer, ArgbColor> dispatcher = new ResultDispatcher<Integer, ArgbColor>(new Action()
        {
            public void addColor(ArgbColor color)
            {
                segment.addItem(color);
            }

            @Override
            public String getDelegateId()
            {
                // The id joins the segment's identity hash with fixed method text, so adders for
                // different segments get different ids.
                return System.identityHashCode(segment) + "Aspose.Foundation.Gif.Common.Portable.ArraySegmentAsIList<T>.Add(T)";
            }

            @Override
            public void invoke(Object o)
            {
                addColor((ArgbColor)o);
            }
        }, new AsyncFunction()
        {
            public ArgbColor convert(Integer argbInt)
            {
                return ArgbColor.fromArgb(argbInt.intValue());
            }

            @Override
            public String getDelegateId()
            {
                // This converter has no target object, so its id is a constant.
                return "Aspose.Foundation.Drawing.ArgbColor.FromArgbInt(int)";
            }

            @Override
            public Object invoke(Object o)
            {
                return convert((Integer)o);
            }
        });

        PixelOps.forEachPixel(bitmap, new Action()
        {
            public void accept(Integer argbInt)
            {
                dispatcher.process(argbInt);
            }

            @Override
            public String getDelegateId()
            {
                // As with the adder, the dispatcher's identity hash keeps this id distinct per
                // call.
                return System.identityHashCode(dispatcher) + "Aspose.Foundation.Gif.Common.Portable.ActionWithConvert<TArg,TResult>.Do(TArg)";
            }

            @Override
            public void invoke(Object o)
            {
                accept((Integer)o);
            }
        });

        return segment;

    }
}
