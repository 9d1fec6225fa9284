/*
 * Converts a Presentation into PDF, SWF, XPS, multi-page TIFF, HTML or HTML5 output written to a
 * wu.dj stream. Each all-slides overload builds the 1-based list 1..n and passes it to the
 * overload for selected slides. For PDF, SWF, XPS and HTML, that overload checks each index, skips
 * hidden slides unless the options say to show them, and renders the rest in array order. Those
 * four paths open a presentation scope with q3() and keep an image cache for the call; both are
 * released in nested finally blocks. The ql overloads for PDF, SWF, HTML and TIFF, and the TIFF l0
 * overload that takes indices, only forward to my.l0. Private helpers build the hidden-slide index
 * map, collect hyperlink target slides, prepare HTML links and SVG canvases, filter embedded fonts
 * and map TIFF compression codes.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Has only static methods and no fields, and is package-private, so every caller is in this
 * package. Output always goes through the wu.dj stream passed in, which is never closed here.
 */
class r5b {
    /**
     * Renders all slides to PDF.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output,
            PdfOptions options, InterruptionToken interruptionToken) {
        // Builds the 1-based sequence 1..n in slide order. For example, three slides give {1, 2,
        // 3}, and an empty presentation gives an empty array, so no slide is rendered.
        int[] indices = new int[presentation.getSlides().size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i + 1;
        }
        l0(presentation, output, indices, options, interruptionToken);
    }

    /**
     * Renders the selected slides to PDF.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output, int[] indices,
            PdfOptions settings, InterruptionToken interruptionToken) {
        // The progress operation is created and told about the presentation and indices before any
        // page is drawn. It stays null when settings or its callback is null, and every later use
        // is guarded by that check.
        ah progressOperation = null;
        if (settings != null && settings.getProgressCallback() != null) {
            progressOperation = new vl(settings.getProgressCallback());
            progressOperation.l0(presentation, indices);
        }

        // When output cannot seek, pages are written to a new i8 stream instead, and that stream
        // is copied into output with writeTo only after the document is finished and flushed.
        com.belvovio.signature.internal.c.a.s.internal.wu.dj pdfStream = output.canSeek() ? output
                : new com.belvovio.signature.internal.c.a.s.internal.wu.i8();

        // One cache serves every slide of this call. Its keys are t1.el and its values t1.ek, and
        // its entries are disposed in the inner finally unless the presentation's own cache holds
        // the same key.
        com.belvovio.signature.internal.c.a.s.internal.u9.l0 imageCache = new com.belvovio.signature.internal.c.a.s.internal.u9.r2<>(com.belvovio.signature.internal.c.a.s.internal.t1.el.class,
                com.belvovio.signature.internal.c.a.s.internal.t1.ek.class,
                com.belvovio.signature.internal.c.a.s.internal.in.r2.el(52428800, 9));
        // The page size is computed once from the slide size, passing each of the two dimensions
        // with 72.0 to el.ql. The result is reused for every page fragment, so all pages share one
        // size.
        com.belvovio.signature.internal.c.a.s.internal.nm.we size = new com.belvovio.signature.internal.c.a.s.internal.nm.we((float) com.belvovio.signature.internal.c.a.s.internal.l1.el.ql(((SlideSize) presentation.getSlideSize())
                .l0().ql(), 72.0),
                (float) com.belvovio.signature.internal.c.a.s.internal.l1.el.ql(((SlideSize) presentation.getSlideSize())
                .l0().r2(), 72.0));

        // The same yr object goes to every slide.l0 call, so the values copied into it below
        // (options, warning callback, JPEG quality, resolution, frame flag) reach each slide
        // render.
        yr state = new yr();
        com.belvovio.signature.internal.c.a.s.internal.xx.dj sink = settings.ql();
        // The image cache is attached to the sink before the g2 writer is built around pdfStream
        // and that sink.
        sink.l0(imageCache);
        com.belvovio.signature.internal.c.a.s.internal.xx.g2 pdfGraphics2D = new com.belvovio.signature.internal.c.a.s.internal.xx.g2(pdfStream,
                sink);
        state.ap = settings;
        state.l0 = true;
        state.ic = settings.getWarningCallback();
        state.yx = settings.getJpegQuality();
        state.ek = settings.getSufficientResolution();
        state.yw = settings.getDrawSlidesFrame();

        // Maps each slide, in presentation order, to its position among the slides being rendered,
        // or -1. The map is passed to every slide render.
        List slideIndices = l0(presentation, indices, settings.getShowHiddenSlides());

        // The scope from q3() is disposed in the outermost finally. That runs after the inner
        // finally has finished with the image cache and with presentation.g2().
        IDisposable presentationCache = presentation.q3();
        try {
            try {
                // The language id of the default portion format is given to pdfGraphics2D.ql()
                // before any page is added.
                pdfGraphics2D.ql().l0(presentation.getDefaultTextStyle().getDefaultParagraphFormat().getDefaultPortionFormat()
                        .getLanguageId());

                // Indices outside 1..size are skipped without an error, and hidden slides are
                // skipped unless ShowHiddenSlides is set. A repeated index adds the same slide
                // again as another page, and pages follow the array's order, not the
                // presentation's.
                for (int i : indices) {
                    if (i >= 1 && i <= presentation.getSlides().size()) {
                        Slide slide = (Slide) presentation.getSlides().get_Item(i - 1);
                        if (slide != null && (!slide.getHidden() || settings.getShowHiddenSlides())) {
                            // Each slide gets a new fragment of the shared size. Its content is
                            // the e1() result of slide.l0, called with the metafile flag, cache,
                            // state, index map and token.
                            com.belvovio.signature.internal.c.a.s.internal.z2.og pageFragment = new com.belvovio.signature.internal.c.a.s.internal.z2.og(size.ql(),
                                    size.r2());
                            pageFragment.l0(slide.l0(settings.getSaveMetafilesAsPng(), imageCache, state, slideIndices, interruptionToken).e1());

                            // The delegate passed with each page lets pdfGraphics2D check for
                            // interruption: whenever it calls the delegate's l0, a pending request
                            // surfaces as the exception from throwIfInterruptionRequested.
                            pdfGraphics2D.ql(pageFragment, new com.belvovio.signature.internal.c.a.s.internal.z3.yw() {
                                @Override
                                public String getDelegateId() {
                                    // The id joins the token's identity hash with a fixed text, so
                                    // delegates built for the same token object report the same
                                    // id.
                                    return System.identityHashCode(interruptionToken) + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                                }

                                @Override
                                public void l0() {
                                    interruptionToken.throwIfInterruptionRequested();
                                }
                            });
                        }
                    }
                }

                // The platform string is joined from three fixed parts and is stored in two of the
                // documentInfo fields below.
                String platformString = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Aspose.Slides for Java",
                        " ", "23.3"});
                // Metadata is filled in after the page loop and before pdfGraphics2D.l0() is
                // called. Most values come straight from the document properties; three come from
                // h7() on members of the DocumentProperties cast.
                com.belvovio.signature.internal.c.a.s.internal.z3.ic documentInfo = pdfGraphics2D.ql().ic();
                IDocumentProperties documentProperties = presentation.getDocumentProperties();
                documentInfo.yx(platformString);
                documentInfo.r2(documentProperties.getAuthor());
                documentInfo.e1(documentProperties.getCategory());
                documentInfo.ql(((DocumentProperties) documentProperties).ql().h7());
                documentInfo.el(documentProperties.getComments());
                documentInfo.l0(platformString);
                documentInfo.ek(documentProperties.getKeywords());
                documentInfo.yw(documentProperties.getLastSavedBy());
                documentInfo.l0(((DocumentProperties) documentProperties).ic().h7());
                documentInfo.r2(((DocumentProperties) documentProperties).r2().h7());
                // The revision number is turned into text by a4.l0, with gc.ql.r2() as its second
                // argument.
                documentInfo.n6(com.belvovio.signature.internal.c.a.s.ms.System.a4.l0(documentProperties.getRevisionNumber(),
                        com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2()));
                documentInfo.ic(documentProperties.getSubject());
                documentInfo.ql(documentProperties.getTitle());

                // pdfGraphics2D.l0() runs first, then the stream is flushed. Only after that is
                // the stand-alone i8 buffer copied into output, so the copy holds the finished
                // document.
                pdfGraphics2D.l0();
                pdfStream.flush();
                if (pdfStream != output)
                    ((com.belvovio.signature.internal.c.a.s.internal.wu.i8) pdfStream).writeTo(output);

                // The progress operation's l0 is called only when the whole write succeeds. An
                // exception or an interruption skips it, because the call is inside the try and
                // not in the finally.
                if (progressOperation != null)
                    progressOperation.l0();
            } finally {
                // dispose cached images that the presentation does not keep itself
                Iterator keyIter = imageCache.ql().iterator();
                try {
                    while (keyIter.hasNext()) {
                        KeyValuePair key = (KeyValuePair) keyIter.next();
                        // A cached value is disposed only when its key is not found in the cache
                        // returned by presentation.g2(). Entries that key is found under are left
                        // untouched.
                        if (!((com.belvovio.signature.internal.c.a.s.internal.u9.l0) presentation.g2()).l0(key.getKey())) {
                            ((com.belvovio.signature.internal.c.a.s.internal.t1.ek) key.getValue()).ql().dispose();
                        }
                    }
                } finally {
                    // The key iterator is disposed after the loop, even if a dispose call threw,
                    // when the in.r2.l0 check against IDisposable passes.
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(keyIter, IDisposable.class))
                        ((IDisposable) keyIter).dispose();
                }
            }
        } finally {
            if (presentationCache != null)
                presentationCache.dispose();
        }
    }

    /**
     * Renders to PDF.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream,
            PdfOptions pdfOptions, InterruptionToken interruptionToken) {
        // Forwards all four arguments unchanged to my.l0.
        my.l0(presentation, outputStream, pdfOptions, interruptionToken);
    }

    /**
     * Renders to PDF.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream, int[] slideIndexes,
            PdfOptions pdfOptions, InterruptionToken interruptionToken) {
        // Forwards the presentation, stream, slide indexes, options and token unchanged to my.l0.
        my.l0(presentation, outputStream, slideIndexes, pdfOptions, interruptionToken);
    }

    /**
     * Renders all slides to SWF.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output,
            SwfOptions options, InterruptionToken interruptionToken) {
        // Builds 1..n as in the PDF path, so an empty presentation renders no SWF frames.
        int[] indices = new int[presentation.getSlides().size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i + 1;
        }
        l0(presentation, output, indices, options, interruptionToken);
    }

    /**
     * Renders the selected slides to SWF.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output, int[] indices,
            SwfOptions settings, InterruptionToken interruptionToken) {
        // Same seek rule as the PDF path: a non-seekable output is buffered in an i8 and copied to
        // output after exporter.l0() and flush.
        com.belvovio.signature.internal.c.a.s.internal.wu.dj targetStream = output.canSeek() ? output
                : new com.belvovio.signature.internal.c.a.s.internal.wu.i8();

        // Unlike the PDF path, this cache is a plain u9.l0 built with the numeric argument 30,
        // with the same key and value classes.
        com.belvovio.signature.internal.c.a.s.internal.u9.l0 imageCache = new com.belvovio.signature.internal.c.a.s.internal.u9.l0<>(com.belvovio.signature.internal.c.a.s.internal.t1.el.class,
                com.belvovio.signature.internal.c.a.s.internal.t1.ek.class, 30);

        String platformString = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Aspose.Slides for Java", " ",
                "23.3"});
        // The document info is built before any page, because the km.og exporter takes it in its
        // constructor. The fields are copied the same way as in the PDF path.
        com.belvovio.signature.internal.c.a.s.internal.z3.ic documentInfo = new com.belvovio.signature.internal.c.a.s.internal.z3.ic();
        IDocumentProperties documentProperties = presentation.getDocumentProperties();
        documentInfo.yx(platformString);
        documentInfo.r2(documentProperties.getAuthor());
        documentInfo.e1(documentProperties.getCategory());
        documentInfo.ql(((DocumentProperties) documentProperties).ql().h7());
        documentInfo.el(documentProperties.getComments());
        documentInfo.l0(platformString);
        documentInfo.ek(documentProperties.getKeywords());
        documentInfo.yw(documentProperties.getLastSavedBy());
        documentInfo.l0(((DocumentProperties) documentProperties).ic().h7());
        documentInfo.r2(((DocumentProperties) documentProperties).r2().h7());
        documentInfo.n6(com.belvovio.signature.internal.c.a.s.ms.System.a4.l0(documentProperties.getRevisionNumber(),
                com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2()));
        documentInfo.ic(documentProperties.getSubject());
        documentInfo.ql(documentProperties.getTitle());
        com.belvovio.signature.internal.c.a.s.internal.km.og exporter = new com.belvovio.signature.internal.c.a.s.internal.km.og(targetStream,
                documentInfo, settings.l0());
        // The state here gets a fixed ek of 96.0F in place of SufficientResolution. It carries no
        // options object, JPEG quality or frame flag, only the warning callback.
        yr graphicsState = new yr();
        graphicsState.l0 = true;
        graphicsState.ic = settings.getWarningCallback();
        graphicsState.ek = 96.0F;

        // Same hidden-slide map as in the PDF path, built from the SWF options' ShowHiddenSlides.
        List slideIndices = l0(presentation, indices, settings.getShowHiddenSlides());

        IDisposable presentationCache = presentation.q3();
        try {
            try {
                for (int i : indices) {
                    if (i >= 1 && i <= presentation.getSlides().size()) {
                        Slide slide = (Slide) presentation.getSlides().get_Item(i - 1);
                        if (slide != null && (!slide.getHidden() || settings.getShowHiddenSlides())) {
                            // Unlike PDF and XPS, the fragment takes the raw slide-size values
                            // with no el.ql conversion.
                            com.belvovio.signature.internal.c.a.s.internal.z2.og pageFragment = new com.belvovio.signature.internal.c.a.s.internal.z2.og(((SlideSize) presentation.getSlideSize())
                                    .l0().ql(), ((SlideSize) presentation.getSlideSize()).l0().r2());
                            // The first argument is fixed to true here, where the PDF and XPS
                            // paths pass SaveMetafilesAsPng.
                            pageFragment.l0(slide.l0(true, imageCache, graphicsState, slideIndices, interruptionToken).e1());

                            // The exporter gets the same interruption delegate as the PDF writer,
                            // so an interruption request aborts the export with the token's
                            // exception.
                            exporter.ql(pageFragment, new com.belvovio.signature.internal.c.a.s.internal.z3.yw() {
                                @Override
                                public String getDelegateId() {
                                    return System.identityHashCode(interruptionToken) + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                                }

                                @Override
                                public void l0() {
                                    interruptionToken.throwIfInterruptionRequested();
                                }
                            });
                        }
                    }
                }

                // exporter.l0() must come before the flush and the buffer copy, so that output
                // receives the finished data.
                exporter.l0();
                targetStream.flush();
                if (targetStream != output)
                    ((com.belvovio.signature.internal.c.a.s.internal.wu.i8) targetStream).writeTo(output);
            } finally {
                // The same cache cleanup as the PDF path: only values whose keys are not found in
                // presentation.g2() are disposed.
                Iterator keyIter = imageCache.ql().iterator();
                try {
                    while (keyIter.hasNext()) {
                        KeyValuePair key = (KeyValuePair) keyIter.next();
                        if (!((com.belvovio.signature.internal.c.a.s.internal.u9.l0) presentation.g2()).l0(key.getKey())) {
                            ((com.belvovio.signature.internal.c.a.s.internal.t1.ek) key.getValue()).ql().dispose();
                        }
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(keyIter, IDisposable.class))
                        ((IDisposable) keyIter).dispose();
                }
            }
        } finally {
            // The presentation scope closes last, after the image cache cleanup.
            if (presentationCache != null)
                presentationCache.dispose();
        }
    }

    /**
     * Renders to SWF.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream,
            SwfOptions swfOptions, InterruptionToken interruptionToken) {
        // Forwards unchanged to my.l0.
        my.l0(presentation, outputStream, swfOptions, interruptionToken);
    }

    /**
     * Renders to SWF.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream, int[] slideIndexes,
            SwfOptions swfOptions, InterruptionToken interruptionToken) {
        // Forwards the selection and options unchanged to my.l0.
        my.l0(presentation, outputStream, slideIndexes, swfOptions, interruptionToken);
    }

    /**
     * Renders all slides to XPS.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output,
            XpsOptions options, InterruptionToken interruptionToken) {
        // Builds 1..n and renders every slide through the selected-slides XPS overload.
        int[] indices = new int[presentation.getSlides().size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i + 1;
        }
        l0(presentation, output, indices, options, interruptionToken);
    }

    /**
     * Renders the selected slides to XPS.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output, int[] indices,
            XpsOptions settings, InterruptionToken interruptionToken) {
        // The page size uses the same el.ql conversion with 72.0 as the PDF path.
        com.belvovio.signature.internal.c.a.s.internal.nm.we dimensions = new com.belvovio.signature.internal.c.a.s.internal.nm.we((float) com.belvovio.signature.internal.c.a.s.internal.l1.el.ql(((SlideSize) presentation.getSlideSize())
                .l0().ql(), 72.0),
                (float) com.belvovio.signature.internal.c.a.s.internal.l1.el.ql(((SlideSize) presentation.getSlideSize())
                .l0().r2(), 72.0));

        com.belvovio.signature.internal.c.a.s.internal.z3.ic documentInfo = new com.belvovio.signature.internal.c.a.s.internal.z3.ic();
        com.belvovio.signature.internal.c.a.s.internal.px.t9 renderState = new com.belvovio.signature.internal.c.a.s.internal.px.t9();
        // The XPS renderer is built once from a z3.ic document info and a t9 render state, and it
        // receives every page in order.
        com.belvovio.signature.internal.c.a.s.internal.px.zr xpsRenderer = new com.belvovio.signature.internal.c.a.s.internal.px.zr(documentInfo,
                renderState);

        // This call's cache is a u9.l0 built with the argument 4.
        com.belvovio.signature.internal.c.a.s.internal.u9.l0 imageCache = new com.belvovio.signature.internal.c.a.s.internal.u9.l0<>(com.belvovio.signature.internal.c.a.s.internal.t1.el.class,
                com.belvovio.signature.internal.c.a.s.internal.t1.ek.class, 4);

        // Only the flag, warning callback and frame flag are set. The resolution field ek keeps
        // whatever default yr has.
        yr conversionOptions = new yr();
        conversionOptions.l0 = true;
        conversionOptions.ic = settings.getWarningCallback();
        conversionOptions.yw = settings.getDrawSlidesFrame();

        List slideIndices = l0(presentation, indices, settings.getShowHiddenSlides());

        IDisposable presentationCache = presentation.q3();
        try {
            try {
                for (int i : indices) {
                    if (i >= 1 && i <= presentation.getSlides().size()) {
                        Slide slide = (Slide) presentation.getSlides().get_Item(i - 1);
                        if (slide != null && (!slide.getHidden() || settings.getShowHiddenSlides())) {
                            com.belvovio.signature.internal.c.a.s.internal.z2.og diagramNode = new com.belvovio.signature.internal.c.a.s.internal.z2.og(dimensions.ql(),
                                    dimensions.r2());
                            // Each slide's qu renderer is disposed in its own finally, so it is
                            // released even when adding its content or rendering the node throws.
                            qu shapeRenderer = slide.l0(settings.getSaveMetafilesAsPng(), imageCache, conversionOptions, slideIndices, interruptionToken);
                            try {
                                diagramNode.l0(shapeRenderer.e1());
                                // The fragment is passed to xpsRenderer.l0 as a z2.b3.
                                xpsRenderer.l0((com.belvovio.signature.internal.c.a.s.internal.z2.b3) diagramNode);
                            } finally {
                                if (shapeRenderer != null)
                                    shapeRenderer.dispose();
                            }
                        }
                    }
                }

                // After all pages, xpsRenderer.l0() runs, and then xpsRenderer.ql() writes
                // straight to output. This path does no canSeek check and no buffering.
                xpsRenderer.l0();
                xpsRenderer.ql().l0(output);
                output.flush();
            } finally {
                // The same cleanup: values whose keys are found in presentation.g2() stay alive;
                // all others are disposed.
                Iterator keyIter = imageCache.ql().iterator();
                try {
                    while (keyIter.hasNext()) {
                        KeyValuePair key = (KeyValuePair) keyIter.next();
                        if (!((com.belvovio.signature.internal.c.a.s.internal.u9.l0) presentation.g2()).l0(key.getKey())) {
                            ((com.belvovio.signature.internal.c.a.s.internal.t1.ek) key.getValue()).ql().dispose();
                        }
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(keyIter, IDisposable.class))
                        ((IDisposable) keyIter).dispose();
                }
            }
        } finally {
            // The scope from q3() is released after the cache cleanup.
            if (presentationCache != null)
                presentationCache.dispose();
        }
    }

    /**
     * Renders all slides to TIFF.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output,
            TiffOptions options, InterruptionToken interruptionToken) {
        // Builds 1..n and forwards to the ql overload, which here is the one that renders the
        // selected slides.
        int[] indices = new int[presentation.getSlides().size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i + 1;
        }
        ql(presentation, output, indices, options, interruptionToken);
    }

    /**
     * Saves to TIFF.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream,
            TiffOptions tiffOptions, InterruptionToken interruptionToken) {
        // Forwards unchanged to my.l0.
        my.l0(presentation, outputStream, tiffOptions, interruptionToken);
    }

    /**
     * Renders to TIFF.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream, int[] slideIndexes,
            TiffOptions tiffOptions, InterruptionToken interruptionToken) {
        // This l0 overload with indices forwards to my.l0; the selected-slide renderer for TIFF is
        // the ql overload below.
        my.l0(presentation, outputStream, slideIndexes, tiffOptions, interruptionToken);
    }

    /**
     * Renders the selected slides to TIFF.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output, int[] indices,
            TiffOptions settings, InterruptionToken interruptionToken) {

        // Scans every codec from e1.l0() and keeps the last one whose el() value matches
        // image/tiff through qn.yx, because the loop has no break.
        com.belvovio.signature.internal.c.a.s.internal.ou.e1 encoder = null;
        for (com.belvovio.signature.internal.c.a.s.internal.ou.e1 encoders : com.belvovio.signature.internal.c.a.s.internal.ou.e1.l0()) {
            if (com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(encoders.el()),
                    "image/tiff")) {
                encoder = encoders;
            }
        }

        com.belvovio.signature.internal.c.a.s.internal.ou.yx encParam = com.belvovio.signature.internal.c.a.s.internal.ou.yx.el;
        // With no matching codec this throws PptException before the presentation scope is opened
        // or any page is rendered.
        if (encoder == null) {
            throw new PptException("Multi-page TIFF encoder not found.");
        }
        com.belvovio.signature.internal.c.a.s.internal.ou.el encParams;
        // Slot 0 is left empty here and set before each write. A compression type other than 0
        // adds its mapped value in slot 1, giving three slots; otherwise there are two slots. The
        // pixel format always goes in the last slot.
        if (settings.getCompressionType() != 0) {
            encParams = new com.belvovio.signature.internal.c.a.s.internal.ou.el(3);
            encParams.l0()[1] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.r2,
                    l0(settings.getCompressionType()));
            encParams.l0()[2] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.ql,
                    (long) settings.getPixelFormat());
        } else {
            encParams = new com.belvovio.signature.internal.c.a.s.internal.ou.el(2);
            encParams.l0()[1] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.ql,
                    (long) settings.getPixelFormat());
        }

        // image2 holds the first rendered page. Each later page is appended to it, so it must stay
        // non-null once set.
        com.belvovio.signature.internal.c.a.s.internal.nm.ql image2 = null;
        IDisposable presentationCache = presentation.q3();
        try {
            for (int i = 0; i < indices.length; i++) {
                // Interruption is checked at the top of every iteration, including indices that
                // turn out to be out of range or hidden.
                interruptionToken.throwIfInterruptionRequested();

                int sequenceIndex = indices[i] - 1;
                // Converts to 0-based, so the check accepts 1..size just like the other paths.
                // Indices 0 and size + 1 are skipped silently.
                if (sequenceIndex >= 0 && sequenceIndex <= presentation.getSlides().size() - 1) {
                    Slide slide = (Slide) presentation.getSlides().get_Item(sequenceIndex);
                    if (slide != null && (!slide.getHidden() || settings.getShowHiddenSlides())) {
                        // A notes position other than 0 switches the page size to the notes size,
                        // and the image is then rendered from the notes slide.
                        com.belvovio.signature.internal.c.a.s.internal.nm.we size = (settings.getNotesCommentsLayouting()
                                .getNotesPosition() != 0 ? ((NotesSize) presentation.getNotesSize()).l0()
                                : ((SlideSize) presentation.getSlideSize()).l0()).yx();
                        // When settings.l0().l0() is false, the explicit size from settings.l0()
                        // is used. Otherwise the el.l0 result is scaled by dpi/96. For example,
                        // DpiX 192 gives a factor of 2.0, and masking with 0xffffffffL reads the
                        // dpi as an unsigned 32-bit value.
                        int width = !settings.l0().l0() ? settings.l0().ql()
                                : com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.internal.l1.el.l0(size.ql(),
                                96.0) * ((settings.getDpiX() & 0xffffffffL) / 96.0F)), 14);
                        int height = !settings.l0().l0() ? settings.l0().r2()
                                : com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.internal.l1.el.l0(size.r2(),
                                96.0) * ((settings.getDpiY() & 0xffffffffL) / 96.0F)), 14);
                        com.belvovio.signature.internal.c.a.s.internal.nm.ds imageSize = new com.belvovio.signature.internal.c.a.s.internal.nm.ds(width,
                                height);

                        com.belvovio.signature.internal.c.a.s.internal.nm.ql tempImage;
                        // If the slide has no notes slide, one is added to the presentation before
                        // rendering, which changes the document as a side effect.
                        if (settings.getNotesCommentsLayouting().getNotesPosition() != 0) {
                            if (slide.getNotesSlideManager().getNotesSlide() == null) {
                                slide.getNotesSlideManager().addNotesSlide();
                            }
                            tempImage = ((NotesSlide) slide.getNotesSlideManager().getNotesSlide()).dj().l0(imageSize.ic());
                        } else {
                            tempImage = slide.dj().ql(imageSize.ic());
                        }

                        // The dpi values are set on the page image with the same unsigned masking
                        // as the size calculation.
                        tempImage.l0(settings.getDpiX() & 0xffffffffL, settings.getDpiY() & 0xffffffffL);

                        if (tempImage != null) {
                            // Slot 0 gets 18 for the first page, which opens the output with the
                            // encoder. It gets 23 for each later page, which is appended to image2
                            // with the same parameter array.
                            if (image2 == null) {
                                image2 = tempImage;
                                encParams.l0()[0] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(encParam, 18L);
                                image2.l0(output, encoder, encParams);
                            } else {
                                encParams.l0()[0] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(encParam, 23L);
                                image2.l0(tempImage, encParams);
                            }
                        }
                    }
                }
            }
        } finally {
            if (presentationCache != null)
                presentationCache.dispose();
        }

        // The final call uses slot 0 set to 20. It runs after the presentation scope is closed,
        // and only when at least one page was written; otherwise nothing reaches output.
        encParams.l0()[0] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(encParam, 20L);
        if (image2 != null)
            image2.l0(encParams);
    }

    /**
     * Renders a slide to one TIFF image.
     */
    static void l0(Slide slide, com.belvovio.signature.internal.c.a.s.internal.wu.dj output, ITiffOptions settings) {
        // Same codec search as the multi-page path, keeping the last image/tiff match, but with
        // its own error text.
        com.belvovio.signature.internal.c.a.s.internal.ou.e1 encoder = null;
        for (com.belvovio.signature.internal.c.a.s.internal.ou.e1 encoders : com.belvovio.signature.internal.c.a.s.internal.ou.e1.l0()) {
            if (com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(encoders.el()),
                    "image/tiff")) {
                encoder = encoders;
            }
        }

        if (encoder == null) {
            throw new PptException("TIFF encoder not found.");
        }

        // Same parameter layout: slot 0 is set per call, compression is added only when its type
        // is not 0, and the pixel format goes last.
        com.belvovio.signature.internal.c.a.s.internal.ou.el encParams;
        if (settings.getCompressionType() != 0) {
            encParams = new com.belvovio.signature.internal.c.a.s.internal.ou.el(3);
            encParams.l0()[1] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.r2,
                    l0(settings.getCompressionType()));
            encParams.l0()[2] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.ql,
                    (long) settings.getPixelFormat());
        } else {
            encParams = new com.belvovio.signature.internal.c.a.s.internal.ou.el(2);
            encParams.l0()[1] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.ql,
                    (long) settings.getPixelFormat());
        }

        // The size always comes from the slide size of the slide's z1() presentation; notes layout
        // is not consulted here.
        com.belvovio.signature.internal.c.a.s.internal.nm.we size = ((SlideSize) slide.z1().getSlideSize()).l0().yx();
        // The settings are cast to TiffOptions to reach l0(), so any other ITiffOptions class
        // fails here with ClassCastException. The dpi scaling is the same as in the multi-page
        // path, e.g. DpiY 96 gives a factor of 1.0.
        int width = !((TiffOptions) settings).l0().l0() ? ((TiffOptions) settings).l0().ql()
                : com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.internal.l1.el.l0(size.ql(),
                96.0) * ((settings.getDpiX() & 0xffffffffL) / 96.0F)), 14);
        int height = !((TiffOptions) settings).l0().l0() ? ((TiffOptions) settings).l0().r2()
                : com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.internal.l1.el.l0(size.r2(),
                96.0) * ((settings.getDpiY() & 0xffffffffL) / 96.0F)), 14);

        com.belvovio.signature.internal.c.a.s.internal.nm.ql image2 = slide.l0(new com.belvovio.signature.internal.c.a.s.internal.nm.ds(width,
                height).ic());

        image2.l0(settings.getDpiX() & 0xffffffffL, settings.getDpiY() & 0xffffffffL);

        // One page needs two calls only: slot 0 at 18 for the first write to output, then slot 0
        // at 20 for the final call on the same image.
        encParams.l0()[0] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.el,
                18L);
        image2.l0(output, encoder, encParams);
        encParams.l0()[0] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.el,
                20L);
        image2.l0(encParams);
    }

    /**
     * Renders all slides to Html.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output,
            HtmlOptions options, InterruptionToken interruptionToken) {
        // Builds 1..n and forwards to the selected-slides HTML overload.
        int[] indices = new int[presentation.getSlides().size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i + 1;
        }
        l0(presentation, output, indices, options, interruptionToken);
    }

    /**
     * Renders all slides to Html5.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output,
            Html5Options options, InterruptionToken interruptionToken) {
        // Builds 1..n even though the Html5 overload it calls ignores the indices.
        int[] indices = new int[presentation.getSlides().size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i + 1;
        }

        l0(presentation, output, indices, options, interruptionToken);
    }

    /**
     * Renders the presentation to Html5; the slide selection is not used.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output, int[] indices,
            Html5Options options, InterruptionToken interruptionToken) {
        // A null options object is replaced by a new Html5Options, so the template path always has
        // options to read.
        if (options == null) {
            options = new Html5Options();
        }

        l0(presentation, output, options);
    }

    /**
     * Renders the presentation to Html5 through a web document template.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output,
            IHtml5Options options) {
        // The template engine, output saver and image embedding are fixed; only the two animation
        // flags come from the options.
        WebDocumentOptions webOptions = new WebDocumentOptions();
        webOptions.setTemplateEngine(new oml());
        webOptions.setOutputSaver(new okz());
        webOptions.setEmbedImages(true);
        webOptions.setAnimateShapes(options.getAnimateShapes());
        webOptions.setAnimateTransitions(options.getAnimateTransitions());

        WebDocument webDocument = new WebDocument(webOptions);
        // These globals are the values the template receives: margin 10, embedded images, the two
        // animation flags, and navigation turned off.
        webDocument.getGlobal().put("slideMargin", 10);
        webDocument.getGlobal().put("embedImages", true);
        webDocument.getGlobal().put("animateTransitions", options.getAnimateTransitions());
        webDocument.getGlobal().put("animateShapes", options.getAnimateShapes());
        webDocument.getGlobal().put("navigationEnabled", false);

        // The og stream wraps output, the tpv run writes into it, and dataStream.r2() runs after
        // the template has finished.
        com.belvovio.signature.internal.c.a.s.internal.wu.og dataStream = new com.belvovio.signature.internal.c.a.s.internal.wu.og(output);
        new tpv(new TemplateContext<>(presentation, webDocument.getOutput(), webDocument.getGlobal()), dataStream).l0();

        dataStream.r2();
    }

    /**
     * Renders the selected slides to Html.
     */
    static void l0(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj output, int[] indices,
            HtmlOptions settings, InterruptionToken interruptionToken) {
        // A null settings object falls back to a new HtmlOptions, so every later settings call is
        // safe from a null.
        if (settings == null)
            settings = new HtmlOptions();

        ILinkEmbedController linkController = settings.ql();

        // Resolution is fixed at 96. n6 and e1 come from settings.r2().r2() and the crop-deletion
        // flag, and the same object is shared by every shape writer.
        yr conversionOptions = new yr();
        conversionOptions.ek = 96.0F;
        conversionOptions.n6 = settings.r2().r2();
        conversionOptions.e1 = settings.getDeletePicturesCroppedAreas();

        zz matcher = new zz();
        // The matcher is shared by resourceBuilder and by the link helper, so links and resources
        // are resolved through one zz instance.
        ahn resourceBuilder = new ahn(matcher);
        SVGOptions svgOptions = null;
        djc[] canvases = null;
        // Both arrays are sized to the whole presentation and indexed by 0-based slide position.
        // Entries for slides that are not selected stay null.
        String[] slideTitles = new String[presentation.getSlides().size()];
        String[] pageLinks = new String[presentation.getSlides().size()];
        int[] slideLinkIDs = null;

        com.belvovio.signature.internal.c.a.s.internal.wu.og dataStream = new com.belvovio.signature.internal.c.a.s.internal.wu.og(output,
                new com.belvovio.signature.internal.c.a.s.internal.vc.d0(true));
        // A pl object is constructed over dataStream; no reference to it is kept.
        new com.belvovio.signature.internal.c.a.s.ms.System.Xml.pl(dataStream);
        List pageIndices = new List<>();

        // A fileType of 1 takes the raster path, where each slide becomes a JPEG, PNG or TIFF
        // image. Any other value takes the SVG path, which uses one djc canvas per slide.
        SlideImageFormat slideImageFormat = settings.l0();
        int fileType = slideImageFormat.l0();
        String contentType = "image/svg+xml";
        String linkExtension = "svg";
        com.belvovio.signature.internal.c.a.s.internal.ou.e1 encoder = null;
        com.belvovio.signature.internal.c.a.s.internal.ou.el encoderParams = null;
        // A notes position other than 0 bases the page size on the notes size instead of the slide
        // size.
        com.belvovio.signature.internal.c.a.s.internal.nm.we size = (settings.getNotesCommentsLayouting()
                .getNotesPosition() != 0 ? ((NotesSize) presentation.getNotesSize()).l0()
                : ((SlideSize) presentation.getSlideSize()).l0()).yx();
        HtmlGenerator htmlGenerator;
        if (fileType == 1) {
            htmlGenerator = new HtmlGenerator(dataStream, size.yx(), 3, indices);
            slideLinkIDs = new int[presentation.getSlides().size()];

            // The image format is matched against three as values in turn. JPEG also sets a
            // one-slot quality parameter, and any other format throws ArgumentException.
            if (com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(slideImageFormat.ql().l0(),
                    com.belvovio.signature.internal.c.a.s.internal.ou.as.yw().l0())) {
                contentType = "image/jpeg";
                linkExtension = "jpg";
                encoderParams = new com.belvovio.signature.internal.c.a.s.internal.ou.el(1);
                // Masking with 0xff keeps only the low 8 bits, giving 0..255; a stored byte of -56
                // becomes 200.
                encoderParams.l0()[0] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(com.belvovio.signature.internal.c.a.s.internal.ou.yx.yx,
                        settings.getJpegQuality() & 0xff);
            } else if (com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(slideImageFormat.ql().l0(),
                    com.belvovio.signature.internal.c.a.s.internal.ou.as.e1().l0())) {
                contentType = "image/png";
                linkExtension = "png";
            } else {
                if (!com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(slideImageFormat.ql().l0(),
                        com.belvovio.signature.internal.c.a.s.internal.ou.as.as().l0())) {
                    throw new ArgumentException("Unsupported image format");
                }
                contentType = "image/tiff";
                linkExtension = "tif";
            }

            // Takes the first codec whose el() matches the chosen content type. If none matches,
            // encoder stays null and is passed on as null.
            for (com.belvovio.signature.internal.c.a.s.internal.ou.e1 codecInfo : com.belvovio.signature.internal.c.a.s.internal.ou.e1.l0()) {
                if (com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(codecInfo.el(), contentType)) {
                    encoder = codecInfo;
                    break;
                }
            }
        } else {
            int i = 0;
            com.belvovio.signature.internal.c.a.s.internal.nm.we pageSize = new com.belvovio.signature.internal.c.a.s.internal.nm.we(size.ql()
                    / 72.0F, size.r2() / 72.0F);
            htmlGenerator = new HtmlGenerator(dataStream, pageSize.yx(), 0, indices);
            // conversionOptions.el is set only on the SVG path; the raster path leaves it at its
            // default.
            conversionOptions.el = true;
            canvases = new djc[presentation.getSlides().size()];

            // SVGOptions are taken from the slide image format when it has them. Otherwise they
            // are built from the HTML settings' default font, JPEG quality and picture
            // compression.
            svgOptions = (SVGOptions) (settings.getSlideImageFormat() != null
                    && ((SlideImageFormat) settings.getSlideImageFormat()).r2() != null
                    ? ((SlideImageFormat) settings.getSlideImageFormat()).r2().ic() : null);
            if (svgOptions == null) {
                svgOptions = new SVGOptions();
                svgOptions.setDefaultRegularFont(settings.getDefaultRegularFont());
                svgOptions.setJpegQuality(settings.getJpegQuality() & 0xff);
                svgOptions.setPicturesCompression(settings.getPicturesCompression());
            }

            // The link controller and the crop flag are applied in both cases, so the HTML
            // settings override those two values in caller-supplied SVGOptions.
            svgOptions.l0(linkController);
            svgOptions.setDeletePicturesCroppedAreas(settings.getDeletePicturesCroppedAreas());
        }

        // Passes the ratio of size.r2() to size.ql() times 100 through in.r2.ic. For example, 540
        // over 960 gives 56.25.
        HtmlFormatter formatter = settings.l0(com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(size.r2()
                / size.ql() * 100.0F), 13));
        IDisposable presentationCache = presentation.q3();
        try {
            // This cache is built without a size argument, unlike the PDF, SWF and XPS paths.
            com.belvovio.signature.internal.c.a.s.internal.u9.l0 imageCache = new com.belvovio.signature.internal.c.a.s.internal.u9.l0<>(com.belvovio.signature.internal.c.a.s.internal.t1.el.class,
                    com.belvovio.signature.internal.c.a.s.internal.t1.ek.class);
            try {
                // Font resources are added only when in.r2.l0 returns a non-null controller from
                // formatter.l0(). The filtered font faces go in first, then the controller's own
                // list.
                EmbedAllFontsHtmlController fontController = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(formatter.l0(),
                        EmbedAllFontsHtmlController.class);
                if (fontController != null) {
                    resourceBuilder.l0(l0(presentation, fontController, indices));
                    resourceBuilder.l0(fontController.getControllerInternal().l0());
                }

                // Fills the titles, page links, link ids, canvases and pageIndices before any HTML
                // is written; the loop below relies on those arrays.
                l0(presentation, indices, slideTitles, pageLinks, slideLinkIDs, canvases, pageIndices, contentType, resourceBuilder, matcher, linkController, linkExtension, fileType, svgOptions, settings);

                // The formatter gets the presentation before the slide loop and again through ql
                // after it. Each slide is bracketed by formatter.l0 and formatter.ql, and
                // htmlGenerator.l0() follows each of those calls.
                formatter.l0(htmlGenerator, presentation);

                // The ic() value of every font face from resourceBuilder.r2() is added to as_2.
                for (q3b fontFace : resourceBuilder.r2()) {
                    resourceBuilder.as_2.addItem(fontFace.ic());
                }

                // Only slides placed in pageIndices by the helper are visited, and interruption is
                // checked before each one.
                for (int i = 0; i < pageIndices.size(); i++) {
                    interruptionToken.throwIfInterruptionRequested();

                    int slideIdx = (Integer) pageIndices.get_Item(i);
                    // The neighbours are positions in pageIndices, not in the presentation. For
                    // example, {0, 2, 5} at i = 1 gives prev 0, current 2, next 5, and the ends
                    // use -1.
                    int prevSlideIdx = i > 0 ? ((Integer) pageIndices.get_Item(i - 1)).intValue() : -1;
                    int nextSlideIdx = i + 1 < pageIndices.size() ? ((Integer) pageIndices.get_Item(i + 1)).intValue() : -1;

                    Slide slide = (Slide) presentation.getSlides().get_Item(slideIdx);
                    htmlGenerator.l0(prevSlideIdx, slideIdx, nextSlideIdx);

                    formatter.l0(htmlGenerator, slide);
                    htmlGenerator.l0();

                    // A slide with no page link is written inline into the HTML. A slide with a
                    // link is saved through the link controller and then referenced by URL.
                    if (pageLinks[slideIdx] == null) {
                        if (fileType == 0) {
                            if (canvases == null) {
                                throw new NullReferenceException("Canvas couldn't be empty.");
                            }

                            // t9 is set only for inline canvases, and the canvas writes itself
                            // into htmlGenerator.r2() only when canvas.ap() is true.
                            djc canvas = canvases[slideIdx];
                            canvas.t9 = true;

                            // In notes layout, a missing notes slide is added to the presentation
                            // before it is drawn onto the canvas.
                            if (settings.getNotesCommentsLayouting().getNotesPosition() != 0) {
                                INotesSlide notesSlide = slide.getNotesSlideManager().getNotesSlide();
                                if (notesSlide == null)
                                    notesSlide = slide.getNotesSlideManager().addNotesSlide();

                                bi shapeWriter = new bi(notesSlide, imageCache, conversionOptions, htmlGenerator, formatter.l0(),
                                        svgOptions.getShapeFormattingController());
                                ((NotesSlide) notesSlide).dj().l0(canvas, shapeWriter, conversionOptions);
                            } else {
                                bi shapeWriter = new bi(slide, imageCache, conversionOptions, htmlGenerator, formatter.l0(),
                                        svgOptions.getShapeFormattingController());
                                slide.dj().l0(canvas, null, shapeWriter, conversionOptions, interruptionToken);
                            }

                            if (canvas.ap())
                                canvas.l0(htmlGenerator.r2(), false);
                        } else {
                            // The inline raster size always uses the slide size scaled by
                            // slideImageFormat.ic(). For example, 720 with a factor of 2 gives
                            // 1440 before the di.ic and in.r2.ic conversions.
                            com.belvovio.signature.internal.c.a.s.internal.nm.we slideSize = ((SlideSize) presentation.getSlideSize())
                                    .l0().yx();
                            com.belvovio.signature.internal.c.a.s.internal.nm.ds imageSize = new com.belvovio.signature.internal.c.a.s.internal.nm.ds(com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ic(slideSize.ql()
                                    * slideImageFormat.ic())), 14),
                                    com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ic(com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(slideSize.r2()),
                                    13) * slideImageFormat.ic())), 14));
                            // The image is embedded through the data-URL helper below, using the
                            // encoder and parameters chosen earlier.
                            l0(dataStream, slide.dj().ql(imageSize.ic()), encoder, encoderParams);
                        }
                    } else {
                        // Each external image gets its own i8 stream, disposed in the finally even
                        // when saving or writing the tag throws.
                        com.belvovio.signature.internal.c.a.s.internal.wu.i8 imageStream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();

                        try {
                            if (fileType == 0) {
                                if (canvases == null) {
                                    throw new NullReferenceException("Canvas couldn't be empty.");
                                }

                                djc canvas = canvases[slideIdx];
                                if (settings.getNotesCommentsLayouting().getNotesPosition() != 0) {
                                    INotesSlide notesSlide = slide.getNotesSlideManager().getNotesSlide();
                                    if (notesSlide == null)
                                        notesSlide = slide.getNotesSlideManager().addNotesSlide();

                                    bi shapeWriter = new bi(notesSlide, imageCache, conversionOptions, htmlGenerator, formatter.l0(),
                                            svgOptions.getShapeFormattingController());
                                    ((NotesSlide) notesSlide).dj().l0(canvas, shapeWriter, conversionOptions);
                                } else {
                                    bi shapeWriter = new bi(slide.dj().ql(), imageCache, conversionOptions, htmlGenerator, formatter.l0(),
                                            svgOptions.getShapeFormattingController());
                                    slide.dj().l0(canvas, null, shapeWriter, conversionOptions, interruptionToken);
                                }

                                // The canvas writes into imageStream, and the bytes are saved
                                // under canvas.e1, the link id set by the helper. An object tag
                                // then points at the slide's page link.
                                canvas.l0(imageStream, true);
                                linkController.saveExternal(canvas.e1, imageStream.toArray());
                                dataStream.ql(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("<object data=\"{0}\" type=\"image/svg+xml\"></object>",
                                        new Object[]{pageLinks[slideIdx]}));
                            } else {
                                com.belvovio.signature.internal.c.a.s.internal.nm.we slideSize = ((SlideSize) presentation.getSlideSize())
                                        .l0().yx();
                                com.belvovio.signature.internal.c.a.s.internal.nm.ds imageSize = new com.belvovio.signature.internal.c.a.s.internal.nm.ds(com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ic(slideSize.ql()
                                        * slideImageFormat.ic())), 14),
                                        com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ic(com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(slideSize.r2()),
                                        13) * slideImageFormat.ic())), 14));
                                // Raster output is saved under slideLinkIDs for this slide, then
                                // referenced with an img tag.
                                slide.dj().ql(imageSize.ic()).l0(imageStream, encoder, encoderParams);
                                linkController.saveExternal(slideLinkIDs[slideIdx], imageStream.toArray());
                                dataStream.ql(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("<img src=\"{0}\" class=\"slideImage\">",
                                        new Object[]{pageLinks[slideIdx]}));
                            }
                        } finally {
                            if (imageStream != null)
                                imageStream.dispose();
                        }
                    }

                    formatter.ql(htmlGenerator, slide);
                    htmlGenerator.l0();
                }

                // The closing formatter call and htmlGenerator.l0() come after all slides;
                // dataStream.r2() runs last.
                formatter.ql(htmlGenerator, presentation);
                htmlGenerator.l0();
                dataStream.r2();
            } finally {
                // Cleanup as in the other paths: values whose keys the presentation's own cache
                // holds are not disposed.
                Iterator keyIter = imageCache.ql().iterator();
                try {
                    while (keyIter.hasNext()) {
                        KeyValuePair key = (KeyValuePair) keyIter.next();
                        if (!((com.belvovio.signature.internal.c.a.s.internal.u9.l0) presentation.g2()).l0(key.getKey())) {
                            ((com.belvovio.signature.internal.c.a.s.internal.t1.ek) key.getValue()).ql().dispose();
                        }
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(keyIter, IDisposable.class))
                        ((IDisposable) keyIter).dispose();
                }
            }
        } finally {
            // The scope from q3() is disposed only after the image cache is cleaned up.
            if (presentationCache != null)
                presentationCache.dispose();
        }
    }

    /**
     * Renders to Html.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream,
            HtmlOptions htmlOptions, InterruptionToken interruptionToken) {
        // Forwards unchanged to my.l0.
        my.l0(presentation, outputStream, htmlOptions, interruptionToken);
    }

    /**
     * Renders to Html.
     */
    static void ql(Presentation presentation, com.belvovio.signature.internal.c.a.s.internal.wu.dj outputStream, int[] slideIndexes,
            HtmlOptions htmlOptions, InterruptionToken interruptionToken) {
        // Forwards the selection and HTML options unchanged to my.l0.
        my.l0(presentation, outputStream, slideIndexes, htmlOptions, interruptionToken);
    }

    /**
     * Writes a slide image inline as a base64 data URL.
     */
    static void l0(com.belvovio.signature.internal.c.a.s.internal.wu.og dataStream,
            com.belvovio.signature.internal.c.a.s.internal.nm.dj slideImage,
            com.belvovio.signature.internal.c.a.s.internal.ou.e1 encoder,
            com.belvovio.signature.internal.c.a.s.internal.ou.el encoderParams) {
        // The image is encoded into a new i8 stream. Only the first getLength bytes of its buffer
        // go to y1.l0, so any unused buffer capacity is left out. The data URL has an empty media
        // type.
        com.belvovio.signature.internal.c.a.s.internal.wu.i8 imageStream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
        try {
            slideImage.l0(imageStream, encoder, encoderParams);
            dataStream.ql(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("<img src=\"data:;base64,{0}\" class=\"slideImage\">",
                    new Object[]{com.belvovio.signature.internal.c.a.s.ms.System.y1.l0(imageStream.getBuffer(), 0,
                    (int) imageStream.getLength())}));
        } finally {
            if (imageStream != null)
                imageStream.dispose();
        }
    }

    /**
     * Fills the caller's arrays for each selected, non-hidden slide in array order. Positions are
     * the 0-based slide index, and pageIndices gets an entry only for slides whose link code is
     * not 2.
     */
    private static void l0(Presentation presentation, int[] indices, String[] slideTitles, String[] pageLinks, int[] slideLinkIDs,
                           djc[] canvases, List<Integer> pageIndices, String contentType, ahn resourceBuilder, zz matcher,
                           ILinkEmbedController linkController, String linkExtension, int fileType, SVGOptions svgOptions, HtmlOptions settings) {
        // The ids of hyperlink target slides decide which canvases get an anchor index below.
        List linkedSlideIds = l0(presentation);

        for (int i = 0; i < indices.length; i++) {
            if (indices[i] >= 1 && indices[i] <= presentation.getSlides().size()) {
                Slide slide = (Slide) presentation.getSlides().get_Item(indices[i] - 1);
                if (slide != null && (!slide.getHidden() || settings.getShowHiddenSlides())) {
                    // Every selected visible slide number is registered with resourceBuilder,
                    // including slides later left out because of their link code.
                    resourceBuilder.l0(slide.getSlideNumber());

                    // the first title placeholder gives the slide title
                    Iterator shapeIter = slide.getShapes().iterator();
                    try {
                        while (shapeIter.hasNext()) {
                            Shape shape = (Shape) shapeIter.next();
                            // Only an AutoShape whose placeholder type is 0 or 2 counts, and the
                            // break keeps the first such shape.
                            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(shape, AutoShape.class) && shape.getPlaceholder() != null
                                    && (shape.getPlaceholder().getType() == 0 || shape.getPlaceholder().getType() == 2)) {
                                slideTitles[indices[i] - 1] = ((TextFrame) ((AutoShape) shape).getTextFrame()).yw();
                                break;
                            }
                        }
                    } finally {
                        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(shapeIter, IDisposable.class))
                            ((IDisposable) shapeIter).dispose();
                    }

                    // The one-element array works as an out parameter: matcher.l0 returns the link
                    // index and writes a code into isTemp[0].
                    int slideIndex = 0;
                    int[] isTemp = new int[]{slideIndex};
                    int hrefIndex = matcher.l0(linkController, slide, null, "slide", contentType, linkExtension, isTemp);
                    int isExternal = isTemp[0];

                    // Code 0 means the page gets a URL from the controller. A null URL turns the
                    // code into 2, which leaves the slide out of pageIndices and the output.
                    boolean targetIsSlide = isExternal == 0;
                    if (targetIsSlide) {
                        pageLinks[indices[i] - 1] = linkController.getUrl(hrefIndex, 0);
                        isExternal = (pageLinks[indices[i] - 1] == null) ? 2 : isExternal;
                    }

                    if (isExternal != 2) {
                        pageIndices.addItem(indices[i] - 1);
                        if (fileType == 0) {
                            // With code 0 the slide gets its own ahn seeded from
                            // resourceBuilder.r2(). Any other kept code uses the shared
                            // resourceBuilder directly.
                            ahn resources = targetIsSlide
                                    ? new ahn(matcher)
                                    : resourceBuilder;
                            if (targetIsSlide)
                                resources.l0(resourceBuilder.r2());

                            // Canvas dimensions follow the notes size in notes layout and the
                            // slide size otherwise, each passed through in.r2.ic, with 72.0F for
                            // the three remaining arguments.
                            if (settings.getNotesCommentsLayouting().getNotesPosition() != 0) {
                                canvases[indices[i] - 1] = new djc(
                                        com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(((NotesSize) presentation.getNotesSize()).l0().ql()), 13),
                                        com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(((NotesSize) presentation.getNotesSize()).l0().r2()), 13),
                                        72.0F, 72.0F, 72.0F, svgOptions, resources);
                            } else {
                                canvases[indices[i] - 1] = new djc(
                                        com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(((SlideSize) presentation.getSlideSize()).l0().ql()), 13),
                                        com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(((SlideSize) presentation.getSlideSize()).l0().r2()), 13),
                                        72.0F, 72.0F, 72.0F, svgOptions, resources);
                            }

                            // as_4 is the 1-based slide index when some hyperlink targets this
                            // slide, and -1 otherwise. For example, a linked third slide gets 3.
                            canvases[indices[i] - 1].as_4 = linkedSlideIds.containsItem(Long.valueOf(slide.getSlideId()))
                                    ? indices[i]
                                    : -1;

                            // e1 holds the link index only for code 0; the external save in the
                            // main loop later uses it as the storage id.
                            canvases[indices[i] - 1].e1 = (targetIsSlide ? hrefIndex : 0);
                            canvases[indices[i] - 1].ap = true;

                            canvases[indices[i] - 1].ic(settings.getSvgResponsiveLayout());
                        } else
                            slideLinkIDs[indices[i] - 1] = hrefIndex;
                    }
                }
            }
        }
    }

    /**
     * The hq9 collector is disposed right after l0(indices) returns its faces, even if that call
     * throws.
     */
    private static q3b[] l0(Presentation presentation, EmbedAllFontsHtmlController fontController, int[] indices) {
        hq9 fc = new hq9(presentation);
        q3b[] fontFaces;
        try {
            fontFaces = fc.l0(indices);
        } finally {
            if (fc != null)
                fc.dispose();
        }

        // Names already known to the controller are collected once and checked against every face.
        String[] collectFonts = fontController.getControllerInternal().l0();
        List fonts = new List<>(fontFaces.length);
        // A face is kept only when g0.l0 returns -1 for a predicate comparing each controller name
        // with the face's ic() through qn.yx.
        for (final q3b fontFace : fontFaces) {
            if (com.belvovio.signature.internal.c.a.s.internal.qj.g0.l0(collectFonts,
                    new com.belvovio.signature.internal.c.a.s.ms.System.mx() {
                public boolean l0(String str) {
                    return com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(str, fontFace.ic());
                }

                @Override
                public boolean invoke(Object o) {
                    return l0((String) o);
                }
            }) == -1) {
                fonts.addItem(fontFace);
            }
        }

        // The kept faces are returned as a new array in their original order.
        return (q3b[]) fonts.toArray(new q3b[0]);
    }

    /**
     * Maps the option's compression type to the encoder value. For example, 1 gives 6, 2 gives 3,
     * 3 gives 4 and 5 gives 5; 4, 0 and any other value give 2.
     */
    private static long l0(int compression) {
        switch (compression) {
            case 1:
                return 6L;
            case 2:
                return 3L;
            case 3:
                return 4L;
            case 5:
                return 5L;
            default:
                return 2L;
        }
    }

    /**
     * Returns, for every slide in presentation order, its position among the rendered slides, or
     * -1 for a slide that is not rendered. Hidden slides count only when showHiddenSlides is true.
     */
    private static List<Integer> l0(Presentation presentation, int[] indices, boolean showHiddenSlides) {
        List slideIndices = new List<>();

        // The fast path is taken when the array is as long as the slide list and starts at 1 and
        // ends at n. For example, four slides with the second hidden give {0, -1, 1, 2}.
        if (indices.length > 0 && indices.length == presentation.getSlides().size() && indices[0] == 1
                && indices[indices.length - 1] == presentation.getSlides().size()) {
            // fast visible/hidden slide mapping
            int visibleIndex = 0;
            Iterator slideIter = presentation.getSlides().iterator();
            try {
                while (slideIter.hasNext()) {
                    ISlide tmpSlide = (ISlide) slideIter.next();
                    int visibleSlideIndex = -1;
                    if (!tmpSlide.getHidden() || showHiddenSlides) {
                        visibleSlideIndex = visibleIndex++;
                    }

                    slideIndices.addItem(visibleSlideIndex);
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(slideIter, IDisposable.class))
                    ((IDisposable) slideIter).dispose();
            }
        } else {
            // full visible/hidden slide mapping
            List visibleIndices = new List<>();
            // Visible indices keep the array's order. Four visible slides with indices {3, 1} give
            // {1, -1, 0, -1}, and an empty array gives -1 for every slide.
            for (int i = 0; i < indices.length; i++) {
                if (!presentation.getSlides().get_Item(indices[i] - 1).getHidden() || showHiddenSlides) {
                    visibleIndices.addItem(indices[i]);
                }
            }

            Iterator slideIter = presentation.getSlides().iterator();
            try {
                while (slideIter.hasNext()) {
                    ISlide tmpSlide = (ISlide) slideIter.next();
                    int visibleSlideIndex = -1;
                    // indexOf is evaluated again inside the inner loop for each candidate, so the
                    // work grows with the slide count times the selection size.
                    for (int visibleIndex = 0; visibleIndex < visibleIndices.size(); visibleIndex++) {
                        if (((Integer) visibleIndices.get_Item(visibleIndex)).intValue()
                                == ((SlideCollection) presentation.getSlides()).indexOf(tmpSlide) + 1) {
                            visibleSlideIndex = visibleIndex;
                            break;
                        }
                    }
                    slideIndices.addItem(visibleSlideIndex);
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(slideIter, IDisposable.class))
                    ((IDisposable) slideIter).dispose();
            }
        }

        return slideIndices;
    }

    /**
     * Collects the slide ids of every hyperlink target. The same id appears again for each further
     * link to the same slide.
     */
    private static List<Long> l0(Presentation presentation) {
        List linkedSlideIds = new List<>();

        Iterator linkIter = presentation.getHyperlinkQueries().getAnyHyperlinks().iterator();
        try {
            while (linkIter.hasNext()) {
                IHyperlinkContainer link = (IHyperlinkContainer) linkIter.next();
                ISlide targetSlide = null;

                // The click hyperlink takes priority; the mouse-over hyperlink is read only when
                // there is no click hyperlink.
                if (link.getHyperlinkClick() != null) {
                    targetSlide = link.getHyperlinkClick().getTargetSlide();
                } else if (link.getHyperlinkMouseOver() != null) {
                    targetSlide = link.getHyperlinkMouseOver().getTargetSlide();
                }

                // Links whose target slide is null are skipped, so non-slide targets add nothing.
                if (targetSlide != null) {
                    linkedSlideIds.addItem(targetSlide.getSlideId());
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(linkIter, IDisposable.class))
                ((IDisposable) linkIter).dispose();
        }

        return linkedSlideIds;
    }
}
