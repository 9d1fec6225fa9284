/*
 * Numbers for the four ways a shape combines with the ones before it. LengthRecord stores one as
 * its path operation and defaults to CombineShapes (1). The int fields are the values code uses,
 * and the static block registers a Values table with the shared Enum base so each number also has
 * a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

/**
 * Path operations applied to current shape
 */
public final class PathOperations extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{

    /**
     * Excludes the overlap between shapes
     */
    public static final int ExcludeOverlappingShapes = 0;
    /**
     * Combines the shapes
     */
    public static final int CombineShapes = 1;
    /**
     * Subtracts the front shape
     */
    public static final int SubtractFrontShape = 2;
    /**
     * Intersects the shape areas
     */
    public static final int IntersectShapeAreas = 3;

    private PathOperations()
    {
    }

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new Values());
    }

    private static final class Values extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
    {
        Values()
        {
            // Integer.class gives the underlying type, and the names and numbers added below must
            // match the int fields above, since nothing links them.
            super(PathOperations.class, Integer.class);
            addConstant("ExcludeOverlappingShapes", 0L);
            addConstant("CombineShapes", 1L);
            addConstant("SubtractFrontShape", 2L);
            addConstant("IntersectShapeAreas", 3L);
        }
    }
}
