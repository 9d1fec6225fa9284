package com.belvovio.signature.internal.imaging.codec.engine.common.step;

import com.belvovio.signature.internal.vendor.graphics.core.formats.step.StepFileLoader;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.wavefront.scene.ListNode;

public class StepFileParser
{
	/**
	 * The parser
	 */
	private final StepParser parser;

	/**
	 * The file loader
	 */
	private final StepFileLoader fileLoader = new StepFileLoader();

	/**
	 * The keywords
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable("FILE_DESCRIPTION", "FILE_NAME", "FILE_SCHEMA");

	/**
	 * Initializes a new instance of the {@link StepFileParser} class.
	 *
	 * @param stream the stream.
	 */
	public StepFileParser(ColorSpace2 stream)
	{
		StepTokenizer tokenizer = new StepTokenizer(stream);
		// The whole stream is tokenized before parsing starts, and the parser constructor already
		// checks the opening keyword, so bad input can throw here.
		this.parser = new StepParser(ItemList2.fromList(tokenizer.tokenize()));
	}

	/**
	 * Parses this instance.
	 *
	 * @return The header section.
	 */
	public final ListNode parse()
	{
		// Only the header section is parsed; tokens after its ENDSEC are not read.
		return this.parser.parseHeaderSection();
	}
}
