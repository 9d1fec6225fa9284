package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * An int-constant enumeration registered with Enum, not a Java enum. It is never instantiated.
 */
public final class HyperlinkActionType extends Enum
{
	/**
	 * Action type is unknown.
	 */
	public static final int Unknown = -1;
	
	/**
	 * No action.
	 */
	public static final int NoAction = 0;
	
	/**
	 * It is a traditional hyperlink to a file or web page.
	 */
	public static final int Hyperlink = 1;
	
	/**
	 * Jump to the first slide in the slide show.
	 */
	public static final int JumpFirstSlide = 2;
	
	/**
	 * Jump to the previous slide in a slide show.
	 */
	public static final int JumpPreviousSlide = 3;
	
	/**
	 * Jump to the next slide in a slide show.
	 */
	public static final int JumpNextSlide = 4;
	
	/**
	 * Jump to the last slide in a slide show.
	 */
	public static final int JumpLastSlide = 5;
	
	/**
	 * End the slide show.
	 */
	public static final int JumpEndShow = 6;
	
	/**
	 * Jump to the last slide viewed in the slide show.
	 */
	public static final int JumpLastViewedSlide = 7;
	
	/**
	 * Jump to a specific slide in a slide show. 
	 */
	public static final int JumpSpecificSlide = 8;
	
	/**
	 * Run the custom slide show specified by the hyperlink.
	 */
	public static final int StartCustomSlideShow = 9;
	
	/**
	 * Open the file specified by the hyperlink.
	 */
	public static final int OpenFile = 10;
	
	/**
	 * Open the presentation specified by the hyperlink.
	 */
	public static final int OpenPresentation = 11;
	
	/**
	 * Start or stop media.
	 */
	public static final int StartStopMedia = 12;
	
	/**
	 * Execute the macro specified by the hyperlink. 
	 */
	public static final int StartMacro = 13;
	
	/**
	 * Run the program specified by the hyperlink.
	 */
	public static final int StartProgram = 14;
	  
    
    static
    {
    	
		// Every addConstant name and long value must match the field above it. A new constant
		// needs both a field and a registration here.
		Enum.register(new Enum.PlainEnumInfo(HyperlinkActionType.class, Integer.class)
		{ 
		 {
			addConstant("Unknown", -1L);
			addConstant("NoAction", 0L);
			addConstant("Hyperlink", 1L);
			addConstant("JumpFirstSlide", 2L);
			addConstant("JumpPreviousSlide", 3L);
			addConstant("JumpNextSlide", 4L);
			addConstant("JumpLastSlide", 5L);
			addConstant("JumpEndShow", 6L);
			addConstant("JumpLastViewedSlide", 7L);
			addConstant("JumpSpecificSlide", 8L);
			addConstant("StartCustomSlideShow", 9L);
			addConstant("OpenFile", 10L);
			addConstant("OpenPresentation", 11L);
			addConstant("StartStopMedia", 12L);
			addConstant("StartMacro", 13L);
			addConstant("StartProgram", 14L);
		 }
		});
	}  
    
    /**
     * Constructs the action type.
     */
    private HyperlinkActionType()
    {
    }
	
}
