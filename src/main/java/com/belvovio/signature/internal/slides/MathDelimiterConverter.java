/*
 * Converts math delimiters between the markup element data and the core MathDelimiter in both
 * directions. Reading converts every child element first, then copies each delimiter property only
 * when it is present, so absent ones keep the values the constructor gave. Writing always attaches
 * a property object but fills it only for a non-null, non-empty delimiter, then converts any
 * arguments. Both directions hand per-element work to MathElementConverter2 and run-property work
 * to PortionFormatHelper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CharValue;
import com.belvovio.signature.internal.slides.internal.markup2.DelimiterElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IntValElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathDelimiter2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Converts math delimiter data between format and core representations.
 */
class MathDelimiterConverter {
   /**
    * Converts format-specific delimiter data to core MathDelimiter.
    *
    * @param source The format-specific delimiter data.
    * @param conversionContext The conversion context for property resolution.
    * @return The converted core MathDelimiter object.
    */
   public static MathDelimiter toMathDelimiter(DelimiterElementData source, ConversionContext2 conversionContext) {
      // Children are converted in source order; getElements() must not return null or the loop
      // throws.
      List<IMathElement> convertedElements = new List<IMathElement>();
      for (MathElement el : source.getElements()) {
         convertedElements.addItem(MathElementConverter2.toMathElement(el, conversionContext));
      }
      MathDelimiter result = new MathDelimiter(convertedElements, null);
      if (source.getProperties() != null) {
         MathDelimiter2 props = source.getProperties();
         if (props.getBegChr() != null) {
            result.setBeginningCharacter(props.getBegChr().getValue());
         }
         if (props.getSepChr() != null) {
            result.setSeparatorCharacter(props.getSepChr().getValue());
         }
         if (props.getEndChr() != null) {
            result.setEndingCharacter(props.getEndChr().getValue());
         }
         if (props.getGrow() != null) {
            // Any stored value of 0 or 1 enables growth, and any other value disables it; for
            // example, 2 gives false.
            result.setGrowToMatchOperandHeight(props.getGrow().getValue() == 0 || props.getGrow().getValue() == 1);
         }
         if (props.getShp() != null) {
            // Reading maps the shape with mapIndex, while writing maps it with mapKind.
            result.setDelimiterShape(ValueMapper.mapIndex(props.getShp().getValue()));
         }
         // Control run properties are applied whenever a property object exists, after all the
         // character and shape settings.
         PortionFormatHelper.applyPortionProperties(result.portionFormat, props.getCtrlPr(), conversionContext);
      }
      return result;
   }

   /**
    * Converts core MathDelimiter object to format-specific delimiter data.
    *
    * @param source The core MathDelimiter object.
    * @param exportContext The export context for serialization.
    * @return The converted format-specific delimiter data.
    */
   public static DelimiterElementData fromMathDelimiter(MathDelimiter source, PptxExportContext exportContext) {
      DelimiterElementData result = new DelimiterElementData();
      // Final so that the anonymous provider below can capture it.
      final MathDelimiter2 props = new MathDelimiter2();
      // A null or empty delimiter leaves props blank, yet it is still attached at the end.
      if (source != null && !source.isEmpty()) {
         CharValue beg = new CharValue();
         // All three characters are written unconditionally, whereas reading copies each one only
         // when it is present.
         beg.setValue(source.getBeginningCharacter());
         props.setBegChr(beg);
         CharValue sep = new CharValue();
         sep.setValue(source.getSeparatorCharacter());
         props.setSepChr(sep);
         CharValue end = new CharValue();
         end.setValue(source.getEndingCharacter());
         props.setEndChr(end);
         props.setGrow(BoolToStateConverter.toState(source.getGrowToMatchOperandHeight()));
         IntValElement shp = new IntValElement();
         shp.setValue(ValueMapper.mapKind(source.getDelimiterShape()));
         props.setShp(shp);
         // The helper reaches props only through invoke, so props gains control properties only if
         // the helper calls it.
         PortionFormatHelper.applyPortionPropertiesDelegate(source.portionFormat, new ValueProvider() {
            @Override
            public String getDelegateId()
            {
               // The id joins the identity hash of this props object to fixed text, which ties the
               // id to this instance.
               return System.identityHashCode(props)
                     + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_DPrElementData.AddCtrlPr()";
            }

            public RunPropertiesHolder addCtrlPr() {
               return props.addCtrlPr();
            }

            @Override
            public Object invoke() { return addCtrlPr(); }

         }, exportContext);
      }
      result.setProperties(props);
      // Arguments are converted only when both the source and its argument collection exist; the
      // finally block disposes a disposable iterator even if a conversion throws.
      if (source != null && source.getArguments() != null) {
         Iterator iterator = source.getArguments().iterator();
         try {
            while (iterator.hasNext()) {
               result.addElement(MathElementConverter2.fromMathElement((IMathElement) iterator.next(), exportContext));
            }
         } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
               ((IDisposable) iterator).dispose();
            }
         }
      }
      // Never null: a null source still yields element data with an empty property object.
      return result;
   }
}
