/*
 * Shows a single poster image. newInstance puts the image path from an ImgList into the arguments,
 * onCreate reads it back, and onCreateView loads it with Glide as a bitmap, hiding the progress
 * bar once it arrives. The image view is sized to a fixed share of the screen width with a 1.43
 * height ratio.
 */
package com.privavex.app.ui.newfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.privavex.app.ar.R;
import com.privavex.app.jsonbean.ImgList;
import com.privavex.app.utils.ScreenUtils;

public class PosterFragment extends Fragment {
	private static final String IMAGE_URL = "IMAGE_URL";
	private String imageUrl;
	private ImageView image_photo;
	private ProgressBar progress;

	public PosterFragment() {
		// Required empty public constructor
	}

	/**
	 * data must be non-null; only its image path is kept.
	 */
	public static PosterFragment newInstance(ImgList data) {
		PosterFragment fragment = new PosterFragment();
		Bundle args = new Bundle();
		args.putString(IMAGE_URL, data.getImgpath());
		fragment.setArguments(args);
		return fragment;
	}

	public ImageView getImageView() {
		return image_photo;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			imageUrl = getArguments().getString(IMAGE_URL);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_poster, container, false);
		image_photo = view.findViewById(R.id.image);
		progress = view.findViewById(R.id.progress);
		// Only non-.gif paths are requested here, as static bitmaps.
		if (!imageUrl.endsWith(".gif")) {
			// The request uses the application context, so it follows the application's lifecycle
			// rather than the fragment's; SOURCE caches the original download.
			Glide.with(getActivity().getApplicationContext()).load(imageUrl)
					.asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.animate(R.anim.alpha_anim)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(
								Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							image_photo.setImageBitmap(resource);
							progress.setVisibility(View.GONE);
						}
					});
		}
		setViewSize(getContext(), image_photo, 1.43F);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	/**
	 * Width is 72% of the screen and height is width × scale, both truncated. For example, a 1080
	 * px screen gives 777 px, and 777 × 1.43 gives 1111 px.
	 */
	public void setViewSize(Context context, View v, float scale) {
		int screenWidth = ScreenUtils.getScreenWidth(v.getContext());
		int width = (int) (screenWidth * 0.72);
		int height = (int) (width * scale);
		v.getLayoutParams().width = width;
		v.getLayoutParams().height = height;
	}

}
