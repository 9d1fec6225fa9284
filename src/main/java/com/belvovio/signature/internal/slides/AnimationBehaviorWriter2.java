/*
 * Converts set-behavior animation data in both directions between TimingTarget markup and binary
 * record containers. The two writeSetBehaviorFrom methods take the SpgrContainer of a shape type
 * or shape record, let TimingLinker fill the target's behavior, then copy the container's
 * slide-list text into a strVal value. writeSetBehaviorNode goes the other way: it appends a new
 * SpgrContainer under the given TimingTree and fills it with a timestamp atom, an optional text
 * value record and a DrawingGroupContainer that TimingConverter completes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.slides.internal.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeTypeContainer;
import com.belvovio.signature.internal.ppt.records.SpgrContainer;
import com.belvovio.signature.internal.ppt.records.TextValueRecord;
import com.belvovio.signature.internal.ppt.records.TimestampAtom2;
import com.belvovio.signature.internal.ppt.records.TimingTree;

class AnimationBehaviorWriter2
{
    /**
     * Throws InvalidOperationException when the shape type or its container is missing. The time
     * node is written before the string value, so if TimingLinker throws, no strVal is added to
     * the target.
     */
    public static void writeSetBehaviorFromShapeType(TimingTarget target, ShapeTypeContainer shapeType, TimingContext context)
    {
        if( shapeType == null || shapeType.getContainer() == null )
            throw new InvalidOperationException();

        SpgrContainer container = shapeType.getContainer();

        TimingLinker.writeTimeNodeByShapeType(target.getBehavior(), shapeType, container.getShapeEntry(), context);
        writeStringValue(target, container);
    }

    /**
     * Follows the same sequence as the shape-type variant, but writes the time node through
     * TimingLinker's shape-record overload.
     */
    public static void writeSetBehaviorFromShapeRecord(TimingTarget target, ShapeRecordContainer shapeRecord, TimingContext context)
    {
        if( shapeRecord == null || shapeRecord.getContainer() == null )
            throw new InvalidOperationException();

        SpgrContainer container = shapeRecord.getContainer();

        TimingLinker.writeTimeNodeByShapeRecord(target.getBehavior(), shapeRecord, container.getShapeEntry(), context);
        writeStringValue(target, container);
    }

    private static void writeStringValue(TimingTarget target, SpgrContainer container)
    {
        if( container == null )
            throw new InvalidOperationException();

        // A target value is created only when the container has a slide list; otherwise addTarget
        // is never called and the target gets no value element.
        if( container.getSlideList() != null )
        {
            ( (ValueElement) target.addTarget().createValue("strVal").getContent()).setVal(container.getSlideList().getText());
        }
    }

    /**
     * A null target returns silently before animationBehavior is checked, so a null target with a
     * null behavior does not throw. Children are appended to the new container in this order:
     * timestamp atom, optional text value, timing container.
     */
    public static void writeSetBehaviorNode(TimingTarget target, TimingTree animationBehavior, ConversionContext context)
    {
        if( target == null )
            return;

        if( animationBehavior == null )
            throw new InvalidOperationException();

        SpgrContainer container = new SpgrContainer();
        animationBehavior.getChildren().addItem(container);
        writeBehaviorFlags(target, container, context);

        // Only a value named strVal is carried over; its text becomes a TextValueRecord whose
        // header flags are set to 1.
        if( target.getTarget() != null && target.getTarget().getValue() != null && "strVal".equals(target.getTarget().getValue().getName()) )
        {
            ValueElement strValue = (ValueElement) target.getTarget().getValue().getContent();
            TextValueRecord strVal = new TextValueRecord(strValue.getVal());
            strVal.getHeader().setFlags((short) 1);

            container.getChildren().addItem(strVal);
        }

        DrawingGroupContainer timing = new DrawingGroupContainer();
        container.getChildren().addItem(timing);

        TimingConverter.writeSlideTiming(target.getBehavior(), timing, context);
    }

    /**
     * Has three outcomes. A strVal value sets bit 0 and timestamp 1. A value with any other name
     * leaves the atom at its defaults and only reports a warning. No value at all clears bit 0 and
     * still sets timestamp 1.
     */
    private static void writeBehaviorFlags(TimingTarget target, SpgrContainer container, ConversionContext context)
    {
        if( target == null )
            throw new ArgumentNullException();

        if( container == null )
            throw new ArgumentNullException();

        TimestampAtom2 ts = new TimestampAtom2();
        container.getChildren().addItem(ts);

        if( target.getTarget() != null && target.getTarget().getValue() != null )
        {
            if( "strVal".equals(target.getTarget().getValue().getName()) )
            {
                ts.setFlagBit0(true);
                ts.setTimestamp(1);
            }
            else
            {
                context.reportWarning("Writing of the animation set behavior failed.", 1);
            }
        }
        else
        {
            ts.setFlagBit0(false);
            ts.setTimestamp(1);
        }
    }
}
