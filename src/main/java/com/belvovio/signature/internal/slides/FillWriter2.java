/*
 * Moves animation fill settings between AnimationEffect objects and record trees. writeShapeFill
 * and writePictureFill read an existing animation container: after writing the time node into its
 * footer they copy its type flag and viewport text back into the animation. writeFill goes the
 * other way, appending a new container to the timing tree that holds a flags record, an optional
 * command text record and a list container filled by TimingConverter. Type codes 0 to 2 map to
 * themselves in both directions, with -1 meaning no type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationEffect;
import com.belvovio.signature.internal.ppt.records.DocumentRecord2;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.ppt.records.FlagsStampRecord;
import com.belvovio.signature.internal.slides.internal.records.PictureContainer;
import com.belvovio.signature.internal.ppt.records.ShapeTypeContainer;
import com.belvovio.signature.internal.ppt.records.TextValueRecord;
import com.belvovio.signature.internal.ppt.records.TimingTree;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class FillWriter2 {

    public static void writeShapeFill(AnimationEffect animation, ShapeTypeContainer shapeType, TimingContext timingContext)
    {
        // Both the shape type and its animation container must exist; otherwise
        // InvalidOperationException is thrown.
        if (shapeType == null || shapeType.getAnimationContainer() == null )
        {
            throw new InvalidOperationException();
        }

        DocumentRecord2 animationContainer = shapeType.getAnimationContainer();
        TimeNodeWriter.writeShapeTimeNode(animation.getBehavior(), shapeType, animationContainer.getFooter(), timingContext);
        writeFillData(animation, animationContainer);
    }

    public static void writePictureFill(AnimationEffect animation, PictureContainer pictureShape, TimingContext timingContext)
    {
        if (pictureShape == null || pictureShape.getAnimationContainer() == null )

        {
            throw new InvalidOperationException();
        }

        DocumentRecord2 animationContainer = pictureShape.getAnimationContainer();
        TimeNodeWriter.writePictureTimeNode(animation.getBehavior(), pictureShape, animationContainer.getFooter(), timingContext);
        writeFillData(animation, animationContainer);
    }

    private static void writeFillData(AnimationEffect animation, DocumentRecord2 animationContainer)
    {
        if (animationContainer == null) throw new InvalidOperationException();
        // The type changes only when the flags carry one, so an unflagged container keeps the
        // animation's current type; the command is always overwritten, with null when there is no
        // viewport.
        if (animationContainer.getFlags().hasType()) animation.setType(toFillCode(animationContainer.getFlags().getTypeValue()));
        animation.setCommand(animationContainer.getViewport() == null ? null : animationContainer.getViewport().getText());
    }

    /**
     * Unknown values give -1, the same code writeFillFlags treats as no type.
     */
    private static byte toFillCode(long value)
    {
        switch ((int) value)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
        return -1;
    }

    /**
     * Called only for types other than -1; codes outside 0 to 2 throw NotImplementedException.
     */
    private static int fillCodeToInt(byte code)
    {
        switch (code)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new NotImplementedException();
        }
    }

    public static void writeFill(AnimationEffect animation, final TimingTree timingTree, ShapeCollectionWrapper shapesCollection)
    {
        // A null animation writes nothing, while a missing timing tree is an error.
        if (animation == null) return;

        if (timingTree == null) throw new InvalidOperationException();
        DocumentRecord2 animationContainer = new DocumentRecord2();
        timingTree.getChildren().addItem(animationContainer);
        // Flags are written first, so they become the container's first child, before the command
        // and list records.
        writeFillFlags(animation, animationContainer);

        if (animationContainer.getFlags().hasCommand())
        {
            TextValueRecord commandRecord = new TextValueRecord(animation.getCommand());
            // The command text record is marked with instance 1.
            commandRecord.getHeader().setInstance((short) 1);
            animationContainer.getChildren().addItem(commandRecord);
        }

        // The list container comes last and receives the slide timing for the animation's
        // behavior.
        DrawingGroupContainer listContainer = new DrawingGroupContainer();
        animationContainer.getChildren().addItem(listContainer);
        TimingConverter.writeSlideTiming(animation.getBehavior(), listContainer, shapesCollection);
    }

    private static void writeFillFlags(AnimationEffect animation, DocumentRecord2 animationContainer)
    {
        if (animation == null) throw new ArgumentNullException();
        if (animationContainer == null) throw new ArgumentNullException();
        FlagsStampRecord flagsStampRecord = new FlagsStampRecord();
        animationContainer.getChildren().addItem(flagsStampRecord);
        if (animation.getType() != -1)
        {
            flagsStampRecord.setFlagA(true);
            // The stamp holds the type code masked to 16 bits.
            flagsStampRecord.setStamp(fillCodeToInt(animation.getType()) & 0xFFFF);
        } else flagsStampRecord.setFlagA(false);
        // Flag B records whether a non-empty command exists.
        if (!StringHelper.isNullOrEmpty(animation.getCommand()))
        {
            flagsStampRecord.setFlagB(true);
        } else flagsStampRecord.setFlagB(false);
    }
}
