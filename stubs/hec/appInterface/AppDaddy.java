// Stand-in for the host framework's AppDaddy: the running host application, null when none runs.
package hec.appInterface;

public class AppDaddy
{
	private static AppDaddy _app;
	private final String _appType;

	public AppDaddy(String appType)
	{
		_appType = appType;
		_app = this;
	}

	public static AppDaddy getApp()
	{
		return _app;
	}

	public String getAppType()
	{
		return _appType;
	}
}
