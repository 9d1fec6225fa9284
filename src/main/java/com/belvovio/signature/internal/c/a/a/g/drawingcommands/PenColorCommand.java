/*
 * Sets the color of a pen, either from explicit RGB values or from a built-in palette chosen by
 * the type of the current color list. indexOf fills the pen index and three color components in
 * order, and emit takes one of three paths depending on which of them were supplied. Palettes are
 * handled as PointPath values, both to look up one pen's color and to replace the style's color
 * list and the path builder's path. toString writes back every value that is not -1.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.c.a.a.g.palette2.EightColorPalette;
import com.belvovio.signature.internal.c.a.a.g.palette2.FourColorPalette;
import com.belvovio.signature.internal.c.a.a.g.palette2.MonochromePalette;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PenColorCommand extends AbstractToken {
    /**
     * The pen index and each component start at -1, meaning not supplied.
     */
    float blueValue = -1.0f;
    float greenValue = -1.0f;
    int penIndex = -1;
    float redValue = -1.0f;

    @Override
    public String getText() {
        return "PC";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", ");
            // Tokens are optional and read in order, so "3,255,0" sets pen 3, red 255 and green 0,
            // while blue stays -1.
            if (tokenizer.hasMoreTokens()) {
                this.penIndex = NumberFormatter.parseInt(tokenizer.nextToken());
            }
            if (tokenizer.hasMoreTokens()) {
                this.redValue = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
            }
            if (tokenizer.hasMoreTokens()) {
                this.greenValue = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
            }
            if (tokenizer.hasMoreTokens()) {
                this.blueValue = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
            }
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        PointPath encodeColor;
        // When all four values are present, the components go into the style's X, Y and Z slots
        // and are then applied to that pen.
        if (this.penIndex > -1 && this.redValue > -1.0f && this.greenValue > -1.0f && this.blueValue > -1.0f) {
            context.getBorder().getShapeStyle().setValueX(this.redValue);
            context.getBorder().getShapeStyle().setValueY(this.greenValue);
            context.getBorder().getShapeStyle().setValueZ(this.blueValue);
            context.getBorder().getShapeStyle().applyColor(this.penIndex);
        } else if (this.penIndex > -1) {
            Color2 point = null;
            switch (context.getBorder().getShapeStyle().getColorList().getType()) {
                case 2:
                    encodeColor = new MonochromePalette();
                    break;
                case 4:
                    encodeColor = new FourColorPalette();
                    break;
                default:
                    encodeColor = new EightColorPalette();
                    break;
            }
            point = encodeColor.getPoint(this.penIndex);
            // A null point leaves the style unchanged.
            if (point != null) {
                context.getBorder().getShapeStyle().setValueX(point.getRed());
                context.getBorder().getShapeStyle().setValueY(point.getGreen());
                context.getBorder().getShapeStyle().setValueZ(point.getBlue());
                context.getBorder().getShapeStyle().applyColor(this.penIndex);
            }
        } else {
            Object encodeColor2 = null;
            switch (context.getBorder().getShapeStyle().getColorList().getType()) {
                case 2:
                    encodeColor2 = new MonochromePalette();
                    break;
                case 4:
                    encodeColor2 = new FourColorPalette();
                    break;
                default:
                    encodeColor2 = new EightColorPalette();
                    break;
            }
            context.getBorder().getShapeStyle().setColorList((PointPath) encodeColor2);
            context.getBorder().getPathBuilder().setPath((PointPath) encodeColor2);
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("PC");
        // Each part is written only when it is above -1, and every component is preceded by a
        // comma.
        if (this.penIndex > -1) {
            buffer.append(this.penIndex);
        }
        if (this.redValue > -1.0f) {
            buffer.append(',');
            buffer.append(this.redValue);
        }
        if (this.greenValue > -1.0f) {
            buffer.append(',');
            buffer.append(this.greenValue);
        }
        if (this.blueValue > -1.0f) {
            buffer.append(',');
            buffer.append(this.blueValue);
        }
        buffer.append(';');
        return buffer.toString();
    }
}
