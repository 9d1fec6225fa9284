/*
 * Converts a border-box math element in both directions between the native markup object and the
 * Pxml MathBorderBox. createBorderBox converts the child element first, builds the box around it,
 * and then copies the eight hide and strikethrough flags and the run formatting. applyBorderBox
 * does the reverse: it writes a new BorderBoxProperties onto the native element and then appends
 * the converted base element. Both methods reject a null native element, and both rely on
 * MathElementConverter2 for the child and PortionFormatHelper for formatting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BorderBox;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BorderBoxProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;

/**
 * Provides methods for converting BorderBox object between native and PXML formats.
 */
class MathBorderBoxMapper {
    /// <summary>
    /// Creates the Pxml <see cref="MathBorderBox"/> object based on the native <see cref="BorderBox"/> data.
    /// </summary>
    /// <param name="elementData">The <see cref="BorderBox"/> object from native format.</param>
    /// <param name="ctx">The <see cref="PresentationContext4"/> context object.</param>
    /// <returns>A <see cref="MathBorderBox"/> object in Pxml format.</returns>
    public static MathBorderBox createBorderBox(BorderBox elementData, PresentationContext4 ctx) {
        if (elementData == null) {
            throw new ArgumentNullException("elementData");
        }

        // The child is converted first because MathBorderBox takes it in its constructor; it gets
        // the same ctx that is used for the run formatting below.
        IMathElement element = MathElementConverter2.toMathElement(elementData.getElement(), ctx);

        MathBorderBox mathBorderBox = new MathBorderBox(element);

        // Without a properties object, the new box keeps the flag values its constructor sets, and
        // no run formatting reaches controlProperties.
        if (elementData.getBorderBoxPr() != null) {
            // Each native flag is a state value, and isTrueState turns it into the boolean the
            // Pxml setter takes: four calls for the hidden sides and four for the strikethrough
            // lines.
            mathBorderBox.setHideTop(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getHideTop()));
            mathBorderBox.setHideBottom(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getHideBottom()));
            mathBorderBox.setHideLeft(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getHideLeft()));
            mathBorderBox.setHideRight(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getHideRight()));
            mathBorderBox.setStrikethroughHorizontal(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getStrikethroughHorizontal()));
            mathBorderBox.setStrikethroughVertical(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getStrikethroughVertical()));
            mathBorderBox.setStrikethroughBottomLeftToTopRight(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getStrikethroughBottomLeftToTopRight()));
            mathBorderBox.setStrikethroughTopLeftToBottomRight(BoolToStateConverter.isTrueState(elementData.getBorderBoxPr().getStrikethroughTopLeftToBottomRight()));

            // Run formatting is copied onto the box's controlProperties only inside this null
            // check, after the flags.
            PortionFormatHelper.applyPortionProperties(mathBorderBox.controlProperties, elementData.getBorderBoxPr().getRunProperties(), ctx);
        }

        return mathBorderBox;
    }

    /// <summary>
    /// Applies the Pxml <see cref="MathBorderBox"/> object to the native <see cref="BorderBox"/> data.
    /// </summary>
    /// <param name="borderBox">The <see cref="MathBorderBox"/> object in the Pxml format.</param>
    /// <param name="elementData">The element data in the native markup format used for applying Pxml data.</param>
    /// <param name="exportContext">The context in which the specified Pxml object will be converted to native markup.</param>
    public static void applyBorderBox(MathBorderBox borderBox, BorderBox elementData, PptxExportContext exportContext) {
        if (borderBox == null) {
            throw new ArgumentNullException("borderBox");
        }

        if (elementData == null) {
            throw new ArgumentNullException("elementData");
        }

        // A new properties object always replaces whatever BorderBoxProperties the native element
        // held before; it is attached only near the end.
        final BorderBoxProperties properties = new BorderBoxProperties();
        // Only true flags are written, each as toState(true); a false flag leaves the property
        // unset on the new object instead of storing a false state.
        if (borderBox.getHideTop()) {
            properties.setHideTop(BoolToStateConverter.toState(borderBox.getHideTop()));
        }
        if (borderBox.getHideBottom()) {
            properties.setHideBottom(BoolToStateConverter.toState(borderBox.getHideBottom()));
        }
        if (borderBox.getHideLeft()) {
            properties.setHideLeft(BoolToStateConverter.toState(borderBox.getHideLeft()));
        }
        if (borderBox.getHideRight()) {
            properties.setHideRight(BoolToStateConverter.toState(borderBox.getHideRight()));
        }
        if (borderBox.getStrikethroughHorizontal()) {
            properties.setStrikethroughHorizontal(BoolToStateConverter.toState(borderBox.getStrikethroughHorizontal()));
        }
        if (borderBox.getStrikethroughVertical()) {
            properties.setStrikethroughVertical(BoolToStateConverter.toState(borderBox.getStrikethroughVertical()));
        }
        if (borderBox.getStrikethroughBottomLeftToTopRight()) {
            properties.setStrikethroughBottomLeftToTopRight(BoolToStateConverter.toState(borderBox.getStrikethroughBottomLeftToTopRight()));
        }
        if (borderBox.getStrikethroughTopLeftToBottomRight()) {
            properties.setStrikethroughTopLeftToBottomRight(BoolToStateConverter.toState(borderBox.getStrikethroughTopLeftToBottomRight()));
        }
        // The provider lets PortionFormatHelper reach the run properties holder of this particular
        // properties object, so the formatting from controlProperties is written into it.
        PortionFormatHelper.applyPortionPropertiesDelegate(borderBox.controlProperties, new ValueProvider() {
            @Override
            public String getDelegateId() {
                // The id joins the identity hash of properties with a fixed suffix, which gives
                // each BorderBoxProperties instance its own id string.
                return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_BorderBoxPrElementData.AddCtrlPr()";
            }

            public RunPropertiesHolder getRunPropertiesHolder() {
                return properties.getRunPropertiesHolder();
            }

            @Override
            public Object invoke() {
                // invoke returns the same holder as getRunPropertiesHolder.
                return getRunPropertiesHolder();
            }
        }, exportContext);

        // Properties are attached before the base element is appended to the native element's
        // child, so the native element carries both when the method returns.
        elementData.setBorderBoxPr(properties);
        MathElementConverter2.appendMathElement(elementData.getElement(), borderBox.getBase(), exportContext);
    }
}
