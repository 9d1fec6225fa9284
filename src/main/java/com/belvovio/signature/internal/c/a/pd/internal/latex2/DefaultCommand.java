/*
 * Serves as the fallback for symbols in the LatexSymbolParser table. It looks up the glyph named
 * by the symbol's replacement and passes it to the context unless the processor is bold. It then
 * either adds a form to the context or returns a group of the glyphs. register claims only names
 * that are still free, so a command registered earlier keeps a shared name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.LatexSymbolParser;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DefaultCommand extends Command {
    public DefaultCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public Element2 parse(String input) {
        // parse and accepts both pass false, so parse finds the same symbol accepts matched;
        // without a match, symbol is null here.
        LatexSymbolParser.LatexSymbol symbol = LatexSymbolParser.findSymbol(input, false);
        Element2 glyph = context.findByName(symbol.replacement());
        // The single glyph goes into a list whose size decides below whether anything is produced;
        // a bold processor skips setElements, but the glyph is still used.
        List<Element2> elements = new LinkedList<>(Arrays.asList(glyph));
        if (!textProcessor.isBold()) {
            context.setElements(elements);
        }
        // The remainder is the input after the symbol's command text with trailing blank lines
        // stripped, and it is pushed before any element is built.
        String str = TextLayoutUtils.stripTrailingBlankLines(input.substring(symbol.command().length()));
        pushRemainder(str);

        Element2 group = null;
        if (elements.size() == 0)
            return null;

        // Rotated or visible contexts get the glyphs wrapped in a form that is added to the context
        if (context.isRotated() || context.isVisible()) {
            Element2 form = AppearanceBuilder.createFormFromContents(context, elements.toArray(new Element2[0]));
            context.getElements().add(form);
        } else {
            // Only this branch returns a group; the rotated-or-visible branch returns null because
            // its form has already gone into the context's elements.
            group = FactoryBuilder.getInstance().getFactory().createGroup(elements.toArray(new Element2[0]));
        }

        return group;
    }

    @Override
    public final boolean accepts(String text) {
        return LatexSymbolParser.findSymbol(text, false) != null;
    }

    @Override
    public void register(Map<String, Command> map) {
        // Existing keys are left alone, so the order in which commands register decides which one
        // owns a shared name.
        for (LatexSymbolParser.LatexSymbol symbol : LatexSymbolParser.symbols)
            if (!map.containsKey(symbol.command()))
                map.put(symbol.command(), this);
    }
}
