/*
 * Runs one full recognition pass over a reader's source image and returns the recognized results
 * with their text masked. The constructor captures an abort monitor, a copy of the settings, the
 * image and the reader's watermark lookup. recognize then chains a filter host, a child pipeline
 * and an outer pipeline: the outer one locates candidates, processes image types and decodes them,
 * then hands them to the child for recognition. The abort monitor is polled between stages, and
 * release frees it.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.RecognitionAbortedException;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortMonitor;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.Stoppable;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.TypeGroupingCodec;
import com.belvovio.signature.internal.c.a.b.internal.typecheck.TypeLookup;
import com.belvovio.signature.internal.c.a.b.internal.rotation.RotationWrapper;

import java.util.ArrayList;
import java.util.List;

class BarcodeRecognizer implements Releasable
{
   /**
    * Abort monitor built over the reader's abort check; the filter host and both pipelines share
    * it, and release sets it to null.
    */
   protected AbortMonitor pixelBuffer;
   protected DecodeSettings context;
   /**
    * Source region image taken from the reader.
    */
   protected RegionImage settings;
   /**
    * Watermark lookup from the reader, used at the end to mask the recognized text.
    */
   protected TypeLookup sink;

   public BarcodeRecognizer(BarcodeReader r)
   {
      pixelBuffer = new AbortMonitor(r.getAbortCheck());
      context = new DecodeSettings(r);
      settings = r.source;
      sink = r.getWatermark();
   }

   public final Stoppable getPixelBuffer()
   {
      return pixelBuffer;
   }

   public final List<BarcodeRecognitionResult> recognize()
   {
      List lst = new ArrayList<>();
      try
      {
         // Replaces the stored settings with the rotation-wrapped version, so a second call wraps
         // the already wrapped settings again.
         context = RotationWrapper.wrap(context);
         // Each stage gets its own settings copy; what they share is the source image, the monitor
         // and the filter host.
         FilterHost filterHost = new FilterHost(settings,
            new DecodeSettings(context), pixelBuffer);
         pixelBuffer.shouldAbort(true);
         BarcodeRecognitionPipeline pipe_child = new
            BarcodeRecognitionPipeline(filterHost, new DecodeSettings(context), pixelBuffer);

         pixelBuffer.shouldAbort(true);

         // The outer pipeline is given the child pipeline, which performs the last recognition
         // step on the decoded list.
         RecognitionPipeline pipe = new RecognitionPipeline(filterHost, new DecodeSettings(context),
            pixelBuffer, pipe_child);
         pixelBuffer.shouldAbort(true);

         List iterators = pipe.getBarcodes();

         TypeGroupingCodec.processImageTypes(filterHost, pixelBuffer, iterators);

         pixelBuffer.shouldAbort(true);

         // Recognize barcodes.
         List recognizedBarcodes = pipe.decode();
         pixelBuffer.shouldAbort(true);
         List recognized = pipe_child.recognize(recognizedBarcodes);
         TextMasker tm = new TextMasker(sink);
         // Masks the text of the recognized results through the watermark lookup captured in the
         // constructor.
         lst = tm.maskList(recognized);
      }
      catch (RuntimeException e)
      {
         // Only an abort is passed on; other failures give an empty result.
         if (e instanceof RecognitionAbortedException)
         {
            throw e;
         }
      }
      return lst;
   }

   @Override
   public final void release()
   {
      // Releasing twice does no harm: the monitor is released once and the field is then cleared.
      if (null != pixelBuffer)
      {
         pixelBuffer.release();
         pixelBuffer = null;
      }
   }
}
