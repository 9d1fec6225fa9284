/*
 * Chooses a processing engine from the session's layout type and runs it. A PageLayoutAttributes
 * layout gets an ObjectCommandProcessor, an ETeXPrimitives layout gets a ResourceTypes, and any
 * other layout gets a plain ListContainer. The constructors differ only in the input they pass on:
 * a stream, a string argument or none. run returns the engine's finish result. createFormat marks
 * the options stopped, makes the same choice with a null device, runs the engine once and discards
 * the result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.Envelope;

import java.io.InputStream;

public class TexRunner {
    private ListContainer engine;

    public TexRunner(InputStream stream, GraphicsDevice device, TexOptions options) {
        // PageLayoutAttributes is tested first, so a layout that is an instance of both types gets
        // the ObjectCommandProcessor.
        engine = options.getSession().getLayout() instanceof PageLayoutAttributes
                ? new ObjectCommandProcessor(stream, device, options)
                : options.getSession().getLayout() instanceof ETeXPrimitives
                ? new ResourceTypes(stream, device, options)
                : new ListContainer(stream, device, options);
    }

    public TexRunner(String arg, GraphicsDevice device, TexOptions options) {
        engine = options.getSession().getLayout() instanceof PageLayoutAttributes
                ? new ObjectCommandProcessor(arg, device, options)
                : options.getSession().getLayout() instanceof ETeXPrimitives
                ? new ResourceTypes(arg, device, options)
                : new ListContainer(arg, device, options);
    }

    public TexRunner(GraphicsDevice device, TexOptions options) {
        engine = options.getSession().getLayout() instanceof PageLayoutAttributes
                ? new ObjectCommandProcessor(device, options)
                : options.getSession().getLayout() instanceof ETeXPrimitives
                ? new ResourceTypes(device, options)
                : new ListContainer(device, options);
    }

    public HistoryLevel run() {
        return engine.finish();
    }

    public static void createFormat(String arg, TexOptions options) {
        options.setStopped(true);
        ListContainer engine = options.getSession().getLayout() instanceof PageLayoutAttributes
                ? new ObjectCommandProcessor(arg, null, options)
                : options.getSession().getLayout() instanceof ETeXPrimitives
                ? new ResourceTypes(arg, null, options)
                : new ListContainer(arg, null, options);
        engine.finish();
    }

    void setOutput(Envelope output) {
        if (engine != null) {
            engine.setOutput(output);
        }
    }

    long getOffset() {
        return engine.getOffset();
    }
}
