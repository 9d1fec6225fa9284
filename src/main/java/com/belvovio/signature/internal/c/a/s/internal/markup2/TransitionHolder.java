/*
 * Keeps up to four variants of a slide transition, one plain and three tied to versioned
 * PowerPoint namespaces, and writes them as markup-compatibility alternate content. The reading
 * constructor fills exactly one slot, chosen by the element's prefix and by whether the matching
 * namespace is enabled in XmlNamespaces. The add methods fill slots one at a time and throw on a
 * second call for the same slot. write wraps the versioned variants as Choice elements and the
 * plain one as Fallback, or writes the plain transition alone when no versioned variant exists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.shared.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;

/**
 * Holds a slide transition together with its alternate-content variants
 * for the p159, p15 and p14 namespaces.
 */
public class TransitionHolder extends ElementBase {
    private Transition transition;
    private Transition transitionP159;
    private Transition transitionP15;
    private Transition transitionP14;

    TransitionHolder(XmlReader reader) {
        // A versioned prefix is used only when its namespace is enabled. For example, a p14
        // element read when the 2010 namespace is not enabled falls through to the plain
        // transition slot.
        if (XmlNamespaces.enabled.contains("http://schemas.microsoft.com/office/powerpoint/2015/09/main") && "p159".equals(reader.getPrefix())) {
            transitionP159 = new Transition(reader);
        } else if (XmlNamespaces.enabled.contains("http://schemas.microsoft.com/office/powerpoint/2012/main") && "p15".equals(reader.getPrefix())) {
            transitionP15 = new Transition(reader);
        } else if (XmlNamespaces.enabled.contains("http://schemas.microsoft.com/office/powerpoint/2010/main") && "p14".equals(reader.getPrefix())) {
            transitionP14 = new Transition(reader);
        } else transition = new Transition(reader);
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        // Any versioned variant forces the AlternateContent wrapper. With none, only the plain
        // transition is written, and nothing at all when that is also null.
        if (transitionP159 != null || transitionP15 != null || transitionP14 != null) {
            writer.writeStartElement("mc", "AlternateContent", "http://schemas.openxmlformats.org/markup-compatibility/2006");
            // Choices are written newest namespace first: p159, then p15, then p14. Each declares
            // its own namespace, names its prefix in Requires, and writes its variant with the p
            // prefix rather than the caller's.
            if (transitionP159 != null) {
                writer.writeStartElement("mc", "Choice", null);
                writer.writeQualifiedAttribute("xmlns", "p159", null, "http://schemas.microsoft.com/office/powerpoint/2015/09/main");
                writer.writeAttributeString("Requires", "p159");
                transitionP159.write("p", writer, "transition");
                writer.writeEndElement();
            }
            if (transitionP15 != null) {
                writer.writeStartElement("mc", "Choice", null);
                writer.writeQualifiedAttribute("xmlns", "p15", null, "http://schemas.microsoft.com/office/powerpoint/2012/main");
                writer.writeAttributeString("Requires", "p15");
                transitionP15.write("p", writer, "transition");
                writer.writeEndElement();
            }
            if (transitionP14 != null) {
                writer.writeStartElement("mc", "Choice", null);
                writer.writeQualifiedAttribute("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");
                writer.writeAttributeString("Requires", "p14");
                transitionP14.write("p", writer, "transition");
                writer.writeEndElement();
            }
            // The plain transition becomes the Fallback and keeps the caller's prefix; without it,
            // the wrapper holds only Choice elements.
            if (transition != null) {
                writer.writeStartElement("mc", "Fallback", null);
                transition.write(prefix, writer, "transition");
                writer.writeEndElement();
            }
            writer.writeEndElement();
        } else if (transition != null)
            transition.write(prefix, writer, "transition");
    }

    TransitionHolder() {
    }

    /**
     * Adds <transition> </transition> to <slide>
     *
     * @return The new transition.
     */
    public final Transition addTransition() {
        // Each add method creates an empty transition in its slot and returns it for the caller to
        // fill. A slot already filled, whether by reading or by an earlier add, throws.
        if (transition != null)
            throw new Exception("Only one <transition> element can be added.");
        transition = new Transition();
        return transition;
    }

    /**
     * Adds <transition> </transition> to <slide> with xmlns:p159="http://schemas.microsoft.com/office/powerpoint/2015/09/main"
     *
     * @return The new transition.
     */
    public final Transition addTransitionP159() {
        if (transitionP159 != null)
            throw new Exception("Only one <transition> element can be added.");
        transitionP159 = new Transition();
        return transitionP159;
    }

    /**
     * Adds <transition> </transition> to <slide> with xmlns:p15="http://schemas.microsoft.com/office/powerpoint/2012/main"
     *
     * @return The new transition.
     */
    public final Transition addTransitionP15() {
        if (transitionP15 != null)
            throw new Exception("Only one <transition> element can be added.");
        transitionP15 = new Transition();
        return transitionP15;
    }

    /**
     * Adds <transition> </transition> to <slide> with xmlns:p14="http://schemas.microsoft.com/office/powerpoint/2010/main"
     *
     * @return The new transition.
     */
    public final Transition addTransitionP14() {
        if (transitionP14 != null)
            throw new Exception("Only one <transition> element can be added.");
        transitionP14 = new Transition();
        return transitionP14;
    }

    public final Transition getTransition() {
        return transition;
    }

    public final Transition getTransitionP159() {
        return transitionP159;
    }

    public final Transition getTransitionP15() {
        return transitionP15;
    }

    public final Transition getTransitionP14() {
        return transitionP14;
    }
}
