/*
 * Passes the stamp signature type to PictureSignHandler, whose sign loop calls renderPicture once
 * per stamp option with one shared builder and layout collector. renderPicture hands the option's
 * picture stream, rotation angle and shape position to PathSource.renderPath, which does the
 * placing.
 */
package com.belvovio.signature.handlers.words.sign;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;
import com.belvovio.signature.sign.handlers.PathSource;

/**
 * Signs a word-processing document with the stamp picture of each StampSignOptions, placed through
 * PathSource on the pages the options select.
 */
public class HyperlinkSignHandler extends PictureSignHandler<HyperlinkSignHandler> {
    public HyperlinkSignHandler() {
        // Type 5 makes the base class fetch only stamp options from the task.
        super(SignatureType.Stamp);
    }

    @Override
    protected void renderPicture(SignTask task, Document document, DocumentBuilder builder, LayoutCollector collector, SignOptions signOptions) throws Exception {
        final StampSignOptions options = Operators.as(signOptions, StampSignOptions.class);
        // Options of another class cast to null here and are skipped, so nothing is placed for
        // them.
        if (options != null) {
            // The base renderer is an empty anonymous subclass, so its own behaviour applies
            // unchanged; the shape renderer only supplies the picture stream.
            PathSource.renderPath(task, document, builder, collector, options, new PathSource.BasePathRenderer() {
            }, new PathSource.ShapePathRenderer() {
                @Override
                public Stream getStream() {
                    // The stream is read from the options when the renderer asks for it, not
                    // captured when renderPath is called.
                    return options.getStream();
                }
            }, options.getRotationAngle(), options.getShapePosition());
        }
    }

    @Override
    protected Class<HyperlinkSignHandler> getClazz() {
        return HyperlinkSignHandler.class;
    }

    public static HyperlinkSignHandler getInstance() {
        // Returns the one instance the registry keeps under this class.
        return getInstance(HyperlinkSignHandler.class);
    }
}
