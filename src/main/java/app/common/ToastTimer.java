/*
 * CountDownTimer that calls show() on the same Toast at every tick interval and once more when the
 * countdown finishes.
 */
package app.common;

import android.os.CountDownTimer;
import android.widget.Toast;

public class ToastTimer extends CountDownTimer
{
	public final Toast toast;
	public ToastTimer(long millisInFuture, long countDownInterval, Toast toast)
	{
		super(millisInFuture, countDownInterval);
		this.toast = toast;
	}

	@Override
	public void onFinish()
	{
		this.toast.show();
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		this.toast.show();
	}


}
