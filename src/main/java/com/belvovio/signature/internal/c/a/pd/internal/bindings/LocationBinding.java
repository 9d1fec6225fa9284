/*
 * Lets scripts call assign, reload and replace on a Location. Each registered callback forwards
 * the script argument array to a private method, which unwraps what it needs and calls the
 * matching Location method.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Location;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class LocationBinding extends ElementBinding2<Location> {
    public LocationBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "Location";
    }

    @Override
    public String getAliasName() {
        return "Url";
    }

    @Override
    protected void defineMembers(MemberRegistry registry) {
        // Each entry is a void method, so the script gets no result value and the Location call's
        // effect is the only outcome.
        registry.addVoidMethod("assign", new ValueSetter<Location, ScriptValue[]>() {
            @Override
            public void set(Location location, ScriptValue[] value) {
                assignUrl(location, value);
            }
        });
        registry.addVoidMethod("reload", new ValueSetter<Location, ScriptValue[]>() {
            @Override
            public void set(Location location, ScriptValue[] value) {
                reloadPage(location, value);
            }
        });
        registry.addVoidMethod("replace", new ValueSetter<Location, ScriptValue[]>() {
            @Override
            public void set(Location location, ScriptValue[] value) {
                replaceUrl(location, value);
            }
        });
    }

    private void assignUrl(Location target, ScriptValue[] parameters) {
        // The first argument must already hold a Java String, because it is cast and not
        // converted. A missing argument throws ArrayIndexOutOfBoundsException, and any other value
        // type throws ClassCastException. replaceUrl below follows the same rule.
        target.assign((String) parameters[0].getValue());
    }

    private void reloadPage(Location target, ScriptValue[] parameters) {
        // The parameters are ignored, so reload accepts any number of arguments.
        target.reload();
    }

    private void replaceUrl(Location target, ScriptValue[] parameters) {
        target.replace((String) parameters[0].getValue());
    }
}
