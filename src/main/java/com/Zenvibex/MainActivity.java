/*
 * Stores the screen size and the page URL template in Global, then downloads the catalog in the
 * background. When the download finishes, the list shows one row per issue, labelled with the
 * edition name and date, and rowindex keeps each row's edition and issue indexes in the same
 * order. Tapping a row puts those indexes in Global as gridindex and pdfindex before it starts
 * SecondPage.
 */
package com.Zenvibex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The start: downloads the e-paper server's catalog into Global, lists every
 * edition and date, and opens SecondPage on the one that is tapped.
 */
public class MainActivity extends Activity {
	private Global g = Global.getInstance();
	ListView list;
	ArrayAdapter<String> rows;
	/** Edition and issue index of each row */
	ArrayList<int[]> rowindex = new ArrayList<int[]>();
	/**
	 * Read by the tests, which wait until its status is FINISHED.
	 */
	DownloadingTask dtask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		g.h = metrics.heightPixels;
		g.w = metrics.widthPixels;
		g.pdfUrl = getString(R.string.pdf_url);

		rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list = new ListView(this);
		list.setAdapter(rows);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row position maps to indexes through rowindex rather than arithmetic, since
				// editions can have different issue counts.
				g.gridindex = rowindex.get(position)[0];
				g.pdfindex = rowindex.get(position)[1];
				startActivity(new Intent(MainActivity.this, SecondPage.class));
			}
		});
		setContentView(list);
		dtask = new DownloadingTask();
		dtask.execute(getString(R.string.catalog_url));
	}

	/** Downloads and parses the catalog; lists its issues when done */
	public class DownloadingTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... urls) {
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			// No active network returns false at once, which onPostExecute shows as the
			// no-connection toast.
			if (info == null || !info.isConnected()) {
				return false;
			}
			// The catalog is written to the app's files directory first and parsed from there;
			// each run overwrites editions.xml.
			File catalog = new File(getFilesDir(), "editions.xml");
			try {
				try (InputStream in = new URL(urls[0]).openStream();
						OutputStream out = new FileOutputStream(catalog)) {
					byte[] data = new byte[4096];
					for (int count; (count = in.read(data)) != -1;) {
						out.write(data, 0, count);
					}
				}
				new Parser().catalogParsing(catalog.getPath());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loaded) {
			// Clearing both first keeps rows and rowindex the same length and order.
			rows.clear();
			rowindex.clear();
			if (!loaded) {
				Toast.makeText(MainActivity.this, "Sorry No Internet Connection!!!", Toast.LENGTH_SHORT).show();
				return;
			}
			for (int e = 0; e < g.listEdition.get(1).size(); e++) {
				ArrayList<String> dates = g.listEditionContents.get(e).get(1);
				for (int i = 0; i < dates.size(); i++) {
					rowindex.add(new int[] { e, i });
					rows.add(g.listEdition.get(1).get(e) + " " + dates.get(i));
				}
			}
		}
	}
}
