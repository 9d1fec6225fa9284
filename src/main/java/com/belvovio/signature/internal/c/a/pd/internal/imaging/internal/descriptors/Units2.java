/*
 * Defines the unit codes as int constants. When the class is first initialized, it registers a
 * name-to-value binding for them with EnumBase. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class Units2 extends EnumBase
{
	public static final int ANGLE = 0x23416E67;   //#Ang
	public static final int DENSITY = 0x2352736C; //#Rsl
	public static final int DISTANCE = 0x23526C74; //#Rlt
	public static final int NONE = 0x234E6E65;   //#Nne
	public static final int PERCENT = 0x23507263; //#Prc
	public static final int PIXELS = 0x2350786C; //#Pxl
	public static final int POINTS = 0x23506E74;  //#Pnt

   static
   {
      // Runs once, at class initialization, so the binding exists only after Units2 is first used.
      com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.Units2.UnitsRegistration());
   }

   private Units2()
	{
	}

   private static final class UnitsRegistration extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding
   {
      UnitsRegistration()
      {
         super(Units2.class, Integer.class);

         // Each name is paired with the same number as its int field above, written as a long
         // literal. Changing one side without the other would make the two disagree.
         this.addConstant("Angle", 0x23416E67L);  //#Ang
         this.addConstant("Density", 0x2352736CL); //#Rsl
         this.addConstant("Distance", 0x23526C74L); //#Rlt
         this.addConstant("None", 0x234E6E65L);   //#Nne
         this.addConstant("Percent", 0x23507263L); //#Prc
         this.addConstant("Pixels", 0x2350786CL); //#Pxl
         this.addConstant("Points", 0x23506E74L);  //#Pnt
      }
   }
}
