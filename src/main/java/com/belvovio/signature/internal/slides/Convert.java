package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Class for converting presentations into various formats.
 * 
 */
public class Convert
{
	/**
	 * Callback for getting out path of the every converted slide.
	 * 
	 */
	public interface GetOutPathCallback
	{
		String invoke(Slide slide, int slideIndex);
	}

	/**
	 * The position of each extension in this table is the case number used in autoByExtension.
	 * Inserting or reordering entries changes which saver runs.
	 */
	private final static KeywordTable supportedExtensions = new KeywordTable(".ppt",
			".pdf", ".xps", ".pptx", ".ppsx", ".tiff", ".odp", ".pptm", ".potx", ".potm", ".html", ".swf", ".otp",
			".pps", ".pot", ".fodp", ".gif");

	/**
	 * Saves presentation in out file in automatically detected format based on extension.
	 * 
	 * @param presPath Path to presentation.
	 * @param outPath Path to out file.
	 */
	public static void autoByExtension(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		// Only the output path's extension decides the format. The input file's own type does not
		// matter.
		String extension = FileExtension.getExtension(outPath);

		// Lowercasing lets ".PDF" match ".pdf". Any extension not in the table, including a
		// missing one, falls to the default and throws.
		switch (supportedExtensions.indexOf(StringHelper.toLower(extension)))
		{
			case 0: // .ppt
				saveAsPpt(presPath, outPath);
				break;
			case 1: // .pdf
				// PDF goes through toPdf, which saves with format 1, instead of through
				// saveWithFormat.
				toPdf(presPath, outPath);
				break;
			case 2: // .xps
				saveAsXps(presPath, outPath);
				break;
			case 3: // .pptx
				saveAsPptx(presPath, outPath);
				break;
			case 4: // .ppsx
				saveAsPpsx(presPath, outPath);
				break;
			case 5: // .tiff
				saveAsTiff(presPath, outPath);
				break;
			case 6: // .odp
				saveAsOdp(presPath, outPath);
				break;
			case 7: // .pptm
				saveAsPptm(presPath, outPath);
				break;
			case 8: // .potx
				saveAsPotx(presPath, outPath);
				break;
			case 9: // .potm
				saveAsPotm(presPath, outPath);
				break;
			case 10: // .html
				saveAsHtml(presPath, outPath);
				break;
			case 11: // .swf
				saveAsSwf(presPath, outPath);
				break;
			case 12: // .otp
				saveAsOtp(presPath, outPath);
				break;
			case 13: // .pps
				saveAsPps(presPath, outPath);
				break;
			case 14: // .pot
				saveAsPot(presPath, outPath);
				break;
			case 15: // .fodp
				saveAsFodp(presPath, outPath);
				break;
			case 16: // .gif
				saveAsGif(presPath, outPath);
				break;
			default:
				throw new ArgumentOutOfRangeException(StringHelper.format(
						"Unknown or unsupported format: {0}", new Object[]{extension}));
		}
	}

	private static void saveAsPpt(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		// Case indexes and save-format numbers stop matching after .pptx. For example, .potx is
		// case 8 but format 10, so one cannot be derived from the other.
		saveWithFormat(presPath, outPath, 0);
	}

	private static void saveAsXps(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 2);
	}

	private static void saveAsPptx(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 3);
	}

	private static void saveAsPpsx(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 4);
	}

	private static void saveAsTiff(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 5);
	}

	private static void saveAsOdp(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 6);
	}

	private static void saveAsPptm(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 7);
	}

	private static void saveAsPotx(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 10);
	}

	private static void saveAsPotm(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 11);
	}

	private static void saveAsHtml(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 13);
	}

	private static void saveAsSwf(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 15);
	}

	private static void saveAsOtp(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 17);
	}

	private static void saveAsPps(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 19);
	}

	private static void saveAsPot(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 20);
	}

	private static void saveAsFodp(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 21);
	}

	private static void saveAsGif(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		saveWithFormat(presPath, outPath, 22);
	}

	/**
	 * Saves presentation in out file in PDF format.
	 * 
	 * @param presPath Path to presentation.
	 * @param outPath Path to out file.
	 */ 
	public static void toPdf(String presPath, String outPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		// The presentation is disposed in finally, so it is released even if the save throws.
		Presentation pres = new Presentation(presPath);
		try
		{
			toPdf(pres, outPath);
		}
		finally
		{
			if (pres != null)
			{
				pres.dispose();
			}
		}
	}

	/**
	 * Saves presentation in out file in PDF format.
	 * 
	 * @param presPath Path to presentation.
	 * @param outPath Path to out file.
	 * @param options PDF options.
	 */
	public static void toPdf(String presPath, String outPath, IPdfOptions options)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");
		// Unlike toPdf(pres, outPath), this overload rejects null options.
		ArgumentChecks.checkNotNull(options, "options");

		Presentation pres = new Presentation(presPath);
		try
		{
			toPdf(pres, outPath, options);
		}
		finally
		{
			if (pres != null)
			{
				pres.dispose();
			}
		}
	}

	/**
	 * Saves presentation in out file in PDF format.
	 * 
	 * @param pres Presentation.
	 * @param outPath Path to out file.
	 */
	public static void toPdf(Presentation pres, String outPath)
	{
		ArgumentChecks.checkNotEmpty(outPath, "outPath");
		// Delegates with null options.
		toPdf(pres, outPath, null);
	}

	/**
	 * Saves presentation in out file in PDF format.
	 * 
	 * @param pres PPTX presentation.
	 * @param outPath Path to out file.
	 * @param options PDF options.
	 */
	public static void toPdf(Presentation pres, String outPath, IPdfOptions options)
	{
		ArgumentChecks.checkNotNull(pres, "pres,");
		ArgumentChecks.checkNotEmpty(outPath, "outPath");

		// Format 1 is the value this class uses for PDF.
		pres.save(outPath, 1, options);
	}

	/**
	 * Saves presentation in out file in SVG format.
	 * 
	 * @param presPath Path to presentation.
	 */
	public static void toSvg(String presPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");

		Presentation pres = new Presentation(presPath);
		try
		{
			toSvg(pres, null, null);
		}
		finally
		{
			if (pres != null)
			{
				pres.dispose();
			}
		}
	}

	/**
	 * Saves presentation in out file in SVG format.
	 * 
	 * @param presPath Path to presentation.
	 * @param getOutPath Callback action to get out path for the every converted slide.
	 */
	public static void toSvg(String presPath, GetOutPathCallback getOutPath)
	{
		ArgumentChecks.checkNotEmpty(presPath, "presPath");
		ArgumentChecks.checkNotNull(getOutPath, "getOutPath,");

		Presentation pres = new Presentation(presPath);
		try
		{
			toSvg(pres, getOutPath);
		}
		finally
		{
			if (pres != null)
			{
				pres.dispose();
			}
		}
	}

	/**
	 * Saves presentation in out file in SVG format.
	 * 
	 * @param pres Presentation.
	 * @param getOutPath Callback action to get out path for the every converted slide.
	 */
	public static void toSvg(Presentation pres, GetOutPathCallback getOutPath)
	{
		ArgumentChecks.checkNotNull(pres, "pres");
		ArgumentChecks.checkNotNull(getOutPath, "getOutPath,");
		toSvg(pres, getOutPath, null);
	}

	/**
	 * Saves presentation in out file in SVG format.
	 * 
	 * @param pres PPTX presentation.
	 * @param options Export options.
	 */
	public static void toSvg(Presentation pres, ISVGOptions options)
	{
		ArgumentChecks.checkNotNull(pres, "pres");
		toSvg(pres, null, options);
	}

	/**
	 * Saves presentation in out file in SVG format.
	 * 
	 * @param pres Presentation.
	 * @param getOutPath Callback action to get out path for the every converted slide.
	 * @param options Export options.
	 */
	public static void toSvg(Presentation pres, GetOutPathCallback getOutPath, final ISVGOptions options)
	{
		ArgumentChecks.checkNotNull(pres, "pres");

		if (getOutPath != null)
		{
			// This final copy lets the anonymous callback capture getOutPath.
			final GetOutPathCallback callback = getOutPath;
			ForEach.slide(pres, new ForEach.ForEachSlideCallback()
			{
				@Override
				public void invoke(Slide slide, int slideIndex)
				{
					// The caller's callback chooses one output path per slide. Returning the same
					// path twice overwrites the earlier slide.
					String outPath = callback.invoke(slide, slideIndex);

					// Each slide's stream is disposed in finally, so its file is closed before the
					// next slide is written.
					FileStream2 outStream = new FileStream2(outPath, 2, 2);
					try
					{
						slide.writeAsSvg(outStream, options);
					}
					finally
					{
						if (outStream != null)
						{
							outStream.dispose();
						}
					}
				}
			});
		}
		else
		{
			ForEach.slide(pres, new ForEach.ForEachSlideCallback()
			{
				@Override
				public void invoke(Slide slide, int slideIndex)
				{
					// The name is the source file name without its extension, plus the slide
					// index. For example, source deck.pptx and slide index 3 give deck_3.svg.
					String outPath = StringHelper.format("{0}_{1}.svg", new Object[]{FileExtension
							.getFileNameWithoutExtension(pres.sourcePath), Integer.valueOf(slideIndex)});

					FileStream2 outStream = new FileStream2(outPath, 2, 2);
					try
					{
						slide.writeAsSvg(outStream, options);
					}
					finally
					{
						if (outStream != null)
						{
							outStream.dispose();
						}
					}
				}
			});
		}
	}

	/**
	 * Opens the presentation, saves it in the given format, and always disposes it. The callers
	 * have already checked both paths.
	 */
	private static void saveWithFormat(String presPath, String outPath, int saveFormat)
	{
		Presentation pres = new Presentation(presPath);
		try
		{
			pres.save(outPath, saveFormat);
		}
		finally
		{
			if (pres != null)
			{
				pres.dispose();
			}
		}
	}
}
