/*
 * Binds ImageAndText items into list rows inflated from the layout passed in, and reuses recycled
 * rows through a ViewCache kept as each row's tag. Each row's image view is tagged with the item's
 * picture name, and that name is passed to AsyncImageLoader along with a callback. A non-null
 * drawable returned at once is shown straight away. Otherwise the callback later looks up the
 * image view by the same tag in the ListView, so a row recycled for another item is not
 * overwritten. Both paths fade the image in with vv_alpha_in.
 */
package org.vv.async;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.vv.carExamA.R;

public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {
	private Context context;
	private ListView listView;  
	private AsyncImageLoader asyncImageLoader;
	private int layout;

	public ImageAndTextListAdapter(Context context, List<ImageAndText> objects, ListView listView, int layout) {  
		super(context, 0, objects);
		this.context = context;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewCache viewCache;
		// getContext() is cast to Activity, so the adapter must be built with an Activity context
		// or this throws ClassCastException.
		Activity activity = (Activity)getContext();
		
		if(convertView == null){
			view = activity.getLayoutInflater().inflate(layout, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		}else{
			view = convertView;
			viewCache = (ViewCache)view.getTag();
		}
		
		ImageAndText imageAndText = getItem(position);
		String imageUrl = imageAndText.getPicName();
		ImageView imageView = viewCache.getImageView(); 
		// The callback finds its target by this tag. Because a recycled row is retagged here, a
		// late load for the row's previous URL finds no matching view unless another visible row
		// uses the same URL.
		imageView.setTag(imageUrl);
		
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {  
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
				if(imageViewByTag != null){
					imageViewByTag.setImageDrawable(imageDrawable); 
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.vv_alpha_in);  
					imageViewByTag.startAnimation(animation);
				} 
			}  
			
		});

		// When loadDrawable returns null, the image is set only when the callback above fires.
		if(cachedImage != null){
			imageView.setImageDrawable(cachedImage);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.vv_alpha_in);  
			imageView.startAnimation(animation);
		} 

		TextView textView = viewCache.getTextView();
		textView.setText(imageAndText.getText());

		return view;
	}
}
