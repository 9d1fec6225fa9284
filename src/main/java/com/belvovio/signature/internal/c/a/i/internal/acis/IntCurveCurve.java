/*
 * Represents an intcurve-curve segment whose load can pull sample points out of its curve data.
 * Samples are built only for exact_int_cur records with exactly 32 values, and equality compares
 * those samples after the base check.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS формат.
 */
public class IntCurveCurve extends PathSegment {
    /**
     * Образцы.
     */
    private List<PointSegment> samples;

    /**
     * Получает образцы.
     *
     * @return Значение свойства.
     */
    public final List<PointSegment> getSamples() {
        return samples;
    }

    /**
     * Получает атомарный вид сегмента.
     */
    @Override
    public String getKind() {
        return "intcurve-curve";
    }

    /**
     * Получает значение статического префикса описывающая информация.
     */
    @Override
    public String getPrefix() {
        return "exact_int_cur";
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
        // A new list is made on every load. Reloading replaces the old samples, and a non-matching
        // record leaves an empty list rather than null.
        samples = new List<PointSegment>();
        // The marker may sit at either end of segIndex. Any size other than 32 yields no samples.
        if (data.size() == 32 &&
                (StringFormatter.startsWith(segIndex, "exact_int_cur")
                        || StringFormatter.endsWith(segIndex, "exact_int_cur"))) {
            // i steps by 3 from 9 while below 24, taking the values 9, 12, 15, 18 and 21. That
            // gives five samples built from values 9 to 23; the last one reads values 21, 22 and
            // 23, inside the 32 available.
            for (int i = 9; i < 24; i += 3) {
                PointSegment sample = new PointSegment();
                SortedFloatList points = new SortedFloatList();
                points.add(data.get(i));
                points.add(data.get(i + 1));
                points.add(data.get(i + 2));
                // Each sample is loaded with only its three coordinates, with no index, fill style
                // or next indexes.
                sample.load(null, null, points, null);
                samples.addItem(sample);
            }
        }
    }

    /**
     * Равенство.
     * @param obj Объект.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
        {
            return false;
        }

        IntCurveCurve other = TypeHelper.cast(obj, IntCurveCurve.class);
        if (other == null)
        {
            return false;
        }

        // Two curves differ when their sample lists differ, even if all base fields match.
        return equalCollections(samples, other.samples);
    }

    /**
     * Получает хэш-код для этого класса.
     * @return Хэш-код.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
