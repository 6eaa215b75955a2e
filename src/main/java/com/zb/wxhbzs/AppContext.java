package com.zb.wxhbzs;

import android.app.Application;

import com.c.a.a.a.a.b;
import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.c.a.b.j;
import com.c.a.c.h;
import com.zb.wxhbzs.download.InstalledPackages;

import java.io.File;

import pl.droidsonroids.gif.s;

public class AppContext extends Application {

	private static AppContext instance = null;

	/**
	 * Returns null until onCreate has run.
	 */
	public static AppContext getInstance() {
		return instance;
	}
	
	private void initSso() {
		com.qihoo360.accounts.sso.svc.a_2.a("YOUR_SSO_APP_ID", "YOUR_SSO_KEY", "YOUR_SSO_SECRET");
	}
	
	private void initImageLoader(){
		d_2 displayImageOptions = new f_2().a(true).a();
		File cacheDir = h.b(this, "imageloader/Cache");		
		// Sizes used here: 2*1024*1024 = 2,097,152 and 50*1024*1024 = 52,428,800; 5*1000 = 5000
		// and 30*1000 = 30000.
		com.c.a.b.h config = new j(this).a(480, 800).a(3).b(3).a().c(2*1024*1024).d(50*1024*1024)
			.a(com.c.a.b.a.h.LIFO)
			.a(new b(cacheDir))
			.a(d_2.t())
			.a(new com.c.a.b.d.a_2(this, 5*1000, 30*1000))
			.a(displayImageOptions)
			.b()
			.c();
		g_2.a().a(config);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set first so the init steps below can already reach getInstance().
		instance = this;
		
		com.qihoo.sdk.report.b_2.a(getApplicationContext());
		
		initSso();
		initImageLoader();
		InstalledPackages.getInstance().refresh(this);
		
		s.a(getApplicationContext());
	}

}
