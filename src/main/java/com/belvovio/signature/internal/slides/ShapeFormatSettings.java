/*
 * Mutable settings object extending ShapeFormatData2 that holds eight independent format
 * references, each behind a plain getter and setter with no logic linking them. Every field starts
 * null, and setters store the reference given without checks or copying, so a caller that later
 * changes a passed object changes what the getter returns.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDataModel;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDefinition;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDefinition3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramPoint;
import com.belvovio.signature.internal.slides.internal.model.SoftEdgeFormat;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;

class ShapeFormatSettings extends ShapeFormatData2
{
    /**
     * Each field's declared type is what callers must pass, for example a RelationshipCollection
     * for shadow and a DiagramPoint for hyperlink.
     */
    private DiagramDefinition2 fill;
    private DiagramDataModel line;
    private RelationshipCollection shadow;
    private DiagramDefinition effects;
    private DiagramDefinition3 glow;
    private SoftEdgeFormat softEdges;
    private IGroupShape groupShape;
    private DiagramPoint hyperlink;

    public DiagramDefinition2 getFill()
    {
        return fill;
    }

    /**
     * Null is accepted and makes getFill return null again; the same holds for every setter below.
     */
    public void setFill(DiagramDefinition2 fill)
    {
        this.fill = fill;
    }

    public DiagramDataModel getLine()
    {
        return line;
    }

    public void setLine(DiagramDataModel line)
    {
        this.line = line;
    }

    public RelationshipCollection getShadow()
    {
        return shadow;
    }

    public void setShadow(RelationshipCollection shadow)
    {
        this.shadow = shadow;
    }

    public DiagramDefinition getEffects()
    {
        return effects;
    }

    public void setEffects(DiagramDefinition effects)
    {
        this.effects = effects;
    }

    public DiagramDefinition3 getGlow()
    {
        return glow;
    }

    public void setGlow(DiagramDefinition3 glow)
    {
        this.glow = glow;
    }

    public SoftEdgeFormat getSoftEdges()
    {
        return softEdges;
    }

    public void setSoftEdges(SoftEdgeFormat softEdges)
    {
        this.softEdges = softEdges;
    }

    public IGroupShape getGroupShape()
    {
        return groupShape;
    }

    public void setGroupShape(IGroupShape groupShape)
    {
        this.groupShape = groupShape;
    }

    public DiagramPoint getHyperlink()
    {
        return hyperlink;
    }

    public void setHyperlink(DiagramPoint hyperlink)
    {
        this.hyperlink = hyperlink;
    }
}
