/*
 * Lays out a flow as lines taken from a line source, keeping only lines whose name matches the
 * style's line name. flush drives the pass: it resets the box, pushes a style frame carrying an
 * optionally resolved state, fetches the first matching line, runs a PageLayout2 over the page
 * flow from its first item, then releases the line, which applies per-line style rules before the
 * base release. finishChildren afterwards trims the owner node, releases the matching context
 * entries and activates the region named by the style's repeat name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class LineLayout extends ContentBox2 {
    /**
     * Line factory built from the same environment and styling as the box; createLine hands all
     * line creation to it, passing LineSource.DEFAULT_MODE and putting leading before offset.
     */
    private LineSource layoutHelper;

    public LineLayout(com.belvovio.signature.internal.c.a.pd.internal.styling.StyleEnvironment environment, com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode styling) {
        super(environment, styling);

        this.layoutHelper = new LineSource(environment, styling);
    }

    public LineSource getLayoutHelper() {
        return this.layoutHelper;
    }

    public com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode getStyle() {
        return (com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode) this.frame;
    }

    @Override
    public LineLayout asLineLayout() {
        return this;
    }

    @Override
    public void flush() {
        this.reset();

        if (this.context.isInitial()) {
            com.belvovio.signature.internal.c.a.pd.internal.init.StyleInitializer.initialize(this.getStyle());
        }

        // get initial state if available
        com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem state = null;
        // With no state key the lookup is skipped entirely; in either case the frame below accepts
        // a null state.
        if (this.getStyle().getStateKey() != null) {
            try {
                state = (com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem) this.getRootBox().select(this, this.getStyle().getStateKey())
                        .evaluate((com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode) null);
            } catch (InvalidOperationException2 e) {
                // state stays null when it cannot be resolved
            }
        }

        com.belvovio.signature.internal.c.a.pd.internal.styling.StyleStack pseudo = this.context.getStyleStack();
        // The frame is attached to this box and given the style's start and end styles before it
        // goes on the style stack, so it is in place before the first line is fetched and the
        // layout runs.
        com.belvovio.signature.internal.c.a.pd.internal.styling.StyleFrame element = new com.belvovio.signature.internal.c.a.pd.internal.styling.StyleFrame(state);
        this.attachFrame(element);
        element.setStart(this.getStyle().getStartStyle());
        element.setEnd(this.getStyle().getEndStyle());
        pseudo.push(element);

        this.current = this.nextLine(false);

        PageLayout2 layout = new PageLayout2(this);
        layout.layoutFrom(this.getPageContext().getFlow().getFirst(), null);

        this.releaseLine();
    }

    @Override
    public void finishChildren() {
        if (this.frame.hasLookupKey()) {
            this.lookup.remove(this.frame.getLookupKey());
        }

        // The count index - baseIndex + 1 spans baseIndex through index inclusive; with baseIndex
        // 3 and index 5, three entries are truncated from the owner node and the same three are
        // released from the context.
        this.frame.getOwnerNode().truncate(this.index, this.index - this.baseIndex + 1);
        this.context.release(this.frame, this.index - this.baseIndex + 1);

        this.getStyle().applyPending();
        String repeat = this.getStyle().getRepeatName();

        com.belvovio.signature.internal.c.a.pd.internal.nodes.Region alloc = this.frame.getOwnerNode().getRegistry().find(repeat);
        if (alloc != null) {
            alloc.activate();
        }
    }

    @Override
    protected TextRunHolder createLine(int offset, boolean leading) {
        return this.layoutHelper.createLine(leading, offset, LineSource.DEFAULT_MODE);
    }

    @Override
    public TextRunHolder nextLine(boolean pageBreak) {
        TextRunHolder line = super.nextLine(pageBreak);
        // On a page break the base-class line is returned unfiltered. Otherwise the first line is
        // tested as well, and each mismatch costs another base-class call, so the result is the
        // next line whose source child 58 carries the style's line name.
        if (!pageBreak) {
            // skip lines whose name differs from the style's line name
            while (!StringHelper
                    .areEqual(
                            this.getStyle().getLine().getName(),
                            line.getSource().getChild(58)
                                    .getName())) {
                line = super.nextLine(pageBreak);
            }
        }
        return line;
    }

    private void applyRule(int type) {
        com.belvovio.signature.internal.c.a.pd.internal.nodes.RuleTarget child = (com.belvovio.signature.internal.c.a.pd.internal.nodes.RuleTarget) this.current.getSource().getChild(type);
        if (child == null) {
            return;
        }

        com.belvovio.signature.internal.c.a.pd.internal.nodes.StyleRule rule = this.getStyle().findRule(
                child.getName());
        if (rule == null) {
            return;
        }

        this.getRootBox().selectRule(this, rule, child).apply((LayoutContext) null);
    }

    @Override
    protected void releaseLine() {
        // handle line-based settings
        this.applyRule(57);
        this.applyRule(56);
        this.applyRule(61);
        this.applyRule(59);

        super.releaseLine();
    }

    /**
     * Adjusts a width by one to suit the style's side code: codes 43 and 40 make an odd width
     * even, codes 99 and 41 make an even width odd, and any other case returns it unchanged. For
     * example, 7 with code 43 gives 8, 6 with code 99 gives 7, and 6 with code 43 stays 6.
     */
    public int adjustParity(int allocated) {
        int width = allocated;

        if (allocated % 2 != 0 && (this.getStyle().getSideCode() == 43 || this
                .getStyle().getSideCode() == 40)) {
            width++;
        } else if (allocated % 2 == 0 && (this.getStyle().getSideCode() == 99 || this
                .getStyle().getSideCode() == 41)) {
            width++;
        }

        return width;
    }
}
