/*
 * Load options for XSL-FO input. Each constructor runs the base XmlLoadOptions setup, from a path
 * string, a stream or no argument, and then sets loadFormat to LoadFormat.XSLFO. The class also
 * holds a base path, an XML document used by package code, and an error handling mode taken from
 * the nested ParsingErrorsHandlingTypes constants.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

public final class XslFoLoadOptions extends XmlLoadOptions {
    /**
     * Defaults to TryIgnore (0); the setter stores any int without checking it against the
     * constants.
     */
    private int parsingErrorsHandlingType = ParsingErrorsHandlingTypes.TryIgnore;

    public int getParsingErrorsHandlingType() {
        return parsingErrorsHandlingType;
    }
    public void setParsingErrorsHandlingType(int parsingErrorsHandlingType) {
        this.parsingErrorsHandlingType = parsingErrorsHandlingType;
    }

    public XslFoLoadOptions() {
        super();
        loadFormat = LoadFormat.XSLFO;
    }

    public XslFoLoadOptions(String s) {
        super(s);
        loadFormat = LoadFormat.XSLFO;
    }

    /**
     * The Java stream is wrapped by Stream.fromJava and passed to the package constructor, which
     * sets the format.
     */
    public XslFoLoadOptions(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    XslFoLoadOptions(Stream stream) {
        super(stream);
        loadFormat = LoadFormat.XSLFO;
    }

    String sourcePath;
    private String basePath = null;
    private XmlDocument document = null;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String value) {
        basePath = value;
    }

    final XmlDocument getDocument() {
        return document;
    }

    final void setDocument(XmlDocument value) {
        document = value;
    }

    /**
     * Integer constants registered with EnumBase under their names, so the values can be looked up
     * by name. The private constructor keeps the class from being instantiated.
     */
    public static final class ParsingErrorsHandlingTypes extends EnumBase {

        public static final int TryIgnore = 0;
        public static final int ThrowExceptionImmediately = 1;
        public static final int InvokeCustomHandler = 2;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(ParsingErrorsHandlingTypes.class, Integer.class) {
                {
                    addValue("TryIgnore", (long) TryIgnore);
                    addValue("ThrowExceptionImmediately", (long) ThrowExceptionImmediately);
                    addValue("InvokeCustomHandler", (long) InvokeCustomHandler);
                }
            });
        }

        private ParsingErrorsHandlingTypes() {
        }
    }
}
