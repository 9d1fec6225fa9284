/*
 * Lays out a text run as a single text line in one font. prepare builds the font object from the
 * renderer's first resolved glyph key and its font size. It must run before the other methods,
 * because they all measure with that object. getLineBox builds a new line from the content text,
 * and getCurrentLineBox copies the node's existing line box with its attributes, then refreshes it
 * with the current text through finishCopy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TextRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphKey;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class TextBox2 extends LayoutNode {
    private TextRenderer layoutNode;
    private Resolver lineModel;

    public TextBox2(final TextRenderer renderer) {
        super(renderer);
        this.layoutNode = renderer;
    }

    @Override
    public void prepare() {
        final Factory factory = this.layoutNode.getDocument().getFontFactory();
        final GlyphKey[] keys = this.layoutNode.getFontSelector().resolveKeys(factory);
        // Only keys[0] is used, so an empty key array fails here with an index error.
        this.lineModel = factory.create(keys[0], this.layoutNode.getFontSelector().fontSize.resolve(this), keys[0].getStyle());
        this.resolveOwner(this.layoutNode.getLayoutContext());
    }

    @Override
    protected LayoutBox resolveOwner(final LayoutContext2 layoutContext2) {
        return new LayoutBox(this.lineModel, this.layoutNode.getLineHeight().getPreferred(this).getDimension().getValue(this), this.layoutNode.getDirection(), this.layoutNode.getWhiteSpace(), this.layoutNode.getTextTransform(), this.layoutNode.getLetterSpacing(), layoutContext2.getOptions());
    }

    @Override
    public Area2 getLineBox(final LayoutContext2 layoutContext2) {
        final TextLine textLine = new TextLine();
        final String text = this.getContent().getText();
        final int length = this.measureText(text);
        textLine.addText(text, 0);
        textLine.setWidth(length);
        textLine.setHeight(this.lineModel.getAscent() - this.lineModel.getDescent());
        textLine.setAscent(this.lineModel.getAscent());
        PdfFieldWriter.applyFont(textLine, this.lineModel);
        textLine.setAttribute(AnnotationKeys.ELEMENT_DATA, TypeConverter.wrap(this.layoutNode.getElementData()));
        PdfFieldWriter.applyFontStyle(textLine, this.layoutNode.getFontStyle());
        PdfFieldWriter.applyTextEffects(textLine, this.layoutNode.getTextEffects());
        return textLine;
    }

    @Override
    protected Area2 getCurrentLineBox() {
        // this.lineBox must already hold a TextLine, otherwise the cast throws ClassCastException.
        final TextLine textLine = (TextLine)this.lineBox;
        final TextLine textLine2 = new TextLine();
        PdfFieldWriter.applyStyle(textLine2, this.layoutNode.getStyle());
        textLine2.setWidth(textLine.getWidth());
        textLine2.setHeight(textLine.getHeight());
        textLine2.setSpacing(textLine.getSpacing());
        textLine2.setAscent(textLine.getAscent());
        textLine2.setAttribute(AnnotationKeys.ELEMENT_DATA, TypeConverter.wrap(this.layoutNode.getElementData()));
        // Attributes of the source line are copied after the style and element data, so a source
        // entry with the same key overwrites those values.
        Iterator iterator = textLine.getAttributes().iterator();
        while (iterator.hasNext()) {
            KeyValuePair2 keyValuePair = (KeyValuePair2) iterator.next();
            ((Dictionary2) textLine2.getAttributes()).set_Item(keyValuePair.getKey(), keyValuePair.getValue());
        }
        this.finishCopy(textLine2);
        return textLine2;
    }

    // Refills the copy with the current text and records its width.
    private void finishCopy(final TextLine textLine) {
        textLine.clearLines();
        textLine.addText(this.getContent().getText(), 0);
        // The offset added is the measured width of the current text minus the copied width; e.g.
        // a copied width of 40 and current text measuring 52 adds 12.
        textLine.addOffset(this.measureText(textLine.getText()) - textLine.getWidth());
        // lastWidth is static, so it holds the width of whichever copy was finished last, across
        // all instances.
        PdfVisitor.lastWidth = Distance.fromValue(textLine.getWidth());
    }

    /**
     * Sums the font's width for each char, so an empty string gives 0; e.g. two chars of width 5
     * and 7 give 12.
     */
    private int measureText(final String s) {
        int n = 0;
        for (int i = 0; i < s.length(); ++i) {
            n += this.lineModel.getCharWidth(s.charAt(i));
        }
        return n;
    }
}
