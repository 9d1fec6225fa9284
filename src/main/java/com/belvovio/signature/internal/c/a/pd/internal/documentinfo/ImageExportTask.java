/*
 * Renders pages to PNG files, either as a pipeline stage or in one batch call. As a stage, run
 * pulls keyed pages from the input tray, writes each to a file named after filePath with the key
 * as the page number, and forwards the same page and key to the output pipe with a status note.
 * saveAllPages does the same for a list, numbering from 1. Both paths go through savePage, which
 * builds an output surface, a canvas over it and a renderer, draws the page, saves the image and
 * disposes all three.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.foundation.rendering.ApsPage;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.InputTray;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.TransformNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public final class ImageExportTask implements TransformNode<ApsPage>
{
	private InputTray<ApsPage> inputTray ;
	private Pipe<ApsPage> outputPipe ;
	
	private String filePath ;
	
	/**
	 * Holds this instance; it is passed as the sender to tracing and to the output pipe.
	 */
	private ImageExportTask self ;

	public ImageExportTask(final String filePath)
	{
		this.filePath = filePath;
		this.self = this;
	}
    
    @Override
    public final InputTray<ApsPage> getInputTray()
    {
        return inputTray;
    }
    
    @Override
    public final void setInputTray(InputTray<ApsPage> value)
    {
        inputTray = value;
    }

    @Override
    public final Pipe<ApsPage> getOutputPipe()
    {
        return outputPipe;
    }
    
    @Override
    public final void setOutputPipe(Pipe<ApsPage> value)
    {
        outputPipe = value;
    }

    @Override
    public final int getPriority()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public final void setLength(long value)
    {
    }

	@Override
	public final void run()
	{
		// Both checks run before the try, so a missing tray or pipe throws to the caller and the
		// pipe is neither failed nor closed.
		if (inputTray == null)
			throw new ArgumentException("Input tray not specified.");

		if (outputPipe == null)
			throw new ArgumentException("Output pipe not specified.");

		try
		{
			PipeTrace.trace("started", self);

			// a key of -1 or a missing page ends the input
			for (Map.Entry<Integer, ApsPage> entry = inputTray.nextEntry(); entry.getKey() != -1 && entry.getValue() != null;
					entry = inputTray.nextEntry())
			{
				// The name drops the text from the last dot on and appends _p, the key and .png:
				// with filePath out/doc.pdf and key 3 the file is out/doc_p3.png; with no dot, doc
				// becomes doc_p3.png.
				savePage(entry.getValue(),
							StringHelper.concat(StringHelper.substring(filePath, 0, StringHelper.lastIndexOf(filePath, '.') < 0 ? filePath.length() : StringHelper.lastIndexOf(filePath, '.')),
									"_p",
									IntParser.toString(entry.getKey()),
									".png"));

				((Pipe) outputPipe).put(new KeyedItem(entry.getKey()),
								entry.getValue(),
								(StringHelper.concat("saved as PNG ", IntParser.toString(entry.getKey()))),
								(Object) self);
			}

		}
		catch (RuntimeException ex)
		{
			// A runtime failure in reading, rendering or forwarding is handed to the pipe instead
			// of being rethrown, so the stage stops after the page that failed.
			outputPipe.fail(ex);
		}
		finally
		{
			// Runs on both success and failure, so downstream readers always see the pipe closed.
			outputPipe.close();
			PipeTrace.trace("finished", self);
		}
	}

	/**
	 * Numbers files from 1 by list position, so the first page for doc.pdf goes to doc_p1.png; an
	 * empty list writes nothing.
	 */
	public static void saveAllPages(List<ApsPage> pageRegions, String filePath)
	{
		for (int i = 0; i < pageRegions.size(); i++)
			savePage(pageRegions.get(i),
						StringHelper.concat(StringHelper.substring(filePath, 0, StringHelper.lastIndexOf(filePath, '.') < 0 ? filePath.length() : StringHelper.lastIndexOf(filePath, '.')),
												"_p",
												IntParser.toString(i + 1),
												".png"));
	}

	private static void savePage(ApsPage page, String outputFile)
	{
		PageOutput output = new PageOutput(page.getWidth(), page.getHeight());
		try
		{
			NativeCanvas canvas = new NativeCanvas(output);
			try
			{
				ApsGraphicsRenderer renderer = new ApsGraphicsRenderer();
				try
				{
					// The canvas is reset before its quality is set, and the page is then drawn
					// onto its native graphics using the output's context.
					canvas.reset();
					canvas.getNative().setQuality(7);

					renderer.render(page, canvas.getNative(), output.getContext());

					output.save(outputFile, 5);
				}
				finally
				{
					// The finally blocks dispose the renderer, then the canvas, then the output,
					// the reverse of creation, and each runs even if rendering or saving throws.
					if (renderer != null) renderer.dispose();
				}
			}
			finally
			{
				if (canvas != null) canvas.dispose();
			}
		}
		finally
		{
			if (output != null) output.dispose();
		}
	}
}
