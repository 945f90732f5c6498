/*
 * Static link strings plus a location-provider name that getLocationProvider always returns as
 * "gps". siteUrl is copied from developerUrl during class initialization, so later changes to
 * developerUrl do not reach it.
 */
package app.config;

public class AppLinks
{
	public static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
	public static String getDeveloperUrl()
	{
		return developerUrl;
	}

	public static String getLocationProvider()
	{
		return "gps";
	}
	
	public static String siteUrl = developerUrl;
	public static String marketUrl = "market://details?id=in.pelverex.braintraining";
	public static String storeUrl = "https://play.google.com/store/apps/details?id=in.pelverex.braintraining";
}
