/*
 * Caches writer and helper objects for one RenderContext4. Each getter builds its object from the
 * shared context on its first call and returns that same instance afterwards, so callers share one
 * instance per kind and nothing is built until asked for. Nothing resets a field, so each instance
 * lives as long as the cache.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class NodeWriterCache
{
	/**
	 * Passed to every cached object; set once in the constructor.
	 */
	private RenderContext4 context;
	/**
	 * Package-visible and set to 5 converted to float in the constructor.
	 */
	float defaultScale;
	private StyleSet blockWriter;
	private TableWriterHolder tableWriter;
	private DefaultFormatting sectionWriter;
	private DefaultStyleHolder styleWriter;
	private ImagePartWriter imageWriter;
	private ListLevelTemplates listWriter;
	private RenderSettings runWriter;
	private RenderSettings emphasisRunWriter;
	private ChartDefaultLayout headerWriter;
	private ReferenceRecordAdapter footnoteWriter;
	private ShapeRunFactory hyperlinkWriter;
	private ChartAxisHelper shapeWriter;
	private CodePartWriter codeWriter;
	private EffectStyle fieldWriter;
	private ListLevelDefaults commentWriter;
	private DefaultTocIndents bookmarkWriter;
	private CachedStyle noteWriter;
	private StyleDefaults mathWriter;
	private BreakPartWriter breakWriter;
	private TocPartWriter tocWriter;

	/**
	 * All cached fields stay null until their getters run.
	 */
	NodeWriterCache(RenderContext4 context)
	{
		defaultScale = ObjectUtil.toFloat(5);
		this.context = context;
	}

	/**
	 * The only getter that declares Exception, as its StyleSet construction is allowed to throw; a
	 * throw leaves the field null, so the next call tries again.
	 */
	final StyleSet getBlockWriter() throws Exception
	{
		if (blockWriter == null)
		{
			blockWriter = new StyleSet(context);
		}

		return blockWriter;
	}

	final TableWriterHolder getTableWriter()
	{
		if (tableWriter == null)
		{
			tableWriter = new TableWriterHolder(context);
		}

		return tableWriter;
	}

	final DefaultFormatting getSectionWriter()
	{
		if (sectionWriter == null)
		{
			sectionWriter = new DefaultFormatting(context);
		}

		return sectionWriter;
	}

	final DefaultStyleHolder getStyleWriter()
	{
		if (styleWriter == null)
		{
			styleWriter = new DefaultStyleHolder(context);
		}

		return styleWriter;
	}

	final ImagePartWriter getImageWriter()
	{
		if (imageWriter == null)
		{
			imageWriter = new ImagePartWriter(context);
		}

		return imageWriter;
	}

	final ListLevelTemplates getListWriter()
	{
		if (listWriter == null)
		{
			listWriter = new ListLevelTemplates(context);
		}

		return listWriter;
	}

	/**
	 * Builds RenderSettings with false; getEmphasisRunWriter keeps a separate instance built with
	 * true, so the two never alias.
	 */
	final RenderSettings getRunWriter()
	{
		if (runWriter == null)
		{
			runWriter = new RenderSettings(context, false);
		}

		return runWriter;
	}

	final RenderSettings getEmphasisRunWriter()
	{
		if (emphasisRunWriter == null)
		{
			emphasisRunWriter = new RenderSettings(context, true);
		}

		return emphasisRunWriter;
	}

	final ChartDefaultLayout getHeaderWriter()
	{
		if (headerWriter == null)
		{
			headerWriter = new ChartDefaultLayout(context);
		}

		return headerWriter;
	}

	final ReferenceRecordAdapter getFootnoteWriter()
	{
		if (footnoteWriter == null)
		{
			footnoteWriter = new ReferenceRecordAdapter(context);
		}

		return footnoteWriter;
	}

	final ShapeRunFactory getHyperlinkWriter()
	{
		if (hyperlinkWriter == null)
		{
			hyperlinkWriter = new ShapeRunFactory(context);
		}

		return hyperlinkWriter;
	}

	final ChartAxisHelper getShapeWriter()
	{
		if (shapeWriter == null)
		{
			shapeWriter = new ChartAxisHelper(context);
		}

		return shapeWriter;
	}

	final CodePartWriter getCodeWriter()
	{
		if (codeWriter == null)
		{
			codeWriter = new CodePartWriter(context);
		}

		return codeWriter;
	}

	final EffectStyle getFieldWriter()
	{
		if (fieldWriter == null)
		{
			fieldWriter = new EffectStyle(context);
		}

		return fieldWriter;
	}

	final ListLevelDefaults getCommentWriter()
	{
		if (commentWriter == null)
		{
			commentWriter = new ListLevelDefaults(context);
		}

		return commentWriter;
	}

	final DefaultTocIndents getBookmarkWriter()
	{
		if (bookmarkWriter == null)
		{
			bookmarkWriter = new DefaultTocIndents(context);
		}

		return bookmarkWriter;
	}

	final CachedStyle getNoteWriter()
	{
		if (noteWriter == null)
		{
			noteWriter = new CachedStyle(context);
		}

		return noteWriter;
	}

	final StyleDefaults getMathWriter()
	{
		if (mathWriter == null)
		{
			mathWriter = new StyleDefaults(context);
		}

		return mathWriter;
	}

	final BreakPartWriter getBreakWriter()
	{
		if (breakWriter == null)
		{
			breakWriter = new BreakPartWriter(context);
		}

		return breakWriter;
	}

	final TocPartWriter getTocWriter()
	{
		if (tocWriter == null)
		{
			tocWriter = new TocPartWriter(context);
		}

		return tocWriter;
	}
}
