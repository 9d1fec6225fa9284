/*
 * Groups the state for building one rendering script: a script library, an image cache and a
 * function named Render whose statements callers add.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.script;

import com.belvovio.signature.internal.core.shared.imaging.internal.expressions.FunctionDeclaration;

public class RenderSession
{
    private ScriptLibrary functions = new ScriptLibrary();

    public final ScriptLibrary getFunctions()
    {
        return this.functions;
    }

    private ImageCache imageCache = new ImageCache();

    public final ImageCache getImageCache()
    {
        return this.imageCache;
    }

    private FunctionDeclaration renderFunction = new FunctionDeclaration("Render");

    public final FunctionDeclaration getRenderFunction()
    {
        return this.renderFunction;
    }

    /**
     * Builds from the image cache and the Render function as they stand at call time.
     */
    public final String toScript()
    {
        return ScriptBuilder.build(this.imageCache, this.renderFunction);
    }
}
