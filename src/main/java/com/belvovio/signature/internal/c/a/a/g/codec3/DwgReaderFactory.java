/*
 * Picks a reader factory for a drawing by looking up its version code, and gives each factory a
 * set of object-building helpers plus one process-wide table of delegates keyed by integer object
 * type codes. The static createFactory finds the drawing title's position in an eleven-entry
 * version table and returns either a subclass or this base class. Every such construction runs the
 * constructor here, which fills the shared static registry the first time it finds it empty. The
 * four create methods wrap a bit stream or buffer in the matching stream, header, table or entity
 * reader, and the returned subclass may override any of them.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.encoding.DoubleOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.FieldWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.OptionalFieldWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.ReferenceToken;
import com.belvovio.signature.internal.c.a.a.g.encoding.TripleWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.ValueToken;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

/**
 * Serves both as the fallback result of createFactory and as the parent of every version-specific
 * type it returns, because each branch's result must be assignable to this type for the switch to
 * compile.
 */
public class DwgReaderFactory {
	/**
	 * Static and not final, so one registry is shared by every instance of this class and of all
	 * its subclasses for the life of the class; the first constructor call that sees it empty
	 * fills it.
	 */
	private static FontIndex readerRegistry;
	/**
	 * Eleven version codes in a fixed order; createFactory switches on a position in this list, so
	 * inserting or reordering an entry changes which factory every later code receives.
	 */
	private static final KeywordTable versionCodes;

	static {
		// Created empty here so that the constructor's isEmpty check triggers population on the
		// first construction rather than in this static block.
		readerRegistry = new FontIndex();
		// Positions run from 0 to 10: "AC1009" sits at 0 and "AC1032" at 10, which matches the
		// highest case label in createFactory.
		versionCodes = new KeywordTable("AC1009", "AC1010", "AC1011", "AC1012", "AC1014", "AC1015", "AC1018", "AC1021", "AC1024", "AC1027", "AC1032");
	}

	// Picks the factory that matches the drawing's version code.
	public static DwgReaderFactory createFactory(Document2 dwgImage) {
		// The drawing's title is used as the version code, and its position in versionCodes
		// selects the branch. For example, a title of "AC1015" gives 5 and a SimpleObjectFactory,
		// while "AC1018" gives 6 and a plain DwgReaderFactory. A null dwgImage fails here with a
		// NullPointerException before any factory is built.
		switch (versionCodes.indexOf(dwgImage.getTitle())) {
		// Positions 0, 1 and 2 ("AC1009", "AC1010" and "AC1011") fall through to the same factory
		// type.
		case 0:
		case 1:
		case 2: {
			// Each call builds a new factory, but after the first construction its constructor
			// finds the shared registry already filled and adds nothing.
			return new DefaultObjectFactory();
		}
		// Positions 3 and 4 ("AC1012" and "AC1014") share one factory type.
		case 3:
		case 4: {
			return new StandardObjectFactory();
		}
		// Position 5 is "AC1015".
		case 5: {
			return new SimpleObjectFactory();
		}
		// Position 6, "AC1018", uses this base class directly, so it gets the default create
		// methods below with no overrides.
		case 6: {
			return new DwgReaderFactory();
		}
		// Position 7 is "AC1021"; the returned type must extend DwgReaderFactory for this return
		// to compile.
		case 7: {
			return new PageCacheHolder();
		}
		// Position 8 is "AC1024".
		case 8: {
			return new PageFactory();
		}
		// Position 9 is "AC1027".
		case 9: {
			return new SecondaryPageFactory();
		}
		// Position 10 is "AC1032", the last entry in versionCodes.
		case 10: {
			return new DefaultPageFactory();
		}
		// Any position outside 0 to 10, including whatever indexOf reports for a title absent from
		// the table, gets the base factory. An unrecognised version therefore still yields a
		// usable object rather than null or an exception.
		default: {
			return new DwgReaderFactory();
		}
		}
	}

	// Fills the shared registry once, keyed by object type code.
	public DwgReaderFactory() {
		// This is the only constructor declared, so every subclass constructor reaches it, and
		// every factory creation runs this check. The check goes through the overridable
		// getReaderRegistry, so a subclass override changes which registry is tested and filled.
		// Once the registry holds entries, later constructions skip the whole block.
		if (getReaderRegistry().isEmpty()) {
			// Holding the registry in a local means every add below works on the one object
			// fetched here, instead of calling the getter again for each entry.
			final FontIndex localreaderRegistry = getReaderRegistry();
			// Each entry pairs an integer type code with an anonymous ReaderDelegate; here code 1
			// gets the delegate whose id carries the text reader signature. The keys are not in
			// numeric order, and no key repeats anywhere in this block.
			localreaderRegistry.add(1, new ReaderDelegate() {
				// An id is the delegate's identity hash code in decimal followed by a fixed
				// signature string. Two delegates with the same signature text therefore carry
				// different prefixes in practice, although identity hash codes are not guaranteed
				// to be unique.
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateTextReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 44 pairs with the MText signature, which is kept apart from the plain text
			// signature at code 1.
			localreaderRegistry.add(44, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMTextReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 3 and 2 pair with the attribute-definition and attribute signatures
			// respectively.
			localreaderRegistry.add(3, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAttDefReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(2, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAttribReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 17 pairs with the arc signature; the circle signature sits separately at code
			// 18 further down.
			localreaderRegistry.add(17, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateArcReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(35, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateEllipseReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 78 pairs with the hatch signature; code 92 below pairs with the image
			// signature, and its definition objects follow at 93 and 94.
			localreaderRegistry.add(78, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateHatchReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(92, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateImageReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(27, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePointReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(28, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateFace3dReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 10 through 14 form a contiguous run for the 2D, 3D, mesh and pface vertex
			// signatures and the face record signature.
			localreaderRegistry.add(10, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateVertex2dReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(11, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateVertex3dReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(12, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateVertexMeshReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(13, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateVertexPfaceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(14, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateFaceRecordReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Key 4098 pairs with a common vertex signature; keys 4097 and 4099 below pair with
			// common polyline and common dimension signatures, so these three keys form a run of
			// their own.
			localreaderRegistry.add(4098, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateR11CommonVertexReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 29 and 30 pair with the polyface mesh and polygon mesh signatures.
			localreaderRegistry.add(29, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePolyFaceMeshReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(30, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePolygonMeshReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 15 and 16 pair with the polyline and 3D polyline signatures; the separate
			// LwPolyline signature sits at code 77.
			localreaderRegistry.add(15, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePolylineReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(16, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePolyline3DReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(4097, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateR11CommonPolylineReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 101 pairs with the mesh signature, which is distinct from the polyface and
			// polygon mesh entries at 29 and 30.
			localreaderRegistry.add(101, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMeshReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(77, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLwPolylineReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 45 pairs with the leader signature, and codes 99 and 100 pair with the MLeader
			// signature and its style signature.
			localreaderRegistry.add(45, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLeaderReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(99, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMLeaderReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(100, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMLeaderStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 40 pairs with the ray signature; the XLine signature sits at code 41 further
			// down.
			localreaderRegistry.add(40, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateRayReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(18, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateCircleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(38, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSolid3DReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(37, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateRegionReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 498 and 499 pair with the proxy entity and proxy object signatures
			// respectively.
			localreaderRegistry.add(498, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateProxyReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(499, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateProxyObjectReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 20 through 26 cover seven dimension signatures in one contiguous run. Codes
			// 120 and 121 and key 4099 extend the dimension set, and code 119 pairs with the
			// DimAssoc signature.
			localreaderRegistry.add(20, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionOrdinateReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(21, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionLinearReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(22, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionAlignedReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(23, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionAng3PtReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(24, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionAng2LnReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(25, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionRadiusReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(26, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionDiameterReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(120, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionArcLengthReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(121, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimensionJoggedReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(4099, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateR11CommonDimensionReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(119, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimAssocReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 6 pairs with the Seqend signature.
			localreaderRegistry.add(6, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSeqendReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 31 through 33 and 36 pair with the solid, trace, shape and spline signatures,
			// though they are not registered in numeric order.
			localreaderRegistry.add(33, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateShapeReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(31, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSolidReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(36, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSplineReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(46, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateToleranceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(32, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateTraceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 48 and 49 pair with the block control and block header signatures. This is the
			// first control-and-record pair, with the control code one below its record code.
			localreaderRegistry.add(48, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateBlockControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(49, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateBlockHeaderReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 4 and 5 pair with the block and end-block signatures, and codes 7 and 8 pair
			// with the insert and MInsert signatures.
			localreaderRegistry.add(4, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateBlockReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(5, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateEndBlockReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(7, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateInsertReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(8, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMInsertReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(47, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMLineReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(19, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLineReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(41, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateXLineReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// In the table pairs from here on, the control signature takes the code one below its
			// record signature: 66 and 67, 52 and 53, 68 and 69, 62 and 63, 56 and 57, 50 and 51,
			// 64 and 65, and 60 and 61.
			localreaderRegistry.add(67, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAppIdReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(66, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAppIdControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(52, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateStyleControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(53, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(69, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(68, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDimstyleControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(63, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateUcsReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(62, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateUCSControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(57, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLTypeReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(56, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLinetypeControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 73 and 74 pair with the MLine style and OLE2 frame signatures; the MLine
			// signature itself is at code 47.
			localreaderRegistry.add(73, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMLineStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(74, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateOLE2FACEReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 80 and 103 both carry the placeholder signature text, so the two delegates'
			// ids differ only in their identity hash prefix.
			localreaderRegistry.add(80, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAcDbPlaceholderReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(103, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAcDbPlaceholderReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(51, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLayerReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(50, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLayerControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 34 pairs with the viewport signature and code 71 with the viewport header
			// signature; these are separate from the VPort pair at 64 and 65.
			localreaderRegistry.add(34, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateViewPortReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(71, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateViewPortHeaderReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(65, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateVPortReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(64, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateVportControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(61, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateViewReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(60, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateViewControlReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 82 pairs with the layout signature.
			localreaderRegistry.add(82, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLayoutReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 42 pairs with the dictionary signature; code 86 and code 70 below pair with the
			// dictionary variable signature and the dictionary-with-default signature.
			localreaderRegistry.add(42, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDictionaryReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(86, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDictionaryVarReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 107 pairs with the sort-entities table signature and code 83 with the table
			// signature.
			localreaderRegistry.add(107, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSortEntsTableReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(83, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAcadTableReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 130 through 135 alternate for three underlay formats. Each even code takes an
			// underlay signature and the odd code after it takes the matching definition: 130 and
			// 131, 132 and 133, 134 and 135.
			localreaderRegistry.add(130, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDgnUnderlayReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(131, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDgnDefinitionReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(132, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDwfUnderlayReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(133, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDwfDefinitionReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(134, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePdfUnderlayReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(135, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePdfDefinitionReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 79 pairs with the XRecord signature, and code 518 below pairs with the history
			// class signature.
			localreaderRegistry.add(79, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateXRecordReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(518, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAcshHistoryClassReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 93 and 94 pair with the image definition and image definition reactor
			// signatures, and code 105 pairs with the raster variables signature.
			localreaderRegistry.add(93, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateImageDefObjectReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(94, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateImageDefReactorObjectReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(105, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateRasterVariablesReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 509 pairs with the wipeout signature; its variables signature sits at code 128.
			localreaderRegistry.add(509, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateWipeoutReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(127, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateVisualStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// The five surface signatures take codes 522, 527, 536, 534 and 538. These keys are
			// neither contiguous nor registered in numeric order.
			localreaderRegistry.add(522, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePlaneSurfaceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(527, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateExtrudedSurfaceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(536, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateLoftedSurfaceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(534, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateRevolvedSurfaceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(538, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSweptSurfaceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 108 pairs with the spatial filter signature.
			localreaderRegistry.add(108, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSpatialFilterReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(70, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAcDbDictionaryWdfltReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 85, 106 and 98 pair with the color, scale and material signatures.
			localreaderRegistry.add(85, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateColorReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(106, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateScaleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(98, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateMaterialReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 112 through 118 all appear, in mixed order, for the style, render settings,
			// subentity manager and evaluation graph signatures.
			localreaderRegistry.add(113, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSectionViewStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(114, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateDetailViewStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(112, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateTableStyleReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(115, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateRapidRtRenderSettingsReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(128, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateWipeoutVariablesReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(116, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreatePersSubentManagerReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(117, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAssocPersSubentManagerReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(118, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAcadEvaluationGraphReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Code 136 pairs with the block reference signature, and codes 122 and 88 pair with
			// the field list and field signatures.
			localreaderRegistry.add(136, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateAcDbBlockReferenceReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(122, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateFieldListReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(88, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateFieldReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// Codes 123 through 125 pair with the three background signatures in a contiguous run.
			localreaderRegistry.add(123, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSolidBackgroundReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			localreaderRegistry.add(124, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateGradientBackgroundReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
			// This is the final add. After it the registry is non-empty, so every later
			// construction skips the whole block above.
			localreaderRegistry.add(125, new ReaderDelegate() {
				public String getDelegateId() {
					return System.identityHashCode(this)
							+ "Aspose.CAD.FileFormats.Cad.Dwg.DwgFactory.CreateSkyLightBackgroundReader(Aspose.CAD.FileFormats.Cad.Dwg.AcDBObjects.AcDbObjectType,Aspose.CAD.FileFormats.Cad.Dwg.PageAndSection.Version)";
				}
			});
		}
	}

	/**
	 * Returns the static shared registry rather than a per-instance one. The constructor calls
	 * this method, so a subclass override redirects both the emptiness check and every add. Such
	 * an override runs before the subclass's own field initializers, so it must not rely on them.
	 */
	protected FontIndex getReaderRegistry() {
		return DwgReaderFactory.readerRegistry;
	}

	public ValueToken createStreamReader(final BitArray2 dwgStream, final long expectedDwgStreamSize, final TextRecordWriter streamVersion, final int successBitArrayEncoding, final Document2 globalObjectsContainer) {
		// No size or null checks are done here; the stream, expected size and object container go
		// straight to ReferenceToken.
		return new ReferenceToken(dwgStream, expectedDwgStreamSize, globalObjectsContainer);
	}

	public DoubleOperand createHeaderReader(final BitArray2 dwgStream, final long expectedDwgStreamStartPosition) {
		// Builds a header reader from the bit stream and the position at which the header is
		// expected to start; a returned subclass may override this for its version.
		return new DoubleOperand(dwgStream, expectedDwgStreamStartPosition);
	}

	public TripleWriter createTableReader(final BitArray2 dwgStream, final long expectedStartPosition) {
		// Builds a table reader the same way from the stream and an expected start position, with
		// no checks of its own.
		return new TripleWriter(dwgStream, expectedStartPosition);
	}

	public FieldWriter createEntityReader(final BitBuffer dwgAsson) {
		// This is the only create method that takes a BitBuffer rather than a BitArray2. The
		// result is declared as FieldWriter while the object built is an OptionalFieldWriter, so
		// callers see only the FieldWriter contract.
		return new OptionalFieldWriter(dwgAsson);
	}
}
