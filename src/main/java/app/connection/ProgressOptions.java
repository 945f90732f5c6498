/*
 * Settings holder for the progress dialog; DownloadTask sets cancelListener to itself before the
 * dialog is built.
 */
package app.connection;

import android.content.DialogInterface;

public class ProgressOptions
{
	public String title;
	public String message;
	public boolean cancelable;
	public boolean showProgress;
	public DialogInterface.OnCancelListener cancelListener = null;
	
	
}
