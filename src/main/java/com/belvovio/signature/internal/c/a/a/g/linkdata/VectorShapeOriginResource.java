package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.core.base.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.imaging.core.base.formats.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.base.formats.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.e.collections.KeyNotFoundException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.ListItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.UnitType2;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BoundingBox;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathOriginState;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.RoundRectRadii;
import com.belvovio.signature.internal.imaging.core.base.system.ClassNames;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Represents the vogk resource that holds the vector shape origin settings.
 */
public final class VectorShapeOriginResource extends SignatureRecord { 
  private static final String[] rectangleCornerNames = new String[]{"rectangleCornerA", "rectangleCornerB", "rectangleCornerC", "rectangleCornerD"};
  private static final String[] axisNames = new String[]{"Hrzn", "Vrtc"};
  private ClassIdentifier originId;
  private String name;
  private KeyedResource[] items;
  private PathOriginState[] shapeOriginSettings;
  private Dictionary2<DescriptorKey, DescriptorObject> descriptorCache = new Dictionary2<DescriptorKey, DescriptorObject>();
  private ListItem descriptorList;
  private int originType;
  private static final KeywordTable keyLookup = new KeywordTable
    (
      "keyShapeInvalidated",
      "keyOriginIndex",
      "keyOriginType",
      "keyOriginResolution",
      "keyOriginShapeBBox",
      "keyOriginRRectRadii",
      "Trnf",
      "keyOriginBoxCorners"
    );

  public VectorShapeOriginResource() {
    this.setNameAndId("\00", new ClassIdentifier("null"));
  }

  @Override
  public int getSignatureCode() {
    // "8BIM"
    return 943868237;
  }

  @Override
  public int getId() {
    // "vogk"
    return 1987012459;
  }

  public final int getOriginType() {
    return this.originType;
  }

  public final void setOriginType(int value) {
    this.originType = value;
  }

  @Override
  public int getLength() {
    // origin type and version
    int length = 8;
    // UTF-16 name with its length prefix
    length += 4 + this.name.length() * 2;
    length += this.originId.getSize();
    // item count
    length += 4; 
    length = this.addItemsSize(length);
    return PaddingUtil.alignUp(length);
  }

  /**
   * Gets an array of parsed shape origin settings.
   */
  public final PathOriginState[] getShapeOriginSettings() {
    if (this.shapeOriginSettings == null) {
      throw new NotSupportedException3(StringUtils.concat(new String[]{"The vogk resource does not have parsed shape origin settings.", "Looks like either property Items was not set or has unknown structure, which is not supported yet."}));
    }

    return this.shapeOriginSettings;
  }

  /**
   * Sets an array of shape origin settings.
   */
  public final void setShapeOriginSettings(PathOriginState[] value) {
    if (value == null) {
      throw new ArgumentNullException2("ShapeOriginSettings");
    }

    this.shapeOriginSettings = value;
    this.syncDescriptorList();
  }

  /**
   * Gets array of items of the shape origin settings.
   */
  final KeyedResource[] getItems() {
    return this.items;
  }

  /**
   * Sets array of items of the shape origin settings.
   */
  public final void setItems(KeyedResource[] value) {
    this.items = value;
    this.loadDescriptors(value);
  }

  /**
   * Writes into stream subclass specific image resource data.
   */
  @Override
  public void writeContent(StreamSlice stream, int version) {
      this.syncDescriptorList();
      super.writeDefault(stream);
      long lengthDataOffset = stream.getPosition();
      stream.write(ByteConverter.intToBytes(this.getOriginType())); 
      stream.write(ByteConverter.intToBytes(0x10)); 
      TiffStrings.writePascalUtf16(stream, this.name); 
      this.originId.writeTo(stream);
    
      stream.write(ByteConverter.intToBytes(this.getItems().length));
    
      KeyedResource[] itemsToWrite = this.getItems();
      for (KeyedResource item : itemsToWrite) {
          item.write(stream);
      }

      PaddingUtil.padTo(stream, lengthDataOffset);
  }

  /**
   * Sets the name and the class identifier.
   */
  public final void setNameAndId(String name, ClassIdentifier originId) {
    this.name = name;
    this.originId = originId;
  }

  private static PathOriginState parseSettings(DescriptorObject source) {
    
    final PathOriginState settings = new PathOriginState();

    for (KeyedResource item : source.getItems()) {
      {
        switch (VectorShapeOriginResource.keyLookup.indexOf(item.getKeyName().getName())) {
		    case 0: //keyShapeInvalidated:
		      settings.setShapeInvalidated(((BooleanItem)item).getValue());
		      break;
		    case 1: //keyOriginIndex:
		      settings.setOriginIndex(((IntegerValue)item).getValue());
		      break;
		    case 2: //keyOriginType:
		      settings.setOriginType(((IntegerValue)item).getValue());
		      break;
		    case 3: //keyOriginResolution:
		      settings.setOriginResolution(((DoubleItem)item).getValue());
		      break;
		    case 4: //keyOriginShapeBBox:
				settings.setOriginShapeBox(parseRectBounds((DescriptorObject) item));
		      break;
		    case 5: //keyOriginRRectRadii:
		    	settings.setOriginRRectRadii(parseCornerRadii((DescriptorObject) item));
		      break;
		    case 6: //Trnf:
		    	settings.setTransform(parseTransform((DescriptorObject) item));
		      break;
		    case 7: //keyOriginBoxCorners:
			  settings.setOriginBoxCorners(parseRectangleCorners((DescriptorObject) item));
		      break;
		    default:
		    	settings.setChanged(true);
		      break;
		    }
      }
    }

    settings.setDirty(false);
    return settings;
  }

  private static BoundingBox parseRectBounds(DescriptorObject structure) {
    
    final BoundingBox[] result = new BoundingBox[]{new BoundingBox()};
	Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2<String, ResultHandler<KeyedResource>>();
	    
	handlers.addItem("unitValueQuadVersion", new ResultHandler<KeyedResource>() {
		@Override
		public void accept(KeyedResource obj) {
			result[0].setKind(((IntegerValue)obj).getValue());
		} 
    });
    
    handlers.addItem("Top ", new ResultHandler<KeyedResource>() {
    	@Override
		public void accept(KeyedResource obj) {
    		result[0].setTop(readVectorBound(obj));
    	}
    });
            
    handlers.addItem("Left", new ResultHandler<KeyedResource>() {
    	@Override
		public void accept(KeyedResource obj) {
    		result[0].setLeft(readVectorBound(obj));
    	}
    });
        
    handlers.addItem("Btom", new ResultHandler<KeyedResource>() {
    	@Override
		public void accept(KeyedResource obj) {
    		result[0].setBottom(readVectorBound(obj));
    	}
    });
        
    handlers.addItem("Rght", new ResultHandler<KeyedResource>() {
    	@Override
		public void accept(KeyedResource obj) {
    		result[0].setRight(readVectorBound(obj));
    	}
    });
        
    processEntries(structure.getKeyName().getName(), structure.getItems(), handlers);
    return result[0];
  }

  private static RoundRectRadii parseCornerRadii(DescriptorObject structure) {
    final RoundRectRadii[] result = new RoundRectRadii[]{new RoundRectRadii()};
    Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2<String, ResultHandler<KeyedResource>>();
				
	handlers.addItem("unitValueQuadVersion", new ResultHandler<KeyedResource>() {
		@Override
		public void accept(KeyedResource obj) {
			result[0].setKind(((IntegerValue)obj).getValue());
		} 
    });
	        
	handlers.addItem("topLeft", new ResultHandler<KeyedResource>() {
		@Override
		public void accept(KeyedResource obj) {
	    	result[0].setTopLeft(readVectorBound(obj));
	    }
	});
 
    handlers.addItem("topRight", new ResultHandler<KeyedResource>() {
    	@Override
    	public void accept(KeyedResource obj) {
    		result[0].setTopRight(readVectorBound(obj));
    	}
    });				        
        
    handlers.addItem("bottomRight", new ResultHandler<KeyedResource>() {
    	@Override
    	public void accept(KeyedResource obj) {
    		result[0].setBottomRight(readVectorBound(obj));
    	}
    });
				        
    handlers.addItem("bottomLeft", new ResultHandler<KeyedResource>() {
    	@Override
    	public void accept(KeyedResource obj) {
    		result[0].setBottomLeft(readVectorBound(obj));
    	}
    });
        
    processEntries(structure.getKeyName().getName(), structure.getItems(), handlers);
    return result[0];
  }

  private static double[] parseRectangleCorners(DescriptorObject structure) {
    
      final double[] corners = new double[8];
      Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2<String, ResultHandler<KeyedResource>>();
		        
      handlers.addItem("rectangleCornerA", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  double[] valX = new double[]{corners[0]};
    		  double[] valY = new double[]{corners[1]};
    		  readCornerPair(obj, valX, valY);
    		  corners[0] = valX[0];
    		  corners[1] = valY[0];
    	  }
      });
		        
      handlers.addItem("rectangleCornerB", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  double[] valX = new double[]{corners[2]};
    		  double[] valY = new double[]{corners[3]};
    		  readCornerPair(obj, valX, valY);
    		  corners[2] = valX[0];
    		  corners[3] = valY[0];
    	  }
      });
		        
      handlers.addItem("rectangleCornerC", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  double[] valX = new double[]{corners[4]};
    		  double[] valY = new double[]{corners[5]};
    		  readCornerPair(obj, valX, valY);
    		  corners[4] = valX[0];
    		  corners[5] = valY[0];
    	  }
      });
		        
      handlers.addItem("rectangleCornerD", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  double[] valX = new double[]{corners[6]};
    		  double[] valY = new double[]{corners[7]};
    		  readCornerPair(obj, valX, valY);
    		  corners[6] = valX[0];
    		  corners[7] = valY[0];
    	  }
      });
		        
      processEntries(structure.getKeyName().getName(), structure.getItems(), handlers);
      return corners;
	}
  
  private static Matrix2 parseTransform(DescriptorObject structure) {
      final Matrix2[] matrix = new Matrix2[]{new Matrix2()};
      Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2<String, ResultHandler<KeyedResource>>();
      
      handlers.addItem("xx", 
    	      new ResultHandler<KeyedResource>() {
              	@Override
              	public void accept(KeyedResource item) {
                	matrix[0].setScaleX(readDouble(item));
                }
              });
      
      handlers.addItem("xy", 
    	      new ResultHandler<KeyedResource>() {
              	@Override
              	public void accept(KeyedResource item) {
                	matrix[0].setShearY(readDouble(item));
                }
              });
      
      handlers.addItem("yx", 
    	      new ResultHandler<KeyedResource>() {
              	@Override
              	public void accept(KeyedResource item) {
                	matrix[0].setShearX(readDouble(item));
                }
              });
      
      handlers.addItem("yy", 
    	      new ResultHandler<KeyedResource>() {
              	@Override
              	public void accept(KeyedResource item) {
                	matrix[0].setScaleY(readDouble(item));
                }
              });
      
      handlers.addItem("tx", 
    	      new ResultHandler<KeyedResource>() {
              	@Override
              	public void accept(KeyedResource item) {
                	matrix[0].setTranslateX(readDouble(item));
                }
              });
      
      handlers.addItem("ty", 
    	      new ResultHandler<KeyedResource>() {
              	@Override
              	public void accept(KeyedResource item) {
                	matrix[0].setTranslateY(readDouble(item));
                }
              });
    
      processEntries(structure.getKeyName().getName(), structure.getItems(), handlers);
      return matrix[0];
    }
  
  private static double readDouble(KeyedResource entry) {
      DoubleItem value = TypeUtils.cast(entry, DoubleItem.class);
      
      if (entry == null) {
        throw new CodecException("Point coordinate value should be not null DoubleStructure in RectangleCorners item");
      }
      
      if (value == null) {
          throw new CodecException(StringUtils.concat(new String[]{entry.getKeyName().getName(), " should be not null DoubleStructure"}));
        }
    
      return value.getValue();
    }

    private static void readCornerPair(KeyedResource entry, double[] valX, double[] valY) {
      DescriptorObject item = TypeUtils.cast(entry, DescriptorObject.class);
      
      if (entry == null) {
          throw new CodecException("Point value should be not null DescriptorStructure in RectangleCorners structure");
      }
      
      if (item == null) {
        throw new CodecException(StringUtils.concat(new String[]{entry.getKeyName().getName(), " should be DescriptorStructure in RectangleCorners structure"}));
      }
      
      if (item.getItems() == null || item.getItems().length != 2) {
    	  throw new CodecException(StringUtils.concat(new String[]{entry.getKeyName().getName(), " should have exactly two DoubleStructures in RectangleCorners structure"}));
      }
      
      KeyedResource xItem = item.getItems()[0];
      KeyedResource yItem = item.getItems()[1];
      valX[0] = readDouble(xItem);
      valY[0] = readDouble(yItem);
    }
  
  private static double readVectorBound(KeyedResource item) { 
      DoubleValue number = (DoubleValue)item;
      
      // only the "#Pxl" unit is supported
      if (number.getUnitType() != 592476268) {
          throw new NotSupportedException3(StringUtils.concat(new String[]{ClassNames.toString(UnitType2.class, number.getUnitType()), " for vector origin bounds is not supported yet"}));
      }
  
      return number.getValue();
  }

  private static void applySettings(DescriptorObject target, PathOriginState source) { 
	Dictionary2<String, KeyedResource> existingKeyedResources = new Dictionary2<String, KeyedResource>
          (PathOriginState.keyNames.length);
        
    for (KeyedResource item : target.getItems()) {
      existingKeyedResources.addItem(item.getKeyName().getName(), item);
    }
            
    ItemList2<KeyedResource> resources = new ItemList2<KeyedResource>();
    
    for (String key : PathOriginState.keyNames) {
      boolean containsKey = existingKeyedResources.containsKey(key);
      if (source.isPresent(key)) {
    	switch (VectorShapeOriginResource.keyLookup.indexOf(key)) {
		    case 0: //keyShapeInvalidated:
		      BooleanItem bitem1 = 
		    	        containsKey ? (BooleanItem)existingKeyedResources.get_Item(key) : new BooleanItem(new ClassIdentifier(key));
		      bitem1.setValue(source.isShapeInvalidated());
		      resources.addItem(bitem1);
		      break;
		    case 1: //keyOriginIndex:
		      IntegerValue intvStructure = 
		    	        containsKey ? (IntegerValue)existingKeyedResources.get_Item(key) : new IntegerValue(new ClassIdentifier(key));
		      intvStructure.setValue(source.getOriginIndex());
		      resources.addItem(intvStructure);
		      break;
		    case 2: //keyOriginType:
		      IntegerValue intvStructure1 = 
		    	        containsKey ? (IntegerValue)existingKeyedResources.get_Item(key) : new IntegerValue(new ClassIdentifier(key));
		      intvStructure1.setValue(source.getOriginType());
	          resources.addItem(intvStructure1);
		      break;
		    case 3: //keyOriginResolution:
		      DoubleItem dstructure1 = 
		    	        containsKey ? (DoubleItem)existingKeyedResources.get_Item(key) : new DoubleItem(new ClassIdentifier(key));
		      dstructure1.setValue(source.getOriginResolution());
	          resources.addItem(dstructure1);
		      break;
		    case 4: //keyOriginShapeBBox:
		      DescriptorObject bbox = 
		    	        containsKey ? (DescriptorObject)existingKeyedResources.get_Item(key) : createBBoxStructure();
		      applyRectBounds(bbox, source.getOriginShapeBox());
		      resources.addItem(bbox);
		      break;
		    case 5: //keyOriginRRectRadii:
		      DescriptorObject radii = 
		    	       containsKey ? (DescriptorObject)existingKeyedResources.get_Item(key) : createRRectRadiiStructure();
		      applyCornerRadii(radii, source.getOriginRRectRadii());
		      resources.addItem(radii);
		      break;
		    case 6: //Trnf:
		      DescriptorObject trnf = 
	    	        containsKey ? (DescriptorObject)existingKeyedResources.get_Item(key) : createTransformStructure();
		      applyTransform(trnf, source.getTransform());
		      resources.addItem(trnf);
		      break;
		    case 7: //keyOriginBoxCorners:
			  DescriptorObject corners = 
		    	        containsKey ? (DescriptorObject)existingKeyedResources.get_Item(key) : createBoxCornersStructure();
			  applyRectangleCorners(corners, source.getOriginBoxCorners());
			  resources.addItem(corners);
		      break;
		    default:
		    	throw new NotSupportedException3(StringUtils.concat(new String[]{"This shape origin settings cannot be updated because it has the unsupported property: ", key}));  
    	}
      }
    
      if (containsKey) {
    	  existingKeyedResources.removeItemByKey(key);
      }
     
    }

    if (existingKeyedResources.size() > 0) { 
      if (!source.isChanged()) {
        throw new InvalidStructureException("Some known VectorShapeOriginSettings properties are not set.");
      }
 
      resources.addAll(existingKeyedResources.getValues());  
    }

    target.setItems(resources.toArray(new KeyedResource[]{}));
  }

  private static DescriptorObject createBoxCornersStructure() {
      ItemList2<KeyedResource> corners = new ItemList2<KeyedResource>(rectangleCornerNames.length);
      for (String name : rectangleCornerNames)
      {
        corners.addItem(createCornerStructure(name));
      }
      return new DescriptorObject(new ClassIdentifier("keyOriginBoxCorners"), 
    		new ClassIdentifier("null"), 
    		CharHelper.charToString((char)0),
    		corners.toArray(new KeyedResource[]{}));
    }
    
    private static DescriptorObject createCornerStructure(String name) {
      ItemList2<KeyedResource> axisValues = new ItemList2<KeyedResource>(axisNames.length);
      for (String value : axisNames)
      {
    	axisValues.addItem(new DoubleItem(new ClassIdentifier(value)));
      }
      return new DescriptorObject(new ClassIdentifier(name),
    		new ClassIdentifier("Pnt "),
    		CharHelper.charToString((char)0),
    		axisValues.toArray(new KeyedResource[]{}));
    }
    
  private static DescriptorObject createTransformStructure() {
	    ItemList2<KeyedResource> matrixValues = new ItemList2<KeyedResource>(Matrix2.componentNames.length);
	    for (String name : Matrix2.componentNames) {
	    	matrixValues.addItem(new DoubleItem(new ClassIdentifier(name)));
	    }
	      
	    return new DescriptorObject(new ClassIdentifier("Trnf"),
	    		new ClassIdentifier("Trnf"),
	    		"Transform\0",
	    		matrixValues.toArray(new KeyedResource[]{}));
	}
  
  private static DescriptorObject createRRectRadiiStructure() {
    IntegerValue kind = new IntegerValue(new ClassIdentifier("unitValueQuadVersion"));
    DoubleValue topLeftRadii = new DoubleValue(new ClassIdentifier("topLeft"));
    DoubleValue topRightRadii = new DoubleValue(new ClassIdentifier("topRight"));
    DoubleValue bottomLeftRadii = new DoubleValue(new ClassIdentifier("bottomLeft"));
    DoubleValue bottomRightRadii = new DoubleValue(new ClassIdentifier("bottomRight")); 
    topLeftRadii.setUnitType(592476268);
    topRightRadii.setUnitType(592476268);
    bottomLeftRadii.setUnitType(592476268);
    bottomRightRadii.setUnitType(592476268);
    return new DescriptorObject(new ClassIdentifier("keyOriginRRectRadii"),
    		new ClassIdentifier("radii"),
    		CharHelper.charToString((char)0),
    		new KeyedResource[]{ kind, topLeftRadii, topRightRadii, bottomLeftRadii, bottomRightRadii });
  }

  private static DescriptorObject createBBoxStructure() {
    IntegerValue kind = new IntegerValue(new ClassIdentifier("unitValueQuadVersion"));
    DoubleValue top = new DoubleValue(new ClassIdentifier("Top "));
    DoubleValue left = new DoubleValue(new ClassIdentifier("Left"));
    DoubleValue bottom = new DoubleValue(new ClassIdentifier("Btom"));
    DoubleValue right = new DoubleValue(new ClassIdentifier("Rght"));
    left.setUnitType(592476268);
    top.setUnitType(592476268);
    bottom.setUnitType(592476268);
    right.setUnitType(592476268); 
    return new DescriptorObject(new ClassIdentifier("keyOriginShapeBBox"),
    		new ClassIdentifier("unitRect"),
    		CharHelper.charToString((char)0),
    		new KeyedResource[] { kind, top, left, bottom, right });
  }

  private static void applyCornerRadii(DescriptorObject target, final RoundRectRadii source) {
	  Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2<String, ResultHandler<KeyedResource>>();
    
      handlers.addItem("unitValueQuadVersion", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((IntegerValue)obj).setValue(source.getKind());
			}
      });
        
      handlers.addItem("topLeft", new ResultHandler<KeyedResource>() {
		@Override
		public void accept(KeyedResource obj) {
			((DoubleValue)obj).setValue(source.getTopLeft());
		}
      });
      
      handlers.addItem("topRight", new ResultHandler<KeyedResource>() {
	    	@Override
    		public void accept(KeyedResource obj) {
    			((DoubleValue)obj).setValue(source.getTopRight());
    		}
      });        
      
      handlers.addItem("bottomLeft", new ResultHandler<KeyedResource>() {
	   	@Override
   		public void accept(KeyedResource obj) {
   			((DoubleValue)obj).setValue(source.getBottomLeft());
   		}
      });
        
      handlers.addItem("bottomRight", new ResultHandler<KeyedResource>() {
		   	@Override
	   		public void accept(KeyedResource obj) {
	   			((DoubleValue)obj).setValue(source.getBottomRight());
	   		}
      }); 
        
      processEntries(target.getKeyName().getName(), target.getItems(), handlers);
  }
  
  private static void applyTransform(DescriptorObject target, final Matrix2 source) {
	  Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2<String, ResultHandler<KeyedResource>>();

	  handlers.addItem("xx", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((DoubleItem)obj).setValue(source.getScaleX());
			}
	  });
	  
	  handlers.addItem("xy", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((DoubleItem)obj).setValue(source.getShearY());
			}
	  });
	  
	  handlers.addItem("yx", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((DoubleItem)obj).setValue(source.getShearX());
			}
	  });
	  
	  handlers.addItem("yy", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((DoubleItem)obj).setValue(source.getScaleY());
			}
	  });
	  
	  handlers.addItem("tx", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((DoubleItem)obj).setValue(source.getTranslateX());
			}
	  });
	  
	  handlers.addItem("ty", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((DoubleItem)obj).setValue(source.getTranslateY());
			}
	  });
		        
	  processEntries(target.getKeyName().getName(), target.getItems(), handlers);
	}
  
  private static void applyRectangleCorners(DescriptorObject target, final double[] source) {
      Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2
    	        <String, ResultHandler<KeyedResource>>();
		        
      handlers.addItem("rectangleCornerA", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  applyCornerPair(obj, source[0], source[1]);
    	  }
      });
		        
      handlers.addItem("rectangleCornerB", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  applyCornerPair(obj, source[2], source[3]);
    	  }
      });
		        
      handlers.addItem("rectangleCornerC", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  applyCornerPair(obj, source[4], source[5]);
    	  }
      });
		        
      handlers.addItem("rectangleCornerD", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  applyCornerPair(obj, source[6], source[7]);
    	  }
      });
		        
      processEntries(target.getKeyName().getName(), target.getItems(), handlers);
  }
  
  private static void applyCornerPair(KeyedResource entry, final double x, final double y) {
      DescriptorObject item = TypeUtils.cast(entry, DescriptorObject.class);
      
      if (item == null) {
        throw new InvalidStructureException(StringUtils.format("The structure with key {0} must be descriptor structure", new Object[] {entry.getKeyName().getName()})); 
      }
      
      Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2
      	        <String, ResultHandler<KeyedResource>>();
                    
      handlers.addItem("Hrzn", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  ((DoubleItem)obj).setValue(x);
    	  }
      });

      handlers.addItem("Vrtc", new ResultHandler<KeyedResource>() {
    	  @Override
    	  public void accept(KeyedResource obj) {
    		  ((DoubleItem)obj).setValue(y);
    	  }
      });

      processEntries(item.getKeyName().getName(), item.getItems(), handlers);
    }
     
  private static void applyRectBounds(DescriptorObject structure, final BoundingBox source) {
	    Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2
	      	        <String, ResultHandler<KeyedResource>>();
				
		handlers.addItem("unitValueQuadVersion", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
				((IntegerValue)obj).setValue(source.getKind());
			} 
	    });
		        
		handlers.addItem("Top ", new ResultHandler<KeyedResource>() {
			@Override
			public void accept(KeyedResource obj) {
		    	((DoubleValue)obj).setValue(source.getTop());
		    }
		});
	 
	    handlers.addItem("Left", new ResultHandler<KeyedResource>() {
	    	@Override
	    	public void accept(KeyedResource obj) {
	    		((DoubleValue)obj).setValue(source.getLeft());
	    	}
	    });				        
	        
	    handlers.addItem("Btom", new ResultHandler<KeyedResource>() {
	    	@Override
	    	public void accept(KeyedResource obj) {
	    		((DoubleValue)obj).setValue(source.getBottom());
	    	}
	    });
					        
	    handlers.addItem("Rght", new ResultHandler<KeyedResource>() {
	    	@Override
	    	public void accept(KeyedResource obj) {
	    		((DoubleValue)obj).setValue(source.getRight());
	    	}
	    });
	        
	    processEntries(structure.getKeyName().getName(), structure.getItems(), handlers);
	}
  
  private static void processEntries(String rootKey, KeyedResource[] items, Dictionary2<String, ResultHandler<KeyedResource>> handlers) {
    processEntriesExcluding(rootKey, items, handlers, (String[])null);
  }

  private static void processEntriesExcluding(String rootKey, KeyedResource[] items, Dictionary2<String, ResultHandler<KeyedResource>> handlers, String[] excludeKeys) {
    // keys that still expect a matching item
    ItemList2<String> keys = new ItemList2<String>(handlers.getKeys());
    for (KeyedResource structure : items) {
        String key = structure.getKeyName().getName();
        keys.removeItem(key);
        
        try {
          handlers.get_Item(key).accept(structure);
        } catch (KeyNotFoundException2 missingHandler) {
          // items without a handler are skipped
        } catch (ClassCastException castError) {
          throw new InvalidStructureException(StringUtils.format("The substructure type with key `{0}` of the vogk resource structure with key `{1}` is unexpected.", new Object[]{key, rootKey}), castError);
        }
    }
    
    if (excludeKeys != null) {
        for (String key : excludeKeys) {
        	keys.removeItem(key);
        }
    }
    
    if (keys.size() > 0) {
        throw new InvalidStructureException(
             StringUtils.format("Assigned {0} items miss the expected keys in vogk resource: {1}", new Object[]{
               StringUtils.trim(rootKey, new char[]{'\u0000'}),
               StringUtils.join(",", keys.toArray(new String[]{}))
               }
            )
       );
    }
  }

  private void resetItems() {
    this.items = new KeyedResource[]{this.descriptorList = this.createDescriptorList()};
  }

  private void syncDescriptorList() {
    if (this.shapeOriginSettings != null) {
      if (this.items != null && this.descriptorList != null) {
        this.descriptorList.setItems(this.buildDescriptors().toArray(new KeyedResource[]{}));
      } else {
        this.resetItems();
      }
    }
  }

  private ListItem createDescriptorList() {
      ItemList2<KeyedResource> items = this.buildDescriptors();
      ListItem list = new ListItem(new ClassIdentifier("keyDescriptorList"));
      list.setItems(items.toArray(new KeyedResource[]{}));
      return list;
  }

  private ItemList2<KeyedResource> buildDescriptors() {
      ItemList2<KeyedResource> items = new ItemList2<KeyedResource>();
      if (this.getShapeOriginSettings() != null) {
          Dictionary2<DescriptorKey, DescriptorObject> oldCache = new Dictionary2
              <DescriptorKey, DescriptorObject>(this.getShapeOriginSettings().length);
    
          for (PathOriginState settings : this.getShapeOriginSettings()) {
	    	  DescriptorObject structure;
	          if (this.descriptorCache.containsKey(settings.getListener().getKey())) {
	              structure = descriptorCache.get_Item(settings.getListener().getKey());
	              if (settings.isDirty()) {
	                  applySettings(structure, settings);
	              }
	          } else {
	              structure = this.createDescriptor(settings);
	          }
	
	          items.addItem(structure);
	          oldCache.addItem(settings.getListener().getKey(), structure);
          }

          this.descriptorCache = oldCache;
      }
  
      return items;
  }

  private DescriptorObject createDescriptor(PathOriginState settings) {
      DescriptorObject descriptor = new DescriptorObject(ClassIdentifier.emptyId(), originId, name, new KeyedResource[0]);
      this.descriptorCache.addItem(settings.getListener().getKey(), descriptor);
      applySettings(descriptor, settings);
      return descriptor;
  }

  private void loadDescriptors(KeyedResource[] items) {
    this.descriptorList = null;
    this.descriptorCache = new Dictionary2<DescriptorKey, DescriptorObject>();
    
    ItemList2<PathOriginState> settingsItems = new ItemList2<PathOriginState>();
    
    for (KeyedResource item : items) {
      if ("keyDescriptorList".equals(item.getKeyName().getName())) {
          ListItem list = (ListItem)item;
          if (this.descriptorList != null) {
              break;
          }

          this.descriptorList = list;
          for (int i = 0; i < list.getItems().length; ++i) {
	    	  DescriptorObject descriptor = (DescriptorObject) list.getItems()[i];
	    	  PathOriginState settings = parseSettings(descriptor);
	    	  this.descriptorCache.addItem(settings.getListener().getKey(), descriptor);
	    	  settingsItems.addItem(settings);
          }
      }
    }

    this.shapeOriginSettings = (PathOriginState[])settingsItems.toArray(new PathOriginState[]{});
  }

  private int addItemsSize(int length) {    
      if (this.getItems() != null) {
	      for (KeyedResource item : this.getItems()) {
	    	  if (item != null) {
	    		  length += item.getDataLength();
	    	  }
	      }
      }
    
      return length;
  }
}
