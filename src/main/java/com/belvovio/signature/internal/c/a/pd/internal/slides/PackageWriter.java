/*
 * Drives the export of rendered pages into a presentation package. initialize builds a
 * DocumentRenderer and an initialized PresentationWriter, writePages renders into that writer, and
 * writeToStream saves it; initialize must come first because the other methods use the fields it
 * sets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.pageexport.DocumentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.Page2;

import java.util.List;

public class PackageWriter {
    private DocumentRenderer layoutEngine;
    private PresentationWriter writer;
    private DocumentSettings settings;

    public void initialize(DocumentSettings settings) {
        layoutEngine = new DocumentRenderer();
        this.settings = settings;
        writer = new PresentationWriter(this.settings);
        writer.initialize();
    }

    public void writePages(List<Page2> pages) {
        // Options are read on each call, so setting changes made after initialize still apply.
        layoutEngine.renderPages(pages, writer, settings.getOptions());
    }

    public void writeToStream(Stream stream) {
        writer.save(stream);
    }
}
