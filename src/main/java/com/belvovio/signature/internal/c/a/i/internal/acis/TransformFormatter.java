/*
 * Formats the record text of a transform, naming ShapeState arguments by their position among the
 * flags. Loading, matrix building and equality are inherited unchanged from TransformSegment.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.enums.ShapeState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Only formatArgs is overridden, so the first, second and third flags become the rotate, reflect
 * and shear words.
 */
public class TransformFormatter extends TransformSegment {

    /**
     * Turns one ShapeState flag into its word.
     */
    private interface FlagNamer {
        String describe(ShapeState flag);
    }

    // 按标志出现的顺序给出其名称
    private static final IntKeyDictionary<FlagNamer> formatters = new IntKeyDictionary<FlagNamer>();

    static {
        // Keys 0, 1 and 2 are the positions among the ShapeState arguments only. Forward picks the
        // "no_" word and any other state picks the bare word.
        formatters.add(
                0,
                new FlagNamer() {
                    @Override
                    public String describe(ShapeState flag) {
                        return flag == ShapeState.Forward ? "no_rotate" : "rotate";
                    }
                }
        );
        formatters.add(
                1,
                new FlagNamer() {
                    @Override
                    public String describe(ShapeState flag) {
                        return flag == ShapeState.Forward ? "no_reflect" : "reflect";
                    }
                }
        );
        formatters.add(
                2,
                new FlagNamer() {
                    @Override
                    public String describe(ShapeState flag) {
                        return flag == ShapeState.Forward ? "no_shear" : "shear";
                    }
                }
        );
    }

    @Override
    protected String formatArgs(String name, List<Object> list) {
        // index counts only ShapeState items. For example, args [Forward, 5, Reversed] append "
        // no_rotate $5 reflect".
        int index = 0;
        Iterator iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                Object item = iterator.next();
                String value = null;
                try {

                    if (TypeHelper.is(item, ShapeState.class)) {
                        // index advances even when the lookup or describe throws. A fourth flag
                        // asks for key 3, which is not in the dictionary.
                        value = formatters.getValue(index++).describe((ShapeState) item);
                    } else {
                        // Values that are not flags use the formatValue chain inherited from
                        // TransformSegment.
                        value = formatValue(item);
                    }
                } catch (RuntimeException ex) {
                    // 无法格式化的值被跳过
                }
                // A value left null by a caught exception, or one that formatted empty, is not
                // appended.
                if (!StringFormatter.isNullOrEmpty(value)) {
                    name = StringFormatter.concat(name, StringFormatter.format(" {0}", new Object[]{value}));
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return name;
    }
}
