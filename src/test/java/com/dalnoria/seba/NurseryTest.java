/*
 * Checks the nursery screen for each role against the test backend. nursery seeds a row the way
 * the add form would, then sets its status directly. Tests then sign in a plain user, a moderator,
 * the owner or the admin, launch NurseryActivity and check which rows, menus and buttons appear.
 * Changes are confirmed through ads_list.php and banner_list.php. list scrolls every row into view
 * first, because binding removes rows the viewer may not see, so counts are only final after that.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.activities.NurseryActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.admin.NurseryadminActivity;
import com.dalnoria.seba.fragments.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Base64;

/** Nurseries: the list by role, search and contact, the paid add form, owner edit and delete, moderation, banners. */
public class NurseryTest extends AppTestBase {
    /**
     * 600 bytes, MIME-Base64 encoded, sent as every photo field.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);
    /**
     * USER is the one signed in; OTHER owns the nurseries USER must not be able to change.
     */
    private static final String USER = "01822222222", OTHER = "01833333333";

    @Before
    public void noPopupAd() {
        HomeFragment.homeAdShow = "NO";
    }

    /** A nursery as NurseryadminActivity uploads it, given that status; returns its id. */
    private static String nursery(String name, String address, String owner, String status) throws Exception {
        // post_time is the current time in milliseconds; the owner's number goes in user_number,
        // which decides who may edit the row.
        post("ads_upload.php", "action", "nursery", "name", name, "address", address, "number", "01700000009",
                "photo", PHOTO, "user_name", "মালিক", "user_photo", "", "user_number", owner,
                "post_time", String.valueOf(System.currentTimeMillis()));
        JSONArray all = nurseries();
        // The id is read from the last entry, so this relies on ads_list.php listing nurseries in
        // upload order.
        String id = all.getJSONObject(all.length() - 1).getString("id");
        // Status is set separately, because the upload itself carries none.
        post("ads_update.php", "action", "nursery_status", "id", id, "status", status);
        return id;
    }

    private static JSONArray nurseries() throws Exception {
        return new JSONArray(post("ads_list.php", "action", "nursery"));
    }

    private static JSONObject nurseryById(String id) throws Exception {
        JSONArray all = nurseries();
        // A linear search by id; null means the row is gone, which the delete checks rely on.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list once the user has scrolled through it (rows hidden from the viewer go as they are bound). */
    private static RecyclerView list(NurseryActivity activity, int count) {
        // Rows are scrolled to one by one so each gets bound; binding can drop a row and change
        // the count, so the pass repeats until the count holds. Example: two Approved rows and one
        // Pending row for a user give 3, then 2 after the first pass, and the second pass confirms
        // 2.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        int seen;
        do {
            seen = list.getAdapter().getItemCount();
            for (int i = 0; i < seen; i++) {
                list.scrollToPosition(i);
                waitFor(() -> true);
            }
            settle();
        } while (list.getAdapter().getItemCount() != seen);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** A user signed in, for the screens that read only the stored number and password. */
    private static void asUser(String number) throws Exception {
        signUp(number, "secret", "রহিম");
        storeSignIn(number, "secret");
    }

    private static void asAdmin() throws Exception {
        signUp(ADMIN_NUMBER, ADMIN_PASSWORD, "Admin");
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
    }

    @Test
    public void userSeesApprovedNurseriesSearchesAndContactsOne() throws Exception {
        // Two Approved rows and one Pending row, all owned by OTHER, so a plain user ends with 2.
        nursery("সবুজ নার্সারি", "স্টেশন রোড", OTHER, "Approved");
        nursery("বনানী নার্সারি", "বাজার", OTHER, "Pending");
        nursery("ফুলবাগান নার্সারি", "নিউমার্কেট", OTHER, "Approved");
        asUser(USER);
        NurseryActivity activity = launch(NurseryActivity.class);
        RecyclerView list = list(activity, 2);
        // A plain user gets no status label.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.statusTV).getVisibility());

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("নিউমার্কেট", false);
        assertEquals(1, list.getAdapter().getItemCount());
        View nursery = row(list, 0);
        assertEquals("ফুলবাগান নার্সারি", text(nursery, R.id.nameTV));
        nursery.findViewById(R.id.callNowTV).performClick();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial Intent uses the number the seed stored.
        assertEquals("tel:01700000009", call.getDataString());
        nursery.findViewById(R.id.mapTV).performClick();
        // The map query is the name, a comma and a space, and the address.
        assertEquals("geo:0,0?q=ফুলবাগান নার্সারি, নিউমার্কেট", nextStarted(activity).getData().toString());
    }

    @Test
    public void moderatorSeesEveryStatusButOnlyAnAdminModerates() throws Exception {
        nursery("সবুজ নার্সারি", "স্টেশন রোড", OTHER, "Approved");
        nursery("বনানী নার্সারি", "বাজার", OTHER, "Declined");
        // USER is made a moderator on the backend before signing in.
        post("ads_upload.php", "action", "moderator", "number", USER, "password", "secret");
        asUser(USER);
        NurseryActivity activity = launch(NurseryActivity.class);
        // The moderator sees the Declined row as well as the Approved one.
        RecyclerView list = list(activity, 2);
        View declined = row(list, 1);
        assertEquals("Declined", text(declined, R.id.statusTV));
        assertEquals(View.VISIBLE, declined.findViewById(R.id.statusTV).getVisibility());
        assertEquals(View.VISIBLE, declined.findViewById(R.id.menuIV).getVisibility());
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        declined.findViewById(R.id.menuIV).performClick();
        settle();
        // The menu icon is shown but opens no popup, because only the admin moderates.
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());

        asAdmin();
        // The admin also sees both rows.
        list(launch(NurseryActivity.class), 2);
    }

    @Test
    public void postingNeedsAPackageThenTheFormUploads() throws Exception {
        signUp(USER, "secret", "রহিম");
        signedIn(USER, "secret");
        NurseryActivity activity = launch(NurseryActivity.class);
        // Without a package, the add button opens PricingActivity and shows a toast instead of the
        // form.
        click(activity, R.id.addButton);
        assertEquals(PricingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        waitForToast("যেকোনো প্যাকেজ কিনুন!");
        buyPackage();
        click(activity, R.id.addButton);
        NurseryadminActivity form = launch(NurseryadminActivity.class, nextStarted(activity));
        // Submitting without a photo only shows a toast; with a photo and a title but no address,
        // the address field gets the error.
        click(form, R.id.submit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.logoUploadCV);
        pickImage(form);
        type(form, R.id.titleET, "গোলাপ নার্সারি");
        click(form, R.id.submit);
        assertEquals("খালি রাখা যাবে না", ((TextView) form.findViewById(R.id.addressET)).getError().toString());
        type(form, R.id.addressET, "বালুবাগান");
        type(form, R.id.numberET, "01755555555");
        click(form, R.id.submit);
        // The upload finishes after the click returns, so the test polls until the row appears.
        waitFor(() -> nurseries().length() == 1);
        JSONObject posted = nurseries().getJSONObject(0);
        assertEquals("গোলাপ নার্সারি", posted.getString("name"));
        assertEquals(USER, posted.getString("user_number"));
        // New posts start as Pending, owned by the signed-in number.
        assertEquals("Pending", posted.getString("status"));
        assertTrue(get("photos/nursery_photos/" + posted.getString("photo")).length > 0);
        dialog().findViewById(R.id.backToHomeSuccess).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void ownerEditsAndDeletesANurseryOthersCannot() throws Exception {
        // USER's nursery is uploaded first, so it is row 0; OTHER's row 1 must not open a menu.
        String own = nursery("সবুজ নার্সারি", "স্টেশন রোড", USER, "Approved");
        nursery("ফুলবাগান নার্সারি", "নিউমার্কেট", OTHER, "Approved");
        asUser(USER);
        NurseryActivity activity = launch(NurseryActivity.class);
        RecyclerView list = list(activity, 2);
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        row(list, 1).findViewById(R.id.itemCV).performLongClick();
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());

        chooseFromMenu(row(list, 0).findViewById(R.id.itemCV), true, R.id.updateUserOption);
        Dialog edit = dialog();
        // The edit dialog opens pre-filled with the stored address.
        assertEquals("স্টেশন রোড", ((TextView) edit.findViewById(R.id.addressET)).getText().toString());
        ((TextView) edit.findViewById(R.id.addressET)).setText("রেল স্টেশন রোড");
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("রেল স্টেশন রোড", nurseryById(own).getString("address"));

        chooseFromMenu(row(list, 0).findViewById(R.id.itemCV), true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(null, nurseryById(own));
        // Only OTHER's row is left.
        assertEquals(1, nurseries().length());
    }

    @Test
    public void adminApprovesPendsDeclinesMarksDueAndDeletes() throws Exception {
        String id = nursery("বনানী নার্সারি", "বাজার", OTHER, "Pending");
        asAdmin();
        NurseryActivity activity = launch(NurseryActivity.class);
        View menu = row(list(activity, 1), 0).findViewById(R.id.menuIV);
        // Each step holds an R.id field name, the status expected in the backend, and the toast;
        // e.g. "approve" resolves by reflection to R.id.approve.
        String[][] steps = {{"approve", "Approved", "Successfully Approved!"}, {"pending", "Pending", "Successfully Pending!"},
                {"decline", "Declined", "Successfully Declined!"}, {"paymentDue", "Payment Due", "Payment Due Selected!"}};
        for (String[] step : steps) {
            // The same menu view is reused for every step, so each step works on the one row.
            chooseFromMenu(menu, false, R.id.class.getField(step[0]).getInt(null));
            waitForToast(step[2]);
            assertEquals(step[1], nurseryById(id).getString("status"));
            // Each status change starts NurseryActivity again.
            assertEquals(NurseryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        }
        chooseFromMenu(menu, false, R.id.delete);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, nurseries().length());
    }

    private static int slides(NurseryActivity activity) {
        ViewGroup slider = activity.findViewById(R.id.imageSlider);
        // The slider's first child is its ViewPager2; its adapter count is the number of banners
        // shown.
        return ((ViewPager2) slider.getChildAt(0)).getAdapter().getItemCount();
    }

    private static JSONArray banners() throws Exception {
        return new JSONArray(post("banner_list.php", "action", "nursery"));
    }

    @Test
    public void bannersShowAndOnlyAnAdminAddsAndDeletesThem() throws Exception {
        // One banner is seeded, so the user must see exactly one slide and neither banner button.
        post("banner_upload.php", "action", "nursery", "photo", PHOTO);
        asUser(USER);
        NurseryActivity user = launch(NurseryActivity.class);
        waitFor(() -> slides(user) == 1);
        settle();
        assertEquals(View.GONE, user.findViewById(R.id.addBannerFAB).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.deleteBannerFAB).getVisibility());

        asAdmin();
        NurseryActivity activity = launch(NurseryActivity.class);
        waitFor(() -> activity.findViewById(R.id.addBannerFAB).getVisibility() == View.VISIBLE);
        click(activity, R.id.addBannerFAB);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        add.findViewById(R.id.adBannerCV).performClick();
        // The image picker is answered on the activity, since the dialog has no activity of its
        // own.
        pickImage(activity);
        add.findViewById(R.id.isSubmit).performClick();
        // The seeded banner and the new one make two.
        waitFor(() -> banners().length() == 2);

        click(activity, R.id.deleteBannerFAB);
        RecyclerView slider = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewIS);
        // The delete dialog lists the banners in its own list; the test waits until both are
        // there.
        waitFor(() -> slider.getAdapter() != null && slider.getAdapter().getItemCount() == 2);
        row(slider, 0).findViewById(R.id.deleteBannerCV).performClick();
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        // Deleting the first banner leaves one.
        assertEquals(1, banners().length());
    }
}
