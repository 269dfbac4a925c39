/*
 * Keeps a row's ImageView and TextView so an adapter reusing the row skips findViewById; both
 * lookups run once in the constructor, and a getter returns null if the layout lacks that id.
 */
package org.vv.async;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.vv.carExamA.R;

/**
 * Holds a row's image and caption views, looked up once when the row is inflated. The row layout
 * needs an ImageView iv_logo and a TextView tv_name, as knowledge_actegory_parent has.
 */
public class ViewCache {
	private ImageView imageView;
	private TextView textView;

	public ViewCache(View baseView) {
		imageView = (ImageView) baseView.findViewById(R.id.iv_logo);
		textView = (TextView) baseView.findViewById(R.id.tv_name);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTextView() {
		return textView;
	}
}
