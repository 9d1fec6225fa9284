/*
 * Adapts a wrapped PathElement to ITextureBrush. The segments give the colour map, the data gives
 * the image bytes, the style gives the image area, the limit gives the opacity and the flags give
 * the wrap mode. The transform passes through MatrixFormatter, and the type is the constant 1.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.converters.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITextureBrush;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.TypeResolver;

public class TextureBrushWrapper<T extends PathElement> extends GraphemeString<T> implements ITextureBrush {

    public TextureBrushWrapper(T texture)
    {
        super(texture);
    }

    @Override
    public Color3[] getColorMap()
    {
        if (((PathElement) getWrappedObject()).getSegments() == null)
        {
            // No segments gives a null colour map, not an empty one.
            return null;
        }

        // created through the array helper so that every element is an initialized color
        Color3[] colors = (Color3[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeResolver.typeOf(Color3.class),
                ((PathElement) getWrappedObject()).getSegments().length));
        for (int i = 0; i<((PathElement) getWrappedObject()).getSegments().length; i++)
            ColorConverter.convert(((PathElement) getWrappedObject()).getSegments()[i]).copyTo(colors[i]);
        return colors;
    }

    @Override
    public byte[] getImage()
    {
        // The image bytes are returned as PathElement gives them.
        return ((PathElement) getWrappedObject()).getData();
    }

    @Override
    public Rectangle2 getImageArea()
    {
        return ((PathElement) getWrappedObject()).getStyle();
    }

    @Override
    public float getOpacity()
    {
        return ((PathElement) getWrappedObject()).getLimit();
    }

    @Override
    public Matrix2 getTransformationMatrix()
    {
        return MatrixFormatter.createMatrix(((PathElement) getWrappedObject()).getTransform());
    }

    @Override
    public int getType()
    {
        // The constant 1 marks the texture kind; the linear gradient wrapper reports 2.
        return 1;
    }

    @Override
    public int getWrapMode()
    {
        return ((PathElement) getWrappedObject()).getFlags();
    }
}
