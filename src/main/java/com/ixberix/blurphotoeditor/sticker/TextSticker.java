package com.ixberix.blurphotoeditor.sticker;

import android.content.Context;

/**
 * A sticker that Add_Sticker only takes out of edit mode; it shares ImageSticker's edit frame.
 */
public class TextSticker extends ImageSticker
{
	public TextSticker(Context context)
	{
		super(context);
	}
}
