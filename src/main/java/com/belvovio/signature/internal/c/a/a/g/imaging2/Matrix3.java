package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.engine.drawing.text.errors.InvalidStateException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * 2x3 affine transform for row-vector points: x' = x*scaleX + y*shearX + translateX, y' = x*shearY
 * + y*scaleY + translateY. The state bits let work skip zero terms, so they must cover the values.
 * A clear translate bit means translation is 0. A clear shear bit means both shears are 0. Scale
 * and shear bits both clear means both scales are 1. State 4 or 5 means both scales are 0. A set
 * bit may still hold neutral values. InsertMode.Prepend routes to the append* methods, which put
 * the new transform before this one, so points meet it first.
 */
@Metadata
public class Matrix3 {
    // X scale.
    private float scaleX;
    // Y shear.
    private float shearY;
    // X shear.
    private float shearX;
    // Y scale.
    private float scaleY;
    // X translation
    private float translateX;
    // Y translation
    private float translateY;

    // Bit flags: 1 = translation, 2 = scale, 4 = shear
    private int state;

    // Cached type: 0 for identity, 1 for translation only, -1 otherwise
    private int cachedType;

    // State after a 90 degree rotation, indexed by the current state
    private static final int[] stateTransitions =
        {
            4, // identity -> shear
            5, // translate -> shear | translate
            4, // scale -> shear
            5, // scale | translate -> shear | translate
            2, // shear -> scale
            3, // shear | translate -> scale | translate
            6, // scale | shear -> scale | shear
            7  // scale | shear | translate -> scale | shear | translate
        };

    /**
     * Initializes a new instance of the {@link Matrix3} class.
     */
    public Matrix3() {
        // Fields start at 0, so only the scales need setting for identity; state and cachedType 0
        // already mean identity.
        scaleX = 1.0f;
        scaleY = 1.0f;
    }

    /**
     * Initializes a new instance of the {@link Matrix3} class.
     */
    public Matrix3(float m11, float m12, float m21, float m22, float dx, float dy) {
        scaleX = m11;
        shearY = m12;
        shearX = m21;
        scaleY = m22;
        translateX = dx;
        translateY = dy;

        // Bits come from the values. Example: (1, 0, 0, 1, 5, 0) gives state 1 and cachedType 1.
        updateState();
    }

    public Matrix3(Matrix3 matrix) {
        scaleX = matrix.scaleX;
        shearY = matrix.shearY;
        shearX = matrix.shearX;
        scaleY = matrix.scaleY;
        translateX = matrix.translateX;
        translateY = matrix.translateY;

        // State is recomputed from the copied values rather than copied, so the copy gets the
        // tightest bits for those values.
        updateState();
    }

    /**
     * Gets X scale.
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Gets Y shear.
     */
    public float getShearY() {
        return shearY;
    }

    /**
     * Gets X shear.
     */
    public float getShearX() {
        return shearX;
    }

    /**
     * Gets Y scale.
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Gets X translation.
     */
    public float getTranslateX() {
        return translateX;
    }

    /**
     * Gets Y translation.
     */
    public float getTranslateY() {
        return translateY;
    }

    /**
     * Returns a human-readable string for this {@link Matrix3} object.
     *
     * @return A string that represents the current {@link Matrix3} object.
     */
    @Override
    public String toString() {
        return StringUtils.format("{0}, {1}, {2}, {3}, {4}, {5}",
                new Object[]{scaleX, shearY, shearX, scaleY, translateX, translateY});
    }

    /**
     * Returns the matrix elements as an array.
     *
     * @return the elements m11, m12, m21, m22, dx and dy.
     */
    public float[] toArray() {
        return new float[]{scaleX, shearY, shearX, scaleY, translateX, translateY};
    }

    /**
     * Transforms an array of points.
     *
     * @param pts Array of points to transform.
     */
    public void transformPoints(PointF2[] pts) {
        // State is read once and each case uses only the terms its bits allow, relying on the
        // class rule for the rest. Changed points are new objects; state 0 leaves the array
        // untouched. Example: state 3 with scales 2, 3 and translation 10, 20 maps (1, 1) to (12,
        // 23).
        int x = state;

        for (int i = 0; i < pts.length; i++) {
            float tx = pts[i].getX();
            float ty = pts[i].getY();

            switch (x) {
                case 0: {
                    // do nothing
                    break;
                }
                case 1: {
                    pts[i] = new PointF2(tx + translateX, ty + translateY);
                    break;
                }
                case 2: {
                    pts[i] = new PointF2(tx * scaleX, ty * scaleY);
                    break;
                }
                case 3: {
                    pts[i] = new PointF2(tx * scaleX + translateX, ty * scaleY + translateY);
                    break;
                }
                case 4: {
                    // Both scales are 0 here, so x' comes only from y and y' only from x.
                    pts[i] = new PointF2(ty * shearX, tx * shearY);
                    break;
                }
                case 5: {
                    pts[i] = new PointF2(ty * shearX + translateX, tx * shearY + translateY);
                    break;
                }
                case 6: {
                    pts[i] = new PointF2(tx * scaleX + ty * shearX, tx * shearY + ty * scaleY);
                    break;
                }
                case 7: {
                    pts[i] = new PointF2(tx * scaleX + ty * shearX + translateX, tx * shearY + ty * scaleY + translateY);
                    break;
                }
                default: {
                    throwInvalidState();
                    break;
                }
            }
        }
    }

    /**
     * Appends or prepends a scaling transformation to this matrix.
     *
     * @param sx The value by which to scale this matrix in the x-axis direction.
     * @param sy The value by which to scale this matrix in the y-axis direction.
     */
    public void scale(float sx, float sy, InsertMode insertMode) {
        // Prepend puts the scale before this transform; Append puts it after.
        if (insertMode == InsertMode.Prepend) {
            appendScale(sx, sy);
        } else {
            // Identity scales are 1, so the multiply below yields exactly sx and sy. The bit is
            // set even for factors of 1.
            if (state == 1 || state == 0) {
                state |= 2;
            }
            // Appending a scale multiplies the x column (scaleX, shearX, translateX) by sx and the
            // y column by sy. In states 4 and 5 the scales are 0, so they are skipped.
            if ((state & 4) != 0) {
                shearX = (float) (shearX * sx);
                shearY = (float) (shearY * sy);
                if ((state & 2) != 0) {
                    scaleX = (float) (scaleX * sx);
                    scaleY = (float) (scaleY * sy);
                }
            } else {
                scaleX = (float) (scaleX * sx);
                scaleY = (float) (scaleY * sy);
            }
            if ((state & 1) != 0) {
                translateX = (float) (translateX * sx);
                translateY = (float) (translateY * sy);
            }
            cachedType = -1;
        }
    }

    /**
     * Prepends a scaling transformation to this matrix.
     *
     * @param sx The value by which to scale this matrix in the x-axis direction.
     * @param sy The value by which to scale this matrix in the y-axis direction.
     */
    public void appendScale(float sx, float sy) {
        // Prepending a scale multiplies the first row (scaleX, shearY) by sx and the second row
        // (shearX, scaleY) by sy. Translation applies afterwards and is unchanged.
        int myState = state;
        if ((myState & 2) != 0) {
            // scale present
            scaleX = (float) (scaleX * sx);
            scaleY = (float) (scaleY * sy);
        }
        switch (myState) {
            case 0:
            case 1: {
                // start scale, keeping any translation
                scaleX = sx;
                scaleY = sy;
                if (sx != 1.0f || sy != 1.0f) {
                    state |= 2;
                    cachedType = -1;
                }
                break;
            }
            case 2:
            case 3: {
                // scale, with or without translation
                if (scaleX == 1.0f && scaleY == 1.0f) {
                    state = (myState & 1);
                    cachedType = state == 1 ? 1 : 0;
                } else {
                    cachedType = -1;
                }
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7: {
                // shear present
                shearX = (float) (shearX * sy);
                shearY = (float) (shearY * sx);
                // Shear vanishes only through a zero factor or underflow. The bits are then
                // rebuilt from the translation and the surviving scales.
                if (shearX == 0.0f && shearY == 0.0f) {
                    // shear vanished: keep translation, add scale when needed
                    state = (myState & 1);
                    if (scaleX == 1.0f && scaleY == 1.0f) {
                        cachedType = state == 1 ? 1 : 0;
                    } else {
                        cachedType = -1;
                        state |= 2;
                    }
                }
                break;
            }
            default:
                throwInvalidState();
                break;
        }
    }

    /**
     * Appends or prepends a translation to this matrix.
     *
     * @param dx The value by which to translate this matrix along the x-axis.
     * @param dy The value by which to translate this matrix along the y-axis.
     */
    public void translate(float dx, float dy, InsertMode insertMode) {
        // Prepend maps the offset through the linear part first; Append adds it to the existing
        // translation.
        if (insertMode == InsertMode.Prepend) {
            appendTranslate(dx, dy);
        } else {
            switch (state) {
                case 0:
                case 2:
                case 4:
                case 6: {
                    // no translation yet: add it
                    translateX = dx;
                    translateY = dy;
                    state |= 1;
                    cachedType |= 1;
                    break;
                }
                case 1:
                case 3:
                case 5:
                case 7: {
                    translateX += dx;
                    translateY += dy;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Prepends a translation to this matrix.
     *
     * @param dx The value by which to translate this matrix along the x-axis.
     * @param dy The value by which to translate this matrix along the y-axis.
     */
    public void appendTranslate(float dx, float dy) {
        // Prepending runs (dx, dy) through the linear part and adds the old translation:
        // (dx*scaleX + dy*shearX + tx, dx*shearY + dy*scaleY + ty). Each case keeps only the
        // nonzero terms and drops the translate bit when the sum is exactly 0.
        switch (state) {
            case 0: {
                // start translate
                translateX = dx;
                translateY = dy;
                if (dx != 0.0f || dy != 0.0f) {
                    state = 1;
                    cachedType = 1;
                }
                break;
            }
            case 1: {
                // translate -> identity
                translateX = dx + translateX;
                translateY = dy + translateY;
                if (translateX == 0.0f && translateY == 0.0f) {
                    cachedType = state = 0;
                }
                break;
            }
            case 2: {
                // scale -> scale | translate
                translateX = dx * scaleX;
                translateY = dy * scaleY;

                if (translateX != 0.0d || translateY != 0.0d) {
                    state = 3;
                    cachedType |= 1;
                }
                break;
            }
            case 3: {
                // scale | translate -> scale
                translateX = dx * scaleX + translateX;
                translateY = dy * scaleY + translateY;
                if (translateX == 0d && translateY == 0d) {
                    state = 2;
                    // -1 must stay -1; decrementing it would give -2, which is not one of the
                    // cached values.
                    if (cachedType != -1) {
                        cachedType--;
                    }
                }
                break;
            }
            case 4: {
                // shear -> shear | translate
                translateX = dy * shearX;
                translateY = dx * shearY;
                if (translateX != 0d || translateY != 0d) {
                    state = 5;
                    cachedType |= 1;
                }
                break;
            }
            case 5: {
                // shear | translate -> shear
                translateX = dy * shearX + translateX;
                translateY = dx * shearY + translateY;
                if (translateX == 0d && translateY == 0d) {
                    state = 4;
                    if (cachedType != -1) {
                        cachedType--;
                    }
                }
                break;
            }
            case 6: {
                // scale | shear -> scale | shear | translate
                translateX = dx * scaleX + dy * shearX;
                translateY = dx * shearY + dy * scaleY;
                if (translateX != 0d || translateY != 0d) {
                    state = 7;
                    cachedType |= 1;
                }
                break;
            }
            case 7: {
                // scale | shear | translate -> scale | shear
                translateX = dx * scaleX + dy * shearX + translateX;
                translateY = dx * shearY + dy * scaleY + translateY;
                if (translateX == 0d && translateY == 0d) {
                    state = 6;
                    if (cachedType != -1) {
                        cachedType--;
                    }
                }
                break;
            }
            default: {
                throwInvalidState();
                break;
            }
        }
    }

    /**
     * Updates this matrix with the product of itself and matrix, using either prepend or append insertion.
     *
     * @param matrix The matrix by which to multiply this matrix.
     * @param insertMode The insert mode to use when combining the matrices.
     */
    public void multiply(Matrix3 matrix, InsertMode insertMode) {
        // Prepend computes matrix * this (matrix acts first). Otherwise this = this * matrix, with
        // matrix acting after this.
        if (insertMode == InsertMode.Prepend) {
            appendMatrix(matrix);
        } else {
            int thisType = state;
            int otherType = matrix.state;
            switch (otherType) {
                case 0: {
                    // this = this * (I)
                    return;
                }
                case 1: {
                    switch (thisType) {
                        case 0:
                        case 2:
                        case 4:
                        case 6: {
                            // this (I, S, H, SH) = this * (T)
                            translateX = matrix.translateX;
                            translateY = matrix.translateY;
                            // Translation was 0, so copying the other's translation equals adding
                            // it.
                            state = thisType | 1;
                            cachedType |= 1;
                            break;
                        }
                        case 1:
                        case 3:
                        case 5:
                        case 7: {
                            translateX += matrix.translateX;
                            translateY += matrix.translateY;
                            break;
                        }
                        default: {
                            // do nothing
                            break;
                        }
                    }
                    return;
                }
                case 2: {
                    // this = this * S
                    // M' = S * M = {sx  0   0 ,{ a b tx    {sx*a sx*b sx*tx
                    //                0  sy  0   c d ty     sy*c sy*d sy*ty
                    //                0  0   1 } 0 0 1 }         0    0    1}
                    if (thisType == 1 || thisType == 0) {
                        state |= 2;
                    }
                    float px = matrix.scaleX;
                    float py = matrix.scaleY;

                    if ((thisType & 4) != 0) {
                        // this has shear
                        shearX = (float) (shearX * px);
                        shearY = (float) (shearY * py);
                        if ((thisType & 2) != 0) {
                            // this has scale and shear
                            scaleX = (float) (scaleX * px);
                            scaleY = (float) (scaleY * py);
                        }
                    } else {
                        scaleX = (float) (scaleX * px);
                        scaleY = (float) (scaleY * py);
                    }
                    if ((thisType & 1) != 0) {
                        // this has translation
                        translateX = (float) (translateX * px);
                        translateY = (float) (translateY * py);
                    }
                    cachedType = -1;
                    return;
                }
                case 4: {
                    // Appending a pure shear swaps the scale and shear slots and the two
                    // translation components. States 4 and 5 become 2 and 3; thisType is raised
                    // first so the next test does not also match. States 0 to 3 gain the shear
                    // bit; 6 and 7 keep all bits.
                    if (thisType == 5 || thisType == 4) {
                        thisType |= 2;
                        state = (thisType ^ 4); // turn off shear
                    }
                    if (thisType == 1 || thisType == 0 || thisType == 3 || thisType == 2) {
                        state = (thisType ^ 4); // toggle shear
                    }

                    float px = matrix.shearX;
                    float py = matrix.shearY;
                    // Each temporary holds the value about to be overwritten, so both members of a
                    // pair are computed from old values.
                    float swap = scaleX;
                    scaleX = shearY * px;
                    shearY = swap * py;

                    swap = shearX;
                    shearX = scaleY * px;
                    scaleY = swap * py;

                    // Example: translation (2, 5) with shears hx = 3 and hy = 4 becomes (15, 8).
                    swap = translateX;
                    translateX = translateY * px;
                    translateY = swap * py;
                    cachedType = -1;
                    return;
                }
                default: {
                    // otherType has scale or shear together with translation, or both scale and shear
                    // mx = this, my = other
                    float mxsx = scaleX;
                    float mxhx = shearX;
                    float mxdx = translateX;
                    float mxhy = shearY;
                    float mxsy = scaleY;
                    float mxdy = translateY;

                    float mysx = matrix.scaleX;
                    float myhx = matrix.shearX;
                    float mydx = matrix.translateX;
                    float myhy = matrix.shearY;
                    float mysy = matrix.scaleY;
                    float mydy = matrix.translateY;

                    // This translation is carried through the other's linear part. Example:
                    // translation (1, 2), other scales 2, 3, no shear and other translation (10,
                    // 0) give (12, 6).
                    if ((thisType & 1) != 0) {
                        mydx += mxdx * mysx + mxdy * myhx;
                        mydy += mxdx * myhy + mxdy * mysy;
                    }

                    // Linear part = this 2x2 times the other's. Each case omits products whose
                    // factors are 0 under the class rule.
                    switch (thisType) {
                        case 0:
                        case 1:
                            translateX = mydx;
                            translateY = mydy;
                            scaleX = mysx;
                            shearY = myhy;
                            shearX = myhx;
                            scaleY = mysy;
                            // Returns with the combined bits and without updateState, so bits may
                            // over-state the values.
                            state = (thisType | otherType);
                            cachedType = -1;
                            return;

                        case 2:
                        case 3:
                            translateX = mydx;
                            translateY = mydy;
                            scaleX = mxsx * mysx;
                            shearY = mxsx * myhy;
                            scaleY = mxsy * mysy;
                            shearX = mxsy * myhx;
                            break;
                        case 4:
                        case 5:
                            translateX = mydx;
                            translateY = mydy;
                            scaleX = mxhy * myhx;
                            shearY = mxhy * mysy;
                            shearX = mxhx * mysx;
                            scaleY = mxhx * myhy;
                            break;

                        case 6:
                        case 7:
                            translateX = mydx;
                            translateY = mydy;
                            scaleX = mxsx * mysx + mxhy * myhx;
                            shearY = mxsx * myhy + mxhy * mysy;
                            scaleY = mxhx * myhy + mxsy * mysy;
                            shearX = mxhx * mysx + mxsy * myhx;
                            break;
                        default:
                            throwInvalidState();
                            break;
                    }
                    break;
                }
            }
            // Reached only from the general case; every special case above returns first.
            updateState();
        }
    }

    /**
     * Updates this matrix with the product of matrix and itself, prepending matrix.
     *
     * @param matrix The matrix by which to multiply this matrix.
     */
    public void appendMatrix(Matrix3 matrix) {
        // Computes this = matrix * this, so matrix acts on points first.
        int type = state;
        int otherType = matrix.state;

        // From identity the result is a copy of matrix, including its state and cachedType.
        if (type == 0) {
            if ((otherType & 2) != 0) {
                scaleX = matrix.scaleX;
                scaleY = matrix.scaleY;
            }
            if ((otherType & 4) != 0) {
                // With shear set, the scales are copied as well; in states 4 and 5 they are 0.
                scaleX = matrix.scaleX;
                shearX = matrix.shearX;
                shearY = matrix.shearY;
                scaleY = matrix.scaleY;
            }
            if ((otherType & 1) != 0) {
                translateX = matrix.translateX;
                translateY = matrix.translateY;
            }
            state = otherType;
            cachedType = matrix.cachedType;
            return;
        }
        switch (otherType) {
            case 0: {
                // this = this * (I);
                return;
            }
            case 1: {
                appendTranslate(matrix.translateX, matrix.translateY);
                return;
            }
            case 2: {
                appendScale(matrix.scaleX, matrix.scaleY);
                return;
            }
            // Prepending a pure shear rebuilds the rows. The new first row is hy times the old
            // second row, and the new second row is hx times the old first row. Translation is
            // unchanged.
            case 4: {
                // other is a pure shear
                switch (type) {
                    case 1: {
                        scaleX = 0;
                        shearX = matrix.shearX;
                        shearY = matrix.shearY;
                        scaleY = 0;
                        state = 5;
                        cachedType = -1;
                        return;
                    }
                    case 3:
                    case 2: {
                        shearX = scaleX * matrix.shearX;
                        scaleX = 0;
                        shearY = scaleY * matrix.shearY;
                        scaleY = 0;
                        // XOR with 6 swaps the scale bit for the shear bit: 2 to 4, 3 to 5, and in
                        // the next case 4 to 2, 5 to 3.
                        state = type ^ 6;
                        cachedType = -1;
                        return;
                    }
                    case 5:
                    case 4: {
                        scaleX = shearX * matrix.shearY;
                        shearX = 0;
                        scaleY = shearY * matrix.shearX;
                        shearY = 0;
                        state = type ^ 6;
                        cachedType = -1;
                        return;
                    }
                    case 6:
                    case 7: {
                        // The old first-row values are saved because both are overwritten before
                        // the second row reads them.
                        float oldm11 = scaleX;
                        float oldm12 = shearY;
                        scaleX = shearX * matrix.shearY;
                        shearX = oldm11 * matrix.shearX;
                        shearY = scaleY * matrix.shearY;
                        scaleY = oldm12 * matrix.shearX;
                        cachedType = -1;
                        return;
                    }
                    default: {
                        // do nothing
                        break;
                    }
                }
                break;
            }
            default: {
                // do nothing
                break;
            }
        }

        // elements of the other matrix
        float px = matrix.scaleX;
        float px_hx = matrix.shearX;
        float px_dx = matrix.translateX;
        float px_hy = matrix.shearY;
        float px_sy = matrix.scaleY;
        float px_dy = matrix.translateY;

        // General product for other states 3, 5, 6 and 7. The other's rows combine this matrix's
        // rows, and its translation is mapped through this linear part and added to this
        // translation.
        switch (type) {
            case 1: {
                scaleX = px;
                shearX = px_hx;
                // This linear part is identity here, so the translations simply add.
                translateX += px_dx;
                shearY = px_hy;
                scaleY = px_sy;
                translateY += px_dy;
                state = otherType | 1;
                cachedType = -1;
                return;
            }
            case 3:
            case 2: {
                // Example: scales 2, 3 with matrix scales 4, 5 and matrix translation (1, 1) give
                // scales 8, 15, and translation grows by (2, 3).
                float oldScaleX = scaleX;
                scaleX = px * oldScaleX;
                shearX = px_hx * oldScaleX;
                translateX += px_dx * oldScaleX;
                float oldScaleY = scaleY;
                shearY = px_hy * oldScaleY;
                scaleY = px_sy * oldScaleY;
                translateY += px_dy * oldScaleY;
                break;
            }
            case 5:
            case 4: {
                float oldShearX = shearX;
                scaleX = px_hy * oldShearX;
                shearX = px_sy * oldShearX;
                translateX += px_dy * oldShearX;
                float oldShearY = shearY;
                shearY = px * oldShearY;
                scaleY = px_hx * oldShearY;
                translateY += px_dx * oldShearY;
                break;
            }
            case 6:
            case 7: {
                // State 7 already has every bit; state 6 takes on the other's bits. This case
                // returns without updateState, so bits can over-state the values.
                if (type == 6) {
                    state = type | otherType;
                }
                float oldScaleX = scaleX;
                float oldShearX = shearX;
                scaleX = px * oldScaleX + px_hy * oldShearX;
                shearX = px_hx * oldScaleX + px_sy * oldShearX;
                translateX += px_dx * oldScaleX + px_dy * oldShearX;
                float oldShearY = shearY;
                float oldScaleY = scaleY;
                shearY = px * oldShearY + px_hy * oldScaleY;
                scaleY = px_hx * oldShearY + px_sy * oldScaleY;
                translateY += px_dx * oldShearY + px_dy * oldScaleY;
                cachedType = -1;
                return;
            }
            default: {
                throwInvalidState();
                break;
            }
        }
        updateState();
    }

    /**
     * Rotates this matrix. A parameter specifies the order in which the rotation is appended to the matrix.
     *
     * @param angle The angle, in degrees, that this matrix is rotated.
     * @param insertMode The insert mode
     */
    public void rotate(float angle, InsertMode insertMode) {
        if (angle == 0f) {
            return;
        }

        if (insertMode == InsertMode.Prepend) {
            appendRotation(angle);
        } else {
            // Multiples of 90 use exact swaps and negations. In double precision cos(pi/2) is
            // about 6.1e-17, not 0, and would leave tiny nonzero elements and a full state.
            if (angle == 90f || angle == -270.0f) {
                rotate90Prepended();
            } else if (angle == -90.0f || angle == 270.0f) {
                rotate270Prepended();
            } else if (angle == 180.0f || angle == -180.0f) {
                rotate180();
            } else {
                double radians = AngleConverter.toRadians(angle);
                double cosRotation = MathHelper.cos(radians);
                double sinRotation = MathHelper.sin(radians);

                // A cosine of exactly 1 counts as no rotation, so the elements and state are left
                // as they are.
                if (cosRotation != 1.0d) {
                    // Appending rotation maps each row (x, y) to (x*cos - y*sin, x*sin + y*cos),
                    // translation included. px and py hold the old pair.
                    float px = scaleX;
                    float py = shearY;
                    scaleX = (float) (px * cosRotation - py * sinRotation);
                    shearY = (float) (px * sinRotation + py * cosRotation);

                    px = shearX;
                    py = scaleY;
                    shearX = (float) (px * cosRotation - py * sinRotation);
                    scaleY = (float) (px * sinRotation + py * cosRotation);

                    px = translateX;
                    py = translateY;
                    translateX = (float) (px * cosRotation - py * sinRotation);
                    translateY = (float) (px * sinRotation + py * cosRotation);

                    updateState();
                }
            }
        }
    }

    // Prepends a rotation to this matrix.
    public void appendRotation(float angle) {
        if (angle == 0f) {
            return;
        }
        if (angle == 90.0f || angle == -270.0f) {
            rotate90();
        } else if (angle == -90.0f || angle == 270.0f) {
            rotate270();
        } else if (angle == 180.0f || angle == -180.0f) {
            // A prepended 180 degrees only negates the linear part; translation applies afterwards
            // and is unchanged.
            negateScale();
        } else {
            double radians = AngleConverter.toRadians(angle);
            double cosRotation = MathHelper.cos(radians);
            double sinRotation = MathHelper.sin(radians);

            if (cosRotation != 1.0d) {
                // Prepending rotation combines rows: the first row becomes cos*row1 + sin*row2 and
                // the second -sin*row1 + cos*row2. Translation is unchanged.
                float px = scaleX;
                float py = shearX;
                scaleX = (float) (px * cosRotation + py * sinRotation);
                shearX = (float) (px * -sinRotation + py * cosRotation);

                px = shearY;
                py = scaleY;
                shearY = (float) (px * cosRotation + py * sinRotation);
                scaleY = (float) (px * -sinRotation + py * cosRotation);

                updateState();
            }
        }
    }

    /**
     * Rotates this matrix at the specified point. A parameter specifies the order in which the rotation is
     * appended to the matrix.
     *
     * @param angle The angle, in degrees, that this matrix is rotated.
     * @param pt The origin of rotation
     * @param insertMode The insert mode
     */
    public void rotateAt(float angle, PointF2 pt, InsertMode insertMode) {
        if (insertMode == InsertMode.Prepend) {
            appendRotationAt(angle, pt);
        } else {
            // Appended steps act in call order: move the pivot to the origin, rotate, move back.
            translate(-pt.getX(), -pt.getY(), InsertMode.Append);
            rotate(angle, InsertMode.Append);
            translate(pt.getX(), pt.getY(), InsertMode.Append);
        }
    }

    /**
     * Prepends a rotation at the specified point to this matrix.
     *
     * @param angle The angle, in degrees, that this matrix is rotated.
     * @param pt The origin of rotation
     */
    public void appendRotationAt(float angle, PointF2 pt) {
        // Each prepend lands before the previous one, so points meet these steps in reverse: -pt,
        // rotate, +pt, then this matrix.
        appendTranslate(pt.getX(), pt.getY());
        appendRotation(angle);
        appendTranslate(-pt.getX(), -pt.getY());
    }

    /**
     * Returns a hash code for this {@link Matrix3} structure.
     *
     * @return An integer that represents a hash code for this matrix.
     */
    @Override
    public int hashCode() {
        // Combines the float bits in a long with factor 31, then folds the high and low halves
        // into an int. Adding 0.0f turns -0.0f into 0.0f, matching the == comparison in equals.
        long hash = FloatHelper.toBits(scaleX + 0.0f);
        hash = hash * 31 + FloatHelper.toBits(shearX + 0.0f);
        hash = hash * 31 + FloatHelper.toBits(translateX + 0.0f);
        hash = hash * 31 + FloatHelper.toBits(shearY + 0.0f);
        hash = hash * 31 + FloatHelper.toBits(scaleY + 0.0f);
        hash = hash * 31 + FloatHelper.toBits(translateY + 0.0f);
        return (int) hash ^ (int) (hash >> 32);
    }

    /**
     * Returns a value that indicates if this matrix equals another {@link Matrix3} object.
     *
     * @param obj The object to compare with this matrix.
     * @return true if the matrix is equal to this matrix; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof Matrix3 && valuesEqual(this, (Matrix3) obj));
    }

    /**
     * Returns a value that indicates whether two specified {@link Matrix3} objects have equal values.
     *
     * @param value1 The first matrix to compare.
     * @param value2 The second matrix to compare.
     * @return true if the two matrices have equal values; otherwise, false.
     */
    public static boolean valuesEqual(Matrix3 value1, Matrix3 value2) {
        if (ObjectUtil.referenceEquals(value1, value2)) {
            return true;
        }
        if (ObjectUtil.referenceEquals(null, value1)) {
            return false;
        }
        // Exact float comparison of the six elements only. State and cachedType are not compared,
        // so equal values with different bits still match.
        return (value1.scaleX == value2.scaleX)
                && (value1.shearY == value2.shearY)
                && (value1.shearX == value2.shearX)
                && (value1.scaleY == value2.scaleY)
                && (value1.translateX == value2.translateX)
                && (value1.translateY == value2.translateY);
    }

    /**
     * Rotate the Matrix by 90 degrees.
     */
    private void rotate90() {
        // Prepended 90 degrees: the new first row is the old second row, and the new second row is
        // minus the old first row. Translation is untouched.
        float px = scaleX;
        float px_hx = shearX;
        scaleX = px_hx;
        shearX = -px;
        px = shearY;
        shearY = scaleY;
        scaleY = -px;

        // Bits come from the table, then the scale bit drops when a shear-free result has both
        // scales exactly 1. Example: elements (0, -1, 1, 0) in state 4 rotate to identity values;
        // the table gives 2 and the check lowers it to 0.
        int state = stateTransitions[this.state];
        if ((state & 6) == 2
                && scaleX == 1d && scaleY == 1d) {
            state -= 2;
        }

        this.state = state;
        cachedType = -1;
    }

    /**
     * Negates the scale and shear components of the Matrix (180 degree rotation).
     */
    private void negateScale() {
        scaleX = -scaleX;
        scaleY = -scaleY;
        int state = this.state;

        // Shears can be nonzero only with bit 4 set, so only then are they negated. Negating a 0
        // scale gives -0.0f, which still compares equal to 0.
        if ((state & 4) != 0) {
            shearX = -shearX;
            shearY = -shearY;
        } else {
            // Without shear, scales of exactly 1 mean they were -1 before. Otherwise the scale bit
            // is needed; for example, identity becomes scales -1, -1 with bit 2.
            if (scaleX == 1d && scaleY == 1d) {
                this.state = state & ~2;
            } else {
                this.state = state | 2;
            }
        }
        cachedType = -1;
    }

    /**
     * Rotate the Matrix by 270 degrees.
     */
    private void rotate270() {
        float px = scaleX;
        float px_hx = shearX;
        scaleX = -px_hx;
        shearX = px;
        px = shearY;
        shearY = -scaleY;
        scaleY = px;

        int state = stateTransitions[this.state];
        if ((state & 6) == 2
                && scaleX == 1d && scaleY == 1d) {
            state -= 2;
        }

        this.state = state;
        cachedType = -1;
    }

    /**
     * Rotate the Matrix by 90 degrees.
     */
    private void rotate90Prepended() {
        // Appended 90 degrees: each row (x, y) becomes (-y, x), translation included.
        float cx = scaleX;
        scaleX = -shearY;
        shearY = cx;
        cx = shearX;
        shearX = -scaleY;
        scaleY = cx;

        cx = translateX;
        translateX = -translateY;
        translateY = cx;

        updateState();
    }

    /**
     * Rotate the Matrix by 180 degrees.
     */
    private void rotate180() {
        // Negating every element keeps zeros at zero and ones off one, so updateState yields the
        // same kind of state.
        scaleX = -scaleX;
        shearX = -shearX;
        shearY = -shearY;
        scaleY = -scaleY;
        translateX = -translateX;
        translateY = -translateY;

        updateState();
    }

    /**
     * Rotate the Matrix by 270 degrees.
     */
    private void rotate270Prepended() {
        // Appended 270 degrees: each row (x, y) becomes (y, -x), translation included.
        float px = scaleX;
        scaleX = shearY;
        shearY = -px;
        px = shearX;
        shearX = scaleY;
        scaleY = -px;

        px = translateX;
        translateX = translateY;
        translateY = -px;

        updateState();
    }

    /**
     * Recomputes the state flags from the matrix elements.
     */
    private void updateState() {
        // Classification uses exact comparison. State 4 or 5 needs both scales exactly 0, so shear
        // with one zero scale gives 6 or 7. cachedType is 0 or 1 only for identity and pure
        // translation.
        if ((shearX == 0.0f) && (shearY == 0.0f)) {
            if ((scaleX == 1.0f) && (scaleY == 1.0f)) {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    cachedType = state = 0;
                } else {
                    cachedType = state = 1;
                }
            } else {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    state = 2;
                } else {
                    state = 3;
                }

                cachedType = -1;
            }
        } else {
            if ((scaleX == 0.0f) && (scaleY == 0.0f)) {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    state = 4;
                } else {
                    state = 5;
                }
            } else {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    state = 6;
                } else {
                    state = 7;
                }
            }

            cachedType = -1;
        }
    }

    /**
     * Throws for an unexpected state value.
     */
    private static void throwInvalidState() {
        // Reached only when state is outside 0 to 7.
        throw new InvalidStateException("missing case in transform state switch");
    }
}
