/*
 * Loads the image named by its source property while binding properties, then reports the image's
 * width and height as its measured size and any rotation as its fallback value. The image cache is
 * queried with the render settings' base URI. bindProperties must run before the measure methods,
 * which otherwise return zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.borders.Length2;
import com.belvovio.signature.internal.c.a.s.internal.fotree.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.rendering7.ImageCache;
import com.belvovio.signature.internal.rendering7.ResourceEntry;
import com.belvovio.signature.internal.c.a.s.internal.values.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.values.UriHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.Console;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 The <em>fo:external-graphic</em> element. Its width, height and rotation are taken from the loaded image.

 */
public class ExternalGraphic extends FoPropertyElement {
    private String src;
    private String imagePath;
    private int width;
    private int height;

    public ExternalGraphic(FoContext parent) {
        super(parent);
    }

    @Override
    public void bindProperties(FoPropertyList styles) {
        super.bindProperties(styles);
        // The specified value is taken, then UriHelper turns it into a path before the lookup.
        src = styles.getSpecified(232).getString();
        imagePath = UriHelper.toPath(src);
        RenderSettings settings = getSettings();
        ResourceEntry entry = null;
        ImageCache cache = settings.getResources().getImageCache();
        try {
            entry = cache.getOrLoadImage(imagePath, settings.getBaseUri());
        } catch (IOException e) {
            // A load failure is only written to the console. entry stays null, so width and height
            // stay zero and scale stays null.
            Console.getOut().writeLine(StringHelper.concat(new String[]{"Error: can't load image ", imagePath}));
        }

        if (entry != null) {
            width = entry.getSize().getWidth();
            height = entry.getSize().getHeight();
            int angle = entry.getSize().getRotation();
            if (angle != 0) {
                // The rotation is negated before conversion: an image reporting a rotation of 90
                // yields Length2.create(-90).
                scale = Length2.create(-angle);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventHandler().startExternalGraphic(this);
    }

    @Override
    public void processNamespaceAttribute(
            ILineInfo location,
            String namespaceUri,
            String localName) {
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format",namespaceUri)) {
            // Any element in the XSL-FO namespace is rejected as a child, and elements in other
            // namespaces are ignored.
            reportInvalidChild(location, namespaceUri, localName);
        }
    }

    public final String getSrc() {
        return src;
    }

    @Override
    public String getName() {
        return "external-graphic";
    }

    @Override
    public int getElementType() {
        return 14;
    }

    private LengthUnit scale;

    @Override
    public int measureWidth() {
        return width;
    }

    @Override
    public int measureHeight() {
        return height;
    }

    @Override
    public LengthUnit createFallbackValue() {
        // Null when the image failed to load or has no rotation.
        return scale;
    }
}
