/*
 * Models a script template element. The constructor registers the binding, contentType and runAt
 * properties with default values. applyAttributes captures the node's text as the script body
 * before the base class reads the attributes. Besides the text, the element carries an executed
 * flag and an event-handler dictionary, which callers set and read and which nothing here changes
 * on its own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

class ScriptElement extends TemplateElement {
    private String scriptText;
    private boolean executed = false;
    private Dictionary2<String, RecordField> eventHandlers;


    public String getScriptText(){
        return scriptText;
    }
    @Override
    public Object mClone(){
        ScriptElement result = (ScriptElement) super.mClone();
        // The script text is added onto the base clone here, so a clone keeps the body read by
        // applyAttributes.
        result.scriptText = getScriptText();
        return result;
    }

    public ScriptElement() {
        PropertyFactory.createString(this, "binding",StringHelper.DEFAULT);
        PropertyFactory.createString(this, "contentType", StringHelper.DEFAULT);
        PropertyFactory.createObject(this, "runAt", TypeConverter.toName(FormValueMapper.TextPosition.DEFAULT));
    }


    @Override
    void applyAttributes(RenderContext2 renderContext, XmlNode node) {
        // The text is taken through the render context first, and only then are the base
        // attributes applied to this element.
        scriptText = renderContext.getText(node);
        super.applyAttributes(renderContext, node);
    }
    @Override
    public TemplateElement createCopy() {
        return new ScriptElement();
    }

    static String elementName() {
        return "script";
    }

    public Dictionary2<String, RecordField> getEventHandlers() {
        return eventHandlers;
    }

    public void setEventHandlers(Dictionary2<String, RecordField> eventHandlers) {
        this.eventHandlers = eventHandlers;
    }

    public boolean isExecuted() {
        return this.executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }
    @Override
    public String getTagName() {
        return elementName();
    }
}
