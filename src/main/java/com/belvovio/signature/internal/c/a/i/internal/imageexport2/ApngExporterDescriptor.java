/*
 * Describes the APNG exporter. The constructor hands the extension list "apng,png", a fresh
 * ApngOptions and the constant 8388608L to X.a, and getSupportedFormat returns the same constant.
 * createInstance builds a new ApngExporter on each call.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.IImageExporterDescriptor;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.imageoptions.ApngOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.X;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;

public class ApngExporterDescriptor implements IImageExporterDescriptor {
    public ApngExporterDescriptor() {
        X.a("apng,png", new ApngOptions(), 8388608L);
    }

    @Override
    public final long getSupportedFormat() {
        return 8388608L;
    }

    @Override
    public final boolean canExport(Image image, ImageOptionsBase optionsBase) {
        // Export is offered only when d.b accepts the options as ApngOptions and the image is not
        // null.
        return d.b(optionsBase, ApngOptions.class) && image != null;
    }

    @Override
    public final IImageExporter createInstance() {
        return new ApngExporter();
    }
}
