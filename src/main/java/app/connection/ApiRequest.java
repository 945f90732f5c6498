package app.connection;

/**
 * One request to the game's server and, once DownloadTask has run it, its answer. The device and
 * layout fields travel as query parameters, body as the form-encoded POST data.
 */
public class ApiRequest
{
	public String url;
	public String platform;
	public String widthOffset;
	public String heightOffset;
	public String density;
	public String versionName;
	public int versionCode;
	public String dailyChallengeId;
	public String campaign;
	public String medium;
	public String source;
	public String requestType;
	public String locationProvider;
	public byte[] body;
	/**
	 * 1 when the answer was read, -1 when every attempt failed, -2 when the dialog was cancelled.
	 */
	public int resultCode;
	public byte[] responseBody;
	public String message;
}
