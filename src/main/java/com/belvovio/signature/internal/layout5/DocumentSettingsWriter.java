/*
 * Writes a section's settings as keyed records: writeSettings pairs each numeric output key with a
 * section property id and hands the pair to typed helpers inherited from StyleBlockWriter, in one
 * fixed order. A few properties get custom encoding: some stored values are shifted down by one,
 * column widths and spacings are written as indexed pairs, and three properties are packed into
 * one bit field. createWriter wraps the base writer for given section properties, and element
 * skipping is not supported.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentSettingsWriter extends StyleBlockWriter {
  DocumentSettingsWriter(ReaderContext context) throws Exception {
    super(context);
  }

  /**
   * Builds the base writer for these section properties and wraps it in a SectionWriter.
   */
  final SectionWriter createWriter(SectionProperties sectionProperties) throws Exception {
    return new SectionWriter(super.buildWriter(sectionProperties));
  }

  @Override
  protected final void writeSettings() throws Exception {
    SectionProperties sectionProperties;
    // When numbering restarts and no starting number (property 2200) is set, the default is stored
    // first so the later write of 2200 has a value.
    if ((sectionProperties = (SectionProperties)this.properties).getRestartPageNumbering() && !sectionProperties.isSet(2200)) {
      sectionProperties.setPageStartingNumber((Integer)SectionProperties.fetchDefaultAttr(2200));
    }

    // These calls run sequentially against one writer, so their order is the order of records in
    // the output; moving a call moves its record.
    this.writeFlag(12297, 2030);
    this.writeFlag(12302, 2010);
    this.writeFlag(12288, 2020);
    this.writeOption(12298, 2040);
    this.writeOption(12305, 2050);
    this.writeOption(12313, 2060);
    this.writeValue(20487, 2070);
    this.writeValue(20488, 2080);
    this.writeValue(20518, 2090);
    this.writeIndexed(12306, 2100);
    this.writeFlag(12307, 2110);
    this.writeValue(20501, 2120);
    this.writeTyped(28715, 2130);
    this.writeTyped(28716, 2140);
    this.writeTyped(28717, 2150);
    this.writeTyped(28718, 2160);
    this.writeValue(36913, 2170);
    // Property 2180 is stored one higher than it is written: a stored 3 goes out as 2.
    if (this.properties.hasValue(2180)) {
      this.writer.writeInt(20507, ((Integer)this.properties.getValue(2180)).intValue() - 1);
    }

    this.writeFlag(12289, 2190);
    this.writeValue(20508, 2200);
    this.writeFlag(12317, 2210);
    this.writeFlags();
    // Properties 2130 to 2160 are written a second time here under extended keys, after their
    // typed writes above.
    this.writeExtended(53812, 2130);
    this.writeExtended(53813, 2140);
    this.writeExtended(53814, 2150);
    this.writeExtended(53815, 2160);
    this.writeSingle(28730, 2250);
    this.writeValue(45087, 2260);
    this.writeValue(45088, 2270);
    this.writeValue(45089, 2280);
    this.writeValue(45090, 2290);
    this.writeValue(36899, 2300);
    this.writeValue(36900, 2310);
    this.writeValue(45093, 2312);
    this.writeSized(45079, 2320);
    this.writeSized(45080, 2330);
    this.writeFlag(12314, 2340);
    // Handles properties 2350 to 2380 at this point in the sequence.
    this.writeFootnotes();
    this.writeOption(12294, 2390);
    this.writeSized(36886, 2400);
    this.writeOption(12842, 2410);
    this.writeSingle(28720, 2420);
    this.writeValue(20530, 2430);
    this.writeValue(20531, 2440);
    this.writeOption(12840, 2450);
    this.writeFlag(12347, 2500);
    this.writeFlag(12348, 2510);
    this.writeFlag(12350, 2610);
    this.writeValue(20543, 2520);
    this.writeValue(20544, 2530);
    this.writeValue(20545, 2620);
    this.writeValue(20546, 2630);
    this.writeMapped(53827, 12857);
  }

  @Override
  protected final void skipElement(int id) {
    // This writer has no element skipping, so any caller reaching this fails at run time.
    throw new UnsupportedOperationException();
  }

  private void writeFootnotes() throws Exception {
    Object value;
    // Written only when present and nonzero, minus one: a stored 1 goes out as 0, and a stored 0
    // writes nothing.
    if ((value = this.properties.find(2350)) != null && ((Integer)value).intValue() != 0) {
      this.writer.writeInt(20491, ((Integer)value).intValue() - 1);
    }

    this.writeOption(12293, 2360);
    this.writeValue(36876, 2370);
    TextColumnList columns;
    // For n columns, n widths go under key 61955 and n-1 spacings under 61956, both indexed by
    // column, so the last column has no trailing spacing; each value is cast to short, keeping
    // only its low 16 bits.
    if ((columns = (TextColumnList)this.properties.find(2380)) != null) {
      for(int i = 0; i < columns.getCount(); ++i) {
        this.writer.writeKey(61955, i);
        this.writer.writeShort((short)columns.get(i).getWidth());
        if (i < columns.getCount() - 1) {
          this.writer.writeKey(61956, i);
          this.writer.writeShort((short)columns.get(i).getSpacing());
        }
      }
    }

  }

  private void writeFlags() throws Exception {
    // Any one of the three being set triggers the write, yet all three are unboxed, so getValue
    // must return non-null for each or this throws.
    if (this.properties.hasValue(2220) || this.properties.hasValue(2230) || this.properties.hasValue(2240)) {
      // packs the three values into a single bit field
      int flags = ((Integer)this.properties.getValue(2220)).intValue() | (((Boolean)this.properties.getValue(2230)).booleanValue() ? 0 : 1) << 3 | ((Integer)this.properties.getValue(2240)).intValue() << 5;
      // Bits: 2220 in the low bits, bit 3 set when 2230 is false, 2240 from bit 5 up; e.g. 2,
      // true, 1 gives 2 | 0 | 32 = 34.
      this.writer.writeInt(21039, flags);
    }
  }
}
