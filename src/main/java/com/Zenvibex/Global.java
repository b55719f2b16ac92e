package com.Zenvibex;

import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The app's shared state: the catalog that MainActivity loads and the
 * viewer's settings, read by SecondPage and TextPage.
 */
public class Global {
	private static Global instance;

	public boolean apphint = true;
	public boolean iszoom = false;
	/** Screen height and width in px */
	public int h;
	public int w;
	public float density = 1;
	/** Font size of the text pages in px */
	public int fontsize = 18;
	/** Edition and issue that the viewer opens */
	public int gridindex;
	public int pdfindex;
	/** [0] edition ids, [1] edition names */
	public ArrayList<ArrayList<String>> listEdition = new ArrayList<ArrayList<String>>();
	/** Per edition: [0] issue ids, [1] dates, [2] URL of page 1's image */
	public ArrayList<ArrayList<ArrayList<String>>> listEditionContents = new ArrayList<ArrayList<ArrayList<String>>>();
	/** Per edition and issue: [0] page ids, [1] page image URLs, [2] page numbers */
	public ArrayList<ArrayList<ArrayList<ArrayList<String>>>> listPdfContents = new ArrayList<ArrayList<ArrayList<ArrayList<String>>>>();
	/** Per page: [0] titles, [1] texts, [2] tops, [3] bottoms, [4] lefts, [5] rights */
	public ArrayList<ArrayList<ArrayList<String>>> pagedata = new ArrayList<ArrayList<ArrayList<String>>>();
	public RelativeLayout[] webcontainer;
	/** Page XML template: date_category, date and edition are replaced */
	public String pdfUrl;
	public String pagercolor = "#00aeef";
	public String pagertxtcolor = "#ffffff";
	public String pagertxtbgcolor = "#80000000";
	public String proghintcolor = "#ffffff";

	public static synchronized Global getInstance() {
		if (instance == null) {
			instance = new Global();
		}
		return instance;
	}

	/** A text size in px scaled to the screen height */
	public int getDisplayTextSize() {
		return (int) (h * 0.025);
	}
}
