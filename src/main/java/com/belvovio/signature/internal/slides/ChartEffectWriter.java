/*
 * Decides how a chart animation effect is written into a build node and records it on the chart
 * series reference found under the node's "graphicEl" and "chart" children. writeChartEffect first
 * checks whether the effect has no element, series or category index while an earlier built effect
 * already targets the same chart by element. In that case it only sets the build step to 0.
 * Otherwise it copies the effect's indices onto the reference and sets a build step derived by
 * getChartEffectType. The two methods must agree on element type and build type values, or an
 * ArgumentOutOfRangeException is thrown.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeriesRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicAnimation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTarget;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ChartEffectWriter {
    /**
     Writes the chart effect to the build tree.
     */
    public static void writeChartEffect(ShapeTarget buildNode, List<IEffect> builtList, Effect effect, Chart chart) {
        // An effect with no indices set on a chart that already has an element-level effect in the
        // built list writes build step 0 instead of its own indices.
        if (canUseChartEffect(builtList, effect, chart)) {
            clearChartEffect(buildNode);
            return;
        }

        ChartSeriesRef chartSeriesRef = (ChartSeriesRef) ((GraphicAnimation) buildNode.getChild("graphicEl").getValue()).getChild("chart").getValue();
        EffectCodes effectCodes = effect.getEffectCodes();

        // An element index other than -1 takes priority: element type 0 stores it as the series
        // index and type 1 as the category index, leaving the other index untouched.
        if (effectCodes.getElementIndex() != -1) {
            switch (effectCodes.getElementType()) {
                case 0:
                    chartSeriesRef.setSeriesIndex(effect.getEffectCodes().getElementIndex());
                    break;
                case 1:
                    chartSeriesRef.setCategoryIndex(effect.getEffectCodes().getElementIndex());
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }
        } else {
            // With no element index, both the series and category indices are copied as they
            // stand, including -1 values.
            chartSeriesRef.setSeriesIndex(effect.getEffectCodes().getSeriesIndex());
            chartSeriesRef.setCategoryIndex(effect.getEffectCodes().getCategoryIndex());
        }

        // For example, element index 2 with element type 1 sets category index 2 and build step 2.
        chartSeriesRef.setBuildStep(getChartEffectType(effectCodes));

    }

    /**
     get chart effect types according to code types.
     */
    private static byte getChartEffectType(EffectCodes code) {
        // Maps element type 0 to 1 and 1 to 2 when an element index is set, otherwise build type 0
        // to 3 and 1 to 4, and throws for any other code.
        if (code.getElementIndex() != -1) {
            switch (code.getElementType()) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                default:
                    throw new ArgumentOutOfRangeException();
            }
        } else {
            switch (code.getBuildType()) {
                case 0:
                    return 3;
                case 1:
                    return 4;
                default:
                    throw new ArgumentOutOfRangeException();
            }
        }
    }

    /**
     clear the chart effect.
     */
    private static void clearChartEffect(ShapeTarget buildNode) {
        ChartSeriesRef chartSeriesRef = (ChartSeriesRef) ((GraphicAnimation) buildNode.getChild("graphicEl").getValue()).getChild("chart").getValue();
        chartSeriesRef.setBuildStep(((byte) 0));
    }

    /**
     check whether use the chart effect or not.
     */
    private static boolean canUseChartEffect(List<IEffect> builtList, Effect effect, Chart chart) {
        // Both conditions must hold, so an effect with any index set is never cleared.
        return isUnsetEffect(effect) && containsChartEffect(builtList, chart);
    }

    public static boolean isUnsetEffect(Effect effect) {
        boolean isSetLevel1 = effect.getEffectCodes().getElementIndex() == -1;
        boolean isSetLevel2 = effect.getEffectCodes().getCategoryIndex() == -1 && effect.getEffectCodes().getSeriesIndex() == -1;
        // True only when the element, category and series indices are all -1.
        return isSetLevel1 && isSetLevel2;
    }

    /**
     return true if the same chart already has chart effect.
     */
    private static boolean containsChartEffect(List<IEffect> effects, Chart chart) {
        Iterator<IEffect> iterator = effects.iterator();
        try {
            while (iterator.hasNext()) {
                // Every item in the list is cast to Effect, and the target shape is matched by
                // reference to the chart.
                Effect effect = (Effect) iterator.next();
                if (effect.getEffectCodes().getTargetShape() == chart && effect.getEffectCodes().getElementIndex() != -1)
                    return true;

            }
            return false;
        } finally {
            // The iterator is disposed on both the return and the exception path, but only when it
            // implements IDisposable.
            if (TypeHelper.iteratorIs(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }


}
