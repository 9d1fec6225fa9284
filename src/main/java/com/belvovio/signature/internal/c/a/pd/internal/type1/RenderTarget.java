/*
 * Declares what a rendering output must offer: visibility and readiness checks, drawing text and
 * glyphs from RenderArgument values, rendering a component, writing an image, page begin and end,
 * linking to another target, a device type and flushing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.type1;

import com.belvovio.signature.internal.c.a.pd.internal.rendering.RenderArgument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;

/**
 * Target that rendering output is directed to.
 */
public interface RenderTarget {
    void setVisible(boolean visible);

    boolean isReady();

    void drawText(Font font, RenderArgument size, RenderArgument position, RenderArgument text, int style);

    void drawGlyphs(Font font, RenderArgument size, RenderArgument text, RenderArgument glyphs, int style);

    void renderComponent(Component component) throws IOException;

    void writeImage(Dimension size, String filename) throws IOException;

    void beginPage() throws IOException;

    void endPage() throws IOException;

    /**
     * Takes another target of this same interface, so targets can be linked together.
     */
    void attach(RenderTarget target);

    int getDeviceType();

    void flush();
}
