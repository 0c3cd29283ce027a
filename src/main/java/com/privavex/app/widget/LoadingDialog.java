/*
 * A loading dialog whose content box is sized from the screen width and whose message text can be
 * changed.
 */
package com.privavex.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavex.app.ar.R;
import com.privavex.app.utils.ScreenUtils;

public class LoadingDialog extends Dialog {

	private RelativeLayout parent = null;
	private TextView message_text = null;

	public LoadingDialog(Context context) {
		super(context, R.style.task_loading_dialog);
		setContentView(R.layout.dialog_loading);
		init();
		// Runs after init, since computeSize reads parent, which is null until init finds it.
		computeSize();
	}

	private void computeSize() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.parent
				.getLayoutParams();
		// Width is 80% of the screen and height is 40% of that width, so a 1080 px screen gives
		// 864 x 345.
		params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
		params.height = (int) (params.width * 0.4);
		this.parent.setLayoutParams(params);
	}

	private void init() {
		parent = findViewById(R.id.paydialog_parentlayout);
		message_text = findViewById(R.id.message);
	}

	public void setTitle(String message) {
		this.message_text.setText(message);
	}
}
