/*
 * Collects the export settings for the slide writer: a preset ExportOptions object, a resolution,
 * a render listener and an enabled flag. Several setters pass straight through to the options
 * object, which PackageWriter reads through the package-private getOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.foundation.rendering.RenderListener;

public class DocumentSettings {
    private ExportOptions options;
    /**
     * Defaults to 192; this class only stores it and hands it back.
     */
    private int resolution = 192;
    private RenderListener renderSettings;
    /**
     * Visible within the package and false by default; isEnabled and setEnabled read and write it.
     */
    boolean enabled = false;

    ExportOptions getOptions() {
        return options;
    }

    public void setOptionEnabled(boolean value) {
        options.setOptionEnabled(value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int value) {
        resolution = value;
    }

    public void setCompressed(boolean value) {
        options.setCompressed(value);
    }

    public void setEmbedded(boolean value) {
        options.setEmbedded(value);
    }

    public RenderListener getRenderSettings() {
        return renderSettings;
    }

    public void setRenderSettings(RenderListener value) {
        renderSettings = value;
    }

    /**
     * Fixes the option defaults: grouping, image merging, clip keeping, text boxes and embedding
     * are on; text rasterizing, compression and the option flag are off; mode is 0. The options
     * object is created here, so the forwarding setters always find it set.
     */
    public DocumentSettings() {
        options = new ExportOptions();
        options.setGroupShapes(true);
        options.setMergeImages(true);
        options.setKeepClipping(true);
        options.setMode(0);
        options.setUseTextBoxes(true);
        options.setEmbedded(true);
        options.setRasterizeText(false);
        options.setCompressed(false);
        options.setOptionEnabled(false);
    }
}
