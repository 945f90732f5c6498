package app.connection;

import android.content.Context;

import app.board.ResponseHandler;

public class TaskRunner
{
	public ResponseListener delegate;
	public TaskRunner(Context context, ResponseListener delegate)
	{
		this.delegate = delegate;
	}
	
	/**
	 * Starts a DownloadTask and always returns 0. Any exception while starting is dropped.
	 */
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

	/**
	 * delegate must be a ResponseHandler, or this cast throws ClassCastException.
	 */
	public int notifyResult(ApiRequest data)
	{
		((ResponseHandler) delegate).handleResponse(data);
		return 0;
	}
}
