package dorsalia.kim.Accessibility;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import dorsalia.kim.ScreenOn.AppUtils;

/**
 * Caches package-name to LinkApp entries read from a file and rereads the file whenever its
 * modification time changes.
 */
public class LinkAppInfo
{
	public static class LinkApp {
		public String packageName, appName;
	}

	public String filePath;
	public Map<String, LinkApp> entries;
	public long lastModified;

	public static String buildFilePath(Context ctx) {
		// The file sits beside the files directory, in its parent, not inside it.
		String filePath = ctx.getFilesDir().getParent();
		filePath += "/accessibility";
		return filePath;
	}

	public void reload(File file)
	{
		// The time is stored before reading, so a read that fails still counts as loaded until the
		// file changes again.
		lastModified = file.lastModified();
		AppUtils.logDebug("appdebug", "LinkApp::reloadLinkAppInfo() called timeStamp[%d]", lastModified);

		entries.clear();

		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(file));
			String line;
			while ((line = in.readLine()) != null)
			{
				// Expected line form is package/,/app name/,/number. The limit of 3 keeps any later
				// separator inside the third field. Shorter lines are skipped, and a repeated
				// package replaces the earlier entry.
				String[] split = line.split("/,/", 3);
				AppUtils.logDebug("appdebug", "split[%d] [%s]", split.length, line);
				if (split.length == 3)
				{
					LinkApp linkApp = new LinkApp();
					linkApp.packageName = split[0];
					linkApp.appName = split[1];
					// the third column is only parsed, its value is not kept
					try
					{
						Integer.parseInt(split[2]);
					} catch (Exception e)
					{
					}

					entries.put(linkApp.packageName, linkApp);
				}
			}
		} catch (Exception e)
		{
			// read errors are ignored
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public LinkAppInfo(Context context) {
		this.entries = new HashMap<String, LinkApp>();

		this.filePath = buildFilePath(context);
		File file = new File(filePath);
		reload(file);
	}

	public LinkApp getLinkApp(String packageName)
	{
		File file = new File(this.filePath);
		long timeStamp = file.lastModified();
		AppUtils.logDebug("appdebug", "file_name[%s] lastModified[%d]", this.filePath, timeStamp);
		// Any change in the time triggers a reload, including an older time.
		if (timeStamp != this.lastModified)
			reload(file);

		return entries.get(packageName);
	}
}
