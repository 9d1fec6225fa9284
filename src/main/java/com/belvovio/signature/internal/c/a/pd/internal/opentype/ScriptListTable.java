/*
 * Reads a script list: a count, then tag and offset records. Each script table lies at the list
 * offset plus the record's relative offset, and the scripts are stored in a dictionary keyed by
 * tag. getScript returns null for a tag that is not present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

class ScriptListTable extends TableBase
{
    private Dictionary2<String, ScriptTable> scripts = new Dictionary2<String, ScriptTable>();

    ScriptListTable(long offset)
    {
        super(offset);
    }

    public ScriptTable getScript(String key) {
        if (scripts.containsKey(key))
            return scripts.get_Item(key);
        else
            return null;
    }
    public Dictionary2<String, ScriptTable> getScripts()
    {
        return scripts;
    }

    @Override
    void read(FontDataReader reader)
    {
        reader.seek(TypeConverter.toLongValue(offset, 10));
        int count = reader.readUInt16();
        GenericList<KeyValuePair2<String, Long>> records = readStringLongPairs(TypeConverter.toIntValue(count, 8), reader);
        for (KeyValuePair2<String, Long> record : records) {
            // For example, a list at offset 1000 with a record offset of 20 reads its script table
            // at 1020.
            scripts.addItem(record.getKey(), TableBase.<ScriptTable>readEntry(new ScriptTable(TypeConverter.toLongValue(offset, 10)+ record.getValue(), record.getKey()) ,reader));
        }

        // All scripts are added before this check, so when it throws, the dictionary already holds
        // the entries that were read.
        if (scripts.size() != TypeConverter.toInt(count, 8))
            throw new FontParseException("incorrect count of script tables");
    }
}
