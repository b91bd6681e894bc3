/*
 * Runs the same scenarios on the five vehicle tabs of CarActivity, each described by a Kind. A
 * Kind holds the backend category, the upload parameter names, the JSON keys and the view ids of
 * that tab. Each scenario seeds the backend directly with vehicle, then drives the screens as a
 * user or the admin. It then reads the backend again through ads_list.php to check what the app
 * changed. The scenarios cover which statuses a viewer sees, search and call, posting after buying
 * a package, owner edit and delete, and admin moderation.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.activities.CarActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.fragments.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Car rent: the five vehicle tabs of CarActivity, each with its list, paid add dialog, owner edit and delete, moderation. */
public class CarRentTest extends AppTestBase {
    /**
     * 600 bytes in MIME Base64, sent as the photo value of every seeded vehicle.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);
    /**
     * USER is the signed-in viewer or owner; OTHER owns the vehicles USER must not control.
     */
    private static final String USER = "01866666666", OTHER = "01877777777";

    /** One vehicle tab: its category, the params its add dialog uploads, and the views its screens use. */
    private static final class Kind {
        /**
         * The page index of the tab in CarActivity's ViewPager2.
         */
        final int tab;
        /**
         * cat is the category sent as the action. nameKey and driverKey are the JSON keys a listed
         * vehicle carries. photoToast is the toast expected when the form is submitted without a
         * photo.
         */
        final String cat, nameKey, driverKey, photoToast;
        /** Upload params: name, driver, number, upazila, AC, seats or capacity (null where the kind has none), photo. */
        final String[] params;
        final int list, search, add, card, nameTV, callTV, upazilaTV;
        /** Add dialog: photo card, name, driver, number, seats or capacity (0: none), AC spinner (0: none), upazila spinner, submit. */
        final int[] form;
        /** Edit dialog: the driver field. */
        final int editDriver;

        /**
         * views must hold seven ids in this order: list, search, add button, card, name, call,
         * upazila.
         */
        Kind(int tab, String cat, String nameKey, String driverKey, String photoToast, String[] params, int[] views,
                int[] form, int editDriver) {
            this.tab = tab;
            this.cat = cat;
            this.nameKey = nameKey;
            this.driverKey = driverKey;
            this.photoToast = photoToast;
            this.params = params;
            list = views[0];
            search = views[1];
            add = views[2];
            card = views[3];
            nameTV = views[4];
            callTV = views[5];
            upazilaTV = views[6];
            this.form = form;
            this.editDriver = editDriver;
        }
    }

    /**
     * Private cars and microbuses share these dialog ids, so both Kinds use the same array.
     */
    private static final int[] CAR_FORM = {R.id.privatecarPhotoUploadCV, R.id.privatecarDialogNameET, R.id.privatecarDialogDriverET,
            R.id.privatecarDialogNumberET, R.id.privatecarDialogSitET, R.id.privatecarDialogAcSpinner, R.id.upazilaSpinner,
            R.id.privatecarDialogSubmitBTN};
    /**
     * Pickups and trucks share this dialog. The 0 in the AC slot tells postsAfterBuyingAPackage to
     * skip the spinner.
     */
    private static final int[] PICKUP_FORM = {R.id.pickupPhotoUploadCV, R.id.pickupDialogNameET, R.id.pickupDialogDriverET,
            R.id.pickupDialogNumberET, R.id.pickupDialogCapacityET, 0, R.id.upazilaSpinner, R.id.pickupDialogSubmitBTN};

    private static final Kind PRIVATECAR = new Kind(0, "privatecar", "car_name", "drive_name", "প্রাইভেট কারের ছবি আপলোড করুন",
            new String[] {"privatecarName", "privatecarDriver", "privatecarNumber", "privatecarUpazila", "privatecarAC", "privatecarSit", "privatecarPhotoUrl"},
            new int[] {R.id.privatecarRecyclerView, R.id.privatecarSearchView, R.id.privatecarAddButton, R.id.carCV,
                    R.id.privatecarNameTV, R.id.privatecarCallNowTV, R.id.privatecarUpazilaTV},
            CAR_FORM, R.id.privatecarDialogDriverET);
    private static final Kind MICROBUS = new Kind(1, "microbus", "microbus_name", "drive_name", "মাইক্রোবাসের ছবি আপলোড করুন",
            new String[] {"microbusName", "microbusDriver", "microbusNumber", "microbusUpazila", "microbusAC", "microbusSit", "microbusPhotoUrl"},
            new int[] {R.id.microbusRecyclerView, R.id.microbusSearchView, R.id.microbusAddButton, R.id.carCV,
                    R.id.privatecarNameTV, R.id.privatecarCallNowTV, R.id.privatecarUpazilaTV},
            CAR_FORM, R.id.privatecarDialogDriverET);
    private static final Kind PICKUP = new Kind(2, "pickup", "pickup_name", "drive_name", "পিকাপের ছবি আপলোড করুন",
            new String[] {"pickupName", "pickupDriver", "pickupNumber", "pickupUpazila", null, "pickupCapacity", "pickupPhotoUrl"},
            new int[] {R.id.pickupRecyclerView, R.id.pickupSearchView, R.id.pickupAddButton, R.id.carCV,
                    R.id.privatecarNameTV, R.id.privatecarCallNowTV, R.id.privatecarUpazilaTV},
            PICKUP_FORM, R.id.pickupDialogDriverET);
    /**
     * Uses the pickup photo toast and upload keys without a category prefix.
     */
    private static final Kind TRUCK = new Kind(3, "truck", "truck_name", "drive_name", "পিকাপের ছবি আপলোড করুন",
            new String[] {"name", "driver", "number", "upazila", null, "capacity", "photo"},
            new int[] {R.id.truckRecyclerView, R.id.truckSearchView, R.id.truckAddButton, R.id.carCV,
                    R.id.privatecarNameTV, R.id.privatecarCallNowTV, R.id.privatecarUpazilaTV},
            PICKUP_FORM, R.id.pickupDialogDriverET);
    /**
     * Its driver key is driver_name, unlike drive_name elsewhere. The seats slot is null, so
     * vehicle sends no seat count.
     */
    private static final Kind AMBULANCE = new Kind(4, "ambulance", "ambulance_name", "driver_name", "ফটো সিলেক্ট করুন",
            new String[] {"ambulanceName", "ambulanceDriver", "ambulanceNumber", "ambulanceUpazila", "ambulanceAc", null, "ambulancePhotoUrl"},
            new int[] {R.id.ambulanceRecyclerView, R.id.ambulanceSearchView, R.id.ambulanceAddButton, R.id.ambulanceCV,
                    R.id.ambulanceNameTV, R.id.ambulanceCallNowTV, R.id.ambulanceUpazilaTV},
            new int[] {R.id.ambulanceLogoUploadCV, R.id.ambulanceNameET, R.id.ambulanceDriverET, R.id.ambulanceNumberET, 0,
                    R.id.ambulanceAcSpinner, R.id.ambulanceUpazilaSpinner, R.id.submitAmbulance},
            R.id.ambulanceDriverET);

    @Before
    public void noPopupAd() {
        // homeAdShow is static, so it is set before every test rather than relying on what earlier
        // code left in it.
        HomeFragment.homeAdShow = "NO";
    }

    /** A vehicle as its add dialog uploads it (AC "এসি", seats or capacity "১২"), given that status; returns its id. */
    private static String vehicle(Kind kind, String name, String upazila, String owner, String status) throws Exception {
        // Indexes match params. Where a Kind has null the value is dropped: PICKUP has null at
        // index 4, so no AC value is sent, and AMBULANCE has null at index 5, so no seat count is
        // sent. The number 01700000007 is what browse later expects in the dial Intent.
        String[] values = {name, "করিম", "01700000007", upazila, "এসি", "১২", PHOTO};
        List<String> form = new ArrayList<>(List.of("action", kind.cat));
        for (int i = 0; i < values.length; i++) {
            if (kind.params[i] != null) form.addAll(List.of(kind.params[i], values[i]));
        }
        form.addAll(List.of("user_name", "মালিক", "user_photo", "", "user_number", owner,
                "post_time", String.valueOf(System.currentTimeMillis())));
        post("ads_upload.php", form.toArray(new String[0]));
        JSONArray all = vehicles(kind);
        // Takes the last listed vehicle as the new one, so this relies on ads_list.php listing in
        // upload order. The status is then set by a second request.
        String id = all.getJSONObject(all.length() - 1).getString("id");
        post("ads_update.php", "action", kind.cat + "_status", "id", id, "status", status);
        return id;
    }

    private static JSONArray vehicles(Kind kind) throws Exception {
        // Reads the backend's whole list for the category, used to check stored fields and counts.
        return new JSONArray(post("ads_list.php", "action", kind.cat));
    }

    private static JSONObject byId(Kind kind, String id) throws Exception {
        JSONArray all = vehicles(kind);
        // A linear scan by id; null once the vehicle is gone, which the delete checks rely on.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** CarActivity on the kind's tab, once the tab's list has loaded. */
    private static CarActivity tab(Kind kind) {
        CarActivity activity = launch(CarActivity.class);
        ((ViewPager2) activity.findViewById(R.id.carViewPager)).setCurrentItem(kind.tab, false);
        // The list view exists only once the pager has created that page, so both the view and its
        // adapter are waited for.
        waitFor(() -> activity.findViewById(kind.list) != null
                && ((RecyclerView) activity.findViewById(kind.list)).getAdapter() != null);
        return activity;
    }

    /** The tab's list once the user has scrolled through it (rows hidden from the viewer go as they are bound). */
    private static RecyclerView list(CarActivity activity, Kind kind, int count) {
        // Scrolls each row into place so it gets bound, then settles. The pass repeats until a
        // full pass leaves the count unchanged. If three rows load and binding drops a pending
        // one, the first pass ends with 2 against 3 and a second pass confirms 2.
        RecyclerView list = activity.findViewById(kind.list);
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
        // Both accounts use the password secret; the seeded vehicles never need it.
        signUp(number, "secret", "রহিম");
        storeSignIn(number, "secret");
    }

    private static void asAdmin() throws Exception {
        // Uses the credentials the backend was started with, so the app treats this user as the
        // admin.
        signUp(ADMIN_NUMBER, ADMIN_PASSWORD, "Admin");
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
    }

    // ------------------------------------------------------------------ browse, search, call

    private void browse(Kind kind) throws Exception {
        // Three vehicles by OTHER, two approved and one pending. As plain USER the list must
        // settle at the two approved ones, with the status label hidden.
        vehicle(kind, "সাদা গাড়ি", "শিবগঞ্জ", OTHER, "Approved");
        vehicle(kind, "লাল গাড়ি", "নাচোল", OTHER, "Pending");
        vehicle(kind, "নীল গাড়ি", "ভোলাহাট", OTHER, "Approved");
        asUser(USER);
        CarActivity activity = tab(kind);
        RecyclerView list = list(activity, kind, 2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.statusTV).getVisibility());

        ((SearchView) activity.findViewById(kind.search)).setQuery("ভোলাহাট", false);
        // Checked right after setQuery with no wait, so the filter must apply at once. Only the
        // vehicle whose upazila matches the query stays.
        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("নীল গাড়ি", text(card, kind.nameTV));
        assertTrue(text(card, kind.upazilaTV).endsWith("ভোলাহাট"));
        card.findViewById(kind.callTV).performClick();
        Intent call = nextStarted(activity);
        // The call button opens the dialer on the driver number vehicle uploaded, without placing
        // a call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01700000007", call.getDataString());
    }

    /**
     * Each of the five tests below runs the same scenario on one Kind.
     */
    @Test
    public void privateCarsShowApprovedOnesSearchAndCall() throws Exception {
        browse(PRIVATECAR);
    }

    @Test
    public void microbusesShowApprovedOnesSearchAndCall() throws Exception {
        browse(MICROBUS);
    }

    @Test
    public void pickupsShowApprovedOnesSearchAndCall() throws Exception {
        browse(PICKUP);
    }

    @Test
    public void trucksShowApprovedOnesSearchAndCall() throws Exception {
        browse(TRUCK);
    }

    @Test
    public void ambulancesShowApprovedOnesSearchAndCall() throws Exception {
        browse(AMBULANCE);
    }

    @Test
    public void moderatorSeesEveryStatusButOnlyAnAdminModerates() throws Exception {
        vehicle(MICROBUS, "সাদা গাড়ি", "শিবগঞ্জ", OTHER, "Approved");
        vehicle(MICROBUS, "লাল গাড়ি", "নাচোল", OTHER, "Declined");
        // Makes USER a moderator with the same number and password asUser stores.
        post("ads_upload.php", "action", "moderator", "number", USER, "password", "secret");
        asUser(USER);
        // Row 1 is the declined vehicle. Unlike in browse, a moderator gets both statuses listed,
        // with the label shown.
        View declined = row(list(tab(MICROBUS), MICROBUS, 2), 1);
        assertEquals("Declined", text(declined, R.id.statusTV));
        assertEquals(View.VISIBLE, declined.findViewById(R.id.statusTV).getVisibility());
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        // Clicking the row's menu must open no popup menu; settle gives one time to appear, and
        // the identity check shows none did.
        declined.findViewById(R.id.menuIV).performClick();
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());
    }

    // ------------------------------------------------------------------ post

    private void postsAfterBuyingAPackage(Kind kind) throws Exception {
        signUp(USER, "secret", "রহিম");
        // signedIn rather than asUser, because the posted vehicle carries the user's name from
        // userInfo, which MainActivity fills.
        signedIn(USER, "secret");
        CarActivity activity = tab(kind);
        click(activity, kind.add);
        // Without a package the add button only opens PricingActivity and shows a toast.
        assertEquals(PricingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        waitForToast("যেকোনো প্যাকেজ কিনুন!");

        buyPackage();
        click(activity, kind.add);
        // Waits for a dialog that holds this Kind's submit button, not just any showing dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(kind.form[7]) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        // Submit with nothing filled: the photo check comes first.
        form.findViewById(kind.form[7]).performClick();
        waitForToast(kind.photoToast);
        form.findViewById(kind.form[0]).performClick();
        // Clicking the photo card leaves an image pick pending, which pickImage answers.
        pickImage(activity);
        ((TextView) form.findViewById(kind.form[1])).setText("সবুজ গাড়ি");
        form.findViewById(kind.form[7]).performClick();
        // With photo and name set, the empty driver field is flagged next.
        assertEquals("খালি রাখা যাবে না", ((TextView) form.findViewById(kind.form[2])).getError().toString());
        ((TextView) form.findViewById(kind.form[2])).setText("জামাল");
        ((TextView) form.findViewById(kind.form[3])).setText("01788888888");
        // AC choice 2 is stored as the non-AC value checked at the end; ambulances and cars have a
        // spinner, pickups and trucks do not.
        if (kind.form[5] != 0) ((Spinner) form.findViewById(kind.form[5])).setSelection(2);
        form.findViewById(kind.form[7]).performClick();
        // The upazila check is next, with its own wording for ambulances.
        waitForToast(kind == AMBULANCE ? "উপজেলা সিলেক্ট করুন" : "থানা সিলেক্ট করুন");
        ((Spinner) form.findViewById(kind.form[6])).setSelection(3);
        if (kind.form[4] != 0) ((TextView) form.findViewById(kind.form[4])).setText("১০");
        form.findViewById(kind.form[7]).performClick();
        // The form's own submit posts to the backend asynchronously, so the stored list is polled
        // until the vehicle appears.
        waitFor(() -> vehicles(kind).length() == 1);
        JSONObject posted = vehicles(kind).getJSONObject(0);
        assertEquals("সবুজ গাড়ি", posted.getString(kind.nameKey));
        assertEquals("জামাল", posted.getString(kind.driverKey));
        assertEquals("গোমস্তাপুর", posted.getString("upazila"));
        assertEquals(USER, posted.getString("user_number"));
        assertEquals("রহিম", posted.getString("user_name"));
        // A new post starts as Pending, whatever the buyer paid.
        assertEquals("Pending", posted.getString("status"));
        if (kind.form[5] != 0) assertEquals("নন-এসি", posted.getString("ac"));
        // Private car photos are stored under car_photos; every other Kind uses its category name.
        String folder = kind == PRIVATECAR ? "car" : kind.cat;
        assertTrue(get("photos/" + folder + "_photos/" + posted.getString("photo")).length > 0);
        // After a post the form is replaced by a success dialog, found by its back-to-home view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.backToHomeSuccess) != null);
    }

    @Test
    public void privateCarPostNeedsAPackage() throws Exception {
        postsAfterBuyingAPackage(PRIVATECAR);
    }

    @Test
    public void microbusPostNeedsAPackage() throws Exception {
        postsAfterBuyingAPackage(MICROBUS);
    }

    @Test
    public void pickupPostNeedsAPackage() throws Exception {
        postsAfterBuyingAPackage(PICKUP);
    }

    @Test
    public void truckPostNeedsAPackage() throws Exception {
        postsAfterBuyingAPackage(TRUCK);
    }

    @Test
    public void ambulancePostNeedsAPackage() throws Exception {
        postsAfterBuyingAPackage(AMBULANCE);
    }

    // ------------------------------------------------------------------ owner edit and delete

    private void ownerEditsAndDeletes(Kind kind) throws Exception {
        // USER owns the first vehicle and OTHER the second, so row 0 is USER's own and row 1 is
        // not.
        String own = vehicle(kind, "সাদা গাড়ি", "শিবগঞ্জ", USER, "Approved");
        vehicle(kind, "নীল গাড়ি", "ভোলাহাট", OTHER, "Approved");
        asUser(USER);
        CarActivity activity = tab(kind);
        RecyclerView list = list(activity, kind, 2);
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        // A long press on someone else's card must not open the owner menu.
        row(list, 1).findViewById(kind.card).performLongClick();
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());

        chooseFromMenu(row(list, 0).findViewById(kind.card), true, R.id.updateUserOption);
        Dialog edit = dialog();
        // The edit form opens filled with the stored driver name that vehicle uploaded.
        assertEquals("করিম", ((TextView) edit.findViewById(kind.editDriver)).getText().toString());
        ((TextView) edit.findViewById(kind.editDriver)).setText("রফিক");
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("রফিক", byId(kind, own).getString(kind.driverKey));
        // A successful update restarts CarActivity. The test keeps working on the old activity's
        // list after taking that Intent.
        assertEquals(CarActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        chooseFromMenu(row(list, 0).findViewById(kind.card), true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(null, byId(kind, own));
        // The other owner's vehicle is left alone.
        assertEquals(1, vehicles(kind).length());
    }

    /**
     * Each of the five tests below checks one Kind's owner menu.
     */
    @Test
    public void privateCarOwnerEditsAndDeletes() throws Exception {
        ownerEditsAndDeletes(PRIVATECAR);
    }

    @Test
    public void microbusOwnerEditsAndDeletes() throws Exception {
        ownerEditsAndDeletes(MICROBUS);
    }

    @Test
    public void pickupOwnerEditsAndDeletes() throws Exception {
        ownerEditsAndDeletes(PICKUP);
    }

    @Test
    public void truckOwnerEditsAndDeletes() throws Exception {
        ownerEditsAndDeletes(TRUCK);
    }

    @Test
    public void ambulanceOwnerEditsAndDeletes() throws Exception {
        ownerEditsAndDeletes(AMBULANCE);
    }

    // ------------------------------------------------------------------ moderation

    private void adminModerates(Kind kind) throws Exception {
        String id = vehicle(kind, "লাল গাড়ি", "নাচোল", OTHER, "Pending");
        asAdmin();
        CarActivity activity = tab(kind);
        // The admin sees the pending vehicle too. Its menu view is taken once and reused for every
        // step, since the old activity stays in place after each restart Intent.
        View menu = row(list(activity, kind, 1), 0).findViewById(R.id.menuIV);
        // Each step names the menu item id, the status the backend must then store, and the toast
        // expected.
        String[][] steps = {{"approve", "Approved", "Successfully Approved!"}, {"pending", "Pending", "Successfully Pending!"},
                {"decline", "Declined", "Successfully Declined!"}, {"paymentDue", "Payment Due", "Payment Due Selected!"}};
        for (String[] step : steps) {
            // Looks up the item id in R.id by name, so R.id.approve for the first step;
            // getInt(null) reads the static field. A missing id throws NoSuchFieldException and
            // fails the test.
            chooseFromMenu(menu, false, R.id.class.getField(step[0]).getInt(null));
            waitForToast(step[2]);
            assertEquals(step[1], byId(kind, id).getString("status"));
            // Every status change also restarts CarActivity. Taking the Intent here clears it, so
            // the next step waits for a fresh one.
            assertEquals(CarActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        }
        chooseFromMenu(menu, false, R.id.delete);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        // Deleting the only vehicle empties the category on the backend.
        assertEquals(0, vehicles(kind).length());
    }

    /**
     * Each of the five tests below checks the admin menu on one Kind.
     */
    @Test
    public void adminModeratesPrivateCars() throws Exception {
        adminModerates(PRIVATECAR);
    }

    @Test
    public void adminModeratesMicrobuses() throws Exception {
        adminModerates(MICROBUS);
    }

    @Test
    public void adminModeratesPickups() throws Exception {
        adminModerates(PICKUP);
    }

    @Test
    public void adminModeratesTrucks() throws Exception {
        adminModerates(TRUCK);
    }

    @Test
    public void adminModeratesAmbulances() throws Exception {
        adminModerates(AMBULANCE);
    }
}
