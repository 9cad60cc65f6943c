/*
 * Holds the keys of the graphic element resource bundle as constants and turns them into text
 * through one static lookup. The bundle is loaded once, during class initialization; getBundle
 * throws if it cannot be found, so the class then fails to load. A missing key, by contrast, comes
 * back as the key wrapped in exclamation marks. The class cannot be instantiated, and it reads the
 * same bundle base name as GEI18n, so both see the same entries.
 */
package hec2.map.graphicElements;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class GEMessages
{

   /**
    * Same base name as GEI18n.GE_BUNDLE_NAME, so both classes resolve the same properties.
    */
   private static final String BUNDLE_NAME = "hec2.map.graphicElements.GE"; //$NON-NLS-1$
    /**
     * Resolved for the default locale when the class loads and kept for the life of the class.
     */
    private static final ResourceBundle RESOURCE_BUNDLE =
            ResourceBundle.getBundle(BUNDLE_NAME);

    //keys
    public static final String GE_MOUSE_HANDLER_DEFAULT_PLOT = "GeMouseHandler.DefaultPlot";
    /**
     * Each constant is a property key, not displayed text; pass it through getString or GEI18n to
     * get the text.
     */
    public static final String GE_MOUSE_HANDLER_REPORT = "GeMouseHandler.Report";
    public static final String GE_MOUSE_HANDLER_EDIT = "GeMouseHandler.Edit";
    public static final String GE_MOUSE_HANDLER_EDIT_RESERVOIR = "GeMouseHandler.EditReservoir";
    public static final String GE_MOUSE_HANDLER_EDIT_JUNCTION = "GeMouseHandler.EditJunction";
    public static final String GE_MOUSE_HANDLER_EDIT_DIVERSION = "GeMouseHandler.EditDiversion";
    public static final String GE_MOUSE_HANDLER_EDIT_REACH = "GeMouseHandler.EditReach";
    public static final String GE_MOUSE_HANDLER_EDIT_IMPACT_AREA = "GeMouseHandler.EditImpactArea";
    public static final String GE_MOUSE_HANDLER_EDIT_CROSS_SECTION = "GeMouseHandler.EditCrossSection";
    
    /**
     * Nouns for the element kinds, kept apart from the Edit keys above, which have their own
     * entries.
     */
    public static final String GE_MOUSE_HANDLER_RESERVOIR = "GeMouseHandler.Reservoir";
    public static final String GE_MOUSE_HANDLER_JUNCTION = "GeMouseHandler.Junction";
    public static final String GE_MOUSE_HANDLER_DIVERSION = "GeMouseHandler.Diversion";
    public static final String GE_MOUSE_HANDLER_DIVERTED_OUTLET = "GeMouseHandler.DivertedOutlet";
    
    public static final String GE_MOUSE_HANDLER_REACH = "GeMouseHandler.Reach";
    
    public static final String GE_MOUSE_HANDLER_IMPACT_AREA = "GeMouseHandler.ImpactArea";
    public static final String GE_MOUSE_HANDLER_CROSS_SECTION = "GeMouseHandler.CrossSection";
  
    //viewer action
    public static final String GRAPHIC_ELEMENT_VIEWER_ACTION = "GraphicElementViewerAction";

    //graphic elements
    public static final String GRAPHIC_ELEMENT_XSECTION = "GraphicElement.XSection";
    /**
     * Keys for the display type of each element; IconElement.getType, for one, resolves
     * GRAPHIC_ELEMENT_ICON through GEI18n.
     */
    public static final String GRAPHIC_ELEMENT_RESERVOIR = "GraphicElement.Reservoir";
    public static final String GRAPHIC_ELEMENT_REACH = "GraphicElement.Reach";
    public static final String GRAPHIC_ELEMENT_SEGMENTEDREACH = "GraphicElement.SegmentedReach";
    public static final String GRAPHIC_ELEMENT_JUNCTION = "GraphicElement.Junction";
    public static final String GRAPHIC_ELEMENT_DIVERSION = "GraphicElement.Diversion";
    public static final String GRAPHIC_ELEMENT_DIVERTEDOUTLET = "GraphicElement.DivertedOutlet";
    public static final String GRAPHIC_ELEMENT_ICON = "GraphicElement.Icon";
    public static final String GRAPHIC_ELEMENT_IMPACTAREA = "GraphicElement.ImpactArea";
    public static final String GRAPHIC_ELEMENT_LEVEE = "GraphicElement.Levee";
    public static final String GRAPHIC_ELEMENT_GLYPH = "GraphicElement.Glyph";
    public static final String GRAPHIC_ELEMENT_POINT = "GraphicElement.Point";
    public static final String GRAPHIC_ELEMENT_POLYGON = "GraphicElement.Polygon";
	public static final String GRAPHIC_ELEMENT_CENTEREDPOLYGON = "GraphicElement.CenteredPolygon";
	public static final String GRAPHIC_ELEMENT_STREAMPOINT = "GraphicElement.StreamPoint";

    /**
     * Key for the title of the stream alignment selection.
     */
    public static final String SELECT_STREAM_ALIGNMENT_TITLE = "Select.StreamAlignment.Title";
    
    /**
     * Private so the class is used only through its static members.
     */
    private GEMessages()
    {
    }

   
    
    /**
     * Retrieves a String value from the graphic element resource bundle.
     * 
     * @param key the name of the string you want to retrieve.
     * @return the string, or the key wrapped in '!' if it is missing.
     */
    public static String getString(String key)
    {
        
        try
        {
            // Looks the key up in the bundle loaded at class initialization; a null key makes
            // ResourceBundle.getString throw NullPointerException, which is not caught here.
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key does not throw: for example, with "GraphicElement.Levee" absent from
            // the bundle the result is "!GraphicElement.Levee!", so the gap shows wherever the
            // text appears.
            return '!' + key + '!';
        }
    }

}
