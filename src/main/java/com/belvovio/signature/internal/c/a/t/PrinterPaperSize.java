/*
 * Defines paper sizes as int constants on an EnumBase subclass. A static initializer, run once
 * when the class loads, registers each numeric value, widened to long, with a name through a
 * Definition. Callers use the ints directly, and no instance is created outside the class. The
 * values are not contiguous: they jump from 18 to 20, from 26 to 37 and from 46 to 66, so a number
 * between 1 and 66 is not necessarily a member.
 */
package com.belvovio.signature.internal.c.a.t;

public final class PrinterPaperSize extends com.belvovio.signature.internal.external.office.project.private_.ms.System.EnumBase {
  public static final int Custom = 1;
  public static final int PaperLetter = 1;
  public static final int PaperLetterSmall = 2;
  public static final int PaperTabloid = 3;
  public static final int PaperLedger = 4;
  public static final int PaperLegal = 5;
  public static final int PaperStatement = 6;
  public static final int PaperExecutive = 7;
  public static final int PaperA3 = 8;
  public static final int PaperA4 = 9;
  public static final int PaperA4Small = 10;
  public static final int PaperA5 = 11;
  public static final int PaperB4 = 12;
  public static final int PaperB5 = 13;
  public static final int PaperFolio = 14;
  public static final int PaperQuarto = 15;
  public static final int PaperStandard10x14 = 16;
  public static final int PaperStandard11x17 = 17;
  public static final int PaperNote = 18;
  public static final int PaperEnvelope10 = 20;
  public static final int PaperCSheet = 24;
  public static final int PaperDSheet = 25;
  public static final int PaperESheet = 26;
  public static final int PaperEnvelopeMonarch = 37;
  public static final int PaperStandard9x11 = 44;
  public static final int PaperStandard10x11 = 45;
  public static final int PaperStandard15x11 = 46;
  public static final int PaperA2 = 66;

  static {
    // The Definition ties the registered names and values to this class, with Integer as the
    // underlying value type.
    register(new Definition(PrinterPaperSize.class, Integer.class) {
      {
        // Entries are added in the same order as the constants above, each with its constant's
        // number as a long.
        addValue(StringDecoder.decode(new byte[] {}), 1L);
        addValue(StringDecoder.decode(new byte[] {}), 1L);
        addValue(StringDecoder.decode(new byte[] {}), 2L);
        addValue(StringDecoder.decode(new byte[] {}), 3L);
        addValue(StringDecoder.decode(new byte[] {}), 4L);
        addValue(StringDecoder.decode(new byte[] {}), 5L);
        addValue(StringDecoder.decode(new byte[] {}), 6L);
        addValue(StringDecoder.decode(new byte[] {}), 7L);
        addValue(StringDecoder.decode(new byte[] {}), 8L);
        addValue(StringDecoder.decode(new byte[] {}), 9L);
        addValue(StringDecoder.decode(new byte[] {}), 10L);
        addValue(StringDecoder.decode(new byte[] {}), 11L);
        addValue(StringDecoder.decode(new byte[] {}), 12L);
        addValue(StringDecoder.decode(new byte[] {}), 13L);
        addValue(StringDecoder.decode(new byte[] {}), 14L);
        addValue(StringDecoder.decode(new byte[] {}), 15L);
        addValue(StringDecoder.decode(new byte[] {}), 16L);
        addValue(StringDecoder.decode(new byte[] {}), 17L);
        addValue(StringDecoder.decode(new byte[] {}), 18L);
        // The gaps in the numbering are kept here too, so registration covers exactly the declared
        // numbers.
        addValue(StringDecoder.decode(new byte[] {}), 20L);
        addValue(StringDecoder.decode(new byte[] {}), 24L);
        addValue(StringDecoder.decode(new byte[] {}), 25L);
        addValue(StringDecoder.decode(new byte[] {}), 26L);
        addValue(StringDecoder.decode(new byte[] {}), 37L);
        addValue(StringDecoder.decode(new byte[] {}), 44L);
        addValue(StringDecoder.decode(new byte[] {}), 45L);
        addValue(StringDecoder.decode(new byte[] {}), 46L);
        addValue(StringDecoder.decode(new byte[] {}), 66L);
      }
    });
  }

  /**
   * Private and empty: the class is used only for its constants and its registration.
   */
  private PrinterPaperSize() {

  }
}
