/*
 * Lets any CompositeContextFactory act as an AWT Composite: each createContext call hands the
 * colour models and hints straight to the factory and returns the context it builds, unchanged.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.compositing;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public final class CompositeAdapter implements Composite
{

    private final CompositeContextFactory factory;

    public CompositeAdapter(CompositeContextFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
    {
        return factory.create(srcColorModel, dstColorModel, hints);
    }

    public interface CompositeContextFactory
    {

        CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints);

    }
}
