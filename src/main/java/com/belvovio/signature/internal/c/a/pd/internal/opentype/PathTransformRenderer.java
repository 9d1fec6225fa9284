/*
 * Renders a GraphicsElement into a GeometrySink. The element's path is wrapped in a transformer
 * obtained from FontSettings, moved by the matrix, and then streamed element by element into the
 * sink. renderPath passes the element's own path, while renderFill passes a clone of it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PathTransformRenderer extends AbstractGraphicsWriter
{
    public PathTransformRenderer(final GeometrySink sink) {
        super(sink);
    }
    
    @Override
    void renderPath(final AffineMatrix2 matrix, final GraphicsElement element, final RenderContext context) {
        this.emitSegments(FontSettings.getInstance().getCharStrings().createTransformer(element.getPath()), matrix, context);
    }
    
    @Override
    void renderFill(final AffineMatrix2 matrix, final GraphicsElement element, final RenderContext context) {
        this.emitSegments(FontSettings.getInstance().getCharStrings().createTransformer((Annotation2)element.getPath().clone()), matrix, context);
    }
    
    private void emitSegments(final GraphicsTarget transformer, final AffineMatrix2 matrix, final RenderContext argoutContext) {
        // The linear part is applied first and the E and F offset second, so a point maps to M·p
        // plus (E,F). With A=2 and E=10, x=3 becomes 6 and then 16; the reverse order would give
        // 26.
        transformer.transform(matrix);
        transformer.translate(matrix.getE(), matrix.getF());
        // The transform runs even when the context is not a GeometrySink, but in that case nothing
        // is emitted.
        final GeometrySink sink = TypeConverter.tryCast(argoutContext, GeometrySink.class);
        if (sink == null) {
            return;
        }
        for (final Element2 element : transformer.getPath().getElements()) {
            LineSegment2 sgmnt;
            LineElement elem;
            AffineMatrix3 crv;
            if ((sgmnt = TypeConverter.tryCast(element, LineSegment2.class)) != null) {
                sink.addLineSegment(sgmnt);
            }
            else if ((elem = TypeConverter.tryCast(element, LineElement.class)) != null) {
                sink.addLineElement(elem);
            }
            else if ((crv = TypeConverter.tryCast(element, AffineMatrix3.class)) != null) {
                sink.addCurve(crv);
            }
            else {
                // A PathPoint closes the current figure; its coordinates are not passed on, and
                // elements of other types are skipped.
                if (!(element instanceof PathPoint)) {
                    continue;
                }
                sink.closeFigure();
            }
        }
    }
}
