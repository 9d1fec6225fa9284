/*
 * Holds the settings a detection pass reads: a checksum mode, four flags that start false, and an
 * abort check that by default is a NeverAbortCheck.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

class DetectionOptions {
   ChecksumValidation checksumValidation = ChecksumValidation.DEFAULT;
   boolean strictMode = false;
   boolean skipBorders = false;
   boolean fastScan = false;
   boolean debugEnabled = false;
   AbortCheck state = new NeverAbortCheck();

   public DetectionOptions() {
   }

   /**
    * Copies each field in turn; the abort check is copied as a reference, so the copy and its
    * source share one AbortCheck object.
    */
   public DetectionOptions(DetectionOptions source) {
      this.checksumValidation = source.checksumValidation;
      this.strictMode = source.strictMode;
      this.skipBorders = source.skipBorders;
      this.fastScan = source.fastScan;
      this.debugEnabled = source.debugEnabled;
      this.state = source.state;
   }
}
