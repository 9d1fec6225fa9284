/*
 * Pairs a location with an integer flags value. The nested Visibility class lists four flag values
 * from 0 to 3 and registers their names and numbers with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class PathPoint
{
    public static final class Visibility extends EnumBase
    {
        public static final int INVISIBLE = 0;
        public static final int VISIBLE = 1;
        public static final int CLOSE_INVISIBLE = 2;
        public static final int CLOSE_VISIBLE = 3;

        /**
         * This block repeats the names and numbers of the constants above, so the two lists must
         * be kept in step.
         */
        static
        {
            register(new EnumBase.EnumDefinition(Visibility.class, Integer.class)
            {
                {
                    addConstant("INVISIBLE", 0L);
                    addConstant("VISIBLE", 1L);
                    addConstant("CLOSE_INVISIBLE", 2L);
                    addConstant("CLOSE_VISIBLE", 3L);
                }
            });
        }

        private Visibility()
        {
        }
    }

    /**
     * This instance owns the point object. The constructor fills it through copyTo instead of
     * keeping the caller's reference.
     */
    private FloatPoint location = new FloatPoint();
    /**
     * The flags value is stored as given and is not checked against the Visibility values.
     */
    private int flags;

    public PathPoint(FloatPoint location, int flags)
    {
        location.copyTo(this.location);
        this.flags = flags;
    }

    public FloatPoint getLocation()
    {
        return location;
    }

    public int getFlags()
    {
        return flags;
    }
}
