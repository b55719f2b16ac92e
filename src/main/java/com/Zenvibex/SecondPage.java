/*
 * Shows one edition's pages in a ViewPager (hp2, filled by PageAdapter) and a HorizontalPager (hp)
 * of article text, with a strip of page thumbnails, a first-run hint overlay and a crop-and-share
 * action. onCreate builds the whole view tree in code from the lists in g, selected by g.gridindex
 * and g.pdfindex, then starts ThreadRender on t1. For each page, ThreadRender downloads an XML box
 * file and a PNG image, parses the boxes, and posts HTML to that page's WebView and text WebView
 * on the UI thread. flag2 holds the current page index, and every pager and thumbnail listener
 * keeps it in step. The flags popupflag and tview record which overlay is open, and the back
 * button closes overlays in a fixed order before it finishes the activity.
 */
package com.Zenvibex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.IoUtils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class SecondPage extends Activity{
	/**
	 * Minimum distance in pixels and minimum fling velocity (GestureDetector reports pixels per
	 * second) that onFling compares against.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;
		HorizontalPager hp;
		ViewPager hp2;
		/**
		 * One horizontal bar per page, stacked over that page's WebView in g.webcontainer;
		 * onPageFinished hides it again.
		 */
		ProgressBar[] pd;
		ProgressBar pd2;
		Activity mActivity;
		InputStream stream;
		InputStream stream2;
		Context context;
		Toast toast1;
		MainActivity.DownloadingTask dtask;
		String textHtml;
		String textHtmlStart; // <div
		
		String textHtmlEnd; // </body></html>
		int w;
		int pdfindex;
		/**
		 * Status text for each page, such as "Downloading n%" or "No Internet Connection", centred
		 * over the page.
		 */
		TextView[] proghint;
		LinearLayout llp;
		/**
		 * Per page, true once that page's WebView has reported onPageFinished; cropping, zoom
		 * detection and the two-finger progress re-show all check it.
		 */
		Boolean[] efinish; 
		/**
		 * Per page, true once ThreadRender has finished a download pass for it without waiting for
		 * the network; the render loop ends when every entry is true.
		 */
		Boolean[] efreal;
		TextView errortv;
		LinearLayout tvl;
		LinearLayout sm3;
		int flag22 = -1;
		/**
		 * One thumbnail cell per page in the bottom strip; the cell for the current page gets
		 * g.pagercolor as its background.
		 */
		LinearLayout[] supermain2in;
		/**
		 * Holds two children, the zero-width gesturel2 and textviewl with the text pager, so each
		 * showNext toggles the text view on or off.
		 */
		ViewFlipper vf2;
		int grindex;
		/**
		 * Holds two children, the black zero-height emptyll and the thumbnail panel sm3, so each
		 * showNext toggles the panel.
		 */
		ViewFlipper vf;
		File CropTemp;
		WebView[] wv;
		RelativeLayout[] shutter;
		LinearLayout apphint;
		boolean apphintflag = true;
		LinearLayout ll2;
		LinearLayout ll3;
		float logicalDensity;
		int iconpadding;
		ImageView iv3;
		WebView[] textWebViews;
		LinearLayout gesturel;
		LinearLayout gesturel2;
		int swipecount = 0;
		ViewFlipper[] shuttervf;
		String fileurl;
		String fileurl2;
		String fileLocation;
		String fileLocation2;
		long fileSizenet = 0;

		/**
		 * Set by downloadFile after it has waited for the network, so ThreadRender repeats the
		 * same page instead of marking it done.
		 */
		Boolean thsleep = false;
		/**
		 * Page that ThreadRender is working on; publishProgress uses it to pick which bar and hint
		 * to update.
		 */
		int threadindex = 0;
		int threadjump = 0;
		int currentcrn = 0;
		int prevscrn = 0;
		Boolean cnet = false;
		int thsize;
		int thsizecopy;
		int swipecount2 = 0;
		/**
		 * Becomes true only when the last index has been reached and every efreal entry is true;
		 * it ends the outer render loop.
		 */
		Boolean efinish1 = false;
		/**
		 * Set in onDestroy; both render loops test it so the worker stops at its next check.
		 */
		Boolean t1exit = false;
		Boolean t2finish = false;
		Boolean threadrdy = false;
		int tactive = 0;
		/**
		 * True while the text layer in vf2 is showing; the iv3 icon image follows it.
		 */
		Boolean tview = false;
		/**
		 * Counter behind the replay trick in the iv33 click handler; it cycles 0, 1, -1, 0 within
		 * one user click.
		 */
		int clickcount = 0;
		int clickcount2 = 0;
		int switchcount = 0;
		Boolean nonet = false;
		Boolean nonet2 = false;
		Boolean tnonet2 = false;
		Boolean webpflag = false;
		Thread t1;
		Thread t2;
		Thread t3;
		Boolean touchflag = false;
		/**
		 * Toggled whenever the thumbnail panel is opened or closed; while it is true, box taps in
		 * the page HTML do not open TextPage.
		 */
		Boolean popupflag = false;
		PopupWindow webpopup;
		LinearLayout webviewlayout;
		HorizontalScrollView webviewscroll;
		HorizontalScrollView textviewscroll;
		RelativeLayout textviewl;
		HorizontalScrollView supermain2sv;
		LinearLayout textll;
		Boolean wvtouchflag = false;
		/**
		 * Duration in milliseconds for every animation factory below; handlers set it to 500
		 * before a flip, and onPageFinished sets it to 1000.
		 */
		int as = 500;
		/**
		 * Current page index; UI listeners write it and ThreadRender reads it to jump ahead to the
		 * page the user is viewing.
		 */
		volatile int flag2 = 0;
		int mProgressStatus = 0;
		/**
		 * Created in field initialisers on the UI thread, so Runnables posted to these handlers
		 * from the worker thread run on the main looper.
		 */
		Handler mHandler = new Handler();
		Handler mHandler2 = new Handler();
		Handler mHandler3 = new Handler();
		
		/**
		 * Static, so the Universal Image Loader configuration below runs once per process and
		 * later instances of this activity skip the whole block.
		 */
		static com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
		DisplayImageOptions options;
		ImageLoader imgl;
		/**
		 * Replaced at the end of onCreate by the same list object that g holds.
		 */
		ArrayList<ArrayList<ArrayList<String>>> listEditionContents=new ArrayList<ArrayList<ArrayList<String>>>();
		Activity mActivity2;
		RelativeLayout supermain;
		LinearLayout supermain2;
		Resources res;
		public static final int REQUEST_CODE_CROP_IMAGE = 3;
		/**
		 * Divisors in getScale and getScaleh that turn screen size into a WebView scale percentage
		 * for the page image.
		 */
		public static final int PIC_WIDTH = 1044;
		public static final int PIC_HEIGHT = 1542;
		
		File fileOfXML;
		File fileOfXML2;
		/**
		 * Global variable in the Global Class 
		 */
		private Global g = Global.getInstance();

		/**
		 * On message 102, closes the activity once if the image download ended without network
		 * (nonet2) and this has not already happened (nonet).
		 */
		private Handler handle2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 102:
					if (nonet2 && !nonet) {
						nonet = true;
						finish();
					}
					break;
				}
			}
		};
		
		/**
		 * Handle method use when no/less/bad internet connection encounters 
		 */
		private Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// This case has no break, so it falls through into case 103; because nonet is set
				// to true first, a 102 message with nonet2 set never reaches the toast.
				case 102:
					threadrdy = true;
					if (nonet2 && !nonet) {
						nonet = true;
					}
						
				case 103:
					
					if (nonet2 && !nonet) {
						nonet = true;
						Toast.makeText(SecondPage.this,"Sorry No Internet Connection!!!", Toast.LENGTH_SHORT).show();
					}
					break;
					
				}
			}
		};
		@SuppressLint("SetJavaScriptEnabled")
		@SuppressWarnings("deprecation")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// to display apphint when install 1st time
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();

			// The key defaults to true, so on first launch the hint is flagged for display and
			// false is written back at once; later launches read false.
			g.apphint = preferences.getBoolean("apphintnew", true);
			if (g.apphint) {
				editor.putBoolean("apphintnew", false);
				editor.commit();
			}
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			// A single reused toast, so fast page changes replace its text instead of queueing
			// several toasts.
			toast1 = Toast.makeText(this,"page", Toast.LENGTH_SHORT);
			// Reset for this edition; the page loop further down adds one empty slot per page so
			// ThreadRender can later call set(run, ...) on it.
			g.pagedata = new ArrayList<ArrayList<ArrayList<String>>>();
			//Screen density of the device
			DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
			logicalDensity = metrics.density;
			g.density = logicalDensity;
			//Icon padding scaled by screen density
			iconpadding = (int) Math.ceil(2 * logicalDensity);
			Typeface face = Typeface.createFromAsset(getAssets(),
                    "TimesNewRoman.ttf");   
			mActivity = this;
			mActivity2 = this;
			context=this;
			
			// Created before any listener is attached, because the touch and click handlers below
			// call showNext on them.
			vf = new ViewFlipper(this);
			vf2= new ViewFlipper(this);
			
			/**
			 * *Image Loader* to display the thumbnails of category
			 */
			if (imageLoader == null) {
				 options=new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
						.cacheOnDisk(true).cacheInMemory(true)
						.showImageOnLoading(R.drawable.absico)
						.showImageOnFail(R.drawable.absico)
						.showImageForEmptyUri(R.drawable.absico)
						.imageScaleType(ImageScaleType.NONE)
						.build();

				 // The disk cache lives in the parent of the app files directory, and cached
				 // images older than 24*3600 seconds (one day) expire.
				 File cachedirec = new File(context.getFilesDir()
						.getParent());
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						context)
						.discCacheFileNameGenerator(
								new HashCodeFileNameGenerator())
						.discCache(
								new LimitedAgeDiscCache(cachedirec, 24 * 3600))
						.build();

				imageLoader = com.nostra13.universalimageloader.core.ImageLoader
						.getInstance();
				imageLoader.init(config);
			}    
			
	    	supermain2sv = new HorizontalScrollView(this);
	    	supermain2sv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	    	supermain = new RelativeLayout(this);
	    	supermain.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			sm3 = new LinearLayout(this);
			sm3.setOrientation(LinearLayout.VERTICAL);
			sm3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			supermain2 = new LinearLayout(this);
			// The strip is g.h*0.42 tall, and each thumbnail cell below is g.h*0.25 by g.h*0.375.
			// For example, with g.h = 1000 the strip is 420 px and the cells are 250 by 375 px.
			supermain2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)(g.h*0.28*1.5)));
			supermain2.setBackgroundColor(Color.parseColor("#d9C0C0C0"));
	    	supermain2.setOrientation(LinearLayout.HORIZONTAL);
	    	supermain2.setGravity(Gravity.CENTER_VERTICAL);
	    	
			ll3 = new LinearLayout(this);
			ll3.setGravity(Gravity.CENTER);
			ll3.setBackgroundColor(Color.parseColor("#A6ffffff"));
			ll3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			ll3.setOrientation(LinearLayout.VERTICAL);
			final ImageView iv22 = new ImageView(this);
			iv22.setLayoutParams(new LayoutParams((int)(g.h*0.05),(int)(g.h*0.05)));
			iv22.setImageResource(R.drawable.adown);
			ll3.addView(iv22);
			
			sm3.addView(ll3);
			// The down arrow closes the thumbnail panel. It clears the highlight, flips vf back to
			// its empty child, restores the footer and toggles popupflag after a one second delay.
			iv22.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					supermain2in[flag2].setBackgroundColor(Color.parseColor("#00000000"));
					mHandler.postDelayed(new Runnable(){
						 
						@Override
						public void run() {
							  if(popupflag != true)
							  {
								  popupflag = true;
							  }
							  else{
								  popupflag = false;
							  }
						 }
	 
						}, 1000);
					gesturel.setBackgroundColor(Color.parseColor("#00000000"));
					as =500;
					vf.setInAnimation(inFromBottomAnimation());
				    vf.setOutAnimation(outFromBottomAnimation());
					vf.showNext();
					ll2.setVisibility(View.VISIBLE);
					return false;
					
				}
				
			});
			supermain2sv.addView(supermain2);
			sm3.addView(supermain2sv);
			
			// Every per-page array is sized by the page image URL list at index 1 of the selected
			// entry; index 2 holds the matching printed page numbers as strings.
			ImageView[] pagesimg = new ImageView[g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size()];
			ImageView[] pagesimg2 = new ImageView[g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size()];
			TextView[] pageno = new TextView[g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size()];
			supermain2in = new LinearLayout[g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size()];
			int sizedata = g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size();
			TextView emtytv;
			for(int i=0;i<sizedata; i++){
				final int finali = i;
				
				// Printed page number for this slot, parsed from its string; Integer.parseInt
				// throws on a non-numeric entry, which would abort onCreate.
				int j = Integer.parseInt(g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(2).get(i));
				emtytv = new TextView(this);
				emtytv.setLayoutParams(new LayoutParams(20, LayoutParams.MATCH_PARENT));
				supermain2in[i] = new LinearLayout(this);
				supermain2in[i].setLayoutParams(new LayoutParams((int)(g.h*0.25),(int)(g.h*0.25*1.5)));
				supermain2in[i].setOrientation(LinearLayout.VERTICAL);
				supermain2in[i].setGravity(Gravity.CENTER_HORIZONTAL);
				pageno[i] = new TextView(this);
				pageno[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				pageno[i].setText("Page "+j);
				pageno[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.ceil(15 * logicalDensity));
				pageno[i].setTextColor(Color.parseColor(g.pagertxtcolor));
				pageno[i].setBackgroundColor(Color.parseColor(g.pagertxtbgcolor));
				pageno[i].setGravity(Gravity.CENTER);
				pageno[i].setTypeface(face);
				pagesimg[i] = new ImageView(this);
				pagesimg[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 112));
				pagesimg2[i] = new ImageView(this);
				pagesimg2[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
		    	// Reassigned on each pass, so only the last instance stays in imgl, and onDestroy
		    	// clears its cache.
		    	imgl = new ImageLoader(this);
				pagesimg[i].setScaleType(ScaleType.FIT_XY);	
				pagesimg2[i].setScaleType(ScaleType.FIT_XY);	
				// The thumbnail URL comes from the edition's first-page URL: "pages" becomes
				// "thumb3" and "1.jpg" becomes j+"ss.jpg". For example, with j = 5,
				// .../pages/1.jpg becomes .../thumb3/5ss.jpg.
				imageLoader.displayImage(g.listEditionContents.get(g.gridindex).get(2).get(g.pdfindex).replace("pages", "thumb3").replace("1.jpg",""+j+"ss.jpg"), pagesimg[i],options);
				// The same thumbnail also goes into pagesimg2, which sits over the page WebView as
				// a placeholder until that page finishes loading.
				imageLoader.displayImage(g.listEditionContents.get(g.gridindex).get(2).get(g.pdfindex).replace("pages", "thumb3").replace("1.jpg",""+j+"ss.jpg"), pagesimg2[i],options);
				supermain2in[i].addView(pagesimg[i]);
				supermain2in[i].addView(pageno[i]);
				supermain2in[i].setPadding(2, 2, 2, 2);
				// Tapping a thumbnail closes the panel and moves hp, hp2 and webviewscroll to that
				// page. The listener runs only after onCreate has returned, so hp, hp2, ll2,
				// gesturel and g.webcontainer, all created further down, exist by then.
				supermain2in[i].setOnClickListener(new View.OnClickListener() {
            	
					@Override
					public void onClick(View v) {
						supermain2in[flag2].setBackgroundColor(Color.parseColor("#00000000"));
						popupflag = false;
						as =500;
						// The tapped cell is highlighted only when it differs from the current
						// page; otherwise the cell keeps the transparent background set just
						// above.
						if(finali != flag2){
							v.setBackgroundColor(Color.parseColor(g.pagercolor));
							flag22=finali;
						}
						gesturel.setBackgroundColor(Color.parseColor("#00000000"));
						vf.setInAnimation(inFromBottomAnimation());
					    vf.setOutAnimation(outFromBottomAnimation());
						vf.showNext();
						ll2.setVisibility(View.VISIBLE);
						int x11 = (int) g.webcontainer[finali].getX();
						hp.setCurrentScreen(finali,false);
						// Only hp2 animates the move; hp jumps without animation.
						hp2.setCurrentItem(finali,true);
						webviewscroll.smoothScrollTo(x11, 0);
						flag2 = finali;
					}
				});
				supermain2.addView(emtytv);
				supermain2.addView(supermain2in[i]);
			}
			
			ll2 = new LinearLayout(this);
			
			llp = new LinearLayout(this);
			llp.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			llp.setBackgroundColor(Color.parseColor("#00aeef"));
			// llp becomes the action bar custom view and holds the back icon, a flexible spacer,
			// the crop icon and the text toggle.
			getActionBar().setCustomView(llp);
			hp2 = new ViewPager(this);
			hp2.setId(R.id.l1_4);
			webviewscroll = new HorizontalScrollView(this);
			webviewscroll.setId(R.id.l2_5);
			textviewscroll = new HorizontalScrollView(this);
			textviewscroll.setId(R.id.l3_6);
			hp = new HorizontalPager(this);
			hp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			// Both pagers start at index 0, so the first thumbnail starts highlighted.
			supermain2in[0].setBackgroundColor(Color.parseColor(g.pagercolor));
			
			// Selecting a page in hp2 copies the index into flag2 and threadjump, resets zoom on
			// the page being left, moves hp, shows a "Page n" toast, moves the thumbnail highlight
			// and scrolls the strip. Any exception is swallowed.
			hp2.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					try{
						prevscrn = currentcrn;
						currentcrn = arg0;
						flag2 = arg0;
						if(g.iszoom){
							// Calls zoomOut fifteen times on the previous page, then clears the
							// shared zoom flag.
							for(int ii = 0;ii != 15;ii++){
								wv[prevscrn].zoomOut();
							}
							g.iszoom = false;
						}
						flag2 = arg0;
						threadjump = flag2;
						hp.setCurrentScreen(flag2, false);
						toast1.setText("Page "+(flag2+1));
						toast1.setDuration(Toast.LENGTH_SHORT);
						toast1.show();
						if(efinish[flag2]){
						}
						supermain2in[prevscrn].setBackgroundColor(Color.parseColor("#00000000"));
						int x11 = (int) supermain2in[flag2].getX();
						supermain2in[flag2].setBackgroundColor(Color.parseColor(g.pagercolor));
						supermain2sv.smoothScrollTo(x11, 0);
						// When offline, the newly selected page's hint is overwritten so a stalled
						// download shows why.
						if(!isInternetConnected()){
							proghint[flag2].setText("No Internet Connection");
						}
					}
					catch(Exception e){
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		
			// Mirrors onPageSelected for swipes in the text pager. It moves hp2 without animation,
			// scrolls webviewscroll to the page container and updates the toast and the thumbnail
			// highlight.
			hp.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
				@Override
				public void onScreenSwitched(int screen) {
					try{
							
						flag2 = screen;
						prevscrn = currentcrn;
						currentcrn = screen;
						int x11 = (int) g.webcontainer[flag2].getX();
						hp2.setCurrentItem(screen, false);
						webviewscroll.smoothScrollTo(x11, 0);
				    		toast1.setText("Page "+(flag2+1));
							toast1.setDuration(Toast.LENGTH_SHORT);
							toast1.show();
							supermain2in[prevscrn].setBackgroundColor(Color.parseColor("#00000000"));
							int x11s = (int) supermain2in[flag2].getX();
							supermain2in[flag2].setBackgroundColor(Color.parseColor(g.pagercolor));
							supermain2sv.smoothScrollTo(x11s, 0);
							if(!isInternetConnected()){
								proghint[flag2].setText("No Internet Connection");
							}
					}
					catch(Exception e){
						// Only the toast text is set here; show is not called.
						toast1.setText(e.getMessage());
					}
				}

				
			});
			tvl = new LinearLayout(this);
			tvl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			tvl.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout emptyll = new LinearLayout(this);
			emptyll.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,0));
			
			RelativeLayout.LayoutParams ll2param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(g.h*0.06));
			RelativeLayout.LayoutParams pd2param;
			pd2param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			ll2param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The footer ll2 and the thumbnail flipper vf are both anchored to the bottom of
			// supermain, so the panel opens over the footer area.
			ll2param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			pd2param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			pd2param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// ********Footer**********
			ll2.setGravity(Gravity.CENTER);
			ll2.setBackgroundColor(Color.parseColor("#A6ffffff"));
			ll2.setLayoutParams(ll2param);
			vf.setLayoutParams(pd2param);
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			errortv = new TextView(this);
			errortv.setLayoutParams(params2);
			errortv.setGravity(Gravity.CENTER);
			errortv.setText("");
			errortv.setTextColor(Color.WHITE);
			errortv.setTypeface(Typeface.DEFAULT_BOLD);
			errortv.setTextSize(TypedValue.COMPLEX_UNIT_PX,g.getDisplayTextSize()+20);
	    	supermain.addView(errortv);
			
			ImageView iv1 = new ImageView(this);
			
			iv1.setLayoutParams(new LinearLayout.LayoutParams((int)(g.h*0.08),(int)(g.h*0.08)));
			iv1.setImageResource(R.drawable.bc);
			ImageView iv2 = new ImageView(this);
			iv2.setLayoutParams(new LinearLayout.LayoutParams((int)(g.h*0.05), (int)(g.h*0.05)));
			iv2.setImageResource(R.drawable.aup);
			// The up arrow in the footer opens the thumbnail panel. It toggles popupflag, flips vf
			// to sm3, hides the footer and tints the gesture layer.
			iv2.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					  if(popupflag != true)
					  {
						  popupflag = true;
					  }
					  else{
						  popupflag = false;
					  }
					  as =500;
					  vf.setInAnimation(inFromBottomAnimation());
					  vf.setOutAnimation(outFromBottomAnimation());
					  vf.showNext();
					  // Posted instead of run inline, so the strip scroll to the current cell
					  // happens after this touch event, once the panel has been switched in.
					  mHandler.post(new Runnable(){
						 
							@Override
							public void run() {
							  int x11 = (int) supermain2in[flag2].getX();
							  supermain2sv.smoothScrollTo(x11, 0);
								}
		 
							});
					
					ll2.setVisibility(View.GONE);
					gesturel.setBackgroundColor(Color.parseColor("#8CC0C0C0"));
								return false;
				}
				
			});
			TextView tvfill = new TextView(this);
			tvfill.setLayoutParams(new LayoutParams((int)(g.h*0.01),LayoutParams.MATCH_PARENT));
			iv3 = new ImageView(this);
			iv3.setLayoutParams(new LinearLayout.LayoutParams((int)(g.h*0.06), (int)(g.h*0.06)));
			iv3.setImageResource(R.drawable.ta);
			ImageView cropimg = new ImageView(this);
			final RelativeLayout.LayoutParams paramcrop = new RelativeLayout.LayoutParams((int)(g.h*0.05),(int)(g.h*0.05));
			cropimg.setLayoutParams(paramcrop);
			TextView cropspace = new TextView(this);
			cropspace.setLayoutParams(new LayoutParams((int)(g.h*0.02), (int)(g.h*0.02)));
		    cropimg.setImageResource(R.drawable.cropico);
		    final ImageView iv33 = new ImageView(this);
			iv33.setLayoutParams(new LinearLayout.LayoutParams((int)(g.h*0.05), (int)(g.h*0.05)));
			iv33.setImageResource(R.drawable.ig);
			TextView tvfill2 = new TextView(this);
			tvfill2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 7));
			iv3.setPadding(4,4,4,4);
			iv33.setPadding(4,4,4,4);
			ll2.addView(iv2);
			llp.addView(iv1);
			llp.addView(tvfill2);
			llp.addView(cropimg);
			llp.addView(cropspace);
			llp.addView(iv3);
			// Cropping needs the page image on disk, so it is offered only after the current
			// page's WebView has finished loading.
			cropimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (efinish[flag2]) {
						cropit();
					}
				}
			});
			// The back icon follows the same order as onBackPressed without the zoom step: hint,
			// text view, thumbnail panel, then finish.
			iv1.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
					if(apphintflag == true){
						apphint.setVisibility(View.GONE);
						apphintflag = false;
						g.apphint = false;
					}
					else if(tview == true){
						as =500;
						vf2.setInAnimation(inFromRightAnimation());
					     vf2.setOutAnimation(outToRightAnimation());
						vf2.showNext();
						iv3.setImageResource(R.drawable.ta);
						tview = false;
				    }
					else if(popupflag == true){
						supermain2in[flag2].setBackgroundColor(Color.parseColor("#00000000"));
						popupflag = false;
						as =500;
						vf.setInAnimation(inFromBottomAnimation());
					     vf.setOutAnimation(outFromBottomAnimation());
						vf.showNext();
						gesturel.setBackgroundColor(Color.parseColor("#00000000"));
						ll2.setVisibility(View.VISIBLE);
					}
					else{
						finish();
					}
	            }
	        });
			llp.setGravity(Gravity.CENTER_VERTICAL);
			llp.setPadding((int)(0.01*g.h), 0, (int)(0.01*g.h), 0);
			emptyll.setBackgroundColor(Color.BLACK);
			// Child 0 is the empty black strip and child 1 is the thumbnail panel;
			// ViewFlipper.showNext wraps around, so each call toggles between them.
			vf.addView(emptyll);
			vf.addView(sm3);
			
			gesturel = new LinearLayout(this);
			gesturel2 = new LinearLayout(this);
			webviewlayout = new LinearLayout(this);
			webviewlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			webviewscroll.addView(webviewlayout);
			
			// webparams3 is 0 wide and g.h*0.05 tall, while webparams and webparams2 are g.h*0.95
			// tall. For example, with g.h = 1000 they give 50 px and 950 px.
			RelativeLayout.LayoutParams webparams3 = new RelativeLayout.LayoutParams(0, (int)(g.h - (g.h-g.h *0.05)));
			RelativeLayout.LayoutParams webparams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(g.h-g.h *0.05));
			RelativeLayout.LayoutParams webparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(g.h-g.h *0.05));
			
			webviewscroll.setLayoutParams(webparams);
			hp2.setLayoutParams(webparams);	
			apphint = new LinearLayout(this);
			apphint.setLayoutParams(webparams);
			apphint.setBackgroundResource(R.drawable.apphint);
			// Any touch on the hint overlay hides it and clears apphintflag; it returns false, so
			// the touch is not consumed here.
			apphint.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v,MotionEvent event){
					apphint.setVisibility(View.GONE);
					apphintflag = false;
					return false;
				}
			});
			textviewscroll.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			gesturel.setLayoutParams(webparams2);
			gesturel2.setLayoutParams(webparams3);
			vf2.setLayoutParams(webparams);
			webviewlayout.setOrientation(LinearLayout.HORIZONTAL);
			// All page arrays use the same count as the thumbnail arrays, so one index addresses a
			// page across wv, shutter, pd, proghint, efinish and efreal.
			wv = new WebView[g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size()];
			g.webcontainer = new RelativeLayout[g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size()];
			shutter = new RelativeLayout [g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).size()];
			thsize = sizedata;
			textWebViews = new WebView[thsize];
			pd = new ProgressBar[thsize];
			RelativeLayout.LayoutParams pdparam = new RelativeLayout.LayoutParams((int)(g.h*0.25*1.5), 5);
			pdparam.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout.LayoutParams pdparam2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pdparam2.addRule(RelativeLayout.CENTER_IN_PARENT);
			proghint = new TextView[thsize];
			LinearLayout[] emptyvf = new LinearLayout[thsize];
			shuttervf = new ViewFlipper[thsize];
			//From 0 to Number of webviews
			efinish = new Boolean[thsize];
			efreal = new Boolean[thsize];
			// Builds each page: a text WebView added to hp, and a black container in
			// g.webcontainer that stacks the page WebView, a shutter flipper showing the
			// thumbnail, the progress bar and the hint, in that drawing order.
			for (int run = 0; run < thsize; run++) {
			final int finali = run; 
			efinish[run] = false;
			efreal[run] = false;
			textWebViews[run] = new WebView(this);
			textWebViews[run].setLayoutParams(new LinearLayout.LayoutParams(g.w, LayoutParams.MATCH_PARENT));
			// JavaScript stays off in the text views; the page WebViews below enable it so the box
			// divs can call boxconnect.
			textWebViews[run].getSettings().setJavaScriptEnabled(false);
			textWebViews[run].getSettings().setBuiltInZoomControls(
					false);
			textWebViews[run].getSettings()
					.setDefaultTextEncodingName(
							"utf-8");
			textWebViews[run].getSettings().setDisplayZoomControls(false);
			hp.addView(textWebViews[run]);
			
			pd[run] = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
			// A Resources object is rebuilt on each pass from the activity's assets, metrics and
			// configuration, only to load the custom progress drawable.
			res = new Resources(super.getAssets(),super.getResources().getDisplayMetrics(),
		            super.getResources().getConfiguration());
 
		    Drawable draw = res.getDrawable(R.drawable.customprogress);
 
		    pd[run].setProgressDrawable(draw);
			pd[run].setLayoutParams(pdparam);
			RelativeLayout.LayoutParams pdtparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pdtparam.addRule(RelativeLayout.BELOW, pd[run].getId());
			proghint[run] = new TextView(this);
			proghint[run].setGravity(Gravity.CENTER);
			proghint[run].setText("Downloading 0%");
			proghint[run].setBackgroundColor(Color.parseColor("#A6000000"));
			proghint[run].setTextColor(Color.parseColor(g.proghintcolor));
			proghint[run].setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.ceil(20 * logicalDensity));
			proghint[run].setLayoutParams(pdtparam);
			g.webcontainer[run] = new RelativeLayout(this);
			g.webcontainer[run].setLayoutParams(new RelativeLayout.LayoutParams(g.w, LayoutParams.MATCH_PARENT));
			g.webcontainer[run].setBackgroundColor(Color.parseColor("#000000"));
			shuttervf[run] = new ViewFlipper(this);
			shuttervf[run].setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
	    	emptyvf[run] = new LinearLayout(this);
	    	emptyvf[run].setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT));
			shutter[run] = new RelativeLayout(this);
			shutter[run].setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			shutter[run].setBackgroundColor(Color.parseColor("#000000"));
			wv[run] = new WebView(context);
			wv[run].setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Exposes BoxInterface to page scripts as "boxconnect", the name that the connectit
			// function in the generated HTML calls.
			wv[run].addJavascriptInterface(new BoxInterface(context), "boxconnect");
			// The outer pages get 4 px on their outer edge and 2 px inside, so neighbouring pages
			// show a 4 px gap. With a single page, the run == 0 branch applies.
			if(run == 0){
				wv[run].setPadding(4, 0, 2, 0);
			}
			else if(run == thsize-1){
				wv[run].setPadding(2, 0, 4, 0);
			}
			else{
				wv[run].setPadding(2, 0, 2, 0);
			}
			wv[run].getSettings().setBuiltInZoomControls(true);
			wv[run].setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			wv[run].setScrollbarFadingEnabled(true);
			wv[run].getSettings().setUseWideViewPort(true);
			wv[run].getSettings().setLoadWithOverviewMode(true);
		    wv[run].getSettings().setDisplayZoomControls(false);
		    wv[run].getSettings().setJavaScriptEnabled(true);
		    // Marks the page as zoomed when its scale exceeds the fit-to-view scale
		    wv[run].setOnTouchListener(new OnTouchListener() { 
                public boolean onTouch(final View v, MotionEvent event) {

                	// Uses the page that hp2 is showing, not the view that was touched, and checks
                	// zoom only after that page has loaded.
                	int index = hp2.getCurrentItem();
                	boolean touchflag2 = false;
					if(efinish[index]) { 
						// The fit ratio is view height over (content height - 200), as a
						// percentage. For example, 950 / (1500 - 200) gives 73, so a scale of 0.80
						// (80) marks the page zoomed. With a content height of 200 the float
						// division gives Infinity, the int cast gives Integer.MAX_VALUE, and the
						// page never counts as zoomed.
						int hw = wv[index].getContentHeight()-200;
						int hwv = wv[index].getHeight();
						if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
							float scale = wv[index].getScale();
							int php = (int)(((float)hwv/hw)*100);
							if(php < (int)(scale*100)){
								touchflag2 = true;
							}
						}
						else{
							float scale = wv[index].getScale();
							int php = (int)(((float)hwv/hw)*100);
							if(php < (int)(scale*100)){
								touchflag2 = true;
							}
						}
					}
					// Returns false so the WebView still handles the touch for panning and pinch
					// zoom.
					g.iszoom = touchflag2;
					return false; 
                } 
		    }); 
			// When the page HTML finishes loading, this hides the bar and hint, marks efinish, and
			// flips the shutter from the thumbnail placeholder to its empty child so the page
			// WebView shows through.
			wv[run].setWebViewClient(new WebViewClient(){
				
				@Override
				public void onPageFinished(WebView view, String url) {
					
					pd[finali].setVisibility(View.GONE);
					efinish[finali] = true;
					as = 1000;
					shuttervf[finali].showNext();
					proghint[finali].setVisibility(View.GONE);
									
				}
				});
			shutter[run].addView(pagesimg2[run]);
			shuttervf[run].addView(shutter[run]);
			shuttervf[run].addView(emptyvf[run]);
			g.webcontainer[run].addView(wv[run]);
			g.webcontainer[run].addView(shuttervf[run]);
			g.webcontainer[run].addView(pd[run]);
			g.webcontainer[run].addView(proghint[run]);
			
			pd[run].setVisibility(View.VISIBLE);
			proghint[run].setVisibility(View.VISIBLE);
			// An empty placeholder for each page, so ThreadRender's g.pagedata.set(run, ...) has
			// an existing index to replace.
			ArrayList<ArrayList<String>> pagedata = new ArrayList<ArrayList<String>>();
			g.pagedata.add(run, pagedata);
		}
		hp2.setAdapter(new PageAdapter(context));
		pd2 = new ProgressBar(this);
		pd2.setLayoutParams(pdparam2);
		textviewscroll.setBackgroundColor(Color.WHITE);
		textviewl = new RelativeLayout(this);
		textviewl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Later children draw on top, so the stack from bottom to top is: hp2 pages, vf2 text
		// layer, footer, gesture layer, thumbnail flipper, hint overlay.
		textviewl.addView(hp);
		supermain.addView(hp2);
		vf2.addView(gesturel2);
		vf2.addView(textviewl);
		supermain.addView(vf2);
		supermain.addView(ll2);
		supermain.addView(gesturel);
		supermain.addView(vf);
		supermain.addView(apphint);

		if(g.apphint == false){
			apphint.setVisibility(View.GONE);
			apphintflag = false;
		}
			
		iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// One user click runs this body twice. clickcount goes to 1, is set to -1, and
            	// performClick re-enters with sound off. The inner pass brings it to 0 and turns
            	// sound back on. Net effect: zoom is reset and any open text view is closed on the
            	// first pass, and popupflag is toggled twice, so it ends unchanged.
            	clickcount++;
        	if(g.iszoom){
				for(int ii = 0;ii != 15;ii++){
					wv[currentcrn].zoomOut();
				}
				g.iszoom = false;
			}
            	
            	if(popupflag != true)
				  {
					  popupflag = true;
				  }
				  else{
					  popupflag = false;
				  }
            	if(tview == true){
					as =500;
					vf2.setInAnimation(inFromRightAnimation());
				     vf2.setOutAnimation(outToRightAnimation());
					vf2.showNext();
					tview = false;
			    }
                // Repeats the click once without sound
                if(clickcount == 1)
                {
                         clickcount = -1;
                         iv33.setSoundEffectsEnabled(false);
                         iv33.performClick();
                }
                if(clickcount == 0)
                {
                	iv33.setSoundEffectsEnabled(true);
                }
                
            }
        });
		iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Same replay pattern. The first pass (count 1) toggles the text view, flips vf2
            	// and posts hp to flag2; the replayed pass (count 0) skips that block. popupflag
            	// is toggled on both passes and ends unchanged.
            	clickcount2++;
            	if (clickcount2 == 1) {
					as =500;
            		if(tview == false){
            			iv3.setImageResource(R.drawable.ig);
            			tview = true;
            		}
            		else{
            			iv3.setImageResource(R.drawable.ta);
            			tview = false;
            		}
            		vf2.setInAnimation(inFromRightAnimation());
				     vf2.setOutAnimation(outToRightAnimation());
					vf2.showNext();
				mHandler.postDelayed(new Runnable(){
					 
					@Override
					public void run() {
						hp.setCurrentScreen(flag2, false);
					}
 
				}, 0);
            		}
            	 
            	if(popupflag != true)
				  {
					  popupflag = true;
				  }
				  else{
					  popupflag = false;
				  }
            	// Repeats the click once without sound
            	if (clickcount2 == 1) {
            		clickcount2 = -1;
                    iv3.setSoundEffectsEnabled(false);
                    iv3.performClick();
           }
           if(clickcount2 == 0)
           {
        	   iv3.setSoundEffectsEnabled(true);
           }
            	
            }
        });
		// Both scroll views consume every touch, so users cannot drag them; they move only through
		// smoothScrollTo calls.
		textviewscroll.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				return true;
			}
		});
		webviewscroll.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v,MotionEvent event){
				return true;
			}
		});
		// Snapshots of the shared indices and sizes taken before the worker starts; ThreadRender
		// uses these copies for parts of its paths and URLs.
		w = g.w;
		grindex = g.gridindex;
		pdfindex = g.pdfindex;
		thsizecopy = thsize;
		listEditionContents = g.listEditionContents;
		cnet = isInternetConnected();
		// The worker starts before setContentView. Its UI updates go through mHandler, mHandler2
		// and runOnUiThread, except the ProgressBar calls in publishProgress.
		ThreadRender th = new ThreadRender();
		t1 = new Thread(th);
		t1.start();
		setContentView(supermain);
		}
		
		/**
		 * Uses the app's external files directory when external storage is mounted, and the cache
		 * directory otherwise, under "com.ZDMePaper/" + s. It creates missing directories and
		 * returns the path even if mkdirs fails.
		 */
		public String getDir(String s) {
			File directory1;
			
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				directory1 = new File(context.getExternalFilesDir(null),"com.ZDMePaper/"+s);

			} else {
				directory1 = new File(context.getCacheDir(), "com.ZDMePaper/"+s);
			}

			try {
				if (!directory1.exists()) {
					directory1.mkdirs();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return directory1.toString();
		}
		
		/**
		 * Same lookup and creation as getDir; ThreadRender uses it for the XML file's directory.
		 */
		public String getDir2(String s) {
			File directory1;
			
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				directory1 = new File(context.getExternalFilesDir(null),"com.ZDMePaper/"+s);

			} else {
				directory1 = new File(context.getCacheDir(), "com.ZDMePaper/"+s);
			}

			try {
				if (!directory1.exists()) {
					directory1.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return directory1.toString();
		}
		
		/**
		 * Same lookup and creation as getDir; cropit passes "/" to get the base folder for the
		 * crop copy.
		 */
		public String getcropDir(String s) {
			File directory1;
			
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				directory1 = new File(context.getExternalFilesDir(null),"com.ZDMePaper/"+s);

			} else {
				directory1 = new File(context.getCacheDir(), "com.ZDMePaper/"+s);
			}

			try {
				if (!directory1.exists()) {
					directory1.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return directory1.toString();
		}
		
		/**
		 * Joins dir and fileName with no separator, so callers pass names that start with "/". A
		 * missing file is created empty, giving length 0, which downloadFile then compares with
		 * the server length.
		 */
		public String getFile(String dir, String fileName) {
			String sst = dir + fileName;
			File file = new File(sst);
			if (!file.exists()) {

				try {
					file.createNewFile();
				} catch (IOException ecdr) {
					ecdr.printStackTrace();
				}
			}
			return file.toString();
		}
		/**
		 * Downloads the page image only when the local file's length differs from the server's
		 * Content-Length. It writes the server size into the field fileSizenet, which ThreadRender
		 * checks afterwards. When offline with an empty local file, it waits for the network.
		 */
		private void downloadFile(String fileUrl, String fileLocation) {
	        FileOutputStream output = null;
	        try {
	        	if(isInternetConnected()){
	            URL url = new URL(fileUrl);
	            
	            URLConnection conn = url.openConnection();
	            fileSizenet =conn.getContentLength();
	            fileOfXML = new File(fileLocation);
				// For example, a 204800-byte local file against a Content-Length of 204800 skips
				// the transfer; a freshly created empty file (0 bytes) triggers it.
				long fileSize = fileOfXML.length();
				//Check the file is corrupted or Check with its size
				//Length of the File =0 or not same with the server
				if(fileSize != fileSizenet)
				{
					//Open the connection and save the file in a location
					conn.connect();
			        stream = new BufferedInputStream(url.openStream(), 8192);
			        output = new FileOutputStream(fileLocation); 
	                byte data[] = new byte[4096];
	                long total = 0;
	                int count;
	                // Reads in 4096-byte chunks until end of stream or until t1, the thread
	                // running this, is interrupted.
	                while ((count = stream.read(data)) != -1 && !t1.isInterrupted()) {
	                    total += count;
	                   	if (fileSizenet > 0 ) { // only if total length is known
	                   		// For example, 51200 bytes read of 204800 gives 25. When
	                   		// Content-Length is -1 (unknown), no progress is published.
	                   		publishProgress((int) (total * 100 / fileSizenet));
	                    }
	                    output.write(data, 0, count);
	                }
	                output.flush();
	                output.close();
				}	
	        	}	
					else{
						fileOfXML = new File(fileLocation);
						if(fileOfXML.length()==0 && !isInternetConnected()){
							Boolean net = false;
							// Polls every two seconds until a network appears or t1 is
							// interrupted. Each wait sets thsleep so ThreadRender repeats this
							// page. Once the loop ends, nonet2 is raised.
							while(!net&&!t1.isInterrupted()){
							Thread.sleep(2000);
							net = isInternetConnected();
							thsleep = true;
							}
							nonet2 = true;
						}
					}
	        } catch (FileNotFoundException e) {
	        	 e.printStackTrace();
				} catch (InterruptedException e) {
					// Restores the interrupt flag that Thread.sleep cleared, so ThreadRender's
					// isInterrupted checks still see it and end the loops.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
	} finally {
				IoUtils.closeSilently(stream);
				IoUtils.closeSilently(output);
	}
	    }
		/**
		 * Same size check and transfer as downloadFile, for the XML file, without progress. Its
		 * local fileSizenet and fileOfXML hide the fields. Any exception, or an empty file while
		 * offline, sets tnonet2 so ThreadRender skips parsing and box HTML.
		 */
		private void downloadFile2(String fileUrl, String fileLocation) {
	        FileOutputStream output = null;
	        try {
	        	if(isInternetConnected()){
	            URL url = new URL(fileUrl);
	            
	            URLConnection conn = url.openConnection();
	            long fileSizenet =conn.getContentLength();
	            File fileOfXML = new File(fileLocation);
				long fileSize = fileOfXML.length();
				if(fileSize != fileSizenet)
				{
					conn.connect();
			        stream2 = new BufferedInputStream(url.openStream(), 8192);
	                output = new FileOutputStream(fileLocation); 
	                byte data[] = new byte[4096];
	                int count;
	                while ((count = stream2.read(data)) != -1 && !t1.isInterrupted()) {
	                    output.write(data, 0, count);
	                }
	                output.flush();
	                output.close();
				}	
	            	
					}
	        	else{
	        		File fileOfXML = new File(fileLocation);
	        		if(fileOfXML.length()==0 && !isInternetConnected()){
	        			tnonet2 = true;
	        		}
	        	}
	        } catch (FileNotFoundException e) {
	        	tnonet2 = true;
				} catch (Exception e) {
					tnonet2 = true;
	} finally {
				IoUtils.closeSilently(stream2);
				IoUtils.closeSilently(output);
	}
	    }
		/**
		 * Runs on the worker thread. The bar values are set directly, while the text update goes
		 * through runOnUiThread. The Runnable reads threadindex when it runs, so it labels
		 * whichever page is current at that moment.
		 */
		private void publishProgress(final int i) {

	    		pd[threadindex].setIndeterminate(false);
		        pd[threadindex].setMax(100);
		        pd[threadindex].setProgress(i);
		        mActivity.runOnUiThread(new Runnable() {
				    public void run() {
				    	proghint[threadindex].setText("Downloading "+i+"%");
				    }
				});		        
	     }
		/**
		 * Connected only when there is an active network that reports both available and
		 * connected; with no active network the result is false.
		 */
		public boolean isInternetConnected()
		{
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		if ( conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
		{
			return true;
		} 
		else {
			return false;
		}
		}
		/**
		 * Each press undoes one layer, in this order: first-run hint, page zoom, text view,
		 * thumbnail panel; only when none is active does it finish the activity.
		 */
		@Override
		public void onBackPressed(){
			if(apphintflag == true){
				apphint.setVisibility(View.GONE);
				apphintflag = false;
				g.apphint = false;
			}
			
			else if(g.iszoom){
				for(int run = 0;run != 15;run++){
					wv[currentcrn].zoomOut();
				}
				g.iszoom = false;
			}
			else if(tview == true){
				as =500;
				vf2.setInAnimation(inFromRightAnimation());
			     vf2.setOutAnimation(outToRightAnimation());
				vf2.showNext();
				iv3.setImageResource(R.drawable.ta);
				tview = false;
		    }
			else if(popupflag == true){
				 popupflag = false;
				 supermain2in[flag2].setBackgroundColor(Color.parseColor("#00000000"));
				 gesturel.setBackgroundColor(Color.parseColor("#00000000"));
				 ll2.setVisibility(View.VISIBLE);
				 as =500;
				 vf.setInAnimation(inFromBottomAnimation());
			     vf.setOutAnimation(outFromBottomAnimation());
				 vf.showNext();
				
			}
			else{
				finish();
			}
		}
		public class BoxInterface {
		    Context mContext;

		    /** Instantiate the interface and set the context */
		    BoxInterface(Context c) {
		        mContext = c;
		    }

		    /** Opens the text of the tapped box from the web page */
		    @JavascriptInterface
		    public void showtext(String boxid) {
		    	// Box taps are ignored while the thumbnail panel is open. Otherwise TextPage opens
		    	// with the tapped box index and the current page index flag2.
		    	if(popupflag!=true){
		    		Intent intent = new Intent(mContext,TextPage.class);	
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("boxid",boxid);
					intent.putExtra("pageno", flag2);
					mContext.startActivity(intent);
		    	}
		    }
		}
		/**
		 * Every factory here builds a TranslateAnimation in fractions of the view's own size, with
		 * duration as and an accelerating interpolator; this one slides in from one height above.
		 */
		private Animation inFromTopAnimation() {
			Animation inFromTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	            -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	    inFromTop.setDuration(as);
	    inFromTop.setInterpolator(new AccelerateInterpolator());
	    return inFromTop;
		}
		private Animation outFromTopAnimation() {
			Animation outtotop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF, -1.0f);
			outtotop.setDuration(as);
			outtotop.setInterpolator(new AccelerateInterpolator());
			return outtotop;
		}
		/**
		 * Slides from its resting place down by one full height of the view.
		 */
		private Animation outFromBottomAnimation() {
			Animation outToBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	            0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
	    outToBottom.setDuration(as);
	    outToBottom.setInterpolator(new AccelerateInterpolator());
	    return outToBottom;
		}
		/**
		 * Starts one full height below and slides up into place; paired with
		 * outFromBottomAnimation for every vf flip.
		 */
		private Animation inFromBottomAnimation() {
			Animation inFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	            1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	    inFromBottom.setDuration(as);
	    inFromBottom.setInterpolator(new AccelerateInterpolator());
	    return inFromBottom;
		}
		/**
		 * Starts one full width to the right and slides in; paired with outToRightAnimation for
		 * vf2 flips.
		 */
		private Animation inFromRightAnimation() {
			    Animation inFromRight = new TranslateAnimation(
	              Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
	              0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	              0.0f);
			    inFromRight.setDuration(as);
			    inFromRight.setInterpolator(new AccelerateInterpolator());
			    return inFromRight;
		
		}
		/**
		 * Slides left by one full width. inFromLeftAnimation, the next factory, starts one width
		 * to the left and slides in.
		 */
		private Animation outToLeftAnimation() {
			Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
	              Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	              Animation.RELATIVE_TO_SELF, 0.0f);
	          outtoLeft.setDuration(as);
			  outtoLeft.setInterpolator(new AccelerateInterpolator());
			  return outtoLeft;
		}
		private Animation inFromLeftAnimation() {
			Animation inFromLeft = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
	        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	        0.0f);
			inFromLeft.setDuration(as);
			inFromLeft.setInterpolator(new AccelerateInterpolator());
			return inFromLeft;
		}
		/**
		 * Slides right by one full width as the old vf2 child leaves.
		 */
		private Animation outToRightAnimation() {
			Animation outtoRight = new TranslateAnimation(
	              Animation.RELATIVE_TO_SELF, 0.0f,
	              Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	              Animation.RELATIVE_TO_SELF, 0.0f);
			outtoRight.setDuration(as);
			outtoRight.setInterpolator(new AccelerateInterpolator());
			return outtoRight;
		}
		
		/**
		 * Same as getFile: joins the strings as given and creates the file empty if it is missing.
		 */
		public String getFile2(String dir, String fileName) {
			String sst = dir + fileName;
			File file = new File(sst);
			if (!file.exists()) {

				try {
					file.createNewFile();
				} catch (IOException ecdr) {
					ecdr.printStackTrace();
				}
			}
			return file.toString();
		}
	    
		/**
		 * The event goes to super first so child views handle it, and the detector then sees it
		 * for the extra two-finger check.
		 */
		@Override
		public boolean dispatchTouchEvent (MotionEvent ev){
			super.dispatchTouchEvent(ev);  //ensures any default handling for events happens
			// For a two-finger event the detector does not claim, on a page still loading, this
			// re-shows the progress bar and hint, with an offline note if there is no network.
			if(!gestureDetector.onTouchEvent(ev)&&(ev.getPointerCount()==2)){
			if(!efinish[flag2]){
				pd[flag2].setVisibility(View.VISIBLE);
				proghint[flag2].setVisibility(View.VISIBLE);
				if(!isInternetConnected()){
					proghint[flag2].setText("No Internet Connection");
				}
			}
			}
			// The value returned comes from a second detector call on the same event; the result
			// of super.dispatchTouchEvent is not returned.
			return gestureDetector.onTouchEvent(ev);  // overrides default handling results
		}
		
		/**
		 * Every callback except onFling defers to the default. onFling measures direction against
		 * the thresholds, but both branches are empty, so it returns true whenever reading the
		 * events does not throw.
		 */
		SimpleOnGestureListener simpleOnGestureListener = new SimpleOnGestureListener() {
		
		    @Override
		    public boolean onDoubleTap(MotionEvent e) {
		    	return super.onDoubleTap(e);
		    }
		
		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		            float velocityY) {
		         boolean result = false;
				try {
		            float diffY = e2.getY() - e1.getY();
		            float diffX = e2.getX() - e1.getX();
		            if (Math.abs(diffX) > Math.abs(diffY)) {
		                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
		                }
		            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD && diffY > 0) {
		            }
		            result = true;
		        } catch (Exception exception) {
		        }
		        return result;
		    }
		
		    @Override
		    public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
			}
		
		    @Override
		    public boolean onSingleTapConfirmed(MotionEvent e) {
		        return super.onSingleTapConfirmed(e);
		    }
		
		 
		};
		 
		/**
		 * Built in a field initialiser using the constructor that takes only a listener.
		 */
		GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);
		 
		 /**
		  * Forwards a view's touches to the same gesture detector and returns its result.
		  */
		 View.OnTouchListener gestureListener = new View.OnTouchListener() {
		 
		    @Override
		    public boolean onTouch(View view, MotionEvent motionEvent) {
		      return gestureDetector.onTouchEvent(motionEvent);
		    }
		};
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			/**
			 * Worker that loads every page of the edition, starting with the page the user is
			 * viewing. For each page it fetches and parses the XML, builds the text view, fetches
			 * the PNG, then posts the page HTML.
			 */
			public	class ThreadRender implements Runnable{
				@Override
				public void run(){
					// Gives this thread a Looper; Looper.loop is not called here, so the thread
					// ends as soon as run returns.
					Looper.prepare();
					textll = new LinearLayout(context);
					textll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
					textll.setOrientation(LinearLayout.HORIZONTAL);
					ScrollView[] views = new ScrollView[thsizecopy];
					LinearLayout [] layouts = new LinearLayout[thsizecopy];
					Parser p = new Parser();
					boolean error = false;
					
					// Repeats full passes over the pages until every page has a finished pass, t1
					// is interrupted, or onDestroy sets t1exit.
					while(!efinish1&&!t1.isInterrupted()&&!t1exit){
						for(int run = 0;run < thsize&&!t1.isInterrupted()&&!t1exit; run++){
							// Jump to the current page while it is not loaded yet
							if(efreal[flag2] == false){
								// While the viewed page is unfinished, each iteration restarts at
								// flag2. For example, with 8 pages and flag2 = 5, pages 5 to 7
								// load first; the check at index 7 then fails, and the next pass
								// handles pages 0 to 4.
								run = flag2;
							}
							if(efreal[run] != true){
								final int finali = run;
							// Printed page number; it names the local j.xml and j.png files and
							// fills the URL template.
							int j = Integer.parseInt(g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(2).get(run));
							ArrayList<ArrayList<String>> pagedata = new ArrayList<ArrayList<String>>();
							/*Xml text*/
							String daten = g.listEditionContents.get(grindex).get(1)
									.get(pdfindex).replace("/", "");
							// The edition name gets spaces as %20 for the URL, while the local
							// path below drops spaces instead.
							String ename = g.listEdition.get(1).get(grindex)
									.replace(" ", "%20");
							// "date_category" is replaced before "date", because "date" is its
							// prefix; in the other order the first replace would break the longer
							// token.
							String fileurl2 = g.pdfUrl.replace("date_category", "" + j)
									.replace("date", daten)
									.replace("edition", ename);
							// Both of the page's files go in /<date with slashes removed>/<edition
							// name without spaces> under the app directory.
							String fileLocation2 = getDir2("/"
									+ listEditionContents.get(grindex).get(1)
											.get(pdfindex).replace("/", "") + "/"
									+ g.listEdition.get(1).get(g.gridindex)
											.replace(" ", ""));
							fileLocation2 = getFile2(fileLocation2, "/" + j+ ".xml");
							// Cleared before each XML download, so a failure on an earlier page
							// does not stop this page's parse.
							tnonet2 = false;
							downloadFile2(fileurl2, fileLocation2);
								if (!tnonet2) {
									error = false;
									try {
										// This code reads the parsed rows as: row 0 titles, row 1
										// articles, rows 2 to 5 box top, bottom, left and right,
										// one column per box.
										pagedata = p.pageParsing(fileLocation2);
										g.pagedata.set(run, pagedata);
									} catch (XmlPullParserException e) {
										error = true;
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
										error = true;
									}

									if (!error) {
										// The text view is filled only from a parse that did not
										// throw.
										default_webtext(pagedata, run);
									}
								}
							// threadindex moves to this page before the image download, so
							// publishProgress updates this page's bar and hint.
							t2finish = true;
							threadindex = run;
							/*Page image*/
							fileurl = g.listPdfContents.get(g.gridindex).get(g.pdfindex).get(1).get(run);
							fileLocation = getDir("/"
									+ g.listEditionContents.get(g.gridindex).get(1)
											.get(g.pdfindex).replace("/", "") + "/"
									+ g.listEdition.get(1).get(g.gridindex)
											.replace(" ", ""));
								fileLocation = getFile(fileLocation, "/" + j
										+ ".png");
								nonet2 = false;
								// Reset so that an offline call, which never sets the size, leaves
								// 0 and skips the incomplete-file check below.
								fileSizenet =0;
								downloadFile(fileurl, fileLocation);
								File fileOfXML2 = new File(fileLocation);
								// A local length that differs from a known server length is
								// treated as a partial download. For example, 150000 bytes against
								// 204800 deletes the file and raises nonet2.
								if(fileOfXML2.length()!= fileSizenet){
									if(fileSizenet!=0){
										nonet2 = true;
										fileOfXML2.delete();
									}
								}
								// After a network wait, run is stepped back one so the loop
								// increment retries the same page; otherwise the page is marked
								// done.
								if(thsleep == true){
									run = run-1;
									thsleep = false;
								}
								else{
									efreal[run] = true;
								}
								if(!nonet2){
								// The page script defines connectit, which passes a box index to
								// boxconnect.showtext.
								String pageHtml = "<html><head ><script language='javascript'>function connectit(boxid){boxconnect.showtext(boxid);}</script><title></title></head><body>";
								if (!tnonet2) {
									for (int bx = 0; bx < pagedata.get(0).size()&&!t1.isInterrupted(); bx++) {
										
										// Box size comes from the edges. For example, top 100,
										// bottom 160, left 40, right 240 gives h = 60 and w = 200.
										int top = Integer.parseInt(pagedata.get(2).get(bx));
										int bottom = Integer.parseInt(pagedata.get(3).get(bx));
										int left = Integer.parseInt(pagedata.get(4).get(bx));
										int w = Integer.parseInt(pagedata.get(5).get(bx))-left;
										int h = bottom - top;
										double perc=0;
										double calctop = top+((top*perc)/100);
										double calcleft = left+((left*perc)/100);
										double calcw = w+((w*perc)/100);
										double calch = h+((h*perc)/100);
										// With perc at 0, the calculated values equal the inputs,
										// so the example becomes top:100.0pt, left:40.0pt,
										// height:60.0pt, width:200.0pt. Opacity 0 and z-index 1
										// keep each box invisible but tappable above the image.
										pageHtml+="<div style='opacity:0;background-color: #ffa0c0;font-size:12px;position: absolute;top:"+(calctop) + "pt;left:"+(calcleft)+"pt;z-index: 1;height:"+(calch) + "pt;width:"+(calcw)+"pt;' onclick='connectit("+bx+");'></div>";
									}
								}
							
								final String imageHtml = "<div><img src=" + fileLocation
										+ " style='float:left;z-index: 0;'/></div>";
								final String boxesHtml = pageHtml;
									// Posted three seconds later on the UI thread. The initial
									// scale comes from getScale so the 1044-pixel-wide page image
									// fits the screen width.
									mHandler2.postDelayed(new Runnable(){
										 
										@Override
										public void run() {
											wv[finali].setInitialScale(getScale()); 
											wv[finali].loadDataWithBaseURL("file:///",
													boxesHtml + imageHtml+ "</body></html>", "text/html",
													Xml.Encoding.UTF_8.toString(),
													null);
											proghint[finali].setText("Downloading 100%");
										 }
				 
										}, 3000);
								pd[run].setProgress(100);
								if(run == 0){
									// Makes sure the edition directory exists
									getDir("/"
											+ g.listEditionContents.get(g.gridindex).get(1)
													.get(g.pdfindex).replace("/", "") + "/"
											+ g.listEdition.get(1).get(g.gridindex)
													.replace(" ", ""));
								}
									}
									else{
										// Without the image, the page's hint changes to the
										// offline message two seconds later, and the shutter
										// thumbnail stays in place.
										mHandler2.postDelayed(new Runnable(){
											 
											@Override
											public void run() {
												proghint[finali].setText("No Internet Connection");
											 }
					 
											}, 2000);
									}
							}
							// Only at the last index is completion checked: efinish1 stays true
							// only if no efreal entry is false, otherwise the outer loop runs
							// another pass.
							if(run == (thsize-1)){
								efinish1 = true;
								for(int eff=0;eff<thsize;eff++){
									if(efreal[eff]==true){
										continue;
									}
									else{
										efinish1 = false;
										break;
									}
								}
							}
							
						}
					}
					// Sent whenever the loop ends, whether on completion, interruption or t1exit.
					handle.sendEmptyMessage(102);
				}
				
			}
			/**
			 * Builds the text view's HTML from parsed titles and articles, numbering only entries
			 * whose title is longer than one character. For example, titles ["Headline", "-",
			 * "Sport"] give "1. Headline" and "2. Sport". The article text uses a font size of
			 * g.fontsize - 2.
			 */
			void default_webtext(ArrayList<ArrayList<String>> pagedata,final int ind){
				textHtml = "";
				textHtmlStart = "<div";
				textHtmlEnd = "</body></html>";
				String w2,w1;
				int nsize = pagedata.get(0).size();
				int x = 0;
				for (int i = 0; i < nsize; i++) {
					if(pagedata.get(0).get(i).length()>1){
					String title = x+1 + ". " + pagedata.get(0).get(i);
					String article = pagedata.get(1).get(i);
					final String titleHtml = "<div style='font-size:"+g.fontsize+"px;font-family:Times New Roman;text-align:justify;'><b>" + title + "</b><br/>"
							+ "</div><hr/>" + "<div";
					final String articleHtml = "<div style='font-size:"+(g.fontsize-2)+"px;font-weight:normal;font-family:Times New Roman;text-align:justify;'>" + article + "</div>";
					textHtml = textHtml + titleHtml + articleHtml
							+ "<br/><br/>";
					x++;
					}
				}
				textHtml = textHtml + textHtmlEnd;
				// textHtml and textHtmlStart are shared fields, so they are copied into locals
				// here; the delayed Runnable then loads this call's text even if another call
				// rewrites the fields first.
				w2=textHtml;
				w1=textHtmlStart;
				mHandler.postDelayed(new Runnable(){
					 
				 @Override
				 public void run() {
					textWebViews[ind].loadDataWithBaseURL("file:///",
								w1 + "20" + w2, "text/html",
								Xml.Encoding.UTF_8.toString(),
								null);
				  }
	 
				}, 3000);
			}
			/**
			 * Same HTML as default_webtext, but it reads g.pagedata for the page, numbers every
			 * entry as i + 1 and skips none.
			 */
			void default_web(final int ind){
				String w2,w1;
				textHtml = "";
				textHtmlStart = "<div";
				textHtmlEnd = "</body></html>";
				int nsize = g.pagedata.get(ind).get(0).size();
				for (int i = 0; i < nsize; i++) {
					String title = i+1 + ". " + g.pagedata.get(ind).get(0).get(i);
					String article = g.pagedata.get(ind).get(1).get(i);
					final String titleHtml = "<div style='font-size:"+g.fontsize+"px;font-family:Times New Roman;text-align:justify;'><b>" + title + "</b><br/>"
							+ "</div><hr/>" + "<div";
					final String articleHtml = "<div style='font-size:"+(g.fontsize-2)+"px;font-weight:normal;font-family:Times New Roman;text-align:justify;'>" + article + "</div>";
					textHtml = textHtml + titleHtml + articleHtml
							+ "<br/><br/>";
				}
				textHtml = textHtml + textHtmlEnd;
				w2=textHtml;
				w1=textHtmlStart;
				mHandler.postDelayed(new Runnable(){
					 
				 @Override
				 public void run() {
					textWebViews[ind].loadDataWithBaseURL("file:///",
								w1 + "20" + w2, "text/html",
								Xml.Encoding.UTF_8.toString(),
								null);
				  }
	 
				}, 3000);
			}
				/**
				 * Copies a file by channel transfer of its whole size, creating the destination
				 * first. A missing source file makes it return without copying and without
				 * throwing.
				 */
				private static void copycropimage(File sourceFile, File destFile)
					throws IOException {
				if (sourceFile.exists()) {
					if (!destFile.exists()) {
						destFile.createNewFile();
					}
					FileChannel source = null;
					FileChannel destination = null;
					source = new FileInputStream(sourceFile).getChannel();

					destination = new FileOutputStream(destFile).getChannel();
				if (destination != null && source != null) {
					destination.transferFrom(source, 0, source.size());
				}
				if (source != null) {
					source.close();
				}
				if (destination != null) {
					destination.close();
				}

				}
				}
				/**
				 * Copies the current page image to examplepaper.png in the base directory and
				 * opens CropImage on that copy with scaling on and aspect values 0. The result
				 * arrives in onActivityResult.
				 */
				public void cropit() {
					CropTemp = new File(
							getcropDir("/"),
							"examplepaper.png");
					String fileLocation = getDir("/"
							+ g.listEditionContents.get(g.gridindex).get(1)
									.get(g.pdfindex).replace("/", "") + "/"
							+ g.listEdition.get(1).get(g.gridindex).replace(" ", ""));
					// The file name uses flag2 + 1, so it finds the image that ThreadRender saved
					// as j.png only when the printed page number equals the index plus one.
					// getFile creates an empty file if none exists.
					fileLocation = getFile(fileLocation, "/" + (flag2 + 1) + ".png");
					File sourceFile = new File(fileLocation);

					try {
						// Copy the file.
						copycropimage(sourceFile, CropTemp);
						Intent i = new Intent(this, CropImage.class);
						i.putExtra("image-path", CropTemp.getPath());
						i.putExtra("scale", true);
						i.putExtra("aspectX", 0);
						i.putExtra("aspectY", 0);
						startActivityForResult(i, REQUEST_CODE_CROP_IMAGE);

					} catch (IOException errorr) {
						errorr.printStackTrace();
					}
				}
				/**
				 * Handles only a successful crop: with a non-null returned path, it shares the
				 * file at CropTemp's path through a chooser. super is called only for RESULT_OK
				 * results that pass this check.
				 */
				@Override
				protected void onActivityResult(final int requestCode,
						final int resultCode, final Intent data)
				{

					if (resultCode == RESULT_OK) {

						switch (requestCode)
						{
							case REQUEST_CODE_CROP_IMAGE:
							{
								// path of cropped image
								final String path = data.getStringExtra("image-path");
								// if nothing received
								if (path == null) {

									return;

								}
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND);
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+CropTemp.getPath()));
								shareIntent.setType("image/jpeg");
								startActivity(Intent.createChooser(shareIntent, "Share With.."));

									break;
								}
						}

						super.onActivityResult(requestCode, resultCode, data);
					}
				}
				/**
				 * Width as a percentage of the 1044-pixel page image, truncated. For example, 720
				 * / 1044 * 100 = 68.96 gives 68, the value passed to setInitialScale.
				 */
				private int getScale(){
					Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				    int width = display.getWidth();  // deprecated
				    Double val = new Double(width)/new Double(PIC_WIDTH);
					val = val * 100d;
					return val.intValue();
				}
				/**
				 * Height as a percentage of 1542, truncated. For example, 1280 / 1542 * 100 = 83.0
				 * gives 83.
				 */
				private int getScaleh(){
					Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				    int height = display.getHeight();  // deprecated
				    Double val = new Double(height)/new Double(PIC_HEIGHT);
					val = val * 100d;
					return val.intValue();
				}
				/**
				 * Stops the worker: t1exit ends the loops at their next check, and the interrupt
				 * breaks a pending sleep or read loop. Any exception during cleanup is printed.
				 */
				@Override
				public void onDestroy(){
					super.onDestroy();
					try{
						t1exit = true;
						imgl.clearCache();
						t1.interrupt();
					}
					catch(Exception errort){
						errort.printStackTrace();
					}
				}
}
