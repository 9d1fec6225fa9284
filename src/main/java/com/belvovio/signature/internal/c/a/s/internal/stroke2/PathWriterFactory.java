/*
 * Chooses between a direct writer and a buffered writer by checking both width arguments against a
 * fixed set of codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.stroke.PathConsumer;

public class PathWriterFactory
{
    public static PathWriter create(float flatness, PathConsumer target, int leftWidth, int rightWidth, int joinType)
    {
        if(isDirect(leftWidth, rightWidth))
        {
            return new DirectPathWriter(flatness, target, leftWidth, rightWidth, joinType);
        }
        else
        {
            return new BufferedPathWriter(flatness, target, leftWidth, rightWidth, joinType);
        }
    }

    /**
     * Both values must pass; for example (1,3) gives a DirectPathWriter, while (1,4) gives a
     * BufferedPathWriter because 4 is not in the set.
     */
    public static boolean isDirect(int leftWidth, int rightWidth)
    {
        return isSimpleJoin(leftWidth) && isSimpleJoin(rightWidth);
    }

    public static boolean isSimpleJoin(int type)
    {
        return (type == 16 || type == 0 || type == 1 || type == 2 || type == 3);
    }
}
