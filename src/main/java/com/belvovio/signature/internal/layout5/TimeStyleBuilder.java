/*
 * Describes a format by handing its pattern, entries and the given context to NumberFormatBuilder.
 */
package com.belvovio.signature.internal.layout5;

final class TimeStyleBuilder extends FormatDescriptor
{
  @Override
  final String describeFor(FormatContext context)
  {
    return NumberFormatBuilder.build(this.getFormat(), this.getEntries(), context);
  }
}
