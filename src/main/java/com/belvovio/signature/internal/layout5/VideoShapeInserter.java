/*
 * Inserts a video shape through a DocumentBuilder after asking an oEmbed endpoint for embed HTML
 * and a thumbnail. insertVideo maps the URL's host to an endpoint in embedProviders, reads the
 * html and thumbnail_url fields from the XML reply and downloads the thumbnail. An unknown host or
 * a failed request produces a warning and leaves those values empty. insertVideoShape then changes
 * document-wide compatibility and compliance settings, builds a positioned shape carrying the
 * video URL, and attaches image data holding the embed code and either the thumbnail or a 10x10
 * placeholder.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsContext;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.UrlHostParser;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.net.URLEncoder;

final class VideoShapeInserter {
    private DocumentBuilder documentBuilder;
    /**
     * Maps a host name, matched exactly, to its oEmbed endpoint; this field initializer runs
     * before the static block below.
     */
    private static ExtensionList<String> embedProviders = initProviders();
    private static final KeywordTable oembedFieldNames;
    static {
        // The order matters: indexOf gives 0 for html and 1 for thumbnail_url, which are the cases
        // in insertVideo's switch.
        oembedFieldNames = new KeywordTable(
                "html"
                , "thumbnail_url"
        );
    }

    VideoShapeInserter(DocumentBuilder documentBuilder) {
        this.documentBuilder = documentBuilder;
    }



    /**
     * An unknown host or a failed request does not stop insertion: the embed code stays empty and,
     * with no thumbnail, the placeholder image is used.
     */
    final Shape insertVideo(String videoUrl, int relativeHorizPos, double leftPos, int relativeVertPos, double topPos, double width, double height, int wrapType) throws Exception {
        String provider = "";
        String thumbnailUrl = "";
        String embeddedCode = "";
        byte[] squareImage = null;
        UrlHostParser parser;
        String host = (parser = new UrlHostParser(videoUrl)).getHost();
        // The host is used exactly as parsed, so any host not listed, including another subdomain
        // of a listed one, gets no provider.
        if (embedProviders.containsKey(host)) {
            provider = embedProviders.get(host);
        }

        if (StringUtil2.isNotEmpty(provider)) {
            XmlInput stream = null;

            // Query the provider's oEmbed endpoint for the embed HTML and the thumbnail address.
            try {
                String oembedUrl;
                // The video URL is UTF-8 encoded into the query, and XML is requested with the
                // same 640 by 390 bounds that createVideoData stores.
                stream = ResourceLoader.load(oembedUrl = StringUtil.format(provider + "?url={0}&format=xml&maxwidth={1}&maxheight={2}", new Object[]{URLEncoder.encode(videoUrl, "UTF-8"), 640.0, 390.0}));
            } catch(Exception e) {
                VideoShapeInserter self = this;
                // A failed request becomes a warning and leaves stream null, so parsing is skipped
                // and the shape is still inserted.
                TableUtil.warn(self.documentBuilder.getDocument().getWarningCallback(), 16777216, 0, e.getMessage());
            }

            if (stream != null) {
                OoxmlAttributeReader reader = new OoxmlAttributeReader(stream);

                // Loops as long as moveToElement("oembed") reports another element; html and
                // thumbnail_url are kept, and any other name goes to handleUnsupportedElement.
                while(reader.moveToElement("oembed")) {
                    switch (oembedFieldNames.indexOf(reader.getLocalName())) {
                        case 0:
                            embeddedCode = reader.readValue();
                            break;
                        case 1:
                            thumbnailUrl = reader.readValue();
                            break;
                        default:
                            reader.handleUnsupportedElement();
                    }
                }

                stream.close();
            }
        } else {
            VideoShapeInserter self = this;
            TableUtil.warn(self.documentBuilder.getDocument().getWarningCallback(), 16777216, 0, StringUtil.format("Video from {0} can not be embedded. Please contact us through the Aspose.Words support forum: https://forum.vendor.example/community/forums/default.aspx.", new Object[]{host}));
        }

        // With no thumbnail address squareImage stays null, and createVideoData substitutes the
        // placeholder.
        if (StringUtil2.isNotEmpty(thumbnailUrl)) {
            VideoShapeInserter self = this;
            squareImage = TableUtil.fetchBytes(thumbnailUrl, (DocumentBase) self.documentBuilder.getDocument());
        }

        return this.insertVideoShape(videoUrl, embeddedCode, squareImage, relativeHorizPos, leftPos, relativeVertPos, topPos, width, height, wrapType);
    }

    final Shape insertVideoShape(String videoUrl, String embeddedCode, byte[] squareImage, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrapType) throws Exception {
        // These document-wide settings are applied again on every insertion, before the shape is
        // built.
        this.documentBuilder.getDocument().getCompatibilityOptions().optimizeFor(5);
        ComplianceSettings.enableStrictMode(this.documentBuilder.getDocument());
        Shape shape = new Shape(this.documentBuilder.getDocument(), (byte) 0);
        shape.setRunAttributes(this.documentBuilder.cloneRunAttrs());
        shape.setRelativeHorizontalPosition(relativeHorizontalPosition);
        shape.setRelativeVerticalPosition(relativeVerticalPosition);
        shape.setLeft(left);
        shape.setTop(top);
        shape.setWrapType(wrapType);
        shape.setShapeType(75);
        shape.setShapeAttr(898, videoUrl);
        // The document's current shape id is passed into the image data, where it ends up in the
        // filter's descriptor.
        shape.setImageHyperlink(createVideoData(embeddedCode, squareImage, this.documentBuilder.getDocument().getShapeId()));
        shape.setSize(width, height);
        this.documentBuilder.insertNode(shape);
        return shape;
    }

    /**
     * Builds rectangle image data whose extension list holds a single entry under a fixed
     * identifier string, carrying the embed code with a 640 by 390 size. The image bytes are the
     * given ones or, when null, a generated placeholder.
     */
    private static ImageHyperlink createVideoData(String embeddedCode, byte[] squareImage, int shapeId) throws Exception {
        ImageHyperlink hyperlinkData = new ImageHyperlink();
        hyperlinkData.setGeometry(ShapeGeometryReader.readPreset("rect"));
        ImageFill fill = new ImageFill();
        fill.getImageData().setExtensions(new ExtensionList<>());
        XmlNodeInfo info;
        (info = new XmlNodeInfo("{C809E66F-F1BF-436E-b5F7-EEA9579F0CBA}", null)).setEffects(new PageSize2(embeddedCode, 640.0, 390.0));
        fill.getImageData().getExtensions().put("{C809E66F-F1BF-436E-b5F7-EEA9579F0CBA}", info);
        if (squareImage == null) {
            squareImage = createPlaceholderImage();
        }

        fill.getImageData().setBytes(squareImage);
        hyperlinkData.setImage(fill);
        TripleValueFilter filter;
        (filter = new TripleValueFilter()).setDescriptor(new PropertyDescriptor2(shapeId, ""));
        filter.setConnector(new ArcConnector());
        hyperlinkData.setFilter(filter);
        return hyperlinkData;
    }

    // Small filled 10x10 image used when the provider supplies no thumbnail.
    private static byte[] createPlaceholderImage() throws Exception {
        BitmapReader placeholder = new BitmapReader(10, 10);

        byte[] imageBytes;
        try {
            // The graphics context is disposed before the bitmap is saved with format code 6, and
            // the outer finally disposes the bitmap even if drawing or saving throws.
            GraphicsContext graphics = new GraphicsContext(placeholder);

            try {
                graphics.fillRectangle(Color2.FILL_COLOR, 0.0F, 0.0F, 10.0F, 10.0F);
            } finally {
                graphics.dispose();
            }

            MemoryStream2 arrayStream = new MemoryStream2();

            try {
                placeholder.save(arrayStream, 6);
                imageBytes = arrayStream.toByteArray();
            } finally {
                arrayStream.close();
            }
        } finally {
            placeholder.dispose();
        }

        return imageBytes;
    }

    /**
     * Assigns the static field as well as returning it, so the initializer stores the same map;
     * four hosts are listed, three of which share one endpoint.
     */
    private static ExtensionList<String> initProviders() {
        embedProviders = new ExtensionList<>();
        embedProviders.put("youtube.com", "https://www.youtube.com/oembed");
        embedProviders.put("www.youtube.com", "https://www.youtube.com/oembed");
        embedProviders.put("youtu.be", "https://www.youtube.com/oembed");
        embedProviders.put("vimeo.com", "https://vimeo.com/api/oembed.xml");
        return embedProviders;
    }
}
