/*
 * Defines three integer speed-mode constants. The static block registers their display names with
 * the Decoder base class when the class loads.
 */
package com.belvovio.signature.internal.c.a.b.internal.modes;

import com.belvovio.signature.internal.embedded.imaging.engine.internal.arrayutil.Decoder;

/**
 * Integer speed mode constants, registered together with their names.
 */
public final class SpeedMode extends Decoder {
  public static final int FAST = 0;
  
  public static final int SLOW = 1;
  
  public static final int FLOAT = 2;
  
  
  // no instances
  private SpeedMode() {
  }


  static {
    // Maps "Fast", "Slow" and "Float" to 0, 1 and 2; a new constant needs its own addValue call
    // here to get a name.
    register(new Decoder.ValueEnumInfo(SpeedMode.class, Integer.class) {{
        addValue("Fast", FAST);
        addValue("Slow", SLOW);
        addValue("Float", FLOAT);
    }});
  }
}
