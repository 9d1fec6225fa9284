/*
 * Holds a signature image as encoded bytes together with the file type those bytes use. Both
 * constructors start from a BufferedImage, which toStream encodes through ImageIO. ImageFactory
 * reloads that stream as a library Image and saves it again with the BMP, JPEG or PNG options that
 * getImageOptions picks. Any format that isSupportedImageType rejects becomes PNG. The first
 * constructor can also crop to a found barcode's region through cropStream. applyCodeSignature
 * stands apart and hands a rendered code image to a matching barcode or QR code signature.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers2.ImageFactory;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public class SignatureImage
{
	private FileType privateFormat;
	public final FileType getFormat()
	{
		return privateFormat;
	}
	private void setFormat(FileType value)
	{
		privateFormat = value;
	}

	private byte[] privateContent;
	public final byte[] getContent()
	{
		return privateContent;
	}
	private void setContent(byte[] value)
	{
		privateContent = value;
	}
 	
        /**
         * Without loadContent, the given format is kept and content stays null. With it, format
         * becomes the target format and content the encoded bytes.
         */
        @SuppressWarnings("PMD.CollapsibleIfStatements")
	public SignatureImage(FileType format, boolean loadContent, 
                BufferedImage image, FileType loadFormat, SearchResult2 searchResult) throws Exception
	{
		setFormat(format);

		setContent(null);

		if (loadContent)
		{
			// For example, a loadFormat of JPG is kept, while a format outside BMP, JPEG, JPG and
			// PNG, or a null one, becomes PNG.
			FileType targetFormat = isSupportedImageType(loadFormat) ? loadFormat : FileType.PNG;
                        Stream imgStream = toStream(image);
			
			// save document into array of bytes
			ImageOptionsBase imageOptions = getImageOptions(targetFormat);
			setFormat(targetFormat);

			byte[] imgBytes = null;

			// When a barcode was found, the bytes come from the image cropped to its region. If
			// there is no region rectangle, cropStream returns the ImageIO-encoded stream as it
			// is, without re-saving it with imageOptions.
			if ((searchResult != null) && searchResult.isBarCodeFound())
			{
				// trim image
				Stream imgStreamCropped = cropStream(imageOptions, 
                                        imgStream, (searchResult.getBarCodeResult() != null) && (searchResult.getBarCodeResult().getRegion() != null)
                                        ? searchResult.getBarCodeResult().getRegion().getRectangle() : null);
					
				imgBytes = StreamUtils.toByteArray(imgStreamCropped);
			}
			else
			{
                            // Otherwise the whole image is re-encoded. The finally blocks dispose
                            // the memory stream and the loaded image even if saving throws.
                            Image input = ImageFactory.loadImage(imgStream);
                            try {
                                MemoryStream mem = new MemoryStream();
                                try {
                                    input.save(mem.toOutputStream(), imageOptions);
                                    imgBytes = StreamUtils.toByteArray(mem);
                                } finally {
                                    mem.dispose();
                                }
                            } finally {
                                if (input instanceof IDisposable) {
                                    ((IDisposable) input).dispose();
                                }
                            }	
			}
			setContent(imgBytes);
		}
	}

        @SuppressWarnings("PMD.CollapsibleIfStatements")
	public SignatureImage(boolean loadContent, BufferedImage image, FileType loadFormat) throws Exception
	{
		// Starts as PNG with no content. The format is then replaced by the type detected from the
		// loaded image, and with loadContent it is replaced again by the target format before
		// encoding.
		setFormat(FileType.PNG);
		setContent(null);
		Image input = ImageFactory.loadImage(toStream(image));
                
		try {
                    setFormat(BaseSignatureRenderer.getFileTypeFromImage(input));
                    if (loadContent) {
                        FileType targetFormat = isSupportedImageType(loadFormat) ? loadFormat : FileType.PNG;
                        setFormat(targetFormat);
                        ImageOptionsBase imageOptions = getImageOptions(getFormat());
			MemoryStream ms = new MemoryStream();
			try {
                            input.save(ms.toOutputStream(), imageOptions);
                            setContent(StreamUtils.toByteArray(ms));
			} finally {
                            ms.dispose();
			}
                    }
		}
		finally
		{
			if (input instanceof IDisposable)
			{
				((IDisposable) input).dispose();
			}
		}
	}	
    
	/**
	 * Encodes the image with ImageIO into an in-memory stream. The format name defaults to jpeg
	 * and is replaced by the last reader ImageIO reports; any failure is rethrown as
	 * BelvoVioSignatureException carrying only the message.
	 */
	static final Stream toStream(BufferedImage image) throws Exception {
            try {
                String formatName = "jpeg";
                for (Iterator<?> iw = ImageIO.getImageReaders(image); iw.hasNext();) {
                    ImageReader writer = (ImageReader) iw.next();
                    formatName = writer.getFormatName();
                }
                @SuppressWarnings("PMD.CloseResource")
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // ImageIO.write returns false when no writer handles the format name, and then the
                // image is written as PNG instead.
                if (!ImageIO.write(image, formatName, baos)) {
                    ImageIO.write(image, "png", baos);
                }
                // The encoded bytes are wrapped in a new input stream, so a reader starts at the
                // first byte.
                return Stream.fromJava(new ByteArrayInputStream(baos.toByteArray()));
            } catch (Exception ex) {
                    throw new BelvoVioSignatureException(ex.getMessage());
            }
	}

	/**
	 * Returns null for a null or unrecognised format, and JPEG and JPG both get JpegOptions. The
	 * constructors pass only a supported format or PNG, so they always receive options.
	 */
	private ImageOptionsBase getImageOptions(FileType format)
	{
		ImageOptionsBase imageOptions = null;

		if (format == null)
		{
			return null;
		}

		if (FileType.op_Equality(format, FileType.BMP))
		{
			imageOptions = new BmpOptions();
		}
		if (FileType.op_Equality(format, FileType.JPEG) || FileType.op_Equality(format, FileType.JPG))
		{
			imageOptions = new JpegOptions();
		}
		if (FileType.op_Equality(format, FileType.PNG))
		{
			imageOptions = new PngOptions();
		}

		return imageOptions;
	}

	private com.belvovio.signature.internal.c.a.ms.System.IO.Stream cropStream(ImageOptionsBase imageOptions, 
            com.belvovio.signature.internal.c.a.ms.System.IO.Stream stream, java.awt.Rectangle rectangle) {
		com.belvovio.signature.internal.c.a.ms.System.IO.Stream result = stream;
		// If either the stream or the rectangle is null, the same stream is returned without
		// decoding.
		if ((stream != null) && ((rectangle != null) != false))
		{
			Image input = ImageFactory.loadImage(stream);
			try
			{
				// The java.awt rectangle is converted to the library's rectangle, so save writes
				// only that region, with the given options, into a new memory stream.
				com.belvovio.signature.internal.c.a.i.Rectangle internalRectangle =  BaseSignatureRenderer
						.toInternalRectangle(com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle.fromJava(rectangle));
				result = new MemoryStream();
				input.save(result.toOutputStream(), imageOptions, internalRectangle);
			}
			finally
			{
				// The loaded image is disposed whether or not the save succeeds.
				if (input != null)
                                {
                                    ((IDisposable)input).dispose();
                                }
			}
		}
		return result;
	}

	public static void applyCodeSignature(SignOptions signOptions, BaseSignature signature, BufferedImage codeImage) throws Exception
	{
		BarcodeSignature barcodeSignature = Operators.as(signature, BarcodeSignature.class);
		BarcodeSignOptions barcodeOptions = Operators.as(signOptions, BarcodeSignOptions.class);
		// The two checks are independent. Each one needs its signature and options types to match
		// and a non-null image; otherwise nothing is applied.
		if ((barcodeSignature != null) && (barcodeOptions != null) && (codeImage != null))
		{
			barcodeSignature.applyBarcodeOptions(signOptions, codeImage);
		}
		
		QrCodeSignOptions qrOptions = Operators.as(signOptions, QrCodeSignOptions.class);
		QrCodeSignature qrSignature = Operators.as(signature, QrCodeSignature.class);
		if ((qrSignature != null) && (qrOptions != null) && (codeImage != null))
		{
			qrSignature.signWithImage(signOptions, codeImage);
		}
	}	

	/**
	 * True only for BMP, JPEG, JPG and PNG, the same formats for which getImageOptions builds
	 * options.
	 */
	public static boolean isSupportedImageType(FileType fileType)
	{
		return FileType.op_Equality(fileType, FileType.BMP) || FileType.op_Equality(fileType, FileType.JPEG) || FileType.op_Equality(fileType, FileType.JPG)
				|| FileType.op_Equality(fileType, FileType.PNG);
	}

}
