/*
 * Start screen activity. It goes fullscreen, records the day of month, schedules a daily 21:00
 * broadcast to AlarmReceiver, and wires buttons for camera capture, gallery pick, the rate dialog
 * and MyCreation. Camera and gallery results both end in MainActivity_insta, with the image under
 * the extra "uri" and a "realPath" flag saying whether that is a path string or a Uri. When a
 * network is connected, loadAdsGrid copies Splash.adItems into Splash's three static lists and a
 * three-column RecyclerView shows them, each cell opening its link. The static handler finishes
 * this activity when sent message 111.
 */
package com.ixberix.blurphotoeditor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixberix.blurphotoeditor.app.PhotoEditorApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;

public class SplashActivity_square extends Activity
{
	public static Handler handler;// receives the message that finishes this activity
	TextView headerText;
	public static String appName;
	ImageView closeButton, rateUsView,freeAppsView;
	private ImageView cameraView, galleryView;
	int adIndex;
	long mLastUpdateTime;
	ImageLoader imageLoader; // Image loader to load image into gridview

	CardView adsCard;
	ImageView girlImage;
	boolean adsLoaded;
	JSONArray adsJsonArray;

	/**
	 * Static, and built in onCreate before loadAdsGrid runs, because every ad cell's displayImage
	 * call passes it.
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private Uri imageUri;
	// Camera activity request codes
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1;
	/**
	 * onActivityResult tells the camera and gallery results apart by these codes.
	 */
	private static final int GALLERY_REQUEST_CODE = 2;

	/**
	 * Both are set on each camera click, kept across recreation through the saved state, and read
	 * by createImageUri.
	 */
	String photoDirectory;
	String photoFileName;

	SplashInstanceHolder instanceHolder;

	com.ixberix.blurphotoeditor.eclass.AdHolder mAdHolder;

	/**
	 * The first activity built creates the shared SplashInstanceHolder, and every later one reuses
	 * that same instance.
	 */
	public SplashActivity_square() {
		if (SplashInstanceHolder.instance == null) {
			SplashInstanceHolder.instance = new SplashInstanceHolder();
		}
		instanceHolder = SplashInstanceHolder.instance;
		mLastUpdateTime = 0;
		adsLoaded = false;
		adsJsonArray = null;
		adIndex = 0;
		mAdHolder = com.ixberix.blurphotoeditor.eclass.AdHolder.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Feature and flag requests come before setContentView, because a window feature can't be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash_change);
		headerText = (TextView) findViewById(R.id.tvHeader);
		closeButton = (ImageView) findViewById(R.id.action_close);
		// The same text as Splash's Square Blur button, which a restored process may not have built.
		headerText.setText(R.string.square_blur);
		closeButton.setVisibility(View.INVISIBLE);
		// Replaced on each onCreate, so message 111 finishes whichever instance ran onCreate last.
		handler = new Handler(new FinishHandlerCallback(this));
		 
		//Get device's height and width.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		SplashActivity_square.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The screen size is kept in static AdHolder fields. AdsViewHolder sizes its cards from
		// screenWidth, so this must run before the ad grid is built.
		com.ixberix.blurphotoeditor.eclass.AdHolder.screenWidth = displaymetrics.widthPixels; 
		com.ixberix.blurphotoeditor.eclass.AdHolder.screenHeight = displaymetrics.heightPixels; 
		appName = getResources().getString(R.string.app_name);



		// Only the day of month is kept, so the 5th of one month matches the 5th of the next and
		// nothing is written then.
		int date = Calendar.getInstance().get(Calendar.DATE);
		if( PhotoEditorApplication.getSavedDate() != date ) {
			PhotoEditorApplication.setSavedDate( date );
		}


		/////////////////// set up a daily repeating alarm....
		//Calendar sets to 9 PM
		final Calendar calendar = Calendar.getInstance();
		// The first trigger is 21:00 today. If that time is already past, AlarmManager fires at
		// once, then repeats every INTERVAL_DAY.
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);

		// create instance of intent to received repeating time notification
		final Intent intent = new Intent( SplashActivity_square.this, AlarmReceiver.class );
		// The same request code and target on every run give an equal PendingIntent, so each
		// onCreate replaces the earlier alarm instead of adding one.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast( SplashActivity_square.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		final AlarmManager alarmManager = (AlarmManager) getSystemService( ALARM_SERVICE );
		alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent );

		/* no-op click listener for the "my work" layout */
		( (LinearLayout) findViewById(R.id.mywork) ).setOnClickListener( new NoOpClickListener(this) );
		/**********************  ----------------------- **********************/

		cameraView = (ImageView) findViewById(R.id.imgCamera);
		galleryView = (ImageView) findViewById(R.id.imgGallery);
		rateUsView = (ImageView) findViewById(R.id.img_rateus);
		freeAppsView = (ImageView) findViewById(R.id.imgFree);
		cameraView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The file name is the click time in milliseconds, for example 1234567890123.jpg
				// in the external storage root.
				photoDirectory = Environment.getExternalStorageDirectory().toString();
				photoFileName = System.currentTimeMillis() + ".jpg";

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera app is told to write the photo to this file, which onActivityResult
				// later rebuilds from the same two fields.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());

				startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

			}
		});

		rateUsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog object is built on every tap.
				RateUsDialog rateUsDialog = new RateUsDialog();
				rateUsDialog.showRateUsDialog(SplashActivity_square.this);

			}
		});


		freeAppsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Opens the in-app MyCreation activity.
                Intent freeIntent = new Intent(SplashActivity_square.this,MyCreation.class);
                startActivity(freeIntent);
			}
		});

		galleryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				i.setType("image/*");
				// The chosen image comes back to onActivityResult under GALLERY_REQUEST_CODE.
				startActivityForResult(i, GALLERY_REQUEST_CODE);
			}
		});


		// show the interstitial only when the random no. is 1 and it is loaded.
		if(new Random().nextInt(2) == 1  &&  com.ixberix.blurphotoeditor.eclass.AdHolder.interstitial != null  && com.ixberix.blurphotoeditor.eclass.AdHolder.interstitial.ad.isLoaded()  ){
			com.ixberix.blurphotoeditor.eclass.AdHolder.interstitial.show();
		}

		imageLoader = ImageLoader.getInstance();
		// This must run before any ad cell calls ImageLoader.getInstance().displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		//Apply option settings for image loader to load images
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		// The app icon stands in while loading, for an empty URL and on failure. Loaded images are
		// cached in memory and on disk.
		builder.showImageForEmptyUri(R.drawable.appicon);
		builder.showImageOnFail(R.drawable.appicon);
		builder.showImageOnLoading(R.drawable.appicon);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		displayOptions=builder.build();

		girlImage = (ImageView) findViewById(R.id.girlimage);
		adsCard = (CardView) findViewById(R.id.card_view_adsgrid);
		//check for internet Connection
		ConnectivityManager cm = (ConnectivityManager) SplashActivity_square.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network counts as offline.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

		// Connectivity is checked only once, here. Online shows the ad card and builds the grid;
		// offline shows the girl image instead.
		if (isConnected)
		{
			adsCard.setVisibility(View.VISIBLE);
			girlImage.setVisibility(View.GONE);
			//get Array values value
			loadAdsGrid();
		} else {
			girlImage.setVisibility(View.VISIBLE);
			adsCard.setVisibility(View.GONE);
		}


	}

    /**
     * The item count comes from the list given (Splash.adNames from loadAdsGrid), while binding
     * reads Splash.adAppNames and Splash.adNames by the same index, so those lists must stay equal
     * in length.
     */
    public final class AdsGridAdapter extends RecyclerView.Adapter {

		private Context context;
		ArrayList<String> items= new ArrayList<String>();
		public AdsGridAdapter(Context context,ArrayList<String> items){
			this.context=context;
			this.items=items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);
			AdsViewHolder adsViewHolder=new AdsViewHolder(view) ;

			return adsViewHolder;
		}



		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
			final AdsViewHolder adsViewHolder=(AdsViewHolder)holder;
			adsViewHolder.adName.setText(Splash.adAppNames.get(i));
			//load the image into view
			try {
				// An exception here is printed and leaves the cell with just its name text.
				com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageListener = new AdsImageLoadListener(this);
				// The image URL is Splash.imageBaseUrl followed by the ad's name entry.
				ImageLoader.getInstance().displayImage(Splash.imageBaseUrl + Splash.adNames.get(i), adsViewHolder.adImage, displayOptions, imageListener);
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	/**
	 * Holder for one ad cell, sized from AdHolder.screenWidth.
	 */
	public final class AdsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView adImage;
		TextView adName;
		CardView adCard;

		public AdsViewHolder(View itemView) {
			super(itemView);
			// The holder itself handles clicks on the whole cell.
			itemView.setOnClickListener(this);
			adImage = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
			adName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
			adCard = (CardView) itemView.findViewById(R.id.card_view_ads_item);
			FrameLayout.LayoutParams cardLayoutparams = (FrameLayout.LayoutParams) adCard.getLayoutParams();
			// The card is screenWidth/3.5 wide and screenWidth/3.35 tall, cut to int. For example,
			// 1080 px gives 308 by 322, and the square image below gets 1080/6 = 180.
			cardLayoutparams.width = (int)(com.ixberix.blurphotoeditor.eclass.AdHolder.screenWidth/3.5);
			cardLayoutparams.height = (int)(com.ixberix.blurphotoeditor.eclass.AdHolder.screenWidth/3.35);
			LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
			imageLayoutParams.width = com.ixberix.blurphotoeditor.eclass.AdHolder.screenWidth/6;
			imageLayoutParams.height = com.ixberix.blurphotoeditor.eclass.AdHolder.screenWidth/6;
		}

		@Override
		public void onClick(View v) {
			// The index returned by getAdapterPosition() selects the link from Splash.adUrls.
			int i = getAdapterPosition();


			String adUrl = Splash.adUrls.get(i);

			Uri adUri = Uri.parse(adUrl);
			Intent sendAdIntent = new Intent(Intent.ACTION_VIEW, adUri);
			// The link opens as its own document, in a new task each time, and leaves no history
			// entry.
			sendAdIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(sendAdIntent);
			} catch (ActivityNotFoundException notFound) {
				// Retries without the flags. If that also finds no activity, the error is printed
				// and nothing opens.
				Intent viewIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(adUrl));
				try {
					startActivity(viewIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Method to show ad grid
	 */
	private void loadAdsGrid(){
		// The three static lists are emptied and refilled from the fields of each Splash.adItems
		// entry in the same order, so index i names the same ad in all of them.
		try {

			// Clearing first keeps repeated onCreate calls from appending duplicates.
			Splash.adAppNames.clear();
			Splash.adNames.clear();
			Splash.adUrls.clear();
			for (int i = 0; i < Splash.adItems.size(); i++) {
				Splash.adAppNames.add(Splash.adItems.get(i).get("appname"));
				Splash.adNames.add(Splash.adItems.get(i).get("name"));
				Splash.adUrls.add(Splash.adItems.get(i).get("url"));

			}

			// Three cells per row, matching cards sized at about a third of the screen width.
			GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
			RecyclerView adsGrid = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			// setHasFixedSize tells RecyclerView that item changes won't resize the grid itself.
			adsGrid.setHasFixedSize(true);
			adsGrid.setLayoutManager(gridLayoutManager);

			AdsGridAdapter adapter = new AdsGridAdapter(this,Splash.adNames);

			adsGrid.setAdapter(adapter);

		}catch(Exception e){
			// Any failure while filling the lists or building the grid is printed, and the grid
			// stays as far as it got.
			e.printStackTrace();
		}
	}

	    /**
	     * The Uri is rebuilt from photoDirectory and photoFileName, so the camera click must set
	     * both first. Rebuilding them later yields the same file; the saved state keeps them when
	     * the activity is recreated.
	     */
	    private Uri createImageUri() {

        File image = new File( photoDirectory, photoFileName);

        return Uri.fromFile(image);
    }
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a camera result arriving after recreation can rebuild the same file Uri.
		outState.putString("photoDirectory", photoDirectory);
		outState.putString("photoFileName", photoFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoDirectory = savedInstanceState.getString("photoDirectory");
		photoFileName = savedInstanceState.getString("photoFileName");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled or failed pick or capture is ignored.
		if( resultCode == RESULT_OK ) {
			if (requestCode == GALLERY_REQUEST_CODE) {
				// The gallery returns a content Uri, which beginCrop turns into a file path when
				// it can.
				imageUri = data.getData();
				if (imageUri != null) {
					beginCrop(imageUri);
				} else {
					Log.e("Error", "Error wile fetching image from gallery");
				}
			}
			if( requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK ) {
				// Rebuilt from photoDirectory and photoFileName rather than read from data.
				imageUri = createImageUri();
				if (imageUri != null) {
					Intent intent = new Intent(this,MainActivity_insta.class);
					try{
						// A realPath of false marks the uri extra as a Uri object. beginCrop sends
						// true with a path string when it resolves one.
						intent.putExtra("uri",imageUri);
						intent.putExtra("realPath",false);
					}catch (Exception e){
						e.printStackTrace();
					}
					startActivity(intent);
				} else {
					Log.e("Error", "Error wile fetching image from gallery");
				}
			}
		}
	}
	private void beginCrop( Uri imageUri ) {
		Intent intent = new Intent(this,MainActivity_insta.class);
		try{
			// Reads the DATA column of the first row. A null cursor, an empty result or a missing
			// column throws into the catch.
			Cursor cursor = this.getContentResolver().query(imageUri,
				null, null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String galleryPicturePath = cursor.getString(idx);
		cursor.close();

			intent.putExtra("uri",galleryPicturePath);
			intent.putExtra("realPath",true);

		}catch (Exception e){
			e.printStackTrace();
			// The fallback passes the original Uri, flagged as not a real path.
			intent.putExtra("uri",imageUri);
			intent.putExtra("realPath",false);
		}
		startActivity(intent);
	}
}

/***************************   -------------  ***************************/
/*            EOF:: SplashActivity_square             */
/***************************   -------------  ***************************/
