/*
 * Tracks field nesting while nodes are walked in document order. track is called for each node and
 * skips anything that is not a field character or is a deleted revision. It pushes field starts on
 * a stack and keeps a depth count of open code parts. isInFieldCode, isInFieldResult and
 * currentField read that state. With updateResult the stack starts with a null entry, so
 * hasOpenField is already true and currentField returns null at the outer level.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class FieldTracker
{
    private Stack2<FieldStart> stack;
    private int codeDepth;

    FieldTracker()
    {
        this(false);
    }

    FieldTracker(boolean updateResult)
    {
        stack = new Stack2<FieldStart>();
        if (updateResult)
        {
            //Represent artificial field. 
            stack.push(null);
        }
    }

    final void track(Node fieldNode)
    {
        if (!isFieldChar(fieldNode))
        {
            return;
        }

        switch (fieldNode.getNodeType())
        {
            // A start opens both a field and its code part, so the depth and the stack grow
            // together.
            case 22:
                codeDepth++;
                stack.push((FieldStart)(Node)fieldNode);
                break;
            case 23:
                decrementDepth();
                break;
            // An end with no separator was still in its code part, so the depth drops here;
            // otherwise it already dropped at type 23. The field is popped in both cases. Example:
            // start, 23, end gives depth 1, 0, 0 and stack size 1, 1, 0.
            case 24:
                FieldEnd fieldEnd;
                if (!(fieldEnd = (FieldEnd)(Node)fieldNode).hasSeparator())
                {
                    decrementDepth();
                }

                popStack();
                break;
            default:
                break;
        }
    }

    static boolean isFieldChar(Node node)
    {
        FieldChar fieldChar;
        if ((fieldChar = ObjectUtil.castTo(node, FieldChar.class)) == null)
        {
            return false;
        }

        if (fieldChar.isDeleteRevision())
        {
            return false;
        }

        return true;
    }

    private void decrementDepth()
    {
        codeDepth--;
    }

    private void popStack()
    {
        stack.pop();
    }

    final boolean isInFieldCode()
    {
        return codeDepth != 0;
    }

    final boolean isInFieldResult()
    {
        // Example: after a start and a type 23 node, the stack holds one field and the depth is 0,
        // so this is true.
        return hasOpenField() && !isInFieldCode();
    }

    final boolean hasOpenField()
    {
        FieldTracker self = this;
        return self.stack.size() != 0;
    }

    final FieldStart currentField()
    {
        if (hasOpenField())
        {
            return (FieldStart)stack.peek();
        }

        return null;
    }

    final int stackSize()
    {
        return stack.size();
    }
}
