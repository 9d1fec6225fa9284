/*
 * Assembles the final JavaScript text from an image cache and the Render function. When the cache
 * holds images, it emits the image array, then a loader that turns each entry into an Image and
 * calls Render after the last one loads, then Render itself. It then hooks the loader to the
 * window load event. Without images, Render is emitted and hooked to the load event directly. All
 * methods are static, and the private constructor prevents instances.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.script;

import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.imaging.internal.expressions.FunctionDeclaration;
import com.belvovio.signature.internal.core.shared.imaging.internal.common.StringExtensions;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.shared.imaging.system.collections.Generic.IGenericCollection;

import java.util.Iterator;

public final class ScriptBuilder
{
    public static String build(ImageCache imageCache, FunctionDeclaration renderFunction)
    {
        if (null == imageCache)
        {
            throw new ArgumentNullException("imageCache");
        }
        if (null == renderFunction)
        {
            throw new ArgumentNullException("renderFunction");
        }


        TextBuilder2 sb = new TextBuilder2();
        if (imageCache.getImages().size() > 0)
        {
            sb.append(buildImageArray(imageCache.getImages()));

            sb.append(buildLoader());

            // Appends the declaration text, function Render(){...}, which the loader calls once
            // every image has loaded.
            sb.append(renderFunction);

            sb.append("window.addEventListener('load',LoadImagesAndRender);");
        }
        else
        {
            sb.append(renderFunction);

            sb.append("window.addEventListener('load',Render);");
        }
        return sb.toString();
    }

    private static String buildImageArray(IGenericCollection<String> images)
    {
        TextBuilder2 sb = new TextBuilder2();
        sb.append("var images=[");
        int index = 0;
        Iterator<String> iterator = images.iterator();
        try
        {
            while (iterator.hasNext())
            {
                String image = iterator.next();
                // True for every entry except the last, so two images u0 and u1 give var
                // images=['u0','u1'];.
                boolean hasComma = index < images.size() - 1;
                sb.append(StringExtensions.format("'{0}'{1}", image, hasComma ? "," : StringExtensions.Empty));
                index++;
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        sb.append("];");
        return sb.toString();
    }


    // Loads every cached image and calls Render() once all of them have loaded.
    private static String buildLoader()
    {
        TextBuilder2 sb = new TextBuilder2();
        // The loop copies each URI into source before the slot is overwritten with an Image, then
        // counts onload callbacks. Render runs from the callback that brings the count to
        // images.length.
        sb.append(StringExtensions.concat(
                "function LoadImagesAndRender(){",
                "var loadedImages=0;",
                "for(var i=0;i<images.length;i++)",
                "{",
                "var source=images[i];",
                "images[i]=new Image();",
                "images[i].src=source;",
                "images[i].onload=function(){",
                "loadedImages++;",
                "if (loadedImages==images.length)",
                "{",
                "Render();",
                "}",
                "};",
                "}",
                "}"));
        return sb.toString();
    }


    private ScriptBuilder()
    {
    }
}
