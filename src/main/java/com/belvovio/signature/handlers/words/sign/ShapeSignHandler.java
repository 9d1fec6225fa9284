/*
 * Places QR-code signatures into a word-processing document. renderPicture hands the options'
 * picture stream, rotation angle and shape position to PathSource.renderPath, which does the
 * placement.
 */
package com.belvovio.signature.handlers.words.sign;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.sign.handlers.PathSource;

/**
 * Signs a word-processing document with the QR-code picture of each QrCodeSignOptions, placed through
 * PathSource on the pages the options select.
 */
public class ShapeSignHandler extends PictureSignHandler<ShapeSignHandler> {
    public ShapeSignHandler() {
        super(SignatureType.QrCode);
    }

    @Override
    protected void renderPicture(SignTask task, Document document, DocumentBuilder builder, LayoutCollector collector, SignOptions signOptions) throws Exception {
        // Options of any other type come back as null here, so nothing is drawn for them and no
        // error is raised.
        final QrCodeSignOptions options = Operators.as(signOptions, QrCodeSignOptions.class);
        if (options != null) {
            // The anonymous BasePathRenderer adds no overrides. Only the ShapePathRenderer is
            // specialised, to supply the options' own stream as the picture.
            PathSource.renderPath(task, document, builder, collector, options, new PathSource.BasePathRenderer() {
            }, new PathSource.ShapePathRenderer() {
                @Override
                public Stream getStream() {
                    return options.getStream();
                }
            }, options.getRotationAngle(), options.getShapePosition());
        }
    }

    @Override
    protected Class<ShapeSignHandler> getClazz() {
        return ShapeSignHandler.class;
    }

    /**
     * Returns the InstanceRegistry's instance for the class that getClazz names.
     */
    public static ShapeSignHandler getInstance() {
        return getInstance(ShapeSignHandler.class);
    }
}
