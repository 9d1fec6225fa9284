/*
 * Walks a rendered page tree and, inside each canvas, tries to replace a run of sibling canvases
 * showing one identical image with a single canvas whose matrix is stretched horizontally to cover
 * them. mergeAll starts at each top-level child. mergeChildren descends through composite nodes
 * and, for each Canvas child, first calls tryMergeSiblings. It recurses into that canvas only when
 * no merge is reported, pushing the canvas matrix on a shared stack and popping it afterwards.
 * tryMergeSiblings checks the group's shape, equal matrices and equal image content, then scales
 * the first canvas and removes the absorbed siblings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;

public class NodeMerger {
    public static void mergeAll(Page2 page) {
        Stack2<Matrix2> matrixStack = new Stack2<Matrix2>();
        for (int i = 0; i < page.getChildCount(); i++) {
            mergeChildren(page.getChild(i), matrixStack);
        }
    }

    private static void mergeChildren(ApsNode node, Stack2<Matrix2> matrixStack) {
        // Nodes that are not composites have no children to merge and end the descent here.
        if (!TypeConverter.isInstance(node, CompositeNode.class)) {
            return;
        }
        CompositeNode composite = (CompositeNode) node;

        for (int i = 0; i < composite.getChildCount(); i++) {
            ApsNode node1 = composite.getChild(i);

            if (TypeConverter.isInstance(node1, Canvas.class)) {
                Canvas canvas = (Canvas) node1;
                int result = tryMergeSiblings(canvas, matrixStack);
                // A successful merge is not descended into, since its children are now one
                // stretched image canvas.
                if (result != MergeResult.SUCCESS) {
                    matrixStack.push(canvas.getMatrix());
                    mergeChildren(node1, matrixStack);
                    matrixStack.pop();
                }
            }
        }
    }

    // Joins adjacent single-image canvases that show the same image into one horizontally stretched canvas.
    private static int tryMergeSiblings(Canvas canvas, Stack2<Matrix2> matrixStack) {
        // Only canvases with 2 to 20 children are considered. Every child must be a canvas with a
        // matrix and exactly one child, and that child must be an ImageNode. Any other child
        // rejects the whole group.
        if (canvas.getChildCount() > 20) {
            return MergeResult.FAIL;
        }
        if (canvas.getChildCount() < 2) {
            return MergeResult.FAIL;
        }
        GenericList<Canvas> siblings = null;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            ApsNode node = canvas.getChild(i);
            if (!TypeConverter.isInstance(node, Canvas.class)) {
                return MergeResult.FAIL;
            }
            Canvas child = (Canvas) node;
            if (child.getMatrix() == null) {
                return MergeResult.FAIL;
            }
            if (child.getChildCount() != 1) {
                return MergeResult.FAIL;
            }
            if (!TypeConverter.isInstance(child.getChild(0), ImageNode.class)) {
                return MergeResult.FAIL;
            }
            if (siblings == null)
                siblings = new GenericList<Canvas>();
            siblings.addItem(child);
        }
        // Reaching this point means the loop above accepted at least two children, because of the
        // count check at 240.
        if (siblings.size() < 2) {
            return MergeResult.FAIL;
        }
        ImageNode[] images = new ImageNode[siblings.size()];
        for (int i = 0; i < siblings.size(); i++) {
            images[i] = (ImageNode) ((Canvas) siblings.get_Item(i)).getChild(0);
        }
        // matricesDiffer ignores the horizontal translation, so siblings may sit at different x
        // positions but must otherwise match the first one.
        Matrix2 firstMatrix = ((Canvas) siblings.get_Item(0)).getMatrix();
        ImageNode firstImage = images[0];
        for (int i = 1; i < images.length; i++) {
            if (matricesDiffer(firstMatrix, ((Canvas) siblings.get_Item(i)).getMatrix())) {
                return MergeResult.FAIL;
            }
            if (!sameFontSource(firstImage, images[i])) {
                return MergeResult.FAIL;
            }
        }
        float f = 1f;
        // The first matrix is copied before scaling starts. The loop stretches it step by step
        // only to measure its growing bounds, and the end result is rebuilt from this copy with
        // the cumulative factor f.
        Matrix2 savedMatrix = ((Canvas) siblings.get_Item(0)).getMatrix().copy();
        Rectangle2 firstBounds = computeBounds(((Canvas) siblings.get_Item(0)).getMatrix(), firstImage).normalize();
        for (int i = 1; i < images.length; i++) {
            // Recomputed each pass from the already-stretched first matrix, so it covers every
            // image absorbed so far, while firstBounds keeps the original extent.
            Rectangle2 secondBounds = computeBounds(((Canvas) siblings.get_Item(0)).getMatrix(), firstImage).normalize();
            Rectangle2 otherBounds = computeBounds(((Canvas) siblings.get_Item(i)).getMatrix(), images[i]).normalize();
            // The next image must overlap or start just after the current (stretched) first image.
            boolean there0overlap = otherBounds.intersects(secondBounds.normalize()) ||
                    (otherBounds.getLeft() < secondBounds.getRight() + 0.9000000000000000d && otherBounds.getLeft() > secondBounds.getLeft());
            if (!there0overlap) {
                break;
            }
            // Worked case: first image spans x 0 to 10 and the next ends at 18, giving add 23 and
            // f 2.3. A third ending at 30 gives add 35 and f 3.5, so the saved matrix is finally
            // scaled by 3.5.
            float add = otherBounds.getRight() - firstBounds.getLeft() + 5.0000000000000000f;
            float scale = add / secondBounds.getWidth();
            f = add / firstBounds.getWidth();
            ((Canvas) siblings.get_Item(0)).getMatrix().scale(scale, 1.0000000000000000f, 0);
            // Only the parent's child list changes. siblings still holds the removed canvas, so
            // later indexes stay valid.
            canvas.removeChild((ApsNode) siblings.get_Item(i));
        }
        ((Canvas) siblings.get_Item(0)).setMatrix(savedMatrix);
        ((Canvas) siblings.get_Item(0)).getMatrix().scale(f, 1.0000000000000000f);
        // SUCCESS is returned once the checks pass, even if the first overlap test breaks out and
        // nothing is removed; the caller then does not descend into this canvas.
        return MergeResult.SUCCESS;
    }

    private static Rectangle2 computeBounds(Matrix2 matrix, ImageNode image) {
        Matrix2 copy = matrix.copy();
        // This matrix maps image space (x, y) to (x / w, 1 - y / h). With width 200 and height
        // 100, (200, 100) goes to (1, 0), so the image becomes a vertically flipped unit square
        // before the canvas matrix places it.
        copy.multiply(new Matrix2(1 / image.getBounds().getWidth(), 0.0000000000000000f, 0.0000000000000000f, -1 / image.getBounds().getHeight(), 0.0000000000000000f, 1.0000000000000000f), 0);
        return copy.transform(new Rectangle2(image.getContext().copy(), image.getBounds().duplicate()));
    }

    private static boolean sameFontSource(ImageNode first, ImageNode second) {
        // Images without data never match.
        if (first.getImageData() == null) {
            return false;
        }
        if (second.getImageData() == null) {
            return false;
        }
        // The byte-length comparison rejects most different images before the more costly digest
        // step.
        if (first.getImageData().length != second.getImageData().length) {
            return false;
        }
        if (!sameFontHash(first, second)) {
            return false;
        }
        // The images must also share their context point and bounds size, so equal data drawn at
        // different sizes is not merged.
        if (FloatPoint.isNotEqual(first.getContext(), second.getContext())) {
            return false;
        }
        if (SizeF2.isNotEqual(first.getBounds(), second.getBounds())) {
            return false;
        }
        return true;
    }

    private static boolean sameFontHash(ImageNode first, ImageNode second) {
        MD5Hash hash = MD5Hash.getInstance();
        // Both digests come from the same MD5Hash instance and are compared position by position
        // through extractBits; a mismatch at any position rejects the pair.
        byte[] firstHash = hash.computeHash(first.getImageData());
        byte[] secondHash = hash.computeHash(second.getImageData());
        for (int i = 0; i < firstHash.length; i++) {
            if (TypeConverter.extractBits(Byte.valueOf(firstHash[i]), 6) != TypeConverter
                    .extractBits(Byte.valueOf(secondHash[i]), 6)) {
                return false;
            }
        }
        return true;
    }

    private static Rectangle2 transformBounds(Rectangle2 rect, Stack2<Matrix2> matrixStack, Matrix2 matrix) {
        Rectangle2 result = new Rectangle2();
        rect.copyTo(result);
        combineMatrices(matrixStack, matrix).transform(result.normalize()).copyTo(result);
        return result;
    }

    private static Matrix2 combineMatrices(Stack2<Matrix2> matrixStack, Matrix2 matrix) {
        Matrix2 result = new Matrix2(1.0000000000000000f, 0.0000000000000000f,
                0.0000000000000000f, 1.0000000000000000f, 0.0000000000000000f, 0.0000000000000000f);

        for (Matrix2 entry : matrixStack) {
            if (entry != null) {
                result.append(entry);
            }
        }
        if (matrix != null) {
            result.append(matrix);
        }
        return result;
    }

    private static boolean matricesDiffer(Matrix2 first, Matrix2 second) {
        // The raw-bit test treats negative zero as non-zero too, so any rotation or skew in either
        // matrix, even -0.0, blocks the merge.
        if (Float.floatToRawIntBits(first.getB()) != 0) {
            return true;
        }
        if (Float.floatToRawIntBits(first.getC()) != 0) {
            return true;
        }
        if (Float.floatToRawIntBits(second.getB()) != 0) {
            return true;
        }
        if (Float.floatToRawIntBits(second.getC()) != 0) {
            return true;
        }
        if (Float.compare(first.getA(), second.getA()) != 0) {
            return true;
        }
        if (Float.compare(first.getD(), second.getD()) != 0) {
            return true;
        }
        if (Float.compare(first.getF(), second.getF()) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Integer codes registered with EnumBase so that the names Fail and Success map to 0 and 1.
     */
    private static final class MergeResult extends EnumBase {
        public final static int FAIL = 0;
        public final static int SUCCESS = 1;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(MergeResult.class, Integer.class) {
                {
                    addValue("Fail", 0L);
                    addValue("Success", 1L);
                }
            });
        }
    }
}
