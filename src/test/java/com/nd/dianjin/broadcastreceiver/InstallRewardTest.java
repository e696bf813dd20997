package com.nd.dianjin.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.nd.dianjin.activity.OfferAppAdapter;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.webservice.DataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The manifest's receiver rewards the install of the offer the user chose, once. */
@RunWith(RobolectricTestRunner.class)
public class InstallRewardTest {

	private static final String OFFER = "com.example.offer";

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> answers = new ArrayList<String>();
	private final ComponentName launcher = new ComponentName(OFFER, OFFER + ".Main");

	@Before
	public void offer() {
		DataModel.allAppInfoList.clear();
		DataModel.allAppInfoList.add(new AppInfo(7, OFFER, 2.5f));
		OfferAppAdapter.installed_App_Id = 7;
		PackageChangedBroadcastReceiver.setListener((code, money) -> answers.add(code + " " + money));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.name = launcher.getClassName();
		info.activityInfo.packageName = OFFER;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = OFFER;
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The system's broadcast, to the receiver that the manifest declares for it. */
	private void installed(String packageName) {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(added, 0);
		assertEquals(PackageChangedBroadcastReceiver.class.getName(), declared.get(0).activityInfo.name);
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			if (registered.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
				registered.getBroadcastReceiver().onReceive(app, added);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theChosenOfferIsRewardedOnceAndStarted() throws Exception {
		File download = new File(Environment.getExternalStorageDirectory(), "dianjin/offer.apk");
		download.getParentFile().mkdirs();
		download.createNewFile();
		installed(OFFER);
		assertEquals("获取奖励成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[7 2.5]", answers.toString());
		assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(download.exists());
		installed(OFFER);
		assertEquals("本手机已安装过该应用，不再奖励！", ShadowToast.getTextOfLatestToast());
		assertEquals("[7 2.5, 8 0.0]", answers.toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theClaimOfAnAlreadyRewardedPackageAnswers4000() {
		app.getSharedPreferences("dianjin", 0).edit().putBoolean(OFFER, true).commit();
		new InstallCheckListener(app, OFFER, DataModel.allAppInfoList.get(0), new Intent()).onResponse(0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本手机已安装过该应用，不再奖励！", ShadowToast.getTextOfLatestToast());
		assertEquals("[8 0.0]", answers.toString());
	}

	@Test
	public void otherPackagesAreNotRewarded() {
		OfferAppAdapter.installed_App_Id = 8;
		assertTrue(PackageChangedBroadcastReceiver.runApplication(app, OFFER));
		assertFalse(PackageChangedBroadcastReceiver.runApplication(app, "com.example.none"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(answers.isEmpty());
	}
}
