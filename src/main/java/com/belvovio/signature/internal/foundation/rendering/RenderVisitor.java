/*
 * Base visitor with an empty callback for each kind of render node, paired start and end calls for
 * pages, canvases, paths and figures, and a no-op dispose, so subclasses override only what they
 * need. GlyphRun.accept calls visitGlyphs, and the positioning visitor in PathShape overrides only
 * the canvas and path start callbacks.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class RenderVisitor implements Disposable
{
    public void visitPageStart(Page2 page)
    {
    }

    public void visitPageEnd(Page2 page)
    {
    }

    public void visitCanvasStart(Canvas canvas)
    {
    }

    public void visitCanvasEnd(Canvas canvas)
    {
    }
    
    public void visitGlyphs(GlyphRun glyphRun)
    {
    }

    public void visitPathStart(ApsPath path)
    {
    }

    public void visitPathEnd(ApsPath path)
    {
    }

    public void visitPathFigureStart(PathFigure figure)
    {
    }

    public void visitPathFigureEnd(PathFigure figure)
    {
    }

    public void visitPolyLineSegment(PolyLineSegment segment)
    {
    }

    public void visitBezierSegment(BezierSegment2 segment)
    {
    }

    public void visitImage(ImageNode image)
    {
    }

    public void visitBookmark(Bookmark bookmark)
    {
    }

    public void visitOutlineItem(OutlineItem outlineItem)
    {
    }

    public void visitFormFieldText(FormTextField field)
    {
    }
    
    public void visitFormFieldCheckbox(CheckboxField2 field)
    {
    }
    
    public void visitFormComboBox(FormComboBox element)
    {
    }

    public void visitFormFieldRadioButton(RadioButtonField2 checkbox)
    {
    }

    public void visitFormFieldButton(ButtonField2 button)
    {
    }

    public boolean visitGroup(GroupNode group)
    {
        // Returns true unless a subclass overrides it; endVisitGroup is the matching closing
        // callback.
        return true;
    }

    public void endVisitGroup(GroupNode group)
    {
    }

    public void dispose()
    {
    }

}
