/*
 * Collects rendered pages as trees of canvases and writes each page to its own file. addPage
 * builds a page with a root canvas and pushes that canvas on a stack, and every addElement,
 * insertPath and pushPath call targets whatever canvas is on top of that stack. pushPath nests a
 * canvas under the current target and makes it the new target until popPath returns to the
 * previous one. save walks the pages in insertion order and serializes each one to a numbered file
 * in the given directory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;

public class ApsPageCollection 
{
    private GenericList<Page2> m_pages;

    public GenericList<Page2> getPages()
    {
        return m_pages;
    }

    /**
     * Stack of target canvases; its top receives all added content, so the add methods must only
     * be called after addPage has pushed a canvas.
     */
    private Stack2<Canvas> paths;

    private int resolution = 3;

    public int getResolution()
    {
        return this.resolution;
    }

    public void setResolution(int value)
    {
        this.resolution = value;
    }

    public ApsPageCollection()
    {
        m_pages = new GenericList<Page2>();
        paths = new Stack2<Canvas>();
    }    

    public void addPage(SizeF2 size)
    {
        Page2 page = new Page2(size.getWidth(), size.getHeight());
        // The root canvas is pushed on top of any canvases left from earlier pages, so later
        // content goes to this new page.
        Canvas path = new Canvas();
        page.addChild(path);
        paths.push(path);
        getPages().addItem(page);
    }

    /**
     * Glyph runs, render elements and images go in through addElement on the canvas, while ApsPath
     * and Canvas objects are attached through addChild.
     */
    void addElement(GlyphRun element)
    {
        paths.peek().addElement(element);
    }

    public void addElement(RenderElement element)
    {
        paths.peek().addElement(element);
    }

    void addElement(ApsPath apsPath)
    {
        paths.peek().addChild(apsPath);
    }

    public void addElement(ImageNode image)
    {
        paths.peek().addElement(image);
    }

    public void addElement(Canvas path)
    {
        paths.peek().addChild(path);
    }

    public void insertPath(Canvas path)
    {
        // Index 0 puts the canvas ahead of every existing child of the current target in child
        // order.
        paths.peek().insertChild(0, path);
    }

    public void pushPath(Canvas path)
    {
        // The canvas is attached to its parent before it becomes the target, so it is already part
        // of the page tree when content is added to it.
        paths.peek().addChild(path);
        paths.push(path);
    }
    
    public Canvas popPath()
    {
        // Only changes the target; the popped canvas stays attached to its parent.
        return paths.pop();
    }

    public final Stack2<Canvas> getPaths()
    {
        return paths;
    }

    public void flush()
    {
    }

    public void save(String path)
    {
        int pageNum = 0;
        for (Page2 page : this.getPages())
        {
            // Numbering starts at 1, so the first page is written as Page_0001.aps.
            pageNum++;

            // Each page is wrapped in its own group node, and that group is what the serializer
            // writes as the root.
            GroupNode imagesGroup = new GroupNode();
            imagesGroup.addChild(page);

            ApsSerializer serializer = new ApsSerializer();
            Stream s = FileStreams.create(PathHelper.combine(path,buildPageFileName(pageNum)));
            try
            {
                serializer.writeNode(s, imagesGroup, true);
            }
            finally
            {
                // Disposing in finally closes the file even when writeNode throws, so a failed
                // page does not leave its stream open.
                if (s != null)
                {
                    s.dispose();
                }
            }
        }
    }
    
    private static String buildPageFileName(int pageIndex)
    {
        // The "0000" format pads to four digits, e.g. 12 gives "Page_0012.aps"; numbers above 9999
        // just produce more digits.
        return StringHelper.concat(new String[]{"Page_", StringHelper.format("{0:0000}", new Object[]{TypeConverter.convert(pageIndex)}), ".aps"});
    }

    private boolean enabled;

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean value)
    {
        this.enabled = value;
    }
}
