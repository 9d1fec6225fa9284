/*
 * Base class for renderers that own an evaluation context and a scale. createSource hands out a
 * ContextSource that lazily serves a context. It returns the current context while that context's
 * cached result is present and not stale. Otherwise it builds a fresh context bound to the
 * subclass's condition, keeping the same base row and column. reset disposes only contexts that
 * getPath built, never the renderer's original source.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.rendering.output.RenderOutput;

abstract class SourceRenderer {

    final EvalContext source;

    final double scale;

    protected SourceRenderer(EvalContext source, double scale)
    {
        this.source = source;
        this.scale = scale;
    }

    abstract FormatCondition getCondition();

    /**
     * Each call returns a new source object that starts from this renderer's original context.
     */
    protected ContextSource createSource()
    {
        return new LazyBitmapSource(this);
    }

    private class LazyBitmapSource implements ContextSource {
        /**
         * Starts as the owner's source. getPath replaces it once its cached result is missing or
         * stale.
         */
        private EvalContext current;
        private final SourceRenderer owner;
        
        LazyBitmapSource(SourceRenderer owner)
        {
        	this.owner = owner;
            current = owner.source;
        }

        @Override
        public EvalContext getPath()
        {
            // A null cachedResult counts like a stale one and forces a rebuild.
            if (current.cachedResult != null && !current.cachedResult.isStale())
            {
                return current;
            }

            // Rebuilt contexts ignore errors and are not recursive.
            CalculationOptions options = new CalculationOptions();
            options.ignoreErrors = true;
            options.recursive = false;

            // The condition is requested again on every rebuild, so the subclass supplies it at
            // that point rather than at construction.
            FormatCondition condition = owner.getCondition();
            EvalContext newPath = new EvalContext(condition.parent.workbook, 3, options);
            newPath.bind(condition);
            // The base row and column are copied from the context being replaced, so the new
            // context keeps the same position.
            newPath.baseRow = current.baseRow;
            newPath.baseColumn = current.baseColumn;

            current = newPath;
            return current;
        }

        @Override
        public void reset()
        {
            // The comparison keeps reset from disposing the original source, which belongs to the
            // renderer.
            if (current != owner.source)
            {
                current.dispose();
            }
        }

    }

    public abstract ArrayList calculatePoints(RectangleF2 rect) throws Exception;

    public abstract RenderOutput render(RectangleF2 rect, double[] transform, int orientation, int color) throws Exception;

    public abstract boolean needsRebuild() throws Exception;
}
