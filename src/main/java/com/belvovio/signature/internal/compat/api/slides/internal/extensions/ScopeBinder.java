/*
 * Walks a parsed script's top-level statements and binds function definitions into a scope object:
 * function statements, and assignments whose right side is a function expression, become
 * ScriptFunction properties of scope. A function expression visit hands its created function back
 * through the shared result field, which the enclosing BinaryNode visit consumes and then clears.
 * Each bound name is recorded in names, and after the top-level pass every recorded function body
 * is walked by a ScopeNameVisitor that redirects calls on those names to members of this. Most
 * other node visits do nothing, so statements nested inside loops, conditionals or blocks are
 * never searched for definitions.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.AlignParser;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.AxisContext;
import com.belvovio.signature.internal.javascript.string.BinaryNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.BinaryOperation;
import com.belvovio.signature.internal.javascript.string.BlockNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.BlockStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.BreakStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.CallExpression;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ChartAxis;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.Color3;
import com.belvovio.signature.internal.javascript.string.ConditionalNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ConnectionSite;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.CssCallback;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.DoWhileStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ElementSizeProvider;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.EmptyNode;
import com.belvovio.signature.internal.javascript.string.ExecutionContext;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ForEachStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ForStatement;
import com.belvovio.signature.internal.javascript.string.FunctionDeclaration;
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
import com.belvovio.signature.internal.javascript.string.ScriptEngine;
import com.belvovio.signature.internal.javascript.string.ScriptEngineContext;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ScriptFunction;
import com.belvovio.signature.internal.javascript.string.ScriptObjectValue;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.StartTagToken;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.StatementNode;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.SwitchStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.TernaryExpression;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.UnaryExpression;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.VariableDeclaration;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.WhileStatement;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.XmlElementBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;

import java.util.Iterator;

public class ScopeBinder implements ExecutionContext, NodeVisitor
{
    /**
     * Object that receives the bound functions; the properties named in names are read back from
     * it as ScriptFunction during the second pass.
     */
    private ScriptObjectValue scope;
    /**
     * Engine returned by getRuntime; toFunction uses its function constructor to create every
     * ScriptFunction bound here.
     */
    private ScriptEngine context;
    /**
     * Hand-off slot between a FunctionExpression visit and the BinaryNode visit that contains it;
     * null means no value is waiting to be bound.
     */
    private Value result;
    /**
     * Bound names in visit order, duplicates kept; the same list object is handed to each
     * ScopeNameVisitor, which only reads it.
     */
    private List<String> names;
    
    public ScopeBinder(final ScriptObjectValue scope, final ScriptEngine context) {
        this.names = new List<String>();
        this.scope = scope;
        this.context = context;
    }
    
    @Override
    public final void visit(final LeafNode s) {
        // Pass one: each top-level item is a token, unwrapped to its statement and dispatched back
        // into this visitor, so only the visit methods below decide what gets bound.
        final Iterator iterator = s.getStatements().iterator();
        try {
            while (iterator.hasNext()) {
                final StartTagToken item = (StartTagToken)iterator.next();
                ((StatementNode)item.getStatement()).accept(this);
            }
        }
        finally {
            // The iterator is disposed when it implements IDisposable, and the finally block makes
            // that happen even if a visit throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // rewrite the bodies of the collected functions against the collected names
        if (this.names.size() != 0) {
            // This runs only after every top-level statement has been visited, so a call to a
            // function defined further down the script is still redirected.
            final Iterator<String> iterator2 = this.names.iterator();
            try {
                while (iterator2.hasNext()) {
                    final String name = iterator2.next();
                    // Each name was recorded next to a setProperty call on scope, so the property
                    // read here is the value bound in pass one; if a name was bound twice, the
                    // property holds the later function and that body is walked once per entry.
                    final ScriptFunction function = (ScriptFunction)this.scope.getProperty(name);
                    // Each body gets a fresh visitor over the same list. A name collected twice
                    // walks its body twice; calls already rewritten no longer target a bare
                    // identifier and stay as they are.
                    final ScopeNameVisitor visitor = new ScopeNameVisitor(this.names);
                    function.getBody().accept(visitor);
                }
            }
            finally {
                if (TypeHelper.is(iterator2, IDisposable.class)) {
                    ((IDisposable)iterator2).dispose();
                }
            }
        }
    }
    
    @Override
    public final void visit(final BinaryNode n) {
        // Only a depth 0 node has its right side visited, and that is where a function expression
        // places its function in result; the left side is never visited, only inspected below.
        switch (n.getDepth()) {
            case 0: {
                n.getRight().accept(this);
                break;
            }
        }
        // Only a FunctionExpression visit sets the result; it is cleared once the assignment is handled.
        if (this.getResult() != null) {
            // A target that is not a member expression is wrapped as one with a null previous
            // part, so both shapes are read through getMember: for f = function(){} the identifier
            // f becomes the member, and for a.f = function(){} the trailing member f supplies the
            // name while the a part is not consulted.
            MemberExpression member = TypeHelper.as(n.getLeft(), MemberExpression.class);
            if (member == null) {
                member = new MemberExpression(n.getLeft(), null);
            }
            // Only an identifier member yields a name; any other member kind binds nothing, though
            // result is still cleared afterwards.
            if (TypeHelper.isInstanceOf(member.getMember(), IdentifierNode.class)) {
                final String name = ((IdentifierNode)member.getMember()).getText();
                // Only a FunctionDeclaration value is listed for the body rewrite; any other value
                // is still set on scope but its body is never walked.
                if (TypeHelper.isInstanceOf(this.getResult(), FunctionDeclaration.class)) {
                    this.names.addItem(name);
                }
                this.scope.setProperty(name, this.getResult());
            }
            // Clearing result here keeps one function expression from being bound a second time by
            // a later assignment that produces no function of its own.
            this.setResult(null);
        }
    }
    
    @Override
    public final void visit(final ElementSizeProvider t) {
    }
    
    @Override
    public final void visit(final BreakStatement z) {
    }
    
    @Override
    public final void visit(final InsertionMode insertionMode) {
    }
    
    @Override
    public final void visit(final DoWhileStatement node) {
    }
    
    @Override
    public final void visit(final BlockNode node) {
    }
    
    /**
     * The only statement visit here that descends further; its expression is visited so that an
     * assignment held in it can reach visit(BinaryNode) and bind a function.
     */
    @Override
    public final void visit(final XmlElementBase node) {
        node.getExpression().accept(this);
    }
    
    @Override
    public final void visit(final ForEachStatement node) {
    }
    
    @Override
    public final void visit(final ForStatement node) {
    }
    
    @Override
    public final void visit(final FunctionStatement node) {
        // Binds under the declared name immediately and records it; a later definition with the
        // same name overwrites the property, while both entries stay in names.
        this.scope.setProperty(node.getName(), this.toFunction((FunctionDeclaration)node));
        this.names.addItem(node.getName());
    }
    
    @Override
    public final void visit(final IfStatement node) {
    }
    
    @Override
    public final void visit(final ReturnStatement node) {
    }
    
    @Override
    public final void visit(final SwitchStatement node) {
    }
    
    @Override
    public final void visit(final AlignParser node) {
    }
    
    @Override
    public final void visit(final AxisContext node) {
    }
    
    @Override
    public final void visit(final ConditionalNode node) {
    }
    
    /**
     * Declarations are skipped entirely, including any initializer they carry, so only assignment
     * expressions and function statements bind anything.
     */
    @Override
    public final void visit(final VariableDeclaration node) {
    }
    
    @Override
    public final void visit(final WhileStatement node) {
    }
    
    @Override
    public final void visit(final CssCallback node) {
    }
    
    @Override
    public final void visit(final BlockStatement node) {
    }
    
    @Override
    public final void visit(final FunctionExpression node) {
        // Binds nothing by itself; the created function waits in result until the surrounding
        // assignment names it, and outside an assignment it is never set on scope.
        this.setResult(this.toFunction((FunctionDeclaration)node));
    }
    
    @Override
    public final void visit(final MemberExpression node) {
    }
    
    @Override
    public final void visit(final MethodCall node) {
    }
    
    @Override
    public final void visit(final ChartAxis node) {
    }
    
    @Override
    public final void visit(final PropertyNode node) {
    }
    
    @Override
    public final void visit(final RangeNode node) {
    }
    
    @Override
    public final void visit(final IdentifierNode node) {
    }
    
    @Override
    public final void visit(final Color3 node) {
    }
    
    /**
     * Calls are left untouched in this pass; redirecting them is the job of ScopeNameVisitor in
     * the second phase, once every name is known.
     */
    @Override
    public final void visit(final CallExpression node) {
    }
    
    @Override
    public final void visit(final BinaryOperation node) {
    }
    
    @Override
    public final void visit(final TernaryExpression node) {
    }
    
    @Override
    public final void visit(final UnaryExpression node) {
    }
    
    @Override
    public final void visit(final LiteralNode id) {
    }
    
    @Override
    public final void visit(final EmptyNode node) {
    }
    
    @Override
    public final Value getResult() {
        return this.result;
    }
    
    @Override
    public final void setResult(final Value value) {
        this.result = value;
    }
    
    @Override
    public final ScriptEngineContext getRuntime() {
        // Exposes the engine given at construction; toFunction depends on it to obtain the
        // function constructor.
        return this.context;
    }
    
    @Override
    public final Value getDefault() {
        return null;
    }
    
    @Override
    public final Value convert(final Value input) {
        // Returns null for every input, so this context never supplies a converted value to its
        // callers.
        return null;
    }
    
    @Override
    public final void invoke(final ScriptFunction callee, final ConnectionSite thisArg, final Value[] arguments) {
    }
    
    private ScriptFunction toFunction(final FunctionDeclaration declaration) {
        // Builds a fresh function from the runtime's function constructor and copies body, name
        // and parameters over from the declaration; the body set here is what pass two later
        // fetches with getBody and rewrites.
        final ScriptFunction function = this.getRuntime().getFunctionConstructor().createFunction();
        function.setBody(declaration.getBody());
        function.setName(declaration.getName());
        function.setParameters(declaration.getParameters());
        return function;
    }
}
