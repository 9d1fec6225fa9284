/*
 * Walks a parsed script tree: each visit method calls evaluate(this) on the node's children and
 * hands this visitor down the tree. Leaves such as literals, identifiers, comments, breaks,
 * continues and break targets end the descent. The only change made to the tree is in
 * visitAssignment, which replaces an argument-list expression when its string-literal target names
 * an entry in visitedNames. Apart from the null checks in the if, try and assignment visits, the
 * children reached here are used without checks, so they must be present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ArrayLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.Assignment;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ArgumentList;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.BinaryOperation;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.Block;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.BreakTarget;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.CatchClause;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ConditionalExpression;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.DeleteExpression;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ForInStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ForStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.Identifier;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.IfStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.IndexerExpression;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.Literal;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.NewExpression;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ObjectLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.PixelFormat2;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.PropertyListNode;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ReturnStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ReturnValue;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ScriptExpression;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ScriptVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.SingleEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.StatementBlock;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.StringLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.SwitchCase;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.SwitchStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ThrowStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.TryStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.UnaryExpression;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.VariableDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.WhileStatement;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.WithStatement;

import java.util.LinkedList;
import java.util.List;

public class NodeVisitor implements ScriptVisitor {
    /**
     * Names whose string-literal assignment targets trigger the rewrite. The constructor replaces
     * this initial empty list with the caller's list by reference, so later changes the caller
     * makes to that list are seen here.
     */
    private List<String> visitedNames = new LinkedList<String>();

    public NodeVisitor(GenericList<String> visitedNames) {
        this.visitedNames = visitedNames;
    }

    @Override
    public void visitEmptyStatement(PixelFormat2 node) {
    }

    @Override
    public void visitBlock(Block node) {
        node.getFirst().evaluate(this);
        node.getSecond().evaluate(this);
    }

    @Override
    public void visitStatementList(ArrayLiteral node) {
        for (ScriptElement statement : node.getElements()) {
            statement.evaluate(this);
        }
    }

    /**
     * Leaf node: there is nothing below it to walk.
     */
    @Override
    public void visitLiteral(Literal node) {

    }

    @Override
    public void visitBreak(SingleEraCalendar node) {

    }

    @Override
    public void visitExpressionStatement(ResourceTypes node) {
        node.getExpression().evaluate(this);
    }

    @Override
    public void visitContinue(OneEraCalendar node) {

    }

    @Override
    public void visitUnaryExpression(UnaryExpression node) {
        node.getOperand().evaluate(this);
    }

    @Override
    public void visitBinaryExpression(ImageRenderer node) {
        node.getFirst().evaluate(this);
        node.getSecond().evaluate(this);
        node.getThird().evaluate(this);
    }

    @Override
    public void visitConditionalExpression(ConditionalExpression node) {
        node.getFirst().evaluate(this);
        node.getSecond().evaluate(this);
        node.getThird().evaluate(this);
        node.getFourth().evaluate(this);
    }

    @Override
    public void visitReturnStatement(ReturnStatement node) {
        node.getExpression().evaluate(this);
    }

    @Override
    public void visitIfStatement(IfStatement node) {
        node.getCondition().evaluate(this);
        node.getThenStatement().evaluate(this);
        if (node.getElseStatement() != null) {
            node.getElseStatement().evaluate(this);
        }
    }

    @Override
    public void visitThrowStatement(ThrowStatement node) {
        node.getExpression().evaluate(this);
    }

    @Override
    public void visitTryStatement(TryStatement node) {
        // Visit order is the protected block, then the finally block, then each catch clause's
        // parameter and body; a null finally or a null catch list is skipped.
        node.getBlock().evaluate(this);
        if (node.getFinally() != null) {
            node.getFinally().evaluate(this);
        }
        if (node.getCatchClauses() != null) {
            for (CatchClause entry : node.getCatchClauses()) {
                entry.getParameter().evaluate(this);
                entry.getBody().evaluate(this);
            }
        }
    }

    @Override
    public void visitSwitchCase(SwitchCase node) {
        node.getTest().evaluate(this);
        node.getBody().evaluate(this);
    }

    @Override
    public void visitWhileStatement(WhileStatement node) {
        node.getBody().evaluate(this);
    }

    @Override
    public void visitForInStatement(ForInStatement node) {
        // Visits the body first, then the loop variable's target and then the collection's
        // expression, reaching through the wrapper nodes returned by getVariable and
        // getCollection.
        node.getBody().evaluate(this);
        node.getVariable().getTarget().evaluate(this);
        node.getCollection().getExpression().evaluate(this);
    }

    @Override
    public void visitWithStatement(WithStatement node) {
        node.getObject().evaluate(this);
    }

    @Override
    public void visitSwitchStatement(SwitchStatement node) {
        node.getDiscriminant().evaluate(this);
        // The cases come back as a single element, so one evaluate call covers all of them.
        node.getCases().evaluate(this);
    }

    @Override
    public void visitBreakTarget(BreakTarget node) {

    }

    @Override
    public void visitStatementBlock(StatementBlock node) {
        for (int i = 0; i < node.getStatements().size(); i++) {
            node.getStatements().get(i).evaluate(this);
        }
    }

    @Override
    public void visitCompoundStatement(PropertyListNode node) {
        // Each property node is visited as a statement.
        for (ScriptElement statement : node.getProperties()) {
            statement.evaluate(this);
        }
    }

    @Override
    public void visitDeleteExpression(DeleteExpression node) {
        node.getArgument().evaluate(this);
    }

    @Override
    public void visitAssignment(Assignment node) {
        // The target is visited before any rewrite, so the original target is always walked when
        // present.
        if (node.getTarget() != null) {
            node.getTarget().evaluate(this);
        }

        // Rewrite rule: only an ArgumentList expression whose target is a StringLiteral listed in
        // visitedNames is replaced. For the target "total" with "total" in visitedNames, the
        // expression becomes a new Assignment built from Identifier "total" and StringLiteral
        // "this". Any other target type, or a name that is not listed, leaves the node unchanged.
        if (node.getExpression() instanceof ArgumentList) {
            if (node.getTarget() instanceof StringLiteral) {
                StringLiteral property = (StringLiteral) node.getTarget();
                if (visitedNames.contains(property.getText())) {
                    // qualify the listed name with "this"
                    node.setExpression(new Assignment(new Identifier(property.getText()), new StringLiteral("this")));
                }
            }
        }

        // Evaluates the current expression, which is the replacement if the rewrite above fired,
        // so the replaced argument list is then not visited.
        node.getExpression().evaluate(this);
    }

    @Override
    public void visitArgumentList(ArgumentList node) {
        for (int i = 0; i < node.getArguments().size(); i++) {
            // Arguments are visited in order through get_Item.
            node.getArguments().get_Item(i).evaluate(this);
        }
    }

    @Override
    public void visitNewExpression(NewExpression node) {
        node.getCallee().evaluate(this);
    }

    @Override
    public void visitReturnValue(ReturnValue node) {
        node.getExpression().evaluate(this);
    }

    @Override
    public void visitForStatement(ForStatement node) {
        // Initializer, condition and increment are visited without null checks, so all three must
        // be present.
        node.getInitializer().evaluate(this);
        node.getCondition().evaluate(this);
        node.getIncrement().evaluate(this);
    }

    @Override
    public void visitFunctionDeclaration(BinaryOperation node) {
        // The left side of the node is visited before its right side.
        node.getLeft().evaluate(this);
        node.getRight().evaluate(this);
    }

    @Override
    public void visitVariableDeclaration(VariableDeclaration node) {
        node.getFirst().evaluate(this);
        node.getSecond().evaluate(this);
        node.getThird().evaluate(this);
    }

    @Override
    public void visitIdentifier(Identifier node) {

    }

    @Override
    public void visitStringLiteral(StringLiteral node) {

    }

    @Override
    public void visitObjectLiteral(ObjectLiteral node) {
        // Only entry values are walked, because the keys are plain strings.
        for (KeyValuePair2<String, ScriptExpression> pair : node.getEntries()) {
            pair.getValue().evaluate(this);
        }
    }

    @Override
    public void visitIndexerExpression(IndexerExpression node) {
        // The indexed object is visited before its index expressions.
        node.getTarget().evaluate(this);
        for (int i = 0; i < node.getIndexes().size(); i++) {
            node.getIndexes().get_Item(i).evaluate(this);
        }
    }

    @Override
    public void visitComment(Comment node) {

    }

    /**
     * Generic element hook that does nothing, so no children of a node handled here are walked.
     */
    @Override
    public void visitNode(ScriptElement node) {

    }
}
