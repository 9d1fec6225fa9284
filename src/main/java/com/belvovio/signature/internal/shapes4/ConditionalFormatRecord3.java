/*
 * Builds the byte payload of a conditional-format record from a FormatRuleEntry. The payload is a
 * 6-byte header holding the type, the mapped operator and two formula lengths, then the rule's
 * token bytes or 6 zero bytes, then the first formula. For a type-0 rule with operator 0 or 7, the
 * second formula follows. Each formula's first two bytes are left out of both the copy and its
 * stored length.
 */
package com.belvovio.signature.internal.shapes4;

class ConditionalFormatRecord3 extends RecordBase
{	
	ConditionalFormatRecord3()
	{
		this.setRecordType(433);
	}

	void serialize(FormatRuleEntry rule)
	{
		FormatCondition condition = rule.condition;
		int totalSize = 12;
		// Six header bytes plus the tokens, or six header bytes plus six zero bytes when there are
		// no tokens.
		totalSize = rule.tokens == null ? 12 : 6 + rule.tokens.getLength();
		int fmlaLen = 0;
		int fmlaLen1 = 0;
		int type = condition.c;
		byte[] fmlaData1 = null;
		byte[] fmlaData = null;
		int operator = condition.b;
		// Raw formula data overrides the condition: the rule is written as type 1, and through
		// operator 6 its operator byte becomes 0.
		if (rule.rawData != null)
		{
			type = 1;
			fmlaData = rule.rawData;
		}
		else
		{
			fmlaData = condition.b();
		}
		if (type == 1)
		{
			operator = 6;
		}
		// For example, with no tokens and a 10-byte formula array, totalSize becomes 12 + 8 = 20
		// and fmlaLen becomes 8.
		totalSize += fmlaData.length - 2;
		fmlaLen = fmlaData.length - 2;

		if (type == 0)
		{
			if (condition.d() != null)
			{
				if (operator == 0 || operator == 7)
				{
					totalSize += condition.d().length - 2;
					fmlaLen1 = condition.d().length - 2;
				}
			}
		}

		this.setDataLength((short)totalSize);
		this.data = new byte[this.getDataLength()];
		int pos = 0;

		// Types other than 0 and 1 leave the first byte at 0.
		switch (type)
		{
			case 0:
				this.data[pos] = 1;
				break;
			case 1:
				this.data[pos] = 2;
				break;
		}
		pos++;

		this.data[pos] = mapOperatorCFRibbon(operator);
		pos++;

		byte[] fmlaLenInBytes = com.belvovio.signature.internal.office.spreadsheet.model.common.util.ByteConverter.toBytes((short)fmlaLen);
		System.arraycopy(fmlaLenInBytes, 0, this.data, pos, 2);
		pos += 2;

		byte[] fmlaLen1InBytes = com.belvovio.signature.internal.office.spreadsheet.model.common.util.ByteConverter.toBytes((short)fmlaLen1);
		System.arraycopy(fmlaLen1InBytes, 0, this.data, pos, 2);
		pos += 2;
		
		if (rule.tokens != null)
		{
			System.arraycopy(rule.tokens.getBytes(), 0, this.data, pos, rule.tokens.getLength());			
			pos += rule.tokens.getLength();
		}
		else
		{
			pos += 6;
		}
		
		System.arraycopy(fmlaData, 2, this.data, pos, fmlaData.length - 2);
		pos += fmlaData.length - 2;

		// Uses the same three conditions as the size calculation, so the second formula fills
		// exactly the space reserved for it.
		if (type == 0 && condition.d() != null && (operator == 0 || operator == 7))
		{
			fmlaData1 = condition.d();
			System.arraycopy(fmlaData1, 2, this.data, pos, fmlaData1.length - 2);
			pos += fmlaData1.length - 2;
		}
	}

	/**
	 * Any operator not listed, including 6, maps to 0.
	 */
	static byte mapOperatorCFRibbon(int operator)
	{
		byte res = 0;
		switch (operator)
		{
			case 0:
				res = 1;
				break;
			case 1:
				res = 3;
				break;
			case 2:
				res = 5;
				break;
			case 3:
				res = 7;
				break;
			case 4:
				res = 6;
				break;
			case 5:
				res = 8;
				break;
			case 7:
				res = 2;
				break;
			case 8:
				res = 4;
				break;
		}
		return res;
	}
}
