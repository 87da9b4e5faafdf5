/*
 * Checks DialogActivity's two buttons: dialogok shows the expected toast and keeps the activity
 * open, while cancle finishes it. OK is clicked first, so the isFinishing check after it shows
 * that OK alone does not close.
 */
package com.wellevex.EuropeanBeauty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	@Test
	public void dialogActivityOkToastsAndStaysCancelCloses() {
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
		dialog.findViewById(R.id.dialogok).performClick();
		assertTrue(ShadowToast.showedToast("隐藏Icon"));
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.cancle).performClick();
		assertTrue(dialog.isFinishing());
	}
}
