/*
 * Start screen of the editor: two buttons open the touch-blur and square-blur screens, and launch
 * counts decide whether a rate-us dialog appears. An interstitial ad is shown, either one already
 * loaded in AdHolder or a fresh one shown as soon as it loads. When a network is up,
 * ProductFetchTask downloads a product list in the background and filters and orders it into the
 * static adItems list. On the UI thread it is then copied into the parallel adAppNames, adNames
 * and adUrls lists, which feed a three-column ad grid and a single top banner. Back press opens
 * AdScreen when online, otherwise it asks whether to exit.
 */
package com.ixberix.blurphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixberix.blurphotoeditor.app.PhotoEditorApplication;
import com.ixberix.blurphotoeditor.eclass.AdHolder;
import com.ixberix.blurphotoeditor.eclass.AdScreen;
import com.ixberix.blurphotoeditor.eclass.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity implements OnClickListener {
	
	/**
	 * Ad grid container; visible only when isNetworkAvailable() was true in onCreate, with
	 * placeholderImage shown in its place otherwise.
	 */
	CardView adCardView;
	
	/**
	 * Static, so these fields keep pointing at the views of the most recent Splash instance;
	 * onCreate reassigns them each time.
	 */
	public static Button squareBlurButton, touchBlurButton;

	ImageLoader imageLoader;
	/**
	 * Created in onCreate; a message with what 111 sent to it finishes this activity.
	 */
	public static Handler handler;

	JsonParser jsonParser = new JsonParser();

	/**
	 * Holds the last array read by fetchProducts; it is replaced on each successful fetch.
	 */
	JSONArray products = null;

	public static String imageBaseUrl = "https://ads.example/store/image/";
	public static String productsUrl = "https://ads.example/store/get_all_products.php";
	
	/**
	 * Maps built in fetchProducts with keys uid, name, url, appname and icontype; after a fetch it
	 * holds the priority entries first, then the shuffled regular entries.
	 */
	public static ArrayList<HashMap<String, String>> adItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Entries with icon 1 and uid 1, 2 or 3; cleared and refilled on each successful fetch, then
	 * copied to the front of adItems.
	 */
	public static ArrayList<HashMap<String, String>> priorityAdItems = new ArrayList<HashMap<String, String>>();
	ImageView placeholderImage;
	/**
	 * Entries whose icon value is not 1; filled and shuffled in fetchProducts.
	 */
	public static ArrayList<HashMap<String, String>> otherAdItems = new ArrayList<HashMap<String, String>>();
	
	
	/**
	 * These three lists run in parallel: index i in each comes from adItems entry i, and the grid
	 * adapter and AdGridHolder.onClick depend on that shared indexing.
	 */
	public static ArrayList<String> adNames = new ArrayList<String>();
	public static ArrayList<String> adAppNames = new ArrayList<String>();
	public static ArrayList<String> adUrls = new ArrayList<String>();
	
	
	/**
	 * Incremented for every priority entry and not reset between fetches, so it counts across all
	 * fetches made by this instance.
	 */
	int priorityAdCount = 0;
	
	/**
	 * Shared by the grid adapter and the top banner; the app icon stands in while loading, on
	 * failure and for an empty URI, and images are cached in memory and on disk.
	 */
	public static DisplayImageOptions displayOptions;
	
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		
		
		
		/*
		 *  HandlerCallback Method Overide
		 */
		
		handler = new Handler(new Handler.Callback() {
		
		
		// Returning false passes the message on to the Handler's own handleMessage after the
		// switch has run.
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			
			case 111:
				finish();
				break;
			
			}
			
			return false;
		}
	});
		
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(Splash.this));
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
		optionsBuilder.showImageOnFail(R.drawable.appicon);
		optionsBuilder.showImageOnLoading(R.drawable.appicon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		displayOptions = optionsBuilder.build();
		
		squareBlurButton = (Button) findViewById(R.id.btn_squareBlur);
		touchBlurButton = (Button) findViewById(R.id.btn_touchBlur);
		placeholderImage = (ImageView)findViewById(R.id.girlimage);
		adCardView = (CardView) findViewById(R.id.card_view_adsgrid);
		
		squareBlurButton.setOnClickListener(this);
		touchBlurButton.setOnClickListener(this);
		
		
		// The dialog appears only when the stored launch count is 3 to 6 and the rate count is
		// below 3. The count is checked before it is incremented, so with a stored count of 2 this
		// launch skips it and the next launch shows it.
		if (PhotoEditorApplication.getLaunchCount() > 2 && PhotoEditorApplication.getLaunchCount() < 7
				&& PhotoEditorApplication.getRateCount() < 3) {
			
			RateUsDialog rateUsDialog = new RateUsDialog();
			rateUsDialog.showRateUsDialog(Splash.this);
		}
		
		PhotoEditorApplication.setLaunchCount(PhotoEditorApplication.getLaunchCount() + 1);
		
		
		// A preloaded interstitial is shown immediately; otherwise a new one is requested and
		// shown from onAdLoaded, which may fire after the user has already left this screen.
		if (AdHolder.interstitial != null && AdHolder.interstitial.ad.isLoaded()) 
		{
			
			AdHolder.interstitial.show();
			
		}
		else
		{
			
			final InterstitialAd adInterstitial = new InterstitialAd(this);
			adInterstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
			AdRequest adRequest = new AdRequest.Builder().build();
			adInterstitial.loadAd(adRequest);
			
			adInterstitial.setAdListener(new AdListener(){
				
				
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adInterstitial.show();
				}
				
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
				}
				
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
				
			});
			
		}
		
		// The ad list is fetched only when a connection is active at creation; offline, the
		// placeholder image is shown and no request is made.
		if(isNetworkAvailable()){
			
			adCardView.setVisibility(View.VISIBLE);
			placeholderImage.setVisibility(View.GONE);
			new ProductFetchTask().execute();
		}
		else
		{
			placeholderImage.setVisibility(View.VISIBLE);
			adCardView.setVisibility(View.GONE);

		}

	}

	/**
	 * Pulses the view between 60% and full opacity, 300 ms each way, reversing without end; used
	 * for the top banner's install label.
	 */
	public void setAlphaAnimation(View v) {

		AlphaAnimation alpha = new AlphaAnimation(0.6F, 1.0F);
		alpha.setDuration(300);
		alpha.setRepeatCount(Animation.INFINITE); // Repeat animation
													// infinitely
		alpha.setRepeatMode(Animation.REVERSE);
		v.startAnimation(alpha);
	}

	/**
	 * A package counts as installed when getPackageInfo succeeds; NameNotFoundException means it
	 * is absent.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();

		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

		

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_touchBlur:
			
			Intent intent = new Intent(Splash.this, Home_touchbur.class);
			startActivity(intent);
			break;

		case R.id.btn_squareBlur:
			
			Intent intent2 = new Intent(Splash.this, SplashActivity_square.class);
			
			startActivity(intent2);
			break;
		}
	
	}

	/**
	 * Card size is set from screen width: for a 1080 px screen the card is 308 by 322 px and the
	 * icon 180 px square (integer division by 6).
	 */
	public final class AdGridHolder extends RecyclerView.ViewHolder implements
			OnClickListener {

		ImageView adIcon;
		TextView adName;
		CardView adCard;

		public AdGridHolder(View aItem) {

			super(aItem);
			
			aItem.setOnClickListener(this);
			adIcon = (ImageView) aItem
					.findViewById(R.id.android_gridview_image_ads);
			adName = (TextView) aItem.findViewById(R.id.appname_gridview_ads);
			adCard = (CardView) aItem.findViewById(R.id.card_view_ads_item);
			FrameLayout.LayoutParams adCardParams = (FrameLayout.LayoutParams) adCard
					.getLayoutParams();
			adCardParams.width = (int) (AdHolder.screenWidth / 3.5);
			adCardParams.height = (int) (AdHolder.screenWidth / 3.35);
			LinearLayout.LayoutParams adIconParams = (LinearLayout.LayoutParams) adIcon
					.getLayoutParams();
			adIconParams.width = AdHolder.screenWidth / 6;
			adIconParams.height = AdHolder.screenWidth / 6;

		}

		@Override
		public void onClick(View v) {

			// The adapter position indexes adUrls, so that list must hold the same entries in the
			// same order as the adapter's items.
			int position = this.getAdapterPosition();
			String uri = adUrls.get(position);
			Uri uri2 = Uri.parse(uri);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri2);
			goToMarket
					.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// If no activity accepts the intent with these flags, a second plain ACTION_VIEW
			// intent for the same URI is tried without flags.
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(uri)));
				} catch (ActivityNotFoundException e2) {
					e2.printStackTrace();
				}
			}

		}
	}

	/**
	 * Item count comes from the list passed in, which is adNames, while binding reads adAppNames
	 * and adNames by position; all three are filled together, so their sizes match.
	 */
	public final class AdGridAdapter extends RecyclerView.Adapter {

		ArrayList<String> items = new ArrayList<String>();
		private Context context;

		public AdGridAdapter(Context context, ArrayList<String> items) {

			this.context = context;
			this.items = items;
			
		}

		@Override
		public int getItemCount() {

			return items.size();
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

			AdGridHolder mHolder = (AdGridHolder) holder;
			mHolder.adName.setText(adAppNames.get(position));
			try {
				// The icon URL is imageBaseUrl followed by the entry's name value; errors thrown
				// while starting the load are only printed.
				ImageLoader.getInstance().displayImage(imageBaseUrl + adNames.get(position), mHolder.adIcon, displayOptions, new SimpleImageLoadingListener() {   
                });

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gridview_item_ads, null);

			return new AdGridHolder(v);
		}
	}
	
	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	final class ProductFetchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... param) {

			return fetchProducts();

		}

		/**
		 * The result is always null and is ignored; the grid and banner are built only from the
		 * static lists filled by fetchProducts.
		 */
		@Override
		protected void onPostExecute(String result) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					try {
						// Cleared first, so repeated fetches do not append duplicates to the
						// parallel lists.
						adAppNames.clear();
						adNames.clear();
						adUrls.clear();
						for (int i = 0; i < adItems.size(); i++) {

							adAppNames.add(adItems.get(i).get("appname"));
							adNames.add(adItems.get(i).get("name"));
							adUrls.add(adItems.get(i).get("url"));

						}
						
						GridLayoutManager adGridLayoutManager = new GridLayoutManager(
								Splash.this, 3);
						RecyclerView adGridView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
						adGridView.setHasFixedSize(true);
						adGridView.setLayoutManager(adGridLayoutManager);
						adGridView.setAdapter(new AdGridAdapter(Splash.this,
								adNames));

						// The banner uses adItems entry 1, the second entry. With fewer than two
						// entries get(1) throws, the exception is caught, and the banner views
						// keep whatever state the layout gives them.
						try {
							String topAdIconName = adItems.get(1).get("name");
							ImageView topAdIcon = (ImageView) findViewById(R.id.topadicon);
							LinearLayout topAd = (LinearLayout) findViewById(R.id.lineartopAd);
							topAd.setVisibility(View.VISIBLE);
							TextView topAdName = (TextView) findViewById(R.id.topadname);
							topAdName.setVisibility(View.VISIBLE);
							topAdName.setSelected(true);
							TextView topAdInstall = (TextView) findViewById(R.id.topadsinstall);
							topAdInstall.setVisibility(View.VISIBLE);
							setAlphaAnimation(topAdInstall);
							LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) topAdIcon
									.getLayoutParams();
							// Sizes follow screen width: on 1080 px the icon is 216 px square, the
							// install label 270 by 135 px, and the name 540 px wide.
							lParams.width = AdHolder.screenWidth / 5;
							lParams.height = AdHolder.screenWidth / 5;
							LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) topAdInstall
									.getLayoutParams();
							lParams1.width = AdHolder.screenWidth / 4;
							lParams1.height = AdHolder.screenWidth / 8;
							LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) topAdName
									.getLayoutParams();
							lParams2.width = AdHolder.screenWidth / 2;
							try {
								ImageLoader.getInstance().displayImage(imageBaseUrl + topAdIconName, topAdIcon, displayOptions, new SimpleImageLoadingListener() {   
				                });

							} catch (Exception e) {
								e.printStackTrace();
							}

							topAdName.setText(adItems.get(1).get("appname"));
							topAd.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {

									// The URL is read when the banner is clicked, so a later fetch
									// that reorders adItems changes where the click leads.
									String uri = adItems.get(1).get("url");
									Uri uri2 = Uri.parse(uri);
									Intent goToMarket = new Intent(
											Intent.ACTION_VIEW, uri2);
									goToMarket
											.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
													| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
													| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									try {
										startActivity(goToMarket);
									} catch (ActivityNotFoundException e) {
										try {
											startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse(uri)));
										} catch (ActivityNotFoundException e2) {
											e2.printStackTrace();
										}
									}

								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		/**
		 * Getting products from url
		 * */
		private String fetchProducts() {
			// Building Parameters
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			
			JSONObject json = jsonParser
					.makeHttpRequest(productsUrl, "GET", params);

			// Check your log cat for JSON reponse
			System.out.println("All Products: " + json.toString());

			// Lists are cleared and refilled only when success is 1; on any other value, or a
			// JSONException, the earlier contents remain.
			try {
				// Checking for SUCCESS TAG
				int success = json.getInt("success");

				if (success == 1) {

					// products found Getting Array of Products
					products = json.getJSONArray("products");
					priorityAdItems.clear();
					adItems.clear();
					otherAdItems.clear();

					// looping through All Products
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);

						// Storing each json item in variable
						String productUrl = c.getString("url");
						// Entries whose URL contains this app's own package name are skipped. For
						// the rest, the package id is the text after the first '=' up to any '&':
						// "details?id=com.x.y&hl=en" gives "com.x.y". Already installed packages
						// are skipped too.
						if (!productUrl.contains(getPackageName())) {
							// package id taken from the store link's query value
							String urlParts[] = productUrl.split("=");
							String packageId = urlParts[1].split("&")[0];

							if (!isPackageInstalled(packageId)) {
								
								String uid = c.getString("uid");
								String name = c.getString("name");
								String url = c.getString("url");
								String appname = c.getString("appname");
								String icontype = c.getString("icon");

								// creating new HashMap
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("uid", uid);
								map.put("name", name);
								map.put("url", url);
								map.put("appname", appname);
								map.put("icontype", icontype);

								// Icon 1 with uid 1, 2 or 3 goes to the priority list, icon 1 with
								// any other uid goes to adItems, and any other icon value goes to
								// otherAdItems.
								if (Integer.parseInt(icontype) == 1) {
									if (Integer.parseInt(uid) == 1
											|| Integer.parseInt(uid) == 2
											|| Integer.parseInt(uid) == 3) {
										priorityAdCount++;
										priorityAdItems.add(map);
									} else {
										adItems.add(map);
									}
								} else {
									otherAdItems.add(map);
								}
							}
						}
					}
					
					// Each priority entry is inserted at index 0, so they end up in front in
					// reverse arrival order: priority [P1, P2] with shuffled [A, B] gives [P2, P1,
					// A, B].
					Collections.shuffle(adItems);
					Collections.shuffle(otherAdItems);
					// priority ads go to the front of the list
					for (int j = 0; j < priorityAdItems.size(); j++) {
						adItems.add(0, priorityAdItems.get(j));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Always null; results are delivered only through the static lists.
			return null;
		}

	}
	
	private boolean isNetworkAvailable() 
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not connected; this is read at call time,
        // not tracked.
        return activeNetwork != null && activeNetwork.isConnected();
    }
	
	
	
	@Override
    public void onBackPressed() {
    	
    	// Online, AdScreen is started and this activity stays on the back stack. Offline, a dialog
    	// asks whether to exit, and Yes both finishes and kills the whole process.
    	if(isNetworkAvailable()){	
			Intent intent = new Intent(Splash.this, AdScreen.class);
			startActivity(intent);
		}
    	else
    	{
    		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
     		dialog.setCancelable(true);
     		dialog.setMessage("Do you wan to Exit?");
     		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

     			public void onClick(DialogInterface dia, int arg1) {

     				finish();
     				android.os.Process.killProcess(android.os.Process.myPid());

     			}
     		});
     		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

     			public void onClick(DialogInterface dialog, int which) {
     				dialog.cancel();
     			}
     		});

     		final AlertDialog alert = dialog.create();
     		alert.show();
    	}
     
    }


}
