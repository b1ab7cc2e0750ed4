/*
 * Lets the user take a photo or pick one from the gallery, crops it square with uCrop to at most
 * 1080 pixels, and opens Blure_Effect_touch on the result. The button handlers start activities
 * whose results return to onActivityResult, which tells them apart by request code and chains
 * them: pick or capture, then crop, then editor. Before the editor starts, the cropped URI goes
 * into AdHolder.imageUri and Blure_Effect_touch.mImageUri1. The camera's output file is named by
 * captureDir and captureFileName, which are kept in the instance state. When a network is
 * connected, a three-column grid built from Splash's ad lists is shown; otherwise a fixed image is
 * shown.
 */
package com.ixberix.blurphotoeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixberix.blurphotoeditor.eclass.AdHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

public class Home_touchbur extends Activity implements OnClickListener
{
	ImageView mainImage;
	ImageButton galleryButton, cameraButton, freeButton, moreButton;
	FrameLayout mainLayout;
	/**
	 * The gallery pick uses this code, the camera uses 1888 and the crop uses UCrop.REQUEST_CROP;
	 * onActivityResult branches on these codes.
	 */
	int galleryRequestCode = 1;
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 100;
	EmptyHolder emptyHolder = new EmptyHolder();
	Uri croppedUri;
	String captureFileName, captureDir;

	TextView titleText;
	ImageView closeButton;
	ImageView girlImage;
	CardView adsCard;
	ImageLoader imageLoader;
	/**
	 * Static so the ad adapter can pass it to displayImage; onCreate builds it before loadAdsGrid
	 * runs.
	 */
	public static DisplayImageOptions imageOptions;

	JSONArray adsJson = null;
	int adsIndex = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		mainImage = (ImageView) findViewById(R.id.img_1);
		cameraButton = (ImageButton) findViewById(R.id.btn_camera);
		galleryButton = (ImageButton) findViewById(R.id.btn_gallery);
		freeButton = (ImageButton) findViewById(R.id.btn_free);
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		mainLayout = (FrameLayout) findViewById(R.id.layout_main);

		titleText = (TextView) findViewById(R.id.tvHeader);
		closeButton = (ImageView) findViewById(R.id.action_close);

		// The same text as Splash's Touch Blur button, which a restored process may not have built.
		titleText.setText(R.string.touch_blur);
		closeButton.setVisibility(View.INVISIBLE);

		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		freeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		imageLoader = ImageLoader.getInstance();
		// Must be initialised before loadAdsGrid, whose adapter calls
		// ImageLoader.getInstance().displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// The app icon is shown while loading, on failure and for an empty URI; loaded images are
		// cached in memory and on disk.
		optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
		optionsBuilder.showImageOnFail(R.drawable.appicon);
		optionsBuilder.showImageOnLoading(R.drawable.appicon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		imageOptions = optionsBuilder.build();
		
		girlImage = (ImageView) findViewById(R.id.girlimage);
		adsCard = (CardView) findViewById(R.id.card_view_adsgrid);
		
		int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		
		// When a rationale should be shown, only a toast appears and no request is made; otherwise
		// the permission is requested at once.
		if(permissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(Home_touchbur.this, android.Manifest.permission.READ_EXTERNAL_STORAGE))
			{
				Toast.makeText(Home_touchbur.this, "Storage access is required.", Toast.LENGTH_SHORT).show();
			} 
			else
			{
				android.support.v4.app.ActivityCompat.requestPermissions(Home_touchbur.this, new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE }, STORAGE_PERMISSION_REQUEST_CODE);
			}
		}
		/**
		 * Showing ads.
		 * */
		Random random = new Random();
		// nextInt(2) yields 0 or 1, so a loaded interstitial is shown on about half of the
		// creations.
		int adsFrequency = random.nextInt(2);
		if (adsFrequency == 1 && AdHolder.interstitial != null && AdHolder.interstitial.ad.isLoaded())
		{
			AdHolder.interstitial.show();
		}
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// No active network counts as offline, so the fixed image replaces the ad grid.
		boolean isConnected = (networkInfo != null && networkInfo.isConnected());

		if (isConnected)
		{
			adsCard.setVisibility(View.VISIBLE);
			girlImage.setVisibility(View.GONE);
			loadAdsGrid();
		} else
		{
			girlImage.setVisibility(View.VISIBLE);
			adsCard.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * Loading GridView for Ads
	 */
	private void loadAdsGrid()
	{
		try 
		{
			// Refills three parallel lists, so one index refers to the same ad in each. The adapter
			// and the click handler depend on this alignment.
			Splash.adAppNames.clear();
			Splash.adNames.clear();
			Splash.adUrls.clear();
			for (int i = 0; i < Splash.adItems.size() ; i++) 
			{		
				Splash.adAppNames.add(Splash.adItems.get(i).get("appname"));
				Splash.adNames.add(Splash.adItems.get(i).get("name"));
				Splash.adUrls.add(Splash.adItems.get(i).get("url"));
			}
			// Three columns; the adapter gets Splash.adNames, so the item count follows that list.
			GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,3);
			RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			mRecyclerView.setHasFixedSize(true);         
			mRecyclerView.setLayoutManager(mGridLayoutManager);
			AdsAdapter mAdapter = new AdsAdapter(Home_touchbur.this, Splash.adNames);
			mRecyclerView.setAdapter(mAdapter);

		} catch (Exception e)
		{
			// Any failure is only logged, and the grid may be left without an adapter.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Adapter for AdsGrid
	 */
	public final class AdsAdapter extends RecyclerView.Adapter
	{
		private Context context;
		ArrayList<String> adNames = new ArrayList<String>();

		public AdsAdapter(Context context, ArrayList<String> adNames)
		{
			this.context = context;
			this.adNames = adNames;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Inflated with no parent, so the root's layout attributes from the XML are not
			// applied.
			View v = inflater.inflate(R.layout.gridview_item_ads, null);
			AdViewHolder avh = new AdViewHolder(v);
			return avh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			AdViewHolder adViewHolder = (AdViewHolder) holder;
			// Reads Splash.adAppNames and Splash.adNames at the same position, which loadAdsGrid
			// filled together.
			adViewHolder.adName.setText(Splash.adAppNames.get(position));
			try
			{
				// The image URL is Splash.imageBaseUrl followed by the ad's name entry.
				ImageLoader.getInstance().displayImage(Splash.imageBaseUrl + Splash.adNames.get(position), adViewHolder.adImage, Home_touchbur.imageOptions, new SimpleImageLoadingListener()
				{

				});

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount()
		{
			return adNames.size();
		}

	}

	
	/**
	 * Holder For GridView ads
	 *
	 */
	public final class AdViewHolder extends RecyclerView.ViewHolder implements OnClickListener
	{
		ImageView adImage;
		TextView adName;
		CardView adCard;

		public AdViewHolder(View view)
		{
			super(view);
			// The whole item view is clickable and goes to onClick below.
			view.setOnClickListener(this);
			adImage = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
			adName = (TextView) view.findViewById(R.id.appname_gridview_ads);
			adCard = (CardView)view.findViewById(R.id.card_view_ads_item);
			android.widget.FrameLayout.LayoutParams lparams = (android.widget.FrameLayout.LayoutParams) adCard.getLayoutParams();
			// Sizes come from AdHolder.screenWidth: with 1080 the card is 308 by 322 pixels
			// (1080/3.5 and 1080/3.35, truncated) and the image is 180 square.
			double frameWidth = AdHolder.screenWidth / 3.5;
			lparams.width = (int) frameWidth;
			lparams.height = (int) (AdHolder.screenWidth / 3.35);
			android.widget.LinearLayout.LayoutParams imageParams = (android.widget.LinearLayout.LayoutParams) adImage.getLayoutParams();
			imageParams.width = AdHolder.screenWidth / 6;
			imageParams.height = AdHolder.screenWidth / 6;
		}

		public final void onClick(final View v)
		{
			// The holder's current adapter position indexes Splash.adUrls, which is aligned with
			// the names shown.
			int position = this.getAdapterPosition();
			final String url = Splash.adUrls.get(position);
			Uri uri = Uri.parse(url);
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Opens the link in a separate document task that is kept out of the back history.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try
			{
				startActivity(intent);
			} catch (ActivityNotFoundException anf)
			{
				// Retries without flags; if no app can view the URL, the tap does nothing.
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
			}

		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved so the camera branch of onActivityResult can rebuild the file URI if this activity
		// is recreated while the camera is open.
		outState.putString("captureDir", captureDir);
		outState.putString("captureFileName", captureFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		captureDir = savedInstanceState.getString("captureDir");
		captureFileName = savedInstanceState.getString("captureFileName");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK)
		{
			// A null intent skips the crop; otherwise getData() is the chosen image.
			if (data != null)
			{
				Uri contentURI = data.getData();
				// Every crop writes to this same cache file, replacing the previous result.
				Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
				UCrop.of(contentURI, destinationUri).withAspectRatio(1, 1).withMaxResultSize(1080, 1080).start(this);
			}
		}

		if (requestCode == 1888 && (resultCode == Activity.RESULT_OK))
		{
			// The camera wrote to the file passed as EXTRA_OUTPUT, so the URI is rebuilt from the
			// saved fields rather than read from data.
			Uri imageUri = getCaptureUri();
			Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

			Log.e("------imageUri----: ", imageUri + "");
			UCrop.of(imageUri, destinationUri).withAspectRatio(1, 1).withMaxResultSize(1080, 1080).start(Home_touchbur.this);
		}

		if ((resultCode == Activity.RESULT_OK) && (requestCode == UCrop.REQUEST_CROP))
		{
			// uCrop returns the output URI as an extra; it is the destinationUri given when the
			// crop started.
			croppedUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
			
			// DrawingView's constructor opens AdHolder.imageUri, so it must be set before the
			// editor starts.
			AdHolder.imageUri = croppedUri;
			Blure_Effect_touch.mImageUri1 = croppedUri;
			startActivity(new Intent(Home_touchbur.this,Blure_Effect_touch.class));
			
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_camera:
			captureDir = Environment.getExternalStorageDirectory().toString();
			// A millisecond timestamp gives each capture its own file under the external storage
			// root.
			captureFileName = System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri());
			startActivityForResult(intent, 1888);
			break;
		case R.id.btn_gallery:
			Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(pickPhoto, galleryRequestCode);
			break;
		case R.id.btn_free:
			startActivity(new Intent(Home_touchbur.this,MyCreation.class));
			break;
		case R.id.btn_more:
			new RateUsDialog().showRateUsDialog(Home_touchbur.this);
			break;	
		}
	}
	
	/**
	 * Relies on captureDir and captureFileName having been set by the camera branch of onClick,
	 * and kept in the saved state when the activity is recreated.
	 */
	private Uri getCaptureUri()
	{
		File file = new File(captureDir, captureFileName);

		Uri capturedImage = Uri.fromFile(file);
		return capturedImage;
	}
}
