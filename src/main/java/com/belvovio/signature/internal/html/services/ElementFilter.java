/*
 * Decides whether an Element matches by evaluating the Condition<Element> held in filter, and
 * separately collects attribute rules in a list. ofType and anyElement create an
 * ElementFilterChain seeded with a type test or an always-true test. Builder calls then wrap the
 * current condition in call order: withType combines it with OR, withName with AND. The withNames,
 * withValues, withPaths and withOptions calls only append rules to the list. matches consults the
 * condition alone; the rule list is exposed through getFilters.
 */
package com.belvovio.signature.internal.html.services;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.attributes2.AlternateAttributeValidator;
import com.belvovio.signature.internal.c.a.pd.internal.attributes2.AttributeRule;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.NameAttributeValidator;
import com.belvovio.signature.internal.c.a.pd.internal.attributes2.ParsedAttributeValidator;
import com.belvovio.signature.internal.c.a.pd.internal.attrhints.PixelAttributeHints;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class and factory for element filters.
 */
public abstract class ElementFilter {

    private IGenericList<AttributeRule> filters;

    protected Condition<Element> filter;

    /**
     * Private, so only nested classes can subclass. Every instance starts with its own empty rule
     * list before any builder call adds to it.
     */
    private ElementFilter() {
        setFilters(new GenericList<AttributeRule>());
    }

    /**
     * Seeds the chain with an instance-of test for the given class, so later withType calls widen
     * the accepted types.
     */
    public static <T extends Element> ElementFilterBuilder ofType(Class<T> type) {
        return new ElementFilterChain(new TypeFilter<T>(type));
    }

    private static class TypeFilter<T> extends ElementMatcher {

        private Class<T> elementType;

        public TypeFilter(Class<T> elementType) {
            this.elementType = elementType;
        }

        @Override
        public boolean test(Element element) {
            // Uses TypeConverter.isInstance, so subclasses of elementType match too.
            return TypeConverter.isInstance(element, elementType);
        }
    }

    /**
     * Starts from an always-true condition, so withType calls that OR onto it cannot narrow the
     * result, while withName can.
     */
    public static ElementFilterBuilder anyElement() {
        return new ElementFilterChain(new AnyFilter());
    }

    /**
     * Gets the filters.
     */
    public IGenericList<AttributeRule> getFilters() {
        return filters;
    }

    private void setFilters(IGenericList<AttributeRule> value) {
        this.filters = value;
    }

    /**
     * Evaluates only the condition. Rules added through getFilters do not affect the result.
     */
    public boolean matches(Element element) {
        return this.filter.test(element);
    }

    /**
     * Acts as both the builder and the built filter. build returns this same object, so builder
     * calls made after build still change a filter already handed out.
     */
    private static class ElementFilterChain extends ElementFilter implements ElementFilterBuilder {

        @Override
        public <T extends Element> ElementFilterBuilder withType(Class<T> type) {
            // Replaces the condition with (current OR type). For example,
            // ofType(A).withName(u).withType(B) yields (A AND namespace u) OR B.
            filter = filter.or(new TypeFilter<T>(type));
            return this;
        }

        @Override
        public ElementFilterBuilder withName(String qualifiedName) {
            // Wraps the current condition with AND, comparing the argument with the element's
            // namespace URI through NamespaceFilter.
            filter = filter.and(new NamespaceFilter(qualifiedName));
            return this;
        }

        @Override
        public ElementFilterBuilder withNames(String... names) {
            // Adds a rule to the list and leaves the condition untouched, so matches is
            // unaffected.
            getFilters().addItem(new NameAttributeValidator(names));
            return this;
        }

        @Override
        public ElementFilterBuilder withValues(String... values) {
            getFilters().addItem(new ParsedAttributeValidator(values));
            return this;
        }

        @Override
        public ElementFilterBuilder withPaths(String... paths) {
            getFilters().addItem(new AlternateAttributeValidator(paths));
            return this;
        }

        @Override
        public ElementFilterBuilder withOptions(String... options) {
            getFilters().addItem(new PixelAttributeHints(options));
            return this;
        }

        @Override
        public ElementFilter build() {
            return this;
        }

        /**
         * The private superclass constructor runs first and creates the rule list; this
         * constructor then installs the starting condition.
         */
        public ElementFilterChain(Condition<Element> filter) {
            this.filter = filter;
        }
    }

    public interface ElementFilterBuilder {
        <T extends Element> ElementFilterBuilder withType(java.lang.Class<T> type);

        ElementFilterBuilder withName(String qualifiedName);

        ElementFilterBuilder withNames(String... attributes);

        ElementFilterBuilder withValues(String... values);

        ElementFilterBuilder withPaths(String... paths);

        ElementFilterBuilder withOptions(String... types);

        ElementFilter build();
    }

    private static class NamespaceFilter extends ElementMatcher {

        private String namespaceUri;

        public NamespaceFilter(String namespaceUri) {
            this.namespaceUri = namespaceUri;
        }

        @Override
        public boolean test(Element element) {
            // Compares the stored string with the element's namespace URI using
            // StringHelper.equals.
            return StringHelper.equals(namespaceUri, element.getNamespaceURI());
        }
    }

    private static class AnyFilter extends ElementMatcher {
        @Override
        public boolean test(Element element) {
            return true;
        }
    }


    /**
     * A shared base that makes each matcher a Predicate2<Element>, so it can be passed where
     * ElementFilterChain and the or and and calls expect a Condition<Element>.
     */
    private static abstract class ElementMatcher extends Predicate2<Element> {
    }
}
