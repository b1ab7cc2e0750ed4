/*
 * Lets the user place cat-picture stickers on a RelativeLayout. Each button press creates an
 * ImageSticker, adds it full size to contentRoot and to the stickers list, and makes it the
 * sticker in edit mode. Each sticker's listener removes it on delete, moves edit mode to the
 * touched sticker, or moves it to the end of the list. The menu's complete action takes the
 * current sticker out of edit mode.
 */
package com.ixberix.blurphotoeditor;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.sticker.ImageSticker;
import com.ixberix.blurphotoeditor.sticker.TextSticker;

import java.util.ArrayList;

public class Add_Sticker extends android.support.v7.app.AppCompatActivity {
    Button addStickerButton;
    RelativeLayout contentRoot;
    /**
     * The sticker in edit mode. Only addStickerView and onEdit set it, so it stays null until the
     * first add.
     */
    ImageSticker currentSticker;
    TextSticker previousSticker;
    /**
     * Holds the added stickers in insertion order; delete removes a sticker from both this list
     * and contentRoot.
     */
    ArrayList<View> stickers;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add__sticker);
        this.contentRoot = (RelativeLayout) findViewById(R.id.rl_content_root);
        findViewById(R.id.toolbar);
        this.addStickerButton = (Button) findViewById(R.id.add_sticker);
        this.stickers = new ArrayList<>();
        this.addStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addStickerView();
            }
        });
    }

    private void addStickerView() {
        final ImageSticker sticker = new ImageSticker(this);
        sticker.setImageResource(R.drawable.ic_cat);
        // Each sticker gets its own listener. Inside it, sticker is the one created here, while
        // the callback arguments name the sticker that was touched.
        sticker.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public final void onDeleteClick() {
                // Removing from both the list and the layout leaves no entry behind for the
                // deleted sticker.
                stickers.remove(sticker);
                contentRoot.removeView(sticker);
            }

            @Override
            public final void onEdit(ImageSticker editedSticker) {
                if (previousSticker != null) {
                    previousSticker.setInEdit(false);
                }
                // addStickerView sets currentSticker before any sticker exists to raise this, so
                // it is non-null here and the touched sticker ends up as the one in edit mode.
                currentSticker.setInEdit(false);
                currentSticker = editedSticker;
                currentSticker.setInEdit(true);
            }

            @Override
            public final void onTop(ImageSticker topSticker) {
                // move the touched sticker to the end of the list
                int position = stickers.indexOf(topSticker);
                // With three stickers and the touched one at index 0, it is removed and appended,
                // so the order becomes 1, 2, 0; a sticker already last is left where it is.
                if (position != stickers.size() - 1) {
                    ImageSticker removed = (ImageSticker) stickers.remove(position);
                    stickers.add(stickers.size(), removed);
                }
            }
        });
        // MATCH_PARENT in both directions makes each sticker view cover all of contentRoot.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentRoot.addView(sticker, params);
        stickers.add(sticker);
        // Clearing the previous edit state first leaves only the new sticker in edit mode.
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        if (previousSticker != null) {
            previousSticker.setInEdit(false);
        }
        currentSticker = sticker;
        sticker.setInEdit(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_complete) {
            if (this.currentSticker != null) {
                this.currentSticker.setInEdit(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
