/*
 * Renders the XML element held by this node as SVG, keeps the rendered result and returns its
 * width and height. Resources the renderer asks for go through the nested EntityResolver: without
 * a converter in the document's resource options they are read through a DataUriResolver, and with
 * one the converter loads them after relative paths are joined to the base directory.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.c.a.s.internal.context.DataUriResolver;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.rendering7.Converter;
import com.belvovio.signature.internal.rendering7.EncodedText;
import com.belvovio.signature.internal.rendering7.TextArgs;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.svg.render.SvgRenderer;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.UriParser;

public class XmlDocumentLoader extends ConnectionSite {
    /**
     * Null until loadDocument runs; then holds the rendered result whose bounds give the returned
     * size.
     */
    public PathPoint renderedDocument;

    public XmlDocumentLoader(FoContext n) {
        super(n);
        this.renderedDocument = null;
    }

    @Override
    public PointF2 loadDocument(Point3 point, String baseDir) {
        // The converter comes from the parent's document options and may be null, which sends
        // resolution through the DataUriResolver branch.
        final Converter converter = parent.getDocument().getOptions().getResourceOptions().getConverter();
        final EntityResolver resolver = new EntityResolver(converter, baseDir);
        final SvgRenderer renderer = new SvgRenderer(resolver);
        // The element's outer XML, its own tag included, is what gets rendered.
        this.renderedDocument = renderer.render(this.xmlElement.getOuterXml());
        return new PointF2(this.renderedDocument.getBounds().getWidth(), this.renderedDocument.getBounds().getHeight());
    }

    public static class EntityResolver implements ResourceResolver {
        private Converter converter;
        private String baseDir;

        public EntityResolver(Converter txt, String dir) {
            this.converter = txt;
            this.baseDir = dir;
        }

        /**
         * Carries the text and its encoding into the result type the renderer expects.
         */
        private static ResourceResult toResult(EncodedText ett) {
            return new ResourceResult(ett.getText(), ett.getEncoding());
        }

        private String resolvePath(String fspec) {
            try {
                // Absolute URIs pass through unchanged; anything else, including strings that fail
                // to parse, is joined to the base directory, so a.svg with base directory img
                // becomes a path under img.
                if ((new UriParser(fspec, 0)).isAbsoluteUri()) {
                    return fspec;
                }
            } catch (RuntimeException umi) {
                // Ignore.
            }
            return FileExtension.combine(this.baseDir, fspec);
        }

        @Override
        public final ResourceResult resolve(Object context, ResourceRequest request) {
            EncodedText txt;
            if (this.converter == null) {
                // Without a converter the raw request URI goes to DataUriResolver together with
                // the base directory, and the stream is read fully into text.
                final Stream2 s2 = (new DataUriResolver()).resolve(request.getUri(), StringHelper.EMPTY, this.baseDir);
                txt = new EncodedText(GeometryConverter.readAll(s2));
            } else {
                // With a converter the path is resolved first, so relative references load from
                // the base directory.
                txt = this.converter.convert(context, new TextArgs(this.resolvePath(request.getUri())));
            }
            return toResult(txt);
        }
    }

}
