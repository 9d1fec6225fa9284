/*
 * Maps package names to prototype handlers and builds per-use handlers from them. The constructor
 * registers seven handlers, each built with the same parser and document. createHandler looks up a
 * name and asks that prototype's createHandler(options) for a new instance, or returns null for an
 * unknown name. register replaces any handler already stored under the same name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.GeometryHandler;
import com.belvovio.signature.internal.c.a.pd.internal.basic.BasicHandler;
import com.belvovio.signature.internal.c.a.pd.internal.amsthm.AmsThmHandler;
import com.belvovio.signature.internal.c.a.pd.internal.verbatim.VerbatimHandler;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.amsmath.AmsMathHandler;
import com.belvovio.signature.internal.c.a.pd.internal.latex.picture.PictureEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.tikz.TikzHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandlerRegistry {
    private final Map<String, EnvironmentHandler> handlers = new HashMap<String, EnvironmentHandler>();

    public HandlerRegistry(TextProcessor parser, RenderContext2 document) {
        register("basic", new BasicHandler(parser, document));
        register("amsmath", new AmsMathHandler(parser, document));
        register("amsthm", new AmsThmHandler(parser, document));
        register("geometry", new GeometryHandler(parser, document));
        register("pict2e", new PictureEnvironment(parser, document));
        register("tikz", new TikzHandler(parser, document));
        register("verbatim", new VerbatimHandler(parser, document));
    }

    public void register(String env, EnvironmentHandler handler) {
        // Example: calling register("tikz", h) after construction replaces the built-in tikz
        // handler.
        handlers.put(env, handler);
    }

    public EnvironmentHandler createHandler(String x, List<String> options) {
        // HashMap lookup uses String.equals, so it is exact and case-sensitive: "AmsMath" finds
        // nothing and yields null.
        EnvironmentHandler handler = handlers.get(x);
        if (handler != null) {
            // The options are handed to the prototype unchanged.
            return handler.createHandler(options);
        }
        return null;
    }

}
