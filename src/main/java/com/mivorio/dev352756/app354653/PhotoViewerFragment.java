package com.mivorio.dev352756.app354653;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of a photo viewer: the photo from its asset, with its title and caption over it. The
 * photo takes the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "caption_visible";

	public PhotoView photoView;
	private View captionPanel;
	private ImageCache imageCache;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		// Kept only in a field, so it is lost when the system recreates the fragment from its
		// arguments.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// Without animation, so a restored page shows its last caption choice at once.
		setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

		// A page restored by the pager was not handed the cache.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		String assetPath = args.getString(ASSET_PATH);
		photoView = (PhotoView) view.findViewById(R.id.photo);
		// The tag names the awaited asset; ImageLoadRequest sets the image only while it still
		// does.
		photoView.setTag(assetPath);
		BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadRequest(photoView, assetPath));
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
			// Tag cleared once the image is set, as ImageLoadRequest does.
			photoView.setTag(null);
		}
		registerForContextMenu(photoView);
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is true. A page whose view is
	 * not made yet takes the choice when it is.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Saved in the arguments first, so the choice outlives the view and is applied when the
		// view is made again.
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		if (captionPanel != null) {
			// INVISIBLE rather than GONE: StartAnimationTask skips views that are gone, so a
			// fade-out would never run.
			captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			if (animate) {
				Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
				fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
				// Posted, so the fade starts from the panel's message queue after this call
				// returns.
				captionPanel.post(new StartAnimationTask(captionPanel, fade));
			}
		}
	}
}
