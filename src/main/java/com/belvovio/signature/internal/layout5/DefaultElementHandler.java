package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.words.internal.ColorOps;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.words.internal.StyleTarget;

/**
 * Element handler that applies the default style.
 */
final class DefaultElementHandler extends VmlElementBase
{
    /**
     * Constructs an instance of the converter.
     */
    public DefaultElementHandler(ThemeStyleProvider root)
    {
        super(root);
    }

    /**
     * Applies shape properties.
     */
    @Override
    public final void apply(StyleTarget shape, int shapeId, ContentNavigator position)
    {
        // shapeId and position are ignored. Each call adds a newly created default style.
        shape.getStyles().add(ObjectUtil.createDefault());
    }

    /**
     * Resolves a color against the default value.
     */
    @Override
    public final Color2 resolve(Color2 shape, ContentNavigator position)
    {
        // Each call resolves the color against a newly created default.
        return ColorOps.resolveColor(shape, ObjectUtil.createDefault());
    }

    /**
     * Returns the depth of this handler.
     */
    @Override
    public final int getDepth()
    {
        // The depth is fixed at 3 whatever the input.
        return 3;
    }
}
