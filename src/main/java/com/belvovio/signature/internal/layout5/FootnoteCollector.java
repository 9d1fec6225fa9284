/*
 * Gathers the paragraph writers of each footnote into a list of their own, then emits them as
 * numbered footnote definitions. beginFootnote must run before addItem, because it creates the
 * list that addItem fills. endFootnote only clears the current node, so items added afterwards
 * still join the last list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class FootnoteCollector
{
	private Footnote footnote;
	private ArrayList<MarkdownParagraphWriter> currentList;
	private ArrayList<ArrayList<MarkdownParagraphWriter>> lists = new ArrayList<ArrayList<MarkdownParagraphWriter>>();

	final void beginFootnote(Footnote node)
	{
		currentList = new ArrayList<MarkdownParagraphWriter>(1);
		ListUtil.add(this.lists, (Object) this.currentList);
this.footnote=node;
	}

	final void endFootnote()
	{
this.footnote=null;
	}

	final void addItem(MarkdownParagraphWriter paragraphWriter)
	{
		ListUtil.add(this.currentList, paragraphWriter);
	}

	final void writeTo(MarkdownNodeVisitor markdownVisitor) throws Exception {
        for (int i = 0; i < this.lists.size(); i++) {
            ArrayList<MarkdownParagraphWriter> paragraphWriters = this.lists.get(i);
            ObjectUtil.append(markdownVisitor.getBuilder(), markdownVisitor.getOptions2().getParagraphBreak());
            // Numbering is 1-based in list order, so the second list begins with a paragraph break
            // and "[^2]: ".
            ObjectUtil.append(markdownVisitor.getBuilder(), StringUtil.format("{0}: ", this.formatMarker(i + 1)));
            for (int j = 0; j < paragraphWriters.size(); j++) {
                MarkdownParagraphWriter paragraphWriter = paragraphWriters.get(j);
                paragraphWriter.finish();
                // Breaks go only between a footnote's paragraphs, never after its last one.
                if (j < paragraphWriters.size() - 1) {
                    ObjectUtil.append(markdownVisitor.getBuilder(), markdownVisitor.getOptions2().getParagraphBreak());
                }
            }
        }
    }

	private static String formatMarker(int num)
	{
		return StringUtil.format("{0}{1}{2}", "[^", num, "]");
	}

final Footnote getFootnote()
{
	return this.footnote;
}

final boolean hasFootnote()
{
	if (this.footnote != null)
		return true;
	return false;
}

final String getMarker()
{
	// The marker counts the lists begun so far, so right after the third beginFootnote it is
	// "[^3]", the same number writeTo gives that list.
	return formatMarker(this.lists.size());
}
}
