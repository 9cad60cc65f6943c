// Stand-in for the host framework's WildCardFileFilter: accepts the files whose name matches a
// pattern of '*' (any characters) and '?' (one character), ignoring case, and directories when set.
package rma.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class WildCardFileFilter implements FileFilter
{
	private final Pattern _pattern;
	private boolean _acceptDirectories = true;

	public WildCardFileFilter(String pattern)
	{
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray())
		{
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		_pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
	}

	public void setAcceptDirectories(boolean acceptDirectories)
	{
		_acceptDirectories = acceptDirectories;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() ? _acceptDirectories : _pattern.matcher(file.getName()).matches();
	}
}
