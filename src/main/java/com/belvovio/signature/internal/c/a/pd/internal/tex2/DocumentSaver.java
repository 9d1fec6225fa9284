/*
 * Renders a formula output through a buffered SVG device and copies the rendered bytes to the
 * caller's stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.render.ClippedElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderUtils;
import com.belvovio.signature.internal.c.a.pd.internal.export.SvgDevice;

import java.io.IOException;
import java.io.OutputStream;

public class DocumentSaver extends SaverBase {
    @Override
    GraphicsDevice createSettings() {
        return RenderUtils.newOutputBuffer(true);
    }

    @Override
    RenderElement createOptions(RenderOptions options) {
        ClippedElement renderAction = new ClippedElement();
        renderAction.setClipped(true);
        return renderAction;
    }

    @Override
    AbstractDimension saveTo(TexOptions options, GraphicsDevice settings, OutputStream stream) throws IOException {
        // The settings must be an SvgDevice, such as the buffer made by createSettings, or this
        // cast fails.
        SvgDevice svgDevice =(SvgDevice) settings;
        // With no rendered pages, nothing is written and a zero size is reported.
        if (svgDevice.getPageCount() == 0) {
            return new AbstractDimension.Size2(0.0F, 0.0F);
        } else {
            FormulaRenderer.copyStream(RenderUtils.getBufferStream(svgDevice), stream);
            return RenderUtils.getSize(options.getSaveOptions());
        }
    }
}
