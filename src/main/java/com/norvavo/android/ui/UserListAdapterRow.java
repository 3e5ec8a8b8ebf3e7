/*
 * Shows a user's name and round avatar. A placeholder image is set at once, and a network load
 * replaces it when the callback returns a bitmap for the current user's avatar URL.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.common.User;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import javax.inject.Inject;

public class UserListAdapterRow extends LinearLayout implements LocalAsyncImageLoader.LoadNotify {

	User user;
	RoundImageView avatar;
	TextView userName;
	
	@Inject LocalAsyncImageLoader imageLoader;
	
	public UserListAdapterRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// In edit mode injection is skipped, which leaves imageLoader null; setUser checks for
		// that.
		if (!isInEditMode()) {
			
			DaggerInjector.get().inject(this);
		}
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatar = (RoundImageView) findViewById(R.id.applause_user_avatar);
		userName = (TextView) findViewById(R.id.applause_user_name);
	}

	public void setUser(User user) {
		this.user = user;
		
		userName.setText(user.getName());
		// The placeholder is set on every call, so a reused row does not show the previous user's
		// avatar while loading.
		avatar.setImageResource(R.drawable.applause_avatar);
	
		if (user.getAvatarUrl() != null && imageLoader != null) {
			
			imageLoader.loadNetwork(user.getAvatarUrl(), this);
		}
	}



	@Override
	public void onImageLoaded(Bitmap bitmap, String path) {
		// A null bitmap keeps the placeholder, and a load that finishes for a URL other than the
		// current user's is ignored.
		if (bitmap != null && path.equals(user.getAvatarUrl())) {
			
			avatar.setImageBitmap(bitmap);
		}
	}

}
