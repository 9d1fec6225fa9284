/*
 * Cuts one page's HTML tree into a root block and a list of SymbolRecord chunks whose content is
 * measured in bytes of the save encoding. The constructor runs the whole pass through process.
 * First, oversized single-text spans are split into clones and every block-level element gets an
 * aid attribute. Then element subtrees are detached from the body into records that carry their
 * byte offset within the rendered page. Adjacent records are merged while their combined
 * getArgCount stays within 8192, and what remains of the tree becomes the root HtmlPageBlock.
 * Callers then reposition, rename and write the records through shiftOffsets, resolveChunkRefs and
 * writeChunks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.layout5.internal.TextConverter;
import com.belvovio.signature.internal.layout5.ref.Ref;
import com.belvovio.signature.internal.layout5.ref.RefBoolean;
import com.belvovio.signature.internal.layout5.ref.RefInt;

import java.util.ArrayList;

final class PageSplitter
{
	private HtmlPageBlock root;
	/**
	 * Filled by splitLargeNodes in document order and then replaced by the merged list; the same
	 * list is passed to the root block's constructor.
	 */
	private ArrayList<SymbolRecord> chunks;

	/**
	 * Element names that assignAidIds numbers; splitLargeNodes only descends into children that
	 * hold such an aid.
	 */
	private static String[] blockTags =
	{
		"a", "abbr", "address", "article", "aside", "audio", "b", "bdo", "blockquote", "body",
		"button", "cite", "code", "dd", "del", "details", "dfn", "div", "dl", "dt", "em", "fieldset",
		"figcaption", "figure", "footer", "h1", "h2", "h3", "h4", "h5", "h6", "header", "hgroup", "i", "ins",
		"kbd", "label", "legend", "li", "map", "mark", "meter", "nav", "ol", "output", "p", "pre", "progress",
		"q", "rp", "rt", "samp", "section", "select", "small", "span", "strong", "sub", "summary", "sup",
		"textarea", "time", "ul", "var", "video"
	};

	private HtmlTagWriter document;
	private HtmlSaveOptions saveOptions;
	private int pageNumber;
	private OptionsContext pageWriter;
	private Element2 bodyElement;

	/**
	 * Spans found by collectLargeSpans and consumed by splitSpanText.
	 */
	private ArrayList<Element2> largeSpans;

	PageSplitter(HtmlTagWriter buffer, HtmlSaveOptions options, OptionsContext writer,
			int pageIndex) throws Exception
	{
		this.document = buffer;
		this.saveOptions = options;
		this.pageWriter = writer;
		this.pageNumber = pageIndex;
		// The body is taken to be the root's second child; a frameset in that position is rejected
		// before the tree is changed.
		this.bodyElement = (Element2)this.document.getRootNode().getChildren12().getChild(1);
		if ("frameset".equals(this.bodyElement.getName()))
			throw new IllegalStateException("Documents with frames aren't supported.");
		this.bodyElement.getName();

		this.largeSpans = new ArrayList<Element2>();
		this.chunks = new ArrayList<SymbolRecord>();

		// All splitting happens here, so a constructed instance already holds its root and chunks.
		process();
	}

	/**
	 * The root's size becomes startOffset. Each chunk gets flags numbered from startIndex in list
	 * order, a size equal to the sum of getArgCount over the chunks before it, and its code
	 * shifted by startOffset. For startIndex 5 and arg counts 10 and 20, the chunks get flags 5
	 * and 6 and sizes 0 and 10.
	 */
	final void shiftOffsets(int startOffset, int startIndex)
	{
		root.setSize(startOffset);

		int size = 0;
		int offset = startIndex;

		for (SymbolRecord chunk : chunks)
		{
			chunk.setFlags(offset);
			chunk.setSize(size);
			chunk.setCode(chunk.getCode() + startOffset);
			offset++;
			size += chunk.getArgCount();
		}
	}

	final void writeChunks()
	{
		for (SymbolRecord chunk : chunks)
		{
			pageWriter.writeRecord(chunk.getName(), chunk.getFlags(), chunk.getCode());
		}
	}

	/**
	 * Swaps each chunk's name for what the page writer resolves it to; writeChunks emits whatever
	 * name is current.
	 */
	final void resolveChunkRefs()
	{
		for (SymbolRecord chunk : chunks)
		{
			chunk.setName(pageWriter.resolveName(chunk.getName()));
		}
	}

	final HtmlPageBlock getRoot()
	{
		return root;
	}

	final ArrayList<SymbolRecord> getChunks()
	{
		return chunks;
	}

	/**
	 * Concatenates the root's name and then every chunk name, in list order.
	 */
	final String buildContent()
	{
		StringBuilder builder = new StringBuilder();
		ObjectUtil.append(builder, root.getName());
		for (SymbolRecord chunk : chunks)
		{
			ObjectUtil.append(builder, chunk.getName());
		}
		return builder.toString();
	}

	/**
	 * Sums getArgCount over the root and all chunks.
	 */
	final int getTotalSize()
	{
		int total = root.getArgCount();

		for (SymbolRecord chunk : chunks)
		{
			total += chunk.getArgCount();
		}

		return total;
	}

	/**
	 * Walks the tree depth first and records spans whose only child is a text run and whose
	 * rendered HTML exceeds 8192 characters; this test counts chars, not encoded bytes.
	 */
	private void collectLargeSpans(Element2 element) throws Exception
	{
		if ("span".equals(element.getName()))
		{
			if (element.getChildren12().getCount() == 1 &&
					element.getChildren12().getChild(0) instanceof TextRun4)
			{
				String content = TableUtil.renderHtml(element, saveOptions);
				if (content.length() > 8192)
				{
					ListUtil.add(largeSpans, element);
				}
			}
		}

		for (LinkedTreeNode child : element.getChildren12())
		{
			LinkedTreeNode node = child;
			if (node instanceof Element2)
			{
				collectLargeSpans((Element2)node);
			}
		}
	}

	// Replaces each oversized span with a run of clones, each holding one encoder-sized piece of the text.
	private void splitSpanText() throws Exception
	{
		for (Element2 span : largeSpans)
		{
			Element2 original = span;
			Element2 parent = original.getOwner();
			// The insertion point is captured before removal so the pieces land where the original
			// stood; insertIndex advances after each piece to keep the pieces in text order.
			int insertIndex = parent.getChildren12().indexOf(original);
			parent.getChildren12().removeChild(original);

			TextRun4 textRun = (TextRun4)original.getChildren12().getChild(0);

			String fullContent = TableUtil.renderHtml(textRun, saveOptions);
			TextConverter encoder = saveOptions.getEncoding().getEncoder();
			char[] charBuffer = fullContent.toCharArray();
			int charOffset = 0;
			int charsConsumed = 0;
			// Each convert call fills at most this 4096-byte buffer, and charsConsumed reports how
			// many characters fit, which becomes one piece.
			byte[] byteBuffer = new byte[4096];
			int bytesConsumed = 0;
			boolean completed = false;

			do
			{

				RefInt tempRefint0 = new RefInt(charsConsumed);
				RefInt tempRefint1 = new RefInt(bytesConsumed);
				RefBoolean tempRefboolean2 = new RefBoolean(completed);
				// The flush flag is true and results come back through the Ref holders. charOffset
				// moves past the consumed characters before the next call, and the loop ends when
				// the encoder reports completion.
				encoder.convert(charBuffer, charOffset, charBuffer.length - charOffset, byteBuffer, 0,
						byteBuffer.length, true, tempRefint0, tempRefint1, tempRefboolean2);
				charsConsumed = tempRefint0.get();
				bytesConsumed = tempRefint1.get();
				completed = tempRefboolean2.get();
				String chunkText = new String(charBuffer, charOffset, charsConsumed);
				TextRun4 chunkRun = new TextRun4(chunkText);

				Element2 newSpan = (Element2)original.cloneNode();
				newSpan.getChildren12().appendChild(chunkRun);
				parent.getChildren12().insertChild(insertIndex, newSpan);
				insertIndex++;
				charOffset += charsConsumed;
			} while (!completed);
		}
	}

	// Gives every block-level element an "aid" attribute numbered from the page's base value.
	private static void assignAidIds(Element2 element, long pageBase, RefInt counter)
	{
		if (ArrayUtil2.indexOf(blockTags, element.getName(), 0, blockTags.length) != -1)
		{
			// The shared counter makes ids follow pre-order position: on page 3 the first block
			// gets the encoding of 3000000 and the next that of 3000001.
			String aidValue = Base32Codec.encode(pageBase + counter.get(), 1);
			StringConstant attr = new StringConstant("aid", aidValue);
			element.getAttributes().add(attr);
			counter.set(counter.get() + 1);
		}

		for (LinkedTreeNode child : element.getChildren12())
		{
			LinkedTreeNode node = child;
			if (node instanceof Element2)
			{
				assignAidIds((Element2)node, pageBase, counter);
			}
		}
	}

	/**
	 * Folds each record into the previous kept one when the current record opens no named group,
	 * the previous closes none, and their getArgCount sum stays within 8192. With counts 3000,
	 * 4000 and 2000 and no names or aliases, the first two merge to 7000 and the third starts a
	 * new record because 9000 exceeds the limit. The source must be non-empty, which process
	 * checks.
	 */
	private static ArrayList<SymbolRecord> mergeChunks(ArrayList<SymbolRecord> source)
	{
		ArrayList<SymbolRecord> result = new ArrayList<SymbolRecord>();
		ListUtil.add(result, source.get(0));

		for (int i = 1; i < source.size(); i++)
		{
			SymbolRecord current = source.get(i);
			SymbolRecord last = result.get(result.size() - 1);

			boolean canMerge =
					current.getNames().size() <= 0
					&& current.getArgCount() + last.getArgCount() <= 8192
					&& last.getAliases().size() <= 0;

			if (canMerge)
			{
				last.mergeFrom(current);
			}
			else
			{
				ListUtil.add(result, current);
			}
		}

		return result;
	}

	/**
	 * Detaches the element children of element into records, advancing baseIndex by each child's
	 * encoded byte count so every record carries its byte offset in the rendered page. Records
	 * start with name P and this element's aid. After a nested call returns, name and alias hold S
	 * and the nested element's aid, and these label the records that follow.
	 */
	private void splitLargeNodes(Element2 element, int baseIndex, Ref<String> name,
			Ref<String> alias) throws Exception
	{
		element.getAttributes().getAttribute("aid");
		name.set("P");
		alias.set(element.getAttributes().getAttribute("aid").getValue());

		String innerContent;
		int x = 0;
		int chunkStart = this.chunks.size();

		// x advances only when a child stays in the tree, because removing a child shifts the next
		// one into position x.
		while (x < element.getChildren12().getCount())
		{
			LinkedTreeNode current = element.getChildren12().getChild(x);
			if ((current instanceof Element2))
			{
				Element2 child = (Element2)current;
				innerContent = TableUtil.renderHtml(child, saveOptions);
				NamedAttribute childAid = child.getAttributes().getAttribute("aid");

				if (saveOptions.getEncoding().getByteCount(innerContent) > 8192 && childAid != null)
				{
					// Oversized children that hold an aid and are not a single-text span are kept
					// and split recursively. The offset skips the child's opening tag, up to its
					// first '>', for example the 13 bytes of <div aid="a"> in a one-byte encoding.
					if (!"span".equals(child.getName()) || child.getChildren12().getCount() != 1 ||
							!(child.getChildren12().getChild(0) instanceof TextRun4))
					{
						String childPrefix = innerContent.substring(0,
								StringUtil.indexOf(innerContent, ">", StringComparison.ORDINAL) + 1 + 0);
						splitLargeNodes(child, baseIndex + saveOptions.getEncoding().getByteCount(childPrefix),
								name, alias);
						x++;
					}
					else
					{
						// An oversized single-text span becomes one record even above the limit.
						SymbolRecord record = new SymbolRecord(innerContent, saveOptions.getEncoding(),
								name.get(), alias.get(), this.pageNumber, baseIndex);
						ListUtil.add(this.chunks, record);
						element.getChildren12().removeChild(child);
					}
				}
				else
				{
					saveOptions.getEncoding().getByteCount(innerContent);
					SymbolRecord record = new SymbolRecord(innerContent, saveOptions.getEncoding(),
							name.get(), alias.get(), this.pageNumber, baseIndex);
					ListUtil.add(this.chunks, record);
					element.getChildren12().removeChild(child);
				}

				// Kept and removed children both advance the offset by their full rendered byte
				// count.
				baseIndex += saveOptions.getEncoding().getByteCount(innerContent);
			}
			else
			{
				x++;
			}
		}

		// The first record made here gets the current alias in its names and the last gets it in
		// its aliases, which mergeChunks treats as group boundaries; a nested call may already
		// have replaced the alias.
		if (this.chunks.size() > chunkStart)
		{
			SymbolRecord first = this.chunks.get(chunkStart);
			ListUtil.add(first.getNames(), alias.get());
			SymbolRecord last = this.chunks.get(this.chunks.size() - 1);
			ListUtil.add(last.getAliases(), alias.get());
		}
		name.set("S");
		alias.set(element.getAttributes().getAttribute("aid").getValue());
	}

	private void process() throws Exception
	{
		collectLargeSpans(bodyElement);
		splitSpanText();
		pageWriter.registerBody(bodyElement);

		// Ids for page n start at n * 1000000, computed as a long so the product cannot overflow
		// int.
		long pageBase = pageNumber * 1000000L;
		RefInt counter = new RefInt(0);
		assignAidIds(bodyElement, pageBase, counter);
		counter.get();

		String measured;
		// The byte length of everything up to and including the body's opening tag, rendered with
		// the body empty, is the offset of the first child's content.
		int bodyStart = StringUtil.indexOf(measured = measureBodyText(), "<body",
				StringComparison.ORDINAL);
		String bodyPrefix = measured.substring(0, StringUtil.indexOf(measured, ">", bodyStart,
				StringComparison.ORDINAL) + 1 + 0);
		int offset = saveOptions.getEncoding().getByteCount(bodyPrefix);

		bodyElement.getAttributes().getAttribute("aid");

		String initialName = "";
		String initialAlias = "";
		Ref<String> refName = new Ref<String>(initialName);
		Ref<String> refAlias = new Ref<String>(initialAlias);
		splitLargeNodes(bodyElement, offset, refName, refAlias);
		refName.get();
		refAlias.get();

		// mergeChunks reads the first element, so it runs only when records exist.
		if (!this.chunks.isEmpty())
			chunks = mergeChunks(this.chunks);

		// Detached children no longer appear in this rendering, so the root holds the page without
		// its chunks.
		String modifiedContent = TableUtil.renderHtml(document.getRootNode(), saveOptions);
		root = new HtmlPageBlock(modifiedContent, saveOptions.getEncoding(), pageNumber,
				this.chunks);
	}

	// Renders the document with the body emptied, then puts the body's children back.
	private String measureBodyText() throws Exception
	{
		// Children are copied first so the body's collection is not changed while it is iterated;
		// re-appending in the same order restores the original sequence.
		ArrayList<LinkedTreeNode> temp = new ArrayList<LinkedTreeNode>();
		for (LinkedTreeNode child : bodyElement.getChildren12())
		{
			ListUtil.add(temp, child);
		}

		for (LinkedTreeNode node : temp)
		{
			bodyElement.getChildren12().removeChild(node);
		}

		String outerHtml = TableUtil.renderHtml(document.getRootNode(), saveOptions);

		for (LinkedTreeNode node : temp)
		{
			bodyElement.getChildren12().appendChild(node);
		}

		return outerHtml;
	}
}
