/*
 * Describes the DICOM writer. Its constructor registers the "dcm" extension with a fresh
 * PaletteSettings, and canWrite depends only on the options being PaletteSettings, ignoring the
 * image. getWriter returns a new DicomCodec each time, and getSize reports 0x2000.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.PaletteSettings;

/**
 * An image format descriptor for DICOM (*.dcm) images.
 */
public class DicomFormat implements WriterProvider {
	@Override
	public final long getSize() {
		return 0x2000; // 8 kb
	}

	public DicomFormat() {
		FormatRegistry.register("dcm", new PaletteSettings());
	}

	@Override
	public final boolean canWrite(Image2 image, ImageOptionsBase2 optionsBase2) {
        return TypeUtils.isInstance(optionsBase2, PaletteSettings.class);
	}

	@Override
	public final StreamWriter2 getWriter() {
        return new DicomCodec();
	}
}
