/*
 * Builds the text of a PDF content stream from path calls. Each drawing method formats its numeric
 * operands with the invariant number format and appends them to one shared buffer, followed by the
 * matching operator: m, l, c, v, y, re, cm or h. getContent returns everything appended so far.
 * Operators appear in exactly the order the methods are called, and nothing checks that a path was
 * begun with moveTo first. Most query and state members of the path interface throw
 * NotSupportedException3, setLineCap ignores its argument, and isStroked always reports false.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class ContentStreamWriter implements Copyable, GraphicsPath2 {
    /**
     * Sole output buffer: every operator method appends here and nothing ever clears or rewrites
     * it.
     */
    private TextBuilder2 content = new TextBuilder2();
    private double x1;
    private double y1;
    private double x2;
    private double y2;

    public String getContent() {
        return this.content.toString();
    }

    private String format(double d) {
        // Uses the invariant culture so that fractions always get a dot separator whatever the
        // default locale is; a comma there would split one operand into two in the stream.
        return ValueConverter.toString(Double.valueOf(d), CultureInfo2.getInvariant().getNumberFormat());
    }

    private void write(String str) {
        this.content.append(str);
    }

    @Override
    public void curveTo(float param1, float param2, float param3, float param4, float param5, float param6) {
        // Operands are the first control point, the second control point and the end point, in
        // that order.
        write(StringHelper.concat(format(param1), " ", format(param2), " ", format(param3), " ", format(param4), " ", format(param5), " ", format(param6), " c "));
    }

    @Override
    public void setLineCap(int param1) {

    }

    @Override
    public void curveToV(float param1, float param2, float param3, float param4) {
        // The v form takes one fewer point than c because the current point acts as the first
        // control point, so only the second control point and the end point are given.
        write(StringHelper.concat(format(param1), " ", format(param2), " ", format(param3), " ", format(param4), " v "));
    }

    @Override
    public void curveToY(float param1, float param2, float param3, float param4) {
        // The y form uses the end point as the second control point, so its four operands are the
        // first control point followed by the end point.
        write(StringHelper.concat(format(param1), " ", format(param2), " ", format(param3), " ", format(param4), " y "));
    }

    public void rectangle(float param1, float param2, float param3, float param4) {
        // Operands pass straight through as the corner x and y followed by the width and height
        // that re expects.
        write(StringHelper.concat(format(param1), " ", format(param2), " ", format(param3), " ", format(param4), " re "));
    }

    @Override
    public void appendPath(GraphicsPath2 value) {
        throw new NotSupportedException3();
    }

    @Override
    public void moveTo(float param1, float param2) {
        write(StringHelper.concat(format(param1), " ", format(param2), " m "));
    }

    @Override
    public void lineTo(float param1, float param2) {
        write(StringHelper.concat(format(param1), " ", format(param2), " l "));
    }

    @Override
    public void transform(Matrix2 matrix) {
        // Writes the six matrix entries in a, b, c, d, e, f order, which is the operand order cm
        // expects.
        write(StringHelper.concat(format(matrix.getA()), " ", format(matrix.getB()), " ", format(matrix.getC()), " ", format(matrix.getD()), " ", format(matrix.getE()), " ", format(matrix.getF()), " cm "));
    }

    @Override
    public void closePath() {
        write(" h ");
    }

    @Override
    public GraphicsPath2 getPath() {
        throw new NotSupportedException3();
    }

    @Override
    public float getCurrentX() {
        throw new NotSupportedException3();
    }

    @Override
    public float getCurrentY() {
        throw new NotSupportedException3();
    }

    @Override
    public int getLineWidth() {
        throw new NotSupportedException3();
    }

    @Override
    public void setDashStyle(int value) {
        throw new NotSupportedException3();
    }

    @Override
    public BoundingBox getColorSpace() {
        throw new NotSupportedException3();
    }

    @Override
    public boolean containsPoint(float param1, float param2) {
        throw new NotSupportedException3();
    }

    @Override
    public boolean isStroked() {
        return false;
    }

    @Override
    public boolean isBufferEmpty() {
        // True only until the first operator is written, since the buffer only ever grows.
        return content.getLength() == 0;
    }

    @Override
    public Object getState() {
        throw new NotSupportedException3();
    }

    private void setPoint(double d, double d2) {
    }
}
