/*
 * Renders two module strings as three text rows of '0'/'1' characters, each as wide as the longer
 * input and joined by newlines. The outer rows come from markRuns, which marks '0' modules outside
 * a 4-character margin and then stripes the '0' runs in a 15-position window at each highlight
 * index. The middle row is a plain alternating line. diffMask builds one row from where the inputs
 * agree or differ.
 */
package com.belvovio.signature.internal.core.engine.barcode.internal.encoding;

public class RowFormatter {
  
  public static String formatRows(String r1, String r2, int[] highlightImperfections, int[] corruptedParts)
  {
    // The second array goes to the r2 row, and both walks run forward from their index.
    return formatRowsWithOptions(r1, r2, highlightImperfections, corruptedParts, false, false);
  }
  
  public static String formatRowsWithOptions(String r1, String r2, int[] highlightErrors, int[] highlightImperfections, boolean turnLShapedErrors, boolean turnLShapedImperfections)
  {
    final int quiet = 4;
    int w = Math.max(r1.length(), r2.length());
    
    String row1 = markRuns(r1, highlightErrors, turnLShapedErrors, quiet, w);
    String row2 = alternatingBits(quiet, w);
    String row3 = markRuns(r2, highlightImperfections, turnLShapedImperfections, quiet, w);
    return row1 + "\n" + row2 + "\n" + row3;
  }
  
  public static String diffMask(String r1, String r2)
  {
    int quiet = 4;
    byte[] bits = new byte[Math.max(r1.length(), r2.length())];
    for(int i=quiet;i<bits.length-quiet;++i)
    {
      // Stops at the end of the shorter string, so the tail and both quiet zones stay 0.
      if(r1.length()<=i || r2.length() <= i)
        break;
      // Agreeing '0' gives 1; a disagreement flips the previous bit, so disagreements after an
      // agreed '0' give 0, 1, 0, ...
      if(r1.charAt(i) == r2.charAt(i))
        bits[i] = (byte)('0' == r1.charAt(i) ? 1 : 0);//if they are matching - and both are black - pick black
      else //otherwise toggle against the previous bit
        bits[i] = (byte)(0 == bits[i-1] ? 1 : 0);
    }
    StringBuilder sb = new StringBuilder();
    for(int i=0;i<bits.length;++i)
      sb.append((char)('0' + (int)bits[i]));
    return sb.toString();
  }
  
  private static String markRuns(String row, int[] highlightPositions, boolean turnRight, int margin, int extra)
  {
    int runLength = 15;
    byte[] picture = new byte[extra];
    for(int i=margin;i<row.length()-margin;++i)
    {
      if ('0' == row.charAt(i))
      {//black bars are marked with 1
        picture[i] = 1;
      }
    }
    for(int a = 0;a<highlightPositions.length;++a)
    {
      int turnFromPos = highlightPositions[a];
      // Indices 0 and 1 and indices past the row are ignored.
      if(turnFromPos<=1 || row.length() <= turnFromPos)
        continue;

    //unions sequential positions into a single mark - each bar gets drawn once only
    boolean drawn = false;//if a sequential bar was already drawn
    boolean c = true;
    for(int s = 0;s<runLength;++s)
    {
      // A right turn walks from index+15 down to index+1; since the loop breaks at the first
      // out-of-range position, such an index within 15 of the row end draws nothing.
      int pos = turnRight ? turnFromPos+runLength-s : turnFromPos+s;//turn to the right and walk back
      if(pos<0 || row.length() <= pos)
      {
        break;
      }
      if('0' == row.charAt(pos) && !drawn)
      {
        drawn = true;
        c = true;
      }
      if('0' != row.charAt(pos))
        drawn = false;
      else
      {
        // Each '0' run in the window is striped 1, 0, 1, ... from its first position, e.g. a run
        // of three gives 1, 0, 1; other modules keep their value.
        picture[pos] = (byte)(c ? 1 : 0);
        c = !c;
      }
    }
    }
    StringBuilder sb = new StringBuilder();
    for(int i=0;i<picture.length;++i)
      sb.append((char)('0' + (int)picture[i]));
    return sb.toString();
  }

  //alternating 0/1 bits between the quiet zones
  private static String alternatingBits(int quiet, int w)
  {
    byte[] bits = new byte[w];
    boolean c = false;
    // E.g. w = 10 gives "0000010000", as only indices 4 and 5 lie between the margins.
    for(int i=quiet;i<w-quiet;++i)
    {
      bits[i] = (byte)(c ? 1 : 0);
      c = !c;
    }
    StringBuilder sb = new StringBuilder();
    for(int i=0;i<bits.length;++i)
      sb.append((char)('0' + (int)bits[i]));
    return sb.toString();
  }
}
