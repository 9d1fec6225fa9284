/*
 * Integer codes 0 to 5 name the kinds of paint server: hatch, mesh gradient, pattern, radial
 * gradient, solid colour and linear gradient. A static block registers each code under a name with
 * EnumBase. The class is used only for its constants.
 */
package com.belvovio.signature.internal.pd.internal.svg.gradient;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class PaintType extends EnumBase
{
  public static final int Hatch = 0; // 0x0
  public static final int MeshGradient = 1; // 0x1
  public static final int Pattern = 2; // 0x2
  public static final int RadialGradient = 0x00000003;    
  public static final int SolidColor = 0x00000004;    
  public static final int LinearGradient = 0x00000005;

    
  static {
    // Each registered number equals the int field of the same position, so any new kind needs both
    // a field and an addConstant entry.
    EnumBase.register(new EnumBase.__Enum(PaintType.class, Integer.class) {
      {
                
        addConstant("Hatch", 0x00000000L);
                
        addConstant("MeshGradient", 0x00000001L);
                
        addConstant("Pattern", 0x00000002L);
                
        addConstant("RadialGradient", 0x00000003L);
                
        addConstant("Solidcolor", 0x00000004L);
                
        addConstant("LinearGradient", 0x00000005L);
      }
        });
  }

  /**
   * The private constructor keeps callers from instantiating the class.
   */
  private PaintType()
  {
    super();
        
  }
}
