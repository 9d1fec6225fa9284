/*
 * Compiles a select attribute into a query index and evaluates it step by step under the particle
 * state. compile requires that matches has resolved a select attribute. On the first call, in
 * state 0, the query runs against the state's key. A node-set or a single navigator is stored in
 * the context under the value key and the state moves to 3. Any other result becomes a string,
 * which either finishes at once if declared or is saved with state 2. A later call in state 2 or 3
 * finishes.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.internal.query.CompiledQuery;
import com.belvovio.signature.internal.c.a.s.internal.query.NavigatorIterator;
import com.belvovio.signature.internal.c.a.s.internal.query.QueryIterator;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.c.a.s.internal.xpath.XPathNodeIterator;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XPathValueConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameHelper;

public class SelectInstruction extends ExpressionBase {

    /**
     * -1 means no select attribute has been matched yet, which is what compile checks.
     */
    private int selectIndex = -1;

    public void compile(ParserContext compiler) {
        compileAttributes(compiler);
        checkAttribute(compiler, selectIndex != -1, "select");
        compileChildren(compiler);
    }

    @Override
    public boolean matches(ParserContext scanner) {
        String localName = scanner.getCursor().getLocalName();
        String value = scanner.getCursor().getValue();

        if (XmlNameHelper.areEqual(localName, scanner.getNames().select)) {
            selectIndex = scanner.resolveSelect(value);
            return true;
        }

        return false;
    }

    @Override
    public void evaluate(ValidationContext context, ParticleState state) {
        CompiledQuery iterator;
        Object resolved;
        switch (state.getState()) {
            case 0:
                iterator = context.getIterator(selectIndex);
                resolved = iterator.evaluate(state.getKey());
                // The node-set case wraps the compiled query itself, not the resolved iterator.
                if (TypeHelper.isInstance(resolved, XPathNodeIterator.class)) {
                    QueryIterator result = new QueryIterator(iterator);
                    context.setValue(ContextKeys.valueKey(), result);
                    state.setState(3);
                    break;
                }

                // A lone navigator is wrapped so that later steps can walk it like a node-set.
                XPathNavigator navigator = TypeHelper.cast(resolved, XPathNavigator.class);
                if (navigator != null) {
                    NavigatorIterator it2 = new NavigatorIterator(navigator);
                    context.setValue(ContextKeys.valueKey(), it2);
                    state.setState(3);
                    break;
                }

                // Any other result, such as a number or boolean, is turned into its XPath string
                // form.
                String name = XPathValueConverter.convertToString(resolved);
                // A declared name ends evaluation now; otherwise the name is kept and the work
                // continues in state 2.
                if (context.isDeclared(name)) {
                    state.finish();
                    break;
                }

                state.setName(name);
                state.setState(2);
                break;
            case 2:
                // The result of this check is not used; the state finishes either way.
                context.isDeclared(state.getName());
                state.finish();
                break;
            case 3:
                state.finish();
                break;
            // Any other state leaves everything unchanged.
            default:
                break;
        }
    }

}
