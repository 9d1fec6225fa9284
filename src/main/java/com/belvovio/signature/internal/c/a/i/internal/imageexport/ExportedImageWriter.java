/*
 * Writes a region as one DICOM item whose body is that region encoded by a general image exporter.
 * The subclass supplies the export options through createOptions. The exporter registry then picks
 * the first exporter that supports the image with those options. The encoded bytes are framed by
 * an item header giving their exact length.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport;

import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.IImageExporterDescriptor;
import com.belvovio.signature.internal.c.a.i.ImageExportersRegistry;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.dicomwriter.DicomImageWriter;
import com.belvovio.signature.internal.c.a.i.internal.dicom.RasterExportHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Encodes regions with an image exporter before storing them as DICOM pixel data items.
 */
public abstract class ExportedImageWriter extends DicomImageWriter {
    protected ExportedImageWriter(Stream stream, RasterImage image, DicomOptions options) {
        super(stream, image, options);
    }

    @Override
    public void writeRegion(Rectangle region) {
        // Encoding finishes before the header is written, because the header needs the encoded
        // length.
        byte[] encoded = encodeRegion(region);
        writeItemHeader(encoded.length);
        getStream().write(encoded, 0, encoded.length);
    }

    protected abstract ImageOptionsBase createOptions();

    private byte[] encodeRegion(Rectangle region) {
        // createOptions is called once per region, and the same options object goes both to the
        // registry lookup and to the export.
        ImageOptionsBase exportOptions = createOptions();
        IImageExporter exporter = createExporter(exportOptions);
        return RasterExportHelper.exportWithExporter(getImage(), exporter, exportOptions, region.Clone());
    }

    private IImageExporter createExporter(ImageOptionsBase optionsBase) {
        IImageExporterDescriptor descriptor = ImageExportersRegistry.getFirstSupportedDescriptor(getImage(),
                                                                                                 optionsBase);
        // When no registered exporter supports this image and options, the method throws before
        // any header has been written, so the stream is left unchanged for this region.
        if (descriptor == null) {
            throw new ArgumentException("Cannot save to the specified format as it is not supported at the moment",
                                        "optionsBase");
        }
        return descriptor.createInstance();
    }
}
