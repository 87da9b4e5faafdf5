/*
 * Shows a small dialog-style screen with two buttons: cancel closes the activity, and OK shows a
 * short toast while the screen stays open.
 */
package com.wellevex.EuropeanBeauty;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class DialogActivity extends Activity {

	private TextView titleText;
	private Button cancelButton;
	private Button okButton;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_item);
		cancelButton = (Button) this.findViewById(R.id.cancle);
		okButton = (Button) this.findViewById(R.id.dialogok);
		// Each button gets its own listener instance, but both go through the same id switch.
		cancelButton.setOnClickListener(new ButtonClickListener());
		okButton.setOnClickListener(new ButtonClickListener());

		titleText = (TextView) this.findViewById(R.id.titlebattext);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class ButtonClickListener implements View.OnClickListener {
		/**
		 * Dispatches on the clicked view's id, and any id other than the two buttons does nothing.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle:
				finish();
				break;
			case R.id.dialogok:
				Toast.makeText(getApplicationContext(), "隐藏Icon", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
