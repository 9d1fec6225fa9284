/*
 * Models a face segment that has a normal and a loop. collectShells walks the face's indexes
 * through the shared segment dictionary. It adds the index of every Face it meets to the shell's
 * bounds and recurses into that face, and it adds every ConeSurface to the shell's inner list.
 * formatArgs writes the face's arguments after a prefix, giving the first Sense its formatted name
 * and any later one the word single.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.drawing.SenseFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums.Sense;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.bundled.cad.core.internal.surfaces.ConeSurface;
import com.belvovio.signature.internal.c.a.i.internal.vectors.Point2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * ACIS формат.
 */
public class Face extends PathSegment {
    /**
     * Нормаль.
     */
    private Point2 normal;
    /**
     * Петля.
     */
    private Loop loop;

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
     * Получает петлю.
     *
     * @return Значение свойства.
     */
    public final Loop getLoop() {
        return loop;
    }

    /**
     * Задаёт значение свойства loop.
     *
     * @param value Значение свойства.
     */
    public final void setLoop(Loop value) {
        loop = value;
    }

    /**
     * Получает атомарный вид сегмента.
     */
    @Override
    public String getKind() {
        return "face";
    }

    /**
     * Собирает формы.
     *
     * @param dict         Словарь с сегментами.
     * @param sheelSegment Корневой сегмент.
     */
    public final void collectShells(IntKeyDictionary<PathSegment> dict, final ShellSegment sheelSegment) {
        // Types are matched exactly with getType, so subclasses of Face or ConeSurface are not
        // collected.
        FillStyle.IndexCursor cursor = getIndexes().cursor();
        try {
            while (cursor.moveNext()) {
                int ixdx = cursor.current();
                if (dict.containsKey(ixdx)) {
                    PathSegment indSeg = dict.getValue(ixdx);
                    if (TypeUtils.getType(indSeg) == TypeHelper.typeOf(Face.class)) {
                        // The index is recorded before the recursion, so bounds lists faces in the
                        // depth-first order they are found.
                        sheelSegment.getBounds().add(ixdx);
                        ((Face) indSeg).collectShells(dict, sheelSegment);
                    }

                    if (TypeUtils.getType(indSeg) == TypeHelper.typeOf(ConeSurface.class)) {
                        sheelSegment.getInner().addItem(indSeg);
                    }
                }
            }
        } finally {
            // Disposed in finally, so an exception from the recursion still releases the cursor.
            if (TypeHelper.isInstance(cursor, IDisposable.class)) {
                ((IDisposable) cursor).dispose();
            }
        }
    }

    /**
     * Привести аргументы к строковой форме.
     *
     * @param prefix Префикс.
     * @param args   Аргументы.
     */
    @Override
    protected String formatArgs(String prefix, List<Object> args) {
        String text = prefix;
        // Tracks whether a Sense has been written yet. It is local, so each call starts afresh.
        boolean isSingle = false;

        Iterator<Object> iterator = args.iterator();
        try {
            while (iterator.hasNext()) {
                Object arg = iterator.next();
                String formatted;
                if (TypeHelper.isInstance(arg, Sense.class)) {
                    Sense astrarg = (Sense) arg;

                    // Only the first Sense argument goes through SenseFormatter; any later one is
                    // written as single. For example, prefix face with two Sense arguments gives
                    // face, the first sense's formatted name, then single.
                    if (!isSingle) {
                        formatted = SenseFormatter.format(astrarg);
                        isSingle = true;
                    } else {
                        formatted = "single";
                    }
                } else {
                    formatted = formatValue(arg);
                }

                // Null or empty results are dropped and add no space. Each kept value is preceded
                // by exactly one space.
                if (!StringFormatter.isNullOrEmpty(formatted)) {
                    text = StringFormatter.concat(text, StringFormatter.format(" {0}", new Object[]{formatted}));
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return text;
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

        Face other = TypeHelper.cast(obj, Face.class);
        if (other == null) {
            return false;
        }

        // The loop and the normal are compared on top of the base equality.
        if (!TypeUtils.valueEquals(loop, other.loop)) {
            return false;
        }

        return Point2.equalPoints(normal, other.normal);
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
