/*
 * Exposes one named value to the script engine as a member, then optionally applies script text to
 * it. initializeMembers wraps the value (or a null) and registers it under the field's name. When
 * script text was given, it parses the text and walks the result with a DeclarationVisitor bound
 * to the registered object.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ParsedScript;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public class ScriptField extends ScriptBuilder {

    private String name;
    private Object value;
    private String scriptName;

    public ScriptField(String name) {
        this.name = name;
    }

    /**
     * Overload resolution matters here: new ScriptField("x", "abc") picks this constructor, so a
     * String second argument is treated as script text, not as the value. Cast to Object to pass a
     * string value.
     */
    public ScriptField(String name, String script) {
        this(name);
        scriptName = script;
    }

    public ScriptField(String name, Object value) {
        this(name);
        this.value = value;
    }

    public ScriptField(String name, Object value, String script) {
        this(name, value);
        scriptName = script;
    }

    protected void register(JsValue value) {
        getEngine().addMember(getName(), value);
    }

    @Override
    public void initializeMembers() {
        JsValue jsValue;
        if (value != null) {
            // The engine type is looked up from the value's runtime class each time this runs.
            jsValue = getEngine().getType(ObjectHelper.getType(value)).wrap(value);
        } else {
            jsValue = getEngine().getTypes().createNull();
        }

        // Registration happens before parsing, so the member exists even if the script later fails
        // or is ignored.
        register(jsValue);

        if (!StringExtensions.isNullOrEmpty(scriptName)) {
            try {
                ParsedScript script = ScriptParser.parse(scriptName);
                // A null parse result is skipped without applying anything.
                if (script != null) {
                    DeclarationVisitor visitor = new DeclarationVisitor((JsObject) jsValue, getEngine());
                    script.accept(visitor);
                }
            } catch (RuntimeException exc) {
                // a script that cannot be parsed or applied is ignored
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
