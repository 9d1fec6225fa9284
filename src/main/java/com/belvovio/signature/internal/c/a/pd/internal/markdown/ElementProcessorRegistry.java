/*
 * Builds an ordered table of rules, each pairing a condition on a MarkdownSaveContext with the
 * MarkupRenderer that handles it, and picks a renderer for a given context from that table. The
 * constructor assembles each rule as a chain of builder calls closed by addRule, on a RuleBuilder
 * that holds the handlers list. findHandler scans that list front to back and returns the first
 * renderer whose condition matches, so the order of the chains sets precedence among rules that
 * could match the same context. When the context keeps whitespace, the chosen renderer is returned
 * behind a new BlockVisitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.BlockVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.BlockquoteRule;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.BoldRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.CheckboxRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ChildrenRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.CodeRule;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.DefinitionDescriptionRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.DefinitionListRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.DefinitionTermRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.DelegatingVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.EmphasisVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.HeaderRowRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.Heading1Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.Heading2Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.Heading3Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.Heading4Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.Heading5Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.Heading6Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.IgnoredElementRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ImageRule;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.IndentedCodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.LabelRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.LinkRule;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ListItemRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ListItemVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ListVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.MarkupRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ParagraphRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.PlainTextVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.PreformattedRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.RawModeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.StrikethroughRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.TableBodyRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.TableHeadRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.TableRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.TableRowRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.TextModeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.ThematicBreakRule;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.WrappingRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class ElementProcessorRegistry  {

    /**
     * Condition and renderer pairs in the order the constructor registers them; no method here
     * adds to the list after the constructor, and findHandler only reads it.
     */
    private final GenericList<Pair<Condition<MarkdownSaveContext>, MarkupRenderer>> handlers =
            new GenericList<Pair<Condition<MarkdownSaveContext>, MarkupRenderer>>();

    public ElementProcessorRegistry() {
        // Each chain below opens a new rule with addCodePoints or addHtmlElements and closes it
        // with addRule, handing the renderer to this builder, which holds the handlers list.
        RuleBuilder<MarkupRenderer> builder = new RuleBuilder<MarkupRenderer>(handlers);
        // The four tags are listed in one call, so they share one IgnoredElementRenderer instance;
        // this rule and the BODY rule carry no code-point condition.
        builder.addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.HEAD, DomConstants.HtmlTagNames.STYLE, DomConstants.HtmlTagNames.SCRIPT,
                        DomConstants.HtmlTagNames.NOSCRIPT }).addRule(new IgnoredElementRenderer());
        builder.addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.BODY }).addRule(new ChildrenRenderer());
        // This rule and the next name a code point but no element tag.
        builder.addCodePoints(new int[] { 12 }).addRule(new TextModeRenderer());
        builder.addCodePoints(new int[] { 14 }).addRule(new RawModeRenderer());
        // IMG goes to ImageRule, and SVG, in the next rule, goes to ImageRenderer with a smaller
        // code-point set; SVG is also in the inline wrapping list near the end, but this earlier
        // rule is offered a context first.
        builder.addCodePoints(new int[] { 0, 1, 5, 10, 6, 9, 4, 15, 2, 21 }).addCodePoint(1024)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.IMG }).addRule(new ImageRule());
        builder.addCodePoints(new int[] { 0, 1, 10, 6, 9, 4, 21 }).addCodePoint(4096)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.SVG }).addRule(new ImageRenderer());
        builder.addCodePoints(new int[] { 0, 1, 10, 6, 9, 4, 15, 2, 21 }).addCodePoint(128)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.A }).addRule(new LinkRule());
        // DL, DT and DD use identical code-point conditions and differ only in tag and renderer;
        // the heading rules for H1 to H6 below follow the same pattern.
        builder.addCodePoints(new int[] { 0, 9, 6 }).addCodePoint(16)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.DL }).addRule(new DefinitionListRenderer());
        builder.addCodePoints(new int[] { 0, 9, 6 }).addCodePoint(16)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.DT }).addRule(new DefinitionTermRenderer());
        builder.addCodePoints(new int[] { 0, 9, 6 }).addCodePoint(16)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.DD }).addRule(new DefinitionDescriptionRenderer());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(4)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.H1 }).addRule(new Heading1Renderer());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(4)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.H2 }).addRule(new Heading2Renderer());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(4)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.H3 })
                .addRule(new Heading3Renderer());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(4)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.H4 })
                .addRule(new Heading4Renderer());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(4)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.H5 }).addRule(new Heading5Renderer());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(4)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.H6 }).addRule(new Heading6Renderer());
        builder.addCodePoints(new int[] { 0, 5, 6, 9, 4, 15, 2, 21 }).addCodePoint(256)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.EM })
                .addRule(new EmphasisVisitor());
        builder.addCodePoints(new int[] { 0, 5, 6, 9, 4, 15, 2, 21 }).addCodePoint(131072)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.STRONG }).addRule(new BoldRenderer());
        builder.addCodePoints(new int[] { 0, 1, 5, 10, 6, 9, 4, 15, 2, 21 }).addCodePoint(512)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.CODE }).addRule(new CodeRule());
        // The two LI rules differ only in the addCharacters argument, 1 here and 0 in the next; if
        // a context met both conditions, this earlier ListVisitor rule would win.
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(8).addCharacters(1)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.LI }).addRule(new ListVisitor());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(8).addCharacters(0)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.LI })
                .addRule(new com.belvovio.signature.internal.c.a.pd.internal.markdown2.BlockquoteRule());
        // BR is also in the inline wrapping list near the end; this earlier ThematicBreakRule rule
        // is tried first.
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(64)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.BR })
                .addRule(new ThematicBreakRule());
        // The only rule with a string condition: INPUT, the string "checkbox" and addWhitespace
        // together select CheckboxRenderer; its code point 16384 is the one the LABEL rule later
        // passes to addSkippedCodePoints.
        builder.addCodePoints(new int[] { 6 }).addCodePoint(16384)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.INPUT }).addStrings(new String[] { "checkbox" })
                .addWhitespace().addRule(new CheckboxRenderer());
        // The next rule repeats these PRE conditions without markOptional and
        // addSkippedCodePoints(16); since this one is registered first it sees every context
        // first, and PreformattedRenderer only gets what it leaves.
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(32).addExcludedCodePoints(new int[] { 0 })
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.PRE })
                .addExcludedElements(new TagName[] { DomConstants.HtmlTagNames.CODE }).markOptional()
                .addSkippedCodePoints(16).addRule(new ListItemVisitor());
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(32).addExcludedCodePoints(new int[] { 0 })
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.PRE })
                .addExcludedElements(new TagName[] { DomConstants.HtmlTagNames.CODE })
                .addRule(new PreformattedRenderer());
        builder.addCodePoints(new int[] { 0, 9, 6 }).addCodePoint(2)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.P }).addRule(new ParagraphRenderer());
        builder.addCodePoints(new int[] { 0 }).addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.HTML })
                .addRule(new ChildrenRenderer());

        // LABEL is the only rule using addLineStart; like the first PRE rule it adds markOptional
        // and a skipped code point, here 16384 instead of 16.
        builder.addCodePoints(new int[] { 0, 15, 1, 5, 6, 10, 9, 2 }).addCodePoint(2048)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.LABEL }).addLineStart().markOptional()
                .addSkippedCodePoints(16384).addRule(new LabelRenderer());
        // Third PRE rule: code-point set {0} alone and code point 1 excluded instead of 0; coming
        // after the other two PRE rules, it only receives contexts neither of them matched.
        builder.addCodePoints(new int[] { 0 }).addCodePoint(32).addExcludedCodePoints(new int[] { 1 })
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.PRE })
                .addExcludedElements(new TagName[] { DomConstants.HtmlTagNames.CODE }).addRule(new IndentedCodeRenderer());
        // DEL also appears in the block wrapping list below, which is checked later, so
        // StrikethroughRenderer is offered a DEL context first.
        builder.addCodePoints(new int[] { 0, 15, 1, 10, 5, 6, 9, 4, 21 }).addCodePoint(32768)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.DEL })
                .addRule(new StrikethroughRenderer());
        // Every table rule adds code point 8192 and differs in the leading code points: 0 and 9
        // for TABLE, 16 for THEAD and TBODY, 17 and 18 for the two TR rules, 20 and 19 for cells.
        builder.addCodePoints(new int[] { 0, 9 }).addCodePoint(8192)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.TABLE }).addRule(new TableRenderer());
        builder.addCodePoints(new int[] { 16 }).addCodePoint(8192)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.THEAD }).addRule(new TableHeadRenderer());
        builder.addCodePoints(new int[] { 16 }).addCodePoint(8192)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.TBODY }).addRule(new TableBodyRenderer());
        // Of the two TR rules, only this one uses addLineEnd and code point 17, and it routes to
        // HeaderRowRenderer; the other uses 18 and TableRowRenderer.
        builder.addCodePoints(new int[] { 17 }).addCodePoint(8192).addLineEnd()
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.TR }).addRule(new HeaderRowRenderer());
        builder.addCodePoints(new int[] { 18 }).addCodePoint(8192)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.TR }).addRule(new TableRowRenderer());
        // TH and TD share one ListItemRenderer instance.
        builder.addCodePoints(new int[] { 20, 19 }).addCodePoint(8192)
                .addHtmlElements(new TagName[] { DomConstants.HtmlTagNames.TH, DomConstants.HtmlTagNames.TD })
                .addRule(new ListItemRenderer());
        // addReplacement("markdown", "inline") and addNewline sit between negate and endNegation,
        // and the renderer is a PlainTextVisitor inside a WrappingRenderer; P, PRE, LI, DEL, DD,
        // DT and the headings all have earlier rules of their own, which are offered a context
        // first.
        builder.addCodePoints(new int[] { 0, 9 })
                .addCodePoint(1)
                .addHtmlElements(
                        new TagName[] { DomConstants.HtmlTagNames.H1, DomConstants.HtmlTagNames.H2,
                                DomConstants.HtmlTagNames.H3, DomConstants.HtmlTagNames.H4,
                                DomConstants.HtmlTagNames.H5, DomConstants.HtmlTagNames.H6,
                                DomConstants.HtmlTagNames.P, DomConstants.HtmlTagNames.PRE,
                                DomConstants.HtmlTagNames.LI, DomConstants.HtmlTagNames.DD,
                                DomConstants.HtmlTagNames.DT, DomConstants.HtmlTagNames.ADDRESS,
                                DomConstants.HtmlTagNames.ARTICLE, DomConstants.HtmlTagNames.ASIDE,
                                DomConstants.HtmlTagNames.DEL, DomConstants.HtmlTagNames.DIV,
                                DomConstants.HtmlTagNames.FOOTER, DomConstants.HtmlTagNames.HEADER,
                                DomConstants.HtmlTagNames.NAV, DomConstants.HtmlTagNames.SECTION }).negate()
                .addReplacement("markdown", "inline").addNewline().endNegation()
                .addRule(new WrappingRenderer<MarkupRenderer>(new PlainTextVisitor()));
        builder.addCodePoints(new int[] { 0, 9 })
                .addCodePoint(1)
                .addExcludedCodePoint(2)
                .addHtmlElements(
                        new TagName[] { DomConstants.HtmlTagNames.ABBR, DomConstants.HtmlTagNames.ACRONYM,
                                DomConstants.HtmlTagNames.B, DomConstants.HtmlTagNames.BDO,
                                DomConstants.HtmlTagNames.BIG, DomConstants.HtmlTagNames.CITE,
                                DomConstants.HtmlTagNames.DFN, DomConstants.HtmlTagNames.BR,
                                DomConstants.HtmlTagNames.I, DomConstants.HtmlTagNames.KBD,
                                DomConstants.HtmlTagNames.Q, DomConstants.HtmlTagNames.SAMP,
                                DomConstants.HtmlTagNames.SVG, DomConstants.HtmlTagNames.SMALL,
                                DomConstants.HtmlTagNames.SUB, DomConstants.HtmlTagNames.SUP,
                                DomConstants.HtmlTagNames.TT, DomConstants.HtmlTagNames.U,
                                DomConstants.HtmlTagNames.VAR }).negate().addReplacement("markdown", "inline")
                .addNewline().endNegation().addRule(new WrappingRenderer<MarkupRenderer>(new PlainTextVisitor()));
        // Last rule: only code points, no tags, and an unwrapped PlainTextVisitor; it receives
        // only contexts no earlier rule matched, and a context it does not match either makes
        // findHandler return null.
        builder.addCodePoints(new int[] { 1, 4, 22, 5, 3, 10, 9, 0, 6, 11, 2, 13, 15, 23, 21, 24 }).addRule(
                new PlainTextVisitor());
    }

    /**
     * Returns the first matching renderer in list order, or null when none matches; with
     * whitespace kept, the match comes back inside a BlockVisitor made for this call, e.g. a
     * BlockVisitor whose next is the ChildrenRenderer instead of that renderer itself.
     */
    public MarkupRenderer findHandler(MarkdownSaveContext context) {
        DelegatingVisitor visitor = null;
        // The visitor is created before the scan, so when nothing matches it is simply dropped and
        // null is still returned.
        if (context.isKeepWhitespace()) {
            visitor = new BlockVisitor();
        }
            
        java.util.Iterator<Pair<Condition<MarkdownSaveContext>, MarkupRenderer>> en = handlers.iterator();
        try {
            while (en.hasNext()) {
                Pair<Condition<MarkdownSaveContext>, MarkupRenderer> item = en.next();
                if (item.getFirst().matches(context)) {
                    if (visitor != null) {
                        // Each call makes its own BlockVisitor, so linking the match here does not
                        // touch visitors returned by earlier calls.
                        visitor.setNext(item.getSecond());
                        return visitor;
                    } else
                        return item.getSecond();
                }
            }
            return null;

        } finally {
            // Runs on every exit, including both returns inside the loop and any exception thrown
            // by matches, and disposes the iterator only when it implements Disposable.
            if (TypeConverter.isInstanceOf(en, Disposable.class)) {
                ((Disposable) en).dispose();
            }
        }
    }    
}
