package com.fenrarex.yuyueguahao;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The platform's part the app relies on: below target SDK 21 Android lets services be started
 * and stopped by their action name, as the app does; Robolectric refuses that whatever the target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ImplicitServiceShadow extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
