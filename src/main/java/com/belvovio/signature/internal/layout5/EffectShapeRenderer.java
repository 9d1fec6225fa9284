/*
 * Renders an offset effect for a shape result, using a color from the weight function and an X/Y
 * offset from TransformMatrix. When the render context is dirty, one MergeUtil.merge call handles
 * the whole source. Otherwise each collected shape item gets its own clip, an enlarged covering
 * rectangle and an effect render. The per-item results are then grouped, and the color's alpha is
 * applied once to that group. The context's effects rendering mode picks how each item is
 * rendered, and mode 2 also widens the covering rectangle.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderElement;
import com.belvovio.signature.internal.document.layout.internal.ShapeCollector;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

import java.util.Collection;

final class EffectShapeRenderer extends BaseRenderer {
    /**
     * Supplies the weight function, the effect amount and the input to TransformMatrix; the shown
     * code assigns it only in the constructor.
     */
    private WeightedScale context;

    EffectShapeRenderer(WeightedScale context, RenderContext6 renderContext) {
        super(renderContext);
        this.context = context;
    }

    @Override
    public final EmptyRenderResult transform(EmptyRenderResult source) throws Exception {
        Color2 color = context.getWeightFunction().apply(this.getRenderContext().getThemeProvider(), null);
        TransformMatrix matrix = new TransformMatrix(context, this.getRenderContext().getThemeProvider());
        if (this.getRenderContext().isDirty()) {
            // The dirty path packs the matrix X and Y offsets at index 0, each passed through
            // toFixed, into one long key for MergeUtil.merge.
            long key = ObjectUtil.pack(this.toFixed(matrix.getX(0)), this.toFixed(matrix.getY(0)));
            return MergeUtil.merge(this.getRenderContext(), this.locate(source), this.toFixed(this.context.getAmount()), color, this.getDefaultScale(), key);
        } else {
            ShapeCollector collector = new ShapeCollector(matrix);
            Collection items = collector.collect(source, false);
            Transform3 transform = new Transform3();
            // The translation uses the same index-0 offsets, so the clips and the covering
            // rectangle follow the offset position of the shape.
            transform.translate((float) matrix.getX(0), (float) matrix.getY(0), 0);
            RectF rect = this.getMeasurer().measure((RenderElement) source);
            // The covering rectangle spans both the measured bounds and their translated copy, so
            // it reaches over the shape and its offset position.
            RectF baseRect = RectF.union(rect, transform.transformRect(rect));
            if (this.getRenderContext().getDmlEffectsRenderingMode() == 2) {
                // Mode 2 grows the rectangle by the amount on every side: amount 3 turns (0, 0,
                // 10, 10) into (-3, -3, 16, 16).
                float delta = (float) this.context.getAmount();
                baseRect = new RectF(baseRect.getX() - delta, baseRect.getY() - delta, baseRect.getWidth() + delta * 2.0F, baseRect.getHeight() + delta * 2.0F);
            }

            // The alpha is read before the color is rebuilt with 255, so items use the rebuilt
            // color and the original alpha is applied to the group at the end only when it differs
            // from 255.
            int alpha = color.getAlpha();
            color = new Color2(255, color);
            EmptyRenderResult each = new EmptyRenderResult();

            for (ShapeItem2 item : (Collection<ShapeItem2>) items) {
                // The clip is built before the covering rectangle is appended, so it holds only
                // the item's own paths.
                ClipPathRef clip = collectClips(item, transform);
                GraphicsPath2 pathRect = GraphicsPath2.fromRectangle(baseRect);
                ListUtil.add(item.getGeometry().getPathList(), pathRect);
                item.getGeometry().setIndex(0);
                EmptyRenderResult result;
                // Mode 0 merges the item directly with the amount and rebuilt color; any other
                // mode sets an ArrowHead line end of that color and renders the item through
                // EffectsPainter with the amount and a Color2 built with 1 and the color.
                if (this.getRenderContext().getDmlEffectsRenderingMode() == 0) {
                    result = MergeUtil.merge(item, this.context.getAmount(), color, this.getRenderContext().getScale(), true, this.getRenderContext().getDocument());
                } else {
                    item.setLineEnd(new ArrowHead(color));
                    EmptyRenderResult itemResult;
                    (itemResult = new EmptyRenderResult()).add(item);
                    ParameterSet shadow;
                    (shadow = new ParameterSet()).setNumber(this.toFixed(this.context.getAmount()));
                    shadow.setOption(new Color2(1, color));
                    EffectsPainter painter;
                    result = (painter = new EffectsPainter(shadow, this.getRenderContext())).transform(itemResult);
                }

                // Each item result gets its own clipped wrapper, so one item's clip applies only
                // to that item.
                EmptyRenderResult clipped;
                (clipped = new EmptyRenderResult()).setClip(clip);
                clipped.add(result);
                each.add(clipped);
            }

            return alpha == 255 ? each : MergeUtil.merge(each, alpha, this.getRenderContext().getScale(), this.getRenderContext().getDocument());
        }
    }

    /**
     * Builds a clip from the first getCount paths of the item's geometry; each path is copied and
     * then moved by a copy of the base transform, so the item's own path objects are not
     * transformed.
     */
    private static ClipPathRef collectClips(ShapeItem2 item, Transform3 baseTransform) {
        Transform3 transform = baseTransform.copy();
        ClipPathRef clip = new ClipPathRef();

        for (int i = 0; i < item.getGeometry().getCount(); ++i) {
            GraphicsPath2 path;
            (path = ((GraphicsPath2) item.getGeometry().getPathList().get(i)).copy()).transform(transform);
            ListUtil.add(clip.getPathList(), path);
        }

        return clip;
    }
}
