/*
 * Parses a "PS" command's numbers and on emit uses them to grow the context's page bounds and
 * margins, recording the growth on the border when that border is a PathEditor. When the editor's
 * rotationMode is -1, the converted values become the border's scale and height, ordered so the
 * height is the larger, and the page grows only by the part not yet recorded in extraHeight and
 * extraWidth. In other modes the converted values are compared directly with the current bounds.
 * If any dimension grew, the bounds are scaled by the context's margin matrix and stored back, and
 * the editor's mode is then set to 1.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageDimensions;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSize;
import com.belvovio.signature.internal.c.a.a.g.stroke2.PathEditor;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PenStyleCommand extends AbstractToken
{
    /**
     * Set with escaped only when at least one number was parsed, so emit's escaped check
     * guarantees values[0] exists.
     */
    private float[] values;

    @Override
    public String getText() {
        return "PS";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            final Tokenizer tokenizer = new Tokenizer(StringUtils.substring(s, 2), ", +");
            this.values = new float[tokenizer.countRemaining()];
            int n = 0;
            while (tokenizer.hasMoreTokens()) {
                this.values[n++] = FloatHelper.parseFloat(tokenizer.nextToken(), AbstractToken.formatDefault);
            }
            if (this.values.length > 0) {
                this.escaped = true;
            }
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        if (!this.escaped) {
            return;
        }
        // emit stops here when the border is not a PathEditor.
        final PathEditor pathEditor = TypeUtils.asType(taskContext.getBorder(), PathEditor.class);
        if (pathEditor == null) {
            return;
        }
        final PageDimensions bounds = taskContext.getBounds();
        // Records whether the bounds changed, so rescaling runs only then.
        boolean b = false;
        if (pathEditor.rotationMode == -1) {
            // A non-positive first value leaves the border's current scale in place.
            if (this.values[0] > 0.0f) {
                taskContext.getBorder().setScale(MathUtil.convertUnits(this.values[0]));
            }
            // With a single value, or a second value that is not positive, emit returns after
            // setting the scale, leaving the bounds and the editor's mode unchanged.
            if (this.values.length <= 1 || !(this.values[1] > 0.0f)) {
                return;
            }
            taskContext.getBorder().setHeight(MathUtil.convertUnits(this.values[1]));
            // keep the larger of the two values in the height slot
            if (this.values.length > 1 && taskContext.getBorder().getHeight() < taskContext.getBorder().getScale()) {
                // Swap through a temporary: a scale of 8 and a height of 5 become a scale of 5 and
                // a height of 8.
                final float u = taskContext.getBorder().getHeight();
                taskContext.getBorder().setHeight(taskContext.getBorder().getScale());
                taskContext.getBorder().setScale(u);
            }
            if (taskContext.getBorder().getScale() > 0.0f) {
                // Only the excess over what was recorded grows the page: with extraHeight 4 and
                // scale 10, height and top margin grow by 6 and extraHeight becomes 10, so
                // repeating the command with scale 10 adds nothing.
                final float n = taskContext.getBorder().getScale() - pathEditor.getExtraHeight();
                if (n > 0.0f) {
                    bounds.setHeight(bounds.getHeight() + n);
                    bounds.setMarginTop(bounds.getMarginTop() + n);
                    pathEditor.setExtraHeight(pathEditor.getExtraHeight() + n);
                    b = true;
                }
            }
            if (taskContext.getBorder().getHeight() > 0.0f) {
                // Same accounting for width: the border's height beyond extraWidth widens the page
                // and the left margin.
                final float n2 = taskContext.getBorder().getHeight() - pathEditor.getExtraWidth();
                if (n2 > 0.0f) {
                    bounds.setWidth(bounds.getWidth() + n2);
                    bounds.setMarginLeft(bounds.getMarginLeft() + n2);
                    pathEditor.setExtraWidth(pathEditor.getExtraWidth() + n2);
                    b = true;
                }
            }
        }
        else {
            // in portrait orientation the larger value comes first
            if (!bounds.isLandscape() && this.values.length > 1 && this.values[0] < this.values[1]) {
                // The swap rewrites the stored array, so later emits and toString see the
                // reordered values; "PS3,5" becomes {5, 3}.
                final float n3 = this.values[0];
                this.values[0] = this.values[1];
                this.values[1] = n3;
            }
            if (this.values[0] > 0.0f) {
                // Grows the page only when the converted value exceeds the current height; a
                // converted 100 against a height of 80 adds 20 to height, top margin and
                // extraHeight.
                final float n4 = MathUtil.convertUnits(this.values[0]) - bounds.getHeight();
                if (n4 > 0.0f) {
                    bounds.setHeight(bounds.getHeight() + n4);
                    bounds.setMarginTop(bounds.getMarginTop() + n4);
                    pathEditor.setExtraHeight(pathEditor.getExtraHeight() + n4);
                    b = true;
                }
            }
            // The second value, when present and positive, widens the page in the same way against
            // the current width.
            if (this.values.length > 1 && this.values[1] > 0.0f) {
                final float n5 = MathUtil.convertUnits(this.values[1]) - bounds.getWidth();
                if (n5 > 0.0f) {
                    bounds.setWidth(bounds.getWidth() + n5);
                    bounds.setMarginLeft(bounds.getMarginLeft() + n5);
                    pathEditor.setExtraWidth(pathEditor.getExtraWidth() + n5);
                    b = true;
                }
            }
        }
        if (b) {
            // The margin value is turned into a matrix and the scaled result replaces the
            // context's bounds.
            taskContext.setBounds((PaperSize)bounds.scale(TypeUtils.toMatrix(taskContext.getMargin().getValue())));
        }
        pathEditor.setMode(1);
        pathEditor.setRotationMode(pathEditor.rotationMode);
    }

    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer("PS");
        if (this.escaped && this.values != null) {
            final float[] values = this.values;
            for (int length = values.length, i = 0; i < length; ++i) {
                final float n = values[i];
                charBuffer.appendString(this.formatNumber(n, null));
                charBuffer.appendChar(',');
            }
            // Removes the trailing comma only if one was written.
            if (charBuffer.charAt(charBuffer.length() - 1) == ',') {
                charBuffer.remove(charBuffer.length() - 1, 1);
            }
        }
        charBuffer.appendChar(';');
        return charBuffer.toString();
    }
}
