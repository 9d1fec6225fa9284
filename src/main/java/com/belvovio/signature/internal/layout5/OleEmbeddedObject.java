package com.belvovio.signature.internal.layout5;

/// <summary>
///     Represents a OLE embedded object.
/// </summary>
final class OleEmbeddedObject extends BaseOleControl {
	/// <summary>
	///     Initializes a new instance of the <see cref="OleEmbeddedObject" /> class.
	/// </summary>
	OleEmbeddedObject(String progId) {
		super(progId);
		setStyleFlags(2);
		// Field initializers run after super() returns, so pageSize already holds the 72 x 72
		// point size here even though it is declared below.
		setSize(pageSize);
	}

	/// <summary>
	///     Gets the type of the object.
	/// </summary>
	/// <value>
	///     The type of the object.
	/// </value>
	@Override
	public final int getType() {
		return 14;
	}

	/// <summary>
	///     Gets the data length.
	/// </summary>
	@Override
	final int getDataLength() {
		return 24;
	}

	/// <summary>
	///     Gets the control class identifier.
	/// </summary>
	/// <value>
	///     The control class identifier.
	/// </value>
	@Override
	protected final String getClsidVirtual() {
		return "8bd21d20-ec42-11ce-9e0d-00aa006002f3";
	}

	private ImageSize pageSize = ImageSize.fromPoints(72.0, 72.0);

}
