/*
 * Models an SVG "image" element. Its typed accessors parse x, y, width and height from string
 * attributes, using zero when a value is absent. build turns those lengths into a layout rectangle
 * through a LengthResolver. loadImageData fetches the image bytes and stores them in cachedBytes.
 * It decodes an inline base64 payload, sends a data URI to a UriResourceResolver, sends an
 * absolute URI to the caller's resolver, and joins a relative link onto the base URI.
 */
package com.belvovio.signature.internal.svg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.UriFormatException;
import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.UriResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;

public class Image2 extends SvgStyle implements ElementBuilder {
    public Image2() {
        tagName = "image";
    }

    public final SvgLength getX() {
        return SvgLength.parse(attributes.getAttribute("x"), SvgLength.of(0.0f));
    }

    public final SvgLength getY() {
        return SvgLength.parse(attributes.getAttribute("y"), SvgLength.of(0.0f));
    }

    public final SvgLength getWidth() {
        return SvgLength.parse(attributes.getAttribute("width"), SvgLength.of(0.0f));
    }

    public final void setWidth(SvgLength value) {
        attributes.setAttribute("width", value.toString());
    }

    public final SvgLength getHeight() {
        return SvgLength.parse(attributes.getAttribute("height"), SvgLength.of(0.0f));
    }

    public final void setHeight(SvgLength value) {
        attributes.setAttribute("height", value.toString());
    }

    public final String getHref() {
        return attributes.findAttribute("xlink:href");
    }

    public final void setHref(String value) {
        attributes.setAttribute("xlink:href", value);
    }

    /**
     * True only for a non-empty href whose trimmed extension equals ".svg". A null or empty href
     * returns false before any extension lookup.
     */
    public final boolean isSvgFile() {
        try {
            return !StringHelper.isNullOrEmpty(getHref()) &&
                    ".svg".equals(FileExtension.getExtension(
                            StringHelper.trim(getHref())));
        } catch (ArgumentException ex) {
            // We expect the exception might occur during the check the file extension.
            // But it's not a problem because link is invalid for the resource anyway.
            return false;
        }
    }

    public final AspectRatio2 getPreserveAspectRatio() {
        return AspectRatio2.parse(attributes.getAttribute("preserveAspectRatio"));
    }

    public final void setPreserveAspectRatio(AspectRatio2 value) {
        attributes.setAttribute("preserveAspectRatio", value.toString());
    }

    @Override
    public final RectangleF2 build(LengthResolver t, SizeF2 parentViewPort) {
        // Each attribute name goes to the resolver along with its length. Because missing
        // attributes default to zero, an image with no width or height builds a zero-size
        // rectangle.
        float x = t.convertLength(getX(), "x", this, parentViewPort.copy());
        float y = t.convertLength(getY(), "y", this, parentViewPort.copy());
        float width = t.convertLength(getWidth(), "width", this, parentViewPort.copy());
        float height = t.convertLength(getHeight(), "height", this, parentViewPort.copy());
        return new RectangleF2(x, y, width, height);
    }

    /**
     * Once this is non-null, loadImageData returns it without reading href again, so changing href
     * later does not reload unless this is reset to null. A null result does not short-circuit, so
     * a failed load is attempted again on the next call.
     */
    public byte[] cachedBytes = null;

    public final byte[] loadImageData(ResourceResolver resolver) {
        if (cachedBytes != null) {
            return cachedBytes;
        }

        // Falls back to a plain href attribute when xlink:href is absent.
        String href = getHref();
        if (href == null) {
            href = attributes.findAttribute("href");
        }
        String dataPrefix = "base64,";
        int prefixIndex = 0;
        if (href != null) {
            // prefixIndex stays 0 for a null href, and the tests below require it to be greater
            // than 0. For "data:image/png;base64,AAAA", "base64," starts at index 15, so decoding
            // begins at index 22.
            prefixIndex = StringHelper.indexOf(href, dataPrefix);
        }
        // An inline data URI with a base64 marker is decoded directly, with no resolver involved.
        if (prefixIndex > 0 && StringHelper.startsWith(href, "data:")) {
            cachedBytes = Base64Util.decode(StringHelper.substring(href, prefixIndex + dataPrefix.length()));
            return cachedBytes;
        }

        ResourceResult result = null;
        UriParser uri = null;
        try {
            // A string UriParser rejects leaves uri null, which sends the work to the final else
            // branch.
            uri = new UriParser(href);
        } catch (UriFormatException ex) {
            // not valid URI.
        }

        // Data URIs without a usable base64 marker reach this point and go to a
        // UriResourceResolver, not to the supplied resolver.
        if (uri != null && "data".equals(uri.getScheme())) {
            result = new UriResourceResolver().resolve(this, new ResourceRequest(href));
        } else if (uri != null && uri.isAbsolute()) {
            // The caller's resolver receives an absolute URI unchanged.
            result = resolver.resolve(this, new ResourceRequest(href));
        } else {
            // An href that is not a valid URI but contains "base64," after its first character is
            // still decoded from the text that follows the marker.
            if (uri == null && prefixIndex > 0) {
                cachedBytes = Base64Util.decode(StringHelper.substring(href, prefixIndex + dataPrefix.length()));
                return cachedBytes;
            }

            // A relative link is joined to the base URI by plain string concatenation, with no
            // separator added.
            result = resolver.resolve(this, new ResourceRequest(StringHelper.concat(new String[]{getBaseUri(), href})));
        }
        // A missing resolver result is stored as null, so the next call tries to load again.
        cachedBytes = result == null ? null : result.getData();
        return cachedBytes;
    }
}
