/*
 * Dialog button listener whose constructor and onClick both do nothing.
 */
package app.common;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener
{
	public NoOpClickListener()
	{
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		
	}

}
