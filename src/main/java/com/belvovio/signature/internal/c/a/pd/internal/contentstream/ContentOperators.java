/*
 * Writes PDF content-stream operators while tracking their effect in a GraphicsState, so most
 * setters skip their operator when the tracked value already matches. resetState must run before
 * any other call, since currentState starts null. saveState and restoreState pair q and Q with a
 * push and pop of a state copy, so settings made inside the pair are forgotten after Q. Colors are
 * always written in DeviceRGB, and a color with alpha below 255 also emits a gs reference to an
 * AlphaGraphicsState. The transform methods map coordinates through the tracked current
 * transformation matrix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.font3.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ContentOperators
{
    /**
     * Set once a translucent color is written; nothing here clears it, so it reports whether any
     * such color was set since construction.
     */
    private boolean alphaApplied;
    private final PdfContext context;
    private GraphicsState currentState;
    private final Stack2<GraphicsState> stateStack = new Stack2<GraphicsState>();

    public ContentOperators(PdfContext context)
    {
        this.context = context;
    }

    public void resetState()
    {
        this.currentState = new GraphicsState();
    }

    public void saveState(ContentStream output)
    {
        output.writeOperator("q");
        // A copy is pushed because the current state keeps being changed in place, including its
        // matrix, after the save.
        stateStack.push(currentState.copy());
    }

    public void restoreState(ContentStream output)
    {
        output.writeOperator("Q");
        // Each restore must follow a matching save; the popped copy becomes the live state,
        // discarding changes made since.
        currentState = stateStack.pop();
    }

    public void concatMatrix(Matrix2 trans, ContentStream content)
    {
        // A translation whose factor exceeds 1 is split: for a factor of 4 and translation (1000,
        // 200), four cm operators each translate by (250, 50), then one cm carries a, b, c and d
        // with zero translation. Since each cm pre-multiplies the matrix, this composes to the
        // original transform while each written number stays smaller. A null matrix gets factor 0
        // and goes straight to writeMatrix.
        int len = (trans != null)
                ? PdfWriter2.computeScaleFactor(trans.getTranslateX(), trans.getTranslateY())
                : 0;
        if (len > 1)
        {
            // Encode it as a sequence of translations.
            Matrix2 transTr = new Matrix2();
            transTr.setTranslation(trans.getTranslateX() / len, trans.getTranslateY() / len);
            for (int i = 0; i < len; i++)
            {
                writeMatrix(transTr, content);
            }
            writeMatrix(new Matrix2(trans.getA(), trans.getB(), trans.getC(), trans.getD(), 0, 0), content);
        }
        else
        {
            writeMatrix(trans, content);
        }
    }

    private void writeMatrix(Matrix2 trans, ContentStream content)
    {
        content.writeColor(trans, "cm");
        // Keeps the tracked matrix in step with what was written, which transformRectangle and
        // transformPoint rely on.
        currentState.getCtm().multiply(trans, 0);
    }

    public void setColorSpace(ColorSpace2 colorSpace, boolean stroke, ContentStream content)
    {
        if (stroke)
        {
            // Reference comparison is enough because ColorSpace2 instances are shared singletons.
            if (colorSpace == currentState.getStrokeSpace())
            {
                return;
            }
            currentState.setStrokeSpace(colorSpace);
        }
        else
        {
            if (colorSpace == currentState.getFillSpace())
            {
                return;
            }
            currentState.setFillSpace(colorSpace);
        }
        // Writes, for example, /DeviceRGB CS for stroking or /DeviceRGB cs for filling.
        content.writeOperatorTriple("/{0} {1}", colorSpace.getName(), stroke ? "CS" : "cs");
    }

    public void setColor(DrColor value, boolean stroke, ContentStream content)
    {
        if (stroke)
        {
            // Skipped only when this side is already in DeviceRGB with an equal color; the same
            // color after a different color space was selected is written again.
            if (currentState.getStrokeSpace() == ColorSpace2.getDeviceRgb() && DrColor.op_Equality(value, currentState.getStrokeColor()))
            {
                return;
            }
            currentState.setStrokeSpace(ColorSpace2.getDeviceRgb());
            currentState.setStrokeColor(value);
        }
        else
        {
            if (currentState.getFillSpace() == ColorSpace2.getDeviceRgb() && DrColor.op_Equality(value, currentState.getFillColor()))
            {
                return;
            }
            currentState.setFillSpace(ColorSpace2.getDeviceRgb());
            currentState.setFillColor(value);
        }
        // For alpha 128 this side gets 128 / 255, about 0.502; the other side keeps its tracked
        // alpha, and both go into a new AlphaGraphicsState referenced before the color operator.
        if (value.getA() < 255)
        {
            AlphaGraphicsState alphaState = context.getFonts().create();
            float alpha = value.getA() / 255f;
            if (stroke)
            {
                currentState.setStrokeAlphaValue(alpha);
            }
            else
            {
                currentState.setFillAlphaValue(alpha);
            }
            alphaState.setFillAlpha(currentState.getFillAlphaValue());
            alphaState.setStrokeAlpha(currentState.getStrokeAlphaValue());
            writeExtGState(alphaState, content);
            alphaApplied = true;
        }
        else if (hasTransparency())
        {
            // An opaque color arriving while either side is still translucent resets only this
            // side to 1 and writes a new state, so the earlier opacity does not carry over to it.
            AlphaGraphicsState alphaState = context.getFonts().create();
            float alpha = 1;
            if (stroke)
            {
                currentState.setStrokeAlphaValue(alpha);
            }
            else
            {
                currentState.setFillAlphaValue(alpha);
            }
            alphaState.setFillAlpha(currentState.getFillAlphaValue());
            alphaState.setStrokeAlpha(currentState.getStrokeAlphaValue());
            writeExtGState(alphaState, content);
        }
        // Always RG or rg, matching the DeviceRGB space recorded above.
        content.writeOperatorTriple("{0} {1}", PdfWriter2.formatColor(value), stroke ? "RG" : "rg");
    }

    // Operator TL. setting the text leading
    public void setLeadingOp(float value, ContentStream cs)
    {
        // Exact float comparison; a first call with 0 is skipped since leading starts at 0.
        if (value == currentState.getLeading())
        {
            return;
        }
        currentState.setLeading(value);
        cs.writeOperatorPair("{0} TL", PdfWriter2.formatFloat(value));
    }

    // Operator Tf. setting a font and size
    public void setFontOp(PdfFont value, float size, ContentStream cs)
    {
        // The font is compared by reference and the size exactly; both must match to skip.
        if (value == currentState.getFont() && size == currentState.getFontSize())
        {
            return;
        }
        currentState.setFont(value);
        currentState.setFontSize(size);
        cs.writeOperatorTriple("/{0} {1} Tf", value.getResourceName(), PdfWriter2.formatFloat(size));
    }

    public void setRenderModeOp(int value, ContentStream cs)
    {
        if (value == currentState.getRenderMode())
        {
            return;
        }
        currentState.setRenderMode(value);
        cs.writeOperatorPair("{0} Tr", ValueConverter.formatIntInvariant(value));
    }

    public void setCharSpacingOp(float value, ContentStream cs)
    {
        if (value == currentState.getCharSpacing())
        {
            return;
        }
        currentState.setCharSpacing(value);
        cs.writeOperatorPair("{0} Tc", PdfWriter2.formatFloat(value));
    }

    public void setLineWidthOp(float value, ContentStream cs)
    {
        if (value == currentState.getLineWidth())
        {
            return;
        }
        currentState.setLineWidth(value);
        cs.writeOperatorPair("{0} w", PdfWriter2.formatFloat(value));
    }

    public void setLineCapOp(int value, ContentStream cs)
    {
        if (value == currentState.getLineCap())
        {
            return;
        }
        currentState.setLineCap(value);
        cs.writeOperatorPair("{0} J", ValueConverter.formatIntInvariant(value));
    }

    public void setLineJoinOp(int value, ContentStream cs)
    {
        if (value == currentState.getLineJoin())
        {
            return;
        }
        currentState.setLineJoin(value);
        cs.writeOperatorPair("{0} j", ValueConverter.formatIntInvariant(value));
    }

    public void setMiterLimitOp(float value, ContentStream cs)
    {
        if (value == currentState.getMiterLimit())
        {
            return;
        }
        currentState.setMiterLimit(value);
        cs.writeOperatorPair("{0} M", PdfWriter2.formatFloat(value));
    }

    public Rectangle2 transformRectangle(Rectangle2 rect)
    {
        // Maps two opposite corners and rebuilds the rectangle from their minimum and absolute
        // differences, so a flipping matrix still yields positive size: corners (0,0) and (10,5)
        // under a y flip become (0,0) and (10,-5), giving x 0, y -5, width 10, height 5.
        FloatPoint[] points = (FloatPoint[]) ArrayHelper.toArray(ArrayHelper.createArray(
                TypeConverter.getType(FloatPoint.class), 2));
        points[0] = new FloatPoint(rect.getX(), rect.getY());
        points[1] = new FloatPoint(rect.getRight(), rect.getBottom());
        currentState.getCtm().transformPoints(points);

        return new Rectangle2(
                MathHelper.min(points[0].getX(), points[1].getX()),
                MathHelper.min(points[0].getY(), points[1].getY()),
                MathHelper.abs(points[0].getX() - points[1].getX()),
                MathHelper.abs(points[0].getY() - points[1].getY()));
    }

    public FloatPoint transformPoint(FloatPoint p)
    {
        FloatPoint[] pts = (FloatPoint[]) ArrayHelper.toArray(ArrayHelper.createArray(
                TypeConverter.getType(FloatPoint.class), 1));
        // The transform works on the array element, so the caller's point is not handed to it.
        p.copyTo(pts[0]);
        currentState.getCtm().transformPoints(pts);
        return pts[0];
    }

    private static void writeExtGState(AlphaGraphicsState alphaState, ContentStream output)
    {
        output.writeOperatorPair("/{0} gs", alphaState.getResourceName());
    }

    public GraphicsState getState()
    {
        return currentState;
    }

    public boolean hasAlphaApplied()
    {
        return alphaApplied;
    }

    public boolean hasTransparency()
    {
        // True when either side's tracked alpha is below 1.
        return ((currentState.getStrokeAlphaValue() < 1f) || (currentState.getFillAlphaValue() < 1f));
    }
}
