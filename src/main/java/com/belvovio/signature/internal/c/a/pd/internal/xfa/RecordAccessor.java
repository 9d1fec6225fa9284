/*
 * Script binding for ScriptElement hosts that adds "use", "usehref" and "record", plus one
 * attribute per key in the element's event-handler map. onCreated registers those keys the first
 * time an element is seen and then marks it as executed. invoke serves "get_<key>" and "set_<key>"
 * calls from that same map, reading or overwriting a RecordField. The record key returns the
 * element's XFA root content, and names it does not handle go to PropertyScriptObject.invoke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class RecordAccessor extends PropertyScriptObject
{
    final static ReflectedType REFLECTED_TYPE;
    /**
     * Built from the single name "get_record"; invoke treats key 0 from this index as the record
     * getter.
     */
    private final static ElementTagIndex recordNameLookup;
    
    @Override
    public void registerAttributes() {
        this.registerAttribute("use", 3);
        this.registerAttribute("usehref", 3);
        this.registerAttribute("record", 1);
    }
    
    @Override
    public ReflectedType getResultType() {
        return REFLECTED_TYPE;
    }
    
    @Override
    protected void onCreated(final JsValue target) {
        super.onCreated(target);
        final ScriptElement scrObj = TypeConverter.castTo(target.getHostObject(), ScriptElement.class);
        // The executed flag stops the same handler keys from being registered again when another
        // wrapper is created for an element already processed; a null handler map registers
        // nothing and leaves the flag unset.
        if (scrObj != null && scrObj.getEventHandlers() != null && !scrObj.isExecuted()) {
            final Iterator iterator = scrObj.getEventHandlers().iterator();
            while (iterator.hasNext()) {
                this.registerAttribute((String)((KeyValuePair2)iterator.next()).getKey(), 3);
            }
            scrObj.setExecuted(true);
        }
    }
    
    @Override
    protected JsValue invoke(final String name, final JsValue target, final JsValue[] args) {
        final ScriptElement scrObj = (ScriptElement)target.getHostObject();
        final int nameKey = RecordAccessor.recordNameLookup.lookup(name);
        switch (nameKey) {
            case 0: {
                final ContentNode2 record = scrObj.getXfaRoot().getContent();
                return this.wrapResult(record, ObjectHelper.wrap(record));
            }
            default: {
                if (scrObj.getEventHandlers() != null) {
                    // Example: "get_total" loses its four-character prefix to become "total"; if
                    // the handler map holds that key, its RecordField is returned wrapped,
                    // otherwise control reaches super.invoke.
                    if (StringHelper.startsWith(name, "get_")) {
                        final String alias_name = StringHelper.substring(name, 4);
                        final RecordField[] boxedResult = { null };
                        final boolean getRecordResult = scrObj.getEventHandlers().tryGetValue(alias_name, boxedResult);
                        final RecordField rc = boxedResult[0];
                        if (getRecordResult) {
                            return this.wrapResult(rc, ObjectHelper.wrap(rc));
                        }
                    }
                    else if (StringHelper.startsWith(name, "set_")) {
                        final String alias_name = StringHelper.substring(name, 4);
                        final RecordField[] boxedResult = { null };
                        final boolean getRecordResult = scrObj.getEventHandlers().tryGetValue(alias_name, boxedResult);
                        final RecordField rc = boxedResult[0];
                        if (getRecordResult) {
                            // The first argument's string form replaces the field's value, so at
                            // least one argument is required; the call then still continues to
                            // super.invoke, whose result is returned.
                            rc.value = args[0].toString();
                        }
                    }
                }
                return super.invoke(name, target, args);
            }
        }
    }
    
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
    
    static {
        REFLECTED_TYPE = TypeConverter.getReflectedType(ScriptElement.class);
        recordNameLookup = new ElementTagIndex("get_record");
    }
}
