/*
 * Holds a font's MIME type and raw bytes, and parses them into a TrueTypeFont on the first getFont
 * call, keeping the result. WOFF, WOFF2 and EOT data are first passed through FontSubsetter. Other
 * types are loaded directly and fall back to the FontSubsetter output only when the direct load
 * fails.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontface;

import com.belvovio.signature.internal.c.a.pd.internal.cff.BytesFontSource;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontSubsetter;
import com.belvovio.signature.internal.c.a.pd.internal.cff.SingleEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;

public class FontData {

    private MimeType mimeType;
    private byte[] data;
    private TrueTypeFont font;
    /**
     * True until the first getFont call. Parsing runs once, and a null result is kept as well, so
     * a failed load is never retried.
     */
    private boolean loaded;

    public FontData(MimeType mimeType, byte[] data) {
        this.loaded = true;
        setMimeType(mimeType);
        setData(data);
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    private void setMimeType(MimeType value) {
        mimeType = value;
    }

    public byte[] getData() {
        return data;
    }

    private void setData(byte[] data) {
        this.data = data;
    }

    public TrueTypeFont getFont() {
        if (loaded) {
            // The flag is cleared before parsing begins, so an exception thrown during loading
            // also leaves the font unparsed for good.
            loaded = false;
            SingleEraCalendar era = new SingleEraCalendar();

            // For these packaged types the bytes go through subsetFont first. When it returns
            // true, the font is loaded from its output; otherwise it is loaded from the raw bytes.
            if (MimeType.op_Equality(getMimeType(), DomConstants.FontMimeTypes.WOFF)
                    || MimeType.op_Equality(getMimeType(), DomConstants.FontMimeTypes.WOFF2)
                    || MimeType.op_Equality(getMimeType(), DomConstants.FontMimeTypes.EOT)
                    ) {
                MemoryStream source = new MemoryStream(getData());
                try {
                    MemoryStream memoryStream = new MemoryStream();
                    try {
                        if (FontSubsetter.subsetFont(source, memoryStream)) {
                            // tryLoad writes its result into a one-element array, which acts as an
                            // out parameter seeded with the current font.
                            TrueTypeFont[] fonts = {font};
                            era.tryLoad(new BytesFontSource(memoryStream.toByteArray()), fonts);
                            font = fonts[0];
                        } else {
                            TrueTypeFont[] fonts = {font};
                            era.tryLoad(new BytesFontSource(getData()), fonts);
                            font = fonts[0];
                        }
                    } finally {
                        if (memoryStream != null) {
                            memoryStream.dispose();
                        }
                    }
                } finally {
                    if (source != null) {
                        source.dispose();
                    }
                }
            } else {
                // Other types are tried as they are first. The return value of tryLoad, not the
                // contents of the array, decides whether the fallback runs.
                TrueTypeFont[] fonts = {font};
                boolean failed = !era.tryLoad(new BytesFontSource(getData()), fonts);
                font = fonts[0];
                if (failed) {
                    MemoryStream source = new MemoryStream(getData());
                    try {
                        MemoryStream memoryStream = new MemoryStream();
                        try {
                            // The fallback replaces the font only when subsetFont reports success.
                            // Otherwise font keeps whatever the failed direct load left in the
                            // array.
                            if (FontSubsetter.subsetFont(source, memoryStream)) {
                                fonts[0] = font;
                                era.tryLoad(new BytesFontSource(memoryStream.toByteArray()), fonts);
                                font = fonts[0];
                            }
                        } finally {
                            if (memoryStream != null) {
                                memoryStream.dispose();
                            }
                        }
                    } finally {
                        if (source != null) {
                            source.dispose();
                        }
                    }
                }
            }

        }
        // Returns the kept font, which may be null when every load attempt failed.
        return font;
    }
}
