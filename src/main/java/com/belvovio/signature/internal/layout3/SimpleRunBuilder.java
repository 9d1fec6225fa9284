/*
 * Builds the run for a field element. When the registry holds a state under the placeholder's
 * name, the run is a text builder carrying that state's text and the measured width of that text.
 * Otherwise the run is a fallback font node whose advance is the width of "MMM". Either way the
 * run is indexed by getLength(), added as a block and stored as the current node, and
 * useFirstMatch records which branch was taken.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.FallbackFont;
import com.belvovio.signature.internal.layout2.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.layout.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.model.FieldElement;

public class SimpleRunBuilder extends FormattingElementList {
    public SimpleRunBuilder(FieldElement element) {
        super(element);
    }

    @Override
    public Element2 createRun(RenderOptions k) {
        currentNode = buildRun();
        return currentNode;
    }

    private Element2 buildRun() {
        // The placeholder's name is the registry key; a null state selects the fallback branch.
        LayoutState state = getRegistry().getMatch(placeholder.getName());
        int length = getLength();
        TextBuilder2 result;
        if (state != null) {
            String text = state.getText();
            TextBuilder2 builder = new TextBuilder2();
            int width = getStringWidth(text);

            builder.setIndex(length);
            // Copies the whole matched text, and the advance is measured on the same text.
            builder.addText(text, 0, text.length());
            builder.setAdvance(width);
            useFirstMatch = true;
            result = builder;
        }
        else {
            FallbackFont fallback = new FallbackFont(placeholder.getName(), fontSource);
            int width = getStringWidth("MMM");

            fallback.setIndex(length);
            fallback.setAdvance(width);
            useFirstMatch = false;
            result = fallback;
        }

        addBlock(result);
        return result;
    }
}
