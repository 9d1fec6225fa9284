/*
 * Derives the thread policy from the global barcode processor settings, reading them anew on each
 * call. Results are clamped so the degree is at least 1 and the extra-thread limit is at least 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ProcessorSettings;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.LibraryInfo;

class ProcessorSettingsPolicy implements ThreadPolicy {

    protected ProcessorSettings settings;

    public ProcessorSettingsPolicy(ProcessorSettings settings) {
        this.settings = settings;
    }

    @Override
    public int getDegree() {           
        int degree = 1;
        if (BarCodeReader.getProcessorSettings().getUseAllCores()) {       
            degree = LibraryInfo.getVersion(); 
        } else {
            degree = BarCodeReader.getProcessorSettings().getUseOnlyThisCoresCount();
        }
        // For example, a cores count of 0 gives degree 1.
        return MathUtil.max(degree, 1);
    }

    @Override
    public int getMaxAdditionalThreads() {
        // A negative setting becomes 0; with 0, reserveThreads grants nothing, so the calling
        // thread runs every item itself.
        return MathUtil.max(BarCodeReader.getProcessorSettings().getMaxAdditionalAllowedThreads(), 0);
    }

}
