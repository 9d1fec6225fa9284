/*
 * Declares the steps of a layout engine: building a context from a spec, optionally with a target
 * size and auto-size mode, creating the elements and runs for it, and rendering a context at a
 * given position.
 */
package com.belvovio.signature.internal.barcode.internal.factory;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.internal.generator.BarcodeLayout;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing4.IntPoint;

public interface LayoutEngine
{
    LayoutContext createContext(BarcodeLayout spec);

    LayoutContext createContextWithSize(BarcodeLayout spec, int width, int height, AutoSizeMode sizeMode);

    Element2 createElement(BarcodeLayout spec, AutoSizeMode sizeMode, int width);

    Run2 createRun(BarcodeLayout spec, AutoSizeMode sizeMode, Element2 element, int count);

    void render(Renderer g, IntPoint position, LayoutContext layout);
}
