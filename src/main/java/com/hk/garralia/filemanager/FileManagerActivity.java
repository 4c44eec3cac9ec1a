/*
 * Reads the downloads folder under the app's external files area once, in onCreate, and lists each
 * entry's name with a readable size. The list does not refresh while the screen is open.
 */
package com.hk.garralia.filemanager;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the files in the app's download folder with their sizes.
 */
public class FileManagerActivity extends ListActivity {

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, FileManagerActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// listFiles returns null when the path is not a readable directory, which leaves the list
		// empty.
		File[] files = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
		if (files != null) {
			for (File file : files) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", file.getName());
				// formatFileSize turns the byte count into short text with a unit such as kB or
				// MB.
				row.put("size", Formatter.formatFileSize(this, file.length()));
				rows.add(row);
			}
		}
		setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "size" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
