/*
 * Builds a bookmark tree from an outline document and fills in each bookmark's target page as
 * names are matched. Each bookmark keeps an index from names to the children still waiting for a
 * target. A child is listed under its own title and under every name in its own index, so each
 * name rises to every ancestor. A match that enters onMatch at the root goes down only through the
 * children listed under that name. The bookmark whose title equals the name takes the first page,
 * and each level then drops the name from its index.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.outline.BookmarkDocument;
import com.belvovio.signature.internal.c.a.s.internal.outline.BookmarkNode;

import java.util.Iterator;

public class Bookmark extends TypedElement implements ChangeHandler
{
    private List<Bookmark> children = new List<Bookmark>();
    private String name = null;
    private boolean included = true;
    private String title;
    private com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState target = null;
    /**
     * Maps a pending name to the children listed under it; getNames reports its keys, and onMatch
     * removes a key once it has been forwarded.
     */
    private Dictionary<String, List<Bookmark>> childrenByKey = new Dictionary<String, List<Bookmark>>();
    
    /**
     * Root bookmark: it has no title and gets one child subtree for each top-level outline node,
     * in document order.
     */
    public Bookmark(BookmarkDocument doc)
    {
        this.title = null;
        this.type = 2;
        this.included = true;
        for (int i = 0; i < doc.getChildren().size(); i++)
        {
            this.addChild(buildTree((BookmarkNode) doc.getChildren().get_Item(i)));
        }
    }
    
    public Bookmark(BookmarkNode bn)
    {
        this.name = bn.getName();
        this.included = bn.isIncluded();
        this.title = bn.getTitle();
    }
    
    /**
     * Appends to the list for key and creates that list the first time the key appears, so several
     * children can share one name.
     */
    private void addToIndex(String key, Bookmark bookmark)
    {
        List<Bookmark>[] found = new List[] { null };
        boolean addKey = !this.childrenByKey.tryGetValue(key, found);
        List<Bookmark> list = found[0];
        if (addKey)
        {
            list = new List<Bookmark>();
            this.childrenByKey.addItem(key, list);
        }
        list.addItem(bookmark);
    }
    
    public Bookmark()
    {
        this.title = null;
        this.type = 2;
        this.included = true;
    }
    
    /** 
     Returns the title.
     
     @return The bookmark title.
    */
    public final String getTitle()
    {
        return this.title;
    }
    
    /** 
     Appends a child bookmark and, while it has no target, indexes it by its title and pending names.
     
     @param bookmark The bookmark to add.
    */
    public final void addChild(Bookmark bookmark)
    {
        this.children.addItem(bookmark);
        // Only children that still lack a target are indexed. The child's names are read at this
        // moment, so its subtree must already be complete when it is added.
        if (bookmark.target == null)
        {
            this.addToIndex(bookmark.getTitle(), bookmark);
            for (String name : bookmark.getNames())
            {
                this.addToIndex(name, bookmark);
            }
        }
    }
    
    @Override
    public final boolean isComplete()
    {
        return this.childrenByKey == null || this.childrenByKey.size() == 0;
    }
    
    @Override
    public final String[] getNames()
    {
        String[] result = new String[this.childrenByKey.getKeys().size()];
        this.childrenByKey.getKeys().copyTo(SystemArray.wrap((Object)result), 0);
        return result;
    }
    
    @Override
    public final void onMatch(String name, List<com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState> pages)
    {
        if (StringHelper.areEqual(name, this.title))
        {
            // pages must hold at least one page; the first one becomes this bookmark's target.
            this.target = pages.get_Item(0);
        }
        List<Bookmark>[] found = new List[] { null };
        if (this.childrenByKey.tryGetValue(name, found))
        {
            Iterator iter = found[0].iterator();
            try
            {
                while (iter.hasNext())
                {
                    ((ChangeHandler) iter.next()).onMatch(name, pages);
                }
            }
            finally
            {
                if (TypeHelper.isInstance(iter, IDisposable.class))
                    ((IDisposable)iter).dispose();
            }
        }
        // The name is removed after forwarding, so a later match of the same name reaches no child
        // here.
        this.childrenByKey.removeItemByKey(name);
    }
    
    @Override
    public String getKind()
    {
        return "Bookmarks";
    }
    
    /**
     * Children are attached to bm before bm is returned and added to its parent, so bm's index is
     * full by then. Example: A titled x with child B titled y gives A the key y, and A's parent
     * lists A under both x and y.
     */
    private Bookmark buildTree(BookmarkNode node)
    {
        Bookmark bm = new Bookmark(node);
        for (int i = 0; i < node.getChildren().size(); i++)
        {
            bm.addChild(buildTree((BookmarkNode) node.getChildren().get_Item(i)));
        }
        return bm;
    }
}
