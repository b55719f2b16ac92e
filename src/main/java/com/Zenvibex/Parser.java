/*
 * Reads XML with the platform pull parser, decoding the input as UTF-8. pageParsing gathers the
 * text of each box tag into six parallel lists, so index i in every list is one article box.
 * catalogParsing walks edition, issue and page start tags in document order, adding each tag to
 * the last edition or issue seen. Only after that does it replace Global's three catalog lists.
 */
package com.Zenvibex;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the e-paper server's catalog and page XML files. */
public class Parser {
	/**
	 * Position in this list is the index in the result: title 0 through right 5.
	 */
	private static final List<String> BOX_TAGS = Arrays.asList("title", "text", "top", "bottom", "left", "right");

	/**
	 * One page's article boxes: [0] titles, [1] texts, [2] tops, [3] bottoms,
	 * [4] lefts, [5] rights, one entry per box.
	 */
	public ArrayList<ArrayList<String>> pageParsing(String path) throws XmlPullParserException, IOException {
		ArrayList<ArrayList<String>> pagedata = lists(BOX_TAGS.size());
		try (InputStream in = new FileInputStream(path)) {
			XmlPullParser parser = open(in);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				int index = event == XmlPullParser.START_TAG ? BOX_TAGS.indexOf(parser.getName()) : -1;
				if (index >= 0) {
					// nextText needs a plain text element, so a mismatched end tag raises
					// XmlPullParserException; a box that lacks one tag puts the later entries of
					// that list out of line with the other lists.
					pagedata.get(index).add(parser.nextText().trim());
				}
			}
		}
		return pagedata;
	}

	/**
	 * Fills the catalog of Global from editions.xml: editions into listEdition,
	 * their issues into listEditionContents and each issue's pages into listPdfContents.
	 */
	public void catalogParsing(String path) throws XmlPullParserException, IOException {
		ArrayList<ArrayList<String>> editions = lists(2);
		ArrayList<ArrayList<ArrayList<String>>> contents = new ArrayList<ArrayList<ArrayList<String>>>();
		ArrayList<ArrayList<ArrayList<ArrayList<String>>>> pdfs = new ArrayList<ArrayList<ArrayList<ArrayList<String>>>>();
		// Issue tags must follow an edition tag, and page tags must follow an issue tag, or these
		// are still null.
		ArrayList<ArrayList<String>> issues = null;
		ArrayList<ArrayList<String>> pages = null;
		try (InputStream in = new FileInputStream(path)) {
			XmlPullParser parser = open(in);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String id = parser.getAttributeValue(null, "id");
				if (parser.getName().equals("edition")) {
					editions.get(0).add(id);
					editions.get(1).add(parser.getAttributeValue(null, "name"));
					issues = lists(3);
					contents.add(issues);
					pdfs.add(new ArrayList<ArrayList<ArrayList<String>>>());
				} else if (parser.getName().equals("issue")) {
					issues.get(0).add(id);
					issues.get(1).add(parser.getAttributeValue(null, "date"));
					pages = lists(3);
					pdfs.get(pdfs.size() - 1).add(pages);
				} else if (parser.getName().equals("page")) {
					String no = parser.getAttributeValue(null, "no");
					String url = parser.nextText().trim();
					pages.get(0).add(id);
					pages.get(1).add(url);
					pages.get(2).add(no);
					// Only a page numbered "1" adds a thumbnail URL, so an issue without one
					// leaves issues[2] shorter than its ids; every page needs a no attribute.
					if (no.equals("1")) {
						issues.get(2).add(url);
					}
				}
			}
		}
		// Assigning only after the whole file has parsed means a parse error leaves the previous
		// catalog in Global.
		Global g = Global.getInstance();
		g.listEdition = editions;
		g.listEditionContents = contents;
		g.listPdfContents = pdfs;
	}

	private static ArrayList<ArrayList<String>> lists(int count) {
		ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < count; i++) {
			lists.add(new ArrayList<String>());
		}
		return lists;
	}

	private static XmlPullParser open(InputStream in) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		return parser;
	}
}
