/*
 * Runs one HTTP request off the main thread and hands the filled ApiRequest back to the
 * TaskRunner. onPreExecute may open a ProgressHandler dialog with this task as its cancel
 * listener. doInBackground reads the whole response into responseBody, trying up to three times,
 * and onPostExecute then notifies the runner unless cancelled and dismisses the dialog. Cancelling
 * the dialog runs onCancel, which sets the cancelled flag, closes the open streams and connection,
 * marks the request -2 and delivers it at once through deliverResult.
 */
package app.connection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.board.ResponseHandler;
import app.net.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadTask extends AsyncTask<String, Integer, ApiRequest> implements DialogInterface.OnCancelListener
{
	public ApiRequest result;
	public Context context = null;
	
	public ProgressOptions options;
	public TaskRunner callback;
	public ProgressHandler progressHandler;
	/**
	 * Written by onCancel on the main thread and read by the background loop; volatile makes that
	 * write visible across threads.
	 */
	public volatile boolean cancelled;
	/**
	 * The stream, buffer and connection are fields rather than locals so onCancel can close them
	 * from another thread and interrupt a pending read.
	 */
	public InputStream inputStream = null;
	public ByteArrayOutputStream buffer = null;
	public HttpURLConnection connection = null;
	public DownloadTask(TaskRunner callback, Context context, ApiRequest result, ProgressOptions options) 
	{
		this.context = context;
		this.options = options;
		this.result = result;
		this.callback = callback;
	}
	
	@Override
	public void onPreExecute() 
	{
		// a progress dialog needs an Activity context
		if(context != null && context instanceof Activity)
		{
			if(options != null && options.showProgress)
			{
				options.cancelListener = this;
				progressHandler = new ProgressHandler(context, options);
			}
		}
		super.onPreExecute();
    }
	
	@Override
    public ApiRequest doInBackground(String... urls) 
    {
    	// up to three attempts; a failed attempt is retried
    	for(int iTry=0;iTry<3;iTry++)
    	{
    		try
    		{
    			connection = HttpUtils.openConnection(result);
    			try
    			{
    				inputStream = connection.getInputStream();
    			}
    			catch(Exception ex)
    			{
    				ex.printStackTrace();
    				throw ex;
    			}
    			
	    		// Reads at most 8192 bytes per call until read returns -1. For example, a
	    		// 20000-byte body could arrive as 8192, 8192 and 3616 bytes.
	    		byte[] data = new byte[8192];
				buffer = new ByteArrayOutputStream();
				int bytes = 0;
				
				while ((bytes = inputStream.read(data)) != -1) 
				{
					buffer.write(data, 0, bytes);
				}
				// resultCode 1 marks success; the break after the try block ends the loop, so no
				// further attempt overwrites it.
				result.resultCode = 1;
				byte[] output = buffer.toByteArray();
				result.responseBody = output;
    		}
    		catch(Exception ex)
    		{
    			// After a cancel the delivered status -2 stays and no attempt follows.
    			if(cancelled)
    			{
    				break;
    			}
    			// If all three attempts fail, the caller receives -1 with this message.
    			result.resultCode = -1;
    			result.message = "Can't connect to server. Try again later";
    			ex.printStackTrace();
    			// continue skips the closing break, so the next attempt starts only after finally
    			// has closed this attempt's resources.
    			continue;
    		}
    		finally
    		{
    			// Runs on success, failure and cancel alike, so each attempt leaves its streams
    			// and connection closed.
    			HttpUtils.closeQuietly(buffer);
    			HttpUtils.closeQuietly(inputStream);
    			if(connection != null)
    			{
    				connection.disconnect();
    			}
    		}
	    	break;
    	}
    	return result;
    }
    
	@Override
	public void onPostExecute(ApiRequest result) 
	{
		// After a cancel, onCancel has already delivered the -2 result, so the callback is skipped
		// here to avoid a second delivery.
		if(callback != null && !cancelled)
		{
			callback.notifyResult(this.result);
		}
		if(progressHandler!=null)
		{
			// Message 1 makes ProgressHandler dismiss the dialog; after a cancel, progressHandler
			// is already null and this is skipped.
			progressHandler.sendEmptyMessage(1);
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Delivers the result straight to the callback's delegate as a ResponseHandler, but only while
	 * context is set. Clearing context afterwards makes any later call skip delivery, and message
	 * 2 cancels the dialog before the handler is dropped.
	 */
	public synchronized void deliverResult(ApiRequest result)
	{
		if(context != null && callback != null)
		{
			((ResponseHandler) callback.delegate).handleResponse(result);
		}
		context = null;
		if(progressHandler != null)
		{
			progressHandler.sendEmptyMessage(2);
			progressHandler = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Set before the closes below so that the background loop, hitting an exception from a
		// closed stream, breaks instead of retrying.
		cancelled = true;
		try
		{
			if(buffer != null)
			{
				buffer.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try
		{
			if(inputStream != null)
			{
				inputStream.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try
		{
			if(connection != null)
			{
				connection.disconnect();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(result == null)
		{
			result = new ApiRequest();
		}
		// -2 marks a user cancel, distinct from 1 for success and -1 for failure.
		result.resultCode = -2;
		deliverResult(result);
	}

	
}
