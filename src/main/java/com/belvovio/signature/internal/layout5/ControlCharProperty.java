/*
 * Shared text-block builder for ControlChar.BLOCK_CHAR. The private constructor leaves INSTANCE as
 * its only instance.
 */
package com.belvovio.signature.internal.layout5;

final class ControlCharProperty extends TextBlock
{
  static BlockBuilder INSTANCE = new ControlCharProperty();

  private ControlCharProperty()
  {
    super(ControlChar.BLOCK_CHAR);
  }
}
