package com.belvovio.signature.internal.codec.core.barcode.barcoderecognition;

import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.LibraryInfo;

/**
 * The helper class for processor cores and threads settings.
 *
 */
public class ProcessorSettings {
    /**
     * Plain mutable holder. The setters accept any int, negative or zero included, without checks.
     */
    private boolean useAllCores;
    private int useOnlyThisCoresCount;
    private int maxAdditionalAllowedThreads;

    ProcessorSettings(boolean isAllCores) {

        setUseAllCores(isAllCores);
        // Both the core count and the thread limit start from the value LibraryInfo.getVersion()
        // returns. Callers change them through the setters.
        setUseOnlyThisCoresCount(LibraryInfo.getVersion());
        setMaxAdditionalAllowedThreads(LibraryInfo.getVersion());
    }
    /**
     * If true then will use all cores
     */
    public boolean getUseAllCores() {
        return useAllCores;
    }

    public void setUseAllCores(boolean value) {
        useAllCores = value;
    }
    /**
     * The count of cores to use.
     */
    public int getUseOnlyThisCoresCount() {
        return useOnlyThisCoresCount;
    }

    public void setUseOnlyThisCoresCount(int value) {
        useOnlyThisCoresCount = value;
    }
    /**
     * The maximum count of additional threads (except main).
     */
    public int getMaxAdditionalAllowedThreads() {
        return maxAdditionalAllowedThreads;
    }

    public void setMaxAdditionalAllowedThreads(int value) {
        maxAdditionalAllowedThreads = value;
    }
}
