/*
 * Links internal HTML bookmark hrefs to positions in rendered output through one writer per link.
 * rewriteHrefs must run first: it swaps each fragment href for its writer's href and files the
 * writer under the anchor name. applyAnchorPositions then stamps page, line and offset onto the
 * writers filed under each target it finds. rewriteText lets every writer rewrite the text last.
 * The anchor map and the running anchor count are shared by all calls on one instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

abstract class HtmlBookmarkLinker<TBookmarkWriter extends BookmarkWriter>
{
    protected abstract TBookmarkWriter createWriter(int refIndex);
    
    HtmlBookmarkLinker(HtmlSaveOptions options)
    {
        this.options = options;
        bookmarkMap = new ExtensionList<ArrayList<TBookmarkWriter>>();
        anchorCount = 0;
    }
    
    /**
     * Only an "a" element whose href contains '#' is rewritten, keyed by the text after the first
     * '#'. "doc.html#intro" files a new writer under "intro", and two links to "intro" share one
     * list. Child elements are visited recursively whether or not this element matched.
     */
    final void rewriteHrefs(Element2 element)
    {
        int anchorMark;
        NamedAttribute anchorAttr;
        if (("a".equals(element.getName()) && (anchorAttr = element.getAttributes().getAttribute("href")) != null && (anchorMark = StringUtil.indexOf(anchorAttr.getValue(), "#", StringComparison.ORDINAL)) != -1))
        {
            // anchorCount gives each writer a distinct, increasing index across the whole
            // traversal.
            TBookmarkWriter writer = createWriter(anchorCount);
            String anchorName = anchorAttr.getValue().substring(anchorMark + 1);
            anchorCount +=  1;

            if (!(bookmarkMap.containsKey(anchorName)))
                bookmarkMap.put(anchorName, new ArrayList<TBookmarkWriter>());

            ListUtil.addItem((ArrayList<TBookmarkWriter>)bookmarkMap.get(anchorName), writer);

            element.getAttributes().remove("href");
            StringConstant newHref = new StringConstant("href", writer.getHref());
            element.getAttributes().add(newHref);
        }
        for (LinkedTreeNode child : element.getChildren12())
        {
            if (child instanceof Element2)
                rewriteHrefs((Element2)child);
        }
    }

    final void applyAnchorPositions(String html, int pageIndex, int lineIndex)
    {
        // A target name runs from the end of an `<a name="` or `<div id="` prefix to the next
        // double quote. The offset comes from the position provider applied to all HTML before the
        // prefix. A later target with the same name overwrites the values set earlier.
        Iterator iterator = PatternMatcher.findAll(html, "<a name=\"|<div id=\"").iterator();
        while (iterator.hasNext())
        {
            Match2 targetMark = (Match2)iterator.next();
            int nameStart = targetMark.getIndex() + targetMark.getLength();
            int nameEnd = StringUtil.indexOf(html, "\"", nameStart, StringComparison.ORDINAL);
            String anchorName =  html.substring(nameStart, nameStart + (nameEnd - nameStart));
            ArrayList<TBookmarkWriter> writers = (ArrayList<TBookmarkWriter>)bookmarkMap.get(anchorName);
            if (writers != null)
            {
                String preceedingHtml = html.substring(0, 0 + (targetMark.getIndex()));
                int offset = options.getPositionProvider().computeOffset(preceedingHtml);
                for (BookmarkWriter writer : writers)
                {
                    writer.setPageIndex(pageIndex);
                    writer.setLineIndex(lineIndex);
                    writer.setOffset(offset);
                }
            }
        }
    }
    
    final String rewriteText(String html)
    {
        // Writers rewrite in turn, each receiving the output of the previous one.
        for (String anchor : bookmarkMap.keys())
        {
            for (BookmarkWriter bookmarkWriter : (ArrayList<TBookmarkWriter>)bookmarkMap.get(anchor))
                html = bookmarkWriter.rewrite(html);
        }
        return html;
    }
    
    private HtmlSaveOptions options;
    private ExtensionList<ArrayList<TBookmarkWriter>> bookmarkMap;
    private int anchorCount;
}
