/*
 * A static logging facade: each public log call passes its tag and text to one lazily created
 * instance whose protected writeLog hooks are empty in this base class, then appends the same
 * message to a file when file logging is on. Which class that instance is depends on useRealLogger
 * at the first call. logF builds its tag and text from the calling class and method, found through
 * a reflective stack-trace lookup. Every public entry point is synchronized on the class, so
 * creating the instance and appending to the file happen one call at a time.
 */
package fi.solnotec.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Logging facade. The base implementation discards messages; optionally
 * they are also appended to a log file.
 *
 */
public class Logger
{
	/**
	 * Read only by getLogger, and only until an instance is cached, so changing it later has no
	 * effect.
	 */
	private static boolean useRealLogger = false;
	/**
	 * Gates every write in writeToFile.
	 */
	private static boolean useFileLogging = false;
	/**
	 * Gates logF.
	 */
	private static boolean useFuncLogging = false;
	
	private static Logger instance = null;

	/**
	 * Resolved once in the static block; if the lookup fails it stays null and getMethod catches
	 * the failed invoke and returns null.
	 */
	private static Method stacktrace;
	static
	{
		try
		{
			stacktrace = Throwable.class.getDeclaredMethod("getStackTrace");
			stacktrace.setAccessible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected Logger()
	{
		super();
	}
	
	
	public static synchronized void logE(String tag, String text)
	{
		getLogger().writeLogE(tag, text);
		writeToFile(tag, text);
	}
	public static synchronized void logE(String tag, String text, Throwable tr)
	{
		getLogger().writeLogE(tag, text, tr);
		writeToFile(tag, text);
		// The stack trace goes to the file as a second entry under the same tag, while the hook
		// receives the Throwable itself.
		writeToFile(tag, Log.getStackTraceString(tr));
	}
	public static synchronized void logW(String tag, String text)
	{
		getLogger().writeLogW(tag, text);
		writeToFile(tag, text);
	}
	public static synchronized void logI(String tag, String text)
	{
		getLogger().writeLogI(tag, text);
		writeToFile(tag, text);
	}
	public static synchronized void logD(String tag, String text)
	{
		getLogger().writeLogD(tag, text);
		writeToFile(tag, text);
	}
	public static synchronized void logV(String tag, String text)
	{
		getLogger().writeLogV(tag, text);
		writeToFile(tag, text);
	}
	public static synchronized void logF()
	{
		if (useFuncLogging)
		{
			// A depth of 1 skips logF's own frame, so the entry names logF's caller.
			String[] strings = getMethod(1);
			// Keeps only the simple class name, so "a.b.App" becomes "App"; a name without a dot
			// gives lastIndexOf -1 and is kept whole.
			String tag = strings[0].substring(strings[0].lastIndexOf('.') + 1);
			String text = strings[1] + "()";
			getLogger().writeLogV(tag, text);
			writeToFile(tag, text);
		}
	}
	
	
	/**
	 * Empty hooks, so the base Logger discards messages; a subclass can override them to output
	 * them.
	 */
	protected synchronized void writeLogE(String tag, String text)
	{
	}
	protected synchronized void writeLogE(String tag, String text, Throwable tr)
	{
	}
	protected synchronized void writeLogD(String tag, String text)
	{
	}
	protected synchronized void writeLogI(String tag, String text)
	{
	}
	protected synchronized void writeLogW(String tag, String text)
	{
	}
	protected synchronized void writeLogV(String tag, String text)
	{
	}

	@SuppressWarnings("unused")
	private static void writeToFile(String tag, String details)
	{
		if (useFileLogging)
		{
			// The directory path is rebuilt and checked on every call.
			String logDirStr = android.os.Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "AndroidDebugLogs";
			File logDir = new File(logDirStr);
			if (!logDir.exists())
			{
				Log.e("LOGGER", "Creating directory: " + logDirStr);
				boolean retval = logDir.mkdirs();
				Log.e("LOGGER", "Creation result: " + retval);
			}
	
			String logFileStr = logDirStr + File.separator + "logfile.txt";
	
			File logFile = new File(logFileStr);
	
			// If creation fails, the error is only printed and the canWrite check below skips the
			// write.
			if (!logFile.exists())
			{
				try
				{
					logFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
	
			if (logFile.canWrite())
			{
				Long timestamp = System.currentTimeMillis();
				// One line per entry, e.g. "12345 - App --- started", starting with milliseconds
				// since the epoch.
				String text = timestamp + " - " + tag + " --- " + details + "\n";
				FileWriter writer;
				try
				{
					// Append mode keeps earlier entries; the file is opened and closed for each
					// entry.
					writer = new FileWriter(logFile, true);
					writer.write(text);
					writer.flush();
					writer.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Not synchronized itself, but it is only called from the synchronized static log methods.
	 */
	private static Logger getLogger()
	{
		if (instance == null)
		{
			if (useRealLogger)
				instance = new RealLogger();
			else
				instance = new Logger();
		}
		
		return instance;
	}
		
	
	public static String[] getMethod(int depth)
	{
		String[] ss = null;
	    try
		{
			// The Throwable is created in this frame, so element 0 is getMethod and depth + 1
			// skips it: depth 0 gives getMethod's direct caller. An out-of-range depth throws and
			// is caught, giving null.
			StackTraceElement element = ((StackTraceElement[])stacktrace.invoke(new Throwable()))[depth + 1];			
			ss = new String[] { element.getClassName(), element.getMethodName() };
		}
	    catch (Exception e)
		{
			e.printStackTrace();
		}
	    return ss;
	}
	
}
