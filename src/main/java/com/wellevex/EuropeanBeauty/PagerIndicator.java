/*
 * Draws a row of dot images, one per page, of which only the selected dot is enabled. The count
 * comes from a "count" attribute in XML, defaulting to 6, and each dot is sized from
 * passwd_dot_size with 8-pixel margins.
 */
package com.wellevex.EuropeanBeauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout
{
	int selectedIndex;
	ImageView[] indicators;

	public PagerIndicator(Context context, AttributeSet attr)
	{
		super(context, attr);
		setCount(attr.getAttributeIntValue(null, "count", 6));
	}

	public PagerIndicator(Context context)
	{
		super(context);
	}

	private void setCount(final int count)
	{
		indicators = new ImageView[count];
		int size = getResources().getDimensionPixelSize(R.dimen.passwd_dot_size);

		LinearLayout.LayoutParams lp;
		for (int i = 0; i < count; i++)
		{
			indicators[i] = new ImageView(getContext());
			indicators[i].setImageResource(R.drawable.passwd_dot);
			indicators[i].setEnabled(false);

			lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(8, 8, 8, 8);
			addView(indicators[i], lp);
		}
	}

	/**
	 * Disables the previously selected dot and enables the given one, so select must lie between 0
	 * and count minus 1.
	 */
	public void setSelected(int select)
	{

		indicators[selectedIndex].setEnabled(false);
		selectedIndex = select;
		indicators[selectedIndex].setEnabled(true);
	}

}
