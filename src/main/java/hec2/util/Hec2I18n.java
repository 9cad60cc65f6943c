package hec2.util;

import com.rma.util.I18n;

/**
 * Wrapper for the hec2 message bundle for Internationalization.
 */
public class Hec2I18n extends I18n
{
	public static final String HEC2_BUNDLE_NAME = "hec2.util.Hec2";

	protected Hec2I18n(String prefix, String bundle)
	{
		super(prefix, bundle);
	}

	/**
	 * Factory method to create for a given prefix.
	 */
	public static I18n getI18n(String prefix)
	{
		// Each call returns a new instance bound to HEC2_BUNDLE_NAME; nothing is cached.
		return new Hec2I18n(prefix, HEC2_BUNDLE_NAME);
	}
}
