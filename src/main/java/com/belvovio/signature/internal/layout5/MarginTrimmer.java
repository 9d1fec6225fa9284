/*
 * Walks an HTML element tree and rewrites margin-left and margin-right on elements whose
 * accumulated horizontal position falls below zero. trimMargins builds a CSS style stack from the
 * stylesheets, then walkNode recurses, pushing one style frame per element. Paragraphs, headings,
 * list items, tables and index-4/5 nodes each get a TrimmedElement whose margin boxes record the
 * most negative left and right edge reached. When such an element closes, its margins are captured
 * and it is queued. After the whole walk, both sides of each queued element are trimmed and a
 * warning is reported for each side that changes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import java.util.ArrayList;
import java.util.Collection;

final class MarginTrimmer {
    private StyleStack cssProvider;
    private BlockDisplayChecker layoutTree;
    private Stack2<TrimmedElement> openElements;
    private ArrayList<TrimmedElement> pendingElements;
    private IWarningCallback warningCallback;

    private MarginTrimmer(Collection<FormatSet> stylesheets, HtmlSaveOptions options, IWarningCallback warningCallback) {
        this.openElements = new Stack2<TrimmedElement>();
        this.pendingElements = new ArrayList<TrimmedElement>();
        // Prep mode 0 selects cascade option 2, and any other mode selects 0. The resulting style
        // stack and block-display checker serve the whole walk.
        CssCascadeBuilder trans = new CssCascadeBuilder(options.getPrepMode() == 0 ? 2 : 0);
        this.cssProvider = trans.buildStyleStack(stylesheets);
        this.layoutTree = trans.getBlockDisplayChecker();
        this.warningCallback = warningCallback;
    }

    static void trimMargins(Element2 root, Collection<FormatSet> stylesheets, HtmlSaveOptions options, IWarningCallback warningCallback) {
        MarginTrimmer self = new MarginTrimmer(stylesheets, options, warningCallback);
        self.walk(root);
    }

    private void walk(Element2 root) {
        int openElementsCount = this.openElements.size();
        int pendingElementsCount = this.pendingElements.size();

        this.walkNode(root, 0, 0, 0, false);

        int count = this.openElements.size();
        ArrayList<TrimmedElement> toTrim = this.pendingElements;

        // Trimming is deferred until the walk ends, so each relative offset is computed from its
        // parent's final offset.
        for (TrimmedElement pt : toTrim) {
            trimMarginSide(pt, true);
            trimMarginSide(pt, false);
        }

        this.pendingElements.clear();
    }

    private void walkNode(Element2 node, double parentLeft, double parentRight, double indent, boolean isBlankP) {
        double parentLeft2 = parentLeft, parentRight2 = parentRight, indent2 = indent;

        // head and its whole subtree are skipped, and no style frame is pushed for them.
        if ("head".equals(node.getName())) {
            return;
        }

        this.cssProvider.push(node, null);

        // Once set, the blank-paragraph flag is passed into every recursive call for the subtree.
        if (isBlankParagraphWrapper(node)) {
            isBlankP = true;
        }

        // A new element is tracked only at top level or directly under a tracked table or li,
        // because only those count as block-level here.
        if ((this.currentElement() == null || this.currentElement().isBlockLevel())
                && (node.getIndex2() == 5 || node.getIndex2() == 4
                || "table".equals(node.getName()) || "p".equals(node.getName()) || "h1".equals(node.getName())
                || "h2".equals(node.getName()) || "h3".equals(node.getName()) || "h4".equals(node.getName())
                || "h5".equals(node.getName()) || "h6".equals(node.getName()) || "li".equals(node.getName()))) {
            boolean block = "table".equals(node.getName()) || "li".equals(node.getName());
            // The margin boxes link to the current element's boxes only while it can still be
            // trimmed. Otherwise offsets are measured from zero.
            TrimmedElement parent = this.currentElement() != null && this.currentElement().canTrimNow() ? this.currentElement() : null;
            this.openElements.push(new TrimmedElement(node, parent, block));
        }

        // A table cell forbids trimming the enclosing tracked element and restarts the accumulated
        // margins at zero for its content.
        if ("td".equals(node.getName())) {
            if (this.currentElement() != null) {
                this.currentElement().setCanTrim(false);
            }

            parentLeft2 = parentRight2 = 0;
        }

        double childParentLeft = parentLeft2;
        double childParentRight = parentRight2;
        double childIndent = 0;
        CssStyle style = this.cssProvider.getCurrentStyle();
        boolean absolutePosition = "absolute".equals(style.getStringProperty("position"));
        // Inside a blank-paragraph wrapper, every block-displayed or absolutely positioned node
        // contributes. Elsewhere, only the node that opened the current tracked element does.
        boolean contributeMargins = isBlankP ? BlockDisplayChecker.isBlockDisplay(node, style) || absolutePosition : this.currentElement() != null && this.currentElement().getNode() == node;

        if (contributeMargins) {
            double leftMargin = getLengthOrZero(style, "margin-left");
            double rightMargin = getLengthOrZero(style, "margin-right");
            double leftPadding = getLengthOrZero(style, "padding-left");
            double rightPadding = getLengthOrZero(style, "padding-right");
            childIndent = getLengthOrZero(style, "text-indent");
            boolean rtl = "rtl".equals(style.getStringProperty("direction"));

            if (this.currentElement() != null) {
                // Example: parent left 10 and margin-left -30 give left -20. A text-indent of -5
                // puts the first line at -25, so cleft becomes -25.
                double left = parentLeft2 + leftMargin;

                if (absolutePosition) {
                    // Absolutely positioned nodes also add the text-indent passed down from their
                    // parent.
                    left += indent2;
                }

                double right = parentRight2 + rightMargin;
                double firstLinePos = rtl ? (right + childIndent) : (left + childIndent);
                double cleft = Math.min(0.0, left);

                if (!rtl) {
                    cleft = Math.min(cleft, firstLinePos);
                    if ("li".equals(node.getName())) {
                        // For a list item, the negated node weight also bounds the offset, so
                        // weight 18 forces an offset of at most -18.
                        cleft = Math.min(cleft, -node.getWeight());
                    }
                }

                double cright = Math.min(0.0, right);

                // Right-to-left text applies the first-line and list-item bounds to the right side
                // instead.
                if (rtl) {
                    cright = Math.min(cright, firstLinePos);
                    if ("li".equals(node.getName())) {
                        cright = Math.min(cright, -node.getWeight());
                    }
                }

                // Here offsets only decrease, keeping the most negative value seen for the current
                // element.
                this.currentElement().getLeftMargins().offset = Math.min(this.currentElement().getLeftMargins().offset, cleft);
                this.currentElement().getRightMargins().offset = Math.min(this.currentElement().getRightMargins().offset, cright);
            }

            // Children receive margin plus padding from every contributing ancestor, so nested
            // values add up.
            childParentLeft += leftMargin + leftPadding;
            childParentRight += rightMargin + rightPadding;
        }

        if (node.getChildren12().getCount() > 0) {
            for (LinkedTreeNode child : node.getChildren12()) {
                LinkedTreeNode childNode = child;
                Element2 elementChild;

                // Only element children are walked, and text nodes are ignored.
                if ((elementChild = ObjectUtil.safeCast(childNode, Element2.class)) != null) {
                    this.walkNode(elementChild, childParentLeft, childParentRight, childIndent, isBlankP);
                }
            }
        }

        // Popping first leaves the parent's frame on top, which captureMargins needs when it
        // re-cascades this node without its inline style.
        this.cssProvider.popFrame();

        // Closing a tracked element captures its margins, pops it, and queues it for trimming
        // after the walk.
        if (this.currentElement() != null && this.currentElement().getNode() == node) {
            captureMargins(node, style);
            TrimmedElement trimmed = this.openElements.pop();
            ListUtil.addItem(this.pendingElements, trimmed);
        }
    }

    /**
     * Accepts an index-2 node whose children are all elements forming exactly one p, with at most
     * one index-3 element before it and one after. An empty node, a text child, any other element,
     * a second p or an extra index-3 element rejects it.
     */
    private static boolean isBlankParagraphWrapper(Element2 node) {
        if (node.getIndex2() != 2) {
            return false;
        }

        boolean br = true;
        boolean p = true;
        for (LinkedTreeNode child : node.getChildren12()) {
            LinkedTreeNode childNode = child;
            Element2 childElement;

            if ((childElement = ObjectUtil.safeCast(childNode, Element2.class)) != null) {
                if (childElement.getIndex2() == 3) {
                    if (br) {
                        br = false;
                    } else {
                        return false;
                    }
                } else if ("p".equals(childElement.getName())) {
                    if (p) {
                        p = false;
                        br = true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        return p == false;
    }

    private void captureMargins(Element2 node, CssStyle style) {
        TrimmedElement trimmed = this.currentElement();

        if (trimmed != null) {
            trimmed.getNode();
        }

        // When neither side differs from its parent, nothing is captured, because trimMarginSide
        // would skip both sides.
        if (MathUtils.isZero(trimmed.getLeftMargins().getRelativeOffset()) && MathUtils.isZero(
                trimmed.getRightMargins().getRelativeOffset())) {
            return;
        }

        NamedAttribute styleAttribute;
        CssStyle effective;
        if ((styleAttribute = node.getAttributes().getByName("style")) != null) {
            // The inline style is removed briefly so the node can be re-cascaded from stylesheets
            // alone, then the attribute is put back.
            node.getAttributes().remove("style");
            this.cssProvider.pushElement(node);
            effective = this.cssProvider.getCurrentStyle();
            this.cssProvider.popFrame();
            node.getAttributes().add(styleAttribute);
        } else {
            effective = style;
        }

        trimmed.getLeftMargins().margin = getLengthOrZero(style, "margin-left");
        trimmed.getRightMargins().margin = getLengthOrZero(style, "margin-right");
        trimmed.getLeftMargins().padding = getLengthOrZero(effective, "margin-left");
        trimmed.getRightMargins().padding = getLengthOrZero(effective, "margin-right");
    }

    /**
     * The new margin is the margin minus the relative offset, so margin -20 with offset -20
     * becomes 0. When the result equals the stylesheet-only margin, the declaration is just
     * dropped so the stylesheet value applies.
     */
    private void trimMarginSide(TrimmedElement element, boolean left) {
        MarginBox mb = left ? element.getLeftMargins() : element.getRightMargins();
        double offset = mb.getRelativeOffset();

        if (MathUtils.isZero(offset)) {
            return;
        }

        String marginName = left ? "margin-left" : "margin-right";
        StyleCollection2 sc = new StyleCollection2(element.getNode().getStyle());
        sc.remove(marginName);
        double trimmedValue = mb.margin - offset;

        if (!MathUtils.areEqual(trimmedValue, mb.padding)) {
            NamedEntry trimmed = new NamedEntry(marginName, new ItemSet(new UnitValue(trimmedValue, 4)));
            sc.add(trimmed);
        }

        element.getNode().getAttributes().remove("style");
        // The rebuilt collection replaces the whole style attribute and keeps every other
        // declaration.
        element.getNode().getAttributes().add(new StyleAttribute(sc.snapshot()));

        warnTrimmed(left, mb.margin);
    }

    private void warnTrimmed(boolean left, double originalValue) {
        // Without a callback, trimming still happens, just without a warning.
        if (this.warningCallback == null) {
            return;
        }

        String side = left ? "Left" : "Right";
        final String text = side + " margin of an element was trimmed. The original value was " + NumberParser.formatDouble(originalValue);
        this.warningCallback.warning(new WarningInfo(65536, 16, text));
    }

    private static double getLengthOrZero(CssStyle style, String propertyName) {
        double value = style.getDoubleProperty(propertyName);

        // -Double.MAX_VALUE marks an unset length
        if (value == -Double.MAX_VALUE) {
            return 0;
        }

        return value;
    }

    /**
     * The top of the open-element stack, or null outside any tracked element.
     */
    private TrimmedElement currentElement() {
        if (this.openElements.size() > 0) {
            return this.openElements.peek();
        }

        return null;
    }

    /**
     * Per-element trimming state: margin boxes chained to the parent's boxes, a block flag that
     * permits nested tracking, and a flag that a table cell clears.
     */
    static final class TrimmedElement {
        private MarginBox leftMargins;
        private MarginBox rightMargins;
        private boolean isBlock;
        private Element2 node;
        private boolean canTrim;

        TrimmedElement(Element2 node, TrimmedElement parent, boolean isBlock) {
            if (parent != null) {
                boolean parentCanTrim = parent.canTrim;
            }

            this.node = node;
            this.isBlock = isBlock;
            this.leftMargins = new MarginBox(parent != null ? parent.leftMargins : null);
            this.rightMargins = new MarginBox(parent != null ? parent.rightMargins : null);
            this.canTrim = true;
        }

        final Element2 getNode() {
            return this.node;
        }

        final boolean isBlockLevel() {
            return this.isBlock;
        }

        final MarginBox getLeftMargins() {
            return leftMargins;
        }

        final MarginBox getRightMargins() {
            return rightMargins;
        }

        final boolean canTrimNow() {
            return this.canTrim;
        }

        final void setCanTrim(boolean value) {
            this.canTrim = value;
        }
    }

    /**
     * offset is the most negative edge position seen, which is zero or below when set by walkNode.
     * getRelativeOffset subtracts the parent's offset, so -30 under a parent at -20 gives -10, the
     * amount this element must trim.
     */
    static final class MarginBox {
        double margin;
        double padding; // margin computed without the inline style attribute
        private MarginBox parent;

        MarginBox(MarginBox parent) {
            this.parent = parent;
        }

        double offset;

        final double getRelativeOffset() {
            double value = this.offset;

            if (parent != null) {
                value -= this.parent.offset;
            }

            return value;
        }
    }
}
