/*
 * String constants for MIME media types, grouped into nested classes by top-level type. Each
 * nested class joins its own prefix with a subtype through StringHelper.concat, so
 * ApplicationTypes.PDF, for example, is built from "application/" and "pdf".
 */
package com.belvovio.signature.internal.c.a.pd.internal.mime;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MimeTypes {
    /**
     * These values come from a method call when the class is initialized, so they are not
     * compile-time constants. They cannot serve as switch case labels and are not inlined into
     * other classes.
     */
    public static class ApplicationTypes {
        private static final String PREFIX = "application/";

        public static final String PDF = StringHelper.concat(new String[]{PREFIX, "pdf"});
        public static final String RTF = StringHelper.concat(new String[]{PREFIX, "rtf"});
        public static final String OCTET_STREAM = StringHelper.concat(new String[]{PREFIX, "octet-stream"});
        public static final String ZIP = StringHelper.concat(new String[]{PREFIX, "zip"});
        public static final String SOAP_XML = StringHelper.concat(new String[]{PREFIX, "soap+xml"});
    }

    public static class TextTypes {
        private static final String PREFIX = "text/";

        public static final String HTML = StringHelper.concat(new String[]{PREFIX, "html"});
        public static final String PLAIN = StringHelper.concat(new String[]{PREFIX, "plain"});
        public static final String RICHTEXT = StringHelper.concat(new String[]{PREFIX, "richtext"});
        public static final String XML = StringHelper.concat(new String[]{PREFIX, "xml"});
    }

    public static class ImageTypes {
        private static final String PREFIX = "image/";
        public static final String GIF = StringHelper.concat(new String[]{PREFIX, "gif"});
        public static final String JPEG = StringHelper.concat(new String[]{PREFIX, "jpeg"});
        public static final String TIFF = StringHelper.concat(new String[]{PREFIX, "tiff"});
    }
}
