/*
 * Exposes a File2 object to scripts as the type "File", whose parent type is "Blob", with two
 * read-only properties. Each registered getter forwards to a private helper that reads the value
 * from the File2 and turns it into a ScriptValue through the inherited toScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.html.io.File2;

public class FileBinding extends ElementBinding2<File2> {
    public FileBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "File";
    }

    @Override
    public String getParentTypeName() {
        return "Blob";
    }

    @Override
    protected void initProperties(MemberRegistry registry) {
        // Both accessors pass null as the setter, so this binding gives neither property a write
        // path.
        registry.addAccessor("name", 1, new ValueGetter<File2, ScriptValue>() {
            @Override
            public ScriptValue get(File2 thisObject) {
                return getName(thisObject);
            }
        }, null);
        registry.addAccessor("lastModified", 1, new ValueGetter<File2, ScriptValue>() {
            @Override
            public ScriptValue get(File2 thisObject) {
                return getLastModified(thisObject);
            }
        }, null);
    }

    private ScriptValue getName(File2 thisObject) {
        return toScriptValue((Object) thisObject.getName());
    }

    private ScriptValue getLastModified(File2 thisObject) {
        // The long timestamp is boxed with Long.valueOf and passed through TypeConverter.wrap
        // before conversion, unlike the name string, which goes in directly as an Object.
        return toScriptValue(TypeConverter.wrap(Long.valueOf(thisObject.getLastModified())));
    }
}
