package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

/**
 <para>
 The ShapeCombineMode enumeration contains values that specify how two shapes are combined in a Path
 object by the <see cref="!:path.CombineMode" />
 property.
 </para>
 **/
public final class ShapeCombineMode extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    /**
     * The codes 0 to 3 below are registered under the same names. Renumbering one side alone
     * breaks lookups by name.
     */
    static
    {
        register(new ShapeCombineModeTable());
    }
    /** 
     The existing path is emptied when this path is combined with another path through the
     <see cref="!:path.CombineMode" />
     property.

  **/
    public static final int ExcludeOverlappingShapes = 0;
    /** 
     When this path is combined with another path through the
     <see cref="!:path.CombineMode" />
     property, the new shape is the union of the existing shape and the new shape.

  **/
    public static final int CombineShapes = 1;
    /** 
     When the existing path is combined with another path through the
     <see cref="!:path.CombineMode" />
     property, the existing shape is subtracted from the new shape. For example, let P be the existing path object and
     let Q be a path object. The path object created when Q is combined with P using
     <b>SubtractFrontShape</b> contains only those area sections that lie within Q but do not lie within P.

  **/
    public static final int SubtractFrontShape = 2;
    /** 
     When this path is combined with another path through the
     <see cref="!:path.CombineMode" />
     property, the new shape is the intersection of the existing shape and the new shape.

  **/
    public static final int IntersectShapeAreas = 3;

    private ShapeCombineMode()
    {
    }

    /**
     * Only SubtractFrontShape is order dependent. With existing P and new Q, it keeps the area in
     * Q but not in P, so swapping the paths changes the result.
     */
    private static final class ShapeCombineModeTable extends ConstantBinding
    {
        public ShapeCombineModeTable()
        {
            super(ShapeCombineMode.class, Integer.class);
            addConstant("ExcludeOverlappingShapes", 0L);
            addConstant("CombineShapes", 1L);
            // Value 2 is the order-dependent mode described in its field comment.
            addConstant("SubtractFrontShape", 2L);
            addConstant("IntersectShapeAreas", 3L);
        }
    }
}
