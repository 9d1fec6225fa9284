/*
 * Reads the script list: a count, then tag and offset pairs relative to the list, each loaded into
 * a ScriptTable at the resulting absolute offset and stored under its tag.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;

class ScriptList extends OtTable {
    private Dictionary<String, ScriptTable> scripts = new Dictionary<String, ScriptTable>();

    ScriptList(long offset) {
        super(offset);
    }

    /**
     * Returns null for a tag that is not present.
     */
    public ScriptTable getScriptTable(String scriptTag) {
        return scripts.containsKey(scriptTag) ? scripts.get_Item(scriptTag) : null;
    }

    public Dictionary<String, ScriptTable> getScriptTables() {
        return scripts;
    }

    @Override
    void load(FontDataReader fontData) {
        fontData.seek(TypeHelper.castToLong(offset, 10));
        int scriptCount = fontData.readUShort();
        for (KeyValuePair tag : readNamedOffsets(TypeHelper.convertToInt(scriptCount, 8), fontData)) {
            // A list at 100 with an entry offset of 12 places that script table at 112.
            long absoluteOffset = TypeHelper.castToLong(offset, 10) + ((Long) tag.getValue()).longValue();
            ScriptTable scriptTable = new ScriptTable(absoluteOffset, (String) tag.getKey());
            ((Dictionary) scripts).addItem(tag.getKey(), (Object) readTable(scriptTable, fontData));
        }
        // Loading fails unless the number of stored scripts equals the declared count.
        if (scripts.size() != TypeHelper.castToInt(scriptCount, 8)) {
            throw new FontFormatException3("incorrect count of script tables");
        }
    }
}
