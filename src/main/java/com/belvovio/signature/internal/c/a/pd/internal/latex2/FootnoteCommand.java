/*
 * Renders \footnote. It registers a new footnote with the context's footnote manager and puts that
 * footnote's number line into the context. It then processes the braced text under the manager's
 * footnote style and finally restores the color and render mode. The caller gets the wrapped
 * marker, or null when the number line gave no elements, and the text after the argument is pushed
 * back. The two fields carry the saved color and the footnote number through one parse call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.FootnoteManager;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FootnoteContent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public final class FootnoteCommand extends Command {
    public FootnoteCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public boolean accepts(String input) {
        return input.startsWith("\\footnote");
    }

    @Override
    public Element2 parse(String input) {
        // The current color is saved before it is forced to black, and it is put back once the
        // footnote text is done.
        this.savedMode = context.getColor();
        FootnoteManager manager = context.getFootnotes();
        // The returned index is used both for the in-text number line and for the number line
        // added to the footnote content.
        this.footnoteIndex = manager.addFootnote();
        Element2 node = manager.createNumberLine(this.footnoteIndex);
        List<Element2> elems = TextLayoutUtils.toNodeList(node);
        context.setElements(elems);
        // If any marker elements exist, the wrapped marker is returned once the footnote text has
        // been parsed.
        Element2 marker = null;
        if (elems.size() > 0)
            marker = AppearanceBuilder.wrapNode(node);
        context.setColor(Color2.BLACK);
        String str = input.substring("\\footnote".length());
        String[] strBox = {str};
        List<String> toks = textProcessor.tokenizeArgs(strBox, TextLayoutUtils.Delimiter.CURLY);
        String chunk = strBox[0];
        // An empty argument is replaced by a single space so that toks.get(0) below always exists.
        if (toks.size() == 0)
            toks.add(" ");
        // Leading whitespace is trimmed only from the first token.
        toks.set(0, StringHelper.trimStart(toks.get(0)));
        manager.disableFormatting();
        context.drawBorder();
        // The render mode is raised here and lowered again after commitText, so the footnote text
        // is processed one level up.
        context.setRenderMode(context.getRenderMode() + 1);
        manager.applyFootnoteStyle();
        manager.savePosition();
        context.setUnderline(true);
        // Called for its effect on the last footnote content: when that content is empty, it
        // receives the saved number line.
        createFootnoteNode(this.footnoteIndex, manager.getLastFootnote());
        context.restore();
        textProcessor.setTokens(toks);
        context.commitText();
        context.setRenderMode(context.getRenderMode() - 1);
        context.setColor(this.savedMode);
        pushRemainder(chunk);
        return marker;
    }

    /**
     * Acts only when the content is empty. It creates the saved number line, passes it to moveLeft
     * with its width negated, and adds it as both an item and the last node. It returns a group
     * holding that node, or null when the content already has items.
     */
    private ComponentGroup createFootnoteNode(int index, FootnoteContent footnote) {
        if (footnote.isEmpty4()) {
            Element2 node = context.getFootnotes().createSavedNumberLine(index);
            TextLayoutUtils.moveLeft(node, -TextLayoutUtils.getWidth(node));
            footnote.addItem(node);
            footnote.setLast(node);
            ComponentGroup group = FactoryBuilder.getInstance().getFactory().createComponentGroup();
            group.add(node);
            return group;
        }
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\footnote", this);
    }

    /**
     * Color in force before the footnote, restored at the end of parse.
     */
    private Color2 savedMode;

    private int footnoteIndex;
}
