/*
 * Shows a popup sized to 70% of the screen with an image and three share buttons, and passes each
 * button press to the ShareListener given at construction. The constructor measures the screen
 * first, then inflates the layout, sets the size and touch behaviour, and wires the buttons to
 * onClick. setImagePath loads a file into the image view that the sina callback receives.
 */
package com.privavex.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.privavex.app.ar.R;

/**
 * Suppresses the lint warning for inflating the layout below with a null root.
 */
@SuppressLint("InflateParams")
public class ARSharePopupWindow extends PopupWindow implements
		View.OnClickListener {

	private int mWidth;
	private int mHeight;

	private Context context;

	private View mConvertView;

	private ImageView imgView;

	private ShareListener listener;

	public ARSharePopupWindow(Context context, ShareListener listener) {
		this.context = context;
		this.listener=listener;

		// Must come before setWidth and setHeight, since mWidth and mHeight stay 0 until it runs.
		calWidthAndHeight(context);

		mConvertView = LayoutInflater.from(context).inflate(
				R.layout.ar_share_popup, null);

		setWidth(mWidth);
		setHeight(mHeight);
		setContentView(mConvertView);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.mypopwindow_anim_style);
		setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches dismiss the window and are consumed; any other event returns
				// false so normal touch handling goes on.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		imgView = this.mConvertView.findViewById(R.id.imgview);
		this.mConvertView.findViewById(R.id.btn_wx).setOnClickListener(this);
		this.mConvertView.findViewById(R.id.btn_wx_comments).setOnClickListener(this);
		this.mConvertView.findViewById(R.id.btn_sina).setOnClickListener(this);

	}

	/**
	 * Example: a 1080 x 1920 display gives 756 x 1344, and the int cast drops any fraction.
	 */
	private void calWidthAndHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// 设置PopupWindow的宽和高是屏幕的70%
		mWidth = (int) (screenWidth * 0.7);
		mHeight = (int) (screenHeight * 0.7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wx:
			// btn_wx and btn_wx_comments both call WX, told apart only by the boolean.
			this.listener.WX(true);
			break;
		case R.id.btn_wx_comments:
			this.listener.WX(false);
			break;
		case R.id.btn_sina:
			this.listener.sina(imgView);
			break;

		}
	}

	public void setImagePath(String imagepath){
		// decodeFile returns null for a missing or undecodable file, which leaves the image view
		// empty.
		Bitmap bitmap=BitmapFactory.decodeFile(imagepath);
		this.imgView.setImageBitmap(bitmap);
	}

	public interface ShareListener{

		public void WX(boolean isFriend);

		public void sina(ImageView imageView);

	}

}
