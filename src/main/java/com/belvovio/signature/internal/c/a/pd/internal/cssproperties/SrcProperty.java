/*
 * Parses the non-inherited src descriptor into a list of font sources separated by commas. convert
 * walks the component chain once, keeping an open layer that holds a url and at most one
 * format(...) function; a comma closes that layer into the result, while local(...) goes straight
 * into the result as a single function value. Tokens in an unexpected order, such as format
 * without a preceding url, a url while a layer is open, or a trailing comma, throw. The initial
 * value is an empty list built with the same constructor flag as the result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class SrcProperty extends CSSValueConverterBase {
    @Override
    public String getCssName() {
        return "src";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.SRC;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver styleResolver) {
        // result gets one entry per source; layer is the url source being built and is null
        // between sources.
        CSSValueList result = new CSSValueList(true);
        CSSValueList layer = null;

        while (value != null) {
            switch (value.getType()) {
                case 0: { // comma
                    // A comma needs an open layer and a following token, so input like "url(a),"
                    // or a leading comma fails. A comma right after local(...) never arrives here,
                    // because that branch consumes it.
                    if (layer == null || value.getNext() == null) {
                        throw CssErrors.unsupportedLexicalUnit(value.getType());
                    }

                    result.add(layer);
                    layer = null;
                }
                break;
                case 24: { // url
                    // A second url without a separating comma finds the layer still open and is
                    // rejected.
                    if (layer != null) {
                        throw CssErrors.unsupportedLexicalUnit(value.getType());
                    }

                    layer = new CSSValueList();
                    layer.add(new UrlValue(value.getValue()));
                }
                break;
                case 41: { // function
                    String functionName = value.getFunctionName();
                    if ("format".equals(functionName)) {
                        // format must come straight after a url: the layer must exist and hold
                        // only that url, so a second format in one source fails.
                        if (layer == null || layer.getLength() != 1) {
                            throw CssErrors.unsupportedLexicalUnit(value.getType());
                        }

                        // An empty argument list is reported as a token error rather than
                        // producing format().
                        ComponentValue token = value.getArguments();
                        if (token == null) {
                            throw ofToken(value);
                        }

                        GenericList<CSSValue> arguments = new GenericList<>();

                        while (token != null) {
                            switch (token.getType()) {
                                // Example: format("woff", "truetype") adds woff, steps onto the
                                // comma, then the shared advance reaches truetype, which has no
                                // next token and is added too, giving two identifier arguments; a
                                // string followed by anything but a comma throws.
                                case 36: { // string, optionally followed by a comma
                                    if (token.getNext() == null) {
                                        arguments.addItem(IdentifierValue.ofIdentifier(token.getValue()));
                                    }
                                    else if (token.getNext().getType() == 0) {
                                        arguments.addItem(IdentifierValue.ofIdentifier(token.getValue()));
                                        token = token.getNext();
                                    }
                                    else {
                                        throw CssErrors.unsupportedLexicalUnit(token.getNext().getType());
                                    }

                                    token = token.getNext();
                                }
                                break;
                                default:
                                    throw CssErrors.unsupportedLexicalUnit(token.getType());
                            }
                        }
                        layer.add(new FunctionValue(functionName, arguments.toArray(new CSSValue[0])));
                    }
                    else if ("local".equals(functionName)) {
                        // local must begin a new source, so it cannot join a layer that already
                        // holds a url.
                        if (layer != null) {
                            throw CssErrors.unsupportedLexicalUnit(value.getType());
                        }

                        ComponentValue token = value.getArguments();
                        if (token == null) {
                            throw ofToken(value);
                        }

                        TextBuilder2 builder = new TextBuilder2();

                        while (token != null) {
                            switch (token.getType()) {
                                // Example: local(Arial Bold) yields the single name "Arial Bold".
                                case 35: { // identifier: words are joined with spaces
                                    if (builder.getLength() != 0) {
                                        builder.append(' ');
                                    }

                                    builder.append(token.getValue());
                                }
                                break;
                                case 36: { // string: must be the only argument
                                    // A string is rejected once words have been collected, so
                                    // local(Arial "x") fails.
                                    if (builder.getLength() != 0) {
                                        throw CssErrors.unsupportedLexicalUnit(value.getType());
                                    }

                                    builder.append(token.getValue());
                                }
                                break;
                                default:
                                    throw CssErrors.unsupportedLexicalUnit(value.getType());
                            }

                            token = token.getNext();
                        }

                        // After local, the next token must be absent or a comma; the comma is
                        // consumed here so the shared advance at the end of the loop moves past
                        // it.
                        if (value.getNext() == null) {
                            result.add(new FunctionValue(functionName, IdentifierValue.ofIdentifier(builder.toString())));
                        }
                        else if (value.getNext().getType() == 0) {
                            result.add(new FunctionValue(functionName, IdentifierValue.ofIdentifier(builder.toString())));
                            value = value.getNext();
                        }
                        else {
                            throw CssErrors.unsupportedLexicalUnit(value.getNext().getType());
                        }
                    }
                    else {
                        // Function names other than format and local are rejected.
                        throw ofToken(value);
                    }
                }
                break;
                default:
                    throw CssErrors.unsupportedLexicalUnit(value.getType());
            }

            value = value.getNext();
        }

        // The last source has no comma after it to close it, so an open layer is added once the
        // loop ends; an empty chain leaves result empty.
        if (layer != null) {
            result.add(layer);
        }
        return result;
    }

    @Override
    public CSSValue getInitialValue() {
        return new CSSValueList(true);
    }
}
