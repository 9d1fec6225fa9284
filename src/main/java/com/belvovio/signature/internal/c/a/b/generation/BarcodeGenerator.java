/*
 * Builds barcode images and XML parameter files from one mutable parameter set owned by each
 * generator. Construction stores the symbology, fills every parameter with defaults, lets the
 * symbology's own configuration override them, and attaches range validators. Each render call
 * resolves encoding constraints into the parameters, then builds a fresh text layout context
 * shared by the caption renderers and the barcode. That context is kept on the instance so dispose
 * can release it. XML import first builds a CODE_39_STANDARD generator with full defaults, then
 * lets the serializer overwrite its parameters from a file or stream.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.CustomerInformationInterpretingType;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.barcode.presets.SymbologyFactory;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.resources.ImageWriter2;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.resources.ResourceGuard;
import com.belvovio.signature.internal.drawing3.ImageFormats;
import com.belvovio.signature.internal.drawing3.FlaggedPen;
import com.belvovio.signature.internal.barcode.parameterserializers.BarcodeGeneratorSerializer;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.rendering.CaptionRenderer;
import com.belvovio.signature.internal.barcode.internal.factory.BarcodeFactory;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.util.Ref2;
import com.belvovio.signature.internal.c.a.b.internal.typecheck.BarcodeTypeNames;
import com.belvovio.signature.internal.c.a.b.internal.typecheck.XorEncodedString;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers.NonNegativeValidator;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers.PositiveValidator;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;

/**
// /// Barcode generator: configures the generation parameters, renders the barcode to images in various formats,
// /// and exports and imports the barcode parameters to and from XML. Provides a range of symbology-specific parameters in the
// /// default parameter set and allows caption and border configuration.
 */
public final class BarcodeGenerator
{
	/**
	// / Parameters used in barcode generation.
	*/
	private BaseGenerationParameters parameters = new BaseGenerationParameters();
	
	/**
	 * Returns the generator's own parameter object, not a copy, so any change made through it
	 * affects every later render and export.
	 */
	public BaseGenerationParameters getParameters()
	{
		return this.parameters;
	}

	/**
	// /  Barcode symbology. Setting a different one reconfigures the parameters for the new symbology.
*/
	public BaseEncodeType getBarcodeType()
	{
		// Reads the type straight from the barcode parameters, so a type written there through
		// getParameters is seen here too, even though it skipped the reconfiguration done by
		// setBarcodeType.
		return this.getParameters().getBarcode().getBarcodeType();
	}
	
	public void setBarcodeType(BaseEncodeType value)
	{
		// Assigning the type already in use does nothing, so values the caller tuned for that
		// symbology survive a repeated assignment of the same type.
		if (this.getParameters().getBarcode().getBarcodeType() != value)
		{
			this.getParameters().getBarcode().setBarcodeType(value);
			// Runs after the new type is stored because the symbology is created from the stored
			// value; it reconfigures the existing parameters in place rather than rebuilding
			// defaults.
			SymbologyFactory.createSymbology(this.getParameters().getBarcode().getBarcodeType()).configure(this.getParameters());
		}
	}

	/**
	// /  <i>Short hand</i> accessor for barcode parameters' <xref href="BarcodeParameters.CodeText" /> property.
*/
	public String getCodeText()
	{
		// Pure delegation; no validation happens here, and the value starts as the default set in
		// applyDefaults until replaced.
		return this.getParameters().getBarcode().getCodeText();
	}
	
	public void setCodeText(String value)
	{
		// Only stores the text; no symbology configuration or constraint check runs until a render
		// call.
		this.getParameters().getBarcode().setCodeText(value);
	}

	/**
	// / Initializes a new instance of the BarcodeGenerator class.
	// /
	// / <param name="type"> barcode symbology.</param>
	*/
	public BarcodeGenerator(BaseEncodeType type)
	{
		// The type must be stored before applyDefaults, which reads it twice: to choose the QR
		// error level and to pick the symbology whose configure step runs at the end.
		this.getParameters().getBarcode().setBarcodeType(type);
		this.applyDefaults();
	}

	/**
	 * Leaves the type as whatever the new parameter object starts with, so applyDefaults
	 * configures that symbology.
	 */
	BarcodeGenerator()
	{
		this.applyDefaults();
	}

	/**
	// / Initializes a new instance of the BarcodeGenerator class.
	// /
	// / <param name="type"> barcode symbology.</param>
	// / <param name="codeText"> barcode text.</param>
	*/
	public BarcodeGenerator(BaseEncodeType type, String codeText)
	{
		// The delegated constructor has already applied defaults, so this replaces the default
		// text "0123456789" rather than being overwritten by it.
		this(type);
		this.getParameters().getBarcode().setCodeText(codeText);
	}

	/**
	// /  Generates image of current barcode with all the caption/border/other parameters applied.
	// /
	// / <returns> <see cref="BufferedImage"/> instance</returns>
*/
	public BufferedImage generateBarCodeImage()
	{
		// createRenderer first pushes resolved constraints into the parameters and replaces the
		// instance's render context, so each call works with a new context.
		RasterImage2 img = this.createRenderer(this.getParameters()).render();
		(new ImageWriter2(img)).write();
		// The image is taken only after ImageWriter2 has processed the rendered raster.
		return img.getBufferedImage();
	}

	/**
	// /  Outputs the barcode image to a stream.
	// /
	// / <param name="output"> output stream</param>
	// / <param name="format"> requested image raster/vector format</param>
*/
	public void save(OutputStream output, BarCodeImageFormat format) throws IOException {
		// Same renderer construction as generateBarCodeImage, so constraint resolution and context
		// replacement happen on every save too.
		BarcodeRenderer renderer = this.createRenderer(this.getParameters());
		// Rendering goes to an in-memory buffer first; the caller's stream only receives bytes
		// once the whole image has been produced.
		AsyncStream memstream = new ByteBuffer2();
		ResourceGuard guard = new ResourceGuard(memstream);
		// Position is set to the start before rendering and again before reading, because
		// rendering leaves the position at the end of the written data.
		memstream.setPosition(0L);
		renderer.renderTo(memstream, format);
		memstream.setPosition(0L);
		// The buffer is sized from the full stream length, so the single read below copies every
		// rendered byte in one call.
		byte[] buffer = new byte[(int)memstream.getLength()];
		memstream.read(buffer, 0, buffer.length);
		// Flushes and then closes the caller's stream, so the caller cannot write anything after
		// the image to the same stream.
		output.write(buffer, 0, buffer.length);
		output.flush();
		output.close();
		// The guard wrapping the memory buffer is disposed only after the bytes reach the output.
		guard.dispose();
	}

	/**
	// /  Saves barcode image to a file.
	// /
	// / <param name="fileName"> full path to the file to write to</param>
	// / <param name="format"> requested image raster/vector format</param>
*/
	public void save(String fileName, BarCodeImageFormat format) throws IOException {
		// The file stream opened here is flushed and closed by the stream overload.
		this.save(new FileOutputStream(fileName), format);
	}

	/**
	// /  Saves barcode image to a file, automatically defining the output format from the specified file extension.
	// /
	// / <param name="fileName"> full path to the file to write to</param>
*/
	public void save(String fileName) throws IOException {
		// The format is chosen only from the path's extension: for a path such as out.png,
		// whatever PathHelper.getExtension returns is handed to ImageFormats.parse, and that
		// result picks the renderer output.
		this.save(fileName, ImageFormats.parse(PathHelper.getExtension(fileName)));
	}

	/**
	// /  Exports the barcode parameters to an xml file.
	// /
	// / <param name="path"> full path to the file to write to</param>
	*
	// / <returns>True in case of success, false otherwise.</returns>
	*/
	public boolean exportToXml(String path) {
		// Returns the serializer's own success flag; this overload declares no IOException.
		return (new BarcodeGeneratorSerializer(this)).exportToFile(path);
	}

	/**
	// /  Exports the parameters to an output stream, using XML serialization.
	// /
	// / <param name="output"> stream to export to.</param>
	// / <returns> true on success.</returns>
*/
	public boolean exportToXml(OutputStream output) throws IOException {
		// Serialization goes into a memory buffer first, so the output receives one complete
		// write.
		BarcodeGeneratorSerializer serializer = new BarcodeGeneratorSerializer(this);
		ByteBuffer2 strm = new ByteBuffer2();
		boolean result = serializer.exportToStream(strm);
		// The buffered bytes are written whatever the serializer reported, and unlike save this
		// leaves the caller's stream open.
		output.write(strm.toByteArray());
		return result;
	}

	/**
	// /  Imports the barcode parameters from an xml file.
	// /
	// / <param name="path"> full path to the file to read from</param>
	// / <returns> new instance of the <see cref="BarcodeGenerator"/> with the imported parameters</returns>
	*/
	public static BarcodeGenerator importFromXml(String path) {
		// Starting from a full generator means defaults, symbology configuration and validators
		// exist before the file's values are applied over them.
		BarcodeGenerator target = new BarcodeGenerator(EncodeTypes.CODE_39_STANDARD);
		(new BarcodeGeneratorSerializer(target)).importFromFile(path);
		return target;
	}

	/**
	// /  Imports the generator parameters from an input stream.
	// /
	// / <param name="input"> stream with XML contents to import from</param>
	// / <returns> new instance of the <see cref="BarcodeGenerator"/> with the imported parameters</returns>
	*/
	public static BarcodeGenerator importFromXml(InputStream input) {
		// The caller's InputStream is wrapped as an AsyncStream so the serializer can read it like
		// the file path overload.
		BarcodeGenerator target = new BarcodeGenerator(EncodeTypes.CODE_39_STANDARD);
		(new BarcodeGeneratorSerializer(target)).importFromStream(AsyncStream.fromInputStream(input));
		return target;
	}

	/**
	// /  Creates a new renderer instance.
	// /  Requires setting all parameters as a series of arguments as they reside in a different set of objects.
	// / <returns> new <see cref="BarcodeRenderer"/> instance.</returns>
	// / <param name="parameters"> parameters used in barcode generation and rendering</param>
	*/
	private BarcodeRenderer createRenderer(BaseGenerationParameters parameters) {
		// Constraints are resolved before the renderer is assembled so that any encoding they
		// yield is already in the parameters when the barcode is created.
		this.applyParameterConstraints(parameters);
		// The new context replaces the field, so releaseRenderContext later reaches only the
		// context built by the most recent render or save.
		this.renderContext = new TextLayout2(parameters.getResolution(), new FlaggedPen(parameters.getUseAntiAlias()));
		// Both caption renderers and the barcode built by BarcodeFactory share the one context, so
		// they use the same resolution and anti-alias setting.
		return new BarcodeRenderer(parameters, new CaptionRenderer(this.renderContext, parameters.getCaptionAbove()), new CaptionRenderer(this.renderContext, parameters.getCaptionBelow()), BarcodeFactory.createBarcode(parameters.getBarcode(), this.renderContext));
	}

	/**
	 * Null until the first render or save; set only in createRenderer.
	 */
	private TextLayout2 renderContext;

	/**
	// /  Resolves the constraints for the current barcode type and applies the resolved encoding unless the lookup reports 1.
	*/
	private void applyParameterConstraints(BaseGenerationParameters parameters) {
		// Both values are passed by reference so resolve can overwrite them; the count starts at 2
		// and the encoding at null.
		Ref2<Integer> paramsCount = new Ref2<Integer>(Integer.valueOf(2));
		Ref2<XorEncodedString> encoding = new Ref2<XorEncodedString>((XorEncodedString)null);
		// The lookup key is the symbology's name from BarcodeTypeNames.encodeName, wrapped in its
		// own Ref2.
		parameters.getConstraints().resolve(new Ref2<String>(BarcodeTypeNames.encodeName(parameters.getBarcode().getBarcodeType())), paramsCount, encoding);
		// Any count other than 1, including an untouched starting value of 2, stores whatever
		// encoding resolve left; only a count of exactly 1 keeps the existing encoding. Example:
		// count left at 2 and encoding unset stores null.
		if (1 != ((Integer)paramsCount.value).intValue()) {
			parameters.setEncoding((XorEncodedString)encoding.value);
		}

	}

	/**
	 * Sets plain default values for every parameter group first, then runs the current symbology's
	 * configure step so it can override them, and finally attaches range validators to the unit
	 * values already in place.
	 */
	private void applyDefaults() {
		this.getParameters().setBackColor(Color.WHITE);
		this.getParameters().setRotationAngle(0.0F);
		this.getParameters().setUseAntiAlias(true);
		// Default canvas is 100 by 60 points, with a 15-point bar height and a 1-point module
		// width set just below.
		this.getParameters().setImageWidth(new Unit(100.0F, GraphicsUnit.POINT));
		this.getParameters().setImageHeight(new Unit(60.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().setBarHeight(new Unit(15.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().setXDimension(new Unit(1.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().setThrowExceptionWhenCodeTextIncorrect(false);
		// A zero-width, hidden border is the default, so borders appear only when enabled and
		// given a width.
		this.getParameters().getBorder().setWidth(UnitFactory.create(0.0F, GraphicsUnit.POINT));
		this.getParameters().getBorder().setColor(Color.BLACK);
		this.getParameters().getBorder().setDashStyle(BorderDashStyle.SOLID);
		this.getParameters().getBorder().setVisible(false);
		this.getParameters().getBarcode().setChecksumEnabled(EnableChecksum.DEFAULT);
		this.getParameters().getBarcode().setEnableEscape(false);
		this.getParameters().getBarcode().setChecksumAlwaysShow(false);
		this.getParameters().getCaptionAbove().setTextColor(Color.BLACK);
		// Both captions start empty and hidden, with black centred text, so neither takes space
		// until made visible.
		this.getParameters().getCaptionAbove().setText("");
		this.getParameters().getCaptionAbove().setAlignment(TextAlignment.CENTER);
		this.getParameters().getCaptionAbove().setVisible(false);
		this.getParameters().getCaptionAbove().setFont(new FontUnit("Arial", 8.0F, GraphicsUnit.POINT, 96.0F, 0));
		// The caption above pads its top and the caption below pads its bottom by 5 points, each
		// leaving 0 on the other vertical side; both have 5 points left and right.
		this.getParameters().getCaptionAbove().getPadding().setTop(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getCaptionAbove().getPadding().setBottom(UnitFactory.create(0.0F, GraphicsUnit.POINT));
		this.getParameters().getCaptionAbove().getPadding().setLeft(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getCaptionAbove().getPadding().setRight(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getCaptionBelow().setTextColor(Color.BLACK);
		this.getParameters().getCaptionBelow().setText("");
		this.getParameters().getCaptionBelow().setAlignment(TextAlignment.CENTER);
		this.getParameters().getCaptionBelow().setVisible(false);
		this.getParameters().getCaptionBelow().setFont(new FontUnit("Arial", 8.0F, GraphicsUnit.POINT, 96.0F, 0));
		this.getParameters().getCaptionBelow().getPadding().setTop(UnitFactory.create(0.0F, GraphicsUnit.POINT));
		this.getParameters().getCaptionBelow().getPadding().setBottom(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getCaptionBelow().getPadding().setLeft(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getCaptionBelow().getPadding().setRight(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		// Default text used until a constructor overload or setCodeText replaces it.
		this.getParameters().getBarcode().setCodeText("0123456789");
		// The human-readable code text is placed below the bars by default, 2 points from them,
		// with the font sized automatically.
		this.getParameters().getBarcode().getCodeTextParameters().setLocation(CodeLocation.BELOW);
		this.getParameters().getBarcode().getCodeTextParameters().setFontMode(FontMode.AUTO);
		this.getParameters().getBarcode().getCodeTextParameters().setSpace(new Unit(2.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().setBarColor(Color.BLACK);
		this.getParameters().getBarcode().setBarWidthReduction(UnitFactory.create(0.0F, GraphicsUnit.POINT));
		// The barcode itself is padded 5 points on every side.
		this.getParameters().getBarcode().getPadding().setLeft(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getPadding().setRight(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getPadding().setTop(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getPadding().setBottom(UnitFactory.create(5.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getITF().setItfBorderThickness(UnitFactory.create(12.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getITF().setItfBorderType(ITF14BorderType.BAR);
		this.getParameters().getBarcode().getITF().setQuietZoneCoef(10);
		this.getParameters().getBarcode().getCode16K().setQuietZoneLeftCoef(10);
		this.getParameters().getBarcode().getCode16K().setQuietZoneRightCoef(1);
		this.getParameters().getBarcode().getCode16K().setAspectRatio(8.0F);
		this.getParameters().getBarcode().getCoupon().setSupplementSpace(UnitFactory.create(10.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getSupplement().setSpace(UnitFactory.create(10.0F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getAustralianPost().setAustralianPostShortBarHeight(UnitFactory.create(3.6540003F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getPostal().setPostalShortBarHeight(UnitFactory.create(3.6540003F, GraphicsUnit.POINT));
		this.getParameters().getBarcode().getAztec().setAspectRatio(1.0F);
		this.getParameters().getBarcode().getMaxiCode().setAspectRatio(0.8660258F);
		this.getParameters().getBarcode().getQR().setAspectRatio(1.0F);
		this.getParameters().getBarcode().getDotCode().setAspectRatio(1.0F);
		this.getParameters().getBarcode().getDataMatrix().setAspectRatio(1.0F);
		this.getParameters().getBarcode().getCodablock().setAspectRatio(1.0F);
		this.getParameters().getBarcode().getDataBar().setAspectRatio(1.0F);
		// Resolution comes from UnitFactory's default and later feeds the render context built in
		// createRenderer.
		this.getParameters().setResolution(UnitFactory.DEFAULT_RESOLUTION);
		this.getParameters().getBarcode().getSupplement().setSupplementData("");
		this.getParameters().getBarcode().getMaxiCode().setMaxiCodeMode(4);
		this.getParameters().getBarcode().getMaxiCode().setMaxiCodeStructuredAppendModeBarcodeId(0);
		this.getParameters().getBarcode().getMaxiCode().setMaxiCodeStructuredAppendModeBarcodesCount(-1);
		this.getParameters().getBarcode().getMaxiCode().setMaxiCodeEncodeMode(MaxiCodeEncodeMode.AUTO);
		this.getParameters().getBarcode().getMaxiCode().setECIEncoding(3);
		this.getParameters().getBarcode().getPdf417().setPdf417CompactionMode(Pdf417CompactionMode.AUTO);
		this.getParameters().getBarcode().getPdf417().setPdf417MacroFileName("");
		// The macro timestamp defaults to the Unix epoch read in UTC, kept as a local date-time
		// without a zone.
		this.getParameters().getBarcode().getPdf417().setPdf417MacroTimeStamp(Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime());
		this.getParameters().getBarcode().getPdf417().setPdf417MacroSender("");
		this.getParameters().getBarcode().getPdf417().setPdf417MacroAddressee("");
		this.getParameters().getBarcode().getPdf417().setPdf417MacroFileID(-1);
		this.getParameters().getBarcode().getPdf417().setPdf417MacroSegmentID(0);
		this.getParameters().getBarcode().getPdf417().setPdf417MacroSegmentsCount(0);
		this.getParameters().getBarcode().getPdf417().setPdf417MacroTerminator(Pdf417MacroTerminator.AUTO);
		this.getParameters().getBarcode().getPdf417().setPdf417ErrorLevel(Pdf417ErrorLevel.LEVEL_2);
		this.getParameters().getBarcode().getPdf417().setPdf417Truncate(false);
		this.getParameters().getBarcode().getPdf417().setAspectRatio(3.0F);
		// Rows and columns of 0 here mean no value has been set for PDF417.
		this.getParameters().getBarcode().getPdf417().setColumns(0);
		this.getParameters().getBarcode().getPdf417().setRows(0);
		this.getParameters().getBarcode().getPdf417().setPdf417MacroChecksum(0);
		// PDF417 and DataMatrix text encodings both default to UTF-8 rather than the platform
		// charset.
		this.getParameters().getBarcode().getPdf417().setCodeTextEncoding(StandardCharsets.UTF_8);
		this.getParameters().getBarcode().getPdf417().setPdf417ECIEncoding(0);
		this.getParameters().getBarcode().getPdf417().setPdf417MacroECIEncoding(0);
		this.getParameters().getBarcode().getPdf417().setReaderInitialization(false);
		this.getParameters().getBarcode().getPdf417().setMacroCharacters(MacroCharacter.NONE);
		this.getParameters().getBarcode().getPdf417().setLinked(false);
		this.getParameters().getBarcode().getPdf417().setCode128Emulation(false);
		// GS1 composite barcodes default to an EAN_8 linear part with the 2D component chosen
		// automatically.
		this.getParameters().getBarcode().getGS1CompositeBar().setLinearComponentType(EncodeTypes.EAN_8);
		this.getParameters().getBarcode().getGS1CompositeBar().setTwoDComponentType(TwoDComponentType.AUTO);
		this.getParameters().getBarcode().getGS1CompositeBar().setAllowOnlyGS1Encoding(true);
		this.getParameters().getBarcode().setWideNarrowRatio(3.0F);
		this.getParameters().getBarcode().setFilledBars(true);
		// No auto-sizing by default, so the fixed width and height above are used as given.
		this.getParameters().setAutoSizeMode(AutoSizeMode.NONE);
		this.getParameters().getBarcode().getAustralianPost().setAustralianPostEncodingTable(CustomerInformationInterpretingType.C_TABLE);
		this.getParameters().getBarcode().getAztec().setAztecSymbolMode(AztecSymbolMode.AUTO);
		this.getParameters().getBarcode().getAztec().setAztecErrorLevel(23);
		this.getParameters().getBarcode().getAztec().setAztecEncodeMode(AztecEncodeMode.AUTO);
		this.getParameters().getBarcode().getAztec().setECIEncoding(3);
		this.getParameters().getBarcode().getAztec().setStructuredAppendBarcodeId(0);
		this.getParameters().getBarcode().getAztec().setStructuredAppendBarcodesCount(0);
		this.getParameters().getBarcode().getAztec().setStructuredAppendFileId(StringHelper.empty);
		this.getParameters().getBarcode().getAztec().setReaderInitialization(false);
		this.getParameters().getBarcode().getAztec().setLayersCount(0);
		this.getParameters().getBarcode().getCodabar().setCodabarChecksumMode(CodabarChecksumMode.MOD_16);
		this.getParameters().getBarcode().getCodabar().setCodabarStartSymbol((short)65);
		this.getParameters().getBarcode().getCodabar().setCodabarStopSymbol((short)65);
		this.getParameters().getBarcode().getDotCode().setDotCodeStructuredAppendModeBarcodeId(-1);
		this.getParameters().getBarcode().getDotCode().setDotCodeStructuredAppendModeBarcodesCount(-1);
		this.getParameters().getBarcode().getDotCode().setDotCodeEncodeMode(DotCodeEncodeMode.AUTO);
		this.getParameters().getBarcode().getDotCode().setECIEncoding(3);
		this.getParameters().getBarcode().getDotCode().setReaderInitialization(false);
		this.getParameters().getBarcode().getDotCode().setRows(-1);
		this.getParameters().getBarcode().getDotCode().setColumns(-1);
		this.getParameters().getBarcode().getDataMatrix().setDataMatrixEcc(DataMatrixEccType.ECC_200);
		this.getParameters().getBarcode().getDataMatrix().setDataMatrixEncodeMode(DataMatrixEncodeMode.AUTO);
		this.getParameters().getBarcode().getDataMatrix().setCodeTextEncoding(StandardCharsets.UTF_8);
		this.getParameters().getBarcode().getDataMatrix().setStructuredAppendBarcodeId(0);
		this.getParameters().getBarcode().getDataMatrix().setStructuredAppendBarcodesCount(0);
		this.getParameters().getBarcode().getDataMatrix().setStructuredAppendFileId(0);
		this.getParameters().getBarcode().getDataMatrix().setECIEncoding(3);
		this.getParameters().getBarcode().getDataMatrix().setDataMatrixVersion(DataMatrixVersion.AUTO);
		this.getParameters().getBarcode().getDataMatrix().setReaderProgramming(false);
		this.getParameters().getBarcode().getQR().setQrEncodeMode(QREncodeMode.AUTO);
		this.getParameters().getBarcode().getQR().setQrVersion(QRVersion.AUTO);
		this.getParameters().getBarcode().getQR().setMicroQRVersion(MicroQRVersion.AUTO);
		this.getParameters().getBarcode().getQR().setRectMicroQrVersion(RectMicroQRVersion.AUTO);
		this.getParameters().getBarcode().getQR().setQrEncodeType(QREncodeType.FORCE_QR);
		// The only default here that depends on the type: RECT_MICRO_QR gets LEVEL_M and every
		// other type LEVEL_L. setBarcodeType does not rerun this line; it only calls the
		// symbology's configure step.
		this.getParameters().getBarcode().getQR().setQrErrorLevel(this.getParameters().getBarcode().getBarcodeType() == EncodeTypes.RECT_MICRO_QR?QRErrorLevel.LEVEL_M:QRErrorLevel.LEVEL_L);
		this.getParameters().getBarcode().getHanXin().setHanXinErrorLevel(HanXinErrorLevel.L1);
		this.getParameters().getBarcode().getHanXin().setHanXinVersion(HanXinVersion.AUTO);
		this.getParameters().getBarcode().getHanXin().setHanXinEncodeMode(HanXinEncodeMode.AUTO);
		this.getParameters().getBarcode().getHanXin().setHanXinECIEncoding(3);
		// Runs after all shared defaults so that values the symbology sets take precedence over
		// the ones above.
		SymbologyFactory.createSymbology(this.getParameters().getBarcode().getBarcodeType()).configure(this.getParameters());
		// Each validator is added to the unit object currently stored in the parameter and carries
		// a label naming the property it guards.
		this.getParameters().getCaptionAbove().getPadding().getTop().addValidator(new NonNegativeValidator("CaptionAbove.Padding.Top"));
		this.getParameters().getCaptionAbove().getPadding().getRight().addValidator(new NonNegativeValidator("CaptionAbove.Padding.Right"));
		this.getParameters().getCaptionAbove().getPadding().getLeft().addValidator(new NonNegativeValidator("CaptionAbove.Padding.Left"));
		this.getParameters().getCaptionAbove().getPadding().getBottom().addValidator(new NonNegativeValidator("CaptionAbove.Padding.Bottom"));
		this.getParameters().getCaptionBelow().getPadding().getTop().addValidator(new NonNegativeValidator("CaptionBelow.Padding.Top"));
		this.getParameters().getCaptionBelow().getPadding().getRight().addValidator(new NonNegativeValidator("CaptionBelow.Padding.Right"));
		this.getParameters().getCaptionBelow().getPadding().getLeft().addValidator(new NonNegativeValidator("CaptionBelow.Padding.Left"));
		this.getParameters().getCaptionBelow().getPadding().getBottom().addValidator(new NonNegativeValidator("CaptionBelow.Padding.Bottom"));
		// Paddings, border width and bar width reduction get non-negative checks, so zero is
		// allowed for them.
		this.getParameters().getBorder().getWidth().addValidator(new NonNegativeValidator("Border.Width"));
		// Bar height, module width, image size and the short bar and ITF border heights get
		// positive checks, which unlike the non-negative ones also exclude zero.
		this.getParameters().getBarcode().getBarHeight().addValidator(new PositiveValidator("BarHeight"));
		this.getParameters().getBarcode().getXDimension().addValidator(new PositiveValidator("XDimension"));
		this.getParameters().getImageWidth().addValidator(new PositiveValidator("BarCodeWidth"));
		this.getParameters().getImageHeight().addValidator(new PositiveValidator("BarCodeHeight"));
		this.getParameters().getBarcode().getBarWidthReduction().addValidator(new NonNegativeValidator("BarWidthReduction"));
		this.getParameters().getBarcode().getAustralianPost().getAustralianPostShortBarHeight().addValidator(new PositiveValidator("AustralianPostShortBarHeight"));
		this.getParameters().getBarcode().getPostal().getPostalShortBarHeight().addValidator(new PositiveValidator("PostalShortBarHeight"));
		this.getParameters().getBarcode().getITF().getItfBorderThickness().addValidator(new PositiveValidator("BarCodeWidth"));
	}

	/**
	 * Releases only the render context; it does not change the disposed flag.
	 */
	public void dispose() {
		this.releaseRenderContext();
	}

	private void releaseRenderContext() {
		// The guard covers a generator that was never rendered, where the context field is still
		// null.
		if(this.renderContext != null) {
			this.renderContext.release();
		}

	}

	/**
	 * Only setDisposed changes this flag; nothing else in this class reads or sets it.
	 */
	private boolean disposed;

	boolean isDisposed() {
		return this.disposed;
	}

	void setDisposed(boolean value) {
		this.disposed = value;
	}
}
