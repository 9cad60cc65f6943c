// Stand-in for the host framework's I18n: the text of one key in a resource bundle.
package com.rma.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18n
{
	private final String _prefix;
	private final String _bundleName;

	public I18n(String prefix, String bundleName)
	{
		_prefix = prefix;
		_bundleName = bundleName;
	}

	/**
	 * The bundle's text for the prefix; "!prefix!" when it is missing.
	 */
	public String getText()
	{
		try
		{
			return ResourceBundle.getBundle(_bundleName).getString(_prefix);
		}
		catch (MissingResourceException e)
		{
			return '!' + _prefix + '!';
		}
	}

	public String format(Object... args)
	{
		return MessageFormat.format(getText(), args);
	}
}
