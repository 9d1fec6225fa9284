package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.c.a.i.internal.drawing2.MatrixHelper;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.postscript.stack.OperandStack;

/**
 Matrix related operators.
 */
public class MatrixOperators extends OperatorBase {
    /**
     * Pushes a new matrix array filled with the values of a freshly constructed Matrix2.
     */
    public final Runnable newMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(MatrixHelper.toValueArray(new Matrix2()));
            }
        };
    }

    /**
     * Resets the current matrix in place to a freshly constructed Matrix2 and leaves the operand
     * stack untouched.
     */
    public final Runnable initMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                getMatrix().assign(new Matrix2());
            }
        };
    }

    /**
     * Overwrites the given array with the values of a fresh Matrix2 and pushes the same array
     * back.
     */
    public final Runnable identMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                PsArray matrixArray = (PsArray) getOperandStack().popObject();
                MatrixHelper.copyToValueArray(matrixArray, new Matrix2());
                getOperandStack().push(matrixArray);
            }
        };
    }

    /**
     * Overwrites the given array with the values of a fresh Matrix2 and pushes the same array
     * back.
     */
    public final Runnable defaultMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                PsArray matrixArray = (PsArray) getOperandStack().popObject();
                MatrixHelper.copyToValueArray(matrixArray, new Matrix2());
                getOperandStack().push(matrixArray);
            }
        };
    }

    /**
     * Fills the given array with the current matrix values and pushes it back. The current matrix
     * is not changed.
     */
    public final Runnable currentMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                PsArray matrixArray = (PsArray) getOperandStack().popObject();
                MatrixHelper.copyToValueArray(matrixArray, getMatrix().copy());
                getOperandStack().push(matrixArray);
            }
        };
    }

    /**
     * Pops a matrix array and makes its values the current matrix.
     */
    public final Runnable setMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                getMatrix().assign(MatrixHelper.fromValueArray(getOperandStack().popAs(PsArray.class)));
            }
        };
    }

    /**
     * The stack holds tx and ty, optionally with a matrix array on top. With an array, the array
     * is overwritten with a pure translation and pushed back. Otherwise the current matrix is
     * translated.
     */
    public final Runnable translate() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack os = getOperandStack();
                if (os.isTopInstanceOf(PsArray.class)) {
                    PsArray matrixArray = (PsArray) os.popObject();
                    // ty has to be popped into a variable first. Java evaluates arguments left to
                    // right, so popping both values inline would swap tx and ty.
                    float tY = os.popFloat();
                    MatrixHelper.copyToValueArray(matrixArray, MatrixHelper.translation(os.popFloat(), tY));
                    os.push(matrixArray);
                } else {
                    float ty = os.popFloat();
                    float tx = os.popFloat();
                    getMatrix().translate(tx, ty);
                }
            }
        };
    }

    /**
     * Uses the same layout as translate with sx and sy: either a scaling matrix is written into
     * the given array, or the current matrix is scaled.
     */
    public final Runnable scale() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack os = getOperandStack();
                if (os.isTopInstanceOf(PsArray.class)) {
                    PsArray matrixArray = (PsArray) os.popObject();
                    // sy is popped first for the same argument-order reason as in translate.
                    float sY = os.popFloat();
                    MatrixHelper.copyToValueArray(matrixArray, MatrixHelper.scaling(os.popFloat(), sY));
                    os.push(matrixArray);
                } else {
                    float sy = os.popFloat();
                    float sx = os.popFloat();
                    getMatrix().scale(sx, sy);
                }
            }
        };
    }

    /// <summary>
    /// Rotates the current matrix by the angle taken from the operand stack,
    /// or stores the matching rotation matrix into a matrix array given on the operand stack.
    /// </summary>
    public final Runnable rotate() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack os = getOperandStack();
                if (os.isTopInstanceOf(PsArray.class)) {
                    // In the array form, the angle beneath the array becomes a rotation matrix and
                    // the current matrix is untouched.
                    PsArray matrixArray = (PsArray) os.popObject();
                    MatrixHelper.copyToValueArray(matrixArray, MatrixHelper.rotation(os.popFloat()));
                    os.push(matrixArray);
                } else {
                    float ty = os.popFloat();
                    getMatrix().rotate(ty);
                }
            }
        };
    }

    /**
     * Pops a matrix array and multiplies the current matrix by it in place.
     */
    public final Runnable concat() {
        return new Runnable() {
            @Override
            public void run() {
                Matrix2 m = MatrixHelper.fromValueArray((PsArray) getOperandStack().popObject());
                getMatrix().multiply(m);
            }
        };
    }

    /// <summary>
    /// Multiplies two matrices taken from the operand stack and stores the product in the target matrix array,
    /// which is pushed back onto the operand stack.
    /// </summary>
    public final Runnable concatMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack os = getOperandStack();
                // The pop order is the target array first, then m1, then m2 from deepest. m2 is
                // multiplied by m1, and the result is written into the target.
                PsArray targetMatrixArr = (PsArray) os.popObject();
                Matrix2 m1 = MatrixHelper.fromValueArray((PsArray) os.popObject());
                Matrix2 m2 = MatrixHelper.fromValueArray((PsArray) os.popObject());
                m2.multiply(m1);
                MatrixHelper.copyToValueArray(targetMatrixArr, m2);
                os.push(targetMatrixArr);
            }
        };
    }

    /// <summary>
    /// Transforms a coordinate pair by the current transformation matrix, or by a matrix given on the operand stack,
    /// and pushes the transformed coordinates.
    /// </summary>
    public final Runnable transform() {
        return new Runnable() {
            @Override
            public void run() {
                MatrixOperators.this.runTransform(new Transformer() {
                    @Override
                    public void transform(Matrix2 m, float[] tx, float[] ty) {
                        MatrixHelper.transformPoints(m, tx, ty);
                    }
                }, false);
            }
        };
    }

    /// <summary>
    /// Transforms a coordinate pair as a vector by the current transformation matrix, or by a matrix given on the operand stack,
    /// and pushes the transformed values.
    /// </summary>
    public final Runnable deltaTransform() {
        return new Runnable() {
            @Override
            public void run() {
                MatrixOperators.this.runTransform(new Transformer() {
                    @Override
                    public void transform(Matrix2 m, float[] tx, float[] ty) {
                        MatrixHelper.transformVectors(m, tx, ty);
                    }
                }, false);
            }
        };
    }

    /// <summary>
    /// Transforms a coordinate pair by the inverse of the current (or given) transformation matrix.
    /// A matrix that cannot be inverted is used unchanged.
    /// </summary>
    public final Runnable inverseTransform() {
        return new Runnable() {
            @Override
            public void run() {
                MatrixOperators.this.runTransform(new Transformer() {
                    @Override
                    public void transform(Matrix2 m, float[] tx, float[] ty) {
                        MatrixHelper.transformPoints(m, tx, ty);
                    }
                }, true);
            }
        };
    }

    /// <summary>
    /// Transforms a coordinate pair as a vector by the inverse of the current (or given) transformation matrix.
    /// A matrix that cannot be inverted is used unchanged.
    /// </summary>
    public final Runnable inverseDeltaTransform() {
        return new Runnable() {
            @Override
            public void run() {
                MatrixOperators.this.runTransform(new Transformer() {
                    @Override
                    public void transform(Matrix2 m, float[] tx, float[] ty) {
                        MatrixHelper.transformVectors(m, tx, ty);
                    }
                }, true);
            }
        };
    }

    /// <summary>
    /// Stores the inverse of a matrix taken from the operand stack into the target matrix array,
    /// without modifying the current transformation matrix.
    /// </summary>
    public final Runnable invertMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                // The target array is on top and the matrix to invert lies beneath it. The current
                // matrix is not used.
                PsArray resArr = (PsArray) getOperandStack().popObject();
                MatrixHelper.copyToValueArray(resArr, MatrixHelper.fromValueArray((PsArray) getOperandStack().popObject()).invert());
                getOperandStack().push(resArr);
            }
        };
    }

    /**
     * Shared body of the four transform operators. The stack holds two coordinates, optionally
     * with a matrix array on top. Without that array, a copy of the current matrix is used.
     */
    final void runTransform(Transformer transformer, boolean invert) {
        OperandStack os = getOperandStack();
        // optional matrix operand
        Matrix2 m = TypeHelper.isInstanceOf(os.peek(), PsArray.class) ? MatrixHelper.fromValueArray(os.popAs(PsArray.class)) : super.getMatrix().copy();
        // coordinates
        float num1 = os.popFloat();
        float num2 = os.popFloat();
        if (invert) {
            Matrix2 m2 = m.invert();
            if (m2 != null) {
                m = m2;
            }
        }
        // The one-element arrays act as in/out parameters: the transformer writes its results back
        // into them.
        float[] tx = new float[]{num2};
        float[] ty = new float[]{num1};
        transformer.transform(m, tx, ty);
        // tx[0] is pushed first and ty[0] last, so the value popped first ends up on top again and
        // the stack layout is kept.
        os.push(tx[0]);
        os.push(ty[0]);
    }

    /**
     * Transforms one point or vector by m, reading and writing through the one-element arrays.
     */
    interface Transformer {
        void transform(Matrix2 m, float[] tx, float[] ty);
    }
}
