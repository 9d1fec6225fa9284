/*
 * Holds a URI property value in one of two forms: a parsed UriParser, or just a plain name when no
 * parsed form exists. Text output, equality and hashing all use both forms, with the parsed URI
 * preferred for text. The nested factory builds these values from a property string, keeping data
 * URIs unparsed and resolving other strings against a base URI property from the property list
 * when one is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.ValueFactory;
import com.belvovio.signature.internal.compat.internal.objects.ObjectHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.compat.internal.units.UriEscaper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xslfo.functions.ValidationValue;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.UriParser;
import com.belvovio.signature.internal.compat.ms.System.Xml.UriCombiner;

public class UriReference extends LengthValue {
    /**
     * Null when the value holds only a name.
     */
    private UriParser uri;

    protected UriReference(UriParser umi) {
        this.uri = umi;
    }

    private UriReference(String str, boolean isAbsolute) {
        // Null or empty strings and non-absolute requests keep only the name.
        if (isAbsolute && !StringHelper.isNullOrEmpty(str)) {
            uri = new UriParser(str);
        } else {
            this.setName(str);
        }
    }

    @Override
    public String getText() {
        // A name-only value prints its name; a parsed one prints the parsed URI even when a name
        // was also set.
        if (uri == null) {
            return this.getName();
        }

        return uri.toString();
    }

    @Override
    public String toString() {
        return this.getText();
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Hashes the same two parts equals compares, so equal values hash alike.
        result = prime * result + (ObjectHelper.hashCodeOf(this.getName()));
        result = prime * result + ObjectHelper.hashCodeOf(uri);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!TypeHelper.isInstanceOf(obj, UriReference.class)) {
            return false;
        }

        UriReference er = (UriReference) obj;
        return ObjectHelper.equal(this.getName(), er.getName()) && ObjectHelper.equal(uri, er.uri);
    }

    public static class UriFactory extends ValueFactory implements Cloneable {
        public UriFactory(int lr) {
            super(lr);
        }

        @Override
        public LengthValue createUri(FoPropertyList dt, String symbolicName, AbstractFoNode x) {
            LengthValue bv = null;
            // Strings starting with data:, optionally inside url( with a quote, are kept as names
            // with no escaping or parsing; url('data:image/png;base64,...') matches, images/a.png
            // does not.
            if ( PatternCompiler.match(symbolicName,"(?s)^(url\\(('|\")?)?data:.*$").isSuccess()) {
                bv = new UriReference(symbolicName, false);
            } else {
                try {
                    String escaped = UriEscaper.escape(symbolicName);
                    // Property 275 from the list serves as the base; any runtime failure in this
                    // block, including a value of another type, surfaces as an invalid URI.
                    UriReference er = (UriReference) dt.findProperty(275, true, false);
                    if (er == null) {
                        // With no base, only a factory for property 275 itself parses the escaped
                        // string; for any other property the raw string is kept as a name.
                        if (this.propertyId == 275) {
                            bv = new UriReference(new UriParser(escaped));
                            bv.setName(symbolicName);
                        } else {
                            bv = new UriReference(symbolicName, false);
                        }
                    } else {
                        UriCombiner gg = new UriCombiner();
                        // With a base, the escaped string is combined with the base URI while the
                        // unescaped string is kept as the name.
                        bv = new UriReference(gg.combine(er.uri, escaped));
                        bv.setName(symbolicName);
                    }
                } catch (RuntimeException umi) {
                    throw new ValidationValue("Invalid URI specified");
                }
            }

            return bv;
        }
    }
}
