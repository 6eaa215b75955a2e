/*
 * Checks the games ad page in a Robolectric activity. Starting the page puts AnmobAgent in "cps"
 * mode and sends DownloadService an intent with op 1. While the QHCPS_CHANNEL meta value is null
 * the page root stays empty. Once the value is set, the root gets exactly one GameListView, and
 * that view's pager holds a page whose first loaded URL carries the channel.
 */
package com.zb.wxhbzs.ui.ad;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevan.weixinhb.R;
import com.qihoo.gamead.AdSdk;
import com.qihoo.gamead.HttpClientTestRunner;
import com.qihoo.gamead.activity.layout.GameListView;
import com.qihoo.gamead.adapter.AdPagerAdapter;
import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.download.DownloadService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class AdPagerViewTest {


    @Test
    public void theGamesPageAddsOneCpsListWithHeadlessTabsOnceTheServerAnswers() throws Exception {
        AdSdk.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View page = AdPagerView.inflateView(host);
        host.setContentView(page);
        ViewGroup root = page.findViewById(R.id.pager_yx_root);
        // The channel is set to null before start() runs, so the first start happens without one,
        // and the root must still have no children after settle().
        AdSdk.meta(host, "QHCPS_CHANNEL", null);

        new AdPagerView(page).start();
        assertEquals("cps", AnmobAgent.ANMOB_MODE);
        Intent service = shadowOf(host).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("op", 0));
        AdSdk.settle();
        assertEquals("refused without a channel: nothing yet", 0, root.getChildCount());

        AdSdk.meta(host, "QHCPS_CHANNEL", "wxhbzs");
        // The condition goes to waitFor as a lambda, so it can be checked more than once while the
        // page keeps working; a plain assert here would test the count only once.
        AdSdk.waitFor("retried until the tabs came", () -> root.getChildCount() > 0);
        AdSdk.settle();
        assertEquals(1, root.getChildCount());
        GameListView list = (GameListView) root.getChildAt(0);
        // pages.get(1) is the pager's second page. The first URL it loaded must carry tab=1,
        // mode=cps and from=wxhbzs, the channel set just above.
        List<?> pages = ((AdPagerAdapter) AdSdk.find(list, ViewPager.class).get(0).getAdapter()).items;
        assertEquals("http://c3.np.mobilem.360.cn/exad/list?flag=nohead&tab=1&mode=cps&from=wxhbzs", AdSdk.loaded((View) pages.get(1)).get(0));
    }
}
