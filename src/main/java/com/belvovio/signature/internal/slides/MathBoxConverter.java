/*
 * Converts a math box between its markup element data and the MathBox model. createMathBox
 * converts the inner element first and then copies each box property; updateMathBox does the
 * reverse, adding a box-properties element, writing only the values that differ from their
 * defaults, and then appending the inner element. The two methods must agree on what counts as a
 * default, or values are lost when a box is read and written back.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.internal.delegates.Func;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BoxContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathAlignment;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;

class MathBoxConverter {
   /**
    * elementData must be non-null. Its editor is converted even when there are no box properties,
    * and in that case the box keeps the defaults that MathBox sets.
    */
   public static MathBox createMathBox(BoxContainer elementData, PresentationContext4 context) {
      if (elementData == null) {
         throw new ArgumentNullException("elementData");
      }

      IMathElement element = MathElementConverter2.toMathElement(elementData.getEditor(), context);
      MathBox box = new MathBox(element);

      if (elementData.getBoxProperties() != null) {
         MathProperties2 boxProperties = elementData.getBoxProperties();

         // OpEmu, diff and aln are set whenever box properties exist, while noBreak and brk are
         // changed only when their elements are present.
         box.setOperatorEmulator(BoolToStateConverter.isTrueState(boxProperties.getOpEmu()));

         // A NoBreak element with value on or no value sets the flag, and off clears it; an absent
         // element keeps the default. updateMathBox writes the attribute only when the flag is false.
         if (boxProperties.getNoBreak() != null) {
            box.setNoBreak(BoolToStateConverter.isDefinedState(boxProperties.getNoBreak()));
         }

         box.setDifferential(BoolToStateConverter.isTrueState(boxProperties.getDiff()));

         box.setAlignmentPoint(BoolToStateConverter.isTrueState(boxProperties.getAln()));

         if (boxProperties.getBrk() != null) {
            box.setExplicitBreak(boxProperties.getBrk().getMathAlignment());
         }

         // Control run properties are applied to the box's base element.
         DomHelper.applyPortionProperties(box.base, boxProperties.getCtrlPr(), context);
      }

      return box;
   }

   /**
    * Both arguments must be non-null; the exception for a null box names groupBox.
    */
   public static void updateMathBox(MathBox box, BoxContainer elementData, ExportContext exportContext) {
      if (box == null) {
         throw new ArgumentNullException("groupBox");
      }

      if (elementData == null) {
         throw new ArgumentNullException("elementData");
      }

      MathProperties2 boxProperties = elementData.addBoxProperties();

      // Flags that are true are written and false ones are left out.
      if (box.getOperatorEmulator()) {
         boxProperties.setOpEmu(BoolToStateConverter.toState(box.getOperatorEmulator()));
      }

      // noBreak is the reverse of the other flags: only false is written, so true is the implied
      // default.
      if (!box.getNoBreak()) {
         boxProperties.setNoBreak(BoolToStateConverter.toState(box.getNoBreak()));
      }

      if (box.getDifferential()) {
         boxProperties.setDiff(BoolToStateConverter.toState(box.getDifferential()));
      }

      if (box.getAlignmentPoint()) {
         boxProperties.setAln(BoolToStateConverter.toState(box.getAlignmentPoint()));
      }

      // The break value is read as an unsigned byte, so 0 writes no brk element and any nonzero
      // byte writes one, even one with the top bit set.
      if ((box.getExplicitBreak() & 0xFF) > 0) {
         MathAlignment alignment = new MathAlignment();
         alignment.setMathAlignment(box.getExplicitBreak());
         boxProperties.setBrk(alignment);
      }

      // The delegate creates ctrlPr only when invoked. Its id joins the identity hash of this
      // boxProperties object with a fixed string, which ties the id to this particular properties
      // object.
      DomHelper.applyPortionPropertiesDelegate(box.base, new Func() {
         @Override
         public String getDelegateId() {
            return System.identityHashCode(boxProperties) +
                  "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_BoxPrElementData.AddCtrlPr()";
         }

         public RunPropertiesHolder addCtrlPr() {
            return boxProperties.createCtrlPr();
         }

         @Override
         public Object invoke() {
            return addCtrlPr();
         }
      }, exportContext);

      MathElementConverter2.appendMathElement(elementData.getEditor(), box.getBase(), exportContext);
   }

}
