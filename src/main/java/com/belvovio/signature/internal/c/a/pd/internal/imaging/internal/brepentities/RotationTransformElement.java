/*
 * Extends the transform element with its own name building. Direction2 arguments become rotate,
 * reflect or shear words, chosen by their position among the Direction2 arguments. Other arguments
 * keep the inherited formatting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.Direction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

import java.util.Iterator;

public class RotationTransformElement extends TransformElement
{
    private interface Labeler
    {
        String label(Direction2 value);
    }

    /**
     * Labelers keyed by position 0, 1 and 2. Each maps Forward to a "no_" word and any other
     * direction to the plain word.
     */
    private static final GroupList<Labeler> labelers = new GroupList<Labeler>();

    static
    {
        labelers.put(0, new Labeler()
        {
            @Override
            public String label(Direction2 value)
            {
                return value == Direction2.Forward ? "no_rotate" : "rotate";
            }
        });

        labelers.put(1, new Labeler()
        {
            @Override
            public String label(Direction2 value)
            {
                return value == Direction2.Forward ? "no_reflect" : "reflect";
            }
        });

        labelers.put(2, new Labeler()
        {
            @Override
            public String label(Direction2 value)
            {
                return value == Direction2.Forward ? "no_shear" : "shear";
            }
        });
    }

    @Override
    protected String appendArguments(String name, ObjectList<Object> arguments)
    {
        // Counts Direction2 arguments only, so other arguments in between do not shift which
        // labeler is used.
        int index = 0;

        Iterator<Object> tempVar = arguments.iterator();
        try
        {
            while (tempVar.hasNext())
            {
                Object argument = tempVar.next();
                String formatted = null;

                try
                {
                    // For example, [Forward, 2, Reversed] appends " no_rotate $2 reflect". Any
                    // RuntimeException while labeling or formatting leaves formatted null, so that
                    // argument adds nothing to the name.
                    formatted = TypeHelper.isInstance(argument, Direction2.class)
                            ? labelers.get((index++)).label((Direction2) argument)
                            : formatValue(argument);
                }
                catch (RuntimeException e)
                {
                    // Ignore exception
                }

                if (!StringUtils.isNullOrEmpty(formatted))
                    name = StringUtils
                            .concat(name, StringUtils.format(" {0}", new Object[]{formatted}));
            }
        }
        finally
        {
            // Disposes the iterator when it is Disposable, as the base appendArguments does.
            if (TypeHelper.is(tempVar, Disposable.class))
                ((Disposable) tempVar).dispose();
        }

        return name;
    }
}
