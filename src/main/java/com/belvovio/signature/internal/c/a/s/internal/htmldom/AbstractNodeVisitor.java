/*
 * Supplies do-nothing defaults for every NodeVisitor callback, so a subclass overrides only the
 * hooks it needs. Only the HtmlElement overloads of visitStart and visitEnd have logic. Each reads
 * the display kind from the element's style context and routes the element to a narrower hook.
 * Kind 2 is further split on a position code of 2, which sends the element as a ConnectionSite to
 * that type's own overload. The begin methods hand back this visitor, and the one boolean hook,
 * for applets, answers false.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmldom;

import com.belvovio.signature.internal.c.a.s.internal.html.ConnectionSite;
import com.belvovio.signature.internal.c.a.s.internal.html.EventNameSet;
import com.belvovio.signature.internal.c.a.s.internal.html.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.NestedElement;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Declared abstract though every member has a body, so subclasses choose which empty hooks to fill
 * in. An override of the HtmlElement visitStart or visitEnd replaces the routing below unless it
 * calls super.
 */
public abstract class AbstractNodeVisitor implements NodeVisitor {
    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.header element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.header element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlPreElement element) {
    }

    /**
     * Routes on element.getStyleContext().getDisplay().getKind(), so the style context and its
     * display must be set before an element is visited, or the chain throws NullPointerException.
     * Each kind has a fixed partner in visitEnd: 6 opens with beginElement and closes with
     * visitStyled, 11 with visitScripted and visitTable, 1 with visitElementOnly and
     * visitDocument, and 14 with visitForm and visitList. Kinds 0, 3 and any other kind fall to
     * visitOther and visitOtherNested.
     */
    @Override
    public void visitStart(HtmlElement element) {
        switch (element.getStyleContext().getDisplay().getKind()) {
            case 6:
                beginElement(element);
                break;
            case 2:
                // Only kind 2 looks at a second field. With position 2 the element is cast to
                // ConnectionSite and passed to the ConnectionSite overload, whose default is
                // empty; for example, kind 2 with position 0 goes to visitOther instead.
                if (element.getStyleContext().getPosition() == 2)
                    visitStart(TypeHelper.cast(element, ConnectionSite.class));
                else
                    visitOther(element);
                break;
            case 11:
                visitScripted(element);
                break;
            case 1:
                visitElementOnly(element);
                break;
            // Kinds 3 and 0 are named explicitly but behave exactly like the default branch.
            case 3:
            case 0:
                visitOther(element);
                break;
            case 14:
                visitForm(element);
                break;
            default:
                visitOther(element);
                break;
        }
    }

    /**
     * Mirrors visitStart on the same kind and position codes. An element whose style changes
     * between the two calls would be routed to a hook that does not pair with its opening one.
     */
    @Override
    public void visitEnd(HtmlElement element) {
        switch (element.getStyleContext().getDisplay().getKind()) {
            case 6:
                visitStyled(element);
                break;
            case 2:
                // This is the same position test as at start, so a ConnectionSite gets either both
                // its start and end overloads or neither.
                if (element.getStyleContext().getPosition() == 2)
                    visitEnd(TypeHelper.cast(element, ConnectionSite.class));
                else
                    visitOtherNested(element);
                break;
            case 11:
                visitTable(element);
                break;
            case 1:
                visitDocument(element);
                break;
            case 3:
            case 0:
                visitOtherNested(element);
                break;
            case 14:
                visitList(element);
                break;
            default:
                visitOtherNested(element);
                break;
        }
    }

    @Override
    public void visitElementOnly(HtmlElement element) {
    }

    @Override
    public void visitDocument(HtmlElement element) {
    }

    /**
     * Catch-all hook for opening elements whose display kind has no dedicated route, including 0
     * and 3; overriding it sees every such element.
     */
    public void visitOther(HtmlElement element) {
    }

    /**
     * Closing counterpart of visitOther, reached from visitEnd for the same kinds.
     */
    public void visitOtherNested(HtmlElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlTagElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.HtmlTagElement element) {
    }

    /**
     * Nothing in this class calls the root hooks, so they do not pass through the display-kind
     * routing.
     */
    @Override
    public void visitRootStart(HtmlElement element) {
    }

    @Override
    public void visitRootEnd(HtmlElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlHrElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlBrElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlBodyElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.HtmlBodyElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.nodes.LongNode node) {
    }

    @Override
    public void visitStart(ListElement2 element) {
    }

    @Override
    public void visitEnd(ListElement2 element) {
    }

    @Override
    public void visitStart(ConnectionSite element) {
    }

    @Override
    public void visitEnd(ConnectionSite element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.OListElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.OListElement element) {
    }

    /**
     * Reached from visitStart for display kind 6; the default answers with this same visitor.
     */
    @Override
    public NodeVisitor beginElement(HtmlElement element) {
        return this;
    }

    /**
     * Closing hook for kind 6, paired with beginElement rather than with a visitStart hook.
     */
    @Override
    public void visitStyled(HtmlElement element) {
    }

    /**
     * Opening hook for kind 11; its closing partner is visitTable, not a hook of matching name.
     */
    @Override
    public void visitScripted(HtmlElement element) {
    }

    @Override
    public void visitTable(HtmlElement element) {
    }

    /**
     * Opening hook for kind 14, closed by visitList.
     */
    @Override
    public void visitForm(HtmlElement element) {
    }

    @Override
    public void visitList(HtmlElement element) {
    }

    /**
     * From here through visitRule, the HtmlElement hooks are not reached from this class's
     * dispatch; a subclass only sees them if a caller invokes them directly.
     */
    @Override
    public void visitMedia(HtmlElement element) {
    }

    @Override
    public void visitInline(HtmlElement element) {
    }

    @Override
    public void visitBlock(HtmlElement element) {
    }

    @Override
    public void visitHeading(HtmlElement element) {
    }

    @Override
    public void visitPreformatted(HtmlElement element) {
    }

    @Override
    public void visitLabel(HtmlElement element) {
    }

    @Override
    public void visitImage(HtmlElement element) {
    }

    @Override
    public void visitRule(HtmlElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement3 element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement3 element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2 element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2 element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.ImageElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.svgnodes.SimpleNode node) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.svgnodes.ContainerNode node) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.svgnodes.SvgRootNode node) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.svgnodes.ElementNode node) {
    }

    /**
     * The only start hook with a result; the default result is false, and an override must return
     * a value.
     */
    @Override
    public boolean visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement element) {
        return false;
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.IFrameElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlFrameElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.FrameSetElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.FrameSetElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.AreaElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.customnodes.CustomNode node) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.AreaElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.customnodes.CustomNode node) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlScriptElement element) {
    }

    /**
     * Returns this instance by default; an override can supply a different NodeVisitor.
     */
    @Override
    public NodeVisitor beginNested(NestedElement element) {
        return this;
    }

    /**
     * Receives the nested element together with a visitor; the default ignores both.
     */
    @Override
    public void visitNested(NestedElement element, NodeVisitor visitor) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlObjectElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.HtmlObjectElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.OptionElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.OptionElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.FormElement2 element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    /**
     * This group of named hooks, through visitArticle, all take an HtmlInputElement and do nothing
     * by default. None of them is called from the dispatch in this class.
     */
    @Override
    public void visitObject(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitBreak(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitSpan(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitSvg(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitCanvas(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitEmbed(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitTemplate(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitNoscript(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitStyleTag(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitFooter(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitHeader(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitSection(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitNav(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitMain(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    @Override
    public void visitArticle(com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement element) {
    }

    /**
     * Follows the same pattern as beginNested for EventNameSet: it returns this unless overridden.
     * visitTableNested below receives the element with a visitor and ignores both by default.
     */
    @Override
    public NodeVisitor beginTable(EventNameSet element) {
        return this;
    }

    @Override
    public void visitTableNested(EventNameSet element, NodeVisitor visitor) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.DListElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.DListElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlDListElement element) {
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.s.internal.html.HtmlDListElement element) {
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.s.internal.html.HtmlAnchorElement element) {
    }
}
