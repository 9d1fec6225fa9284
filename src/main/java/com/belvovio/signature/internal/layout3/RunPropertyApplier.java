/*
 * Writes a run format's font size, plus either its font family or its language, onto a layout
 * node. As a line layout it also creates Frame info objects and applies the same properties to
 * each run it builds. The static applyProperties is shared with the run factory and the element
 * binder; family lookups go through the MatchRegistry, which stores an incomplete ChangeNotifier
 * under the family name.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.Frame;
import com.belvovio.signature.internal.layout2.Group2;
import com.belvovio.signature.internal.c.a.s.internal.layout.MatchRegistry;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.c.a.s.internal.model.RunFormat;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ChangeNotifier;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.language.LanguageAttribute;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.text.LocaleHelper;

public class RunPropertyApplier extends LineLayout2 {
    public RunPropertyApplier(RunFormat source) {
        super(source);
    }

    @Override
    protected Element2 createInfo(boolean reverse) {
        // Properties are applied after the base has built the run, so they are written on top of
        // it.
        Element2 run = super.createInfo(reverse);
        applyProperties(run, (RunFormat) sourceElement, getRegistry());
        return run;
    }

    public static void applyProperties(Node2 region, RunFormat source, MatchRegistry provider) {
        PropertyWriter.apply(region, source.getFontSize());
        // Family and language exclude each other: when a family is set, the language is not
        // applied even if it is set too.
        if (source.isFontFamilySet()) {
            String family = source.getFontFamily();
            ChangeNotifier recorder = new ChangeNotifier(family, region);
            // The recorder is fed the registry's current match for the family; if that does not
            // complete it, it becomes the family's stored match and, for a Frame, that frame's
            // region.
            recorder.onMatch(family, provider.getMatch(family));
            if (!recorder.isComplete()) {
                provider.setMatch(family, recorder);

                if (TypeHelper.isInstance(region, Frame.class))
                    ((Frame) region).setRegion(recorder);
            }
        }
        else if (source.isLanguageSet()) {
            String selector = LocaleHelper.getTag(source.getLanguage());
            // Only writing mode 190 marks the attribute as horizontal; any other value gives
            // false.
            boolean horizontal = source.getWritingMode() == 190;
            // An empty tag from LocaleHelper means no language attribute is written.
            if (selector.length() > 0)
                region.setAttribute(2, new LanguageAttribute(
                        selector, horizontal));
        }
    }

    @Override
    protected Group2 newInfo() {
        return new Frame();
    }
}
