package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.attributes.Attachment;
import com.belvovio.signature.internal.c.a.i.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.entities.PropertyMember;
import com.belvovio.signature.internal.c.a.i.internal.enums.Sense;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.internal.vectors.Point2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS формат.
 */
public class EllipseCurve extends PathSegment {
    /**
     * Центр.
     */
    private Point2 center;
    /**
     * Начальный параметр.
     */
    private float startParam;
    /**
     * Конечный параметр.
     */
    private float endParam;
    /**
     * Нормаль.
     */
    private Point2 normal;
    /**
     * Большая ось.
     */
    private Point2 majorAxis;
    /**
     * Обратное направление.
     */
    private String sense;
    /**
     * Большая длина.
     */
    private float majorLength;
    /**
     * Соотношение радиусов.
     */
    private float radiusRatio;
    /**
     * Обратный.
     */
    private boolean reversed;
    /**
     * Приложения.
     */
    private List<Attachment> attachments =
            new List<Attachment>();

    /**
     * Получает центр.
     *
     * @return Значение свойства.
     */
    public final Point2 getCenter() {
        // Values come from load or the setters. Edge.visit overwrites the start and end parameters
        // after loading.
        return center;
    }

    /**
     * Задаёт значение свойства center.
     *
     * @param value Значение свойства.
     */
    public final void setCenter(Point2 value) {
        center = value;
    }

    /**
     * Получает начальный параметр.
     *
     * @return Значение свойства.
     */
    public final float getStartParam() {
        return startParam;
    }

    /**
     * Задаёт значение свойства startParam.
     *
     * @param value Значение свойства.
     */
    public final void setStartParam(float value) {
        startParam = value;
    }

    /**
     * Получает конечный параметр.
     *
     * @return Значение свойства.
     */
    public final float getEndParam() {
        return endParam;
    }

    /**
     * Задаёт значение свойства endParam.
     *
     * @param value Значение свойства.
     */
    public final void setEndParam(float value) {
        endParam = value;
    }

    /**
     * Получает нормаль.
     *
     * @return Значение свойства.
     */
    public final Point2 getNormal() {
        return normal;
    }

    /**
     * Задаёт значение свойства normal.
     *
     * @param value Значение свойства.
     */
    public final void setNormal(Point2 value) {
        normal = value;
    }

    /**
     * Получает большую ось.
     *
     * @return Значение свойства.
     */
    public final Point2 getMajorAxis() {
        return majorAxis;
    }

    /**
     * Задаёт значение свойства majorAxis.
     *
     * @param value Значение свойства.
     */
    public final void setMajorAxis(Point2 value) {
        majorAxis = value;
    }

    /**
     * Получает обратное направление.
     *
     * @return Значение свойства.
     */
    public final String getSense() {
        return sense;
    }

    /**
     * Задаёт значение свойства sense.
     *
     * @param value Значение свойства.
     */
    public final void setSense(String value) {
        sense = value;
    }

    /**
     * Получает большую длину.
     *
     * @return Значение свойства.
     */
    public final float getMajorLength() {
        return majorLength;
    }

    /**
     * Задаёт значение свойства majorLength.
     *
     * @param value Значение свойства.
     */
    public final void setMajorLength(float value) {
        majorLength = value;
    }

    /**
     * Получает соотношение радиусов.
     *
     * @return Значение свойства.
     */
    public final float getRadiusRatio() {
        return radiusRatio;
    }

    /**
     * Задаёт значение свойства radiusRatio.
     *
     * @param value Значение свойства.
     */
    public final void setRadiusRatio(float value) {
        radiusRatio = value;
    }

    /**
     * Получает нормированную ось.
     *
     * @return Значение свойства.
     */
    public final Point2 getNormalizedAxis() {
        // Float division: a zero majorLength gives infinite or NaN components. majorLength is not
        // recomputed by setMajorAxis, so the two must be kept in step by the caller.
        return new Point2(getMajorAxis().getX() / getMajorLength(), getMajorAxis().getY() / getMajorLength(),
                getMajorAxis().getZ() / getMajorLength(), 1);
    }

    /**
     * Получает атомарный вид сегмента.
     */
    @Override
    public String getKind() {
        return "ellipse-curve";
    }

    /**
     * Получает обратный.
     *
     * @return Значение свойства.
     */
    public final boolean isReversed() {
        return reversed;
    }

    /**
     * Задаёт значение свойства reversed.
     *
     * @param value Значение свойства.
     */
    public final void setReversed(boolean value) {
        reversed = value;
    }

    /**
     * Получает приложения.
     *
     * @return Значение свойства.
     */
    public final List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Задаёт значение свойства attachments.
     *
     * @param value Значение свойства.
     */
    public final void setAttachments(
            List<Attachment> value) {
        attachments = value;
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
        super.load(segIndex, fillstyle, data, nextIndexes);

        // Needs at least 10 values: 0–2 are the centre, 3–5 the normal, 6–8 the major axis and 9
        // the radius ratio.
        center = new Point2(((float) data.get(0)), ((float) data.get(1)), ((float) data.get(2)), 1);
        normal = new Point2(((float) data.get(3)), ((float) data.get(4)), ((float) data.get(5)), 1);
        majorAxis = new Point2(((float) data.get(6)), ((float) data.get(7)), ((float) data.get(8)), 1);
        radiusRatio = ((float) data.get(9));

        // Values 10 and 11 are the start and end parameters. Without them the curve is a full turn
        // from 0 to 2π (about 6.2832).
        if (data.size() > 10) {
            startParam = ((float) data.get(10));
            endParam = ((float) data.get(11));
        } else {
            startParam = 0;
            endParam = (float) (2 * Math.PI);
        }

        // Computed once from the loaded axis, and later setters do not refresh it.
        majorLength = (float) Math.sqrt(majorAxis.getX() * majorAxis.getX()
                + majorAxis.getY() * majorAxis.getY() + majorAxis.getZ() * majorAxis.getZ());
    }

    /**
     * Выполняет преобразование.
     *
     * @param transs Набор преобразований.
     */
    @Override
    public void transform(PropertyMember transs) {
        super.transform(transs);
        // Only the centre is shifted by the translation. The normal and major axis are left to the
        // base transform.
        Point3D trans = transs.getTranslation();
        center.setX(center.getX() + ((float) trans.getX()));
        center.setY(center.getY() + ((float) trans.getY()));
        center.setZ(center.getZ() + ((float) trans.getZ()));
    }

    /**
     * Выполняет преобразование значения в строку.
     *
     * @param arg Значение аргумента.
     */
    @Override
    protected String formatValue(Object arg) {
        if (TypeHelper.isInstance(arg, Sense.class)) {
            Sense azenseArg = (Sense) arg;
            // Forward is written as "I" and any other Sense as "reverse_v". Other argument types
            // use the base formatting.
            return azenseArg == Sense.Forward ? "I" : "reverse_v";
        }
        return super.formatValue(arg);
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

        EllipseCurve other = TypeHelper.cast(obj, EllipseCurve.class);
        if (other == null) {
            return false;
        }

        // Float fields are compared with ==, so a NaN value never matches. reversed and
        // attachments take no part in equality.
        return radiusRatio == other.radiusRatio
                && Point2.equalPoints(center, other.center)
                && Point2.equalPoints(normal, other.normal)
                && Point2.equalPoints(majorAxis, other.majorAxis)
                && StringFormatter.equals(sense, other.sense)
                && majorLength == other.majorLength
                && startParam == other.startParam
                && endParam == other.endParam;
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
