package hec2.map.graphicElements;

import com.rma.util.I18n;

import java.util.ResourceBundle;

/**
* Package specific class for graphic element wrappers for Internationalization.
*/
public class GEI18n extends I18n
{
	public static final String GE_BUNDLE_NAME = "hec2.map.graphicElements.GE";
	/**
	 * Loaded at class initialization; a missing bundle makes the class fail to load.
	 */
	private static final ResourceBundle GE_RESOURCE_BUNDLE = ResourceBundle.getBundle( GE_BUNDLE_NAME );
    /**
     * Resource bundle.
     */
    private ResourceBundle _resourceBundle;

    /**
     * Constructor. Chain to superclass.
     */
    protected GEI18n( String prefix, String bundle )
    {
        super( prefix, bundle );
    }

    /**
     * Factory method to create for a given prefix.
     */
    static public I18n getI18n( String prefix )
    {
        // A new wrapper is built on every call, always against the graphic element bundle.
        return new GEI18n( prefix, GE_BUNDLE_NAME );
    }

}
