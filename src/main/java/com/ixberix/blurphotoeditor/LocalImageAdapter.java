package com.ixberix.blurphotoeditor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * This BaseAdapter is user to apply the image
 * on the gridview.
 */
public final class LocalImageAdapter extends BaseAdapter {
    /**
     * Both fields are static and shared by all instances. Each constructor appends the folder's
     * files to the same list again.
     */
    public static Context mContext; // Context to get the information about the application
    public static ArrayList<String> mImagePaths = new ArrayList<>(); // This Array List contains the paths of the images stored on the storage

    File[] files;

    /**
     * This method is probably costly because of loadImagePaths calling
     */
    public LocalImageAdapter( Context context ) {
        mContext = context;
        loadImagePaths();
    }

    @Override
	public int getCount() {
        return mImagePaths.size();
    }

    @Override
	public Object getItem(int i) {
        return null;
    }

    @Override
	public long getItemId(int i) {
        return 0;
    }

    /**
     * This method is probably costly because of using decodeFile
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        final ImageView mImageView;

        // convertView is reused when given. New cells are 240x240 px with 8 px padding.
        if( convertView == null ) {

            mImageView = new ImageView( mContext );
            mImageView.setLayoutParams( new AbsListView.LayoutParams( 240, 240 ) );
            mImageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
            mImageView.setPadding( 8, 8, 8, 8 );
        }
        else {

            mImageView = (ImageView) convertView;
        }

        // The whole file is decoded on every bind. A file that can't be decoded yields null and
        // shows an empty cell.
        mImageView.setImageBitmap( BitmapFactory.decodeFile( mImagePaths.get( position ) ) );
        return mImageView;
    }

    /**
     * This method stores the paths of the images to an arraylist
     */
    private void loadImagePaths() {
        File file = getCreationFolder( mContext );
        // If the folder is missing, is a plain file or can't be listed, the list stays unchanged.
        if( file.isDirectory() ) {
            // Every entry is added, including subfolders and files that are not images.
            files = file.listFiles();
            for( int j = 0; files != null && j < files.length; j++ )
                mImagePaths.add( files[j].getAbsolutePath() );

        }
    }

    /**
     * The My Creation folder in external storage, where Filter and MainActivity_insta save.
     */
    static File getCreationFolder( Context context ) {
        ApplicationInfo ai = context.getApplicationInfo();
        int stringId = ai.labelRes;
        // The folder name is the app label: the label resource if set, else nonLocalizedLabel.
        String folderName = ( stringId == 0 ? ai.nonLocalizedLabel.toString() : context.getString( stringId ) );
        return new File( Environment.getExternalStorageDirectory(), folderName );
    }
}
