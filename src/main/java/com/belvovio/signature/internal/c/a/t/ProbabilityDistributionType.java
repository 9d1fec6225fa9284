/*
 * Integer-coded enumeration with two members, 0 and 1, registered with EnumBase in a static block;
 * the private constructor keeps it from being instantiated elsewhere.
 */
package com.belvovio.signature.internal.c.a.t;

public final class ProbabilityDistributionType extends com.belvovio.signature.internal.external.office.project.private_.ms.System.EnumBase {
  public static final int Uniform = 0;
  public static final int Normal = 1;

  static {
    register(new Definition(ProbabilityDistributionType.class, Integer.class) {
      {
        addValue(StringDecoder.decode(new byte[] {}), 0L);
        addValue(StringDecoder.decode(new byte[] {}), 1L);
      }
    });
  }

  private ProbabilityDistributionType() {

  }
}
