/*
 * Grid adapter that shows one drawable resource per cell. getCount is the array length, and
 * getView inflates a cell layout and has Picasso load items[position] into its image with a round
 * placeholder.
 */
package com.ixberix.blurphotoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.squareup.picasso.Picasso;

/**
 * This GridImageAdapter is user to apply the image
 * on the gridview.
 */
public final class GridImageAdapter extends BaseAdapter {

	private Context context;
	private final Integer[] items ;
	/**
	 * Every getView call overwrites this, so it refers only to the most recently built cell.
	 */
	ThemeViewHolder holder;

	public GridImageAdapter(Context context, Integer[] items){
			this.context = context;
		this.items = items;
	}


	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // A fresh view is inflated on every call, and convertView is not reused.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        holder = new ThemeViewHolder();

        View mView = mInflater.inflate( R.layout.edit_art_grid_item, null );

        holder.themeImage = (ImageView) mView.findViewById( R.id.img_theme );
        mView.setTag(holder);

        Picasso loader = Picasso.with(context);
        int resourceId = items[position];
        // A zero entry fails fast with IllegalArgumentException before Picasso is asked to load
        // it.
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        loader.load(resourceId).placeholder(R.drawable.round_placeholder).into(holder.themeImage, null);
        return mView;
    }
	static final class ThemeViewHolder {
		ImageView themeImage;
	}



}
