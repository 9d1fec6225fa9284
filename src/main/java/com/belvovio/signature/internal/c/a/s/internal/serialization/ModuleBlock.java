/*
 * Reads a ProjectFlagsRecord header and then the ModuleStream built from its values, so the header
 * must come first; write emits both in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ModuleBlock extends VbaRecord
{
  private ProjectFlagsRecord header;
  private ModuleStream body;

  @Override
  void read(BinaryReader reader)
  {
    this.header = new ProjectFlagsRecord();
    this.header.read(reader);
    // The first argument is the header's flag bits plus 3 as an unsigned 32-bit value, so 5 gives
    // 8; the flag is true only when the low byte of the reserved value is 1.
    this.body = new ModuleStream((this.header.getFlagBits() & 0xFFFFFFFFL) + 3L & 0xFFFFFFFFL, (0xFF & this.header.getReserved()) == 1);
    this.body.read(reader);
  }

  @Override
  void write(BinaryWriter writer)
  {
    this.header.write(writer);
    this.body.write(writer);
  }

  public final ProjectFlagsRecord getHeader()
  {
    return this.header;
  }

  public final void setHeader(ProjectFlagsRecord value)
  {
    this.header = value;
  }

  public final ModuleStream getBody()
  {
    return this.body;
  }

  public final void setBody(ModuleStream value)
  {
    this.body = value;
  }
}
