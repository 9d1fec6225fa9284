/*
 * Loads image and font resources for XFA parsing by first asking caller-supplied getters and
 * falling back to the base ResourceLoader when they return no stream. Each getter list builds a
 * composite getter that calls every registered getter in order and returns only the last result.
 * readImage and readResource turn the found stream into a byte array. The nested getters can also
 * run asynchronously: a begin call pushes the stream onto the getter's result stack and the
 * matching end call reads it back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.XfaParserOptions;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ResourceLoaders;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.GetterList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

public class ResourceResolver extends ResourceLoaders.ResourceLoader {
	public final GetterList<ImageGetter> imageGetters = new GetterList<ImageGetter>(){
	{
			imageGetter = new ImageGetter() {
				@Override
				public Stream getImage(Uri uri, XfaParserOptions options) {
					Stream result = null;

					// Every getter runs and each call overwrites result, so the last getter's
					// stream is returned even when it is null and an earlier one found the image.
					for (ImageGetter getter : items) {
						result = getter.getImage(uri, options);
					}

					return result;
				}
			};
		}
	};

	public final GetterList<FontGetter> fontGetters = new GetterList<FontGetter>() {{
		fontGetter = new FontGetter() {
			@Override
			public Stream getFont(String familyName) {
				Stream result = null;

				for (FontGetter getter : items) {
					result = getter.getFont(familyName);
				}

				return result;
			}
		};
	}};

	private ImageGetter imageGetter;
	private FontGetter fontGetter;
	private XfaParserOptions options;

	private ResourceResolver() {
	}

	/**
	 * Both getters are required and a null one raises PdfException; options is stored unchecked
	 * and passed to every image lookup.
	 */
	public ResourceResolver(ImageGetter imageGetter, FontGetter fontGetter, XfaParserOptions options) {
		if (imageGetter == null || fontGetter == null) {
			throw new PdfException("Supplied image getter and fond getter may not be null!");
		}

		imageGetters.add(imageGetter);
		fontGetters.add(fontGetter);
		this.options = options;

	}

	public static String RESOURCE_PREFIX = "res://xfa.exe/";

	private static final class ResourceType extends EnumBase {

		static {
			register(new EnumDefinition(ResourceType.class, Integer.class) {{
				addValue("Image", 0L);
				addValue("Font", 1L);
			}});
		}

		public static final int IMAGE = 0;
		public static final int FONT = 1;
	}

	@Override
	protected byte[] readImage(Uri uri, String[] referrersTags) {
		Stream source = imageGetter.getImage(uri, options);
		if (source != null) {
			// A MemoryStream2 already holds its bytes, so they are returned without copying.
			if (source instanceof MemoryStream2) {
				return ((MemoryStream2) source).toArray();
			} else {
				byte[] buffer = new byte[8192];
				MemoryStream2 ms = new MemoryStream2();
				int bytesRead;
				try {
					// Other streams are drained 8192 bytes at a time until read returns zero or
					// less; a 20000-byte stream takes reads of 8192, 8192 and 3616 bytes.
					while ((bytesRead = source.read(buffer, 0, buffer.length)) > 0) {
						ms.write(buffer, 0, bytesRead);
					}
					return ms.toArray();
				} finally {
					if (ms != null) {
						ms.dispose();
					}
				}
			}
		}

		return super.readImage(uri, referrersTags);
	}

	@Override
	public Uri resolveUri(Uri baseUri, String relativeUrl)
	{
		return super.resolveUri(baseUri,relativeUrl);
	}

	@Override
	protected byte[] readResource(Uri uri, String[] referrersTags) {
		StringHelper.checkLength(uri.getAbsoluteUri(), RESOURCE_PREFIX.length());

			// Resources are also looked up through the image getter, and the stream is always
			// copied, with no MemoryStream2 shortcut.
			Stream source = imageGetter.getImage(uri, options);
			if (source != null) {
				byte[] buffer = new byte[8192];
				MemoryStream2 ms = new MemoryStream2();
				int bytesRead;
				try {
					while ((bytesRead = source.read(buffer, 0, buffer.length)) > 0) {
						ms.write(buffer, 0, bytesRead);
					}
					return ms.toArray();
				} finally {
					if (ms != null) {
						ms.dispose();
					}
				}
			}
		return super.readResource(uri, referrersTags);
	}

	public static abstract class ImageGetter extends ResultStackBase {
		public abstract Stream getImage(Uri uni, XfaParserOptions options);

		/**
		 * Runs getImage in an AsyncAction started by AsyncRunner and pushes the stream onto this
		 * getter's result stack; the returned AsyncResult goes to endGetImage.
		 */
		public final AsyncResult beginGetImage(final Uri uri, final XfaParserOptions options, FileMode lookupMode, Object state) {
			return AsyncRunner.startAsync(new AsyncAction(this, lookupMode, state) {
				@Override
				public void execute() {
					pushResult(getImage(uri, options));
				}
			});
		}

		/**
		 * Passes the result to AsyncRunner.runSync, then peeks at the top of the result stack,
		 * returning the stream the matching beginGetImage pushed.
		 */
		public final Stream endGetImage(AsyncResult result) {
			AsyncRunner.runSync(this, result);
			return (Stream) peekResult();
		}
	}

	public static abstract class FontGetter extends ResultStackBase {
		public abstract Stream getFont(String familyName);

		public final AsyncResult beginGetFont(final String familyName, FileMode lookupMode, Object state) {
			return AsyncRunner.startAsync(new AsyncAction(this, lookupMode, state) {
				@Override
				public void execute() {
					pushResult(getFont(familyName));
				}
			});
		}

		public final Stream endGetFont(AsyncResult result) {
			AsyncRunner.runSync(this, result);
			return (Stream) peekResult();
		}
	}
}
