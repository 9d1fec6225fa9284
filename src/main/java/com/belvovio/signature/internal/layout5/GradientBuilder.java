/*
 * Builds a gradient fill for a shape from its fill format and shape attributes. `create` makes a
 * builder, records whether the shape is word art and calls `buildFill`. `buildFill` picks a linear
 * or path fill, then runs `computeInversion` before `computeReverse` (the second reads
 * `inverted`), then `buildStops`, and finally turns the fill rotation into the gradient angle.
 * Stop positions are integers in which 65536 stands for 1.0. The start and end values, swapped
 * when `reversed`, become per-stop alpha transforms in `collectStops` and `computeStop`.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class GradientBuilder{

    /**
     * Stops are stored under integer positions (0 to 65536); they are written and read by that
     * key, and also read by ordinal through `getAt`.
     */
    private BucketList<OrderedPosition> stops;

    /**
     * Focus percentage; `computeInversion` brings it into 1..100, and a value below 100 adds a
     * middle stop at that fraction.
     */
    private int offset;

    private int type;

    private ShapeBase shape;

    private boolean reversed;

    /**
     * When set, the foreground and background colours trade places and override positions are
     * mirrored.
     */
    private boolean inverted;

    /**
     * `startValue` and `endValue` are read as Integer attributes and divided by 65536.0 to give
     * fractions.
     */
    private int startValue;

    private int endValue;

    private boolean wordArt;

    static GradientFill create(ShapeInfo info, final int type)
    {
        // `wordArt` must be set before `buildFill`, which reads it for visibility, fill kind and
        // stop trimming.
        GradientBuilder builder = new GradientBuilder(info.getShape(), type);
        builder.wordArt = info.getShape().isWordArt();
        return builder.buildFill();
    }

    private GradientBuilder(final ShapeBase shape, int type) {
        this.shape = shape;
        this.type = type;
        this.inverted = false;
        this.reversed = false;
        this.offset = ((Shape) shape).getFillFormat().getFocus();
        this.stops = new BucketList<OrderedPosition>();
        // Both attributes must hold Integer values: another type throws ClassCastException, and
        // null fails when unboxed to int.
        this.startValue = (Integer)this.shape.fetchShapeAttr(386);
        this.endValue = (Integer)this.shape.fetchShapeAttr(388);
    }

    /**
     * Returns the running transparency after stop `i` and may attach an alpha transform to that
     * stop. Example: values 0 and 65536, `stopPos` 1.0, first stop at 0, stop `i` at 0, next stop
     * at 0.5; then d = 0.5, the section delta is 1.0, s1 = 1.0, and the result is 0 + 0.5 = 0.5.
     */
    private double computeStop(final double stopPos, double stopTransparencyPercent, final DashPatternMap<AlphaColorBrush> transparencies, final int i) {
        if (this.currentStart() == 65536 && this.currentEnd() == 65536) {
            return stopTransparencyPercent;
        }
        final double s1 = stopPos - this.stops.get(0).getPosition();
        final OrderedPosition s2 = this.stops.getAt(i);
        final double s3 = s2.getPosition();
        final double i2 = (i < this.stops.getCount() - 1) ? this.stops.getAt(i + 1).getPosition() : s3;
        final double d = Math.abs(((i2 > stopPos) ? stopPos : i2) - s3);
        final double currentSectionTransparencyPercent = (this.currentEnd() - this.currentStart()) / 65536.0;
        // A section with equal start and end values keeps that value for the stop itself
        final double stopValue = (this.currentStart() == this.currentEnd()) ? this.currentStart() / 65536.0 : stopTransparencyPercent;
        double transparency = stopTransparencyPercent + (MathUtils.isNaN(d) ? 0.0 : (currentSectionTransparencyPercent * d / s1));
        // A result outside 0..1 (allowing near-1.0) falls back to the current end fraction.
        if (transparency < 0.0 && !MathUtils.isNaN(transparency) || transparency > 1.0 && !MathUtils.nearlyEqual(transparency, 1.0)) {
            transparency = this.currentEnd() / 65536.0;
        }
        // Each transform is also stored under `i`, so `applyStopValue` can later reuse it for
        // mirrored stops.
        if (!MathUtils.nearlyEqual(stopValue, 1.0)) {
            final AlphaColorBrush t = new AlphaColorBrush();
            t.setValue(stopValue);
            ListUtil.add(s2.getFill().getTransforms(), t);
            transparencies.set(i, t);
        }
        return transparency;
    }

    private GradientFill buildFill() {
		GradientFill gradient = new GradientFill() ;
        FillFormat4 fill = ((Shape) shape).getFillFormat() ;
		
		 boolean flag = type == 5 || type == 6;
		 boolean rotateShapeWithFill = (boolean)this.shape.fetchShapeAttr(442);
		 gradient.setVisible(!this.wordArt && rotateShapeWithFill );
		
		// Type 7 always gets a linear fill; word art also does unless the type is 5 or 6.
		if(type == 7 || (!flag && this.wordArt)){
			LinearGradientFill gradFill = new LinearGradientFill() ;
            gradFill.setScaled(type == 7);
            gradient.setFill(gradFill);
		}
		else{
			GradientFill2 fillDesc = new GradientFill2() ;

			boolean pathFlag =  type == 5 || shape.getAttributes().get(412) != null && !isDefaultGradient(shape) && (Integer)shape.getAttributes().get(412) == 1073741835  || wordArt ;		
			fillDesc.setPathType(pathFlag? 2 : 0);
			// The rectangle is built from the two fill values and each one's complement from 1.0.
			fillDesc.setFillRect(new CropInfo(fill.getShadowDistance(), fill.getShadowBlur(), 1.0 - fill.getShadowDistance(), 1.0 - fill.getShadowBlur()));
			gradient.setFill(fillDesc);
		}
        Color2 foregroundColor = fill.getForeColor();
        Color2 backgroundColor =MergeUtil.merge( fill.getBackColor(), (Shape)this.shape);
        // `computeReverse` reads `inverted`, and `buildStops` reads `inverted`, `offset` and,
        // through `collectStops`, `reversed`, so these three calls must run in this order.
        this.computeInversion();
        this.computeReverse();
        gradient.setStops(this.buildStops(foregroundColor, backgroundColor));
        double angle = fill.getRotation();
        // Only magnitudes above 360 are reduced, so exactly 360 or -360 passes through unchanged.
        if (Math.abs(angle) > 360.0) {
            angle %= 360.0;
        }
        double shapeRotation = rotateShapeWithFill ? 0.0 : this.shape.getRotation();
        double result;
        // With no shape rotation: angle 30 gives 60; 120 gives -30 and then 330; 0 goes to the
        // else branch, where 90 > 0 gives 270; -120 gives -30 there, so the result is 120 - 90 =
        // 30.
        if (angle > 0.0 || MathUtils.isNaN(angle)) {
            result = 90.0 - angle - shapeRotation;
            if (result < 0.0 && !MathUtils.isNaN(result)) {
                result = 360.0 - (angle - 90.0) - shapeRotation;
            }
        }
        else {
            result = angle + 90.0 - shapeRotation;
            if (result > 0.0 && !MathUtils.isNaN(result)) {
                result = 360.0 - (angle + 90.0) - shapeRotation;
            }
            else {
                result = Math.abs(angle) - 90.0 - shapeRotation;
            }
        }
        gradient.setRotation(MathUtils.normalizeAngle(result));
		
		return gradient;
    }

    /**
     * Out-of-range focus becomes 100. Each +100 step flips `inverted`: -30 gives 70 and inverted,
     * 0 gives 100 and inverted, and -100 flips twice to end at 100, not inverted. A negative
     * rotation flips it again only when a middle stop exists.
     */
    private void computeInversion() {
        inverted = false;
        final FillFormat4 fill = ((Shape) shape).getFillFormat();
        if (offset < -100 || offset > 100) {
            offset = 100;
        }
        while (offset <= 0) {
            offset += 100;
            inverted = !inverted;
        }
        if (offset < 100 && fill.getRotation() < 0.0 && !MathUtils.isNaN(fill.getRotation())) {
            inverted = !inverted;
        }
    }

    /**
     * The result is (attribute 412 == 0) XOR `inverted`, flipped once more for a non-default
     * gradient whose type is neither 5 nor 7.
     */
    private void computeReverse() {
        reversed = (shape.getAttributes().get(412) != null && (Integer)shape.getAttributes().get(412) == 0);
        reversed = (reversed ? (!inverted) : inverted);
        if (!isDefaultGradient(shape) && type != 5 && type != 7) {
            reversed = !reversed;
        }
    }

    private static boolean isDefaultGradient(final ShapeBase s) {
        final int c1 = ((Integer)s.fetchShapeAttr(397)).intValue();
        final int c2 = ((Integer)s.fetchShapeAttr(398)).intValue();
        return 32768 == c1 && 32768 == c2;
    }

    /**
     * Position 0 gets the start colour. With offset 40, the middle is at round(0.4 * 65536) =
     * 26214 with the end colour, and 65536 gets the start colour again. With offset 100 there is
     * no middle and 65536 holds the end colour.
     */
    private ArrayList<OrderedPosition> buildStops(final Color2 foregroundColor, final Color2 backgroundColor) {
        final IndexedPair[] stops = (IndexedPair[])this.shape.fetchShapeAttr((int)407);
        final Color2 startColor = this.inverted ? backgroundColor : foregroundColor;
        final Color2 endColor = this.inverted ? foregroundColor : backgroundColor;
        final Color2 offsetColor = (this.offset < 100) ? startColor : endColor;
        this.stops.set(0, new OrderedPosition(0.0, ColorSpec.fromColor(startColor)));
        this.stops.set(65536, new OrderedPosition(1.0, ColorSpec.fromColor(offsetColor)));
        int offsetPos = 65536;
        if (this.offset < 100) {
            double p = this.offset / 100.0;
            offsetPos = MathUtils.round(p * 65536.0);
            this.stops.set(offsetPos, new OrderedPosition(p, ColorSpec.fromColor(endColor)));
        }
        if (stops != null) {
            this.addStopOverrides(stops);
        }
        return this.collectStops(offsetPos);
    }

    /**
     * With a middle stop, each override is scaled into the first section and mirrored into the
     * second. For offset 50: middle 32768, mode 16384 gives pos 8192, and the opposite position is
     * (32768 - 8192) * 0.5 / 0.5 + 32768 = 57344.
     */
    private void addStopOverrides(final IndexedPair[] stops) {
        final double p = this.offset / 100.0;
        final int middlePos = (int)MathUtil.round(p * 65536.0);
        for (final IndexedPair stop : stops) {
            final ColorSpec color = ColorSpec.fromColor(stop.payload);
            if (this.offset < 100) {
                int pos = (int)MathUtil.round(stop.mode * p);
                if (this.inverted) {
                    pos = middlePos - pos;
                }
                // Mirror the stop onto the section after the middle position
                int oppositePos = (int)MathUtil.round((middlePos - pos) * (1.0 - p) / p);
                if ((oppositePos += middlePos) > 65536) {
                    oppositePos = 65536;
                }
                final OrderedPosition endStop = new OrderedPosition(oppositePos / 65536.0, color);
                // The start stop gets a copy of the colour, so the two mirrored stops do not share
                // one colour object.
                final OrderedPosition startStop = new OrderedPosition(pos / 65536.0, color.copy());
                this.stops.set(pos, startStop);
                this.stops.set(oppositePos, endStop);
            }
            else {
                int pos = this.inverted ? (65536 - stop.mode) : stop.mode;
                this.stops.set(pos, new OrderedPosition(pos / 65536.0, color));
            }
        }
        // Word art with a middle stop keeps only the entries at ordinals 0 through 9.
        if (this.wordArt && this.offset < 100 && this.stops.getCount() > 10) {
            for (int i = this.stops.getCount() - 1; i > 9; --i) {
                this.stops.removeAt(i);
            }
        }
    }

    /**
     * `p` carries the running transparency from stop to stop. Once it reaches the end fraction,
     * each later stop (other than the middle stop, and only when start and end differ) walks
     * `lastIndex` backwards and reuses transforms stored for earlier stops.
     */
    private ArrayList<OrderedPosition> collectStops(final int offsetPos) {
        final ArrayList<OrderedPosition> result = new ArrayList<OrderedPosition>();
        final DashPatternMap<AlphaColorBrush> processedTransparencies = new DashPatternMap<AlphaColorBrush>();
        double p = this.currentStart() / 65536.0;
        final double middle = offsetPos / 65536.0;
        int lastIndex = -1;
        for (int i = 0; i < this.stops.getCount(); ++i) {
            final OrderedPosition pos = this.stops.getAt(i);
            if (MathUtils.nearlyEqual(p, this.currentEnd() / 65536.0) && !ObjectUtil.areEqual(pos, this.stops.get(offsetPos)) && this.endValue != this.startValue) {
                --lastIndex;
                applyStopValue(pos, processedTransparencies, lastIndex);
            }
            else {
                p = this.computeStop(middle, p, processedTransparencies, i);
                lastIndex = i;
            }
            ListUtil.add(result, pos);
        }
        return result;
    }

    /**
     * A negative index, or an index with no stored transform, leaves the stop unchanged.
     */
    private static void applyStopValue(final OrderedPosition stop, final DashPatternMap<AlphaColorBrush> stopTransparencies, final int i) {
        if (i < 0) {
            return;
        }
        if (stopTransparencies.hasEntry(i)) {
            final AlphaColorBrush st = stopTransparencies.get(i);
            ListUtil.add(stop.getFill().getTransforms(), st);
        }
    }

    /**
     * `currentStart` and `currentEnd` swap the start and end values whenever `reversed` is set.
     */
    private int currentStart() {
        if (this.reversed) {
            return this.endValue;
        }
        return this.startValue;
    }

    private int currentEnd() {
        if (this.reversed) {
            return this.startValue;
        }
        return this.endValue;
    }
}
