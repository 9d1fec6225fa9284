/*
 * Builds record 1147 with a 32-byte payload. Bytes 4–19 hold the first condition's identifier,
 * 20–23 the scope code, 24–27 the rule-type code and 28–31 the priority. Bytes 0–3 stay zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.common.system.ByteConverter;

class PivotConditionHeader
    extends BiffRecord2 {

  PivotConditionHeader(PivotFormatCondition condition) {
    this.recordId = 1147;
    this.data = new byte[32];
    FormatConditionCollection formatConditions = condition.getConditions();
    // With no conditions the identifier bytes stay zero. Otherwise the identifier's byte array
    // must hold at least 16 bytes, or arraycopy throws.
    if ((formatConditions != null) && (formatConditions.getCount() > 0)) {
      System.arraycopy(formatConditions.get(0).getIdentifier().toByteArray(), 0, this.data, 4, 16);
    }

    System.arraycopy(ByteConverter.getBytes(EnumValueConverter.toScopeCode(condition.scope)), 0, this.data, 20, 4);

    System.arraycopy(ByteConverter.getBytes(EnumValueConverter.toRuleTypeCode(condition.ruleType)), 0, this.data, 24, 4);

    System.arraycopy(ByteConverter.getBytes(condition.priority), 0, this.data, 28, 4);
  }
}
