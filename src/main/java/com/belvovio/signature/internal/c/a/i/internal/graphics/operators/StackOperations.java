/*
 * Supplies the stack operators of an interpreter as Runnable objects. Each method builds a new
 * anonymous Runnable that fetches the operand stack through getOperandStack, inherited from
 * OperatorBase, only when it runs. It then pops, pushes, reorders, copies or counts entries there.
 * No operator keeps state of its own, so the stack is the only shared state, and an operator's
 * effect depends on what earlier operators left on it. Marks are Sentinel objects: one operator
 * pushes them and another looks for them by type.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.c.a.i.internal.drawing2.CollectionUtils;
import com.belvovio.signature.internal.pscore.operators.ObjectCopyOperators;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.Sentinel;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.bundled.engine.shared.system.collections.Generic.List;

public class StackOperations extends OperatorBase {
    public StackOperations() {
        super(new ObjectCopyOperators());
    }

    public final Runnable popOperator() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().pop();
            }
        };
    }

    public final Runnable exchOperator() {
        return new Runnable() {
            @Override
            public void run() {
                // With x below y on top, the pops give o1 = y and o0 = x; pushing y and then x
                // leaves x on top, so the two entries trade places.
                Object o1 = getOperandStack().pop();
                Object o0 = getOperandStack().pop();
                getOperandStack().push(o1);
                getOperandStack().push(o0);
            }
        };
    }

    public final Runnable dupOperator() {
        return new Runnable() {
            @Override
            public void run() {
                // Makes the same call as the copy operator, but with a fixed count of 1 instead of
                // a count popped from the stack.
                int i = 1;
                getOperandStack().pushProcedure(i);
            }
        };
    }

    public final Runnable copyOperator() {
        return new Runnable() {
            @Override
            public void run() {
                // The count is popped before pushProcedure runs, so the count itself is not among
                // the entries it works on.
                getOperandStack().pushProcedure(getOperandStack().popInt());
            }
        };
    }

    public final Runnable indexOperator() {
        return new Runnable() {
            @Override
            public void run() {
                // The index operand is removed before copyIndex runs, so the index is applied to
                // the stack without it.
                getOperandStack().copyIndex(getOperandStack().popInt());
            }
        };
    }

    public final Runnable rollOperator() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack operandStack = getOperandStack();

                // Pops the shift and element count, rotates the top elements and pushes them back.
                int shift = operandStack.popInt();
                // The element count lies under the shift, so it comes off second.
                int elementCount = operandStack.popInt();
                // popArray removes the top elementCount entries in one call. They are wrapped in a
                // List so the CollectionUtils rotations can reorder them before they go back.
                List<Object> srcList = new List<Object>(BaseArray.getInnerArray(operandStack.popArray(elementCount)));

                // Only a positive shift rotates right. Zero and negative shifts take the else
                // branch: a shift of -2 becomes a left rotation by 2, and a shift of 0 a left
                // rotation by 0.
                if (shift > 0) {
                    CollectionUtils.rotateRight(srcList, shift);
                }
                else {
                    CollectionUtils.rotateLeft(srcList, MathUtils.negate(shift));
                }

                // The rotated entries return as one PsArray through pushAll, mirroring the single
                // popArray above.
                operandStack.pushAll(new PsArray(srcList.toArray(new Object[0])));
            }
        };
    }

    public final Runnable clearOperator() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().clear();
            }
        };
    }

    public final Runnable countOperator() {
        return new Runnable() {
            @Override
            public void run() {
                // size is read before the push, so the pushed count excludes itself: on a stack of
                // 3 entries, 3 is pushed and the stack then holds 4.
                getOperandStack().push(Integer.valueOf(getOperandStack().size()));
            }
        };
    }

    public final Runnable markOperator() {
        return new Runnable() {
            @Override
            public void run() {
                // Each run pushes a fresh Sentinel, and the counting operator matches marks by
                // type rather than by identity.
                getOperandStack().push(new Sentinel());
            }
        };
    }

    public final Runnable clearToMarkOperator() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().popUntilMark();
            }
        };
    }

    public final Runnable countToMarkOperator() {
        return new Runnable() {
            @Override
            public void run() {
                int result = 0;
                OperandStack operandStack = getOperandStack();

                // Counts the elements above the topmost mark.
                for (Object obj : operandStack) {
                    if (TypeHelper.isInstance(obj, Sentinel.class)) {
                        break;
                    }
                    // If the loop never meets a Sentinel, result ends as the number of entries the
                    // iteration visits.
                    ++result;
                }

                // The count is pushed after the loop, so it is never part of what was counted, and
                // the mark itself stays on the stack.
                operandStack.push(Integer.valueOf(result));
            }
        };
    }
}
