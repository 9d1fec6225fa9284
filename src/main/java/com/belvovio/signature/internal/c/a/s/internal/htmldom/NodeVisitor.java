/*
 * Callback set for walking the element tree. HtmlElement.accept calls visitRootStart and
 * visitRootEnd around a document element's children, and visitStart and visitEnd with the
 * HtmlElement overload for other elements; a text child gets one visitStart call. The remaining
 * members are typed per element class, mostly as start and end pairs. Some begin methods return a
 * NodeVisitor, and matching nested-visit methods take a NodeVisitor.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmldom;

import com.belvovio.signature.internal.c.a.s.internal.html.AreaElement;
import com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.ConnectionSite;
import com.belvovio.signature.internal.c.a.s.internal.html.DListElement;
import com.belvovio.signature.internal.c.a.s.internal.html.EventNameSet;
import com.belvovio.signature.internal.c.a.s.internal.html.FormElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.FrameSetElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlAnchorElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBodyElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBrElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDListElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFrameElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlHrElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlObjectElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlPreElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlRootElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlScriptElement;
import com.belvovio.signature.internal.c.a.s.internal.html.IFrameElement;
import com.belvovio.signature.internal.c.a.s.internal.html.ImageElement;
import com.belvovio.signature.internal.c.a.s.internal.html.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.OListElement;
import com.belvovio.signature.internal.c.a.s.internal.html.OptionElement;
import com.belvovio.signature.internal.c.a.s.internal.html.SelectElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement3;
import com.belvovio.signature.internal.c.a.s.internal.html.header;
import com.belvovio.signature.internal.c.a.s.internal.nodes.LongNode;
import com.belvovio.signature.internal.c.a.s.internal.html5.TimeElement;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.ContainerNode;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.SimpleNode;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.SvgRootNode;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.EmbedNode;

public interface NodeVisitor {
    void visitStart(header element);

    void visitEnd(header element);

    void visitStart(HtmlPreElement element);

    /**
     * Overloads are chosen by the static type at the call site. accept passes this typed as
     * HtmlElement, so it reaches this overload, not one for a more specific class.
     */
    void visitStart(HtmlElement element);

    void visitEnd(HtmlElement element);

    void visitElementOnly(HtmlElement element);

    void visitDocument(HtmlElement element);

    void visitStart(HtmlRootElement element);

    void visitEnd(HtmlRootElement element);

    /**
     * Used instead of the HtmlElement start and end pair when the document-element flag is set, so
     * an implementation that handles only visitStart and visitEnd sees nothing for such elements.
     */
    void visitRootStart(HtmlElement element);

    void visitRootEnd(HtmlElement element);

    void visitStart(HtmlHrElement element);

    void visitStart(HtmlBrElement element);

    void visitStart(HtmlBodyElement element);

    void visitEnd(HtmlBodyElement element);

    void visitStart(LongNode element);

    void visitStart(ListElement2 element);

    void visitEnd(ListElement2 element);

    void visitStart(ConnectionSite element);

    void visitEnd(ConnectionSite element);

    void visitStart(OListElement element);

    void visitEnd(OListElement element);

    NodeVisitor beginElement(HtmlElement element);

    /**
     * Every callback from here through visitRule takes a plain HtmlElement, so the method name
     * alone carries the category.
     */
    void visitStyled(HtmlElement element);

    void visitScripted(HtmlElement element);

    void visitTable(HtmlElement element);

    void visitForm(HtmlElement element);

    void visitList(HtmlElement element);

    void visitMedia(HtmlElement element);

    void visitInline(HtmlElement element);

    void visitBlock(HtmlElement element);

    void visitHeading(HtmlElement element);

    void visitPreformatted(HtmlElement element);

    void visitLabel(HtmlElement element);

    void visitImage(HtmlElement element);

    void visitRule(HtmlElement element);

    void visitStart(TableCellElement3 element);

    void visitEnd(TableCellElement3 element);

    void visitStart(CaptionElement2 element);

    void visitEnd(CaptionElement2 element);

    void visitStart(ImageElement element);

    void visitStart(SimpleNode element);

    void visitStart(ContainerNode element);

    void visitStart(SvgRootNode element);

    void visitStart(EmbedNode element);

    /**
     * Unlike the other start callbacks, this one returns a boolean, so every implementation must
     * supply a value for each applet element it receives.
     */
    boolean visitStart(HtmlAppletElement element);

    void visitEnd(HtmlAppletElement element);

    // <IFRAME>
    void visitStart(IFrameElement element);

    // <FRAME>
    void visitStart(HtmlFrameElement element);

    // <FRAMESET>
    void visitStart(FrameSetElement element);

    void visitEnd(FrameSetElement element);

    void visitStart(AreaElement element);

    // <TIME>
    void visitStart(TimeElement element);

    void visitEnd(AreaElement element);

    void visitEnd(TimeElement element);

    // <SCRIPT>
    void visitStart(HtmlScriptElement element);

    // <SELECT>
    NodeVisitor beginNested(SelectElement element);

    /**
     * Takes a NodeVisitor alongside the select element, the same type that beginNested returns.
     */
    void visitNested(SelectElement element, NodeVisitor visitor);

    void visitStart(HtmlObjectElement element);

    void visitEnd(HtmlObjectElement element);

    // <OPTION>
    void visitStart(OptionElement element);

    void visitEnd(OptionElement element);

    // <BUTTON>
    void visitStart(FormElement2 element);

    // <INPUT>
    void visitStart(HtmlInputElement element);

    void visitEnd(HtmlInputElement element);

    /**
     * Each callback from here through visitArticle takes an HtmlInputElement, so the method
     * called, not the argument type, tells an implementation which case it is handling.
     */
    void visitObject(HtmlInputElement element);

    void visitBreak(HtmlInputElement element);

    void visitSpan(HtmlInputElement element);

    void visitSvg(HtmlInputElement element);

    void visitCanvas(HtmlInputElement element);

    void visitEmbed(HtmlInputElement element);

    void visitTemplate(HtmlInputElement element);

    void visitNoscript(HtmlInputElement element);

    void visitStyleTag(HtmlInputElement element);

    void visitFooter(HtmlInputElement element);

    void visitHeader(HtmlInputElement element);

    void visitSection(HtmlInputElement element);

    void visitNav(HtmlInputElement element);

    void visitMain(HtmlInputElement element);

    void visitArticle(HtmlInputElement element);

    /**
     * Same begin and nested shape as beginNested and visitNested, here for EventNameSet.
     */
    NodeVisitor beginTable(EventNameSet element);

    void visitTableNested(EventNameSet element, NodeVisitor visitor);

    void visitStart(DListElement element);

    void visitEnd(DListElement element);

    void visitStart(HtmlDListElement element);

    void visitEnd(HtmlDListElement element);

    /**
     * Start-only: no visitEnd overload takes an HtmlAnchorElement.
     */
    void visitStart(HtmlAnchorElement element);
}
