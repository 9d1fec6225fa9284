package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasContext;
import com.belvovio.signature.internal.html.io.Blob;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * It implements the HTMLCanvasElement interface which provides properties and methods for manipulating the layout and presentation of canvas elements.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLCanvasElement")
public class HTMLCanvasElement extends HTMLElement {
    /**
     * Used as the width whenever the "width" attribute is absent or its text is not accepted by
     * the pattern given in getWidth.
     */
    public static final int DEFAULT_WIDTH = 300;
    /**
     * Used as the height whenever the "height" attribute is absent or its text is not accepted by
     * the pattern given in getHeight.
     */
    public static final int DEFAULT_HEIGHT = 150;
    /**
     * Stays null until the first getContext("2d") call, and from then on that same instance is
     * returned.
     */
    private CanvasContext _context = null;

    /**
     * Initializes a new instance of the <see cref="HTMLCanvasElement"/> class.
     *
     * @param tagName Name of the tag.
     * @param ownerDocument Owner document.
     */
    public HTMLCanvasElement(NodeName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
    }

    /**
     * Does a linear scan of every registered encoder and matches on format GUID. Returns null when
     * no registered encoder has that GUID.
     */
    private static RegistryEntry getEncoder(ImageFormat2 format) {
        for (RegistryEntry encoder : RegistryEntry.getAllEntries()) {
            if (Guid2.areEqual(encoder.getGuid(), format.getGuid()))
                return encoder;
        }
        return null;
    }
    
    /**
     * Gets the width.
     
     Reflects the canvas element's width content attribute. It is reflected strictly.
     */
    @DOMNameAttribute(name = "width")
    public long getWidth() {
        // DEFAULT_WIDTH (300) is the fallback, and the pattern argument limits which attribute
        // text counts as a number.
        return getAttributeOrDefault("width", TypeConverter.convertNumber(DEFAULT_WIDTH, 9), "\\d+(.\\d+)?");
    }

    /**
     * Sets the width.
     
     Reflects the canvas element's width content attribute. It is reflected strictly.
     */
    @DOMNameAttribute(name = "width")
    public void setWidth(long value) {
        // The long is converted to text before it is stored, so later reads parse it back from the
        // attribute.
        setAttribute("width", TypeConverter.convertLongValue(value, 12));
    }

    /**
     * Gets the height.
     
     Reflects the canvas element's height content attribute. It is reflected strictly.
     */
    @DOMNameAttribute(name = "height")
    public long getHeight() {
        // DEFAULT_HEIGHT (150) is the fallback, and it uses the same numeric pattern as the width.
        return getAttributeOrDefault("height", TypeConverter.convertNumber(DEFAULT_HEIGHT, 9), "\\d+(.\\d+)?");
    }

    /**
     * Sets the height.
     
     Reflects the canvas element's height content attribute. It is reflected strictly.
     */
    @DOMNameAttribute(name = "height")
    public void setHeight(long value) {
        // The long is converted to text before it is stored, like setWidth.
        setAttribute("height", TypeConverter.convertLongValue(value, 12));
    }

    /// <summary>
    /// Generates a data url from the canvas image; returns an empty string for unsupported types.
    /// </summary>
    @DOMNameAttribute(name = "toDataURL")
    public String toDataURL(@DOMParameterAttribute(optional = true, name = "type") String type, @DOMParameterAttribute(optional = true, name = "type") double quality) {
        // The canvas is rendered into a new bitmap on every call. Null, empty and "image/png" all
        // give PNG, and "image/jpeg" uses quality. Any other type returns "" without throwing.
        // Quality is not range-checked here, unlike getBlob.
        CanvasBitmap context = new CanvasBitmap(this);
        try {
            MemoryStream2 stream = new MemoryStream2();
            try {
                Bitmap2 ms = context.toImage();
                try {
                    // The PNG branch is tested first, so a missing type falls back to PNG, and
                    // quality is ignored on this path.
                    if (StringHelper.isNullOrEmpty(type) || StringHelper.equals("image/png", type)) {
                        ms.save(stream, ImageFormat2.getPng());
                        return StringHelper.concat("data:image/png;base64,", ValueConverter.toBase64(stream.toArray()));
                    } else if (StringHelper.equals("image/jpeg", type)) {
                        EncoderParameters eps = new EncoderParameters(1);
                        // Quality is scaled from the 0..1 range to 0..100. For example, 0.8
                        // becomes 80 and 0.25 becomes 25.
                        eps.getParameters()[0] = new ImageFrame(EncoderParameterName.Quality, TypeConverter.convertDoubleValue(quality * 100, 14));
                        RegistryEntry ec = getEncoder(ImageFormat2.getJpeg());
                        ms.save(stream, ec, eps);
                        return StringHelper.concat("data:image/jpeg;base64,", ValueConverter.toBase64(stream.toArray()));
                    } else {
                        return "";
                    }
                } finally {
                    // Disposal runs innermost first (bitmap, then stream, then canvas bitmap),
                    // which is the reverse of creation. The returned string is already built
                    // before these blocks run.
                    if (ms != null) {
                        ms.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } finally {
            if (context != null) {
                context.dispose();
            }
        }
    }

    /// <summary>
    /// Bound to the DOM toBlob method; does nothing.
    /// </summary>
    @DOMNameAttribute(name = "toBlob")
    private void toBlob(){}
    
    /**
     * This overload with only a type is also a no-op and is bound to the same DOM name as the
     * other toBlob overloads.
     */
    @DOMNameAttribute(name = "toBlob")
    private void toBlob(String type){}

    /// <summary>
    /// Bound to the DOM toBlob method with image format and quality; does nothing.
    /// </summary>
    @DOMNameAttribute(name = "toBlob")
    public void toBlob(@DOMParameterAttribute(optional = true, name = "type") String type, @DOMParameterAttribute(optional = true, name = "type") double quality){}

    /// <summary>
    /// Gets the blob instance, with default param: image format = "image/png"; quality = 0.25
    /// </summary>
    public Blob getBlob() {
        // The 0.25 quality only takes effect for JPEG, since the PNG path never reads it.
        return getBlob("image/png", 0.25);
    }

    /// <summary>
    /// Gets the blob intance,
    /// where quality = 0.25
    /// </summary>
    public Blob getBlob(String type) {
        // Passes a fixed quality of 0.25. A null, empty or "image/png" type gives PNG, and
        // "image/jpeg" gives JPEG at quality 25.
        return getBlob(type, 0.25);
    }
    

    /// <summary>
    /// Gets the blob intance.
    /// </summary>
    /// <param name="quality">Quality param must be in interval [0,1], if quality parameter will not correspond to this interval, default quality value 0.25 will be used.</param>
    public Blob getBlob(String type, double quality) {
        // Out-of-range quality is replaced, not rejected. For example, 1.5 or -0.1 becomes 0.25,
        // which encodes as 25.
        if (quality < 0 || quality > 1) quality = 0.25;
        CanvasBitmap context = new CanvasBitmap(this);
        try {
            MemoryStream2 stream = new MemoryStream2();
            try {
                Bitmap2 ms = context.toImage();
                try {
                    // Unlike toDataURL, JPEG is tested before PNG here. Both checks are exact
                    // string matches, so "IMAGE/PNG" falls through.
                    if (StringHelper.equals("image/jpeg", type)) {
                        EncoderParameters eps = new EncoderParameters(1);
                        eps.getParameters()[0] = new ImageFrame(EncoderParameterName.Quality, TypeConverter.convertDoubleValue(quality * 100, 14));
                        RegistryEntry ec = getEncoder(ImageFormat2.getJpeg());
                        ms.save(stream, ec, eps);
                        return new Blob(stream.toArray(), "image/jpeg");
                    } else if (StringHelper.isNullOrEmpty(type) || StringHelper.equals("image/png", type)) {
                        ms.save(stream, ImageFormat2.getPng());
                        return new Blob(stream.toArray(), "image/png");
                    }
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } finally {
            if (context != null) {
                context.dispose();
            }
        }
        // Reached only for an unsupported type, after every resource above has been disposed, and
        // it yields an empty Blob instead of null.
        return new Blob();
    }

    @DOMNameAttribute(name = "getContext")
    public Object getContext(String contextId, Object... options) {
        // Only "2d" can create the context. Once it exists, every contextId returns it, and before
        // that any other id returns null.
        if (StringHelper.equals(contextId, "2d") && _context == null) {
            _context = new CanvasContext(this);
        }
        return _context;
    }

}
