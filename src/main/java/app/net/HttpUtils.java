/*
 * Opens HTTP POST connections for ApiRequest objects and closes streams without throwing.
 * openConnection builds a URL query from the request's non-null fields, sends the form body and
 * returns the open connection, and the caller reads the answer from it.
 */
package app.net;

import app.connection.ApiRequest;

import java.io.Closeable;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils
{
	/**
	 * Milliseconds, used separately for the connect timeout and for the read timeout.
	 */
	public static final int TIMEOUT = 15000;

	/**
	 * POSTs the request's form-encoded body to its url; the request type and the device and
	 * layout fields go as query parameters, null ones left out. The caller reads the answer.
	 */
	public static HttpURLConnection openConnection(ApiRequest request) throws Exception
	{
		StringBuilder query = new StringBuilder();
		String[][] params = {
				{"requestType", request.requestType}, {"platform", request.platform},
				{"widthOffset", request.widthOffset}, {"heightOffset", request.heightOffset},
				{"density", request.density}, {"versionName", request.versionName},
				{"versionCode", request.versionCode + ""}, {"dailyChallengeId", request.dailyChallengeId},
				{"campaign", request.campaign}, {"medium", request.medium}, {"source", request.source},
				{"locationProvider", request.locationProvider}};
		// The first kept parameter opens the query with ? and each later one joins with &. For
		// example, requestType null, platform "android", versionCode 12 and every other field null
		// give ?platform=android&versionCode=12. versionCode is an int turned into text, so it is
		// never left out.
		for (String[] param : params)
		{
			if (param[1] != null)
			{
				query.append(query.length() == 0 ? "?" : "&").append(param[0]).append("=")
						.append(URLEncoder.encode(param[1], "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(request.url + query).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// setDoOutput has to be set before this call, and the request properties before it too,
		// because getting the stream sends the headers. The stream is closed even when the write
		// throws. A null body sends an empty POST.
		OutputStream out = connection.getOutputStream();
		try
		{
			if (request.body != null)
			{
				out.write(request.body);
			}
		}
		finally
		{
			closeQuietly(out);
		}
		return connection;
	}

	public static void closeQuietly(Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
