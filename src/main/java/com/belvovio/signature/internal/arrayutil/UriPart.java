/*
 * Registers Scheme, Authority, Path and Query as the plain values 0 to 3 backed by Integer.
 * Registration runs in the static initializer, which Decoder.lookup triggers by loading the class.
 */
package com.belvovio.signature.internal.arrayutil;

public final class UriPart extends Decoder
{
  public final static int SCHEME = 0;
  public final static int AUTHORITY = 1;
  public final static int PATH = 2;
  public final static int QUERY = 3;

  static
  {
      Decoder.register(new ValueEnumInfo(UriPart.class, Integer.class)
                       {
                         {
                           this.addValue("Scheme", 0);
                           this.addValue("Authority", 1);
                           this.addValue("Path", 2);
                           this.addValue("Query", 3);
                         }
                       });
  }
}
