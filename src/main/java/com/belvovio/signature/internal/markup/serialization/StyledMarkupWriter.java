/*
 * Wraps an HtmlNodeWriter to produce self-contained markup while serializing. When JavaScript
 * handling is 1, a script with a fetchable src is replaced by an inline <script> holding the
 * fetched body. When default handling is 1, a linked style sheet is replaced by an inline <style>
 * holding its serialized rules. The flags inScript, inStyle and pendingStyleSheet are shared by
 * serializeElement, endElement, visitText and closeElement. They make visitText drop an element's
 * original children and make closeElement write the matching closing tag, so each element must see
 * its start, then its children, then closeElement, in that order. Attribute values are rewritten
 * too: style attributes come from the element's parsed declaration, and resource URLs pass through
 * the stream provider's saveResource.
 */
package com.belvovio.signature.internal.markup.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ILinkStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleSheetImpl;
import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.urlresolution.StyleSheetUrl;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringTextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class StyledMarkupWriter extends DelegatingMarkupWriter {
    /**
     * Set after an inline style element's parsed sheet is written, so its original text children
     * are dropped. It is cleared only by closeElement when neither inScript nor inStyle is set.
     */
    private boolean pendingStyleSheet;
    /**
     * Set once fetched script content has replaced a script element. closeElement writes </script>
     * and clears it.
     */
    private boolean inScript;
    /**
     * Set once a linked sheet has been written inline. closeElement writes </style> and clears it.
     */
    private boolean inStyle;
    // attributes (namespace, local name) whose values refer to external resources
    private static final GenericList<Pair<String, String>> urlAttributes;

    static {
        // A match needs both namespace and local name to be equal. An un-namespaced href matches
        // the first entry and an XLink href the second, but a data attribute in some namespace
        // matches nothing.
        urlAttributes = new GenericList<Pair<String, String>>();
        urlAttributes.addItem(new Pair<String, String>(null, "href"));
        urlAttributes.addItem(new Pair<String, String>(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.Namespaces.XLINK, "href"));
        urlAttributes.addItem(new Pair<String, String>(null, "data"));
        urlAttributes.addItem(new Pair<String, String>(null, "src"));
    }

    public StyledMarkupWriter(HtmlNodeWriter writer) {
        super(writer);
    }

    @Override
    public void visitText(Text text, SerializerContext context) {
        // Suppresses text children whose content has already been written in serialized form, so
        // it does not appear twice.
        if (this.pendingStyleSheet || this.inScript || this.inStyle) {
            return;
        }
        super.visitText(text, context);
    }

    private boolean tryLoadExternalResource(Element element, SerializerContext context) {
        // Script inlining needs all three conditions: JavaScript handling option 1, a tag matching
        // the script tag name, and a src attribute.
        if (context.getStreamProvider().getResourceContext().getResourceHandlingOptions().getJavaScript() == 1 && element._Tag.matches(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.TagNames.SCRIPT) && element.hasAttribute("src")) {
            Url url = null;
            try {
                // The src is resolved against the resource context's base URL. A TypeError leaves
                // url null, so control falls through to the style-sheet check; any other DOM error
                // propagates.
                url = new Url(element.getAttribute("src"), context.getStreamProvider().getResourceContext().getBaseUrl().getHref());
            } catch (com.belvovio.signature.internal.c.a.pd.internal.html.dom.Error e) {
                if (!"TypeError".equals(e.getName())) {
                    throw e;
                }
            }

            if (url != null) {
                // -1 means no depth limit. With limit 2 and current depth 3 this returns false,
                // and the element is serialized normally. This branch checks the depth but never
                // changes it.
                if (context.getStreamProvider().getResourceContext().getResourceHandlingOptions().getMaxHandlingDepth() != -1 && context.getStreamProvider().getResourceContext().getHandlingDepth() > context.getStreamProvider().getResourceContext().getResourceHandlingOptions().getMaxHandlingDepth()) {
                    return false;
                }

                if (!context.getStreamProvider().getResourceContext().getUrlFilter().isAllowed(url)) {
                    return false;
                }

                RequestMessage request = new RequestMessage(url);

                ResponseMessage response = context.getStreamProvider().getConfiguration().getNetwork().send(request);
                try {
                    // Only a successful response with either script MIME type is inlined.
                    // Otherwise the finally block disposes the response and control continues to
                    // the style-sheet check.
                    if (response.isSuccess() && (MimeType.op_Equality(response.getHeaders().getContentType().getMediaType(), com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.MimeTypes.SCRIPT_MIME_TYPE) || MimeType.op_Equality(response.getHeaders().getContentType().getMediaType(), com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.MimeTypes.ALTERNATE_SCRIPT_MIME_TYPE))) {
                        // The original element's attributes are not written. inScript makes
                        // closeElement emit </script> in place of the element's normal close.
                        this.write("<script>");
                        this.write(response.getContent().readAsString());
                        this.inScript = true;
                        return true;
                    }
                } finally {
                    if (response != null) {
                        response.dispose();
                    }
                }
            }
        }

        if (context.getStreamProvider().getResourceContext().getResourceHandlingOptions().getDefault() == 1) {
            ILinkStyle styled = TypeConverter.asType(element, ILinkStyle.class);
            if (styled != null) {
                ICSSStyleSheet sheet = TypeConverter.asType(styled.getSheet(), ICSSStyleSheet.class);
                if (sheet != null && sheet.getHref() != null) {
                    // Resolved against the same base URL as scripts. The scope from
                    // enterResourceScope is disposed in the finally block on every exit path.
                    Url url = new Url(sheet.getHref(), context.getStreamProvider().getResourceContext().getBaseUrl().getHref());
                    Disposable resp = context.getStreamProvider().enterResourceScope(url);
                    boolean depthIncreased = false;
                    try {
                        // The depth is checked before it is incremented, so returning here skips
                        // the decrement in finally. With limit 1 and depth 1, the check passes and
                        // nested handling runs at depth 2.
                        if (context.getStreamProvider().getResourceContext().getResourceHandlingOptions().getMaxHandlingDepth() != -1 && context.getStreamProvider().getResourceContext().getHandlingDepth() > context.getStreamProvider().getResourceContext().getResourceHandlingOptions().getMaxHandlingDepth()) {
                            return false;
                        }

                        context.getStreamProvider().getResourceContext().setHandlingDepth(context.getStreamProvider().getResourceContext().getHandlingDepth() + 1);
                        // Records the increment so the finally block undoes it exactly once,
                        // including when the URL filter rejects the URL below.
                        depthIncreased = true;
                        if (!context.getStreamProvider().getResourceContext().getUrlFilter().isAllowed(url)) {
                            return false;
                        }

                        // The sheet is written through this writer, so its text goes to the same
                        // sink right after "<style>".
                        this.inStyle = true;
                        this.write("<style>");

                        CssSerializationOptions mcs = new CssSerializationOptions();
                        mcs.setResources(context.getStreamProvider());
                        mcs.setStrictMode(true);
                        mcs.setServiceProvider(context.getStreamProvider().getResourceContext().getServiceProvider());
                        new CssSerializer().write(sheet, this, mcs);
                        return true;
                    } finally {
                        if (depthIncreased) {
                            context.getStreamProvider().getResourceContext().setHandlingDepth(context.getStreamProvider().getResourceContext().getHandlingDepth() - 1);
                        }
                        if (resp != null) {
                            resp.dispose();
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void serializeElement(Element element, SerializerContext context) {
        // When a resource was inlined, beginElement, the attributes and endElement are all
        // skipped. closeElement is still needed to close the inline tag.
        if (!this.tryLoadExternalResource(element, context)) {
            this.beginElement(element, context);

            final Iterator iterator = element.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    Attr attribute = (Attr) iterator.next();
                    if (this.shouldSerializeAttribute(attribute, context)) {
                        this.serializeAttribute(attribute, context);
                    }
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            this.endElement(element, context);
        }
    }

    @Override
    public void closeElement(Element element, SerializerContext context) {
        // The flags are checked in this order, so an element closes only one kind of inline block.
        // pendingStyleSheet is reset only when no inline block is open.
        if (this.inScript) {
            this.write("</script>");
            this.inScript = false;
        } else if (this.inStyle) {
            this.write("</style>");
            this.inStyle = false;
        } else {
            this.pendingStyleSheet = false;
            super.closeElement(element, context);
        }
    }

    @Override
    public void endElement(Element element, SerializerContext context) {
        super.endElement(element, context);

        // After the start tag, an HTML or SVG style element whose sheet has no href gets its
        // parsed rules written as its content. If the sheet is null or has an href, it returns
        // early and the original text children are kept.
        if (TypeConverter.isInstanceOf(element, HTMLStyleElement.class) || TypeConverter.isInstanceOf(element, SVGStyleElement.class)) {
            ICSSStyleSheet sheet = (ICSSStyleSheet) ((ILinkStyle) element).getSheet();

            if (sheet == null || sheet.getHref() != null) {
                return;
            }

            CssSerializationOptions mcs = new CssSerializationOptions();
            mcs.setResources(context.getStreamProvider());
            mcs.setStrictMode(true);
            mcs.setServiceProvider(context.getStreamProvider().getResourceContext().getServiceProvider());
            new CssSerializer().write(sheet, this, mcs);
            this.pendingStyleSheet = true;
        }
    }

    @Override
    public void serializeAttribute(Attr attribute, SerializerContext context) {
        this.write("\"");
        // The value is first resolved by getAttributeValueForOutput and then passed through
        // transformAttributeValue.
        this.write(this.transformAttributeValue(this.getAttributeValueForOutput(attribute, context), context));
        this.write("\"");
    }

    private String getAttributeValueForOutput(Attr attribute, SerializerContext context) {
        // A style attribute's value is regenerated from the owner's parsed declaration. If the
        // owner is neither an HTMLElement nor an SVGElement, or its style is null, the stored
        // value is returned unchanged.
        if ("style".equals(attribute.getName())) {
            ICSSStyleDeclaration dec = null;
            if (TypeConverter.isInstanceOf(attribute.getOwnerElement(), HTMLElement.class)) {
                dec = ((HTMLElement) attribute.getOwnerElement()).getStyle();
            } else if (TypeConverter.isInstanceOf(attribute.getOwnerElement(), SVGElement.class)) {
                dec = ((SVGElement) attribute.getOwnerElement()).getStyle();
            }

            if (dec == null) {
                return attribute.getValue();
            }

            StringTextWriter buffer = new StringTextWriter();
            try {
                CssSerializationOptions mcs = new CssSerializationOptions();
                mcs.setResources(context.getStreamProvider());
                mcs.setStrictMode(true);
                mcs.setServiceProvider(context.getStreamProvider().getResourceContext().getServiceProvider());
                new CssSerializer().write(dec, buffer, mcs);
                return buffer.getStringBuilder().toString();
            } finally {
                if (buffer != null) {
                    buffer.dispose();
                }
            }
        }

        // The first matching URL attribute decides the result. Values of attributes that match no
        // entry are returned unchanged.
        final Iterator iterator = StyledMarkupWriter.urlAttributes.iterator();
        try {
            while (iterator.hasNext()) {
                Pair<String, String> pair = (Pair<String, String>) iterator.next();
                if (StringHelper.areEqual(attribute.getNamespaceURI(), pair.getFirst()) && StringHelper.areEqual(attribute.getLocalName(), pair.getSecond())) {
                    ILinkStyle styled = TypeConverter.asType(attribute.getOwnerElement(), ILinkStyle.class);
                    if (styled != null) {
                        StyleSheetImpl sheet = TypeConverter.asType(styled.getSheet(), StyleSheetImpl.class);
                        // For an element linked to a style sheet, this blocks and polls every 10
                        // ms until the sheet reports FULLY_LOADED. The saved resource's result
                        // then replaces the value.
                        if (sheet != null) {
                            // wait until the style sheet has finished loading
                            if (!sheet.states.hasFlag(StyleSheetImpl.StyleSheetStates.FULLY_LOADED)) {
                                while (!sheet.states.hasFlag(StyleSheetImpl.StyleSheetStates.FULLY_LOADED)) {
                                    ManagedThread.sleep(10);
                                }
                            }

                            return context.getStreamProvider().saveResource(new StyleSheetUrl(sheet, attribute.getValue()), ICSSStyleSheet.class);
                        }
                    }

                    // For the script source tag, saveResource gets both script MIME types as its
                    // list. Other matching attributes are saved without a type list.
                    if (attribute.getOwnerElement()._Tag.matches(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.TagNames.SCRIPT_SOURCE_ELEMENT)) {
                        GenericList<String> list = new GenericList<String>();
                        list.addItem(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.MimeTypes.ALTERNATE_SCRIPT_MIME_TYPE);
                        list.addItem(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.MimeTypes.SCRIPT_MIME_TYPE);

                        return context.getStreamProvider().saveResource(attribute.getValue(), list);
                    } else {
                        return context.getStreamProvider().saveResource(attribute.getValue());
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return attribute.getValue();
    }
}
