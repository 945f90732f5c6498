/*
 * Handler that owns a ProgressDialog, shown as soon as it is constructed from the title, message,
 * cancelable flag and cancel listener in ProgressOptions. Messages then drive it: what 0 sets the
 * text from obj, 1 dismisses, 2 cancels, and other codes are ignored.
 */
package app.connection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ProgressHandler extends Handler
{
	public ProgressDialog progressDialog;

	public ProgressHandler(Context context, ProgressOptions options)
	{
		progressDialog = ProgressDialog.show(context, options.title, options.message, false, options.cancelable);
		progressDialog.setOnCancelListener(options.cancelListener);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		int what = msg.what;
		switch(what)
		{
		case 0:
			progressDialog.setMessage(msg.obj + "");
			break;
		case 1:
			progressDialog.dismiss();
			break;
		case 2:
			// Unlike dismiss, cancel also invokes the registered cancel listener.
			progressDialog.cancel();
			break;
			
		}
	}
}
