/*
 * Builds record 0x457 from a list object's alternative text and description. The buffer is 12
 * bytes plus two per character, and both strings are written from offset 4, the second where the
 * first ends.
 */
package com.belvovio.signature.internal.shapes4;

class AltTextRecord extends BiffRecord2
{
  AltTextRecord(final ListObject obj) throws Exception
  {
    recordId = (short) 0x457;
    data = new byte[12 + (obj.getAlternativeText() == null ? 0 : obj.getAlternativeText().length() * 2) +
                        (obj.getAlternativeDescription() == null ? 0 : obj.getAlternativeDescription().length() * 2)];
    int offset = 4;
    offset = UnicodeStringWriter.writeNullableString(data, offset, obj.getAlternativeText());
    UnicodeStringWriter.writeNullableString(data, offset, obj.getAlternativeDescription());
  }
}
