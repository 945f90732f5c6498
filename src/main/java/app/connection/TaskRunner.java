/*
 * Starts a DownloadTask for a request and forwards the task's result to the ResponseListener
 * delegate. execute returns 0 whether or not starting the task throws.
 */
package app.connection;

import android.content.Context;

public class TaskRunner
{
	public ResponseListener delegate;
	public TaskRunner(Context context, ResponseListener delegate)
	{
		this.delegate = delegate;
	}
	
	public int execute(final Context context, final ApiRequest request, ProgressOptions options)
	{
		try 
		{
			DownloadTask downloadTask = new DownloadTask(this, context, request, options);
			downloadTask.execute((String)null);
		} 
		catch (Exception ex) 
		{
		}
		return 0;
	}

	public int notifyResult(ApiRequest data)
	{
		delegate.handleResponse(data);
		return 0;
	}
}
