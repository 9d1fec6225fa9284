/*
 * Lays out the tick labels of one chart axis. It measures label text, picks representative labels
 * and works out how much room they need, then derives label offsets, tick-skip steps, truncation
 * lengths and, when needed, a forced label rotation. The methods share two mutable fields:
 * currentPosition, which computeLabelPosition and tryFitLabels overwrite as they try candidate
 * positions, and labelCapacity, which computeTextPosition can only lower and which later measuring
 * calls read. Several methods return a long holding two packed floats; callers read the float
 * stored in the low 32 bits with Float.intBitsToFloat((int) bits). computeLabelPosition can write
 * a new rotation into the axis's shared display properties, so later reads of getRotation see it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Holds one axis and its render context; most methods read this.axis, while computeLabelFit and
 * layoutLabel take the axis to measure as a parameter.
 */
final class AxisLabelLayout
{
    /**
     * Axis whose labels are laid out; layoutLabel compares its axis argument against this
     * reference before applying the rotated-offset rule.
     */
    private ChartAxis axis;
    private boolean rotated;
    private double rotationAngle;
    private ChartBase options;
    private RectF bounds;
    /**
     * Working position, overwritten by computeLabelPosition and by each fallback attempt in
     * tryFitLabels.
     */
    private float currentPosition;
    /**
     * Character capacity for label text; starts at 22 and is only ever lowered (never below 1) by
     * computeTextPosition.
     */
    private int labelCapacity;
    /**
     * Fixed offset added to or subtracted from positions in several methods; the shown code never
     * reassigns it.
     */
    private float axisOffset;
    private RenderContext4 context;

    AxisLabelLayout( final RenderContext4 context, boolean rotated, final ChartAxis axis, double rotationAngle, final ChartBase options, final RectF bounds )
    {
        this.labelCapacity = 22;
        this.axisOffset = 182880.0F;
        this.currentPosition = 0.0F;
        this.context = context;
        this.rotated = rotated;
        this.axis = axis;
        this.rotationAngle = rotationAngle;
        this.options = options;
        this.bounds = bounds;
    }

    /**
     * Scans every tick with a non-blank label. A label measured narrower than limit competes for
     * slot 0 by width. Any other label is whitespace-normalized and competes for slot 1 by part
     * count and slot 2 by measured extent. Comparisons are strict, so ties keep the earlier tick,
     * and a width exactly equal to limit goes to the wide branch. Example: with limit 100 and
     * widths 80, 120, 60, slot 0 holds the 80 tick and the 120 tick is judged by its parts and
     * extent. With no non-blank labels every slot stays null.
     */
    final long computeLabelFit( final float limit, boolean forward, final ChartAxis axis, final float padding ) throws Exception
    {
        NumericValue3[] ticks = axis.getAxisSettings().getTicks();
        TextProperties textProps = axis.getTextProperties();
        // [0] widest label that fits, [1] label with the most parts, [2] label with the largest extent
        NumericValue3[] picks = new NumericValue3[3];
        float maxFitWidth = 0.0F;
        float maxExtent = 0.0F;
        float maxPartCount = 0.0F;

        for( int i = 0; i < ticks.length; ++i )
        {
            NumericValue3 tick = ticks[ i ];
            if( !StringUtil.isBlank( tick.getStringValue() ) )
            {
                // Labels containing a carriage return are measured with the matcher-aware routine;
                // all others use plain text measuring.
                PatternMatcher matcher = new PatternMatcher( ControlChar.CR );
                float width = matcher.hasMatch( tick.getStringValue() ) ? ChartCalculator.measureWithMatcher( tick.getStringValue(), textProps, context, matcher ) : ChartCalculator.measureText( tick.getStringValue(), textProps, context );
                if( width < limit )
                {
                    if( width > maxFitWidth )
                    {
                        picks[ 0 ] = tick;
                        maxFitWidth = width;
                    }
                }
                else
                {
                    String normalized = ChartCalculator.normalizeWhitespace( tick.getStringValue() );
                    String[] parts = ChartCalculator.whitespacePattern.split( normalized );
                    if( parts.length > maxPartCount )
                    {
                        picks[ 1 ] = tick;
                        maxPartCount = parts.length;
                    }

                    float extent;
                    if( ( extent = ChartCalculator.measureExtent( normalized, textProps, context ) ) > maxExtent )
                    {
                        maxExtent = extent;
                        picks[ 2 ] = tick;
                    }
                }
            }
        }

        return this.layoutLabels( picks, limit, forward, axis, padding );
    }

    /**
     * Lays out one label box. The text properties may carry a fill resolved from the tick value
     * and number format. The text is the wrapped form when getWrappedLabel returns something,
     * otherwise the raw string. The character count comes from fitTextLength, and the width comes
     * from one of three cases below.
     */
    final ShapeLayout4 layoutLabel( final NumericValue3 tick, final float limit, boolean forward, final float offset, final float padding, final int capacity, final ChartAxis axis ) throws Exception
    {
        TextProperties props = applyBackgroundFill( tick.getValue(), axis.getTextProperties(), axis.getNumberFormatProvider() );
        String s;
        String label = StringUtil.isBlank(s = getWrappedLabel(tick, axis, limit)) ? tick.getStringValue() : s;
        int fittedLength = fitTextLength(label, capacity, props, limit, axis);
        float measured = ChartCalculator.measureExtent(label, props, context);
        float width;
        // Crowded labels on an inline layout use a spacing derived from the tick count and padding
        // instead of the measured width.
        if( forward && this.hasCrowdedLabels() )
        {
            width = this.getLabelSpacing( axis, padding );
        }
        else if( axis == this.axis && this.isTextRotated() && MathUtils.isNonZero( this.axis.getTimeOffsetMinutes() ) && !this.hasManyLabels() )
        {
            width = limit;
        }
        else
        {
            // Otherwise the box is never narrower than limit.
            width = Math.max( limit, measured );
        }
        return MergeUtil.buildLabelLayout( tick, width, offset, fittedLength, props, axis.getShapeProperties(), context, true );
    }

    /**
     * Derives a skip step from the label footprint at the axis's offset angle. For positive angles
     * the footprint is the passed width times |cos|, but never less than one line height;
     * otherwise it is line height divided by |sin|, falling back to line height when sin is near
     * zero.
     */
    private int computeRotatedStep( long bits, float limit ) throws Exception
    {
        float containerHeight = ChartCalculator.measureLineHeight( axis.getTextProperties(), context );
        double radians;
        float sinValue = Math.abs( ( float ) Math.sin( radians = MathUtils.toRadians( axis.getTimeOffsetMinutes() ) ) );
        float cosValue = Math.abs( ( float ) Math.cos( radians ) );
        float max;
        if( axis.getTimeOffsetMinutes() > 0.0 )
        {

            max = Math.max( Float.intBitsToFloat( ( int ) bits ) * cosValue, containerHeight );
        }
        else
        {
            max = MathUtils.isNearZero( sinValue ) ? containerHeight : containerHeight / sinValue;
        }
        float step = max;
        double ratio;
        // A footprint that exceeds limit by less than 10% still yields a step of 1. Example: limit
        // 100 and footprint 105 give ratio 0.05, so 1 is returned without calling stepCount.
        if( ( ratio = ( max - limit ) / limit ) > 0.0 && ratio < 0.1 )
        {

            return 1;
        }
        return ChartCalculator.stepCount( limit, step );
    }

    /**
     * Takes the label width from the low 32 bits of bits; scaled is 9.5% of it.
     */
    private int computeNormalStep( long bits, float limit ) throws Exception
    {

        float scaled = 0.095F * Float.intBitsToFloat( ( int ) bits );
        float next;
        if( axis.isCategoryLayoutNeeded() && axis.getAxisSettings().getMin() > 2.0 )
        {

            // Category layouts whose minimum exceeds 2 add 19% to the width. Example: width 1000
            // becomes 1000 + 95 * 2 = 1190.
            next = Float.intBitsToFloat( ( int ) bits ) + scaled * 2.0F;
        }
        else if( Float.intBitsToFloat( ( int ) bits ) > limit )
        {

            // A width larger than limit is capped by computeMaxOverlap, the widest distinct label
            // less axisOffset.
            next = Math.min( Float.intBitsToFloat( ( int ) bits ), computeMaxOverlap() );
        }
        else
        {

            next = Float.intBitsToFloat( ( int ) bits );
        }
        float candidate = next;
        return ChartCalculator.stepCount( limit, candidate );
    }

    /**
     * Step size is the smaller of the ascent and cap, plus a fixed constant; stepCount then
     * divides target by it.
     */
    private int computeLimitedStep( float cap, float target ) throws Exception
    {
        float ascent;
        return ChartCalculator.stepCount( target, Math.min( ascent = ChartCalculator.measureAscent( axis.getTextProperties(), context ), cap ) + 2116.6667F );
    }

    /**
     * Starts at the first or last tick, depending on forward, and walks inward while the current
     * tick's value type is 0. It needs at least one tick, because the first index is read before
     * any check. The extent uses the current labelCapacity for truncation.
     */
    final long findExtremeLabel( boolean forward, float limit ) throws Exception
    {
        int index = forward ? 0 : axis.getAxisSettings().getTicks().length - 1;
        NumericValue3 tick = axis.getAxisSettings().getTicks()[ index ];
        if( forward )
        {

            for( ; tick.getValueType() == 0 && index < axis.getAxisSettings().getTicks().length; tick = axis.getAxisSettings().getTicks()[ index++ ] )
            {
                ;
            }
        }
        else
        {

            for( ; tick.getValueType() == 0 && index >= 0; tick = axis.getAxisSettings().getTicks()[ index-- ] )
            {
                ;
            }
        }
        return MergeUtil.computeLabelExtent( tick, limit, fitTextLength( tick.getStringValue(), labelCapacity, axis.getTextProperties(), limit, axis ), axis.getTextProperties(), context );
    }

    /**
     * Chooses the tick-skip rule from display property 8, read as an Angle. With no angle,
     * auto-aligned axes use computeLimitedStep on the packed width and other axes use
     * calcStepCount on target. A nonzero angle uses computeNormalStep against limit, and a zero
     * angle uses computeRotatedStep against target.
     */
    final int calcTickSkip( float limit, float target, long bits ) throws Exception
    {
        Angle angle;
        int skip;
        if( ( angle = ( Angle ) axis.getTextProperties().getAxisDisplay().getProperty( 8 ) ) == null )
        {
            int limitedStep;
            if( axis.shouldAutoAlignLabels() )
            {

                limitedStep = computeLimitedStep( Float.intBitsToFloat( ( int ) bits ), limit );
            }
            else
            {

                limitedStep = ChartCalculator.calcStepCount( target, axis.getTextProperties(), context );
            }
            skip = limitedStep;
        }
        else if( MathUtils.isNonZero( angle.toDegrees() ) )
        {

            skip = computeNormalStep( bits, limit );
        }
        else
        {

            skip = computeRotatedStep( bits, target );
        }
        return skip;
    }

    /**
     * True only for a text category axis whose base time unit is 1, whose major unit scale is not
     * 1 and whose first tick is composite, and then only when that tick's value, read as a
     * RevisionDate, has a time unit other than 1. The ticks array must not be empty.
     */
    private boolean hasNonDefaultTimeScale() throws Exception
    {
        NumericValue3 first = axis.getAxisSettings().getTicks()[ 0 ];
        if( axis.isTextCategoryAxis() && axis.getAxisSettings().getBaseTimeUnit() == 1 && axis.getAxisSettings().getMajorUnitScale() != 1 && first.isComposite() )
        {
            RevisionDate revisionDate;
            int timeUnit;
            if( ( timeUnit = ( revisionDate = RevisionDate.fromValue( axis.getAxisSettings().getTicks()[ 0 ].getValue() ) ).getTimeUnit() ) != 1 )
            {

                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Decides where labels go, writing the candidate into currentPosition. The passed
     * currentPosition also serves as the padding and extent for the fitting calls. Type-2 axes
     * keep it unchanged.
     */
    final float computeLabelPosition( float origin, float currentPosition, float extent, float limit ) throws Exception
    {
        this.currentPosition = currentPosition;
        AxisScale axisScale;
        if( ( axisScale = axis.getAxisSettings() ).axis.getType() == 2 )
        {

            return this.currentPosition;
        }
        // The fit and extreme-label measurements are computed before any early return, so they
        // always run at the current labelCapacity.
        long fitBits = computeLabelFit( this.currentPosition, false, axis, currentPosition );
        long extremeBits;
        int extremeInt;
        float extremeValue = Float.intBitsToFloat( ( extremeInt = ( int ) ( extremeBits = findExtremeLabel( true, this.currentPosition ) ) ) );
        // An extent of about two line heights is taken as already settled, and the position is
        // kept.
        if( MathUtils.nearlyEquals( extent, ChartCalculator.measureLineHeight( axis.getTextProperties(), context ) * 2.0F ) )
        {

            return this.currentPosition;
        }
        // Rotated text skips fitting: a nonzero offset adds fontHeight (when reversed axes are
        // supported) or axisOffset to origin; a vertical angle uses the edge offset; anything else
        // uses computeTextPosition.
        if( this.isTextRotated() )
        {

            if( MathUtils.isNonZero( axis.getTimeOffsetMinutes() ) )
            {

                return origin + ( this.options.supportsReversedAxis() ? this.context.getMetrics().fontHeight : this.axisOffset );
            }
            if( ChartCalculator.isVerticalAngle( axis.getTimeOffsetMinutes() ) )
            {

                return computeRotatedEdgeOffset( extent );
            }
            return computeTextPosition();
        }
        boolean nearlyFull;
        // tryFitLabels runs only when the extreme label does not nearly fill its slot, and it may
        // move currentPosition itself.
        if( !( nearlyFull = isNearlyFull( extremeValue ) ) && tryFitLabels( fitBits, origin, currentPosition ) )
        {

            return this.currentPosition;
        }
        // Restores the caller's position, because failed fitting attempts leave currentPosition at
        // their last candidate.
        this.currentPosition = currentPosition;
        long fitCopy = fitBits;
        int fitInt;
        // When the fitted size plus padding reaches origin, or the slot is nearly full, the labels
        // are forced to rotate.
        if( MathUtils.isAtLeast( Float.intBitsToFloat( ( fitInt = ( int ) fitBits ) ) + computeLabelPadding( origin ), origin ) || nearlyFull )
        {

            this.currentPosition = computeTextPosition();
            // Refits at the text position; overlapping labels get -45 degrees, others -90.
            double angle = this.isOverlapping( origin, computeLabelFit( this.currentPosition, false, axis, currentPosition ), currentPosition, limit ) ? -45.0 : -90.0;
            AxisDisplay display = axis.getTextProperties().getAxisDisplay();
            double angleCopy = angle;
            // Writes the chosen angle, multiplied by 60000, into the axis display shared by every
            // later rotation read.
            display.setRotation(new Angle( angle * 60000.0 ) );
            if( !this.rotated && this.options.supportsReversedAxis() )
            {

                // Unrotated charts that support reversed axes cap the position at half the bounds
                // height plus axisOffset.
                this.currentPosition = Math.min( this.currentPosition, this.bounds.getHeight() / 2.0F + this.axisOffset );
            }
            return this.currentPosition;
        }
        return this.currentPosition;
    }

    /**
     * Unrotated charts return half the extent plus fixed metric 9. Rotated charts refit against
     * half the encoded size plus axisOffset, then add axisOffset and subtract a 1.5 metric to the
     * fitted value.
     */
    private float computeRotatedEdgeOffset( float extent ) throws Exception
    {
        if( !this.rotated )
        {
            return extent / 2.0F + ObjectUtil.getFixedMetric( 9 );
        }
        long fitBits = this.computeLabelFit( BitConverter2.bitsToFloat( this.context.getEncodedSize() ) / 2.0F + this.axisOffset, false, this.axis, BitConverter2.bitsToFloat( this.context.getEncodedSize() ) );
        float scale = ObjectUtil.toMetric( 1.5 );
        return BitConverter2.bitsToFloat( fitBits ) + this.axisOffset - scale;
    }

    /**
     * Returns the slanted length available to a label and, as a side effect, lowers labelCapacity
     * to the number of half-"iW" units that fit in it. Hidden labels leave both unchanged.
     */
    private float computeTextPosition() throws Exception
    {
        if( isLabelHidden() )
        {
            return currentPosition;
        }
        float ellipsisWidth = ChartCalculator.measureWidth( "...", axis.getTextProperties(), context );
        float baseOffset = axis.getLabelOffsetPoints() + ( axis.shouldDrawLabelsOutside() ? axis.getLabelHeight() : 0.0F );
        // Rotated charts take the edge room from the encoded size minus the inset when the cross
        // position is 0, or from the bounds edge offset otherwise; unrotated charts use half the
        // bounds height minus the label offset.
        float edgeOffset = rotated ? ( axis.getEffectiveCrossPosition() == 0 ? BitConverter2.bitsToFloat( context.getEncodedSize() ) - bounds.getInset() : bounds.getEdgeOffset() ) : bounds.getHeight() / 2.0F - baseOffset;
        float offsetSize = rotated ? context.getMetrics().fontHeight * 0.842F : ( axisOffset + ObjectUtil.getFixedMetric( 4 ) );
        float ascent = ChartCalculator.measureAscent( axis.getTextProperties(), context );
        Angle rotation;
        float lineOffset;
        int capacity;
        // A positive rotation stretches the edge room by 1/sin; otherwise edgeOffset*sqrt(2), the
        // 45-degree diagonal, is used. Example: lineOffset 2000, ascent 300, offsetSize 200,
        // ellipsis 100 and half text height 90 give 1800/90 = 20, so labelCapacity becomes min(20,
        // 22) = 20. The Math.max/Math.min pair keeps the result between 1 and the old capacity.
        labelCapacity = Math.max( 1, Math.min( capacity = ( int ) MathUtil.ceilToMin( ( ( lineOffset = ( ( rotation = axis.getTextProperties().getAxisDisplay().getRotation() ) != null && rotation.toDegrees() > 0.0 ? edgeOffset / ( float ) Math.sin( rotation.toRadians() ) : ( float ) Math.sqrt( edgeOffset * edgeOffset * 2.0F ) ) ) - ascent + offsetSize - ellipsisWidth ) / getHalfTextHeight(), 0 ), labelCapacity ) );
        return lineOffset;
    }

    /**
     * Returns false as soon as a non-blank formatted label fails areSimilarLabels (length and
     * part-shape mode) against the previous non-blank one. Returns true when all of them match or
     * fewer than two exist.
     */
    private boolean hasDistinctLabels() throws Exception
    {
        String previous = "";
        NumericValue3[] ticks;
        int length = (ticks = axis.getAxisSettings().getTicks()).length;

        for(int i = 0; i < length; ++i )
        {
            NumericValue3 tick;
            String label;
            if( !StringUtil.isBlank( label = ChartCalculator.formatTickLabel( tick = ticks[ i ], labelCapacity ) ) )
            {

                if( StringUtil2.hasContent( previous ) && !areSimilarLabels( label, previous, false ) )
                {

                    return false;
                }
                previous = label;
            }
        }
        return true;
    }

    /**
     * The search direction flips when the axis order is reversed. The axis display must have a
     * rotation, because it is read unconditionally.
     */
    final float getLabelOffset( boolean forward, float limit, float extent, float padding ) throws Exception
    {
        long bits = findExtremeLabel( forward ? !axis.getReverseOrder() : axis.getReverseOrder(), limit );
        double angle = axis.getTextProperties().getAxisDisplay().getRotation().toDegrees();
        float offset;
        // Hidden axes, low labels and angles of ±90 degrees all fall back to one font height.
        if( !axis.getHidden() && !axis.isLabelsLow() && !MathUtils.isEqualTo( Math.abs( angle ), 90.0 ) )
        {
            if( MathUtils.isNonZero( angle ) )
            {
                offset = computeStartOffset( bits, limit, extent, padding );
            }
            else
            {
                offset = getOffsetForAngle( forward, bits, angle, extent );
            }
        }
        else
        {
            offset = context.getMetrics().fontHeight;
        }

        return offset;
    }

    /**
     * The packed extent is reduced by half the extent for between-category axes. For angles
     * strictly between 0 and 90, the offset applies only when the draw-outside flag differs from
     * forward; for every other angle it applies only when they match.
     */
    private float getOffsetForAngle( boolean forward, long bits, double angle, float extent )
    {
        float offset = Float.intBitsToFloat( ( int ) bits ) - ( axis.isBetweenCategoriesCategory() ? extent / 2.0F : 0.0F );
        float result;
        if( angle > 0.0 && angle < 90.0 )
        {
            result = axis.shouldDrawLabelsOutside() == forward ? 0.0F : offset;
        }
        else
        {
            result = axis.shouldDrawLabelsOutside() == forward ? offset : 0.0F;
        }
        return result;
    }

    /**
     * Takes the smaller of the extreme label extent and the fitted extent, then adds 1.25 font
     * heights. Example: min 800, extent 400 and fontHeight 100 on a between-category axis give
     * (800-400)/2 = 200, plus 125, for 325.
     */
    private float computeStartOffset( long bits, float limit, float extent, float padding ) throws Exception
    {
        long fitBits = computeLabelFit( limit, isInlineLabelLayout(), axis, padding );
        float bitsFloat = Float.intBitsToFloat( ( int ) bits );
        long fitCopy = fitBits;
        int fitValue;
        float min = Math.min( bitsFloat, Float.intBitsToFloat( ( fitValue = ( int ) fitBits ) ) );
        float spacing = context.getMetrics().fontHeight * 1.25F;
        float max;
        if( axis.isBetweenCategoriesCategory() )
        {
            // A nonzero half-excess is dropped when the first tick has a non-default time scale.
            if( !MathUtils.isNearZero( max = Math.max( 0.0F, ( min - extent ) / 2.0F ) ) && hasNonDefaultTimeScale() )
            {
                max = 0.0F;
            }
        }
        else
        {
            max = min / 2.0F;
        }
        return spacing + max;
    }


    /**
     * Finds the widest label that is not similar (digit-insensitive mode) to the previous
     * non-blank label, then subtracts axisOffset. The result is negative when no such label is
     * wider than axisOffset, and equals -axisOffset when every label is blank.
     */
    private float computeMaxOverlap() throws Exception
    {
        NumericValue3[] ticks = axis.getAxisSettings().getTicks();
        String previous = "";
        float maxOverlap = 0.0F;
        int length = ticks.length;

        for(int i = 0; i < length; ++i )
        {
            NumericValue3 tick = ticks[ i ];
            if( !StringUtil.isBlank( tick.getStringValue() ) )
            {

                if( !areSimilarLabels( tick.getStringValue(), previous, true ) )
                {

                    maxOverlap = Math.max( maxOverlap, MergeUtil.measureLabelWidth( tick, labelCapacity, axis.getTextProperties(), context ) );
                }
                previous = tick.getStringValue();
            }
        }

        return maxOverlap - axisOffset;
    }

    /**
     * Labels are similar when equalsText matches, or when they have equal total length and split
     * into the same number of whitespace-ended parts with matching part lengths. For example, "Jan
     * 1" and "Feb 2" are similar when digitsOnly is false.
     */
    private static boolean areSimilarLabels( String first, String second, boolean digitsOnly )
    {
        if( StringUtil.equalsText( first, second ) )
        {

            return true;
        }
        if( first.length() != second.length() )
        {

            return false;
        }
        PatternMatcher matcher;
        // The lookbehind splits after each whitespace character, so every part except the last
        // keeps its trailing space.
        String[] firstParts = ( matcher = new PatternMatcher( "(?<=\\s)" ) ).split( first );
        String[] secondParts = matcher.split( second );
        if( firstParts.length != secondParts.length )
        {

            return false;
        }
        for( int i = 0; i < firstParts.length; ++i )
        {

            if( firstParts[ i ].length() != secondParts[ i ].length() )
            {

                return false;
            }
            // In digit mode, a part that matchesPattern reports against \w must be equal to its
            // counterpart once all digits are removed from both.
            if( digitsOnly && PatternMatcher.matchesPattern( firstParts[ i ], "\\w" ) && !StringUtil.equalsText( PatternMatcher.replaceAll( firstParts[ i ], "\\d", "" ), PatternMatcher.replaceAll( secondParts[ i ], "\\d", "" ) ) )
            {

                return false;
            }
        }
        return true;
    }

    /**
     * Checks, in order: a non-text-category axis whose origin is under 87% of the ascent never
     * overlaps; a fitted extent under 59% (auto-align) or 55% of origin does, so origin 1000 gives
     * a threshold of 550 or 590; with auto-align, a fit taller than the ascent does. The last
     * check is shouldWrapLabels.
     */
    private boolean isOverlapping( float origin, long bits, float extent, float limit ) throws Exception
    {
        float containerHeight = ChartCalculator.measureAscent( axis.getTextProperties(), context );
        if( !axis.isTextCategoryAxis() && origin < containerHeight * 0.87F )
        {

            return false;
        }
        if( BitConverter2.bitsToFloat( bits ) < ( axis.shouldAutoAlignLabels() ? 0.59F : 0.55F ) * origin )
        {

            return true;
        }
        if( axis.shouldAutoAlignLabels() && BitConverter2.bitsToFloat( bits ) > containerHeight )
        {

            return true;
        }
        if( this.shouldWrapLabels( limit ) )
        {

            return true;
        }
        return false;
    }

    /**
     * Applies only to rotated charts whose first tick is not composite. It compares the bounds
     * width per label slot, divided by the text height, against about sqrt(2).
     */
    private boolean shouldWrapLabels( float limit ) throws Exception
    {
        if( rotated && !axis.getAxisSettings().getTicks()[ 0 ].isComposite() )
        {
            int nonEmpty = countNonEmptyLabels();
            return MathUtils.nearlyEquals( 1.4142F, bounds.getWidth() / ( nonEmpty / limit ) / ChartCalculator.measureLayout( axis.getTextProperties(), context ).getTextHeight() );
        }
        return false;
    }

    /**
     * Tries up to four ways to make the fitted extent plus padding match origin, stopping at the
     * first success. Attempts two, four and five overwrite currentPosition, and
     * computeLabelPosition restores it if all of them fail.
     */
    private boolean tryFitLabels( long bits, float origin, float extent ) throws Exception
    {
        float padding = computeLabelPadding( origin );
        if( MathUtils.nearlyEquals( Float.intBitsToFloat( ( int ) bits ) + padding, origin ) )
        {
            return true;
        }
        else
        {
            // Second attempt: refit at origin plus twice a fixed step, or at the current fit if
            // that is smaller.
            float limitValue = origin + 91440.0F + 91440.0F;
            float min = Math.min( Float.intBitsToFloat( ( int ) bits ), limitValue );
            long minBits = computeLabelFit( min, false, axis, extent );
            long minCopy = minBits;
            long minCopy2 = minBits;

            int minValue;
            if( MathUtils.nearlyEquals( Float.intBitsToFloat( ( int ) minBits ) + padding, origin ) )
            {
                currentPosition = min;
                return true;
            }
            else
            {
                float nonEmptyFloat = ( float ) ( minValue = countNonEmptyLabels() );
                // Third attempt: succeeds without moving the position when all non-empty labels
                // side by side, each at fit plus padding, take less than extent.
                if( ( nonEmptyFloat ) * ( Float.intBitsToFloat( ( int ) bits ) + padding ) < extent )
                {
                    return true;
                }
                else
                {
                    currentPosition = limitValue;
                    long fitBits = computeLabelFit( currentPosition, false, axis, extent );
                    // Fourth attempt: the target moves up by a fixed amount unless every label is
                    // similar to its neighbour or labels auto-align.
                    float adjusted = origin + ( !hasDistinctLabels() && !axis.shouldAutoAlignLabels() ? 43500.0F : 0.0F );
                    long fitCopy = fitBits;

                    int fitValue;
                    if( MathUtils.nearlyEquals( Float.intBitsToFloat( ( fitValue = ( int ) fitBits ) ) + padding, adjusted ) )
                    {
                        return true;
                    }
                    else
                    {
                        // Final attempt: refit two font heights beyond origin.
                        currentPosition = origin + context.getMetrics().fontHeight * 2.0F;
                        long fitBits2 = computeLabelFit( currentPosition, false, axis, extent );
                        long fitCopy2 = fitBits2;
                        long fitCopy3 = fitBits2;

                        int fitValue2;
                        return MathUtils.nearlyEquals( Float.intBitsToFloat( ( fitValue2 = ( int ) fitBits2 ) ) + padding, origin );
                    }
                }
            }
        }
    }

    /**
     * Counts ticks whose label, formatted at the current labelCapacity, has content, so lowering
     * the capacity can change the count.
     */
    private int countNonEmptyLabels() throws Exception
    {
        int count = 0;
        NumericValue3[] ticks;
        int length = ( ticks = axis.getAxisSettings().getTicks() ).length;

        for( int i = 0; i < length; ++i )
        {
            NumericValue3 tick;
            String label;

            if( StringUtil2.hasContent( label = ChartCalculator.formatTickLabel( tick = ticks[ i ], labelCapacity ) ) )
            {

                ++count;
            }
        }
        return count;
    }

    /**
     * Multiplies the axis default height by a factor that depends on reversed-axis support,
     * text-category type and rotation. Example: reversed support, a text category axis, rotated,
     * and default height 200 give 2.1 * 200 = 420. Axes with neither property get 0.
     */
    private float computeLabelPadding( float origin ) throws Exception
    {
        float factor;

        if( options.supportsReversedAxis() )
        {
            if( axis.isTextCategoryAxis() )
            {

                factor = rotated ? 2.1F : 1.3F;
            }
            else
            {
                factor = getLabelAdjustment( origin );
            }
        }
        else if( axis.isTextCategoryAxis() )
        {

            factor = rotated ? 0.36F : 1.06F;
        }
        else
        {
            factor = 0.0F;
        }
        return axis.measureDefaultHeight() * factor;
    }

    /**
     * Only rotated category layouts can be nearly full: the extent is compared with the width per
     * visible item against 5/6. Example: width 1200 over 4 visible items is 300 per item, and
     * extent 260 gives about 0.867, so true.
     */
    private boolean isNearlyFull( float extent ) throws Exception
    {
        if( rotated && axis.isCategoryLayoutNeeded() )
        {
            boolean result;

            return ( result = ( extent / ( axis.getLayout().getWidth() / axis.getAxisSettings().getVisibleCount() ) ) > 0.8333333F );
        }
        return false;
    }

    /**
     * Thresholds are tested from largest to smallest and the first match wins; values at or below
     * 150000, and above 1000000, get 0. Example: 520000 exceeds 515000 but not 530000, giving
     * 0.1555, or 0.9555 when rotated.
     */
    private float getLabelAdjustment( float value )
    {
        float adjustment = 0.0F;
        if( value > 1000000.0F )
        {
            adjustment = 0.0F;
        }
        else if( value > 800000.0F )
        {
            adjustment = 0.58F;
        }
        else if( value > 745000.0F )
        {
            adjustment = 0.26F;
        }
        else if( value > 740000.0F )
        {
            adjustment = 1.83F;
        }
        else if( value > 702000.0F )
        {
            adjustment = 0.59F;
        }
        else if( value > 660000.0F )
        {
            adjustment = 0.46F;
        }
        else if( value > 630000.0F )
        {
            adjustment = 0.55F;
        }
        else if( value > 530000.0F )
        {
            adjustment = 0.32F;
        }
        else if( value > 515000.0F )
        {
            adjustment = 0.1555F;
        }
        else if( value > 490000.0F )
        {
            adjustment = 0.068F;
        }
        else if( value > 350000.0F )
        {
            adjustment = -0.053F;
        }
        else if( value > 150000.0F )
        {
            adjustment = 0.018F;
        }

        if( rotated )
        {
            adjustment += 0.8F;
        }
        return adjustment;
    }

    /**
     * Returns whitespace-normalized text only when every condition below holds; any other case
     * returns an empty string, so layoutLabel uses the raw label.
     */
    private String getWrappedLabel( NumericValue3 tick, ChartAxis axis, float limit ) throws Exception
    {
        if( !axis.isNumericOrDateAxis() && axis.isTextCategoryAxis() && tick.isComposite() )
        {
            int rotatedFlag = this.isTextRotated() && MathUtils.isNonZero( axis.getTimeOffsetMinutes() ) ? 1 : 0;
            boolean flagSet = axis.getTextProperties().getAxisDisplay().hasFlag( 13 );
            int modeZero = axis.getTextProperties().getAxisDisplay().getLayoutMode() == 0 ? 1 : 0;
            boolean unitIsOne = MathUtils.isEqualTo( 1.0, axis.getAxisSettings().getMajorUnit() );
            float textWidth = ChartCalculator.measureText( tick.getStringValue(), axis.getTextProperties(), context );
            // The normalized form is used only when rotated text with a nonzero offset, display
            // flag 13, layout mode 0 and a major unit of exactly 1 all hold, and the label is
            // wider than limit.
            if( rotatedFlag != 0 && flagSet && modeZero != 0 && unitIsOne && textWidth > limit )
            {
                return ChartCalculator.normalizeWhitespace( tick.getStringValue() );
            }
            return "";
        }
        return "";
    }

    /**
     * Picks a factor from the tick count; 26 or fewer ticks keep 1.0. The result is never below
     * half the "iW" width. Example: 40 ticks give 0.17, so padding 1000 yields 170.
     */
    private float getLabelSpacing( ChartAxis axis, float padding ) throws Exception
    {
        float factor = 1.0F;
        int length;
        if( ( length = axis.getAxisSettings().getTicks().length ) > 200 )
        {
            factor = 0.06F;
        }
        else if( length > 99 )
        {
            factor = 0.106F;
        }
        else if( length > 66 )
        {
            factor = 0.12F;
        }
        else if( length > 50 )
        {
            factor = 0.15F;
        }
        else if( length > 36 )
        {
            factor = 0.17F;
        }
        else if( length > 35 )
        {
            factor = 0.186F;
        }
        else if( length > 34 )
        {
            factor = 0.2F;
        }
        else if( length > 33 )
        {
            factor = 0.21F;
        }
        else if( length > 28 )
        {
            factor = 0.22F;
        }
        else if( length > 26 )
        {
            factor = 0.24F;
        }
        return Math.max( this.getHalfTextHeight(), padding * factor );
    }

    /**
     * Returns capacity when the text is blank or already fits. Otherwise it returns a character
     * count reached by repeatedly cutting the text shorter.
     */
    private int fitTextLength( String text, int capacity, final TextProperties props, float limit, final ChartAxis axis ) throws Exception
    {
        if( StringUtil.isBlank( text ) )
        {
            return capacity;
        }
        else
        {
            String current = text;
            if( this.fitsWithin( current, props, limit, axis ) )
            {
                return capacity;
            }
            else
            {
                int length = text.length();
                float baseMargin = axis.isVisible() ? 0.0F : ObjectUtil.getFixedMetric( 7 );
                // Hidden axes reserve fixed metric 7 and rotated charts another 1.21 font heights,
                // so truncated text must clear limit by this slack.
                float slack = baseMargin + ( this.rotated ? 1.21F * this.context.getMetrics().fontHeight : 0.0F );

                while( length > 1 )
                {
                    String trimmed = StringUtil.trimTrailing( current, '-' );
                    // Cuts at the last space, or just after the last hyphen, and otherwise drops
                    // one character. Example: "North West Region" becomes "North West", then
                    // "North", then "Nort". The loop stops at the first width below limit minus
                    // slack, or at length 1.
                    int max = Math.max( trimmed.lastIndexOf( 32 ), trimmed.lastIndexOf( 45 ) + 1 );
                    length = max > 0 ? max : length - 1;
                    float measuredWidth = ChartCalculator.measureText( current = trimmed.substring( 0, length + 0 ), props, this.context );
                    if( measuredWidth < limit - slack )
                    {
                        break;
                    }
                }
                return length;
            }
        }
    }

    private boolean fitsWithin( String text, TextProperties props, float limit, ChartAxis axis ) throws Exception
    {
        float measured = ChartCalculator.measureText( text, props, this.context );
        // Rotated charts at a vertical angle use width and bounds tests instead of limit.
        if( this.rotated && ChartCalculator.isVerticalAngle( this.axis.getTimeOffsetMinutes() ) )
        {
            float textWidth = ChartCalculator.measureWidth( text, props, this.context );
            float margin = ObjectUtil.toMetric( 1.5 );
            float available = BitConverter2.bitsToFloat( this.context.getEncodedSize() ) - this.bounds.getInset() - margin;
            boolean hasWhitespace = ChartCalculator.whitespacePattern.hasMatch( text );
            int fitsFlag = textWidth + ObjectUtil.toMetric( 2.5 ) < this.bounds.getHeight() && !hasWhitespace ? 1 : 0;
            float fontHeight = this.context.getMetrics().fontHeight;
            int heightFits = this.bounds.getHeight() > BitConverter2.bitsToFloat( this.context.getEncodedSize() ) / 2.0F - fontHeight * 2.0F ? 1 : 0;
            // Returns false when the text is wider than the available room and the bounds are not
            // taller than half the encoded size minus two font heights. It also returns false when
            // a label without whitespace fails to clear the bounds height by a 2.5 metric.
            return !( available >= textWidth ) && heightFits == 0 || fitsFlag == 0 && !hasWhitespace ? false : true;
        }
        else
        {
            // Off the vertical case, text with a nonzero offset always fits; otherwise it must
            // measure below limit.
            return !MathUtils.isNonZero( axis.getTimeOffsetMinutes() ) && !( measured < limit ) ? false : true;
        }
    }

    /**
     * The base shift is half the text height times the sine of the display rotation. Example:
     * height 200 at 30 degrees gives 50. The offset angle range then decides how the passed offset
     * combines with it; angles outside ±90 return -offset/2.
     */
    final float getAxisLabelShift( float offset ) throws Exception
    {
        double timeOffset = this.axis.getTimeOffsetMinutes();
        double angleRadians = this.axis.getTextProperties().getAxisDisplay().getRotation().toRadians();
        float shift = ( float ) ( this.axis.getTextLayout().getTextHeight() / 2.0F * Math.sin( angleRadians ) );
        float result;
        if( timeOffset > 0.0 && timeOffset < 90.0 )
        {
            result = shift - ( this.axis.shouldDrawLabelsOutside() ? 0.0F : offset );
        }
        else if( timeOffset < 0.0 && timeOffset > -90.0 )
        {
            result = this.axis.shouldDrawLabelsOutside() ? -offset - shift : shift;
        }
        else
        {
            result = -offset / 2.0F;
        }
        return result;
    }

    /**
     * Labels count as hidden when reversed axes are supported, or when a rotated chart uses
     * category layout or has a negative rotation. Unrotated charts otherwise are not hidden. The
     * remaining rotated cases must fit the page margins.
     */
    private boolean isLabelHidden() throws Exception
    {
        if( this.options.supportsReversedAxis() )
        {
            return true;
        }
        if( !this.rotated )
        {
            return false;
        }
        if( this.axis.isCategoryLayoutNeeded() )
        {
            return true;
        }
        if( this.rotationAngle < 0.0 )
        {
            return true;
        }
        long extremeBits = this.findExtremeLabel( true, this.bounds.getWidth() );
        long extremeCopy = extremeBits;
        float padding = this.getLabelPadding( Float.intBitsToFloat( ( int ) extremeBits ) );
        float gap = this.context.getMetrics().fontHeight * 3.0F;
        // Reuses extremeBits for the encoded size; the extreme extent was already consumed above.
        float encodedSize = Float.intBitsToFloat( ( int ) (extremeBits = this.context.getEncodedSize()) );
        double left = this.context.getOwner().getPage().getContentBox().getBounds().getLeft();
        double width = this.context.getOwner().getPage().getContentBox().getBounds().getWidth();
        // Left and width are read as fractions of the page, so 1 - left - width is the right
        // margin. The extreme padding must fit the left margin and three font heights must fit the
        // right margin; failing either hides the labels.
        int fits = padding < left * encodedSize && gap < ( 1.0 - left - width ) * encodedSize ? 1 : 0;
        return fits == 0;
    }

    /**
     * Angles strictly between 0 and 90 use 1.5 times the extent; negative angles above -90, or
     * axes that are not between categories, use half. Example: extent 400 at 45 degrees gives 600.
     */
    final float getLabelPadding( float extent )
    {
        double angle;
        float result;
        return result = ( angle = this.axis.getTextProperties().getAxisDisplay().getRotation().toDegrees() ) > 0.0 && angle < 90.0 ? extent * 1.5F : ( ( angle < 0.0 && angle > -90.0 ) || !this.axis.isBetweenCategoriesCategory() ? extent / 2.0F : 0.0F );
    }

    // The result packs the largest width and height of the picked labels into one long.
    private long layoutLabels( NumericValue3[] labels, float limit, boolean forward, ChartAxis axis, float padding ) throws Exception
    {
        float maxWidth = 0.0F;
        float maxHeight = 0.0F;
        NumericValue3[] labelsCopy = labels;

        for( int i = 0; i < 3; ++i )
        {
            NumericValue3 label;
            if( ( label = labelsCopy[ i ] ) != null )
            {
                ShapeLayout4 layout;
                maxWidth = Math.max( ( layout = this.layoutLabel( label, limit, forward, 0.0F, padding, this.labelCapacity, axis ) ).getBounds().getWidth(), maxWidth );
                maxHeight = Math.max( layout.getBounds().getHeight(), maxHeight );
                if( this.hasDescentAdjustment() )
                {
                    maxHeight -= axis.getTextLayout().getDescentPoints() + axis.getTextLayout().getOffsetPoints();
                }
            }
        }
        return BitConverter2.packExtent( maxWidth, maxHeight );
    }

    /**
     * Resolves a color from the value and the raw format code. With no format, or when the color
     * is empty, props is returned as is. Otherwise the fill is set on props.copy(), or on a new
     * TextProperties when props is null.
     */
    private static TextProperties applyBackgroundFill( double value, TextProperties props, NumberFormatSettings format )
    {
        Color2 color = format == null ? Color2.EMPTY : ChartColorPalette.resolveColor( value, format.getRawFormatCode() );
        TextProperties result = props;
        if( !color.isEmpty() )
        {
            result = result == null ? new TextProperties() : props.copy();
            ColorSpec spec = ColorSpec.fromColor( color );
            result.getRunFormat().getFillProperties().getFormatFill().setFill( new ShadingHolder( spec ) );
        }
        return result;
    }

    /**
     * Inline layout needs both the alternate category layout and crowded labels.
     */
    final boolean isInlineLabelLayout() throws Exception
    {
        if( this.isAlternateLayout() && this.hasCrowdedLabels() )
        {
            return true;
        }
        return false;
    }

    /**
     * True for category-type axes that are not text category axes, unless the text-rotated flag is
     * set with a zero offset.
     */
    final boolean isAlternateLayout()
    {
        if( this.axis.isCategoryType() && !this.axis.isTextCategoryAxis() && ( !this.isTextRotated() || MathUtils.isNonZero( this.axis.getTimeOffsetMinutes() ) ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Needs more than 10 ticks and an integer ratio of ticks to value types above 2. Example: 25
     * ticks over 10 types gives 2, so false. A zero type count throws ArithmeticException here.
     */
    private boolean hasCrowdedLabels() throws Exception
    {
        if( this.hasManyLabels() && this.axis.getAxisSettings().getTicks().length / this.axis.getAxisSettings().getValueTypeCount() > 2 )
        {
            return true;
        }
        return false;
    }

    final boolean hasManyLabels() throws Exception
    {
        if( this.axis.getAxisSettings().getTicks().length > 10 )
        {
            return true;
        }
        return false;
    }

    /**
     * Half the measured width of the sample string "iW", used as a per-character unit for capacity
     * and spacing.
     */
    private float getHalfTextHeight() throws Exception
    {
        return ChartCalculator.measureWidth( "iW", this.axis.getTextProperties(), this.context ) / 2.0F;
    }

    /**
     * True when the label format has a fill format and the axis offset is nonzero.
     */
    final boolean hasDescentAdjustment()
    {
        if( this.axis.getTextProperties().getLabelFormat().getFillFormat() != null && MathUtils.isNonZero( this.axis.getTimeOffsetMinutes() ) )
        {
            return true;
        }
        return false;
    }

    private boolean isTextRotated()
    {
        return this.axis.getTextProperties().getAxisDisplay().hasFlag( 8 );
    }
}
