/*
 * Lays out SVG text one character at a time. A pen (currentX, currentY, rotation) is kept across
 * calls. applyTextPosition resets or sets the pen for a text or tspan element and gathers its text
 * into chunks. It stores each chunk on the element that owns it, and applyTextAnchor later shifts
 * the pen by that chunk's measured width. layoutText handles one raw text node: it applies the
 * styles of the node's ancestors, picks a measurer through selectFont, places each character in
 * layoutGlyphs, and passes a decoration rectangle to renderShape. Subclasses supply the measurers
 * and the shape output.
 */
package com.belvovio.signature.internal.font.metrics2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.ChildList;
import com.belvovio.signature.internal.svg.dom.ElementFactory;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.fontmetrics.ScaledFont;
import com.belvovio.signature.internal.font2.ByteSource;
import com.belvovio.signature.internal.font2.DocumentLoader;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RectShape;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.svg2.Group2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.SvgTextStyle;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TspanNode;
import com.belvovio.signature.internal.c.a.s.internal.svg2.BoundsList;
import com.belvovio.signature.internal.c.a.s.internal.svg2.NumberList;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.SvgNumber;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Text layout engine (renderer + placement)
 */
public abstract class TextLayout2
{
    /**
     * Pen position and rotation are carried from one layoutText call to the next, so runs continue
     * where the previous one ended. They are zeroed only when applyTextPosition meets a TextNode.
     */
    protected float currentX;
    protected float currentY;
    protected float rotation;
    /**
     * Text chunks of the current text element; cleared each time applyTextPosition processes a
     * TextNode.
     */
    protected List<String> chunks;
    protected final StyleRegistry renderContext;
    protected final LengthResolver measurer;
    protected final ReferenceHolder fontSet;
    protected final ResourceResolver fontSource;

    protected TextLayout2(final StyleRegistry renderContext, final LengthResolver measurer, final ReferenceHolder fontSet, final ResourceResolver fontSource)
    {
        currentX = 0.0f;
        currentY = 0.0f;
        rotation = 0.0f;
        chunks = new List<String>();
        this.measurer=measurer;
        this.renderContext=renderContext;
        this.fontSource=fontSource;
        this.fontSet=fontSet;
    }

    /**
     * Used when a family is found only through the renderContext lists, with the first candidate
     * after filtering.
     */
    protected  abstract AbstractTextMeasurer createTextMeasurer(final FontProperties fp, final FontSet candidateFont);

    /**
     * Used for embedded, installed and final fallback fonts, so FontMeasure's glyph fallback
     * applies to all three.
     */
    protected abstract FontMeasure createFontMeasure(final FontProperties fp, final ScaledFont fontInfo);

    /**
     * Receives the rectangle built for underline, overline or line-through.
     */
    protected abstract void renderShape(final RectShape shape, final SizeF2 viewSize);

    public void layoutText(final RawTextNode node, final SizeF2 viewSize)
    {
        try {
            String text=this.extractText(node);
            // Text that is empty after whitespace handling places nothing and leaves the pen
            // unchanged.
            if (StringHelper.isNullOrEmpty(text)) {
                return;
            }
            // Builds the chain of ancestors from the outermost one inward. The immediate parent is
            // always included, but higher ancestors are included only when they are groups, text
            // nodes or svg roots. Inserting at index 0 makes styles apply from the outside in.
            List<SvgElement> items=new List<SvgElement>();
            SvgElement parent=node.getParent();
            items.insertItem(0, parent);
            while (parent.getParent() != null) {
                parent=parent.getParent();
                if (TypeHelper.isInstance(parent, Group2.class) || TypeHelper.isInstance(parent, TextNode.class) || (TypeHelper.isInstance(parent, Svg.class))) {
                    items.insertItem(0, parent);
                }
            }
            final FontProperties fp=new FontProperties(measurer, fontSet, fontSource, renderContext);
            Iterator<SvgElement> iterator=items.iterator();
            try {
                while (iterator.hasNext()) {
                    SvgElement ef=iterator.next();
                    try {
                        fp.applyStyle(ef);
                    }
                    catch (RuntimeException ex) {
                        // A failure is rethrown when ParseSettings.throwOnError is false;
                        // otherwise it is skipped, and the remaining elements are still applied.
                        if (!ParseSettings.throwOnError) {
                            throw ex;
                        }
                    }
                }
            }
            finally {
                if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
            // Storing the text here lets the FontMeasure constructor check glyph coverage for each
            // character.
            fp.fallbackName=text;
            // The start position is saved so that the decoration width equals the distance the pen
            // moved during layoutGlyphs.
            final float initialX=this.currentX;
            final TextMeasurer2 fontInfo=this.selectFont((SvgTextStyle)node.parent, fp);
            this.layoutGlyphs(node, fp.fallbackName, viewSize.copy(), fp, fontInfo);
            if (fp.underline || fp.overline || fp.lineThrough) {
                // Every decoration value is multiplied by this ratio, so it ends up in the same
                // units as the rendered shape.
                final float inverseDpiRatio=LengthResolver.getInverseDpiRatio();
                final RectShape rect=(RectShape)ElementFactory.create("rect");
                // The line weight scales with the font: size 14 gives 1, and size 28 gives 2.
                final float lineWeight=fp.fontSize/14.0f;
                if (fp.sourceContext.attributes.contains("stroke")) {
                    rect.attributes.put("stroke", fp.sourceContext.attributes.get("stroke"));
                }
                if (fp.sourceContext.attributes.contains("stroke-width")) {
                    rect.attributes.put("stroke-width", fp.sourceContext.attributes.get("stroke-width"));
                }
                if (fp.sourceContext.attributes.contains("fill")) {
                    rect.attributes.put("fill", fp.sourceContext.attributes.get("fill"));
                }
                rect.attributes.put("", SvgNumber.format(initialX*inverseDpiRatio));
                rect.attributes.put("width", SvgNumber.format((this.currentX-initialX)*inverseDpiRatio));
                rect.attributes.put("height", SvgNumber.format(lineWeight*inverseDpiRatio));
                // Only one decoration is drawn, and underline takes priority over overline and
                // line-through. With fontSize 28 and currentY 100, underline sits at 102.4 with
                // height 2.4, overline at 77.6, and line-through at 100-9.33+2 = 92.67.
                if (fp.underline) {
                    rect.attributes.put("", SvgNumber.format((this.currentY+lineWeight*1.2f)*inverseDpiRatio));
                    rect.attributes.set("height", SvgNumber.format(lineWeight*1.2f*inverseDpiRatio));
                }
                else if (fp.overline) {
                    rect.attributes.put("", SvgNumber.format((this.currentY-fp.fontSize*0.8f)*inverseDpiRatio));
                }
                else if (fp.lineThrough) {
                    rect.attributes.put("", SvgNumber.format((this.currentY-fp.fontSize/3.0f+lineWeight)*inverseDpiRatio));
                }
                // The text's transform is copied so that the rectangle moves with the glyphs.
                if (node.attributes.contains("transform")) {
                    rect.attributes.put("transform", node.attributes.get("transform").toString());
                }
                this.renderShape(rect, viewSize.copy());
            }
        }
        catch (RuntimeException ex) {
            if (!ParseSettings.throwOnError) {
                throw ex;
            }
        }
    }

    private TextMeasurer2 selectFont(final SvgTextStyle sourceElement, final FontProperties fontProps)
    {
        // A missing family is treated as empty, and an empty family list ends in the Times-Roman
        // fallback.
        String family=fontProps.fontFamily;
        if (family == null) {
            family="";
        }
        List<String> families=new List<String>(SystemArray.wrap(StringHelper.split(family,
                new String[] { ",", "\r", "\n", "\t" },
                1)));
        int fontFlags=fontProps.getStyleFlags();
        float fontSize=fontProps.fontSize;
        // Families are tried in the order they are listed, and the first one that resolves wins.
        // For each family the order is: embedded font bytes, then a generic keyword mapped to a
        // concrete family, then an installed font, then the renderContext lists.
        Iterator<String> iterator=families.iterator();
        try {
            while (iterator.hasNext()) {
                String desiredFamily=StringHelper.trimChars(StringHelper.trim(iterator.next()), new char[] {});
                // An embedded font is decoded from its bytes and returned at once, without the
                // generic mapping.
                if (fontProps.getEmbeddedFonts().containsKey(desiredFamily)) {
                    final ByteSource memStream=new ByteSource((byte[])fontProps.getEmbeddedFonts().get_Item(desiredFamily));
                    final DocumentLoader fontLoader=new DocumentLoader();
                    final TrueTypeFont unpackedDoc=fontLoader.load(memStream, desiredFamily);
                    return this.createFontMeasure(fontProps, new ScaledFont(fontSize, fontFlags, unpackedDoc));
                }
                // Only the three generic keywords are replaced; any other name passes through
                // unchanged.
                switch (TextLayout2.GENERIC_FAMILIES.indexOf(desiredFamily)) {
                    case 0:
                        desiredFamily=FontFamily.serif().getName();
                        break;
                    case 1:
                        desiredFamily=FontFamily.sansSerif().getName();
                        break;
                    case 2:
                        desiredFamily=FontFamily.monospace().getName();
                        break;
                }
                final TrueTypeFont actualFont=FontManager.getInstance().loadFont(desiredFamily, fontFlags);
                if (actualFont != null) {
                    // The resolved name is written back so that later code sees the concrete
                    // family.
                    fontProps.fontFamily=desiredFamily;
                    return this.createFontMeasure(fontProps, new ScaledFont(fontSize, fontFlags, actualFont));
                }
                // A family that is not installed and has no renderContext list is skipped.
                if (!renderContext.getListsByKey().containsKey(desiredFamily)) {
                    continue;
                }

                // Candidates are narrowed by measurer, then by the small-caps flag, then by
                // weight. The first survivor is used; if none survive, the next family is tried.
                List<FontSet> candidateFonts = FontSet.selectByWeight(FontSet.filterByOtherFlag(FontSet.filterByMeasurer(renderContext.getListsByKey().get_Item(desiredFamily), fontProps.measurer), fontProps.smallCaps), fontProps.fontWeight);
                if (candidateFonts.size() > 0) {
                    return this.createTextMeasurer(fontProps, candidateFonts.get_Item(0));
                }
            }
        }
        finally {
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Reached when no listed family resolves.
        return this.createFontMeasure(fontProps, FontManager.getInstance().createFont("Times-Roman", fontSize, fontFlags));
    }

    public final void applyTextPosition(final SvgTextStyle node, final SizeF2 viewSize)
    {
        final AttributeMap attrs=node.attributes;
        // A TextNode starts a new text block, so the pen and rotation begin at zero.
        if (TypeHelper.isInstance(node, TextNode.class)) {
            rotation=0.0f;
            currentX=(currentY=0.0f);
        }
        if (attrs.contains("")) {
            currentX=measurer.resolveLengthWith(node.getDx().get_Item(0).toString(), "", node, viewSize.copy());
        }
        if (attrs.contains("")) {
            currentY=measurer.resolveLengthWith(node.getX().get_Item(0).toString(), "", node, viewSize.copy());
        }
        // Only the first rotate value is used here; per-character values are applied in
        // layoutGlyphs.
        if (attrs.contains("rotate")) {
            rotation=node.getRotate().get_Item(0);
        }
        if (TypeHelper.isInstance(node, TextNode.class)) {
            if (attrs.contains("text-anchor")) {
                // The parsed anchor (0, 1 or 2) is stored through setSpaceWidth, and
                // applyTextAnchor reads it back with getSpaceWidth.
                node.setSpaceWidth(TextAnchor.parseAnchor(attrs.get("text-anchor")));
            }
            String tmp_text=StringHelper.EMPTY;
            SvgTextStyle tmp_txtElem=node;
            this.chunks.clear();
            // One-element arrays act as out parameters, so collectText can update both the running
            // text and the element that owns it. The last chunk is closed and stored on its owner
            // after the walk.
            String[] textHolder=new String[] { tmp_text };
            SvgTextStyle[] elemHolder=new SvgTextStyle[] { tmp_txtElem };
            this.collectText(node, textHolder, elemHolder);
            tmp_text=textHolder[0];
            tmp_txtElem=elemHolder[0];
            chunks.addItem(tmp_text);
            tmp_txtElem.setTextValue(tmp_text);
        }
    }

    protected final void collectText(final SvgTextStyle node, final String[] text, final SvgTextStyle[] txtElem)
    {
        // Walks children depth-first, appending raw text to the running chunk. A tspan that
        // carries the attribute tested below closes the current chunk on its owner and becomes the
        // new owner. For example, "A<tspan>B</tspan>" with that attribute on the tspan yields the
        // chunks "A" and "B".
        for (int i=0; i<node.getChildren().count(); ++i) {
            final SvgElement n=node.getChildren().itemAt(i);
            if (TypeHelper.isInstance(n, RawTextNode.class)) {
                text[0]=StringHelper.concat(text[0], this.extractText((RawTextNode)n));
            }
            else if (TypeHelper.isInstance(n, TspanNode.class)) {
                TspanNode tsn = TypeHelper.castTo(n, TspanNode.class);
                if (n.attributes.contains("")) {
                    chunks.addItem(text[0]);
                    txtElem[0].setTextValue(text[0]);
                    text[0]=StringHelper.EMPTY;
                    txtElem[0]=TypeHelper.castTo(n, SvgTextStyle.class);
                }
                // A tspan without its own anchor takes the anchor of its nearest ancestor that has
                // one; if no ancestor has one, the tspan's anchor is left unchanged.
                if (!n.attributes.contains("text-anchor")) {
                    for (SvgElement parent = n.getParent(); parent != null; parent = parent.getParent()) {
                        if (parent.attributes.contains("text-anchor")) {
                            tsn.setTextAnchor(TextAnchor.parseAnchor(parent.attributes.get("text-anchor")));
                            break;
                        }
                    }
                }
                else {
                    tsn.setTextAnchor(TextAnchor.parseAnchor(n.attributes.get("text-anchor")));
                }
                this.collectText((SvgTextStyle)node.getChildren().itemAt(i), text, txtElem);
            }
        }
    }

    protected final String extractText(final RawTextNode node)
    {
        final String input=node.text;
        // With xml:space="preserve", tabs and line breaks only become spaces, one per CRLF, with
        // no trimming or collapsing; "a\r\n\tb" gives "a  b".
        if ("preserve".equals(node.getParent().attributes.get("xml:space"))) {
            return StringHelper.replaceChar(StringHelper.replaceChar(StringHelper.replace(StringHelper.replaceChar(input, '\t', ' '), "\r\n", " "), '\r', ' '), '\n', ' ');
        }
        final ChildList siblings=node.parent.getChildren();
        // Only the first child is trimmed at its start and only the last at its end, so spaces
        // between sibling runs survive.
        final boolean first=siblings.itemAt(0) == node;
        final boolean last=siblings.itemAt(siblings.count() - 1) == node;
        TextBuilder2 sb=new TextBuilder2();
        String tmp=StringHelper.replace(StringHelper.replace(StringHelper.replaceChar(StringHelper.replaceChars(input, '\r', '\n'), '\t', ' '), "\r", " "), "\n", " ");
        char last2=0;
        if (first) {
            tmp=StringHelper.trimStart(tmp, new char[] {});
        }
        if (last) {
            tmp=StringHelper.trimEnd(tmp, new char[] {});
        }
        // collapse runs of spaces into one
        for (int i=0; i<tmp.length(); ++i) {
            char current=tmp.charAt(i);
            if (last2 != ' ' || current != ' ') {
                sb.append(current);
            }
            last2=current;
        }
        return sb.toString();
    }

    protected final void advancePosition(final int index, final SvgElement node, final BoundsList dy, final BoundsList y, final SizeF2 viewSize)
    {
        // Each entry is added only when its list is long enough for this index, so short lists
        // stop adjusting later characters.
        if (index < dy.size()) {
            currentX+=measurer.resolveLengthWith(dy.get_Item(index).toString(), "", node, viewSize.copy());
        }
        if (index < y.size()) {
            currentY+=measurer.resolveLengthWith(y.get_Item(index).toString(), "", node, viewSize.copy());
        }
    }

    protected final void applyTextAnchor(final SvgElement node, final TextMeasurer2 fontInfo)
    {
        SvgElement parent=node.getParent();
        // Finds the nearest ancestor that still holds chunk text and shifts the pen left by half
        // the chunk width (middle) or the full width (end). With a width of 60 and middle,
        // currentX drops by 30. The stored text is then cleared, so later runs in the same chunk
        // are not shifted again.
        while (parent != null) {
            final SvgTextStyle st=TypeHelper.castTo(parent, SvgTextStyle.class);
            if (st == null || st.getTextValue() == null) {
                parent=parent.getParent();
            }
            else {
                final float width=fontInfo.measureString(st.getTextValue());
                switch (st.getSpaceWidth()) {
                    case 1: {
                        currentX-=width/2.0f;
                        break;
                    }
                    case 2: {
                        currentX-=width;
                        break;
                    }
                }
                st.setTextValue(null);
                break;
            }
        }
    }

    protected void layoutGlyphs(final SvgElement node, final String text, final SizeF2 viewSize, final FontProperties fontProps, final TextMeasurer2 fontInfo)
    {
        final SvgTextStyle sourceElement=(SvgTextStyle)node.getParent();
        BoundsList dx=sourceElement.getDx();
        // Missing lists become empty, so every index check below simply fails instead of needing
        // null checks.
        if (dx == null) {
            dx=new BoundsList();
        }
        final BoundsList safeDX=dx;
        BoundsList dy=sourceElement.getDy();
        if (dy == null) {
            dy=new BoundsList();
        }
        final BoundsList safeDY=dy;
        BoundsList x=sourceElement.getX();
        if (x == null) {
            x=new BoundsList();
        }
        final BoundsList safeX=x;
        BoundsList y=sourceElement.getY();
        if (y == null) {
            y=new BoundsList();
        }
        final BoundsList safeY=y;
        NumberList r=sourceElement.getRotate();
        if (r == null) {
            r=new NumberList();
        }
        final NumberList rotate=r;
        float spaceDelta=0.0f;
        // Spreads the gap between the natural width and textLength over every advance. With a
        // width of 110, textLength 100 and 11 characters, each advance shrinks by 1. Text of one
        // character is never adjusted.
        if (!SingleUtils.areEqual(fontProps.textLength, 0.0f) && text.length() > 1) {
            spaceDelta=(fontInfo.measureString(text)-fontProps.textLength)/(text.length()-1);
        }
        float initialKerning=0.0f;
        if (!SingleUtils.areEqual(fontProps.letterSpacing, 0.0f) && text.length() > 1) {
            initialKerning=fontProps.letterSpacing;
        }
        // The anchor shift and the offsets for index 0 are applied before the first glyph; later
        // characters take their offsets inside the loop.
        this.applyTextAnchor(node, fontInfo);
        this.advancePosition(0, node, safeDY, safeY, viewSize.copy());
        for (int i=0;i<text.length();++i) {
            final char ch=text.charAt(i);
            if (i > 0) {
                // A list entry for this index sets an absolute position; without one, the kerning
                // for the pair is subtracted from the position instead.
                if (i < safeDX.size()) {
                    currentX=measurer.resolveLengthWith(safeDX.get_Item(i).toString(), "", node, viewSize.copy());
                }
                else {
                    currentX-=fontInfo.getKerning(text.charAt(i-1), ch);
                }
                if (i < safeX.size()) {
                    currentY=measurer.resolveLengthWith(safeX.get_Item(i).toString(), "", node, viewSize.copy());
                }
                this.advancePosition(i, node, safeDY, safeY, viewSize.copy());
            }
            final float width=fontInfo.measureChar(node, ch, currentX, currentY, rotation, viewSize.copy());
            // Rotation for the next character is taken from entry i+1; when the list runs out, the
            // last rotation stays in effect.
            if (i+1 < rotate.size()) {
                rotation=rotate.get_Item(i + 1);
            }
            // Each advance is the measured width minus the textLength correction plus the letter
            // spacing.
            currentX+=width-spaceDelta+initialKerning;
        }
    }

    /**
     * Indexes 0, 1 and 2 are mapped to serif, sans-serif and monospace by selectFont.
     */
    private static final KeywordTable GENERIC_FAMILIES=new KeywordTable("serif", "sans-serif", "monospace");
}
