/*
 * Forwards every visitor callback it overrides to a wrapped AbstractMappingVisitor, so a subclass
 * can override only the callbacks it wants to intercept and keep pass-through behaviour for the
 * rest. The delegate is fixed at construction and supplies the owner handed to the superclass;
 * getOwner and getDefaultContext are also answered by it. Each node type has apply and usually
 * revert, alongside the lifecycle hooks begin, end, onStart, onEnd and onBlank. Each call is
 * passed on with the same argument and nothing reordered, so the delegate sees calls in the order
 * the caller issues them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.flow.Flow;
import com.belvovio.signature.internal.c.a.pd.internal.fop.DefaultContext;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineEnd;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineHeader;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineSpacer;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineStart;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoColumn;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoFootnote;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInline;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoListItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoRow;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoRule;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoSpacer;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTable;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTableBody;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTableCaption;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.ChoiceNode;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.MultiChildNode;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.SequenceNode;
import com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode;

/**
 * A simple delegating content visitor which just forwards all invocations to
 * the given delegate.
 */
public abstract class DelegatingContentVisitor extends AbstractMappingVisitor {
    
    /**
     * The single target of every forwarded call, held by reference, so state the delegate builds
     * during a traversal is shared with anyone else holding it; being final, it cannot be switched
     * mid-traversal.
     */
    private final AbstractMappingVisitor delegate;
    
    /**
     * Constructs a new delegating content visitor.
     * @param delegate the delegate visitor.
     */
    public DelegatingContentVisitor(AbstractMappingVisitor delegate) {
        // The owner is read from the delegate before the field is assigned, so a null delegate
        // fails here with a NullPointerException and no wrapper is built.
        super(delegate.getOwner());
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RenderingContext getOwner() {
        // Asked of the delegate on every call instead of reusing what was passed to the superclass
        // constructor, so if the delegate later reports a different owner, this wrapper reports
        // that one too.
        return delegate.getOwner();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void begin() {
        // A subclass that overrides begin or end and still wants the delegate notified must call
        // super; otherwise the delegate never learns the pass started or finished.
        delegate.begin();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end() {
        delegate.end();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(MultiChildNode n) {
        // Apply and revert for a node each go to the delegate independently, so a subclass that
        // overrides only one half of a pair leaves the delegate receiving the other half alone.
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(MultiChildNode n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(SingleChildNode n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(SingleChildNode n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoCell cell) {
        // Cell, row and column objects are passed on as the same instance the caller holds, so any
        // change the delegate makes to them is visible to the caller.
        delegate.apply(cell);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoCell cell) {
        delegate.revert(cell);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoRow row) {
        delegate.apply(row);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoRow row) {
        delegate.revert(row);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoColumn node) {
        delegate.apply(node);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoColumn node) {
        delegate.revert(node);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(ChoiceNode n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(ChoiceNode n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoBlock n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoBlock n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoBlockContainer n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoBlockContainer n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoInline n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoInline n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(LineSpacer n) {
        // These line-level callbacks, through LineStart, all forward to the same-named overload;
        // Java picks the overload from the static parameter type, so a LineSpacer argument reaches
        // the delegate's LineSpacer method.
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(LineSpacer n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(LineItem n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(LineItem n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(LineHeader n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(LineHeader n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(LineGroup n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(LineGroup n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(LineMarker n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(LineMarker n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(LineEnd n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(LineEnd n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(LineStart n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(LineStart n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(NodeWrapper wrapper) {
        // The wrapper object is handed on itself; nothing here unwraps it, so the delegate decides
        // whether to look inside.
        delegate.apply(wrapper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(NodeWrapper wrapper) {
        delegate.revert(wrapper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoListItem item) {
        delegate.apply(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoListItem item) {
        delegate.revert(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(SequenceNode n) {
        delegate.apply(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(SequenceNode n) {
        delegate.revert(n);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        // onStart and onEnd are hooks separate from begin and end; calling one pair here does not
        // trigger the other.
        delegate.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEnd() {
        delegate.onEnd();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoBasicLink link) {
        delegate.apply(link);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoBasicLink link) {
        delegate.revert(link);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoExternalGraphic egraphic) {
        // Unlike the apply and revert pairs around it, external graphics get only an apply
        // override in this class.
        delegate.apply(egraphic);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBlank() {
        // Forwarded with no argument, so deciding what blank content means is left entirely to the
        // delegate.
        delegate.onBlank();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoTable table) {
        delegate.apply(table);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoTable table) {
        delegate.revert(table);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoSpacer spacer) {
        delegate.apply(spacer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoSpacer spacer) {
        delegate.revert(spacer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoRule rule) {
        delegate.apply(rule);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoRule rule) {
        delegate.revert(rule);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoFootnote footnote) {
        delegate.apply(footnote);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoFootnote footnote) {
        delegate.revert(footnote);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoTableCaption caption) {
        delegate.apply(caption);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(FoTableCaption caption) {
        delegate.revert(caption);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(FoTableBody body) {
        // As with external graphics, table bodies have only an apply override here.
        delegate.apply(body);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(TextNode text) {
        // Text content likewise gets only an apply override in this class.
        delegate.apply(text);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(Flow flow) {
        delegate.apply(flow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revert(Flow flow) {
        delegate.revert(flow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DefaultContext getDefaultContext() {
        // Like getOwner, fetched from the delegate on each call, so several wrappers stacked
        // around one delegate all return that delegate's context.
        return delegate.getDefaultContext();
    }
}
