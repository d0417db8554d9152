/*
 * Opens the web content pages, WebViewActivity, XinLiPaperActivity, XinLiVideoActivity and
 * XinYuWeiBoActivity, after a backend login and checks the URL each loads, which toolbar items
 * show and what sharing does. Loads are read from the shadow WebView's last loaded URL, and shares
 * are seen as log lines under the ShareSDK tag that contain the shared URL. No page really loads,
 * so page changes are simulated by calling the WebViewClient's onPageFinished and the page's JS
 * bridge directly.
 */
package com.galverel.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.SendWeiBoActivity;
import com.galverel.android.activity.WebViewActivity;
import com.galverel.android.activity.XinLiPaperActivity;
import com.galverel.android.activity.XinLiVideoActivity;
import com.galverel.android.activity.XinYuWeiBoActivity;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** K1–K4: the psychology test, article, video and mood Weibo pages, their URLs and menus. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    @Before
    public void setUp() {
        // Every test starts from the seeded backend and a logged-in expert, whose userid and
        // public password the signed URLs are built from.
        Backend.reset();
        TestUtil.login();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup runs create, start, resume and makes the activity visible before its menu is read.
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestUtil.until(() -> true);
        return a;
    }

    private static Menu menu(Activity a) {
        // The toolbar id comes from the service module's R class, not the app's.
        return ((Toolbar) a.findViewById(com.galverel.service.R.id.toolbar)).getMenu();
    }

    private static void click(Activity a, int id) {
        // Flags 0 run the item's action as a tap on it would.
        menu(a).performIdentifierAction(id, 0);
        TestUtil.until(() -> true);
    }

    private static String loaded(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    private static boolean shared(String url) {
        // Any log line under the tag containing the URL counts, so a longer URL that starts with
        // it also matches.
        return ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains(url));
    }

    /** The page URL carries uid, timestamp and md5check = MD5(uid + timestamp + publicpassword + salt). */
    private static void assertSignedUrl(String base, String url) {
        JSONObject u = TestUtil.expert();
        Uri uri = Uri.parse(url);
        // The prefix check also fixes uid as the first query parameter; the timestamp is read back
        // from the URL because the page makes it at load time.
        assertTrue(url, url.startsWith(base + "?uid=" + u.optString("userid") + "&"));
        String ts = uri.getQueryParameter("timestamp");
        assertEquals(Backend.md5(u.optString("userid") + ts + u.optString("publicpassword") + "MD5_SALT_PLACEHOLDER"),
                uri.getQueryParameter("md5check"));
    }

    @Test
    public void psychTestPageSharesOnlyUnderItsTitle() {
        String url = "http://m.psychsite.example/ceshi/?uid=10001";
        // The msg extra is the page title; with this title the title item turns into a share
        // button.
        WebViewActivity a = start(WebViewActivity.class, new Intent().putExtra("url", url).putExtra("msg", "心理测试"));
        assertEquals(url, loaded(a, R.id.wv_protocal));
        assertTrue(menu(a).findItem(R.id.ab_title).isVisible());
        assertEquals("分享", menu(a).findItem(R.id.ab_title).getTitle().toString());
        click(a, R.id.ab_title);
        // The URL is shared exactly as it was loaded.
        assertTrue(shared(url));

        // Any other title hides that item.
        WebViewActivity other = start(WebViewActivity.class, new Intent().putExtra("url", "http://m.psychsite.example/notice/1").putExtra("msg", "公告"));
        assertFalse(menu(other).findItem(R.id.ab_title).isVisible());
    }

    @Test
    public void articlesShareDetailPagesThroughTheJsBridge() throws Exception {
        XinLiPaperActivity a = start(XinLiPaperActivity.class, new Intent());
        WebView web = a.findViewById(R.id.webview);
        assertSignedUrl("https://m.article-site.example/article", loaded(a, R.id.webview));
        // Share stays hidden on the article list until a detail page finishes loading.
        assertFalse(menu(a).findItem(R.id.ab_share).isVisible());

        String detail = "https://m.article-site.example/article/detail?id=7";
        shadowOf(web).getWebViewClient().onPageFinished(web, detail);
        TestUtil.until(() -> menu(a).findItem(R.id.ab_share).isVisible());
        click(a, R.id.ab_share);   // no title from the page yet
        assertEquals("拉取分享内容失败！", ShadowToast.getTextOfLatestToast());

        // The object registered as setJSShare must be an instance of the class declaring getInfo
        // for invoke to succeed; its arguments are title, summary, image URL and page URL, as the
        // page would send them.
        XinLiPaperActivity.class.getMethod("getInfo", String.class, String.class, String.class, String.class)
                .invoke(shadowOf(web).getJavascriptInterface("setJSShare"), "文章", "简介", "http://img.example/1.png", detail);
        click(a, R.id.ab_share);
        assertTrue(shared(detail));

        // The close text view finishes the activity.
        a.findViewById(R.id.tvClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void videosShareThePageAndGoFullscreen() {
        XinLiVideoActivity a = start(XinLiVideoActivity.class, new Intent());
        WebView web = a.findViewById(R.id.webview);
        String url = loaded(a, R.id.webview);
        assertSignedUrl("http://m.video.example/video", url);
        click(a, R.id.ab_share);
        // the page as a logged-out visitor opens it: the uid and md5check stay with this user
        assertTrue(shared("http://m.video.example/video?uid=&timestamp=&md5check="));
        // The signed URL with this user's md5check is never shared.
        assertFalse(shared(url));

        View video = new View(a);
        // onShowCustomView with a no-op callback must put the video view first in framelayout and
        // hide the action bar; onHideCustomView puts the WebView back and shows the bar.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        assertFalse(a.getSupportActionBar().isShowing());
        assertEquals(video, ((android.view.ViewGroup) a.findViewById(R.id.framelayout)).getChildAt(0));
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(a.getSupportActionBar().isShowing());
        assertEquals(web, ((android.view.ViewGroup) a.findViewById(R.id.framelayout)).getChildAt(0));
    }

    @Test
    public void weiboListWritesWhenLoggedInAndSharesComments() {
        XinYuWeiBoActivity a = start(XinYuWeiBoActivity.class, new Intent());
        WebView web = a.findViewById(R.id.webview);
        String first = loaded(a, R.id.webview);
        assertSignedUrl("http://m.site.example/weibo", first);
        // Finishing the list page is what sets up its menu: write shown, share hidden.
        shadowOf(web).getWebViewClient().onPageFinished(web, first);
        String md5check = Uri.parse(first).getQueryParameter("md5check");
        // The md5check of the loaded URL must appear in no log line, so the signed URL is never
        // logged.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(md5check)));
        assertTrue(menu(a).findItem(R.id.ab_write).isVisible());
        assertFalse(menu(a).findItem(R.id.ab_share).isVisible());

        click(a, R.id.ab_write);
        // Write opens SendWeiBoActivity for a result; returning RESULT_OK makes the list load
        // again.
        Intent write = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SendWeiBoActivity.class.getName(), write.getComponent().getClassName());
        shadowOf(a).receiveResult(write, Activity.RESULT_OK, new Intent());
        TestUtil.until(() -> !first.equals(loaded(a, R.id.webview)));   // reloaded with a new timestamp
        assertSignedUrl("http://m.site.example/weibo", loaded(a, R.id.webview));

        String comment = "http://m.site.example/weibo/comment?id=3";
        // A comment page swaps the items: share shown, write hidden.
        shadowOf(web).getWebViewClient().onPageFinished(web, comment);
        TestUtil.until(() -> menu(a).findItem(R.id.ab_share).isVisible());
        assertFalse(menu(a).findItem(R.id.ab_write).isVisible());
        // Called directly because the activity's type is known, with an empty image URL.
        a.getInfo("心情", "今天很好", "", comment);
        click(a, R.id.ab_share);
        assertTrue(shared(comment));

        // A null login bean stands for a logged-out user; on the list with an empty uid, write is
        // still shown, and tapping it only toasts.
        BaseApplication.getInstance().setLoginBean(null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.site.example/weibo?uid=");
        TestUtil.until(() -> menu(a).findItem(R.id.ab_write).isVisible());
        click(a, R.id.ab_write);
        assertEquals("您尚未登录，请登录后再操作！", ShadowToast.getTextOfLatestToast());
    }
}
