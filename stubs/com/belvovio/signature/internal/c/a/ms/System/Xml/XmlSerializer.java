// Stand-in for the embedded .NET-style runtime's System.Xml.Serialization.XmlSerializer, on javax.xml (DOM) and java.beans-style reflection.
package com.belvovio.signature.internal.c.a.ms.System.Xml;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.ms.System.Type;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Writes an object as XML and reads it back, the way the runtime's XmlSerializer does for a plain
 * class: the root element bears the class name and each public read/write property (a public
 * getX/isX with a public setX) becomes a child element named after the property ("StoragePath").
 * Null values are left out. Property values are strings, primitives and their wrappers, and enums.
 */
public class XmlSerializer {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final Class<?> type;

    public XmlSerializer(Type type) {
        if (type == null) {
            throw new ArgumentNullException("type");
        }
        this.type = type.toJava();
    }

    /** One read/write property. */
    private static final class Property {
        final String name;
        final Method getter;
        final Method setter;

        Property(String name, Method getter, Method setter) {
            this.name = name;
            this.getter = getter;
            this.setter = setter;
        }
    }

    private static boolean isScalar(Class<?> c) {
        return c == String.class || c.isPrimitive() || c.isEnum() || c == Integer.class || c == Long.class
                || c == Short.class || c == Byte.class || c == Double.class || c == Float.class
                || c == Boolean.class || c == Character.class || c == java.math.BigDecimal.class;
    }

    /** The class's read/write properties, in the order of the fields that back them, others after by name. */
    private List<Property> properties() {
        List<Property> out = new ArrayList<>();
        for (Method g : type.getMethods()) {
            if (Modifier.isStatic(g.getModifiers()) || g.getParameterCount() != 0 || g.getDeclaringClass() == Object.class) {
                continue;
            }
            String m = g.getName();
            String name;
            if (m.startsWith("get") && m.length() > 3) {
                name = m.substring(3);
            } else if (m.startsWith("is") && m.length() > 2 && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class)) {
                name = m.substring(2);
            } else {
                continue;
            }
            if (!isScalar(g.getReturnType())) {
                continue;
            }
            Method setter;
            try {
                setter = type.getMethod("set" + name, g.getReturnType());
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (Modifier.isStatic(setter.getModifiers())) {
                continue;
            }
            out.add(new Property(name, g, setter));
        }
        List<String> fieldOrder = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<String> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                own.add(f.getName().toLowerCase(Locale.ROOT));
            }
            fieldOrder.addAll(0, own);
        }
        out.sort(Comparator.<Property>comparingInt(p -> {
            int i = fieldOrder.indexOf(p.name.toLowerCase(Locale.ROOT));
            return i < 0 ? Integer.MAX_VALUE : i;
        }).thenComparing(p -> p.name));
        return out;
    }

    /** Serialize: writes the object as an XML document (with declaration) to the writer. */
    public void serialize(Writer textWriter, Object o) {
        if (textWriter == null) {
            throw new ArgumentNullException("textWriter");
        }
        try {
            Document doc = newBuilder().newDocument();
            Element root = doc.createElement(type.getSimpleName());
            root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xsi", XSI);
            root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xsd", XSD);
            doc.appendChild(root);
            if (o != null) {
                for (Property p : properties()) {
                    Object value = p.getter.invoke(o);
                    if (value == null) {
                        continue;
                    }
                    Element e = doc.createElement(p.name);
                    e.setTextContent(toText(value));
                    root.appendChild(e);
                }
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            textWriter.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + System.lineSeparator());
            t.transform(new DOMSource(doc), new StreamResult(textWriter));
            textWriter.flush();
        } catch (ParserConfigurationException | TransformerException | IllegalAccessException | IOException e) {
            throw new InvalidOperationException("There was an error generating the XML document.", e);
        } catch (InvocationTargetException e) {
            throw new InvalidOperationException("There was an error generating the XML document.", e.getCause());
        }
    }

    /** Deserialize: reads an object of the serializer's type from the XML in the stream. */
    public Object deserialize(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer, 0, buffer.length)) > 0) {
            bytes.write(buffer, 0, n);
        }
        try {
            Document doc = newBuilder().parse(new ByteArrayInputStream(bytes.toByteArray()));
            Element root = doc.getDocumentElement();
            if (!type.getSimpleName().equals(root.getLocalName() != null ? root.getLocalName() : root.getTagName())) {
                throw new InvalidOperationException("There is an error in XML document (2, 2): <"
                        + root.getTagName() + "> was not expected.");
            }
            if ("true".equals(root.getAttributeNS(XSI, "nil"))) {
                return null;
            }
            Object result = type.getDeclaredConstructor().newInstance();
            List<Property> props = properties();
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element e = (Element) child;
                String name = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
                for (Property p : props) {
                    if (p.name.equals(name)) {
                        if (!"true".equals(e.getAttributeNS(XSI, "nil"))) {
                            p.setter.invoke(result, fromText(e.getTextContent(), p.setter.getParameterTypes()[0]));
                        }
                        break;
                    }
                }
            }
            return result;
        } catch (SAXException | IOException | ParserConfigurationException | ReflectiveOperationException
                 | IllegalArgumentException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            throw new InvalidOperationException("There is an error in XML document.", cause);
        }
    }

    private static DocumentBuilder newBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        return f.newDocumentBuilder();
    }

    private static String toText(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof java.math.BigDecimal) {
            return ((java.math.BigDecimal) value).toPlainString();
        }
        return String.valueOf(value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromText(String s, Class<?> c) {
        if (c == String.class) {
            return s;
        }
        String t = s.trim();
        if (c == int.class || c == Integer.class) {
            return Integer.valueOf(t);
        }
        if (c == long.class || c == Long.class) {
            return Long.valueOf(t);
        }
        if (c == short.class || c == Short.class) {
            return Short.valueOf(t);
        }
        if (c == byte.class || c == Byte.class) {
            return Byte.valueOf(t);
        }
        if (c == double.class || c == Double.class) {
            return Double.valueOf(t);
        }
        if (c == float.class || c == Float.class) {
            return Float.valueOf(t);
        }
        if (c == boolean.class || c == Boolean.class) {
            if (t.equals("true") || t.equals("1")) {
                return Boolean.TRUE;
            }
            if (t.equals("false") || t.equals("0")) {
                return Boolean.FALSE;
            }
            throw new IllegalArgumentException("The string '" + t + "' is not a valid Boolean value.");
        }
        if (c == char.class || c == Character.class) {
            return (char) Integer.parseInt(t);
        }
        if (c == java.math.BigDecimal.class) {
            return new java.math.BigDecimal(t);
        }
        if (c.isEnum()) {
            return Enum.valueOf((Class<Enum>) c, t);
        }
        throw new IllegalArgumentException("Cannot read a value of type " + c.getName());
    }
}
