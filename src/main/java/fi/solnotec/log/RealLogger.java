/*
 * Forwards each level of the Logger base class to the matching android.util.Log call. Every write
 * is synchronized on the instance, so concurrent writes through one logger run one at a time.
 */
package fi.solnotec.log;

import android.util.Log;

/**
 * Logger that writes every message to android.util.Log.
 */
public class RealLogger extends Logger
{
	protected RealLogger()
	{
		super();
	}

	@Override
	protected synchronized void writeLogE(String tag, String text)
	{
		Log.e(tag, text);
	}
	@Override
	protected synchronized void writeLogE(String tag, String text, Throwable tr)
	{
		Log.e(tag, text, tr);
	}
	@Override
	protected synchronized void writeLogD(String tag, String text)
	{
		Log.d(tag, text);
	}
	@Override
	protected synchronized void writeLogI(String tag, String text)
	{
		Log.i(tag, text);
	}
	@Override
	protected synchronized void writeLogW(String tag, String text)
	{
		Log.w(tag, text);
	}
	@Override
	protected synchronized void writeLogV(String tag, String text)
	{
		Log.v(tag, text);
	}
}
