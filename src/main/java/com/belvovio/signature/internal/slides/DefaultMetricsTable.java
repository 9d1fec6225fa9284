/*
 * Builds one fixed ShapeGeometryGuide from literal tables: an empty adjustment array, seven named
 * BackgroundFill entries, sixteen GeometryGuide2 triples, four PathData entries and a pair of
 * LongPair3 bounds. Each call constructs new arrays and objects, so every caller receives its own
 * instance. The same negative long constants recur across the tables, so a value changed in one
 * table has to be checked against every other table that repeats it.
 */
package com.belvovio.signature.internal.slides;

class DefaultMetricsTable {
  public static ShapeGeometryGuide createDefaultMetrics() {
    // No adjustment entries are supplied, and the array is empty rather than null. The fourth
    // argument of the constructor at the return is the only null one.
    ShapeAdjustment [] array = new ShapeAdjustment[0];
    // Each of the seven entries holds a name, a byte code, three numeric operands and a flag. The
    // last three entries set the flag to true and use the small literal operand pairs (1,2), (3,4)
    // and (1,4).
    BackgroundFill [] array1 = new BackgroundFill [] {
          new BackgroundFill ("md",(byte)10,-27273042329602L,-27273042329603L, 0, false),
          new BackgroundFill ("dx",(byte)0,1,-27273042329612L, 20, false),
          new BackgroundFill ("y1",(byte)1,0,-27273042329611L,-27273042329613L, false),
          new BackgroundFill ("x1",(byte)1,0,-27273042329610L,-27273042329613L, false),
          new BackgroundFill ("cd2",(byte)0,-27273042329601L, 1, 2, true),
          new BackgroundFill ("3cd4",(byte)0,-27273042329601L, 3, 4, true),
          new BackgroundFill ("cd4",(byte)0,-27273042329601L, 1, 4, true)
      };
    // The third component follows a block pattern: the first six triples share one constant, the
    // next two another, the next two a third, and the last six use zero.
    GeometryGuide2 [] array2 = new GeometryGuide2 []  {
          new GeometryGuide2(-27273042329608L,-27273042329609L,-27273042329616L), 
          new GeometryGuide2(-27273042329608L,-27273042329613L,  -27273042329616L), 
          new GeometryGuide2(-27273042329608L,-27273042329614L , -27273042329616L), 
          new GeometryGuide2(-27273042329608L,-27273042329611L  , -27273042329616L), 
          new GeometryGuide2(-27273042329613L,-27273042329613L , -27273042329616L), 
          new GeometryGuide2(-27273042329613L,-27273042329615L  , -27273042329616L), 
          new GeometryGuide2(-27273042329613L,-27273042329609L, -27273042329617L), 
          new GeometryGuide2(-27273042329615L,-27273042329609L, -27273042329617L), 
          new GeometryGuide2(-27273042329613L,-27273042329611L, -27273042329618L), 
          new GeometryGuide2(-27273042329615L,-27273042329611L, -27273042329618L), 
          new GeometryGuide2(-27273042329610L,-27273042329609L, 0), 
          new GeometryGuide2(-27273042329610L,-27273042329613L, 0), 
          new GeometryGuide2(-27273042329610L,-27273042329614L , 0), 
          new GeometryGuide2(-27273042329610L,-27273042329611L, 0), 
          new GeometryGuide2(-27273042329615L,-27273042329613L, 0), 
          new GeometryGuide2(-27273042329615L,-27273042329614L, 0) 
      };
    // All four paths have the same form: five command bytes, eight long values, then identical
    // trailing arguments (0, 0, 1, true, true). Only the long values differ between them.
    PathData [] array3 = new PathData[]
      {
          new PathData(new byte [] { (byte)1,(byte)2, (byte)2,(byte)2,(byte)0 },
                                new long [] {-27273042329608L,  -27273042329609L,  
                                        -27273042329613L,
                                        -27273042329609L,  
                                        -27273042329613L,
                                        -27273042329613L,  
                                        -27273042329608L,
                                        -27273042329613L},
                                                0, 0, (byte)1, true, true),
	      new PathData(new byte [] { (byte)1,(byte)2, (byte)2,(byte)2,(byte)0 },
                                new long []  {-27273042329608L,  -27273042329614L, 
                                     -27273042329613L,  
                                     -27273042329614L,  
                                        -27273042329613L,
                                        -27273042329611L,  
                                        -27273042329608L,
                                        -27273042329611L},
                                                0, 0, (byte)1, true, true),
	      new PathData(new byte [] { (byte)1,(byte)2, (byte)2,(byte)2,(byte)0 },
                                new long [] {-27273042329615L,  -27273042329609L, 
                                     -27273042329610L,  
                                     -27273042329609L,  
                                        -27273042329610L,
                                        -27273042329613L,  
                                        -27273042329615L,
                                        -27273042329613L},
                                                0, 0, (byte)1, true, true),
	      new PathData(new byte [] { (byte)1,(byte)2, (byte)2,(byte)2,(byte)0 },
                                new long [] {-27273042329615L,  -27273042329614L,
                                      -27273042329610L,  
                                     -27273042329614L,  
                                        -27273042329610L,
                                        -27273042329611L,  
                                        -27273042329615L,
                                        -27273042329611L},
                                                0, 0, (byte)1, true, true)
      };
    // The minimum and maximum pairs become the last two constructor arguments. They reuse
    // constants that also appear in the path tables.
    LongPair3 min = new LongPair3(-27273042329613L, -27273042329613L);
    LongPair3 max= new LongPair3(-27273042329615L, -27273042329614L);
    // The argument order is adjustments, named entries, triples, a null slot, paths, then the two
    // bounds.
    return new ShapeGeometryGuide(array, array1, array2, null, array3, min, max);
  }
}
