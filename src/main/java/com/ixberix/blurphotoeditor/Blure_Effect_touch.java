/*
 * Runs a touch-to-blur editor. The chosen image is decoded into bitmap1 and handed to drawingView.
 * A blurred copy from blurBitmap becomes the shader of drawingView's stroke paint, so strokes take
 * their colours from the blurred image. The buttons set brush width and blur strength, set an
 * unblurred shader, undo through drawingView.undoHistory, rebuild from the original, enable pan,
 * pinch and rotate before opening MyCreation, or save a PNG and open Filter. Every fourth counted
 * click, and a flagged resume, show the interstitial once it has loaded. drawingView, bitmap1 and
 * mImageUri1 are static, so they outlast this instance and the URI is reused by later onCreate
 * calls.
 */
package com.ixberix.blurphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.app.PhotoEditorApplication;
import com.ixberix.blurphotoeditor.eclass.AdHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Blure_Effect_touch extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Static fields outlive the activity. Once mImageUri1 is set, every later onCreate reads it
     * instead of AdHolder.imageUri.
     */
    public static DrawingView drawingView;
    public static Bitmap bitmap1;
    public static Uri mImageUri1;
    /**
     * Scaled to newWidth by newHeight. Every blur level is recomputed from this bitmap, never from
     * an earlier blurred result.
     */
    public Bitmap new_bitmap;
    /**
     * matrix holds the live pan, zoom and rotation. savedMatrix is its snapshot at the start of
     * each gesture, and every move rebuilds matrix from that snapshot.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 for no gesture, 1 for a one-finger drag, 2 for a two-finger pinch and rotate.
     */
    private int mode = 0;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing when the pinch began; the scale is measured against it.
     */
    private float oldDist = 1f;
    private float oldRotation = 0f;
    private float newRot = 0f;
    /**
     * Both pointers' coordinates from the second finger's down, or null outside a two-finger
     * gesture. Rotation is applied only while it is set.
     */
    private float[] lastEvent = null;

    private ImageButton opacityButton;
    private ImageButton blurButton;
    private ImageButton undoButton;
    private ImageButton zoomButton;
    private ImageButton resetButton;
    private ImageButton shareButton;
    /**
     * Size of new_bitmap; reset also scales the original from these.
     */
    private int newHeight;
    private int newWidth;

    EmptyHolder emptyHolder = new EmptyHolder();
    /**
     * Counts button clicks for maybeShowAd.
     */
    int clickCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        InputStream inputStream1 = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blure__effect);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTitle("Edit Your Photo");
        //allocate buttons


        blurButton = (ImageButton) findViewById(R.id.btn_blur);

        //Get Displayed View
        drawingView = (DrawingView) findViewById(R.id.drawing);


        opacityButton = (ImageButton) findViewById(R.id.opacity_btn);
        undoButton = (ImageButton) findViewById(R.id.btn_undo);
        zoomButton = (ImageButton) findViewById(R.id.btn_zoom);
        resetButton = (ImageButton) findViewById(R.id.btn_reset);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        opacityButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // #### Set Width Height For Buttons #####

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 16.0f);
        // One LayoutParams with weight 16 goes on all six buttons, so each takes an equal share of
        // any leftover space in their LinearLayout.
        zoomButton.setLayoutParams(params);
        opacityButton.setLayoutParams(params);
        undoButton.setLayoutParams(params);
        blurButton.setLayoutParams(params);
        resetButton.setLayoutParams(params);
        shareButton.setLayoutParams(params);

        /* Make Button Transparent */
        zoomButton.setBackgroundColor(Color.TRANSPARENT);
        opacityButton.setBackgroundColor(Color.TRANSPARENT);
        undoButton.setBackgroundColor(Color.TRANSPARENT);
        blurButton.setBackgroundColor(Color.TRANSPARENT);
        resetButton.setBackgroundColor(Color.TRANSPARENT);
        shareButton.setBackgroundColor(Color.TRANSPARENT);


        // On first open the URI comes from AdHolder.imageUri and stays in the static mImageUri1,
        // so later creations reopen that same URI. An image that can't be opened closes the
        // editor, since the size reads below need bitmap1.
        if (mImageUri1 == null) {
            mImageUri1 = AdHolder.imageUri;
            if (mImageUri1 != null) {
                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(
                            mImageUri1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                bitmap1 = BitmapFactory.decodeStream(inputStream);


            }

        } else {
            try {
                inputStream1 = getContentResolver().openInputStream(
                        mImageUri1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            bitmap1 = BitmapFactory.decodeStream(inputStream1);
        }
        if (bitmap1 == null) {
            finish();
            return;
        }


        // These are bitmap1's own dimensions, and they decide every comparison below.
        final int newWidth1 = bitmap1.getWidth();
        final int newHeight1 = bitmap1.getHeight();


        FrameLayout.LayoutParams layParam = (FrameLayout.LayoutParams) drawingView.getLayoutParams();

        // Each strict comparison of bitmap1 against its own size is false, so the last else runs
        // and the view takes the bitmap's width and height; an 800x600 image gives an 800x600
        // view.
        if (bitmap1.getHeight() < newHeight1 && bitmap1.getWidth() < newWidth1) {
            layParam.height = bitmap1.getHeight();
            layParam.width = bitmap1.getWidth();

        } else {
            if (bitmap1.getHeight() > newHeight1 && bitmap1.getWidth() > newWidth1) {
                layParam.height = newHeight1;
                layParam.width = newWidth1;

            } else {
                if (bitmap1.getWidth() > newWidth1) {
                    layParam.height = bitmap1.getHeight();
                    layParam.width = newWidth1;

                } else {
                    layParam.height = newHeight1;
                    layParam.width = bitmap1.getWidth();

                }

            }
        }
        drawingView.setLayoutParams(layParam);

        // Height comes before width in the second and third arguments, but width comes first in
        // the last two.
        drawingView.setBitmapBounds(bitmap1, bitmap1.getHeight(), bitmap1.getWidth(), newWidth1, newHeight1);


        // Same branch order as the layout sizing above, so new_bitmap gets the size the view was
        // given: the bitmap's own width and height.
        if (bitmap1.getHeight() < newHeight1 && bitmap1.getWidth() < newWidth1) {
            newHeight = bitmap1.getHeight();
            newWidth = bitmap1.getWidth();
        } else if (bitmap1.getHeight() > newHeight1 && bitmap1.getWidth() > newWidth1) {
            newHeight = newHeight1;
            newWidth = newWidth1;
        } else if (bitmap1.getWidth() > newWidth1) {
            newWidth = newWidth1;
            newHeight = bitmap1.getHeight();
        } else {
            newWidth = bitmap1.getWidth();
            newHeight = newHeight1;
        }

        new_bitmap = Bitmap.createScaledBitmap(bitmap1, newWidth, newHeight, true);


        // Intensity 40 runs passes at radius 40, 20, 10, 5, 2 and 1.
        Bitmap blur_bitmap = blurBitmap(new_bitmap, 40);


        drawingView.currentPath = new Path();
        drawingView.strokePaint = new Paint();
        drawingView.strokePaint.setAntiAlias(true);
        drawingView.strokePaint.setStrokeWidth(drawingView.brushSize);
        drawingView.strokePaint.setStyle(Paint.Style.STROKE);
        drawingView.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        drawingView.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        drawingView.bitmapPaint = new Paint();
        // A radius-5 NORMAL blur mask softens the edges of each stroke.
        drawingView.blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        drawingView.strokePaint.setMaskFilter(drawingView.blurFilter);
        drawingView.strokePaint.setColor(Color.GREEN);
        // With a shader set, the paint's colour supplies only alpha. The stroke's colours come
        // from blur_bitmap at the same canvas coordinates, and CLAMP repeats its edge pixels past
        // its bounds.
        Shader blurShader = new BitmapShader(blur_bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawingView.strokePaint.setColor(Color.WHITE);
        drawingView.strokePaint.setShader(blurShader);


        drawingView.bitmap = bitmap1;
        // The original becomes the first history entry. Undo needs more than one entry, so this
        // one is never popped.
        drawingView.undoHistory.add(drawingView.bitmap);


        showInterstitialAd();

    }


    /**
     * Shows the ad only when an interstitial exists and reports it has loaded; otherwise does
     * nothing.
     */
    private static void showInterstitialAd() {
        if (AdHolder.interstitial != null && AdHolder.interstitial.ad.isLoaded()) {
            AdHolder.interstitial.show();
        }
    }


    @Override
    public void onClick(View view) {
        // Every click first removes the pan and zoom listener, so gestures stay active only from a
        // zoom click until the next button click.
        drawingView.setOnTouchListener(null);


        if (view.getId() == R.id.opacity_btn) {
            clickCount += 1;
            maybeShowAd();
            final Dialog opacityDialog = new Dialog(this);
            opacityDialog.setTitle("Opacity level:");
            opacityDialog.setContentView(R.layout.opacity_chooser);

            final TextView opacity_text = (TextView) opacityDialog.findViewById(R.id.opq_txt);
            final TextView rad_text = (TextView) opacityDialog.findViewById(R.id.rd_txt);
            final SeekBar opacity_seek = (SeekBar) opacityDialog.findViewById(R.id.opacity_seek);
            final SeekBar radius_seek = (SeekBar) opacityDialog.findViewById(R.id.radius_seek);


            // Both bars run from 0 to 40. Opacity starts at 20, and radius starts at the current
            // brush size truncated to an int.
            opacity_seek.setMax(40);
            radius_seek.setMax(40);

            opacity_text.setText("Opacity 20%");
            rad_text.setText("Radius " + drawingView.brushSize + "%");
            radius_seek.setProgress((int) drawingView.brushSize);
            opacity_seek.setProgress(20);

            radius_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                    rad_text.setText("Radius " + Integer.toString(arg1) + "%");
                }
            });
            opacity_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                    opacity_text.setText("Opacity " + Integer.toString(arg1) + "%");
                }
            });

            Button opq_ok = (Button) opacityDialog.findViewById(R.id.opq_ok);
            opq_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The brush size always applies; the blur is rebuilt only when the opacity
                    // differs from getPaintAlpha().
                    drawingView.brushSize = radius_seek.getProgress();
                    drawingView.strokePaint.setStrokeWidth(drawingView.brushSize);
                    if (drawingView.getPaintAlpha() != opacity_seek.getProgress()) {
                        Log.e("sssss", "aaaaaa");
                        Bitmap blur_bitmap1 = blurBitmap(new_bitmap, opacity_seek.getProgress());
                        drawingView.setBrushStyle(opacity_seek.getProgress(), blur_bitmap1);
                    }
                    opacityDialog.dismiss();
                }
            });

            // This runs before the dialog appears. A paint alpha under 20 resets the brush width
            // to 40 and rebuilds the shader at intensity 20, with passes at 20, 10, 5, 2 and 1.
            if (drawingView.getPaintAlpha() < 20) {
                drawingView.brushSize = 40;
                drawingView.strokePaint.setStrokeWidth(drawingView.brushSize);
                Log.e("sssss", "aaaaaa");
                Bitmap blur_bitmap2 = blurBitmap(new_bitmap, 20);
                drawingView.setBrushStyle(20, blur_bitmap2);
            }

            opacityDialog.show();
        }

        if (view.getId() == R.id.btn_blur) {

            clickCount += 1;
            maybeShowAd();
            // Intensity 0 runs no passes, so the shader gets new_bitmap's pixels unblurred.
            Bitmap blur_bitmap3 = blurBitmap(new_bitmap, 0);
            drawingView.setBrushStyle(0, blur_bitmap3);
        }
        if (view.getId() == R.id.btn_undo) {
            clickCount += 1;
            maybeShowAd();
            // At least two entries are required, so the original at index 0 is never removed.
            if (drawingView.undoHistory.size() > 1) {

                // Receives the entry to restore, zeros for its size pair, and the current bitmap's
                // width and height.
                drawingView.setBitmapBounds(drawingView.undoHistory.get(drawingView.undoHistory.size() - 2), 0, 0, drawingView.bitmap.getWidth(), drawingView.bitmap.getHeight());
                // The restored bitmap is one pixel larger each way than the current one; 800x600
                // gives 801x601. bitmapCanvas is then rebuilt to wrap it, and the last entry is
                // dropped.
                drawingView.bitmap = Bitmap.createScaledBitmap(drawingView.undoHistory.get(drawingView.undoHistory.size() - 2), drawingView.bitmap.getWidth() + 1, drawingView.bitmap.getHeight() + 1, true);
                drawingView.bitmapCanvas = new Canvas(drawingView.bitmap);

                drawingView.undoHistory.remove(drawingView.undoHistory.size() - 1);
                drawingView.invalidate();
            }
        }

        if (view.getId() == R.id.btn_zoom) {
            clickCount += 1;
            maybeShowAd();
            // The listener is attached before MyCreation starts, so it is already in place when
            // this activity returns.
            drawingView.setOnTouchListener(this);
            Intent intent = new Intent(this, MyCreation.class);
            startActivity(intent);
        }


        if (view.getId() == R.id.btn_reset) {
            clickCount += 1;
            maybeShowAd();
            // Rebuilds from the original at newWidth+1 by newHeight+1 and pushes a copy onto the
            // history, so a reset can be undone and the next stroke leaves that entry as it was.
            drawingView.bitmap = Bitmap.createScaledBitmap(bitmap1, newWidth + 1, newHeight + 1, true);
            drawingView.bitmapCanvas = new Canvas(drawingView.bitmap);
            drawingView.invalidate();
            drawingView.undoHistory.add(drawingView.bitmap.copy(drawingView.bitmap.getConfig(), false));
        }
        if (view.getId() == R.id.btn_share) {
            clickCount += 1;
            maybeShowAd();
            // A null path means the output file could not be opened; in that case only an error is
            // logged.
            String imagePath = saveTempImage(drawingView.bitmap);
            if (imagePath != null) {
                // Filter receives the saved file's absolute path under "image", with "realPath"
                // true; the catch branch sets it false instead.
                Intent intent = new Intent(this, Filter.class);
                try {
                    intent.putExtra("image", imagePath);
                    intent.putExtra("realPath", true);


                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("image", imagePath);
                    intent.putExtra("realPath", false);

                }
                startActivity(intent);

            } else {
                Log.e("Error", "Error wile fetching image from gallery");
            }

        }
    }

    private void maybeShowAd(){
        // Fires on clicks 4, 8, 12 and so on; a count of zero is excluded.
        if (clickCount != 0 && clickCount % 4 == 0) {
            showInterstitialAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before showing, so each flagged resume shows at most one ad.
        if (PhotoEditorApplication.showAdOnResume){
            PhotoEditorApplication.showAdOnResume=false;
            showInterstitialAd();
        }
    }


    /**
     * Blurs by repeated neighbour averaging over one ARGB int array copied from bitmap. The result
     * is a new bitmap of the same size and config, and the input bitmap is left unchanged.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int intensity) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int pixels[] = new int[w * h];

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // each pass replaces a pixel by the average of its eight neighbours at the current radius,
        // halving the radius after every pass
        for (int radius = intensity; radius > 0; radius /= 2) {
            // Only pixels at least radius away from every edge are rewritten, so a border radius
            // pixels wide keeps its values. A radius of half the width or height or more leaves
            // the pass nothing to do.
            for (int i = radius; i < (h - radius); i += 1) {
                for (int j = radius; j < (w - radius); j += 1) {

                    // Reads come from the array being written, so neighbours above and to the left
                    // already hold this pass's averages once their own turn has passed.
                    int p1 = pixels[(i - radius) * w + j - radius];
                    int p2 = pixels[(i - radius) * w + j + radius];
                    int p3 = pixels[(i - radius) * w + j];
                    int p4 = pixels[(i + radius) * w + j - radius];
                    int p5 = pixels[(i + radius) * w + j + radius];
                    int p6 = pixels[(i + radius) * w + j];
                    int p7 = pixels[i * w + j - radius];
                    int p8 = pixels[i * w + j + radius];

                    // Each channel is masked in place, summed, shifted right 3 to divide by 8, and
                    // masked again; four blue 0x10s and four 0x30s sum to 0x100 and give 0x20.
                    // Eight red bytes reach at most 0x7F80000, well inside an int.
                    int rSum = (p1 & 0xff0000) + (p2 & 0xff0000) + (p3 & 0xff0000) + (p4 & 0xff0000)
                            + (p5 & 0xff0000) + (p6 & 0xff0000) + (p7 & 0xff0000) + (p8 & 0xff0000) >> 3 & 0xff0000;
                    int gSum = (p1 & 0xff00) + (p2 & 0xff00) + (p3 & 0xff00) + (p4 & 0xff00)
                            + (p5 & 0xff00) + (p6 & 0xff00) + (p7 & 0xff00) + (p8 & 0xff00) >> 3 & 0xff00;
                    int bSum = (p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff) + (p4 & 0xff)
                            + (p5 & 0xff) + (p6 & 0xff) + (p7 & 0xff) + (p8 & 0xff) >> 3 & 0xff;

                    // Alpha is forced to 0xff, so rewritten pixels are opaque. The centre pixel's
                    // own value is not part of the average.
                    pixels[i * w + j] = 0xff000000 | rSum | gSum | bSum;

                }
            }
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, bitmap.getConfig());
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Determine the space between the first two fingers */
    private static float spacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1, so callers need two pointers down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DrawingView view = (DrawingView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // A first finger down starts a drag from the current matrix.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = 1;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Pinch mode needs a spacing over 10 px, so a near-zero start distance cannot turn
                // small moves into a huge scale. lastEvent and oldRotation are recorded either
                // way.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = 2;
                }

                lastEvent = new float[4];

                lastEvent[0] = event.getX(0);

                lastEvent[1] = event.getX(1);

                lastEvent[2] = event.getY(0);

                lastEvent[3] = event.getY(1);

                oldRotation = rotation(event);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. A remaining finger then moves nothing until
                // a fresh first-finger down.
                mode = 0;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) { // movement of 1 finger

                    // Rebuilding from savedMatrix applies the total offset from start, not the
                    // step since the last move.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the transformation in the matrix of points
                }
                else if (mode == 2 && event.getPointerCount() == 2) { // pinch zooming

                    float newDist = spacing(event);
                    matrix.set(savedMatrix);
                    // With oldDist 100 and newDist 150, the image scales by 1.5 around the
                    // starting midpoint.
                    if (newDist > 10f) {
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }

                    if (lastEvent != null) {
                        newRot = rotation(event);
                        // Rotates by the change in finger angle since the pinch began, about the
                        // view's centre; an angle going from 10 to 40 degrees rotates by 30.
                        float r = newRot - oldRotation;
                        matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                    }
                }
                break;
        }
        // The matrix is pushed to the view after every event, including downs and ups that leave
        // it unchanged.
        view.setImageMatrix(matrix);
        return true;
    }


    /**
     * Determine the angle of the straight line connecting the first two fingers
     */
    private static float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives -180 to 180 degrees; dx 0 and dy 10 give 90.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the bitmap as a PNG to temp/IMG_temp.png on external storage, overwriting the
     * previous file. Returns its absolute path, or null when the file cannot be opened, and also
     * stores the path in AdHolder.imageUri.
     */
    private static String saveTempImage(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder.getAbsolutePath() + "/IMG_temp.png"); // the File to save to
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        try {
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = file.getAbsolutePath();
        AdHolder.imageUri = Uri.parse(path);
        return path;
    }

    @Override
    public void onBackPressed() {
        // Alert dialouge can be used here Option=Yes or No
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        // Cancelable, so the back key dismisses the dialog the same way No does.
        build.setCancelable(true);
        build.setMessage("Discard Changes?");
        build.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // USER SELECTED "Yes"
                        dialog.cancel();
                        finish();
                    }
                });

        build.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // USER SELECT "no"
                        dialog.cancel();
                    }
                });

        AlertDialog alert = build.create();
        alert.show();
    }

}
