package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.IScriptHolder;

/**
 * The HTMLScriptElement interface provides special properties (beyond the HTMLElement interface it also has available
 * to it by inheritance) for manipulating script elements.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLScriptElement")
public class HTMLScriptElement extends HTMLElement implements IScriptHolder
{
    /**
     * Null until setScript is called. The element stores the reference it is given and does not
     * load anything itself.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.stylesheet.LoadResult script;

    /**
     * Initializes a new instance of the {@link HTMLScriptElement} class.
     *
     * @param nodeName      Name of the node.
     * @param ownerDocument The owner document.
     */
    public HTMLScriptElement(NodeName nodeName, Document2 ownerDocument) {
        super(nodeName, ownerDocument);
        // A new FlagSet replaces whatever flags the base constructor left, and SCRIPT is set on
        // it. It must come after super(), or base-class setup could overwrite it.
        this.flags = new com.belvovio.signature.internal.c.a.pd.internal.stylesheet.NodeFlags.FlagSet();
        this.flags.set(com.belvovio.signature.internal.c.a.pd.internal.stylesheet.NodeFlags.FlagSet.SCRIPT);
    }

    /**
     * Retrieves the text contained within the element.
     */
    @DOMNameAttribute(name = "text")
    public String getText() {
        return getTextContent();
    }

    /**
     * Sets the text contained within the element.
     */
    @DOMNameAttribute(name = "text")
    public void setText(String value) {
        setTextContent(value);
    }

    /**
     * Gets the event.
     */
    @DOMNameAttribute(name = "event")
    public String getEvent() {
        // A missing event attribute reads as an empty string, never null.
        return (String) this.getAttributeOrDefault("event", StringHelper.Empty);
    }

    /**
     * Sets the event.
     */
    @DOMNameAttribute(name = "event")
    public void setEvent(String value) {
        this.setAttribute("event", value);
    }

    /**
     * Gets the charset.
     */
    @DOMNameAttribute(name = "charset")
    public String getCharset() {
        // A missing charset attribute reads as an empty string.
        return (String) this.getAttributeOrDefault("charset", StringHelper.Empty);
    }

    /**
     * Sets the charset.
     */
    @DOMNameAttribute(name = "charset")
    public void setCharset(String value) {
        this.setAttribute("charset", value);
    }

    /**
     * Gets the Boolean value that specifies whether execution of a script is deferred until the document has finished
     * loading.
     */
    @DOMNameAttribute(name = "defer")
    public boolean getDefer() {
        // defer is a presence attribute: it reads true whenever the attribute exists, whatever its
        // text, so defer="false" still reads true.
        return this.hasAttribute("defer");
    }

    /**
     * Sets the Boolean value that specifies whether execution of a script is deferred until the document has finished
     * loading.
     */
    @DOMNameAttribute(name = "defer")
    public void setDefer(boolean value) {
        // With true the attribute is added, and with false it is removed.
        this.toggleAttribute("defer", value);
    }

    /**
     * Gets URI location of an external script.
     */
    @DOMNameAttribute(name = "src")
    public String getSrc() {
        return (String) this.getAttributeOrDefault("src", StringHelper.Empty);
    }

    /**
     * Sets URI location of an external script.
     */
    @DOMNameAttribute(name = "src")
    public void setSrc(String value) {
        this.setAttribute("src", value);
    }

    /**
     * Gets type of current script.
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        // Unlike the other getters here, a missing type attribute falls back to "text/javascript",
        // the HTML default script type. A present but empty type attribute still reads as "".
        return (String) this.getAttributeOrDefault("type", "text/javascript");
    }

    /**
     * Sets type of current script.
     */
    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        this.setAttribute("type", value);
    }

    /**
     * Gets the script instance.
     *
     * @return The script.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.stylesheet.LoadResult getScript() {
        // Null until setScript has been called.
        return this.script;
    }

    /**
     * Sets the script instance.
     *
     * @param value The script to attach to the node.
     */
    @Override
    public void setScript(com.belvovio.signature.internal.c.a.pd.internal.stylesheet.LoadResult value) {
        this.script = value;
    }
}
