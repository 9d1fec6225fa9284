// Stand-in for the word-processing engine's OdtSaveOptions (internal.layout5): options for OpenDocument text, which the stand-in cannot write.
package com.belvovio.signature.internal.layout5;

/**
 * OpenDocument output (60 ODT, 61 OTT); Apache POI does not write OpenDocument, so saving with
 * these options raises NotSupportedException.
 */
public class OdtSaveOptions extends SaveOptions {
    private final int saveFormat;

    public OdtSaveOptions(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    @Override
    public int getSaveFormat() {
        return saveFormat;
    }
}
