/*
 * Exercises the app's shopping, flat, house-rent, job, teacher and education screens under
 * Robolectric, against the server reached through post. Most tests first seed listings through
 * ads_upload.php and ads_update.php using the listing helper. They then sign in as an ordinary
 * user, the moderator or the admin, and launch screens. Finally they check rows, dialogs, started
 * intents and the records read back from ads_list.php. Shared helpers wait for pager fragments,
 * dialogs, rows and menu controls to appear, and they scroll lists so that each row gets bound.
 * The sign-in helpers reset the static HomeFragment.homeAdShow and empty the app-wide
 * started-activity queue, so they must run before any screen is launched.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.activities.EducationActivity;
import com.dalnoria.seba.activities.FlatActivity;
import com.dalnoria.seba.activities.HouserentActivity;
import com.dalnoria.seba.activities.HouserentdetailsActivity;
import com.dalnoria.seba.activities.JobActivity;
import com.dalnoria.seba.activities.JobapplyActivity;
import com.dalnoria.seba.activities.PhotoActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.activities.ShopdetailsActivity;
import com.dalnoria.seba.activities.ShoppingActivity;
import com.dalnoria.seba.activities.TeacherActivity;
import com.dalnoria.seba.admin.ShoppingadminActivity;
import com.dalnoria.seba.admin.ShoppingoldadminActivity;
import com.dalnoria.seba.fragments.CoachingFragment;
import com.dalnoria.seba.fragments.CollegeFragment;
import com.dalnoria.seba.fragments.HomeFragment;
import com.dalnoria.seba.fragments.MadrasaFragment;
import com.dalnoria.seba.fragments.ProductnewFragment;
import com.dalnoria.seba.fragments.ProductoldFragment;
import com.dalnoria.seba.fragments.SchoolFragment;
import com.dalnoria.seba.fragments.WantteachFragment;
import com.dalnoria.seba.fragments.WantteacherFragment;
import com.dalnoria.seba.updates.ShoppingUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/** Market, work and learning: shopping, flats, house rent, jobs, teachers and the four school kinds. */
public class MarketTest extends AppTestBase {
    /**
     * Three distinct accounts: the owner of every seeded listing, a second ordinary user, and the
     * number that moderator() registers as moderator. Keeping OWNER and OTHER apart is what lets
     * the tests tell owner-only edit menus from what everyone else sees.
     */
    private static final String OWNER = "01811111111", OTHER = "01822222222", MODERATOR = "01833333333";

    /** Signed in as an ordinary user of that number. */
    private static void user(String number) throws IOException {
        // Static fields outlive a single test in the same JVM. Every sign-in helper therefore sets
        // this field to the same value before signing in, so a value left over from an earlier
        // test never applies here.
        HomeFragment.homeAdShow = "NO";
        // The display name is a fixed given name, a space and the number's last two digits. For
        // example, substring(9) of OWNER gives "11". That suffix is why
        // productFormsCheckAndUploadNewAndOldProducts expects a user_name ending in " 11".
        signUp(number, "secret", "রহিম " + number.substring(9));
        signedIn(number, "secret");
        // Sign-in may start activities, and drain removes their intents. Without this, started and
        // nextScreen in the test body could pick up an intent from the sign-in flow instead of the
        // one under test.
        drain();
    }

    private static void moderator() throws IOException {
        // The number is registered as a moderator on the server before the account exists, and
        // only then is it signed up and signed in. The moderator test relies on this: rows show
        // their status label, but tapping them opens no popup menu.
        post("ads_upload.php", "action", "moderator", "number", MODERATOR, "password", "mod-pass");
        HomeFragment.homeAdShow = "NO";
        signUp(MODERATOR, "mod-pass", "মডারেটর");
        signedIn(MODERATOR, "mod-pass");
        drain();
    }

    /**
     * The admin account comes from the base class, so there is no sign-up here. homeAdShow and the
     * activity queue are still reset, the same way user() does.
     */
    private static void admin() throws IOException {
        HomeFragment.homeAdShow = "NO";
        signedInAsAdmin();
        drain();
    }

    /** Bought the 7-day package through the app's pay screens. */
    private static void bought() {
        // The purchase goes through the pay screens, so their intents are drained afterwards. The
        // payment-due test also depends on this purchase: a listing whose time is older than the
        // package length gets its status changed.
        buyPackage();
        drain();
    }

    /** Forgets the activities started so far (Robolectric keeps one queue for the whole app). */
    private static void drain() {
        // Each call removes one intent from the single application-wide queue and returns null
        // once it is empty, so this loop clears the queue completely. The per-activity shadow
        // calls in started and nextScreen read that same queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** A listing as the category's add form posts it (owner, fields), with that status; returns its id. */
    private static String listing(String cat, String owner, String status, String... fields) throws Exception {
        // The caller's field pairs come first, then six extra slots hold the action, owner and
        // poster-name pairs. For example, 4 field strings become a 10-entry array whose last 6
        // entries are action, cat, user_number, owner, user_name and the fixed name.
        String[] params = Arrays.copyOf(fields, fields.length + 6);
        System.arraycopy(new String[] {"action", cat, "user_number", owner, "user_name", "করিম"}, 0, params, fields.length, 6);
        // Any reply other than exactly "successful" fails right here, before the list is read.
        assertEquals("successful", post("ads_upload.php", params));
        JSONArray all = new JSONArray(post("ads_list.php", "action", cat));
        // The new id is taken from the last entry of the category's list. This assumes
        // ads_list.php returns listings oldest first. If that order changed, the status update
        // below and every later lookup would hit another listing.
        String id = all.getJSONObject(all.length() - 1).getString("id");
        // Uploads are stored as Pending, as the form tests assert, so only the other statuses need
        // an update. The update action is the category plus "_status", for example "shop_status".
        if (!status.equals("Pending"))
            assertEquals("successful", post("ads_update.php", "action", cat + "_status", "id", id, "status", status));
        return id;
    }

    /** The stored listing of that category, or null. */
    private static JSONObject stored(String cat, String id) throws Exception {
        // The list is read fresh on every call, and ids are compared as strings. When the id is
        // absent the method returns null, which is how the delete helpers prove that a record is
        // gone.
        JSONArray all = new JSONArray(post("ads_list.php", "action", cat));
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    /**
     * This returns the newest listing of the category, or null while the list is empty. The form
     * tests start with no seeded listings and poll this until the form's upload arrives, so the
     * result is the record the form sent.
     */
    private static JSONObject last(String cat) throws Exception {
        JSONArray all = new JSONArray(post("ads_list.php", "action", cat));
        return all.length() == 0 ? null : all.getJSONObject(all.length() - 1);
    }

    /**
     * This calls getString on the result of stored, so it throws NullPointerException for a
     * deleted or unknown id. moderate() therefore reads the status only in steps that come before
     * the delete.
     */
    private static String status(String cat, String id) throws Exception {
        return stored(cat, id).getString("status");
    }

    /** The view of the pager's fragment of that class, once it is made. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // A one-slot array lets the lambda record its find, because a captured local must be
        // effectively final.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            // Every pass scans all fragments and keeps the last one of the type that already has a
            // view. Fragments the pager has not yet created are skipped, so the returned view is
            // never null.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** Scrolls through the list as a user would (rows run their checks when bound) until it holds exactly n rows. */
    private static RecyclerView rows(View root, int listId, int n) {
        // Rows run their checks when they are bound, as the doc comment says, and those checks can
        // change the list, for example by removing a payment-due listing. The method first waits
        // for at least n items, then binds every row, and then waits for exactly n.
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position in turn makes the layout bind that row. The wait whose
            // condition is already true follows each scroll, so whatever processing waitFor
            // performs runs before the next position is scrolled.
            list.scrollToPosition(i);
            waitFor(() -> true);
        }
        // In productsOlderThanTheOwnersPackageBecomePaymentDue, two rows are first reached and
        // bound, and the count is only checked after that. On a fresh screen, only the still-valid
        // listing is expected.
        waitFor(() -> list.getAdapter().getItemCount() == n);
        settle();
        // This asserts again after the wait, so a count that never settled on n fails with both
        // numbers shown.
        assertEquals(n, list.getAdapter().getItemCount());
        return list;
    }

    /** The row whose view of that id shows the text (JobActivity shuffles its list). */
    private static View rowWith(RecyclerView list, int id, String text) {
        // Rows are matched by the text in the given view instead of by position, because the job
        // list's order changes from run to run. If no row matches, an AssertionError names the
        // missing text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (text(row(list, i), id).equals(text)) return row(list, i);
        throw new AssertionError("no row shows " + text);
    }

    private static String text(View root, int id) {
        // The cast fails with ClassCastException if the id belongs to a view that is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown dialog that holds a view of that id (the latest such), once there is one. */
    private static Dialog dialogWith(int id) {
        // The found dialog goes through a one-slot array for the same effectively-final reason as
        // in page().
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Dialogs that were shown and later closed still appear in getShownDialogs, so
            // isShowing filters them out. Among the open dialogs holding the view, the last one
            // wins, which is why the success dialog can be found while the form is still listed.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * This pops the next intent from the shared queue and returns null when nothing was started.
     * Every call consumes one intent, so two checks in a row see two different starts.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen of the app that is started (an Intent naming one of its classes). */
    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // Intents are popped until one names a component. Component-less intents such as dial, map
        // or chooser intents are discarded on the way, and the assignment inside the condition
        // keeps the latest popped intent.
        waitFor(() -> {
            Intent i = started(activity);
            return (next[0] = i) != null && i.getComponent() != null;
        });
        return next[0];
    }

    /**
     * The view is looked up under any root, including a dialog's content view. The activity-based
     * click and type helpers cannot reach views inside a dialog.
     */
    private static void set(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * This returns null when no error is set. Otherwise it returns the error text, which the tests
     * compare with the form's empty-field message.
     */
    private static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The menu control of a row, once the row's staff check has shown it. */
    private static View shown(View row, int id) {
        // Status labels and menu icons start hidden and appear only after the row's staff check,
        // so visibility is polled. The same view is returned for clicking or reading.
        View view = row.findViewById(id);
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        return view;
    }

    /** An admin's post_menu on that control: approve, pending, decline, payment due, then delete. */
    private static void moderate(View menu, String cat, String id) throws Exception {
        // Each row holds a menu item id, the status the server must then store, and the toast the
        // app shows. The order approve, pending, decline, payment due visits every status while
        // the record still exists, and delete comes after them because status() cannot read a
        // deleted record.
        Object[][] steps = {{R.id.approve, "Approved", "Successfully Approved!"}, {R.id.pending, "Pending", "Successfully Pending!"},
                {R.id.decline, "Declined", "Successfully Declined!"}, {R.id.paymentDue, "Payment Due", "Payment Due Selected!"}};
        for (Object[] step : steps) {
            // Toasts are cleared before each step, so the wait can only be met by a toast that
            // this step produced.
            ShadowToast.reset();
            // The false flag is used for the staff menu here, and true is used for the owner's
            // card menu in the helpers below. This matches their doc comments: the staff menu
            // opens with a tap, the owner menu with a long press.
            chooseFromMenu(menu, false, (Integer) step[0]);
            waitForToast((String) step[2]);
            assertEquals(step[1], status(cat, id));
        }
        ShadowToast.reset();
        chooseFromMenu(menu, false, R.id.delete);
        // Delete asks for confirmation before it removes anything, and the toast is awaited only
        // after confirming.
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        // The record has left ads_list.php entirely, not just changed status.
        assertNull(stored(cat, id));
    }

    /** Deletes through the long-press user_option_menu of the card. */
    private static void deleteFromCard(View card, String cat, String id) throws Exception {
        // The same card view is used for edit and delete, so the long-press menu must still be
        // attached to the card after an update.
        ShadowToast.reset();
        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertNull(stored(cat, id));
    }

    /** Opens the long-press edit dialog of the card (its layout shows that field). */
    private static Dialog editDialog(View card, int field) {
        // Each category's edit dialog has its own layout. Waiting for a field id unique to that
        // layout picks the edit dialog and not any other dialog that is open.
        chooseFromMenu(card, true, R.id.updateUserOption);
        return dialogWith(field);
    }

    /**
     * The query is set without submitting. The tests check the adapter count right after the wait,
     * so the lists filter as the text changes.
     */
    private static void search(View root, int id, String text) {
        ((SearchView) root.findViewById(id)).setQuery(text, false);
        waitFor(() -> true);
    }

    private static void assertDial(Activity activity, String number) {
        // The dial intent must be the very next start in the queue, which is why the sign-in
        // helpers drain it first. The data is checked as a tel: URI of the listing's number.
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /**
     * smoothScroll is false, so the pager switches at once and page() can then wait for the new
     * tab's fragment view.
     */
    private static void tab(Activity activity, int pager, int position) {
        ((ViewPager2) activity.findViewById(pager)).setCurrentItem(position, false);
        waitFor(() -> true);
    }

    /**
     * Base64 text of a 600-byte array, sent wherever a seeded listing or banner needs photo data.
     * The tests check only that a stored photo path or a slide results, never the bytes
     * themselves.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);

    // ------------------------------------------------------------------ shopping

    private static String product(String cat, String owner, String status, String title, String... more) throws Exception {
        // These are the default product fields. Extra pairs in more are appended after them, as
        // the payment-due test does with a "time" override. For example, 10 default strings and 2
        // extras give a 12-entry array.
        String[] fields = {"title", title, "des", "ভালো অবস্থায়", "address", "শিবগঞ্জ বাজার", "price", "1500", "number", "01900000001"};
        String[] all = Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return listing(cat, owner, status, all);
    }

    /**
     * Four listings are seeded: two approved and one pending in "shopping", and one approved in
     * "shoppingold". The new-products tab must therefore show exactly two rows to another user,
     * and the old tab one.
     */
    @Test
    public void shoppingTabsShowApprovedProductsSearchAndContacts() throws Exception {
        product("shopping", OWNER, "Approved", "মোবাইল ফোন");
        product("shopping", OWNER, "Pending", "ল্যাপটপ");
        product("shopping", OWNER, "Approved", "টেলিভিশন");
        product("shoppingold", OWNER, "Approved", "পুরাতন সাইকেল");
        user(OTHER);
        ShoppingActivity shopping = launch(ShoppingActivity.class);
        View page = page(shopping, ProductnewFragment.class);
        RecyclerView list = rows(page, R.id.recyclerView, 2);
        View row = row(list, 0);
        assertEquals("মোবাইল ফোন", text(row, R.id.nameTV));
        // The price is shown with a " TK" suffix, not as the raw stored number.
        assertEquals("1500 TK", text(row, R.id.priceTV));
        // An ordinary user sees neither the status label nor the staff menu icon on a row.
        assertEquals(View.GONE, row.findViewById(R.id.statusTV).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.menuIV).getVisibility());

        row.findViewById(R.id.callNowTV).performClick();
        assertDial(shopping, "01900000001");
        row.findViewById(R.id.mapTV).performClick();
        // The map query is the listing's address alone. The education rows append the name as
        // well.
        assertEquals("geo:0,0?q=শিবগঞ্জ বাজার", started(shopping).getData().toString());
        // The photo tap stores the image URL in the static PhotoActivity.photoUrl and records a
        // start of PhotoActivity. Robolectric only records starts, so the test launches the screen
        // itself to run it.
        row.findViewById(R.id.photoIV).performClick();
        assertEquals(PhotoActivity.class.getName(), started(shopping).getComponent().getClassName());
        assertTrue(PhotoActivity.photoUrl.contains("photos/shopping_photos/"));
        launch(PhotoActivity.class);
        row.findViewById(R.id.desTV).performClick();
        assertTrue(dialog().isShowing());

        // The partial query keeps only the matching approved product. Its row moves to position 0
        // of the same adapter.
        search(page, R.id.searchView, "টেলি");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("টেলিভিশন", text(row(list, 0), R.id.nameTV));

        // Switching to the second tab brings up the old-products fragment, which lists only the
        // "shoppingold" category.
        tab(shopping, R.id.videoViewPager, 1);
        RecyclerView old = rows(page(shopping, ProductoldFragment.class), R.id.recyclerView, 1);
        assertEquals("পুরাতন সাইকেল", text(row(old, 0), R.id.nameTV));
    }

    /** Fills and sends ShoppingadminActivity or ShoppingoldadminActivity (same form). */
    private static void sendProductForm(Activity form, String title) {
        // The photo is picked before the fields are typed, and submit comes last. The forms check
        // the photo first and the empty fields second, so this order gets past both checks in a
        // single send.
        click(form, R.id.logoUploadCV);
        pickImage(form);
        type(form, R.id.titleET, title);
        type(form, R.id.desET, "নতুন, বক্সসহ");
        type(form, R.id.addressET, "নাচোল");
        type(form, R.id.priceET, "25000");
        type(form, R.id.numberET, "01900000002");
        click(form, R.id.submit);
    }

    /**
     * A package is bought first, because the new-product form is only reached with one while paid
     * mode is on, as the paid-forms test shows.
     */
    @Test
    public void productFormsCheckAndUploadNewAndOldProducts() throws Exception {
        user(OWNER);
        bought();
        ShoppingActivity shopping = launch(ShoppingActivity.class);
        page(shopping, ProductnewFragment.class).findViewById(R.id.addButton).performClick();
        Intent next = nextScreen(shopping);
        assertEquals(ShoppingadminActivity.class.getName(), next.getComponent().getClassName());
        // The activity is launched with the intent that was captured, so any extras the list
        // screen put on it reach the form.
        ShoppingadminActivity form = launch(ShoppingadminActivity.class, next);
        // Validation runs in a fixed order. With no photo the form shows a toast. After a photo is
        // picked, an empty title shows the field error, and nothing is uploaded in either case.
        click(form, R.id.submit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.logoUploadCV);
        pickImage(form);
        click(form, R.id.submit);
        assertEquals("খালি রাখা যাবে না", error(form.getWindow().getDecorView(), R.id.titleET));
        sendProductForm(form, "ফ্রিজ");
        waitFor(() -> last("shopping") != null);
        JSONObject sent = last("shopping");
        assertEquals("ফ্রিজ", sent.getString("title"));
        assertEquals("25000", sent.getString("price"));
        assertEquals(OWNER, sent.getString("user_number"));
        // The poster name comes from the account, built as in user(), and not from a form field.
        assertEquals("রহিম 11", sent.getString("user_name"));
        assertEquals("Pending", sent.getString("status"));
        // The stored "photo" value is a file name under shopping_photos, and fetching that path
        // must return bytes. This proves the picked image was uploaded, not just named.
        assertTrue(get("photos/shopping_photos/" + sent.getString("photo")).length > 0);
        assertNotNull(dialogWith(R.id.backToHomeSuccess));

        // Ordinary users reach the old-products form the same way, and sendProductForm fills it
        // with the same ids.
        tab(shopping, R.id.videoViewPager, 1);
        page(shopping, ProductoldFragment.class).findViewById(R.id.addButton).performClick();
        next = nextScreen(shopping);
        assertEquals(ShoppingoldadminActivity.class.getName(), next.getComponent().getClassName());
        sendProductForm(launch(ShoppingoldadminActivity.class, next), "পুরাতন খাট");
        waitFor(() -> last("shoppingold") != null);
        assertEquals("পুরাতন খাট", last("shoppingold").getString("title"));
    }

    @Test
    public void ownerEditsProductsThroughTheUpdateScreenAndDeletesThem() throws Exception {
        // Both ids are seeded as Approved, so each tab shows exactly one card to the owner.
        String phone = product("shopping", OWNER, "Approved", "মোবাইল ফোন");
        String bed = product("shoppingold", OWNER, "Approved", "পুরাতন খাট");
        user(OWNER);
        ShoppingActivity shopping = launch(ShoppingActivity.class);
        View card = row(rows(page(shopping, ProductnewFragment.class), R.id.recyclerView, 1), 0).findViewById(R.id.itemCV);
        // For products, the owner's update option starts a separate update screen, marked by the
        // "shopping_update" action extra, instead of opening an edit dialog as the other
        // categories do.
        chooseFromMenu(card, true, R.id.updateUserOption);
        Intent next = nextScreen(shopping);
        assertEquals("shopping_update", next.getStringExtra("action"));
        ShoppingUpdateActivity update = launch(ShoppingUpdateActivity.class, next);
        // The update screen opens prefilled with the stored listing, so only the changed field is
        // typed.
        assertEquals("মোবাইল ফোন", ((TextView) update.findViewById(R.id.titleET)).getText().toString());
        type(update, R.id.priceET, "1200");
        ShadowToast.reset();
        click(update, R.id.updateUserUpdateNow);
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("1200", stored("shopping", phone).getString("price"));
        deleteFromCard(card, "shopping", phone);

        tab(shopping, R.id.videoViewPager, 1);
        View oldCard = row(rows(page(shopping, ProductoldFragment.class), R.id.recyclerView, 1), 0).findViewById(R.id.itemCV);
        chooseFromMenu(oldCard, true, R.id.updateUserOption);
        next = nextScreen(shopping);
        assertEquals("shoppingold_update", next.getStringExtra("action"));
        update = launch(ShoppingUpdateActivity.class, next);
        type(update, R.id.titleET, "কাঠের খাট");
        click(update, R.id.updateUserUpdateNow);
        // No toast is awaited this time. The server is polled until the new title is stored.
        waitFor(() -> stored("shoppingold", bed).getString("title").equals("কাঠের খাট"));
        deleteFromCard(oldCard, "shoppingold", bed);
    }

    @Test
    public void adminModeratesProducts() throws Exception {
        // Both products stay Pending, so only staff can see them. Each tab shows one row to the
        // admin, with its status label showing.
        String phone = product("shopping", OWNER, "Pending", "মোবাইল ফোন");
        String bed = product("shoppingold", OWNER, "Pending", "পুরাতন খাট");
        admin();
        ShoppingActivity shopping = launch(ShoppingActivity.class);
        View row = row(rows(page(shopping, ProductnewFragment.class), R.id.recyclerView, 1), 0);
        assertEquals("Pending", text(shown(row, R.id.statusTV), R.id.statusTV));
        moderate(shown(row, R.id.menuIV), "shopping", phone);
        // Once the moderation steps finish, ShoppingActivity is started again, and nextScreen
        // finds that start among the queued intents.
        assertEquals(ShoppingActivity.class.getName(), nextScreen(shopping).getComponent().getClassName());

        tab(shopping, R.id.videoViewPager, 1);
        View old = row(rows(page(shopping, ProductoldFragment.class), R.id.recyclerView, 1), 0);
        moderate(shown(old, R.id.menuIV), "shoppingold", bed);
    }

    /**
     * The owner buys the package, and one listing's time is backdated. Then a different user opens
     * the list, and binding the rows changes the old listing's status on the server.
     */
    @Test
    public void productsOlderThanTheOwnersPackageBecomePaymentDue() throws Exception {
        user(OWNER);
        bought();
        // The time is backdated by ten days: 10 × 86,400,000 ms = 864,000,000 ms. That is older
        // than the 7-day package bought above. The L suffix keeps the arithmetic in long alongside
        // currentTimeMillis.
        String old = product("shopping", OWNER, "Approved", "মোবাইল ফোন",
                "time", String.valueOf(System.currentTimeMillis() - 10 * 86_400_000L));
        String fresh = product("shopping", OWNER, "Approved", "ল্যাপটপ");
        user(OTHER);
        ShoppingActivity shopping = launch(ShoppingActivity.class);
        rows(page(shopping, ProductnewFragment.class), R.id.recyclerView, 2);
        // The toast and the stored status show that the change was written to the server, not just
        // hidden locally. The fresh listing stays Approved.
        waitForToast("Successfully Payment Due Selected!");
        assertEquals("Payment Due", status("shopping", old));
        assertEquals("Approved", status("shopping", fresh));
        // After the change the screen restarts itself. A newly launched screen lists only the
        // listing that is still valid.
        assertEquals(ShoppingActivity.class.getName(), nextScreen(shopping).getComponent().getClassName());
        View again = page(launch(ShoppingActivity.class), ProductnewFragment.class);
        assertEquals("ল্যাপটপ", text(row(rows(again, R.id.recyclerView, 1), 0), R.id.nameTV));
    }

    /**
     * The slider's first child is a ViewPager2, and its adapter count is the number of slides
     * shown. Comparing it with the server's banner count shows that every banner was loaded.
     */
    private static int slides(Activity activity, int slider) {
        ViewGroup view = activity.findViewById(slider);
        return ((ViewPager2) view.getChildAt(0)).getAdapter().getItemCount();
    }

    /**
     * The count is read from banner_list.php for that section, independent of what the screen
     * shows.
     */
    private static int banners(String section) throws Exception {
        return new JSONArray(post("banner_list.php", "action", section)).length();
    }

    /** The admin adds a banner and deletes one through the screen's two FABs. */
    private static void addAndDeleteBanner(Activity screen, String section) throws Exception {
        // The FABs appear only after the admin check; bannerControlsAreForAdminsOnly asserts they
        // stay GONE for users. The helper expects exactly one banner seeded beforehand, so one add
        // makes 2 and one delete brings it back to 1.
        waitFor(() -> screen.findViewById(R.id.addBannerFAB).getVisibility() == View.VISIBLE);
        click(screen, R.id.addBannerFAB);
        Dialog add = dialogWith(R.id.adBannerCV);
        add.findViewById(R.id.adBannerCV).performClick();
        pickImage(screen);
        add.findViewById(R.id.isSubmit).performClick();
        waitFor(() -> banners(section) == 2);

        click(screen, R.id.deleteBannerFAB);
        RecyclerView list = dialogWith(R.id.recyclerViewIS).findViewById(R.id.recyclerViewIS);
        // The delete dialog lists the banners, and the first row's delete control is used,
        // followed by confirmation.
        row(list, 0).findViewById(R.id.deleteBannerCV).performClick();
        confirm();
        waitFor(() -> banners(section) == 1);
    }

    @Test
    public void shoppingBannersShowAndTheAdminAddsAndDeletesThem() throws Exception {
        // One banner is seeded straight through banner_upload.php, which meets
        // addAndDeleteBanner's precondition of one existing banner.
        post("banner_upload.php", "action", "shopping", "photo", PHOTO);
        admin();
        ShoppingActivity shopping = launch(ShoppingActivity.class);
        waitFor(() -> slides(shopping, R.id.imageSlider) == 1);
        addAndDeleteBanner(shopping, "shopping");
    }

    // ------------------------------------------------------------------ flats and land

    private static String flat(String owner, String status, String name) throws Exception {
        // Flats and land are stored under the category "shop". The form's field names carry the
        // shop prefix, while the stored record uses plain keys such as name, price and details.
        return listing("shop", owner, status, "shopName", name, "shopType", "৩ কাঠা", "shopPrice", "500000",
                "shopUpazila", "শিবগঞ্জ", "shopAddress", "কানসাট", "shopNumber", "01900000003", "shopDetails", "রাস্তার পাশে",
                "shopPhotoUrl", PHOTO, "user_photo", "");
    }

    @Test
    public void flatsShowApprovedSearchAndDetails() throws Exception {
        // Two approved listings and one pending, so another user sees two rows.
        flat(OWNER, "Approved", "জমি বিক্রয়");
        flat(OWNER, "Pending", "দোকান ভাড়া");
        flat(OWNER, "Approved", "ফ্ল্যাট বিক্রয়");
        user(OTHER);
        FlatActivity flats = launch(FlatActivity.class);
        View root = flats.getWindow().getDecorView();
        RecyclerView list = rows(root, R.id.shopRecyclerView, 2);
        View row = row(list, 0);
        assertEquals("জমি বিক্রয়", text(row, R.id.tourNameTV));
        // The price appears, with a " TK" suffix, in the view the layout names for the upazila.
        assertEquals("500000 TK", text(row, R.id.tourUpazilaTV));

        search(root, R.id.shopSearchView, "ফ্ল্যাট");
        assertEquals(1, list.getAdapter().getItemCount());
        // The details tap starts ShopdetailsActivity with the listing in extras such as
        // "shopName". The test launches that intent so the details screen shows the filtered
        // listing.
        row(list, 0).findViewById(R.id.tourDetailsTV).performClick();
        Intent next = nextScreen(flats);
        assertEquals("ফ্ল্যাট বিক্রয়", next.getStringExtra("shopName"));
        ShopdetailsActivity details = launch(ShopdetailsActivity.class, next);
        View screen = details.getWindow().getDecorView();
        assertEquals("৩ কাঠা", text(screen, R.id.shopTypeTV));
        assertEquals("কানসাট", text(screen, R.id.shopAddressTV));
        assertEquals("করিম", text(screen, R.id.userNameTV));
        // The relative time reads "Just now" because the listing was seeded moments earlier in the
        // same test.
        assertEquals("Just now", text(screen, R.id.userPostTimeTV));
        click(details, R.id.shopCall);
        assertDial(details, "01900000003");
    }

    @Test
    public void flatFormChecksAndUploads() throws Exception {
        user(OWNER);
        bought();
        FlatActivity flats = launch(FlatActivity.class);
        // The flat form opens as a dialog on the list screen, so its views are reached through the
        // dialog's content view.
        click(flats, R.id.shopAddButton);
        Dialog form = dialogWith(R.id.shopNameET);
        View content = form.findViewById(android.R.id.content);
        // The checks run in order: photo first (a toast), then the empty name (a field error),
        // then the upazila spinner left at its default (a toast).
        form.findViewById(R.id.shopSubmitBTN).performClick();
        waitForToast("ছবি আপলোড করুন");
        form.findViewById(R.id.shopPhotoUploadCV).performClick();
        pickImage(flats);
        form.findViewById(R.id.shopSubmitBTN).performClick();
        assertEquals("খালি রাখা যাবে না", error(content, R.id.shopNameET));
        set(content, R.id.shopNameET, "জমি বিক্রয়");
        set(content, R.id.shopVolumeET, "৫ কাঠা");
        set(content, R.id.shopPriceET, "800000");
        form.findViewById(R.id.shopSubmitBTN).performClick();
        waitForToast("থানা সিলেক্ট করুন");
        ((Spinner) form.findViewById(R.id.upazilaSpinner)).setSelection(2);
        set(content, R.id.shopAddressET, "রহনপুর");
        set(content, R.id.shopNumberET, "01900000004");
        set(content, R.id.shopDetailsET, "দক্ষিণমুখী");
        form.findViewById(R.id.shopSubmitBTN).performClick();
        waitFor(() -> last("shop") != null);
        JSONObject sent = last("shop");
        assertEquals("জমি বিক্রয়", sent.getString("name"));
        assertEquals("800000", sent.getString("price"));
        // The stored upazila equals the spinner's selected text. Comparing with the spinner keeps
        // the test independent of the list's contents.
        assertEquals(((Spinner) form.findViewById(R.id.upazilaSpinner)).getSelectedItem(), sent.getString("upazila"));
        assertEquals(OWNER, sent.getString("user_number"));
        assertNotNull(dialogWith(R.id.backToHomeSuccess));
    }

    @Test
    public void ownerEditsAndDeletesAFlat() throws Exception {
        String id = flat(OWNER, "Approved", "জমি বিক্রয়");
        user(OWNER);
        FlatActivity flats = launch(FlatActivity.class);
        // tourCV is the card that takes the long press in the flat rows.
        View card = row(rows(flats.getWindow().getDecorView(), R.id.shopRecyclerView, 1), 0).findViewById(R.id.tourCV);
        Dialog edit = editDialog(card, R.id.shopPriceET);
        assertEquals("জমি বিক্রয়", text(edit.findViewById(android.R.id.content), R.id.shopNameET));
        set(edit.findViewById(android.R.id.content), R.id.shopPriceET, "450000");
        ShadowToast.reset();
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("450000", stored("shop", id).getString("price"));
        // After the update, the card's long-press menu still offers delete.
        deleteFromCard(card, "shop", id);
    }

    @Test
    public void adminModeratesFlats() throws Exception {
        // A Pending flat moved through every status and then deleted by the admin.
        String id = flat(OWNER, "Pending", "জমি বিক্রয়");
        admin();
        FlatActivity flats = launch(FlatActivity.class);
        View row = row(rows(flats.getWindow().getDecorView(), R.id.shopRecyclerView, 1), 0);
        moderate(shown(row, R.id.menuIV), "shop", id);
    }

    @Test
    public void flatBannersShowAndTheAdminAddsAndDeletesThem() throws Exception {
        post("banner_upload.php", "action", "shop", "photo", PHOTO);
        admin();
        FlatActivity flats = launch(FlatActivity.class);
        waitFor(() -> slides(flats, R.id.shopImageSlider) == 1);
        addAndDeleteBanner(flats, "shop");
    }

    // ------------------------------------------------------------------ house rent

    private static String house(String owner, String status, String type) throws Exception {
        // House-rent fields all carry the houserent prefix. In the stored record, the rent is read
        // back as rent_amount and the house type as type.
        return listing("houserent", owner, status, "houserentHouseType", type, "houserentSize", "১২০০ বর্গফুট",
                "houserentRoomNumber", "3", "houserentBathroomNumber", "2", "houserentRentAmount", "8000",
                "houserentUpazila", "নাচোল", "houserentAddress", "স্টেশন রোড", "houserentFacilities", "গ্যাস, পানি",
                "houserentInfo", "পরিবারের জন্য", "houserentNumber", "01900000005", "houserentPhotoUrl", PHOTO, "user_photo", "");
    }

    @Test
    public void houseRentShowsApprovedSearchAndDetails() throws Exception {
        // The second listing stays Pending and hidden, so the search for the third type leaves one
        // row.
        house(OWNER, "Approved", "ফ্ল্যাট");
        house(OWNER, "Pending", "মেস");
        house(OWNER, "Approved", "সাবলেট");
        user(OTHER);
        HouserentActivity houses = launch(HouserentActivity.class);
        View root = houses.getWindow().getDecorView();
        RecyclerView list = rows(root, R.id.houserentRecyclerView, 2);
        View row = row(list, 0);
        assertEquals("ফ্ল্যাট", text(row, R.id.houserentHouseTypeTextView));
        assertEquals("8000", text(row, R.id.houserentRentAmountTextView));
        row.findViewById(R.id.houserentCallNow).performClick();
        assertDial(houses, "01900000005");

        search(root, R.id.houserentSearchView, "সাবলেট");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.houserentDetails).performClick();
        HouserentdetailsActivity details = launch(HouserentdetailsActivity.class, nextScreen(houses));
        View screen = details.getWindow().getDecorView();
        assertEquals("সাবলেট", text(screen, R.id.houserentHouseTypeTV));
        // The details screen adds a Bengali currency word after the amount, while the list row
        // shows the bare number.
        assertEquals("8000 টাকা", text(screen, R.id.houserentRentAmountTV));
        assertEquals("গ্যাস, পানি", text(screen, R.id.houserentFacilitiesTV));
        click(details, R.id.houserentMap);
        // The details map query, like the list's, is the address alone.
        assertEquals("geo:0,0?q=স্টেশন রোড", started(details).getData().toString());
    }

    /**
     * No package is bought: house-rent posting is free, and the form's checks are the only gate.
     */
    @Test
    public void houseRentPostsFreeAfterTheFormChecks() throws Exception {
        user(OWNER);
        HouserentActivity houses = launch(HouserentActivity.class);
        click(houses, R.id.houserentAddButton);
        Dialog form = dialogWith(R.id.houserentSizeET);
        View content = form.findViewById(android.R.id.content);
        // The checks run in order: photo first (a toast), then the house-type spinner (a toast),
        // then the empty size field (an error).
        form.findViewById(R.id.houserentSubmitBTN).performClick();
        waitForToast("ছবি আপলোড করুন");
        form.findViewById(R.id.houserentPhotoUploadCV).performClick();
        pickImage(houses);
        form.findViewById(R.id.houserentSubmitBTN).performClick();
        waitForToast("বাসার ধরণ সিলেক্ট করুন");
        ((Spinner) form.findViewById(R.id.houserentHouseTypeSpinner)).setSelection(1);
        form.findViewById(R.id.houserentSubmitBTN).performClick();
        assertEquals("খালি রাখা যাবে না", error(content, R.id.houserentSizeET));
        set(content, R.id.houserentSizeET, "৯০০ বর্গফুট");
        set(content, R.id.houserentRoomNumberET, "2");
        set(content, R.id.houserentBathroomNumberET, "1");
        ((Spinner) form.findViewById(R.id.upazilaSpinner)).setSelection(1);
        set(content, R.id.houserentRentAmountET, "6000");
        set(content, R.id.houserentAddressET, "বটতলা");
        set(content, R.id.houserentFacilitiesET, "পানি");
        set(content, R.id.houserentInfoET, "ছাত্রদের জন্য");
        set(content, R.id.houserentNumberET, "01900000006");
        form.findViewById(R.id.houserentSubmitBTN).performClick();
        waitFor(() -> last("houserent") != null);
        JSONObject sent = last("houserent");
        assertEquals("6000", sent.getString("rent_amount"));
        // The stored type is the spinner's selected text.
        assertEquals(((Spinner) form.findViewById(R.id.houserentHouseTypeSpinner)).getSelectedItem(), sent.getString("type"));
        assertEquals(OWNER, sent.getString("user_number"));
        assertNotNull(dialogWith(R.id.backToHomeSuccess));
    }

    @Test
    public void ownerEditsAndDeletesAHouse() throws Exception {
        String id = house(OWNER, "Approved", "ফ্ল্যাট");
        user(OWNER);
        HouserentActivity houses = launch(HouserentActivity.class);
        // houserentItemCV is the long-press card of the house rows.
        View card = row(rows(houses.getWindow().getDecorView(), R.id.houserentRecyclerView, 1), 0).findViewById(R.id.houserentItemCV);
        Dialog edit = editDialog(card, R.id.houserentRentAmountET);
        set(edit.findViewById(android.R.id.content), R.id.houserentRentAmountET, "7500");
        ShadowToast.reset();
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        // The edited rent is read back under rent_amount.
        assertEquals("7500", stored("houserent", id).getString("rent_amount"));
        deleteFromCard(card, "houserent", id);
    }

    @Test
    public void adminModeratesHouseRent() throws Exception {
        String id = house(OWNER, "Pending", "ফ্ল্যাট");
        admin();
        HouserentActivity houses = launch(HouserentActivity.class);
        View row = row(rows(houses.getWindow().getDecorView(), R.id.houserentRecyclerView, 1), 0);
        // Same full moderation cycle as products and flats, on the house row's menu icon.
        moderate(shown(row, R.id.menuIV), "houserent", id);
    }

    // ------------------------------------------------------------------ jobs

    private static String job(String owner, String status, String title) throws Exception {
        // Job fields all carry the job prefix. The stored record uses plain keys such as title,
        // salary and last_date.
        return listing("job", owner, status, "jobTitle", title, "jobCompany", "সেবা লিমিটেড", "jobPostName", "হিসাবরক্ষক",
                "jobPostNumber", "2", "jobQualification", "স্নাতক", "jobExperience", "1", "jobUpazila", "গোমস্তাপুর",
                "jobAddress", "রহনপুর", "jobSalary", "15000", "jobNumber", "01900000007", "jobEmail", "hr@seba.example",
                "jobLastDate", "30/6/2025", "jobDetails", "পূর্ণকালীন", "jobPhotoUrl", PHOTO, "user_photo", "");
    }

    @Test
    public void jobsShowApprovedSearchAndPhoto() throws Exception {
        job(OWNER, "Approved", "হিসাবরক্ষক নিয়োগ");
        job(OWNER, "Pending", "ড্রাইভার নিয়োগ");
        job(OWNER, "Approved", "শিক্ষক নিয়োগ");
        user(OTHER);
        JobActivity jobs = launch(JobActivity.class);
        View root = jobs.getWindow().getDecorView();
        RecyclerView list = rows(root, R.id.jobRecyclerView, 2);
        // Rows are looked up by title because the job list is shuffled. The second lookup only
        // asserts that the other approved job is present.
        View row = rowWith(list, R.id.jobTitleTV, "হিসাবরক্ষক নিয়োগ");
        rowWith(list, R.id.jobTitleTV, "শিক্ষক নিয়োগ");
        // The salary is shown after a Bengali label.
        assertEquals("বেতনের পরিমাণঃ 15000", text(row, R.id.jobSalaryTV));
        // The job photo, like the product photo, sets PhotoActivity.photoUrl, here pointing under
        // job_photos.
        row.findViewById(R.id.jobPhotoImageView).performClick();
        assertEquals(PhotoActivity.class.getName(), started(jobs).getComponent().getClassName());
        assertTrue(PhotoActivity.photoUrl.contains("photos/job_photos/"));

        search(root, R.id.jobSearchView, "শিক্ষক");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("শিক্ষক নিয়োগ", text(row(list, 0), R.id.jobTitleTV));
    }

    @Test
    public void jobFormChecksAndUploadsAPendingJob() throws Exception {
        user(OWNER);
        bought();
        JobActivity jobs = launch(JobActivity.class);
        // A package was bought, so the add button opens the form dialog directly instead of the
        // pricing screen.
        click(jobs, R.id.jobAddButton);
        Dialog form = dialogWith(R.id.jobTitleET);
        View content = form.findViewById(android.R.id.content);
        form.findViewById(R.id.jobSubmitBTN).performClick();
        waitForToast("ছবি আপলোড করুন");
        form.findViewById(R.id.jobPhotoUploadCV).performClick();
        // Every field except the last date is filled, so the next submit can only fail on that
        // date.
        pickImage(jobs);
        set(content, R.id.jobTitleET, "হিসাবরক্ষক নিয়োগ");
        set(content, R.id.jobCompanyET, "সেবা লিমিটেড");
        set(content, R.id.jobPostNameET, "হিসাবরক্ষক");
        set(content, R.id.jobPostNumberET, "2");
        set(content, R.id.jobQualificationET, "স্নাতক");
        set(content, R.id.jobExperienceET, "1");
        ((Spinner) form.findViewById(R.id.upazilaSpinner)).setSelection(1);
        set(content, R.id.jobAddressET, "রহনপুর");
        set(content, R.id.jobSalaryET, "15000");
        set(content, R.id.jobNumberET, "01900000007");
        set(content, R.id.jobEmailET, "hr@seba.example");
        set(content, R.id.jobDetailsET, "পূর্ণকালীন");
        form.findViewById(R.id.jobSubmitBTN).performClick();
        // The last-date field is checked after the other fields. Its empty error appears even with
        // everything else filled.
        assertEquals("খালি রাখা যাবে না", error(content, R.id.jobLastDateET));

        // Tapping the date field opens a DatePickerDialog. Its months count from zero, so picking
        // month index 5 writes 6 into the field text.
        form.findViewById(R.id.jobLastDateET).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(2025, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The picked date is written into the field in day/month/year form, without zero padding.
        assertEquals("30/6/2025", text(content, R.id.jobLastDateET));
        form.findViewById(R.id.jobSubmitBTN).performClick();
        waitFor(() -> last("job") != null);
        JSONObject sent = last("job");
        assertEquals("হিসাবরক্ষক নিয়োগ", sent.getString("title"));
        // The stored last_date matches the field text exactly.
        assertEquals("30/6/2025", sent.getString("last_date"));
        assertEquals("Pending", sent.getString("status"));
        assertNotNull(dialogWith(R.id.backToHomeSuccess));
    }

    @Test
    public void applyingNeedsNameNumberAndCvThenSharesToTheEmployer() throws Exception {
        job(OWNER, "Approved", "হিসাবরক্ষক নিয়োগ");
        user(OTHER);
        JobActivity jobs = launch(JobActivity.class);
        row(rows(jobs.getWindow().getDecorView(), R.id.jobRecyclerView, 1), 0).findViewById(R.id.jobApplyTV).performClick();
        Intent next = nextScreen(jobs);
        // The apply tap starts JobapplyActivity with the employer address in the "email" extra.
        assertEquals("hr@seba.example", next.getStringExtra("email"));
        JobapplyActivity apply = launch(JobapplyActivity.class, next);
        View screen = apply.getWindow().getDecorView();
        // The apply checks run in order: name, then number (as field errors), then the CV picture
        // (a toast).
        click(apply, R.id.applicantSubmitBtn);
        assertEquals("খালি রাখা যাবে না", error(screen, R.id.nameET));
        type(apply, R.id.nameET, "আবির");
        click(apply, R.id.applicantSubmitBtn);
        assertEquals("খালি রাখা যাবে না", error(screen, R.id.numberET));
        type(apply, R.id.numberET, "01900000008");
        click(apply, R.id.applicantSubmitBtn);
        waitForToast("সিভি আপলোড করুন");
        click(apply, R.id.applicantCVupload);
        pickImage(apply);
        // the device's media store, which takes the CV picture as its first new image
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // The stream registered for that media URI captures whatever the app writes there, so a
        // non-empty size at the end shows that the CV image was actually saved.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(context().getContentResolver()).registerOutputStream(stored, picture);
        // Intents queued so far are dropped, so the chooser is the next start after submit.
        drain();
        click(apply, R.id.applicantSubmitBtn);
        Intent chooser = started(apply);
        // Submit starts a chooser wrapping a SEND intent: an image type, a fixed mail app package,
        // the employer address as the first EXTRA_EMAIL entry, and a body with the applicant's
        // name and number.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.google.android.gm", send.getPackage());
        assertEquals("hr@seba.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("আবির") && send.getStringExtra(Intent.EXTRA_TEXT).contains("01900000008"));
        // The attached stream is the media-store URI the picture was written to.
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.size() > 0);
    }

    @Test
    public void ownerEditsAndDeletesAJob() throws Exception {
        String id = job(OWNER, "Approved", "হিসাবরক্ষক নিয়োগ");
        user(OWNER);
        JobActivity jobs = launch(JobActivity.class);
        // Job rows use itemCV for the long press, the same id as product rows.
        View card = row(rows(jobs.getWindow().getDecorView(), R.id.jobRecyclerView, 1), 0).findViewById(R.id.itemCV);
        Dialog edit = editDialog(card, R.id.jobSalaryET);
        set(edit.findViewById(android.R.id.content), R.id.jobSalaryET, "18000");
        ShadowToast.reset();
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        // The edited salary is read back under salary.
        assertEquals("18000", stored("job", id).getString("salary"));
        deleteFromCard(card, "job", id);
    }

    @Test
    public void adminModeratesJobs() throws Exception {
        String id = job(OWNER, "Pending", "হিসাবরক্ষক নিয়োগ");
        admin();
        JobActivity jobs = launch(JobActivity.class);
        View row = row(rows(jobs.getWindow().getDecorView(), R.id.jobRecyclerView, 1), 0);
        // Full moderation of a Pending job by the admin.
        moderate(shown(row, R.id.menuIV), "job", id);
    }

    // ------------------------------------------------------------------ teachers

    private static String teacherPost(String cat, String owner, String status, String title) throws Exception {
        // Field names are built from the category. For example, with "wantteach" the title is sent
        // as "wantteachTitle". The stored keys use an underscore form such as wantteach_salary.
        return listing(cat, owner, status, cat + "Title", title, cat + "Class", "অষ্টম", cat + "Subject", "গণিত",
                cat + "Day", "4", cat + "Salary", "3000", cat + "Number", "01900000009", cat + "Upazila", "শিবগঞ্জ",
                cat + "Address", "মনাকষা", cat + "Gender", "যেকোনো", "user_photo", "");
    }

    @Test
    public void teacherTabsShowApprovedPostsSearchAndContacts() throws Exception {
        // Three posts in the first tab, one of them Pending, and one approved post in the second
        // tab.
        teacherPost("wantteach", OWNER, "Approved", "গণিত পড়াতে চাই");
        teacherPost("wantteach", OWNER, "Pending", "ইংরেজি পড়াতে চাই");
        teacherPost("wantteach", OWNER, "Approved", "বিজ্ঞান পড়াতে চাই");
        teacherPost("wantteacher", OWNER, "Approved", "শিক্ষক চাই");
        user(OTHER);
        TeacherActivity teachers = launch(TeacherActivity.class);
        View page = page(teachers, WantteachFragment.class);
        RecyclerView list = rows(page, R.id.wantteachRecyclerView, 2);
        View row = row(list, 0);
        // Rows of both teacher tabs use the wantteacher view ids.
        assertEquals("গণিত পড়াতে চাই", text(row, R.id.wantteacherTitleTV));
        row.findViewById(R.id.wantteacherCall).performClick();
        assertDial(teachers, "01900000009");
        row.findViewById(R.id.wantteacherMap).performClick();
        assertEquals("geo:0,0?q=মনাকষা", started(teachers).getData().toString());
        search(page, R.id.wantteachSearchView, "বিজ্ঞান");
        assertEquals(1, list.getAdapter().getItemCount());

        tab(teachers, R.id.teacherViewPager, 1);
        RecyclerView wanted = rows(page(teachers, WantteacherFragment.class), R.id.wantteacherRecyclerView, 1);
        assertEquals("শিক্ষক চাই", text(row(wanted, 0), R.id.wantteacherTitleTV));
    }

    /** Fills a teacher dialog (prefix wantteach or wantteacher) up to the gender spinner and sends it. */
    private static void sendTeacherForm(Dialog form, String prefix, String title) {
        // View ids are resolved by name at runtime. For example, "wantteach" plus "TitleET" gives
        // the id of wantteachTitleET. A missing name resolves to 0, and then set() throws
        // NullPointerException.
        View content = form.findViewById(android.R.id.content);
        Context c = content.getContext();
        // The number and address fields end in TV rather than ET in these layouts. The gender
        // spinner is left to the caller.
        String[] names = {"TitleET", "ClassET", "SubjectET", "DayET", "SalaryET", "NumberTV", "AddressTV"};
        String[] values = {title, "নবম", "পদার্থ", "3", "2500", "01900000010", "বালিয়াডাঙ্গা"};
        for (int i = 0; i < names.length; i++)
            set(content, c.getResources().getIdentifier(prefix + names[i], "id", c.getPackageName()), values[i]);
        ((Spinner) form.findViewById(R.id.upazilaSpinner)).setSelection(1);
        form.findViewById(c.getResources().getIdentifier(prefix + "SubmitBTN", "id", c.getPackageName())).performClick();
    }

    /**
     * Both teacher forms need the package, like the other paid forms.
     */
    @Test
    public void teacherFormsCheckAndUploadBothKinds() throws Exception {
        user(OWNER);
        bought();
        TeacherActivity teachers = launch(TeacherActivity.class);
        page(teachers, WantteachFragment.class).findViewById(R.id.wantteachAddButton).performClick();
        Dialog form = dialogWith(R.id.wantteachTitleET);
        form.findViewById(R.id.wantteachSubmitBTN).performClick();
        assertEquals("খালি রাখা যাবে না", error(form.findViewById(android.R.id.content), R.id.wantteachTitleET));
        sendTeacherForm(form, "wantteach", "পদার্থ পড়াতে চাই");
        // The first full send fails only on the gender spinner's default position. Selecting
        // position 1 lets the resend upload.
        waitForToast("লিঙ্গ সিলেক্ট করুন");
        ((Spinner) form.findViewById(R.id.wantteachGenderSpinner)).setSelection(1);
        form.findViewById(R.id.wantteachSubmitBTN).performClick();
        waitFor(() -> last("wantteach") != null);
        JSONObject sent = last("wantteach");
        assertEquals("পদার্থ পড়াতে চাই", sent.getString("wantteach_title"));
        // The stored gender is the spinner's text at position 1.
        assertEquals("ছাত্র", sent.getString("wantteach_gender"));
        assertEquals(OWNER, sent.getString("user_number"));
        assertNotNull(dialogWith(R.id.backToHomeSuccess));

        tab(teachers, R.id.teacherViewPager, 1);
        page(teachers, WantteacherFragment.class).findViewById(R.id.wantteacherAddButton).performClick();
        Dialog wanted = dialogWith(R.id.wantteacherTitleET);
        ((Spinner) wanted.findViewById(R.id.wantteacherGenderSpinner)).setSelection(2);
        sendTeacherForm(wanted, "wantteacher", "গণিতের শিক্ষক চাই");
        waitFor(() -> last("wantteacher") != null);
        assertEquals("মহিলা শিক্ষক", last("wantteacher").getString("wantteacher_gender"));
    }

    @Test
    public void ownerEditsAndDeletesTeacherPosts() throws Exception {
        String teach = teacherPost("wantteach", OWNER, "Approved", "গণিত পড়াতে চাই");
        String wanted = teacherPost("wantteacher", OWNER, "Approved", "শিক্ষক চাই");
        user(OWNER);
        TeacherActivity teachers = launch(TeacherActivity.class);
        // Both teacher tabs use wantteacherCV as the long-press card.
        View card = row(rows(page(teachers, WantteachFragment.class), R.id.wantteachRecyclerView, 1), 0).findViewById(R.id.wantteacherCV);
        Dialog edit = editDialog(card, R.id.wantteacherSalaryET);
        set(edit.findViewById(android.R.id.content), R.id.wantteacherSalaryET, "3500");
        ShadowToast.reset();
        // Teacher edit dialogs use their own update button id, unlike the shared
        // updateUserUpdateNow of the other dialogs.
        edit.findViewById(R.id.updateUserUpdateNowTeacher).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("3500", stored("wantteach", teach).getString("wantteach_salary"));
        deleteFromCard(card, "wantteach", teach);

        tab(teachers, R.id.teacherViewPager, 1);
        View wantedCard = row(rows(page(teachers, WantteacherFragment.class), R.id.wantteacherRecyclerView, 1), 0)
                .findViewById(R.id.wantteacherCV);
        // Only deletion is checked for the second tab's post.
        deleteFromCard(wantedCard, "wantteacher", wanted);
    }

    @Test
    public void adminModeratesTeacherPosts() throws Exception {
        // Both posts stay Pending, so each tab shows the admin one row with a menu icon.
        String teach = teacherPost("wantteach", OWNER, "Pending", "গণিত পড়াতে চাই");
        String wanted = teacherPost("wantteacher", OWNER, "Pending", "শিক্ষক চাই");
        admin();
        TeacherActivity teachers = launch(TeacherActivity.class);
        View row = row(rows(page(teachers, WantteachFragment.class), R.id.wantteachRecyclerView, 1), 0);
        moderate(shown(row, R.id.menuIV), "wantteach", teach);

        tab(teachers, R.id.teacherViewPager, 1);
        View other = row(rows(page(teachers, WantteacherFragment.class), R.id.wantteacherRecyclerView, 1), 0);
        moderate(shown(other, R.id.menuIV), "wantteacher", wanted);
    }

    // ------------------------------------------------------------------ schools, colleges, madrasas, coaching centres

    private static final String[] KINDS = {"school", "college", "madrasa", "coaching"};
    /**
     * This array is parallel to KINDS: index i is both the pager tab and the fragment of kind i.
     * Reordering one array without the other would send kindList to the wrong tab.
     */
    private static final Class<?>[] KIND_PAGES = {SchoolFragment.class, CollegeFragment.class, MadrasaFragment.class, CoachingFragment.class};

    private static String institution(String kind, String owner, String status, String name) throws Exception {
        // Institution fields carry the kind as prefix. The stored record uses plain keys such as
        // name, year and upazila.
        return listing(kind, owner, status, kind + "Name", name, kind + "Year", "1965", kind + "Upazila", "শিবগঞ্জ",
                kind + "Address", "কানসাট", kind + "Number", "01900000011", kind + "PhotoUrl", PHOTO);
    }

    /**
     * The id is looked up by name in the view's package, and 0 is returned when no such id exists.
     */
    private static int id(View view, String name) {
        return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
    }

    /** The list of that kind's tab, once it shows n rows. */
    @SuppressWarnings("unchecked")
    private static RecyclerView kindList(EducationActivity education, int kind, int n) {
        // The tab is switched first, then that kind's fragment is awaited. The list id is built
        // from the kind's name, for example "collegeRecyclerView".
        tab(education, R.id.carViewPager, kind);
        View page = page(education, (Class<? extends Fragment>) KIND_PAGES[kind]);
        return rows(page, id(page, KINDS[kind] + "RecyclerView"), n);
    }

    @Test
    public void educationTabsShowApprovedInstitutionsSearchAndContacts() throws Exception {
        for (String kind : KINDS) {
            // Each kind gets one approved and one pending listing, and schools get one more
            // approved. The school tab therefore shows 2 rows and every other tab 1.
            institution(kind, OWNER, "Approved", kind + " এক");
            institution(kind, OWNER, "Pending", kind + " দুই");
        }
        institution("school", OWNER, "Approved", "হরিমোহন স্কুল");
        user(OTHER);
        EducationActivity education = launch(EducationActivity.class);
        RecyclerView schools = kindList(education, 0, 2);
        View row = row(schools, 0);
        assertEquals("school এক", text(row, R.id.schoolNameTV));
        // The year is shown between a Bengali prefix and suffix.
        assertEquals("স্থাপিতঃ 1965 সাল", text(row, R.id.schoolYearTV));
        row.findViewById(R.id.schoolCallNowTV).performClick();
        assertDial(education, "01900000011");
        row.findViewById(R.id.schoolMapTV).performClick();
        // Unlike the other screens, the institution map query is the address followed by the name.
        assertEquals("geo:0,0?q=কানসাট school এক", started(education).getData().toString());
        search(page(education, SchoolFragment.class), R.id.schoolSearchView, "হরিমোহন");
        assertEquals(1, schools.getAdapter().getItemCount());

        // The other kinds' rows use the school row ids too, so schoolNameTV works for all four.
        for (int kind = 1; kind < KINDS.length; kind++)
            assertEquals(KINDS[kind] + " এক", text(row(kindList(education, kind, 1), 0), R.id.schoolNameTV));
    }

    @Test
    public void everyInstitutionKindPostsFreeAfterTheFormChecks() throws Exception {
        user(OWNER);
        EducationActivity education = launch(EducationActivity.class);
        // Every kind's add button opens a dialog with the school form's ids, so one set of ids
        // fills all four forms.
        for (int kind = 0; kind < KINDS.length; kind++) {
            tab(education, R.id.carViewPager, kind);
            View page = page(education, (Class<? extends Fragment>) KIND_PAGES[kind]);
            page.findViewById(id(page, KINDS[kind] + "AddButton")).performClick();
            Dialog form = dialogWith(R.id.schoolNameET);
            View content = form.findViewById(android.R.id.content);
            // The validation checks run only on the first kind, since all four share the same
            // form.
            if (kind == 0) {
                form.findViewById(R.id.submitSchool).performClick();
                waitForToast("ফটো সিলেক্ট করুন");
            }
            form.findViewById(R.id.schoolLogoUploadCV).performClick();
            pickImage(education);
            if (kind == 0) {
                form.findViewById(R.id.submitSchool).performClick();
                assertEquals("খালি রাখা যাবে না", error(content, R.id.schoolNameET));
            }
            set(content, R.id.schoolNameET, "নতুন " + KINDS[kind]);
            set(content, R.id.schoolYearET, "2001");
            set(content, R.id.schoolAddressET, "ভোলাহাট");
            set(content, R.id.schoolNumberET, "01900000012");
            ((Spinner) form.findViewById(R.id.upazilaSpinner)).setSelection(3);
            form.findViewById(R.id.submitSchool).performClick();
            // The kind name is copied to a local because the lambda below needs an effectively
            // final value, and kind changes each iteration.
            String kindName = KINDS[kind];
            waitFor(() -> last(kindName) != null);
            JSONObject sent = last(kindName);
            assertEquals("নতুন " + kindName, sent.getString("name"));
            assertEquals(((Spinner) form.findViewById(R.id.upazilaSpinner)).getSelectedItem(), sent.getString("upazila"));
            assertEquals(OWNER, sent.getString("user_number"));
            // Institutions upload as Pending without a package.
            assertEquals("Pending", sent.getString("status"));
            assertNotNull(dialogWith(R.id.backToHomeSuccess));
        }
    }

    @Test
    public void ownerEditsAndDeletesInstitutions() throws Exception {
        String[] ids = new String[KINDS.length];
        for (int kind = 0; kind < KINDS.length; kind++) ids[kind] = institution(KINDS[kind], OWNER, "Approved", KINDS[kind] + " এক");
        user(OWNER);
        EducationActivity education = launch(EducationActivity.class);
        for (int kind = 0; kind < KINDS.length; kind++) {
            // Each kind's row uses schoolItemCV for the long press.
            View card = row(kindList(education, kind, 1), 0).findViewById(R.id.schoolItemCV);
            Dialog edit = editDialog(card, R.id.schoolYearET);
            set(edit.findViewById(android.R.id.content), R.id.schoolYearET, "1970");
            ShadowToast.reset();
            edit.findViewById(R.id.updateUserUpdateNow).performClick();
            waitForToast("SUCCESSFULLY UPDATED!");
            assertEquals("1970", stored(KINDS[kind], ids[kind]).getString("year"));
            // Only schools and coaching centres are deleted here. The college and madrasa records
            // stay edited.
            if (kind == 0 || kind == 3) deleteFromCard(card, KINDS[kind], ids[kind]);
        }
    }

    @Test
    public void adminModeratesInstitutionsFromTheirStatus() throws Exception {
        String[] ids = new String[KINDS.length];
        for (int kind = 0; kind < KINDS.length; kind++) ids[kind] = institution(KINDS[kind], OWNER, "Pending", KINDS[kind] + " এক");
        admin();
        EducationActivity education = launch(EducationActivity.class);
        for (int kind = 0; kind < KINDS.length; kind++) {
            // For institutions, the staff menu opens from the status label rather than from a menu
            // icon.
            View status = shown(row(kindList(education, kind, 1), 0), R.id.statusTV);
            // Schools and coaching centres go through the full cycle. The other two are only
            // approved.
            if (kind == 0 || kind == 3) {
                moderate(status, KINDS[kind], ids[kind]);
            } else {
                ShadowToast.reset();
                chooseFromMenu(status, false, R.id.approve);
                waitForToast("Successfully Approved!");
                assertEquals("Approved", status(KINDS[kind], ids[kind]));
            }
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void moderatorsSeeEveryStatusButOnlyAdminsGetTheMenu() throws Exception {
        // Listings in several statuses, one per screen. A moderator must see each status label.
        product("shopping", OWNER, "Pending", "মোবাইল ফোন");
        flat(OWNER, "Declined", "জমি বিক্রয়");
        house(OWNER, "Payment Due", "ফ্ল্যাট");
        job(OWNER, "Pending", "হিসাবরক্ষক নিয়োগ");
        teacherPost("wantteach", OWNER, "Pending", "গণিত পড়াতে চাই");
        institution("school", OWNER, "Pending", "school এক");
        moderator();
        View[] rows = {
                row(rows(page(launch(ShoppingActivity.class), ProductnewFragment.class), R.id.recyclerView, 1), 0),
                row(rows(launch(FlatActivity.class).getWindow().getDecorView(), R.id.shopRecyclerView, 1), 0),
                row(rows(launch(HouserentActivity.class).getWindow().getDecorView(), R.id.houserentRecyclerView, 1), 0),
                row(rows(launch(JobActivity.class).getWindow().getDecorView(), R.id.jobRecyclerView, 1), 0),
                row(rows(page(launch(TeacherActivity.class), WantteachFragment.class), R.id.wantteachRecyclerView, 1), 0),
                row(kindList(launch(EducationActivity.class), 0, 1), 0)};
        String[] statuses = {"Pending", "Declined", "Payment Due", "Pending", "Pending", "Pending"};
        // The latest popup is recorded before any taps. Tapping each row's staff control must
        // leave it unchanged, which compares identity, so no new menu opened.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < rows.length; i++) {
            assertEquals(statuses[i], text(shown(rows[i], R.id.statusTV), R.id.statusTV));
            (i == 5 ? rows[i].findViewById(R.id.statusTV) : shown(rows[i], R.id.menuIV)).performClick();
        }
        settle();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() == before);
    }

    /** Opens each of the six paid add controls on a fresh screen, kept in screens. */
    private static void tapPaidAddControls(Activity[] screens) {
        // Each control gets a fresh screen. The two shopping and two teacher instances each switch
        // to the tab whose add button they need.
        screens[0] = launch(ShoppingActivity.class);
        page((FragmentActivity) screens[0], ProductnewFragment.class).findViewById(R.id.addButton).performClick();
        screens[1] = launch(ShoppingActivity.class);
        tab(screens[1], R.id.videoViewPager, 1);
        page((FragmentActivity) screens[1], ProductoldFragment.class).findViewById(R.id.addButton).performClick();
        screens[2] = launch(FlatActivity.class);
        click(screens[2], R.id.shopAddButton);
        screens[3] = launch(JobActivity.class);
        click(screens[3], R.id.jobAddButton);
        screens[4] = launch(TeacherActivity.class);
        page((FragmentActivity) screens[4], WantteachFragment.class).findViewById(R.id.wantteachAddButton).performClick();
        screens[5] = launch(TeacherActivity.class);
        tab(screens[5], R.id.teacherViewPager, 1);
        page((FragmentActivity) screens[5], WantteacherFragment.class).findViewById(R.id.wantteacherAddButton).performClick();
    }

    @Test
    public void paidFormsOpenOnlyWithAValidPackageWhilePaidModeIsOn() throws Exception {
        // With no package and paid mode on, all six add controls start PricingActivity and show a
        // toast.
        user(OWNER);
        Activity[] screens = new Activity[6];
        tapPaidAddControls(screens);
        for (Activity screen : screens) {
            assertEquals(PricingActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
            // Both texts are normalized to NFD before comparing, so the same Bengali text in
            // differently composed code points still matches.
            assertEquals(Normalizer.normalize("যেকোনো প্যাকেজ কিনুন!", Normalizer.Form.NFD), Normalizer.normalize(lastToast(), Normalizer.Form.NFD));
        }

        bought();
        tapPaidAddControls(screens);
        // The two shopping screens share one intent queue, so which form start is popped for which
        // screen is not fixed. A set compares them without order.
        Set<String> forms = new HashSet<>(Arrays.asList(nextScreen(screens[0]).getComponent().getClassName(),
                nextScreen(screens[1]).getComponent().getClassName()));
        assertEquals(new HashSet<>(Arrays.asList(ShoppingadminActivity.class.getName(), ShoppingoldadminActivity.class.getName())), forms);
        // The field ids follow screens 2 to 5: flat, job, wantteach and wantteacher. Each must
        // open its form dialog.
        int[] fields = {R.id.shopNameET, R.id.jobTitleET, R.id.wantteachTitleET, R.id.wantteacherTitleET};
        for (int field : fields) dialogWith(field);
        // The flat form opens as a dialog and starts no screen.
        assertNull(shadowOf(screens[2]).getNextStartedActivity());

        // Paid mode is switched off on the server through package_status "false". After that, a
        // user without a package reaches the flat form directly.
        post("package_update.php", "action", "package_update", "package_status", "false");
        user(OTHER);
        FlatActivity flats = launch(FlatActivity.class);
        click(flats, R.id.shopAddButton);
        dialogWith(R.id.shopNameET);
        assertNull(shadowOf(flats).getNextStartedActivity());
    }

    /**
     * One approved listing per screen, in the same order as cards() returns its cards.
     */
    private static void sixListingsOf(String owner) throws Exception {
        product("shopping", owner, "Approved", "মোবাইল ফোন");
        flat(owner, "Approved", "জমি বিক্রয়");
        house(owner, "Approved", "ফ্ল্যাট");
        job(owner, "Approved", "হিসাবরক্ষক নিয়োগ");
        teacherPost("wantteacher", owner, "Approved", "শিক্ষক চাই");
        institution("college", owner, "Approved", "college এক");
    }

    @Test
    public void otherUsersGetNoEditMenu() throws Exception {
        // Another user's long press on each card must open no popup. The latest popup is compared
        // by identity, as in the moderator test.
        sixListingsOf(OWNER);
        user(OTHER);
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        for (View card : cards()) card.performLongClick();
        settle();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() == before);
    }

    @Test
    public void adminsGetTheEditMenuOfEveryListing() throws Exception {
        // The admin's long press opens a popup on every card, even though the listings belong to
        // OWNER.
        sixListingsOf(OWNER);
        admin();
        View[] cards = cards();
        for (View card : cards) {
            PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
            card.performLongClick();
            waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != before);
        }
        // cards[1] is the flat card and cards[3] the job card. The ids come from the newest
        // listing of each category, which is the one seeded here.
        String id = last("shop").getString("id");
        Dialog edit = editDialog(cards[1], R.id.shopDetailsET);
        set(edit.findViewById(android.R.id.content), R.id.shopDetailsET, "দলিল প্রস্তুত");
        ShadowToast.reset();
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("দলিল প্রস্তুত", stored("shop", id).getString("details"));
        deleteFromCard(cards[3], "job", last("job").getString("id"));
    }

    /** The long-press cards of one listing in each screen of the area. */
    private static View[] cards() {
        // The teacher screen is switched to its second tab before the array is built, because the
        // fifth card comes from that tab.
        TeacherActivity teachers = launch(TeacherActivity.class);
        tab(teachers, R.id.teacherViewPager, 1);
        // The education card is from the college tab, index 1 of KINDS, matching the seeded
        // college listing.
        return new View[] {
                row(rows(page(launch(ShoppingActivity.class), ProductnewFragment.class), R.id.recyclerView, 1), 0).findViewById(R.id.itemCV),
                row(rows(launch(FlatActivity.class).getWindow().getDecorView(), R.id.shopRecyclerView, 1), 0).findViewById(R.id.tourCV),
                row(rows(launch(HouserentActivity.class).getWindow().getDecorView(), R.id.houserentRecyclerView, 1), 0)
                        .findViewById(R.id.houserentItemCV),
                row(rows(launch(JobActivity.class).getWindow().getDecorView(), R.id.jobRecyclerView, 1), 0).findViewById(R.id.itemCV),
                row(rows(page(teachers, WantteacherFragment.class), R.id.wantteacherRecyclerView, 1), 0).findViewById(R.id.wantteacherCV),
                row(kindList(launch(EducationActivity.class), 1, 1), 0).findViewById(R.id.schoolItemCV)};
    }

    @Test
    public void bannerControlsAreForAdminsOnly() throws Exception {
        user(OTHER);
        // Both banner screens are opened as an ordinary user. After settling, their add and delete
        // FABs must still be GONE.
        Activity shopping = launch(ShoppingActivity.class), flats = launch(FlatActivity.class);
        settle();
        for (Activity screen : new Activity[] {shopping, flats}) {
            assertEquals(View.GONE, screen.findViewById(R.id.addBannerFAB).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.deleteBannerFAB).getVisibility());
        }
    }
}
