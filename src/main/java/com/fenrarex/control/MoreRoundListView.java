/*
 * A ListView that adds no behavior; its three constructors pass straight to ListView's, allowing
 * use from code and layout XML.
 */
package com.fenrarex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MoreRoundListView extends ListView {

	public MoreRoundListView(Context context) {
		super(context);
	}

	public MoreRoundListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoreRoundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
