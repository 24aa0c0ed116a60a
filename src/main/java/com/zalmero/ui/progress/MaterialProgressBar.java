package com.zalmero.ui.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress bar that the forms' layouts hold.
 */
public class MaterialProgressBar extends ProgressBar {

	public MaterialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
