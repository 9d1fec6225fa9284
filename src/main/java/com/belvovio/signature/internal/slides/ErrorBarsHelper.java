/*
 * Converts error bar settings between the chart markup element ErrorBars and the IErrorBarsFormat
 * model, in both directions. Each method maps the bar type and value type codes, the end cap and
 * the shape formatting through ShapeFormatSerializer, and then copies the extension list. The two
 * methods use mirrored code tables, so a value loaded and saved again keeps its original code in
 * most cases.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ErrorBars;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.util2.TypeHelper;

class ErrorBarsHelper {
    public static void loadErrorBars(IErrorBarsFormat errorBars, ErrorBars errBars, PresentationContext4 loadContext) {
        // Loaded error bars are always marked visible, whatever the element contains.
        errorBars.setVisible(true);
        if (errBars.getErrBarType() != null)
        {
            // Element codes drop by one: 3 becomes 2 and 2 becomes 1, while 1 or any other code
            // becomes 0. saveErrorBars maps 0, 1 and 2 back to 1, 2 and 3, so known codes survive
            // a round trip.
            switch (errBars.getErrBarType().getValue())
            {
                case 3:
                    errorBars.setType(2);
                    break;
                case 2:
                    errorBars.setType(1);
                    break;
                default:
                    errorBars.setType(0);
                    break;
            }
        }
        if (errBars.getErrValType() != null)
        {
            // Codes 1 to 5 map to 0 to 4. Only codes 2, 3 and 4 also copy val, narrowed to float.
            // An unknown code is treated like 2: it reads val and is saved back as 2.
            switch (errBars.getErrValType().getValue())
            {
                case 2:
                    errorBars.setValueType(1);
                    errorBars.setValue((float)errBars.getVal().getValue());
                    break;
                case 3:
                    errorBars.setValueType(2);
                    errorBars.setValue((float)errBars.getVal().getValue());
                    break;
                case 4:
                    errorBars.setValueType(3);
                    errorBars.setValue((float)errBars.getVal().getValue());
                    break;
                case 5:
                    errorBars.setValueType(4);
                    break;
                case 1:
                    errorBars.setValueType(0);
                    break;
                default:
                    errorBars.setValueType(1);
                    errorBars.setValue((float)errBars.getVal().getValue());
                    break;
            }
        }
        ShapeFormatSerializer.writeFormat(errorBars.getFormat(), errBars.getSpPr(), loadContext);
        if (errBars.getNoEndCap() != null)
        {
            // The element stores the negation, so it is inverted; when noEndCap is absent, the
            // model's end-cap setting is left as it is.
            errorBars.setEndCap(!errBars.getNoEndCap().getValue());
        }
        // The extension list is carried over as is, so saveErrorBars can write it back; this step
        // needs the model object to be an ErrorBarsFormat.
        TypeHelper.tryCast(errorBars, ErrorBarsFormat.class).getDataStore().setExtensionList(errBars.getExtLst());
    }


    public static void saveErrorBars(final IErrorBarsFormat errorBars, final ErrorBars errBars,
            PptxExportContext exportContext) {
        // Unknown model types are written as 1, the same as type 0.
        switch (errorBars.getType())
        {
            case 0:
                errBars.getErrBarType().setValue(1);
                break;
            case 1:
                errBars.getErrBarType().setValue(2);
                break;
            case 2:
                errBars.getErrBarType().setValue(3);
                break;
            default:
                errBars.getErrBarType().setValue(1);
                break;
        }
        // For value types 1, 2 and 3 the val element is created if missing and then filled. Types
        // 0 and 4 set only the code, and any other value type leaves errValType as it was.
        switch (errorBars.getValueType())
        {
            case 0:
                errBars.getErrValType().setValue(1);
                break;
            case 1:
                errBars.getErrValType().setValue(2);
                errBars.getOrCreateVal().setValue(errorBars.getValue());
                break;
            case 2:
                errBars.getErrValType().setValue(3);
                errBars.getOrCreateVal().setValue(errorBars.getValue());
                break;
            case 3:
                errBars.getErrValType().setValue(4);
                errBars.getOrCreateVal().setValue(errorBars.getValue());
                break;
            case 4:
                errBars.getErrValType().setValue(5);
                break;
        }
        // noEndCap is always written, as the inverse of hasEndCap.
        errBars.getOrCreateNoEndCap().setValue(!errorBars.hasEndCap());
        // The provider calls errBars.getOrCreateSpPr() only when invoked, so spPr is created on
        // demand. Its id joins errBars' identity hash to a fixed text, giving each ErrorBars
        // instance its own key.
        ShapeFormatSerializer.applyFormat(errorBars.getFormat(), new ValueProvider() {
            @Override
            public String getDelegateId()
            {
                return System.identityHashCode(errBars) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ErrBarsElementData.AddSpPr()";
            }

            public ShapeProperties5 getShapeProperties()
            {
                return errBars.getOrCreateSpPr();
            }

            @Override
            public Object invoke()
            {
                return getShapeProperties();
            }
        }, exportContext, null, false);
        // Mirrors the last step of loadErrorBars by writing the stored extension list back onto
        // the element.
        errBars.setExtLst(TypeHelper.tryCast(errorBars, ErrorBarsFormat.class).getDataStore().getExtensionList());
    }

}
