/*
 * Defines integer codes for the shapes of 3D data points, from NotDefined at -1 to
 * PyramidToMaximum at 5, and registers each name with its value through the enum base class when
 * the class loads.
 */
package com.belvovio.signature.internal.slides;

/**
 <summary>
 Specifies shapes which can be setted to show data points on the chart.
 </summary>
*/
public final class ChartShapeType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     * NotDefined is the only negative code; the other six run consecutively from 0.
     */
    public static final int NotDefined = -1;

    public static final int Box = 0;

    public static final int Cone = 1;

    public static final int ConeToMax = 2;

    public static final int Cylinder = 3;

    public static final int Pyramid = 4;

    public static final int PyramidToMaximum = 5;


	static {
		register(new PlainEnumInfo(ChartShapeType.class, Integer.class) {{
			addConstant("NotDefined", ChartShapeType.NotDefined);
			addConstant("Box", ChartShapeType.Box);
			addConstant("Cone", ChartShapeType.Cone);
			addConstant("ConeToMax", ChartShapeType.ConeToMax);
			addConstant("Cylinder", ChartShapeType.Cylinder);
			addConstant("Pyramid", ChartShapeType.Pyramid);
			addConstant("PyramidToMaximum", ChartShapeType.PyramidToMaximum);
		}});
	}

	/**
	 * The private constructor keeps this a holder of constants that cannot be instantiated from
	 * outside.
	 */
	private ChartShapeType() { }

}
