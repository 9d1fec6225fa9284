/*
 * Wraps one format condition for writing. The constructor builds style tokens and modification
 * values from the condition's style. It sets priority only when the rule type and data allow it.
 * isActive then accepts priorities 0 to 2, and getSize adds up the byte sizes of the parts.
 */
package com.belvovio.signature.internal.shapes4;

class FormatRuleEntry
{
    int position;
    FormatCondition condition;
    /**
     * Stays -1, which makes isActive false, for rule types 2 to 4. It also stays -1 for types 0
     * and 1 when the token font-name byte count differs from the style's font name length, and for
     * other types with no formula data.
     */
    int priority = -1;
    byte[] rawData;
    CellXfRecord tokens = null;
    StyleModifierList values;

    FormatRuleEntry(int position, FormatCondition condition, int priority)
    {
        this.position = position;
        this.condition = condition;

        switch (condition.ruleType)
        {
            case 0:
            case 1:
                initFromFormula();

                if (tokens != null && tokens.fontNameBytes != null && tokens.fontNameBytes.length != condition.style.getFontNameText().length())
                {
                    break;
                }

                this.priority = priority;
                break;
            case 2:
            case 3:
            case 4:
                break;
            default:
                initFromFormula();

                rawData = condition.getFormulaData();

                if (rawData != null)
                {
                    this.priority = priority;
                }
                break;
        }
    }

    boolean isActive()         {
        return priority > -1 && priority < 3;
    }

    boolean hasValues()
    {
        if (values != null)
        {
            return true;
        }

        switch (condition.ruleType)
        {
            case 0:
            case 1:
                return false;
            default:
                return true;
        }
    }

    int getSize()
    {
        int size = 4;

        if (tokens != null)
        {
            size += tokens.getSize();
        }

        if (values != null)
        {
            size += 8 + FillFormatRecord.sizeOf(values);
        }

        // With neither tokens nor values the size stays 4 and is raised to 6. Otherwise it is 4
        // plus the parts; for example, 20 bytes of tokens alone give 24.
        return size > 4 ? size : 6;
    }

    private void initFromFormula()
    {
        if (condition.style != null)
        {
            tokens = new CellXfRecord(condition.style, false);
            values = new StyleModifierList();

            values.collectModifications(condition.style, false);

            if (values.getCount() < 1)
            {
                values = null;
            }
        }
    }
}
