/*
 * Describes one event method, with a name, a severity, an optional exception name and an ordered
 * list of parameters, and writes it as a method element whose children are parameter elements.
 * Parameters are added directly or built by createParameter. Each nested Parameter writes itself
 * as an empty element carrying its type's full name and its name.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.events;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable;
import com.belvovio.signature.internal.c.a.pd.internal.sax.XmlWriter;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

public class Method2 implements XmlNode {
    private String name;
    private EventSeverity severity;
    private GenericList<Parameter> parameters = new GenericList<Parameter>();
    private String exception;

    public Method2(String name, EventSeverity severity) {
        this.name = name;
        this.severity = severity;
    }

    public void addParameter(Parameter p) {
        parameters.addItem(p);
    }

    /**
     * Returns the parameter it appended so the caller can keep a reference to it; parameters are
     * written in the order they were added.
     */
    public Parameter createParameter(ReflectedType type, String name) {
        Parameter p = new Parameter(type, name);
        addParameter(p);
        return p;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSeverity(EventSeverity severity) {
        this.severity = severity;
    }

    public EventSeverity getSeverity() {
        return severity;
    }

    /**
     * Returns the live list, so changes the caller makes show up in the next writeXml.
     */
    public GenericList<Parameter> getParameters() {
        return parameters;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getException() {
        return exception;
    }

    /**
     * Severity must be set before this runs, since its name is read unconditionally. The exception
     * attribute is written only when an exception name is set, so a method without one gets just
     * name and severity.
     */
    public void writeXml(XmlWriter w) {
        NamespaceTable nsTable = new NamespaceTable();
        final String cdata = "CDATA";
        final String name = "name";
        final String severity = "severity";
        final String exception = "exception";
        nsTable.add(StringHelper.NO_NAMESPACE, name, name, cdata, getName());
        nsTable.add(StringHelper.NO_NAMESPACE, severity, severity, cdata, getSeverity().getName());
        if (getException() != null) {
            nsTable.add(StringHelper.NO_NAMESPACE, exception, exception, cdata, getException());
        }
        final String method = "method";
        w.writeStartElement(StringHelper.NO_NAMESPACE, method, method, nsTable);
        Enumerator<Parameter> parametersEnum = new ListEnumerator<Parameter>(parameters);
        while (parametersEnum.hasNext()) {
            parametersEnum.next().writeXml(w);
        }
        w.writeEndElement(StringHelper.NO_NAMESPACE, method, method);
    }

    public static class Parameter implements XmlNode {
        private ReflectedType type;
        private String name;

        public Parameter(ReflectedType type, String name) {
            this.type = type;
            this.name = name;
        }

        public ReflectedType getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * The type must be set, as its full name is read; type is written before name, and the
         * element has no content, so the end tag follows the start tag directly.
         */
        public void writeXml(XmlWriter w) {
            NamespaceTable nsTable = new NamespaceTable();
            final String cdata = "CDATA";
            final String name = "name";
            final String type = "type";
            nsTable.add(StringHelper.NO_NAMESPACE, type, type, cdata, getType().getFullName());
            nsTable.add(StringHelper.NO_NAMESPACE, name, name, cdata, getName());
            final String parameter = "parameter";
            w.writeStartElement(StringHelper.NO_NAMESPACE, parameter, parameter, nsTable);
            w.writeEndElement(StringHelper.NO_NAMESPACE, parameter, parameter);
        }
    }
}
