/*
 * Binds Encoding objects for script so that an encoding property reads and writes the object's
 * value. run registers encoding with 3, which matches the get_encoding and set_encoding entries.
 * invokeDefault dispatches by MEMBER_NAMES index, and INode is reported as the extension type.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.shared.internal.geometry4.Encoding;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class EncodingBinding extends ExtensionObject {
    
    private static final TypeInfo2 TYPE = TypeHelper.getType(Encoding.class);
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_encoding", "set_encoding");
    
    @Override
    public void run() {
        setParameter("encoding", 3);
    }
    
    @Override
    public TypeInfo2 getDelegateType() {
        return EncodingBinding.TYPE;
    }
    
    @Override
    protected Value invokeDefault(String name, Value thisObject, Value[] args) {
        Encoding arg = (Encoding) thisObject.getValue();
        switch (EncodingBinding.MEMBER_NAMES.indexOf(name)) {
        case 0: {
            // A read returns getValue as a script string.
            return wrapString(arg.getValue());
        }
        case 1: {
            // A write with any argument count other than one throws before setValue runs, so the
            // value stays unchanged.
            if (args.length != 1) {
                throw new ScriptException("invalid arguments count.");
            }
            // The argument is passed to setValue in its toString form.
            arg.setValue(args[0].toString());
            return getUndefined();
        }
        default: {
            throw new ScriptException("unknown function");
        }
        }
    }
    
    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(INode.class);
    }
}
