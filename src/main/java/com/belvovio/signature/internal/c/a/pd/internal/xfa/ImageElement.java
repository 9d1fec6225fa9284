/*
 * Holds an XFA image. applyAttributes takes the node's text as source and resolves image bytes
 * either by decoding that text or by loading the href through the render context's resource
 * loader, then records whether bytes were found. render scales the target size according to the
 * aspect attribute, using the image's natural size in points, and adds an image node with the
 * bytes to the page collection.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.PdfImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.requests.RequestOptions;
import com.belvovio.signature.internal.c.a.pd.internal.responses.ResponseBase;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaEnums.CellSpan;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaEnums.TransferEncoding;

public class ImageElement extends TemplateElement {


    /**
     * Raw text content of the source node, stored even when the bytes end up coming from href.
     */
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        source = value;
    }

    /**
     * True when applyAttributes resolved no image bytes; setEncodedData does not update it.
     */
    private boolean empty;

    public final boolean isEmpty() {
        return empty;
    }

    final void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public ImageElement() {
        PropertyFactory.createObject(this, "transferEncoding", TypeConverter.wrap(TransferEncoding.defaultValue));
        PropertyFactory.createString(this, "contentType", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
        PropertyFactory.createString(this, "href", StringHelper.EMPTY);
        PropertyFactory.createObject(this, "aspect", TypeConverter.wrap(CellSpan.defaultValue));
    }

    /**
     * Null until resolved; a copy made by duplicate refers to this same array.
     */
    private byte[] imageData = null;

    @Override
    public Object duplicate() {
        ImageElement result = (ImageElement) super.duplicate();
        result.source = this.source;
        result.imageData = this.imageData;
        return result;
    }

    @Override
    void applyAttributes(RenderContext2 ctx, XmlNode srcNode) {
        this.source = srcNode.getText();
        super.applyAttributes(ctx, srcNode);

        // Inline text is decoded only with the default encoding and a non-empty source; otherwise
        // href is tried, and if there is no resource loader or the load reports an exception or no
        // content, imageData keeps its previous value.
        if (findAttribute("transferEncoding").getValue().equals(TransferEncoding.defaultValue) &&
                !StringHelper.isNullOrEmpty(source)) {
            imageData = ValueConverter.decode(source);
        } else {
            String href = TypeConverter.tryCast(findAttribute("href").getValue(), String.class);
            if (!StringHelper.isNullOrEmpty(href) && ctx.getResourceLoader() != null) {
                ResponseBase response = ctx.getResourceLoader().load(ctx.getBaseUri(), href, new RequestOptions());
                if (response.getException() == null && response.getContent() != null) {
                    imageData = response.getContent();
                }
            }
        }
        // A failed href load on a fresh instance leaves this true.
        setEmpty(imageData == null);
    }

    @Override
    public TemplateElement createCopy() {
        return new ImageElement();
    }

    static String tagName() {
        return "image";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    // Natural image size in points (72 per inch).
    private static void readDimensions(byte[] data, float[] width, float[] height) {
        // Empty data leaves the output slots untouched, so the caller keeps the zeros it passed
        // in.
        if (data.length == 0) {
            return;
        }
        Bitmap2 bitmap = PdfImageWriter.loadFromStream(new MemoryStream2(data));
        try {
            // Pixels divided by DPI give inches, and times 72 give points: 300 pixels at 150 DPI
            // give 144 points.
            width[0] = 72f * (float) (bitmap.getWidth()) / bitmap.getDpiX();
            height[0] = 72f * (float) (bitmap.getHeight()) / bitmap.getDpiY();
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }

    public void render(ApsPageCollection container, FloatPoint location, SizeF2 size) {
        // Nothing is drawn when no bytes were resolved.
        if (imageData == null || imageData.length == 0)
            return;

        CellSpan pictureAspect = (CellSpan) findAttribute("aspect").getValue();
        // Aspect NONE keeps the given size unchanged.
        if (!pictureAspect.equals(CellSpan.NONE)) {
            float width = 0;
            float height = 0;
            // Single-element arrays serve as out parameters for readDimensions.
            float[] dimensions = new float[]{width};
            float[] dimensions2 = new float[]{height};
            readDimensions(imageData, dimensions, dimensions2);
            width = dimensions[0];
            height = dimensions2[0];
            float widthRatio;
            float heightRatio;
            switch (pictureAspect.getValue()) {
                case 0:
                    // Fits the image inside the box keeping its proportions: a 100 x 50 point
                    // image in a 200 x 200 box gives heightRatio 4 and widthRatio 2, the smaller
                    // ratio wins, and the height becomes 100, for 200 x 100. A zero natural
                    // dimension gives a ratio of 0 instead of a division by zero.
                    heightRatio = Float.floatToRawIntBits(height) != 0 ? size.getHeight() / height : 0.0f;
                    widthRatio = Float.floatToRawIntBits(width) != 0 ? size.getWidth() / width : 0.0f;

                    if (widthRatio < heightRatio) {
                        size.setHeight(height * widthRatio);
                    } else {
                        size.setWidth(width * heightRatio);
                    }
                    break;
                case 2:
                    // Keeps the box height and derives the width from it, so a 100 x 50 image in a
                    // box 80 tall becomes 160 wide.
                    size.setWidth(width * (Float.floatToRawIntBits(height) != 0 ? size.getHeight() / height : 0.0f));
                    break;
                case 1:
                    // Uses the natural size as it is.
                    size.setHeight(height);
                    size.setWidth(width);
                    break;
                case 4:
                    // Keeps the box width and derives the height from it, so a 100 x 50 image in a
                    // box 200 wide becomes 100 tall.
                    size.setHeight(height * (Float.floatToRawIntBits(width) != 0 ? size.getWidth() / width : 0.0f));
                    break;
            }
        }

        // The size passed in may have been changed above; the node gets its own copies of location
        // and size.
        container.addElement(new ImageNode(location.copy(), size.duplicate(), imageData));
    }

    final void setEncodedData(String base64) {
        imageData = ValueConverter.decode(base64);
    }
}
