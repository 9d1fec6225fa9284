/*
 * Copies run properties from a StyleSettings2 onto a TextFormattingElement returned by the
 * supplied delegate. Most properties are written only when they differ from a freshly constructed
 * StyleSettings2; the byte value is written only when it is set. Each value is wrapped in the
 * markup type its setter takes, with booleans converted through BoolToStateConverter and integers
 * through IntValueMapper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathAlignment;
import com.belvovio.signature.internal.c.a.s.internal.markup.MathScript;
import com.belvovio.signature.internal.c.a.s.internal.markup.MathStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextFormattingElement;

class RunPropertiesWriter {
    public static void applyRunProperties(StyleSettings2 runProperties, ValueProvider<TextFormattingElement> addDelegate, ExportContext context) {
        if (runProperties == null) {
            throw new ArgumentNullException("runProperties");
        }
        if (addDelegate == null) {
            throw new ArgumentNullException("addDelegate");
        }
        // A default instance is the baseline, so a property equal to its default leaves the
        // element's matching setting untouched.
        StyleSettings2 defaultCellSettings = new StyleSettings2();
        // Invoked exactly once and only after both null checks pass, even when no property ends up
        // being written.
        TextFormattingElement textRunPropertiesType = addDelegate.invoke();
        if (runProperties.isLocked() != defaultCellSettings.isLocked()) {
            textRunPropertiesType.setAlignment(BoolToStateConverter.toState(runProperties.isLocked()));
        }
        // This property is decided by presence, not by comparison with the default. byteValue
        // narrows the number, so values outside -128..127 wrap.
        if (runProperties.getBytes().isSet()) {
            MathAlignment latin = new MathAlignment();
            latin.setMathAlignment(runProperties.getBytes().getValue().byteValue());
            textRunPropertiesType.setBreaks(latin);
        }
        if (runProperties.getEnabled() != defaultCellSettings.getEnabled()) {
            textRunPropertiesType.setLiteral(BoolToStateConverter.toState(runProperties.getEnabled()));
        }
        if (runProperties.getActive() != defaultCellSettings.getActive()) {
            // This value is wrapped in a NamedValue under the key "nor" rather than passed
            // directly like the other flags.
            textRunPropertiesType.setNormal(new NamedValue("nor", BoolToStateConverter.toState(runProperties.getActive())));
        }
        if (runProperties.getWidth() != defaultCellSettings.getWidth()) {
            MathScript eastAsianFont = new MathScript();
            // The width integer is mapped to a script value, and the height integer below is
            // mapped to a style value.
            eastAsianFont.setMathValue(IntValueMapper.toScript(runProperties.getWidth()));
            textRunPropertiesType.setScript(eastAsianFont);
        }
        if (runProperties.getHeight() != defaultCellSettings.getHeight()) {
            MathStyle fontType = new MathStyle();
            fontType.setValue(IntValueMapper.toStyle(runProperties.getHeight()));
            textRunPropertiesType.setStyle(fontType);
        }
    }
}
