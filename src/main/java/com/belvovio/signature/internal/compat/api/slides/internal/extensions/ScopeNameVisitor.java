/*
 * Walks a function body and redirects calls on listed names so they target properties of this:
 * when a member expression's member is a method call and its previous part is an identifier found
 * in the list, that previous part is replaced by this.name. The walk descends through statements,
 * loops, switches, conditionals, declarations and expressions so that calls nested anywhere are
 * reached, while identifiers, literals, properties, breaks and the other empty visits end the
 * descent. The list kept is the very object passed in, and this visitor only reads it. ScopeBinder
 * creates one of these for each recorded function body.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.AlignParser;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.AxisContext;
import com.belvovio.signature.internal.javascript.string.BinaryNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.BinaryOperation;
import com.belvovio.signature.internal.javascript.string.BlockNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.BlockStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.BreakStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.CallExpression;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.CaseClause;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ChartAxis;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.Color3;
import com.belvovio.signature.internal.javascript.string.ConditionalNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.CssCallback;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.DoWhileStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ElementSizeProvider;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.EmptyNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ExpressionNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ForEachStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ForStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.FunctionExpression;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.FunctionStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.IdentifierNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.IfStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.InsertionMode;
import com.belvovio.signature.internal.javascript.string.LeafNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.LiteralNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.MemberExpression;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.MethodCall;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.NodeVisitor;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.PropertyNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.RangeNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ReturnStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.StartTagToken;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.StatementNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.SwitchStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.TernaryExpression;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.UnaryExpression;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.VariableDeclaration;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.WhileStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.XmlElementBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;

import java.util.Iterator;

public class ScopeNameVisitor implements NodeVisitor
{
    /**
     * Names whose calls are redirected; the same list object the caller holds, consulted here only
     * through containsItem.
     */
    private List<String> names;
    
    public ScopeNameVisitor(final List<String> names) {
        this.names = new List<String>();
        this.names = names;
    }
    
    @Override
    public final void visit(final LeafNode s) {
    }
    
    @Override
    public final void visit(final BinaryNode n) {
        // Unlike ScopeBinder, both sides are visited whatever the depth, so calls inside either
        // operand of any binary node are redirected.
        n.getLeft().accept(this);
        n.getRight().accept(this);
    }
    
    @Override
    public final void visit(final ElementSizeProvider t) {
        // Each item is a token unwrapped to its statement before dispatch, mirroring the top-level
        // pass in ScopeBinder.
        final Iterator iterator = t.getStatements().iterator();
        try {
            while (iterator.hasNext()) {
                final StartTagToken item = (StartTagToken)iterator.next();
                ((StatementNode)item.getStatement()).accept(this);
            }
        }
        finally {
            // The iterator is disposed when it implements IDisposable, even if a nested visit
            // throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    @Override
    public final void visit(final BreakStatement z) {
    }
    
    @Override
    public final void visit(final InsertionMode insertionMode) {
    }
    
    @Override
    public final void visit(final DoWhileStatement node) {
        // Only the body of this loop form is walked here.
        node.getBody().accept(this);
    }
    
    @Override
    public final void visit(final BlockNode node) {
    }
    
    @Override
    public final void visit(final XmlElementBase node) {
        node.getExpression().accept(this);
    }
    
    @Override
    public final void visit(final ForEachStatement node) {
        // Initialization, iterated expression and body are all visited with no null checks, so
        // each of the three must be present.
        node.getInitialization().accept(this);
        node.getExpression().accept(this);
        node.getBody().accept(this);
    }
    
    @Override
    public final void visit(final ForStatement node) {
        // All four parts are visited without null checks, so a loop with an empty clause must
        // still supply a non-null node in that slot.
        node.getInitialization().accept(this);
        node.getCondition().accept(this);
        node.getIncrement().accept(this);
        node.getBody().accept(this);
    }
    
    @Override
    public final void visit(final FunctionStatement node) {
        // Nested function bodies are walked too, so calls inside inner functions are redirected
        // against the same list of names.
        node.getBody().accept(this);
    }
    
    @Override
    public final void visit(final IfStatement node) {
        // Condition and then branch must be non-null; only the else branch is optional.
        node.getCondition().accept(this);
        node.getThen().accept(this);
        if (node.getElse() != null) {
            node.getElse().accept(this);
        }
    }
    
    @Override
    public final void visit(final ReturnStatement node) {
        // The expression is visited unchecked, so a return with no value must still carry a
        // non-null node here.
        node.getExpression().accept(this);
    }
    
    @Override
    public final void visit(final SwitchStatement node) {
        // The default case is walked before the listed cases; order does not change the outcome,
        // since each rewrite depends only on its own node and on the names, which this visitor
        // never alters.
        node.getExpression().accept(this);
        if (node.getDefaultCase() != null) {
            node.getDefaultCase().accept(this);
        }
        // A null case list is allowed, in which case only the switch expression and the default
        // case are walked.
        if (node.getCases() != null) {
            final Iterator iterator = node.getCases().iterator();
            try {
                while (iterator.hasNext()) {
                    final CaseClause n = (CaseClause)iterator.next();
                    n.getCondition().accept(this);
                    n.getBody().accept(this);
                }
            }
            finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
    }
    
    @Override
    public final void visit(final AlignParser node) {
        // Both expression and body are visited, and neither is checked for null.
        node.getExpression().accept(this);
        node.getBody().accept(this);
    }
    
    @Override
    public final void visit(final AxisContext node) {
        node.getExpression().accept(this);
    }
    
    @Override
    public final void visit(final ConditionalNode node) {
        // The alternative contributes its body and the consequent its statement; either may be
        // null, but the condition must be present.
        node.getCondition().accept(this);
        if (node.getAlternative() != null) {
            node.getAlternative().getBody().accept(this);
        }
        if (node.getConsequent() != null) {
            node.getConsequent().getStatement().accept(this);
        }
    }
    
    @Override
    public final void visit(final VariableDeclaration node) {
        // A declaration without an initializer has nothing to rewrite, so it is skipped.
        if (node.getInitializer() != null) {
            node.getInitializer().accept(this);
        }
    }
    
    @Override
    public final void visit(final WhileStatement node) {
        // The expression is required; the statement is optional.
        node.getExpression().accept(this);
        if (node.getStatement() != null) {
            node.getStatement().accept(this);
        }
    }
    
    @Override
    public final void visit(final CssCallback node) {
        // Each declaration is fetched by index and walked in order; the size is re-read on every
        // pass, but this visitor never changes the list's length.
        for (int i = 0; i < node.getDeclarations().size(); ++i) {
            ((StatementNode)node.getDeclarations().get_Item(i)).accept(this);
        }
    }
    
    @Override
    public final void visit(final BlockStatement node) {
        // Unlike the token lists, a block holds its StatementNodes directly, so no unwrapping step
        // is needed.
        final Iterator iterator = node.getStatements().iterator();
        try {
            while (iterator.hasNext()) {
                final StatementNode n = (StatementNode)iterator.next();
                n.accept(this);
            }
        }
        finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    @Override
    public final void visit(final FunctionExpression node) {
        // Function expressions nested inside the body are walked as well, so their calls are
        // redirected too.
        node.getBody().accept(this);
    }
    
    @Override
    public final void visit(final MemberExpression node) {
        // The previous part is visited first, so any call buried deeper in the left side of a
        // chain is handled before this node is checked.
        if (node.getPrevious() != null) {
            node.getPrevious().accept(this);
        }
        // a call on a collected function name is redirected to a member of "this"
        if (TypeHelper.isInstanceOf(node.getMember(), MethodCall.class) && TypeHelper.isInstanceOf(node.getPrevious(), IdentifierNode.class)) {
            // Example: with names holding helper, a member expression whose previous part is the
            // identifier helper and whose member is a call becomes this.helper followed by that
            // same call; a name not in the list, or a previous part that is not a bare identifier,
            // is left as it is.
            final IdentifierNode name = (IdentifierNode)node.getPrevious();
            if (this.names.containsItem(name.getText())) {
                // The replacement is built from fresh nodes on every match, so no node is shared
                // between two rewritten calls.
                node.setPrevious(new MemberExpression(new PropertyNode(name.getText()), new IdentifierNode("this")));
            }
        }
        // After a rewrite the member is still the call, so its arguments are walked; the new target
        // is not visited again, so the rewrite cannot repeat on it.
        node.getMember().accept(this);
    }
    
    @Override
    public final void visit(final MethodCall node) {
        // Arguments are walked so that calls passed as arguments are redirected too; the called
        // name itself is handled by the enclosing MemberExpression visit.
        for (int i = 0; i < node.getArguments().size(); ++i) {
            ((ExpressionNode)node.getArguments().get_Item(i)).accept(this);
        }
    }
    
    @Override
    public final void visit(final ChartAxis node) {
        node.getExpression().accept(this);
    }
    
    @Override
    public final void visit(final PropertyNode node) {
    }
    
    @Override
    public final void visit(final RangeNode node) {
        // The target is required; start and end are optional bounds and are only visited when
        // present.
        node.getTarget().accept(this);
        if (node.getStart() != null) {
            node.getStart().accept(this);
        }
        if (node.getEnd() != null) {
            node.getEnd().accept(this);
        }
    }
    
    /**
     * A bare identifier is a leaf; it is rewritten only through its enclosing member expression,
     * never on its own.
     */
    @Override
    public final void visit(final IdentifierNode node) {
    }
    
    @Override
    public final void visit(final Color3 node) {
        // Only the value of each key/value pair is walked; keys are not visited.
        final Iterator iterator = node.getProperties().iterator();
        try {
            while (iterator.hasNext()) {
                final KeyValuePair n = (KeyValuePair)iterator.next();
                ((ExpressionNode)n.getValue()).accept(this);
            }
        }
        finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    @Override
    public final void visit(final CallExpression node) {
        // Callee and arguments are both walked, but this node type is never rewritten itself; only
        // a method call held in a member expression is.
        node.getCallee().accept(this);
        for (int i = 0; i < node.getArguments().size(); ++i) {
            ((ExpressionNode)node.getArguments().get_Item(i)).accept(this);
        }
    }
    
    @Override
    public final void visit(final BinaryOperation node) {
        node.getLeft().accept(this);
        node.getRight().accept(this);
    }
    
    @Override
    public final void visit(final TernaryExpression node) {
        // All three parts are required here, unlike IfStatement, where the else branch may be
        // null.
        node.getCondition().accept(this);
        node.getThen().accept(this);
        node.getElse().accept(this);
    }
    
    @Override
    public final void visit(final UnaryExpression node) {
        // The single operand is visited unchecked, so it must be present.
        node.getOperand().accept(this);
    }
    
    @Override
    public final void visit(final LiteralNode id) {
    }
    
    @Override
    public final void visit(final EmptyNode node) {
    }
}
