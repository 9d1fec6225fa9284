package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.AbstractOpcPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipOwnerBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;

/**
 Represents chart part items owner.
 
*/
abstract class ChartDataReader extends RelationshipOwnerBase {
	
	/**
	 Gets the worksheet context.
	 
	*/
	protected WorksheetContext getWorksheetContext() {
		// Must call super. getPartStore is overridden to return this method's result, so an
		// unqualified call would recurse without end.
		return (WorksheetContext) super.getPartStore();
	}
	
	/**
	 Gets the part context.
	 
	*/
	protected WorksheetPartContext getPartContext() {
		// Must call super. getContainerStore is overridden to return this method's result, so an
		// unqualified call would recurse without end.
		return (WorksheetPartContext) super.getContainerStore();
	}
	
	/**
	 Initializes a new instance of the {@link ChartDataReader} class.
	
	 @param part Parent part.
	 @param context Worksheet context.
	*/
	ChartDataReader(RelationshipPart part, WorksheetContext context) {
		super(part, context);
	}
	
	/**
	 Initializes a new instance of the {@link ChartDataReader} class.
	
	 @param part Parent part.
	 @param partContext Part context.
	*/
	ChartDataReader(RelationshipPart part, WorksheetPartContext partContext) {
		super(part, partContext);
	}
	
	/**
	 Gets the container store.
	 
	 
	*/
	@Override
	protected OwnedPackageItem getContainerStore() {
		return getPartContext();
	}
	
	/**
	 Gets the part store.
	 
	 
	*/
	@Override
	protected RelationshipsOwnerPart getPartStore() {
		return getWorksheetContext();
	}
	
	/**
	 Gets the package part.
	 
	 
	*/
	@Override
	protected AbstractOpcPart getPackagePart() {
		// The package part is the same object as the container store.
		return getPartContext();
	}
	
	/**
	 Gets the package component.
	 
	 
	*/
	@Override
	protected PackageComponent getPackageComponent() {
		// The package component is the same object as the part store.
		return getWorksheetContext();
	}
}
