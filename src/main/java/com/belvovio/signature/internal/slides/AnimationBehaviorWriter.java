/*
 * Converts animation effect behavior between a binary record tree and a TransitionEffect markup
 * object. writeAnimationEffect reads: it fills the behavior through TimeNodeWriter, then sets the
 * transition and filter from the container's PictureProperties. writeAnimationBehaviors writes: it
 * appends a new PictureProperties to the timing tree, then adds a BehaviorRecord with presence
 * flags, an optional text record, an optional float atom, and a DrawingGroupContainer that
 * TimingConverter fills. The flags in the BehaviorRecord are set from the same tests that decide
 * whether the text and float children are added, so the two must change together.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FloatValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionEffect;
import com.belvovio.signature.internal.slides.internal.records.BehaviorRecord;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.slides.internal.records.EffectContainer;
import com.belvovio.signature.internal.ppt.records.FloatPropertyAtom;
import com.belvovio.signature.internal.ppt.records.PictureProperties;
import com.belvovio.signature.internal.ppt.records.TextValueRecord;
import com.belvovio.signature.internal.ppt.records.TimingTree;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class AnimationBehaviorWriter {
   /**
    * Requires a container with properties, or throws InvalidOperationException before the effect
    * is touched. The time node is written first; transition and filter then both come from the
    * same properties object.
    */
   public static void writeAnimationEffect(TransitionEffect effect, EffectContainer container, SlideLoader loader) {
      if (container == null || container.getProperties() == null) {
         throw new InvalidOperationException();
      }
      else {
         TimeNodeWriter.writeTimeNode(effect.getBehavior(), container, container.getProperties().getOutline(), loader);

         effect.setTransition(getBehaviorType(container.getProperties()));

         effect.setFilter(readTextValue(container.getProperties()));
      }
   }

   /**
    * Maps only when a blip is present and enabled: code 0 gives 1 and code 1 gives 2. Any other
    * code, or a missing or disabled blip, gives -1, which writeBehaviorParameters reads as no
    * transition.
    */
   private static byte getBehaviorType(PictureProperties properties) {
      if (properties.getBlip() != null && properties.getBlip().isEnabled()) {
         switch ((int) properties.getBlip().getTransitionCode()) {
            case 0:
               return 1;
            case 1:
               return 2;
            default:
               return -1;
         }
      }
      return -1;
   }

   /**
    * Reverses getBehaviorType: 1 gives 0 and 2 gives 1. Any other value passes a warning message
    * with level 1 to setDataValue and falls back to 0.
    */
   private static long getTransitionValue(byte transition, ShapeCollectionWrapper warnings) {
      switch (transition) {
         case 1:
            return 0L;
         case 2:
            return 1L;
         default:
            warnings.setDataValue("Writing of the animation effect behavior transition failed.", 1);
            return 0L;
      }
   }

   /**
    * Returns null unless a blip is present and reports text; even then the text is read only if
    * the image blip is a TextValueRecord.
    */
   private static String readTextValue(PictureProperties properties) {
      if (properties.getBlip() == null || !properties.getBlip().hasText()) {
         return null;
      }
      else {
         TextValueRecord textRecord = TypeHelper.tryCast(properties.getImageBlip(), TextValueRecord.class);
         return textRecord == null ? null : textRecord.getText();
      }
   }

   /**
    * A null effect writes nothing, while a null timing tree throws. Children go into the new
    * PictureProperties in a fixed order: behavior record, optional text, optional float, drawing
    * group.
    */
   public static void writeAnimationBehaviors(TransitionEffect effect, TimingTree timingTree, ShapeCollectionWrapper warnings) {
      if (effect == null) {
         return;
      }
      if (timingTree == null) {
         throw new InvalidOperationException();
      }
      PictureProperties properties = new PictureProperties();
      timingTree.getChildren().addItem(properties);

      writeBehaviorParameters(effect, properties, warnings);

      // Added only for a non-empty filter, the same test that sets hasFilter; the record version
      // is set to 1.
      if (!StringHelper.isNullOrEmpty(effect.getFilter())) {
         TextValueRecord textRecord = new TextValueRecord(effect.getFilter());
         textRecord.getHeader().setRecordVersion((short) 1);
         properties.getChildren().addItem(textRecord);
      }

      // Written only when the progress holds a named value called fltVal, the same test that sets
      // hasFloatValue; the element is then cast to FloatValue.
      if (effect.getProgress() != null && effect.getProgress().getNamedValue() != null &&
            "fltVal".equals(effect.getProgress().getNamedValue().getName())) {
         FloatValue floatValue = (FloatValue) effect.getProgress().getNamedValue().getElement();
         FloatPropertyAtom floatAtom = new FloatPropertyAtom(floatValue.getValue());
         properties.getChildren().addItem(floatAtom);
      }

      DrawingGroupContainer drawingGroup = new DrawingGroupContainer();
      properties.getChildren().addItem(drawingGroup);

      TimingConverter.writeSlideTiming(effect.getBehavior(), drawingGroup, warnings);
   }

   /**
    * Adds the BehaviorRecord as the first child of properties and sets its presence flags; both
    * arguments must be non-null.
    */
   private static void writeBehaviorParameters(TransitionEffect effect, PictureProperties properties,
                                               ShapeCollectionWrapper warnings) {
      if (effect == null) {
         throw new ArgumentNullException();
      }
      if (properties == null) {
         throw new ArgumentNullException();
      }

      BehaviorRecord behaviorRecord = new BehaviorRecord();
      properties.getChildren().addItem(behaviorRecord);
      // A transition of -1 means none, so the flag is cleared and the value stored as 0.
      if (effect.getTransition() != -1) {
         behaviorRecord.setHasTransition(true);
         behaviorRecord.setTransition(getTransitionValue(effect.getTransition(), warnings));
      }
      else {
         behaviorRecord.setHasTransition(false);
         behaviorRecord.setTransition(0L);
      }

      if (!StringHelper.isNullOrEmpty(effect.getFilter())) {
         behaviorRecord.setHasFilter(true);
      }
      else {
         behaviorRecord.setHasFilter(false);
      }

      // A named progress value other than fltVal clears the flag and records a warning, because
      // writeAnimationBehaviors writes no float atom for it.
      if (effect.getProgress() != null && effect.getProgress().getNamedValue() != null) {
         if ("fltVal".equals(effect.getProgress().getNamedValue().getName())) {
            behaviorRecord.setHasFloatValue(true);
         }
         else {
            behaviorRecord.setHasFloatValue(false);
            warnings.setDataValue("Writing of the animation effect behavior failed.", 1);
         }
      }
      else {
         behaviorRecord.setHasFloatValue(false);
      }

      behaviorRecord.setAdditive(false);
   }

}
