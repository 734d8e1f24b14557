/*
 * Starts the launcher and prints its nav text with the activity's class name, then the header and
 * every list row, for reading by hand; it asserts nothing of its own.
 */
package com.talrolin.Sustainableshipping;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.R;

import org.junit.Test;

/**
 * Starts the app from its launcher under Robolectric against the replacement server on stubs/data
 * and prints what the first screen shows. Run it with the command in the README.
 */
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		final Activity a = startLauncher();
		final TextView header = (TextView) a.findViewById(R.id.header);
		// The header is filled only once data has arrived, so printing waits until it has text.
		waitUntil(() -> header.getText().length() > 0);
		System.out.println("== " + ((TextView) a.findViewById(R.id.nav)).getText() + " (" + a.getClass().getSimpleName() + ")");
		System.out.println(header.getText());
		for (String row : rows((ListView) a.findViewById(R.id.myListView))) {
			System.out.println("  " + row);
		}
	}
}
