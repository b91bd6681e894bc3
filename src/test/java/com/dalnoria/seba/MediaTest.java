/*
 * Drives the video, news, history and notification screens against the test backend through
 * AppTestBase's helpers. Each test seeds rows with ads_upload.php, signs a user or the admin in,
 * launches screens and taps them, then checks both the views and what ads_list.php returns. The
 * admin tests first call recordPushes, which restarts the backend on a free port and puts a relay
 * on PORT. The relay forwards every request and collects notify.php form bodies into pushes.
 * stopRelay shuts the relay after each test. AppCompat card menus are found by walking every
 * window root, because nothing else records them.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.activities.HistoryActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.NotidetailsActivity;
import com.dalnoria.seba.activities.TodayActivity;
import com.dalnoria.seba.activities.VideoActivity;
import com.dalnoria.seba.activities.YoutubePlayer;
import com.dalnoria.seba.admin.AddHistory;
import com.dalnoria.seba.admin.NotificationAdmin;
import com.dalnoria.seba.admin.TodayAdmin;
import com.dalnoria.seba.fragments.HomeFragment;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import seba.backend.BackendServer;

/** Videos in six tabs with the YouTube player, today's news, history and notifications, and their admin forms. */
public class MediaTest extends AppTestBase {
    /** The six video tabs in VideoTabAdapter's order: list action, list and add button. */
    private static final String[] TABS = {"tutorial", "educational", "funnyvideo", "natok", "ghazal", "film"};
    /**
     * LISTS[i] and ADD_BUTTONS[i] belong to TABS[i]; the tests index all three arrays with one
     * counter, so reordering one array alone pairs a tab's action with another tab's views.
     */
    private static final int[] LISTS = {R.id.tutorialRecyclerView, R.id.educationalRecyclerView,
            R.id.funnyvideoRecyclerView, R.id.natokRecyclerView, R.id.ghazalRecyclerView, R.id.filmRecyclerView};
    private static final int[] ADD_BUTTONS = {R.id.tutorialAddButton, R.id.educationalAddButton,
            R.id.funnyvideoAddButton, R.id.natokAddButton, R.id.ghazalAddButton, R.id.filmAddButton};
    /**
     * 600 bytes, MIME-Base64 encoded, sent as each photo field; cardOpensDetails expects the
     * served photo file to be exactly 600 bytes long.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);
    /**
     * Read from the app's own resources, so photo URLs and push image fields are compared against
     * the same base the app builds them from.
     */
    private static final String BASE_URL = context().getString(R.string.BASE_URL);

    /** The pushes the app sent to notify.php, each as its form fields. */
    private final List<Map<String, String>> pushes = new CopyOnWriteArrayList<>();
    /**
     * Null unless recordPushes ran in this test.
     */
    private HttpServer relay;

    @Before
    public void noHomePopup() {
        // homeAdShow is static, so its value outlives each test's activities and is reset before
        // every test.
        HomeFragment.homeAdShow = "NO";
    }

    @After
    public void stopRelay() {
        // A delay of 0 closes the relay at once, without waiting for exchanges still open.
        if (relay != null) relay.stop(0);
    }

    /** Moves the backend to a free port and puts a relay on the app's port that passes every request on and keeps the pushes. */
    private void recordPushes() throws IOException {
        // Binding port 0 makes the system pick a free port; the socket is closed again so the
        // backend can take that port.
        int backendPort;
        try (ServerSocket free = new ServerSocket(0)) {
            backendPort = free.getLocalPort();
        }
        // The backend is restarted with the same admin credentials, and server is reassigned so
        // later uses see the new instance.
        server.stop();
        server = BackendServer.start(backendPort, ADMIN_NUMBER, ADMIN_PASSWORD, null);
        // A backlog of 0 means the system default.
        relay = HttpServer.create(new InetSocketAddress(PORT), 0);
        relay.createContext("/", exchange -> {
            // The body is read in full first, because it is both recorded and forwarded.
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Only notify.php bodies are recorded, decoded into their form fields.
            if (exchange.getRequestURI().getPath().endsWith("/notify.php")) pushes.add(form(new String(body, StandardCharsets.UTF_8)));
            // getRequestURI carries the path and the query string, so both reach the backend
            // unchanged.
            HttpURLConnection backend = (HttpURLConnection) new URL("http://localhost:" + backendPort + exchange.getRequestURI()).openConnection();
            // setDoOutput(true) turns the request into a POST, so a request with an empty body
            // goes on as a GET.
            if (body.length > 0) {
                backend.setDoOutput(true);
                try (OutputStream out = backend.getOutputStream()) {
                    out.write(body);
                }
            }
            // getResponseCode sends the request and waits for the backend's status.
            int code = backend.getResponseCode();
            byte[] reply;
            // For a status of 400 or more, getInputStream throws, so the error stream is read
            // instead; that can be null, which gives an empty reply.
            try (InputStream in = code < 400 ? backend.getInputStream() : backend.getErrorStream()) {
                reply = in == null ? new byte[0] : in.readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", backend.getContentType());
            // For sendResponseHeaders, -1 means no body, whereas 0 would start a chunked body.
            exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        relay.start();
    }

    /**
     * Splits on "&" and then on the first "=" only, so "=" inside a value survives; a key without
     * "=" gets "", and a repeated key keeps its last value. Example: "title=a+b&des" gives title
     * "a b" and des "".
     */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static JSONArray list(String action) throws Exception {
        // The backend's view of one action's rows, used to check what a form or menu stored.
        return new JSONArray(post("ads_list.php", "action", action));
    }

    /** Swipes to the video tab and returns its page once the fragment shows it. */
    private static View tab(VideoActivity video, int position) {
        ((ViewPager2) video.findViewById(R.id.videoViewPager)).setCurrentItem(position, false);
        // FragmentStateAdapter tags each page's fragment "f" plus its item id, which is the
        // position by default; the wait lasts until that fragment exists and has a view.
        waitFor(() -> video.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && video.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return video.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** Waits for the success dialog an add form shows after the backend's "successful". */
    private static void waitForSuccessDialog() {
        // The check requires backToHomeSuccess, so an unrelated dialog that happens to be showing
        // does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.backToHomeSuccess) != null);
    }

    /** Taps the first card of a news, history or notification list and checks what NotidetailsActivity shows. */
    private static void cardOpensDetails(Activity screen, RecyclerView list, String title, String des, String date, String folder)
            throws IOException {
        // The click's Intent is taken from nextStarted and given to launch, so the details screen
        // reads exactly the extras the card sent.
        View card = row(list, 0);
        assertEquals(title, text(card, R.id.notificationTitleTV));
        assertEquals(date, text(card, R.id.notificationDateTV));
        card.performClick();
        Intent intent = nextStarted(screen);
        NotidetailsActivity details = launch(NotidetailsActivity.class, intent);
        assertEquals(title, ((TextView) details.findViewById(R.id.notiDetailsTitleTV)).getText().toString());
        assertEquals(des, ((TextView) details.findViewById(R.id.notiDetailsDesTV)).getText().toString());
        assertEquals(date, ((TextView) details.findViewById(R.id.notiDetailsDateTV)).getText().toString());
        String photo = intent.getStringExtra("photoUrl");
        // Only the part up to the last "/" is compared, because the file name is chosen by the
        // backend.
        assertEquals(BASE_URL + "photos/" + folder + "/", photo.substring(0, photo.lastIndexOf('/') + 1));
        // Stripping BASE_URL leaves the relative path that get() fetches; 600 is the byte length
        // behind PHOTO.
        assertEquals(600, get(photo.substring(BASE_URL.length())).length);
    }

    /** The list of the AppCompat PopupMenu showing, if any (Robolectric keeps no record of those, unlike the framework's). */
    private static ListView shownMenu(View view) {
        // A menu's list is recognised by an adapter whose first item is a MenuItem; the search is
        // depth-first, and the first match wins.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof MenuItem) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView menu = shownMenu(((ViewGroup) view).getChildAt(i));
                if (menu != null) return menu;
            }
        return null;
    }

    private static ListView shownMenu() {
        // WindowManagerGlobal holds every attached window root, popup windows included, so a shown
        // popup menu is reachable from here.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView menu = shownMenu(windows.getRootView(name));
            if (menu != null) return menu;
        }
        return null;
    }

    /** Long-presses a news, history or notification card and picks that item of the AppCompat PopupMenu it opens. */
    private static void chooseFromCardMenu(View card, int itemId) {
        card.performLongClick();
        ListView[] menu = new ListView[1];
        // A one-element array carries the found list out of the lambda, which cannot assign a
        // local variable.
        waitFor(() -> (menu[0] = shownMenu()) != null);
        // Items are matched by id rather than by position, so the menu's item order does not
        // matter.
        for (int i = 0; i < menu[0].getAdapter().getCount(); i++)
            if (((MenuItem) menu[0].getAdapter().getItem(i)).getItemId() == itemId) menu[0].performItemClick(null, i, i);
        waitFor(() -> true);
    }

    /** Edits the first card's description and then deletes it, as an admin does by long-press; each then opens the screen given. */
    private static void editAndDelete(Activity screen, RecyclerView list, String action, String desKey, Class<?> then) throws Exception {
        // Both steps go through the card's long-press menu; after each step the screen starts the
        // class passed as then, and that is checked with nextStarted.
        chooseFromCardMenu(row(list, 0), R.id.updateUserOption);
        Dialog edit = dialog();
        ((TextView) edit.findViewById(R.id.notificationDesET)).setText("সংশোধিত বিবরণ");
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        // The backend's row 0 is checked, so each caller must have exactly one row for this
        // action.
        assertEquals("সংশোধিত বিবরণ", list(action).getJSONObject(0).getString(desKey));
        assertEquals(then.getName(), nextStarted(screen).getComponent().getClassName());

        chooseFromCardMenu(row(list, 0), R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        // An empty list proves the one seeded row was removed.
        assertEquals(0, list(action).length());
        assertEquals(then.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void everyTabListsItsVideosAndAThumbnailOpensThePlayer() throws Exception {
        // Each tab gets one video whose id ends in the tab index, so each thumbnail click can be
        // matched to its own tab.
        for (int i = 0; i < TABS.length; i++)
            post("ads_upload.php", "action", TABS[i], "videoId", "dQw4w9WgXc" + i, "videoTitle", "ভিডিও " + TABS[i]);
        signUp("01811111111", "secret", "রহিম");
        storeSignIn("01811111111", "secret");
        VideoActivity video = launch(VideoActivity.class);
        for (int i = 0; i < TABS.length; i++) {
            View item = row(tab(video, i).findViewById(LISTS[i]), 0);
            assertEquals("ভিডিও " + TABS[i], text(item, R.id.videoTitleTV));
            ImageView thumbnail = item.findViewById(R.id.videoThumIV);
            assertNotNull(thumbnail.getDrawable());
            thumbnail.performClick();
            Intent player = nextStarted(video);
            assertEquals(YoutubePlayer.class.getName(), player.getComponent().getClassName());
            // The static video_url is set by the click itself, before the player screen is
            // launched.
            assertEquals("dQw4w9WgXc" + i, YoutubePlayer.video_url);
            YoutubePlayer screen = launch(YoutubePlayer.class, player);
            assertNotNull(screen.findViewById(R.id.youtubePlayerViews));
        }
    }

    @Test
    public void adminAddsEditsAndDeletesAVideoInEachTab() throws Exception {
        for (int i = 0; i < TABS.length; i++)
            post("ads_upload.php", "action", TABS[i], "videoId", "dQw4w9WgXc" + i, "videoTitle", "পুরনো " + TABS[i]);
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
        VideoActivity video = launch(VideoActivity.class);
        for (int i = 0; i < TABS.length; i++) {
            View page = tab(video, i);
            RecyclerView list = page.findViewById(LISTS[i]);
            // Each tab's only video is edited first, then deleted, then replaced through the add
            // form.
            chooseFromMenu(row(list, 0), true, R.id.updateUserOption);
            Dialog edit = dialog();
            ((TextView) edit.findViewById(R.id.videoTitleET)).setText("বদল " + TABS[i]);
            edit.findViewById(R.id.updateUserUpdateNow).performClick();
            waitForToast("SUCCESSFULLY UPDATED!");
            assertEquals("বদল " + TABS[i], list(TABS[i]).getJSONObject(0).getString("video_title"));

            chooseFromMenu(row(list, 0), true, R.id.deleteUserOption);
            confirm();
            waitForToast("SUCCESSFULLY DELETED!");
            // The tab's action is the failure message, naming the tab that failed.
            assertEquals(TABS[i], 0, list(TABS[i]).length());

            View add = page.findViewById(ADD_BUTTONS[i]);
            // The add button becomes visible only later, after the screen has finished loading, so
            // the test waits for it.
            waitFor(() -> add.getVisibility() == View.VISIBLE);
            add.performClick();
            Dialog form = dialog();
            ((TextView) form.findViewById(R.id.videoIdET)).setText("https://youtu.be/abcdefghij" + i + "?t=5");
            ((TextView) form.findViewById(R.id.videoTitleET)).setText("নতুন " + TABS[i]);
            form.findViewById(R.id.videoSubmit).performClick();
            waitForSuccessDialog();
            // Row 0 is the new video, because the old one was deleted above.
            JSONObject stored = list(TABS[i]).getJSONObject(0);
            assertEquals(TABS[i], "abcdefghij" + i, stored.getString("video_id"));
            assertEquals("নতুন " + TABS[i], stored.getString("video_title"));
        }
    }

    @Test
    public void newsHistoryAndNotificationCardsOpenTheirDetails() throws Exception {
        // Each action uses its own field names, such as newsTitle for news, title for history and
        // notificationTitle for notifications.
        post("ads_upload.php", "action", "news", "newsTitle", "আজকের খবর", "newsDes", "মেলা শুরু হয়েছে",
                "newsDate", "01 Feb 2025", "newsPhotoUrl", PHOTO);
        post("ads_upload.php", "action", "history", "title", "আমের ইতিহাস", "des", "বহু পুরনো বাগান",
                "date", "02 Feb 2025", "photo", PHOTO);
        post("ads_upload.php", "action", "notification", "notificationTitle", "নোটিশ", "notificationDes", "অফিস বন্ধ",
                "notificationDate", "03 Feb 2025", "notificationPhotoUrl", PHOTO);
        signUp("01822222222", "secret", "করিম");
        storeSignIn("01822222222", "secret");
        // MainActivity is launched first and kept, because the notification list is reached
        // through its bottom navigation later.
        MainActivity main = launch(MainActivity.class);

        TodayActivity today = launch(TodayActivity.class);
        cardOpensDetails(today, today.findViewById(R.id.newsRecyclerView), "আজকের খবর", "মেলা শুরু হয়েছে", "01 Feb 2025", "news_photos");
        HistoryActivity history = launch(HistoryActivity.class);
        cardOpensDetails(history, history.findViewById(R.id.newsRecyclerView), "আমের ইতিহাস", "বহু পুরনো বাগান", "02 Feb 2025", "history_photos");
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        // executePendingTransactions runs the fragment switch now, so notificationRecyclerView
        // exists when findViewById looks for it.
        main.getSupportFragmentManager().executePendingTransactions();
        cardOpensDetails(main, main.findViewById(R.id.notificationRecyclerView), "নোটিশ", "অফিস বন্ধ", "03 Feb 2025", "notification_photos");
    }

    @Test
    public void adminPostsNewsWithItsPushThenEditsAndDeletesIt() throws Exception {
        // The relay must be in place before any screen talks to the backend, or an early push
        // would bypass it.
        recordPushes();
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
        TodayActivity today = launch(TodayActivity.class);
        waitFor(() -> today.findViewById(R.id.newsAddButton).getVisibility() == View.VISIBLE);
        click(today, R.id.newsAddButton);
        TodayAdmin form = launch(TodayAdmin.class, nextStarted(today));
        click(form, R.id.newsLogoUploadCV);
        pickImage(form);
        type(form, R.id.newsTitleET, "বন্যার খবর");
        type(form, R.id.newsDesET, "নদীর পানি বাড়ছে");
        click(form, R.id.newsSubmit);
        waitForSuccessDialog();
        // The push may arrive after the success dialog, so the test waits for it separately.
        waitFor(() -> pushes.size() == 1);
        JSONObject news = list("news").getJSONObject(0);
        assertEquals("বন্যার খবর", news.getString("news_title"));
        assertEquals("বন্যার খবর", pushes.get(0).get("title"));
        assertEquals("নদীর পানি বাড়ছে", pushes.get(0).get("des"));
        // The push's image field is BASE_URL, then photos/news_photos/, then the file name the
        // backend stored.
        assertEquals(BASE_URL + "photos/news_photos/" + news.getString("news_photo"), pushes.get(0).get("image"));
        assertTrue(get("photos/news_photos/" + news.getString("news_photo")).length > 0);

        TodayActivity list = launch(TodayActivity.class);
        editAndDelete(list, list.findViewById(R.id.newsRecyclerView), "news", "news_des", TodayActivity.class);
    }

    @Test
    public void adminPostsAHistoryEntryWithThePushThenEditsAndDeletesIt() throws Exception {
        recordPushes();
        // A news item is seeded first so the push has a title that can be told apart from the
        // history entry's.
        post("ads_upload.php", "action", "news", "newsTitle", "আজকের খবর", "newsDes", "মেলা শুরু হয়েছে",
                "newsDate", "01 Feb 2025", "newsPhotoUrl", PHOTO);
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
        HistoryActivity history = launch(HistoryActivity.class);
        waitFor(() -> history.findViewById(R.id.newsAddButton).getVisibility() == View.VISIBLE);
        click(history, R.id.newsAddButton);
        AddHistory form = launch(AddHistory.class, nextStarted(history));
        click(form, R.id.newsLogoUploadCV);
        pickImage(form);
        type(form, R.id.newsTitleET, "গৌড়ের ইতিহাস");
        type(form, R.id.newsDesET, "প্রাচীন রাজধানী");
        click(form, R.id.newsSubmit);
        waitForSuccessDialog();
        JSONObject entry = list("history").getJSONObject(0);
        assertEquals("গৌড়ের ইতিহাস", entry.getString("title"));
        assertEquals("প্রাচীন রাজধানী", entry.getString("des"));
        assertTrue(get("photos/history_photos/" + entry.getString("photo")).length > 0);
        // As the code does: the push announces the latest news item, not the entry.
        waitFor(() -> pushes.size() == 1);
        assertEquals("আজকের খবর", pushes.get(0).get("title"));

        HistoryActivity list = launch(HistoryActivity.class);
        editAndDelete(list, list.findViewById(R.id.newsRecyclerView), "history", "des", HistoryActivity.class);
    }

    @Test
    public void adminSendsANotificationWithItsPushThenEditsAndDeletesIt() throws Exception {
        recordPushes();
        signUp(ADMIN_NUMBER, ADMIN_PASSWORD, "Admin");
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> main.findViewById(R.id.notificationAddButton).getVisibility() == View.VISIBLE);
        click(main, R.id.notificationAddButton);
        NotificationAdmin form = launch(NotificationAdmin.class, nextStarted(main));
        click(form, R.id.notificationLogoUploadCV);
        pickImage(form);
        type(form, R.id.notificationTitleET, "বিদ্যুৎ থাকবে না");
        type(form, R.id.notificationDesET, "শুক্রবার সকাল দশটা থেকে");
        click(form, R.id.notificationSubmit);
        waitForSuccessDialog();
        waitFor(() -> pushes.size() == 1);
        JSONObject notification = list("notification").getJSONObject(0);
        assertEquals("বিদ্যুৎ থাকবে না", notification.getString("title"));
        assertEquals("বিদ্যুৎ থাকবে না", pushes.get(0).get("title"));
        assertEquals("শুক্রবার সকাল দশটা থেকে", pushes.get(0).get("des"));
        assertEquals(BASE_URL + "photos/notification_photos/" + notification.getString("photo"), pushes.get(0).get("image"));
        assertTrue(get("photos/notification_photos/" + notification.getString("photo")).length > 0);

        // A fresh MainActivity, switched to notifications again, loads the list with the new item
        // in it.
        MainActivity tab = launch(MainActivity.class);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        tab.getSupportFragmentManager().executePendingTransactions();
        editAndDelete(tab, tab.findViewById(R.id.notificationRecyclerView), "notification", "des", MainActivity.class);
    }

    @Test
    public void onlyAnAdminSeesTheAddButtonsAndTheCardMenus() throws Exception {
        // One video and one history card give the user something to long-press.
        post("ads_upload.php", "action", "tutorial", "videoId", "dQw4w9WgXcQ", "videoTitle", "ভিডিও");
        post("ads_upload.php", "action", "history", "title", "ইতিহাস", "des", "বিবরণ", "date", "02 Feb 2025", "photo", PHOTO);
        signUp("01833333333", "secret", "রহিম");
        storeSignIn("01833333333", "secret");
        MainActivity main = launch(MainActivity.class);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        main.getSupportFragmentManager().executePendingTransactions();
        VideoActivity video = launch(VideoActivity.class);
        View[] pages = new View[TABS.length];
        pages[0] = tab(video, 0);
        // The first tab's card is read while that tab is current; the other pages are visited only
        // so their add buttons can be checked.
        View videoCard = row(pages[0].findViewById(LISTS[0]), 0);
        for (int i = 1; i < TABS.length; i++) pages[i] = tab(video, i);
        TodayActivity today = launch(TodayActivity.class);
        HistoryActivity history = launch(HistoryActivity.class);
        View historyCard = row(history.findViewById(R.id.newsRecyclerView), 0);
        // Comparing against the latest framework PopupMenu from before the long-presses shows that
        // none was opened; shownMenu covers AppCompat popups.
        android.widget.PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        historyCard.performLongClick();
        videoCard.performLongClick();
        // settle gives any menu a chance to appear before the checks.
        settle();

        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());
        assertNull(shownMenu());
        // Every tab's add button must be GONE for a plain user.
        for (int i = 0; i < TABS.length; i++) assertEquals(TABS[i], View.GONE, pages[i].findViewById(ADD_BUTTONS[i]).getVisibility());
        assertEquals(View.GONE, today.findViewById(R.id.newsAddButton).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.newsAddButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.notificationAddButton).getVisibility());
    }
}
