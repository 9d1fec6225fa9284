/*
 * Holds an edge segment of the ACIS model. load keeps the raw curve values and takes the first one
 * as the start parameter. visit resolves the edge's indexes against the shared segment dictionary
 * to fill in the start and end parameters of any ellipse curve it refers to. Each vertex
 * contributes the point at its own last index, and begin and end only reflect vertices met earlier
 * in index order than the ellipse. The parameters come either from tokens of the edge name, when
 * it has more than 12, or from the angles of begin and end around the ellipse centre.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.core.graphics.imaging.internal.utils.GeometryUtil;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.internal.vectors.Point2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS формат.
 */
public class Edge extends PathSegment {
    /**
     * Данные кривой.
     */
    private SortedFloatList curveData = new SortedFloatList();
    /**
     * Начальные параметры.
     */
    private float startParam;

    /**
     * Получает начальные параметры.
     *
     * @return Значение свойства.
     */
    public final float getStartParam() {
        return startParam;
    }

    /**
     * Получает атомарный вид сегмента.
     */
    @Override
    public String getKind() {
        return "edge";
    }

    /**
     * Выполняет загрузку сегмента.
     *
     * @param segIndex Индекс сегмента.
     * @param fillstyle Стиль заливки.
     * @param data Данные кривой.
     * @param nextIndexes Следующие индексы.
     */
    @Override
    public void load(String segIndex, FillStyle fillstyle, SortedFloatList data, List<String> nextIndexes) {
        // The base load runs first. The start parameter is then read from data, and an empty list
        // leaves it at its previous value, which is 0 on a new edge.
        super.load(segIndex, fillstyle, data, nextIndexes);
        if (data.size() > 0) {
            startParam = data.get(0);
        }
        // Keeps a reference to the caller's list rather than a copy, so later changes to data show
        // up here.
        curveData = data;
    }

    /**
     * Обход сегмента.
     *
     * @param dict Словарь с сегментами.
     */
    @Override
    public void visit(IntKeyDictionary<PathSegment> dict) {
        // begin and end persist across the whole index walk, so an ellipse entry only sees the
        // vertices that came before it.
        PointSegment begin = null;
        PointSegment end = null;

        FillStyle.IndexCursor cursor = getIndexes().cursor();
        try {
            while (cursor.moveNext()) {
                int vindex = cursor.current();
                // Indexes with no segment in the dictionary are skipped.
                if (!dict.containsKey(vindex)) {
                    continue;
                }

                if (TypeHelper.isInstance(dict.getValue(vindex), Vertex.class)) {
                    Vertex vertex = (Vertex) dict.getValue(vindex);
                    // The vertex's point is taken from its last index. The first vertex whose last
                    // index is a PointSegment fills begin, and every later one overwrites end.
                    int vpindex = vertex.getIndexes().size();
                    if (dict.containsKey(vertex.getIndexes().get(vpindex - 1))
                            && TypeHelper.isInstance(dict.getValue(vertex.getIndexes().get(vpindex - 1)),
                            PointSegment.class)) {
                        if (begin == null) {
                            begin = (PointSegment) dict.getValue(vertex.getIndexes().get(vpindex - 1));
                        } else {
                            end = (PointSegment) dict.getValue(vertex.getIndexes().get(vpindex - 1));
                        }
                    }
                }

                if (TypeHelper.isInstance(dict.getValue(vindex), EllipseCurve.class)) {
                    EllipseCurve elcurve = (EllipseCurve) dict.getValue(vindex);
                    // 1: без пустых элементов
                    String[] cdata = StringFormatter.split(getName(), new String[]{" "}, 1);
                    boolean isFloatNumber = false;
                    NumberFormatInfo numberFormatInfo = new NumberFormatInfo();
                    numberFormatInfo.setNumberDecimalSeparator(".");
                    float start = 0;
                    float end1 = 0;
                    double angle = 0.0;
                    double middle = 0.0;

                    // With more than 12 tokens the parameters come from tokens 5 and 7. For
                    // example, tokens 0.5 and 1.5 give start 0.5 and end 1.5. If either token
                    // fails to parse, the ellipse keeps its values, and the continue skips the
                    // angle branch either way.
                    if ((cdata).length > 12) {
                        // One-element arrays act as out parameters for tryParse.
                        float[] tempRef_start = new float[]{start};
                        float[] tempRef_end = new float[]{end1};
                        // 167: стиль числа с плавающей точкой
                        isFloatNumber = SingleHelper.tryParse(cdata[5], 167,
                                numberFormatInfo, tempRef_start)
                                && SingleHelper.tryParse(cdata[7], 167,
                                numberFormatInfo, tempRef_end);
                        start = tempRef_start[0];
                        end1 = tempRef_end[0];
                        if (isFloatNumber) {
                            elcurve.setStartParam(start);
                            elcurve.setEndParam(end1);
                        }
                        continue;
                    }

                    // Without both a begin and an end point, nothing is changed for this ellipse.
                    if (begin != null && end != null) {
                        angle = GeometryUtil.angleAt(
                                new Point2(begin.getX(), begin.getY(), begin.getZ()),
                                new Point2(elcurve.getCenter().getX(), elcurve.getCenter().getY(),
                                        elcurve.getCenter().getZ()),
                                new Point2(end.getX(), end.getY(), end.getZ()));
                        // middle is the angle at the centre between begin and a point one unit
                        // along +X from the centre. The arc therefore starts at middle and spans
                        // the begin-to-end angle.
                        middle = GeometryUtil.angleAt(
                                new Point2(begin.getX(), begin.getY(), begin.getZ()),
                                new Point2(elcurve.getCenter().getX(), elcurve.getCenter().getY(),
                                        elcurve.getCenter().getZ()),
                                new Point2(elcurve.getCenter().getX() + 1, elcurve.getCenter().getY(),
                                        elcurve.getCenter().getZ()));
                        elcurve.setStartParam(((float) middle));
                        elcurve.setEndParam(((float) (middle + angle)));
                        // When begin lies below the centre in Y, its angle is taken as negative.
                        // For example, middle 1.2 and angle 0.5 give start -1.2 and end -0.7.
                        if (begin.getY() < elcurve.getCenter().getY()) {
                            elcurve.setStartParam(((float) (-middle)));
                            elcurve.setEndParam(((float) (-middle + angle)));
                        }

                        // If begin is on the centre's Y level (within 0.0001), end is below it and
                        // the major axis has positive X, the arc starts at -PI. The end is read
                        // back from the start just set, giving -PI plus angle.
                        if (end.getY() < elcurve.getCenter().getY()
                                && MathUtils.abs(begin.getY() - elcurve.getCenter().getY()) < 0.0001
                                && elcurve.getMajorAxis().getX() > 0) {
                            elcurve.setStartParam((float) -Math.PI);
                            elcurve.setEndParam(((float) (elcurve.getStartParam() + angle)));
                        }
                    }
                }
            }
        } finally {
            // The cursor is disposed in finally, so it is released even when the walk throws.
            if (TypeHelper.isInstance(cursor, IDisposable.class)) {
                ((IDisposable) cursor).dispose();
            }
        }
    }

    /**
     * Равенство.
     *
     * @param obj Объект.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        Edge other = TypeHelper.cast(obj, Edge.class);
        if (other == null) {
            return false;
        }

        // Only startParam is added to the base comparison; curveData is not compared.
        return startParam == other.startParam;
    }

    /**
     * Получает хэш-код для этого класса.
     *
     * @return Хэш-код.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
