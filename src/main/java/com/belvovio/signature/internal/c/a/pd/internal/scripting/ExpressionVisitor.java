/*
 * Walks a parsed script block and copies its declarations and named kind-0 nodes onto a target
 * ScriptObject as own properties. Most visit methods are empty, so only blocks, groups,
 * declarations, assignments and nodes have any effect. current holds the value produced by the
 * last visited element, and names collects the property names created from declarations. After all
 * statements of a block are evaluated, each named property is read back as a ScriptCallable and
 * gets a NodeVisitor on its body. As an InvokeTarget it reports itself as not top level and
 * returns null for environment, result and resolve.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ArrayLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ArrayLiteralNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ArrayNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.AssignNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.BinaryNode;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.BinaryOperation;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.BooleanLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.CatchNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.DeclarationNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.DeclarationSpec;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.DoWhileNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.EmptyNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ForInNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ForNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.IdentifierNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.IfNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.LiteralNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NumberLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ObjectLiteralNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.PixelFormat2;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.PropertyListNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptCallable;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptContext;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptScope;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.InvokeTarget;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.StatementBlock;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.StringLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.SingleEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.SwitchCaseNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.SwitchNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ThrowNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.TryNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.UnaryNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.VarDeclNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.WhileNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.WithNode;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

class ExpressionVisitor implements ScriptVisitor, InvokeTarget
{
    /**
     * The value left by the most recent visit; visitNode clears it, lets its element set it, then
     * reads it.
     */
    private ScriptValue current;
    /**
     * The object that receives every property this visitor creates.
     */
    private ScriptObject target;
    private ScriptContext context;
    /**
     * Names of properties created from declarations; this same list instance is passed to each
     * NodeVisitor made in visitBlock.
     */
    private GenericList<String> names = new GenericList<String>();

    public ExpressionVisitor(ScriptObject target, ScriptContext context)
    {
        this.target = target;
        this.context = context;
    }

    @Override
    public void visitBlock(PixelFormat2 block)
    {
        // Statements are all evaluated before any callbacks are attached, so names holds every
        // declaration in the block by the time the loop below runs.
        for (Iterator<ScriptElement> iterator = block.getStatements().iterator(); iterator.hasNext();)
        {
            ScriptElement element = iterator.next();
            element.evaluate(this);
        }
        // With no declarations, no property is read back and no NodeVisitor is made.
        if (names.size() != 0)
        {
            for (String name : names)
            {
                // The cast relies on each listed name holding a ScriptCallable, as
                // convertDeclaration creates; a property of another type makes it throw
                // ClassCastException.
                ScriptCallable value = (ScriptCallable)target.getProperty(name);
                NodeVisitor visitor = new NodeVisitor(names);
                // A separate NodeVisitor is attached to the body of each callable, and all of them
                // share the names list.
                value.getBody().addCallback(visitor);
            }
        }
    }

    @Override
    public void visitProgram(ArrayLiteral program)
    {
    }

    @Override
    public void visitLiteral(LiteralNode value)
    {
    }

    @Override
    public void visitLabel(SingleEraCalendar value)
    {
    }

    @Override
    public void visitBreak(ResourceTypes value)
    {
    }

    @Override
    public void visitContinue(OneEraCalendar value)
    {
    }

    @Override
    public void visitGroup(GroupNode value)
    {
        // The inner expression is evaluated with this same visitor, so whatever value it produces
        // lands in current.
        value.getExpression().evaluate(this);
    }

    @Override
    public void visitReturn(ImageRenderer value)
    {
    }

    @Override
    public void visitThrow(ThrowNode value)
    {
    }

    @Override
    public void visitDeclaration(DeclarationNode value)
    {
        // The node must also be a DeclarationSpec. The new callable is stored directly on the
        // target, and its name is recorded so visitBlock later attaches a NodeVisitor to its body.
        target.setOwn(value.getName(), convertDeclaration((DeclarationSpec)value));
        names.addItem(value.getName());
    }

    @Override
    public void visitSwitchCase(SwitchCaseNode nodeObject)
    {

    }

    @Override
    public void visitTry(TryNode tryBlocks)
    {

    }

    @Override
    public void visitCatch(CatchNode catchBlock)
    {

    }

    @Override
    public void visitWhile(WhileNode whileNode)
    {

    }

    @Override
    public void visitDoWhile(DoWhileNode doWhileNode)
    {

    }

    @Override
    public void visitFor(ForNode forNode)
    {

    }

    @Override
    public void visitForIn(ForInNode inNode)
    {

    }

    @Override
    public void visitIf(IfNode value)
    {

    }

    @Override
    public void visitEmpty(EmptyNode value)
    {

    }

    @Override
    public void visitFunction(PropertyListNode propertiesNode)
    {

    }

    @Override
    public void visitAssign(AssignNode value)
    {
        // Unlike a declaration, an assignment writes nothing to the target; it only leaves a new
        // callable in current for the enclosing visitNode to store.
        setValue(convertDeclaration((DeclarationSpec)value));
    }

    @Override
    public void visitIdentifier(IdentifierNode name)
    {

    }

    @Override
    public void visitUnary(UnaryNode unaryNode)
    {

    }

    @Override
    public void visitBinary(BinaryNode binary)
    {

    }

    @Override
    public void visitArrayLiteral(ArrayLiteralNode arrayLiteralNode)
    {

    }

    @Override
    public void visitObjectLiteral(ObjectLiteralNode objectLiteralNode)
    {

    }

    @Override
    public void visitString(StringLiteral stringLiteral)
    {

    }

    @Override
    public void visitNumber(NumberLiteral numberLiteral)
    {

    }

    @Override
    public void visitBoolean(BooleanLiteral booleanLiteral)
    {

    }

    @Override
    public void visitNull(BinaryOperation nullLiteral)
    {

    }

    @Override
    public void visitWith(WithNode with)
    {

    }

    @Override
    public void visitSwitch(SwitchNode switchNode)
    {

    }

    @Override
    public void visitVarDecl(VarDeclNode bindings)
    {

    }

    @Override
    public void visitArray(ArrayNode arrayNode)
    {

    }

    @Override
    public void visitOther(ScriptElement statement)
    {

    }

    @Override
    public void visitNode(ScriptNode node)
    {
        // Only kind 0 has its element evaluated. Other kinds leave no current value, so nothing is
        // stored for them.
        setValue(null);
        // Example: a kind-0 node keyed by the string literal "f" whose element is an AssignNode.
        // visitAssign leaves a new callable in current, and the target then gets own property f
        // holding that callable.
        switch (node.getKind())
        {
            case 0:
                node.getElement().evaluate(this);

                break;
        }

        // Nothing is stored when evaluating the element left current null.
        if (this.getValue() != null)
        {
            IdentifierNode id = TypeConverter.cast(node.getValue(), IdentifierNode.class);
            // A key that is not already an IdentifierNode is wrapped in a new one so the check
            // below can read its node.
            if (id == null)
                id = new IdentifierNode(node.getValue(), null);

            // Only keys whose node is a string literal become properties; any other key kind is
            // dropped without effect.
            if (id.getNode() instanceof StringLiteral)
            {
                String name = ((StringLiteral)id.getNode()).getValue();
                // Only DeclarationSpec values are recorded in names, so only those get a
                // NodeVisitor attached in visitBlock.
                if (this.getValue() instanceof DeclarationSpec)
                {
                    names.addItem(name);
                }
                ScriptValue value = this.getValue();
                target.setOwn(name, value);
                // The stored value is put back in current so it is still available after this node
                // is visited.
                setValue(value);
            }
        }
    }


    @Override
    public boolean isTopLevel()
    {
        // Always reports that this visitor does not run at top level.
        return false;
    }

    @Override
    public ScriptValue getValue()
    {
        return current;
    }

    @Override
    public void setValue(ScriptValue value)
    {
        this.current = value;
    }

    @Override
    public GraphemeString getEnvironment()
    {
        return null;
    }

    public StatementBlock getBlock()
    {
        return null;
    }

    @Override
    public ScriptValue getResult()
    {
        return null;
    }

    @Override
    public ScriptValue resolve(ScriptValue value)
    {
        return null;
    }

    @Override
    public ScriptScope getRuntime()
    {
        // The context doubles as the runtime scope, and convertDeclaration reaches the runtime
        // object through it.
        return context;
    }

    @Override
    public void invoke(ScriptCallable callable, GraphemeString reference, ScriptValue[] arguments)
    {
    }

    /**
     * Each call creates a new callable from the runtime object and copies the kind, name and
     * initializer from the spec, so repeated declarations never share an instance.
     */
    private ScriptCallable convertDeclaration(DeclarationSpec spec)
    {
        ScriptCallable callable = getRuntime().getRuntimeObject().createCallable();
        callable.setKind(spec.getKind());
        callable.setName(spec.getName());
        callable.setInitializer(spec.getInitializer());
        return callable;
    }
}
