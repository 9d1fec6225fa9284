/*
 * A math node of type 15 holding four node lists, one each for display, text, script and
 * scriptScript, set and read through accessors. write emits the keyword "mathchoice" and then the
 * lists tagged D, T, S and s, in that order; dispose drops all four references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class MathChoiceNode extends MathNode
{
    MathChoiceNode()
    {
        super(15);
    }

    GenericList<MathNode> getDisplay()
    {
        return display;
    }

    void setDisplay(GenericList<MathNode> display)
    {
        this.display = display;
    }

    private GenericList<MathNode> display;

    GenericList<MathNode> getText()
    {
        return text;
    }

    void setText(GenericList<MathNode> text)
    {
        this.text = text;
    }

    private GenericList<MathNode> text;

    GenericList<MathNode> getScript()
    {
        return script;
    }

    void setScript(GenericList<MathNode> script)
    {
        this.script = script;
    }

    private GenericList<MathNode> script;

    GenericList<MathNode> getScriptScript()
    {
        return scriptScript;
    }

    void setScriptScript(GenericList<MathNode> scriptScript)
    {
        this.scriptScript = scriptScript;
    }

    private GenericList<MathNode> scriptScript;

    @Override
    void write(ContentWriter writer)
    {
        writer.writeKeyword("mathchoice");
        writer.write(display, "D");
        writer.write(text, "T");
        writer.write(script, "S");
        writer.write(scriptScript, "s");
    }

    /**
     * After dispose, each getter returns null, and a later write passes null for every list.
     */
    @Override
    public void dispose()
    {
        display = null;
        text = null;
        script = null;
        scriptScript = null;
    }

    /**
     * Unlike CharNode, this node cannot be copied: copy throws NotSupportedException3 on every
     * call.
     */
    @Override
    MathNode copy()
    {
        throw new NotSupportedException3();
    }
}
