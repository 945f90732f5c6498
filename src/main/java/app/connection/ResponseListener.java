package app.connection;

import android.content.Context;

/**
 * What TaskRunner hands requests and their results to.
 */
public interface ResponseListener
{
	int sendRequest(Context context, ApiRequest request, ProgressOptions options);

	int handleResponse(ApiRequest request);
}
