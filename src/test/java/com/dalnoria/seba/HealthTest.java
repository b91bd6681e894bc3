/*
 * Runs the health screens end to end under Robolectric against the service reached through post,
 * covering doctors, hospitals, diagnostic centres, blood donors, blood requests and banners. Each
 * test first seeds listings through ads_upload.php and ads_update.php, then signs in a plain user,
 * a moderator or the admin. It then launches the screens and checks their lists, dialogs, menus
 * and started intents. Every listing helper goes through listing, which posts the fields, reads
 * the newest entry back as the id and sets the status, so tests hold ids rather than rows. Loading
 * is asynchronous, so views are read only after waitFor, rows, page or dialogWith. Server state is
 * read again through stored, last and status after each action.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import com.dalnoria.seba.activities.BloodActivity;
import com.dalnoria.seba.activities.DiagnosticActivity;
import com.dalnoria.seba.activities.DiseaseActivity;
import com.dalnoria.seba.activities.DoctorActivity;
import com.dalnoria.seba.activities.HospitalActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.admin.DiagnosticadminActivity;
import com.dalnoria.seba.admin.HospitaladminActivity;
import com.dalnoria.seba.fragments.DonorFragment;
import com.dalnoria.seba.fragments.HomeFragment;
import com.dalnoria.seba.fragments.NeedbloodFragment;
import com.dalnoria.seba.updates.DoctorUpdateActivity;
import com.dalnoria.seba.updates.HospitalUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/** Health: doctors by specialist, hospitals, diagnostic centres, blood donors and blood requests. */
public class HealthTest extends AppTestBase {
    /**
     * Three distinct eleven-digit numbers. user() takes the characters from index 9, so OWNER's
     * display name ends in "11" and OTHER's in "22".
     */
    private static final String OWNER = "01811111111", OTHER = "01822222222", MODERATOR = "01833333333";
    /**
     * Two specialist labels. HEART is expected as the title of tile 1 in DiseaseActivity and as
     * the doctor form's spinner entry at position 2. MIND shows that another specialist's doctors
     * stay out of the HEART list.
     */
    private static final String HEART = "হৃদরোগ বিশেষজ্ঞ", MIND = "মনোরোগ বিশেষজ্ঞ";
    /**
     * Photo field for seeded listings and banners: 600 bytes as Base64 text, which the MIME
     * encoder breaks into lines of at most 76 characters. The server must store it as a file that
     * can be fetched back with a non-empty body.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);

    // ------------------------------------------------------------------ helpers

    private static void user(String number) throws IOException {
        // Set ahead of sign-up and sign-in, before any screen opens, in each of the three identity
        // helpers.
        HomeFragment.homeAdShow = "NO";
        // The name is a fixed word plus number.substring(9). For "01811111111" that is "11", which
        // is why OWNER's uploads carry the user name "রহিম 11".
        signUp(number, "secret", "রহিম " + number.substring(9));
        signedIn(number, "secret");
    }

    /**
     * Switches the session to admin. Some tests call this after screens are already open, so the
     * same cards are then acted on with admin rights.
     */
    private static void admin() throws IOException {
        HomeFragment.homeAdShow = "NO";
        signedInAsAdmin();
    }

    private static void moderator() throws IOException {
        // The number is marked as a moderator through ads_upload.php before the account exists, so
        // the sign-up that follows is for a number that already holds that role.
        post("ads_upload.php", "action", "moderator", "number", MODERATOR, "password", "mod-pass");
        HomeFragment.homeAdShow = "NO";
        signUp(MODERATOR, "mod-pass", "মডারেটর");
        signedIn(MODERATOR, "mod-pass");
    }

    /** A listing posted as the category's own form posts it, then given that status; returns its id. */
    private static String listing(String cat, String owner, String status, String... fields) throws Exception {
        // Copies the caller's key/value pairs and leaves six empty slots at the end. For example,
        // 4 field entries become an array of 10, with indices 4 to 9 filled on the next line.
        String[] params = Arrays.copyOf(fields, fields.length + 6);
        // Appends action=cat, the owner's number and a fixed user name, so every seeded listing
        // carries the user_number that decides who may edit it.
        System.arraycopy(new String[] {"action", cat, "user_number", owner, "user_name", "করিম"}, 0, params, fields.length, 6);
        // post takes alternating keys and values, and the upload must answer exactly "successful".
        assertEquals("successful", post("ads_upload.php", params));
        // The id is read back as the newest entry of the category list. This relies on
        // ads_list.php returning entries oldest first and on no other upload landing in between.
        JSONObject added = last(cat);
        // Uploads arrive as Pending, as the form tests assert on their stored entries, so only
        // other statuses need the extra ads_update.php call.
        if (!status.equals("Pending"))
            assertEquals("successful", post("ads_update.php", "action", cat + "_status", "id", added.getString("id"), "status", status));
        return added.getString("id");
    }

    private static String doctor(String owner, String status, String name, String specialist, String... more) throws Exception {
        // Default doctor fields: one chamber whose info is four newline-separated lines ending in
        // its number, plus a chamber number, and no second chamber.
        String[] fields = {"doctorName", name, "doctorSpecialist", specialist, "doctorQualification", "এমবিবিএস",
                "doctorEmployment", "সদর হাসপাতাল", "doctorDisease", "বুকে ব্যথা, উচ্চ রক্তচাপ",
                "doctor1stChamberInfo", "আরোগ্য ক্লিনিক\nশনি-বৃহস্পতি\nবিকাল ৪টা\n01900000011",
                "doctor1stChamberNumber", "01900000011", "doctorPhotoUrl", PHOTO, "user_photo", ""};
        // Extra pairs go after the defaults. When a key repeats, the later value is expected to be
        // stored; the specialist-tile test finds a doctor by its overridden doctorEmployment.
        String[] all = Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return listing("doctor", owner, status, all);
    }

    /** A hospital or diagnostic centre (the two share their fields under their own prefix). */
    private static String centre(String cat, String owner, String status, String name, String... more) throws Exception {
        // Keys are built from the prefix, so "hospital" gives hospitalName, hospitalNumber and
        // hospitalUpazila. Every centre shares the number and upazila that the dial and row checks
        // expect.
        String[] fields = {cat + "Name", name, cat + "Number", "01900000021", cat + "Upazila", "শিবগঞ্জ",
                cat + "Address", "কানসাট রোড", cat + "PhotoUrl", PHOTO, "user_photo", ""};
        String[] all = Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return listing(cat, owner, status, all);
    }

    /**
     * Donors get an empty photo. donorGroup is the value the donor search filters on, and
     * donorNumber is the one dialled and texted.
     */
    private static String donor(String owner, String status, String name, String group) throws Exception {
        return listing("donor", owner, status, "donorName", name, "donorLastDate", "১০ জানুয়ারি", "donorUpazila", "নাচোল",
                "donorAddress", "বাজার পাড়া", "donorDetails", "যেকোনো সময়", "donorNumber", "01900000031",
                "donorGroup", group, "donorPhotoUrl", "");
    }

    /**
     * Blood requests use unprefixed keys. address is what the map button passes to the geo query,
     * and number is dialled and texted.
     */
    private static String request(String owner, String status, String name, String group) throws Exception {
        return listing("needblood", owner, status, "name", name, "bag", "২ ব্যাগ", "datetime", "আজ বিকাল",
                "upazila", "ভোলাহাট", "address", "সদর হাসপাতাল", "prize", "নেই", "details", "অপারেশনের রোগী",
                "number", "01900000041", "bloodgroup", group, "photo", "");
    }

    /**
     * Fetches the full category list on every call and scans it for the id.
     */
    private static JSONObject stored(String cat, String id) throws Exception {
        JSONArray all = new JSONArray(post("ads_list.php", "action", cat));
        // Returns null when no entry has that id, which is how deletion is asserted.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    private static JSONObject last(String cat) throws Exception {
        JSONArray all = new JSONArray(post("ads_list.php", "action", cat));
        // Returns null on an empty list, so form tests can poll until their first upload lands,
        // since no entry of that category existed before.
        return all.length() == 0 ? null : all.getJSONObject(all.length() - 1);
    }

    private static String status(String cat, String id) throws Exception {
        // Throws NullPointerException if the listing is gone, so call it only for ids that are
        // still stored.
        return stored(cat, id).getString("status");
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, so findViewById reaches any view in the
        // activity's layout.
        return activity.getWindow().getDecorView();
    }

    /** The view of the hosted fragment of that class, once it is made. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // A one-element array lets the polling lambda hand out its result, because a lambda can
        // only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            // A fragment counts only once its view exists. If several match, the last one in the
            // manager's list is kept.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].getView();
    }

    /**
     * The list once it shows exactly n rows. A row checks its viewer only when it is bound, so the
     * list is scrolled through as a user would until the rows' checks have answered.
     */
    private static RecyclerView rows(View root, int listId, int n) {
        // The list's item count can change after rows bind, because each row runs its viewer check
        // only when bound. So the count is compared with n only after scrolling through the list.
        RecyclerView list = root.findViewById(listId);
        // The adapter is attached asynchronously, and the item-count reads below would throw
        // without it.
        waitFor(() -> list.getAdapter() != null);
        // Up to three passes, each binding every current position. The loop stops as soon as the
        // count equals n; a list that already shows n rows is not scrolled at all.
        for (int pass = 0; pass < 3 && list.getAdapter().getItemCount() != n; pass++) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // An always-true wait is used only to let queued work run after each scroll before
                // moving to the next position.
                waitFor(() -> true);
            }
            // Lets the checks started during this pass finish before the count is tested again.
            settle();
        }
        // Fails with the actual count if three passes did not reach n.
        assertEquals(n, list.getAdapter().getItemCount());
        return list;
    }

    /** The row whose text view of that id shows that text. */
    private static View rowWith(RecyclerView list, int id, String text) {
        // Binds rows one at a time through row() and returns the first whose view of that id shows
        // exactly that text. If two rows share a name, the earlier one is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, id).equals(text)) return row;
        }
        // A missing row fails the test here rather than returning null.
        throw new AssertionError("no row shows " + text);
    }

    private static String text(View root, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass such as EditText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void set(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String error(View root, int id) {
        // Returns null when no error is set, which is what a field that passed its check gives.
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** An entry of the upazila list the forms' spinners show. */
    private static String upazila(int position) {
        // The form spinners index this same string array, so upazila(2) is the value expected
        // after selecting position 2.
        return context().getResources().getStringArray(R.array.satkhira_upazila_string)[position];
    }

    private static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
    }

    /** The latest dialog once it shows and holds a view of that id. */
    private static Dialog dialogWith(int id) {
        // All three conditions are needed. Until the new dialog is up, the latest dialog may be an
        // older one, or one already dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static View content(Dialog dialog) {
        // Form fields are looked up under the dialog's content view.
        return dialog.findViewById(android.R.id.content);
    }

    private static Intent started(Activity activity) {
        // Each call removes the next started intent, so successive checks consume intents in the
        // order the app started them.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, so the intent must be explicit; an implicit intent has no
        // component and this line would throw.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits until the app has started each of those screens, passing over other intents (pickers). */
    private static void awaitStarts(Activity activity, Class<?>... screens) {
        // Collects the class names still to be seen; a screen listed twice counts once.
        Set<String> left = new HashSet<>();
        for (Class<?> screen : screens) left.add(screen.getName());
        waitFor(() -> {
            // Drains every queued intent on each poll, including ones started before this call.
            // Intents without a component, such as image pickers, are discarded.
            for (Intent next; (next = started(activity)) != null; )
                if (next.getComponent() != null) left.remove(next.getComponent().getClassName());
            // Returns true only once every requested screen has been started.
            return left.isEmpty();
        });
    }

    private static void assertDial(Activity activity, String number) {
        Intent dial = started(activity);
        // Expects ACTION_DIAL with the number appended after "tel:" unchanged, for example
        // "tel:01900000011".
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    private static void assertView(Activity activity, String uri) {
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The whole data URI is compared as a string, for example "sms:01900000031" or a geo query
        // holding Bengali text exactly as written.
        assertEquals(uri, view.getData().toString());
    }

    private static void search(View root, int id, String query) {
        ((SearchView) root.findViewById(id)).setQuery(query, false);
        settle();
    }

    /** A control once the row's staff check has shown it. */
    private static View shown(View row, int id) {
        // Staff-only controls start hidden and are revealed asynchronously, so this waits instead
        // of checking once.
        View view = row.findViewById(id);
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        return view;
    }

    /** The admin's post_menu on that row: approve, pending, decline, payment due, then delete. */
    private static void moderate(View row, String cat, String id, Activity list) throws Exception {
        // Each step opens the row's menu, picks a status, waits for the list screen to be started
        // again, then reads the status back from the server. The same menu view is reused after
        // each restart.
        View menu = shown(row, R.id.menuIV);
        // Order: approve, pending, decline, payment due. Each expected value is the exact status
        // text the server stores.
        Object[][] steps = {{R.id.approve, "Approved"}, {R.id.pending, "Pending"}, {R.id.decline, "Declined"},
                {R.id.paymentDue, "Payment Due"}};
        for (Object[] step : steps) {
            // The ids live in an Object table and are cast back to Integer. false opens the menu
            // with a plain click rather than a long press.
            chooseFromMenu(menu, false, (Integer) step[0]);
            awaitStarts(list, list.getClass());
            assertEquals(step[1], status(cat, id));
        }
        // Delete acts only after the confirmation that follows.
        chooseFromMenu(menu, false, R.id.delete);
        confirm();
        awaitStarts(list, list.getClass());
        assertEquals("SUCCESSFULLY DELETED!", lastToast());
        // stored returns null once the id is no longer on the server.
        assertNull(stored(cat, id));
    }

    /** The long-press user_option_menu's delete, confirmed; the list screen then starts afresh. */
    private static void deleteOwn(View card, String cat, String id, Activity list) throws Exception {
        // true opens the menu by long-pressing the card, which is the path an owner uses.
        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        awaitStarts(list, list.getClass());
        assertEquals("SUCCESSFULLY DELETED!", lastToast());
        assertNull(stored(cat, id));
    }

    private static int slides(Activity activity, int slider) {
        ViewGroup view = activity.findViewById(slider);
        // The slider's first child is taken to be a ViewPager2, and its adapter count is the
        // number of banners shown.
        return ((ViewPager2) view.getChildAt(0)).getAdapter().getItemCount();
    }

    private static int banners(String section) throws Exception {
        // Counts the section's banners straight from the server, apart from any screen.
        return new JSONArray(post("banner_list.php", "action", section)).length();
    }

    // ------------------------------------------------------------------ doctors

    @Test
    public void specialistTileShowsItsApprovedDoctorsWithSearchAndContacts() throws Exception {
        // Four doctors: two approved HEART, one pending HEART and one approved MIND. The HEART
        // list should show exactly two, and the last one's overridden workplace makes it findable
        // by search.
        doctor(OWNER, "Approved", "ডা. করিম", HEART);
        doctor(OWNER, "Pending", "ডা. রহিম", HEART);
        doctor(OWNER, "Approved", "ডা. সালমা", MIND);
        doctor(OWNER, "Approved", "ডা. জামাল", HEART, "doctorEmployment", "মেডিকেল কলেজ");
        // OTHER owns none of these listings and holds no role, so no status label or menu should
        // show.
        user(OTHER);
        DiseaseActivity disease = launch(DiseaseActivity.class);
        RecyclerView tiles = disease.findViewById(R.id.recyclerView);
        // The grid has 29 tiles, and the tile at position 1 is expected to be HEART.
        assertEquals(29, tiles.getAdapter().getItemCount());
        View tile = row(tiles, 1);
        assertEquals(HEART, text(tile, R.id.homeTitle));
        tile.findViewById(R.id.homeItemCV).performClick();
        // Tapping the tile sets the static DoctorActivity.searchText before starting the doctor
        // list. That intent is then launched for real below.
        Intent next = started(disease);
        assertOpens(DoctorActivity.class, next);
        assertEquals(HEART, DoctorActivity.searchText);

        DoctorActivity doctors = launch(DoctorActivity.class, next);
        // Two rows: the pending HEART doctor and the MIND doctor are left out.
        RecyclerView list = rows(root(doctors), R.id.doctorRecyclerView, 2);
        View karim = rowWith(list, R.id.doctorNameTV, "ডা. করিম");
        rowWith(list, R.id.doctorNameTV, "ডা. জামাল");
        assertEquals("বিশেষজ্ঞঃ " + HEART, text(karim, R.id.doctorSpecialistTV));
        assertEquals("বর্তমান কর্মস্থলঃ সদর হাসপাতাল", text(karim, R.id.doctorEmploymentTV));
        // Status label and admin menu stay GONE for a plain viewer.
        assertEquals(View.GONE, karim.findViewById(R.id.statusTV).getVisibility());
        assertEquals(View.GONE, karim.findViewById(R.id.menuIV).getVisibility());

        karim.findViewById(R.id.doctorDetailsLL).performClick();
        // The details dialog shows the stored chamber text with its newlines. The second chamber
        // section is GONE because its info is empty.
        Dialog details = dialogWith(R.id.doctorDetailsChamberTV1);
        assertEquals("আরোগ্য ক্লিনিক\nশনি-বৃহস্পতি\nবিকাল ৪টা\n01900000011", text(content(details), R.id.doctorDetailsChamberTV1));
        assertEquals(View.GONE, details.findViewById(R.id.chamberLL2).getVisibility());
        details.findViewById(R.id.doctor1stChamberNumberIV).performClick();
        assertDial(doctors, "01900000011");
        // Closing the details first means dialogWith next waits for the service dialog to become
        // the latest.
        details.findViewById(R.id.doctorDetailsBack).performClick();
        karim.findViewById(R.id.doctorServiceDetailsTV).performClick();
        assertEquals("বুকে ব্যথা, উচ্চ রক্তচাপ", text(content(dialogWith(R.id.doctorServiceTV)), R.id.doctorServiceTV));
        karim.findViewById(R.id.doctorBookAppointmentTV).performClick();
        // The appointment button opens a map query built from the workplace, not from the chamber.
        assertView(doctors, "geo:0,0?q=সদর হাসপাতাল");

        // The query matches only the overridden workplace, so a single doctor remains.
        search(root(doctors), R.id.doctorSearchView, "মেডিকেল");
        // The same adapter object is read again, so the filtering happens in place.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("ডা. জামাল", text(row(list, 0), R.id.doctorNameTV));
    }

    @Test
    public void doctorFormChecksItsFieldsAndUploadsWithAPackage() throws Exception {
        user(OWNER);
        // A package is bought first; without one, the add button leads to pricing, as the
        // paid-mode test shows.
        buyPackage();
        // Set directly in place of tapping a specialist tile.
        DoctorActivity.searchText = HEART;
        DoctorActivity doctors = launch(DoctorActivity.class);
        click(doctors, R.id.doctorAddButton);
        Dialog form = dialogWith(R.id.doctorNameET);
        View fields = content(form);
        // The checks run in a fixed order and stop at the first failure: photo toast, name error,
        // specialist toast, then first-chamber toast. Each following step fixes one check and
        // exposes the next.
        form.findViewById(R.id.doctorSubmitBTN).performClick();
        waitForToast("ছবি যুক্ত করুন");
        form.findViewById(R.id.doctorPhotoUploadCV).performClick();
        pickImage(doctors);
        form.findViewById(R.id.doctorSubmitBTN).performClick();
        assertEquals("খালি রাখা যাবে না", error(fields, R.id.doctorNameET));
        set(fields, R.id.doctorNameET, "ডা. নাসরিন");
        form.findViewById(R.id.doctorSubmitBTN).performClick();
        waitForToast("কোন রোগের বিশেষজ্ঞ সিলেক্ট করুন");
        // Spinner position 2 must be HEART, as the stored doctor_specialist later confirms.
        select(fields, R.id.doctorSpecialistSpinner, 2);
        set(fields, R.id.doctorQualificationET, "এমবিবিএস, এফসিপিএস");
        set(fields, R.id.doctorEmploymentET, "সদর হাসপাতাল");
        set(fields, R.id.doctorDiseaseET, "হৃদরোগ");
        form.findViewById(R.id.doctorSubmitBTN).performClick();
        waitForToast("১ম চেম্বার যুক্ত করুন");

        // The first-chamber field opens its own dialog over the form.
        form.findViewById(R.id.doctor1stChamberET).performClick();
        Dialog chamber = dialogWith(R.id.doctorChamberNameET);
        View chamberFields = content(chamber);
        set(chamberFields, R.id.doctorChamberNameET, "আরোগ্য ক্লিনিক");
        set(chamberFields, R.id.doctorChamberDayET, "শনিবার");
        // With the time still empty, the chamber dialog stays open and flags the time field.
        chamber.findViewById(R.id.doctorChamberSubmit).performClick();
        assertEquals("খালি রাখা যাবে না", error(chamberFields, R.id.doctorChamberTimeET));
        set(chamberFields, R.id.doctorChamberTimeET, "বিকাল ৪টা");
        set(chamberFields, R.id.doctorChamberNumberET, "01900000012");
        chamber.findViewById(R.id.doctorChamberSubmit).performClick();
        // A complete chamber closes its dialog and fills the form's first chamber.
        assertFalse(chamber.isShowing());

        form.findViewById(R.id.doctorSubmitBTN).performClick();
        // The upload is asynchronous, so this polls until the server holds a doctor.
        waitFor(() -> last("doctor") != null);
        JSONObject sent = last("doctor");
        assertEquals("ডা. নাসরিন", sent.getString("doctor_name"));
        assertEquals(HEART, sent.getString("doctor_specialist"));
        // The chamber info is the four chamber fields joined by newlines: name, day, time, number.
        assertEquals("আরোগ্য ক্লিনিক\nশনিবার\nবিকাল ৪টা\n01900000012", sent.getString("doctor_1st_chamber_info"));
        assertEquals("01900000012", sent.getString("doctor_1st_chamber_number"));
        assertEquals("", sent.getString("doctor_2nd_chamber_info"));
        assertEquals(OWNER, sent.getString("user_number"));
        // The uploader's name comes from the signed-in account, not from the form.
        assertEquals("রহিম 11", sent.getString("user_name"));
        assertEquals("Pending", sent.getString("status"));
        // Only the file name is stored, and fetching it under photos/doctor_photos must return
        // bytes.
        assertTrue(get("photos/doctor_photos/" + sent.getString("doctor_photo")).length > 0);
        // The success dialog's button leads back to MainActivity.
        dialogWith(R.id.backToHomeSuccess).findViewById(R.id.backToHomeSuccess).performClick();
        awaitStarts(doctors, MainActivity.class);
    }

    @Test
    public void ownerEditsADoctorOnItsUpdateScreenAndDeletesIt() throws Exception {
        String id = doctor(OWNER, "Approved", "ডা. করিম", HEART);
        user(OWNER);
        DoctorActivity.searchText = HEART;
        DoctorActivity doctors = launch(DoctorActivity.class);
        // card is kept so that deleteOwn can use it at the end, after the update screen has
        // finished.
        View card = row(rows(root(doctors), R.id.doctorRecyclerView, 1), 0).findViewById(R.id.doctorItemCV);
        // The long-press menu appears because the signed-in number matches the listing's
        // user_number.
        chooseFromMenu(card, true, R.id.updateUserOption);
        Intent next = nextStarted(doctors);
        assertOpens(DoctorUpdateActivity.class, next);
        DoctorUpdateActivity update = launch(DoctorUpdateActivity.class, next);
        // The update screen is prefilled from the listing, including the first chamber's number.
        assertEquals("ডা. করিম", text(root(update), R.id.doctorNameET));
        assertEquals("01900000011", text(root(update), R.id.doctor1ChamberNumberET));
        type(update, R.id.doctorEmploymentET, "মেডিকেল কলেজ");
        type(update, R.id.doctor2ndChamberInfoET, "সেবা ক্লিনিক");
        click(update, R.id.updateUserUpdateNow);
        waitForToast("SUCCESSFULLY UPDATED!");
        // A successful update finishes the update screen.
        assertTrue(update.isFinishing());
        JSONObject edited = stored("doctor", id);
        assertEquals("মেডিকেল কলেজ", edited.getString("doctor_employment"));
        assertEquals("সেবা ক্লিনিক", edited.getString("doctor_2nd_chamber_info"));
        // No new photo was picked, yet the stored photo name must still resolve to a file.
        assertTrue(get("photos/doctor_photos/" + edited.getString("doctor_photo")).length > 0);
        deleteOwn(card, "doctor", id, doctors);
    }

    @Test
    public void adminModeratesDoctors() throws Exception {
        String id = doctor(OWNER, "Pending", "ডা. করিম", HEART);
        admin();
        DoctorActivity.searchText = HEART;
        DoctorActivity doctors = launch(DoctorActivity.class);
        View row = row(rows(root(doctors), R.id.doctorRecyclerView, 1), 0);
        // The admin sees the pending listing together with its status label.
        assertEquals("Pending", text(shown(row, R.id.statusTV), R.id.statusTV));
        moderate(row, "doctor", id, doctors);
    }

    // ------------------------------------------------------------------ hospitals

    @Test
    public void hospitalsShowApprovedOnesWithSearchAndContacts() throws Exception {
        // The pending hospital should be hidden. The third differs only in upazila, so the search
        // can single it out.
        centre("hospital", OWNER, "Approved", "সদর হাসপাতাল");
        centre("hospital", OWNER, "Pending", "নতুন ক্লিনিক");
        centre("hospital", OWNER, "Approved", "মা ও শিশু হাসপাতাল", "hospitalUpazila", "নাচোল");
        user(OTHER);
        HospitalActivity hospitals = launch(HospitalActivity.class);
        RecyclerView list = rows(root(hospitals), R.id.hospitalRecyclerView, 2);
        // Row 0 is the first-seeded hospital, so the list is expected in server order.
        View row = row(list, 0);
        assertEquals("সদর হাসপাতাল", text(row, R.id.hospitalNameTV));
        assertEquals("শিবগঞ্জ", text(row, R.id.hospitalUpazilaTV));
        assertEquals("কানসাট রোড", text(row, R.id.hospitalAddressTV));
        // userNameTV shows the user name sent with the upload, the one listing always sets.
        assertEquals("করিম", text(row, R.id.userNameTV));
        assertEquals(View.GONE, row.findViewById(R.id.menuIV).getVisibility());
        row.findViewById(R.id.hospitalCallNowTV).performClick();
        assertDial(hospitals, "01900000021");
        row.findViewById(R.id.hospitalMapTV).performClick();
        // The map query carries the hospital's name, not its address.
        assertView(hospitals, "geo:0,0?q=সদর হাসপাতাল");

        // The search matches on the upazila.
        search(root(hospitals), R.id.hospitalSearchView, "নাচোল");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("মা ও শিশু হাসপাতাল", text(row(list, 0), R.id.hospitalNameTV));
    }

    @Test
    public void hospitalFormChecksItsFieldsAndUploadsWithAPackage() throws Exception {
        user(OWNER);
        buyPackage();
        HospitalActivity hospitals = launch(HospitalActivity.class);
        click(hospitals, R.id.hospitalAddButton);
        // Unlike the doctor form, the hospital form is a separate activity.
        Intent next = nextStarted(hospitals);
        assertOpens(HospitaladminActivity.class, next);
        HospitaladminActivity form = launch(HospitaladminActivity.class, next);
        // Order of checks: photo toast, then field errors, then the upazila toast. The name is
        // typed before the next submit, so the number field is the one flagged.
        click(form, R.id.hospitalSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.hospitalLogoUploadCV);
        pickImage(form);
        type(form, R.id.hospitalNameET, "সেবা হাসপাতাল");
        click(form, R.id.hospitalSubmit);
        assertEquals("খালি রাখা যাবে না", error(root(form), R.id.hospitalNumberET));
        type(form, R.id.hospitalNumberET, "01900000022");
        click(form, R.id.hospitalSubmit);
        waitForToast("উপজেলা সিলেক্ট করুন");
        select(root(form), R.id.hospitalUpazilaSpinner, 2);
        type(form, R.id.hospitalAddressET, "স্টেশন রোড");
        click(form, R.id.hospitalSubmit);
        waitFor(() -> last("hospital") != null);
        JSONObject sent = last("hospital");
        assertEquals("সেবা হাসপাতাল", sent.getString("hospital_name"));
        // The stored upazila is the array entry at the spinner position chosen.
        assertEquals(upazila(2), sent.getString("hospital_upazila"));
        assertEquals("স্টেশন রোড", sent.getString("hospital_address"));
        assertEquals(OWNER, sent.getString("user_number"));
        assertEquals("Pending", sent.getString("status"));
        assertTrue(get("photos/hospital_photos/" + sent.getString("hospital_photo")).length > 0);
        assertNotNull(dialogWith(R.id.backToHomeSuccess));
    }

    @Test
    public void ownerEditsAHospitalOnItsUpdateScreenAndDeletesIt() throws Exception {
        String id = centre("hospital", OWNER, "Approved", "সদর হাসপাতাল");
        // Photo name before editing, kept to prove that a newly picked image replaces it.
        String photo = stored("hospital", id).getString("hospital_photo");
        user(OWNER);
        HospitalActivity hospitals = launch(HospitalActivity.class);
        View card = row(rows(root(hospitals), R.id.hospitalRecyclerView, 1), 0).findViewById(R.id.hospitalItemCV);
        chooseFromMenu(card, true, R.id.updateUserOption);
        Intent next = nextStarted(hospitals);
        assertOpens(HospitalUpdateActivity.class, next);
        HospitalUpdateActivity update = launch(HospitalUpdateActivity.class, next);
        assertEquals("সদর হাসপাতাল", text(root(update), R.id.hospitalEditNameET));
        assertEquals("কানসাট রোড", text(root(update), R.id.hospitalEditAddressET));
        // Blanking the name blocks the update and flags the field.
        type(update, R.id.hospitalEditNameET, "");
        click(update, R.id.updateUserUpdateNow);
        assertEquals("খালি রাখা যাবে না", error(root(update), R.id.hospitalEditNameET));
        type(update, R.id.hospitalEditNameET, "জেলা সদর হাসপাতাল");
        click(update, R.id.addImageCV);
        pickImage(update);
        click(update, R.id.updateUserUpdateNow);
        waitForToast("SUCCESSFULLY UPDATED!");
        assertTrue(update.isFinishing());
        JSONObject edited = stored("hospital", id);
        assertEquals("জেলা সদর হাসপাতাল", edited.getString("hospital_name"));
        // Picking a new image must change the stored photo file name.
        assertFalse(edited.getString("hospital_photo").equals(photo));
        deleteOwn(card, "hospital", id, hospitals);
    }

    @Test
    public void adminModeratesHospitals() throws Exception {
        String id = centre("hospital", OWNER, "Pending", "সদর হাসপাতাল");
        admin();
        HospitalActivity hospitals = launch(HospitalActivity.class);
        // Same moderation sequence as for doctors, on the hospital list.
        moderate(row(rows(root(hospitals), R.id.hospitalRecyclerView, 1), 0), "hospital", id, hospitals);
    }

    // ------------------------------------------------------------------ diagnostic centres

    @Test
    public void diagnosticCentresShowApprovedOnesWithSearchAndContacts() throws Exception {
        // A declined centre is hidden just like a pending one. The third has a different address,
        // so the search can find it.
        centre("diagnostic", OWNER, "Approved", "পপুলার ডায়াগনস্টিক");
        centre("diagnostic", OWNER, "Declined", "আধুনিক ল্যাব");
        centre("diagnostic", OWNER, "Approved", "ইবনে সিনা", "diagnosticAddress", "বালুবাগান");
        user(OTHER);
        DiagnosticActivity centres = launch(DiagnosticActivity.class);
        RecyclerView list = rows(root(centres), R.id.diagnosticRecyclerView, 2);
        View row = row(list, 0);
        assertEquals("পপুলার ডায়াগনস্টিক", text(row, R.id.diagnosticNameTV));
        assertEquals("শিবগঞ্জ", text(row, R.id.diagnosticUpazilaTV));
        row.findViewById(R.id.diagnosticCallNowTV).performClick();
        assertDial(centres, "01900000021");
        row.findViewById(R.id.diagnosticMapTV).performClick();
        // As with hospitals, the map query uses the centre's name.
        assertView(centres, "geo:0,0?q=পপুলার ডায়াগনস্টিক");

        // The search matches on the address.
        search(root(centres), R.id.diagnosticSearchView, "বালুবাগান");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("ইবনে সিনা", text(row(list, 0), R.id.diagnosticNameTV));
    }

    @Test
    public void diagnosticFormChecksItsFieldsAndUploadsWithAPackage() throws Exception {
        user(OWNER);
        buyPackage();
        DiagnosticActivity centres = launch(DiagnosticActivity.class);
        click(centres, R.id.diagnosticAddButton);
        Intent next = nextStarted(centres);
        assertOpens(DiagnosticadminActivity.class, next);
        DiagnosticadminActivity form = launch(DiagnosticadminActivity.class, next);
        // Order of checks: photo toast, name error, upazila toast. The number is typed along with
        // the name, so it never triggers an error here.
        click(form, R.id.submitDiagnostic);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.diagnosticLogoUploadCV);
        pickImage(form);
        click(form, R.id.submitDiagnostic);
        assertEquals("খালি রাখা যাবে না", error(root(form), R.id.diagnosticNameET));
        type(form, R.id.diagnosticNameET, "সেবা ডায়াগনস্টিক");
        type(form, R.id.diagnosticNumberET, "01900000023");
        click(form, R.id.submitDiagnostic);
        waitForToast("উপজেলা সিলেক্ট করুন");
        select(root(form), R.id.diagnosticUpazilaSpinner, 1);
        type(form, R.id.diagnosticAddressET, "পুরাতন বাজার");
        click(form, R.id.submitDiagnostic);
        waitFor(() -> last("diagnostic") != null);
        JSONObject sent = last("diagnostic");
        assertEquals("সেবা ডায়াগনস্টিক", sent.getString("diagnostic_name"));
        assertEquals(upazila(1), sent.getString("diagnostic_upazila"));
        assertEquals("01900000023", sent.getString("diagnostic_number"));
        assertEquals(OWNER, sent.getString("user_number"));
        assertEquals("Pending", sent.getString("status"));
        assertTrue(get("photos/diagnostic_photos/" + sent.getString("diagnostic_photo")).length > 0);
        assertNotNull(dialogWith(R.id.backToHomeSuccess));
    }

    @Test
    public void ownerEditsADiagnosticCentreInItsDialogAndDeletesIt() throws Exception {
        String id = centre("diagnostic", OWNER, "Approved", "পপুলার ডায়াগনস্টিক");
        user(OWNER);
        DiagnosticActivity centres = launch(DiagnosticActivity.class);
        View card = row(rows(root(centres), R.id.diagnosticRecyclerView, 1), 0).findViewById(R.id.diagnosticItemCV);
        chooseFromMenu(card, true, R.id.updateUserOption);
        // Diagnostic editing happens in a dialog on the list screen, and that dialog uses the
        // hospital edit field ids.
        Dialog edit = dialogWith(R.id.hospitalEditNameET);
        assertEquals("পপুলার ডায়াগনস্টিক", text(content(edit), R.id.hospitalEditNameET));
        set(content(edit), R.id.hospitalEditAddressET, "বালুবাগান");
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        // Saving starts DiagnosticActivity again; the toast is read after that.
        awaitStarts(centres, DiagnosticActivity.class);
        assertEquals("SUCCESSFULLY UPDATED!", lastToast());
        assertEquals("বালুবাগান", stored("diagnostic", id).getString("diagnostic_address"));
        deleteOwn(card, "diagnostic", id, centres);
    }

    @Test
    public void adminModeratesDiagnosticCentres() throws Exception {
        String id = centre("diagnostic", OWNER, "Pending", "পপুলার ডায়াগনস্টিক");
        admin();
        DiagnosticActivity centres = launch(DiagnosticActivity.class);
        moderate(row(rows(root(centres), R.id.diagnosticRecyclerView, 1), 0), "diagnostic", id, centres);
    }

    // ------------------------------------------------------------------ blood donors and requests

    @Test
    public void donorsShowApprovedOnesWithSearchAndContacts() throws Exception {
        // The pending donor should be hidden from a plain viewer. The A- donor is there for the
        // group search.
        donor(OWNER, "Approved", "রফিক", "O+");
        donor(MODERATOR, "Pending", "সুমন", "O+");
        donor(OTHER, "Approved", "নাসির", "A-");
        // A fourth number that owns nothing and holds no role.
        user("01844444444");
        BloodActivity blood = launch(BloodActivity.class);
        // BloodActivity hosts the donor list as a fragment, so page waits for that fragment's
        // view.
        View page = page(blood, DonorFragment.class);
        RecyclerView list = rows(page, R.id.donorRecyclerView, 2);
        View row = row(list, 0);
        assertEquals("রফিক", text(row, R.id.donorName));
        assertEquals("O+", text(row, R.id.donorBloodGroup));
        assertEquals("থানাঃ নাচোল", text(row, R.id.donorUpazilaTV));
        row.findViewById(R.id.donorCall).performClick();
        assertDial(blood, "01900000031");
        row.findViewById(R.id.donorMessage).performClick();
        assertView(blood, "sms:01900000031");
        row.findViewById(R.id.donorLL).performClick();
        // Tapping the row body shows the donor's name as a toast.
        assertEquals("রফিক", lastToast());

        // The search matches on blood group.
        search(page, R.id.donorSearchView, "A-");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("নাসির", text(row(list, 0), R.id.donorName));
    }

    @Test
    public void bloodRequestsShowApprovedOnesWithSearchAndContacts() throws Exception {
        request(OWNER, "Approved", "রোগী: আমিনা", "B+");
        request(OWNER, "Pending", "রোগী: হাসান", "B+");
        request(OWNER, "Approved", "রোগী: জরিনা", "O-");
        user(OTHER);
        BloodActivity blood = launch(BloodActivity.class);
        // The donor page is awaited first, so the tab switch below acts on a loaded activity.
        page(blood, DonorFragment.class);
        click(blood, R.id.needBloodLL);
        View page = page(blood, NeedbloodFragment.class);
        RecyclerView list = rows(page, R.id.needBloodRecyclerView, 2);
        View row = row(list, 0);
        assertEquals("রোগী: আমিনা", text(row, R.id.needBloodName));
        assertEquals("রক্তের পরিমাণঃ ২ ব্যাগ", text(row, R.id.needBloodBag));
        row.findViewById(R.id.needBloodCall).performClick();
        assertDial(blood, "01900000041");
        row.findViewById(R.id.needBloodMessage).performClick();
        assertView(blood, "sms:01900000041");
        row.findViewById(R.id.needBloodMap).performClick();
        // A request's map button queries its address field.
        assertView(blood, "geo:0,0?q=সদর হাসপাতাল");

        search(page, R.id.needBloodSearchView, "O-");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("রোগী: জরিনা", text(row(list, 0), R.id.needBloodName));
    }

    @Test
    public void donorFormChecksItsFieldsAndPostsFreeOncePerUser() throws Exception {
        user(OWNER);
        BloodActivity blood = launch(BloodActivity.class);
        page(blood, DonorFragment.class).findViewById(R.id.donorAddButton).performClick();
        Dialog form = dialogWith(R.id.donorDialogNumberET);
        View fields = content(form);
        // Order of checks: group toast, number error, upazila toast.
        form.findViewById(R.id.donorSubmitBTN).performClick();
        waitForToast("রক্তের গ্রুপ সিলেক্ট করুন");
        // Position 5 of the group spinner is stored as "AB+".
        select(fields, R.id.donorGroupSpinner, 5);
        form.findViewById(R.id.donorSubmitBTN).performClick();
        assertEquals("খালি রাখা যাবে না", error(fields, R.id.donorDialogNumberET));
        set(fields, R.id.donorDialogNumberET, "01900000032");
        form.findViewById(R.id.donorSubmitBTN).performClick();
        waitForToast("থানা সিলেক্ট করুন");
        select(fields, R.id.upazilaSpinner, 3);
        set(fields, R.id.donorDialogAddressET, "রহনপুর");
        set(fields, R.id.donorDialogLastDateET, "৫ মার্চ");
        form.findViewById(R.id.donorSubmitBTN).performClick();
        waitFor(() -> last("donor") != null);
        JSONObject sent = last("donor");
        // The donor name is taken from the signed-in account, not typed into the form.
        assertEquals("রহিম 11", sent.getString("donor_name"));
        assertEquals("AB+", sent.getString("donor_group"));
        assertEquals(upazila(3), sent.getString("donor_upazila"));
        assertEquals("রহনপুর", sent.getString("donor_address"));
        assertEquals(OWNER, sent.getString("user_number"));
        assertEquals("Pending", sent.getString("status"));
        assertNotNull(dialogWith(R.id.backToHomeSuccess));

        // A second, complete form from the same user must be refused with a toast, leaving a
        // single donor stored.
        blood = launch(BloodActivity.class);
        page(blood, DonorFragment.class).findViewById(R.id.donorAddButton).performClick();
        form = dialogWith(R.id.donorDialogNumberET);
        fields = content(form);
        select(fields, R.id.donorGroupSpinner, 1);
        set(fields, R.id.donorDialogNumberET, "01900000032");
        select(fields, R.id.upazilaSpinner, 1);
        set(fields, R.id.donorDialogAddressET, "রহনপুর");
        form.findViewById(R.id.donorSubmitBTN).performClick();
        waitForToast("Already registered!");
        assertEquals(1, new JSONArray(post("ads_list.php", "action", "donor")).length());
    }

    @Test
    public void bloodRequestFormChecksItsFieldsAndPostsFree() throws Exception {
        user(OWNER);
        BloodActivity blood = launch(BloodActivity.class);
        click(blood, R.id.needBloodLL);
        page(blood, NeedbloodFragment.class).findViewById(R.id.createNeedBloodButton).performClick();
        Dialog form = dialogWith(R.id.needBloodDialogDateTimeET);
        View fields = content(form);
        // Position 7 of the group spinner is stored as "O+". The group is chosen before the first
        // submit, so its check never fires.
        select(fields, R.id.needBloodGroupSpinner, 7);
        // Order of the remaining checks: date-time error, upazila toast, details error.
        form.findViewById(R.id.needBloodSubmitBTN).performClick();
        assertEquals("খালি রাখা যাবে না", error(fields, R.id.needBloodDialogDateTimeET));
        set(fields, R.id.needBloodDialogDateTimeET, "কাল সকাল ১০টা");
        set(fields, R.id.needBloodDialogNumberET, "01900000042");
        form.findViewById(R.id.needBloodSubmitBTN).performClick();
        waitForToast("থানা সিলেক্ট করুন");
        select(fields, R.id.upazilaSpinner, 4);
        set(fields, R.id.needBloodDialogAddressET, "সদর হাসপাতাল");
        form.findViewById(R.id.needBloodSubmitBTN).performClick();
        assertEquals("খালি রাখা যাবে না", error(fields, R.id.needBloodDialogDetailsET));
        set(fields, R.id.needBloodDialogDetailsET, "সিজারের রোগী");
        set(fields, R.id.needBloodDialogBagET, "১ ব্যাগ");
        form.findViewById(R.id.needBloodSubmitBTN).performClick();
        waitFor(() -> last("needblood") != null);
        JSONObject sent = last("needblood");
        // The request's name is the signed-in account's name.
        assertEquals("রহিম 11", sent.getString("name"));
        assertEquals("O+", sent.getString("bloodgroup"));
        assertEquals(upazila(4), sent.getString("upazila"));
        assertEquals("কাল সকাল ১০টা", sent.getString("datetime"));
        assertEquals("সিজারের রোগী", sent.getString("details"));
        assertEquals(OWNER, sent.getString("user_number"));
        assertEquals("Pending", sent.getString("status"));
        assertNotNull(dialogWith(R.id.backToHomeSuccess));
    }

    @Test
    public void ownerEditsAndDeletesTheirDonorEntry() throws Exception {
        String donor = donor(OWNER, "Approved", "রফিক", "O+");
        user(OWNER);
        BloodActivity blood = launch(BloodActivity.class);
        View card = row(rows(page(blood, DonorFragment.class), R.id.donorRecyclerView, 1), 0).findViewById(R.id.donorCV);
        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialogWith(R.id.donorDialogDonorNameET);
        // The edit dialog shows the blood group in a text field.
        assertEquals("O+", text(content(edit), R.id.donorDialogBloodGroupET));
        set(content(edit), R.id.donorDialogLastDateET, "২০ এপ্রিল");
        edit.findViewById(R.id.updateNow).performClick();
        // Saving starts BloodActivity again, and the toast is read after that.
        awaitStarts(blood, BloodActivity.class);
        assertEquals("SUCCESSFULLY UPDATED!", lastToast());
        assertEquals("২০ এপ্রিল", stored("donor", donor).getString("donor_lastdate"));
        deleteOwn(card, "donor", donor, blood);
    }

    @Test
    public void ownerEditsAndDeletesTheirBloodRequest() throws Exception {
        String request = request(OWNER, "Approved", "রোগী: আমিনা", "B+");
        user(OWNER);
        BloodActivity blood = launch(BloodActivity.class);
        // Switches to the request tab before waiting for that page.
        click(blood, R.id.needBloodLL);
        View card = row(rows(page(blood, NeedbloodFragment.class), R.id.needBloodRecyclerView, 1), 0).findViewById(R.id.needBloodCV);
        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialogWith(R.id.needBloodNameET);
        assertEquals("রোগী: আমিনা", text(content(edit), R.id.needBloodNameET));
        set(content(edit), R.id.needBloodDialogBagET, "৩ ব্যাগ");
        edit.findViewById(R.id.updateNow).performClick();
        awaitStarts(blood, BloodActivity.class);
        assertEquals("SUCCESSFULLY UPDATED!", lastToast());
        assertEquals("৩ ব্যাগ", stored("needblood", request).getString("bag"));
        deleteOwn(card, "needblood", request, blood);
    }

    @Test
    public void adminModeratesDonors() throws Exception {
        String donor = donor(OWNER, "Pending", "রফিক", "O+");
        admin();
        BloodActivity blood = launch(BloodActivity.class);
        moderate(row(rows(page(blood, DonorFragment.class), R.id.donorRecyclerView, 1), 0), "donor", donor, blood);
    }

    @Test
    public void adminModeratesBloodRequests() throws Exception {
        String request = request(OWNER, "Pending", "রোগী: আমিনা", "B+");
        admin();
        BloodActivity blood = launch(BloodActivity.class);
        // The request tab must be opened before its page can be found.
        click(blood, R.id.needBloodLL);
        moderate(row(rows(page(blood, NeedbloodFragment.class), R.id.needBloodRecyclerView, 1), 0), "needblood", request, blood);
    }

    // ------------------------------------------------------------------ banners

    @Test
    public void adminAddsAndDeletesDoctorHospitalAndDiagnosticBanners() throws Exception {
        admin();
        // Each entry holds a screen class, a slider id and a banner section. DiseaseActivity's
        // slider uses the id named hospitalImageSlider.
        Object[][] screens = {{DiseaseActivity.class, R.id.hospitalImageSlider, "doctor"},
                {HospitalActivity.class, R.id.hospitalImageSlider, "hospital"},
                {DiagnosticActivity.class, R.id.diagnosticImageSlider, "diagnostic"}};
        for (Object[] s : screens) {
            String section = (String) s[2];
            // One banner is seeded per section so the slider is known to have loaded, showing 1,
            // before the add button is checked.
            post("banner_upload.php", "action", section, "photo", PHOTO);
            Activity screen = launch(((Class<?>) s[0]).asSubclass(Activity.class));
            waitFor(() -> slides(screen, (Integer) s[1]) == 1);
            // The add button appears only once the admin check has completed.
            waitFor(() -> screen.findViewById(R.id.addBannerFAB).getVisibility() == View.VISIBLE);
            click(screen, R.id.addBannerFAB);
            Dialog add = dialogWith(R.id.adBannerCV);
            // Submitting without a photo shows a toast and uploads nothing.
            add.findViewById(R.id.isSubmit).performClick();
            waitForToast("Select Photo");
            add.findViewById(R.id.adBannerCV).performClick();
            pickImage(screen);
            add.findViewById(R.id.isSubmit).performClick();
            // After the picked image uploads, the section holds two banners.
            waitFor(() -> banners(section) == 2);
            dialogWith(R.id.backToHomeSuccess);

            // The delete list dialog removes its first row after confirmation, and then
            // MainActivity is started.
            click(screen, R.id.deleteBannerFAB);
            RecyclerView list = dialogWith(R.id.recyclerViewIS).findViewById(R.id.recyclerViewIS);
            row(list, 0).findViewById(R.id.deleteBannerCV).performClick();
            confirm();
            awaitStarts(screen, MainActivity.class);
            assertEquals("SUCCESSFULLY DELETED!", lastToast());
            // Back to the one seeded banner.
            assertEquals(1, banners(section));
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void bannersShowToEveryoneButOnlyAnAdminGetsTheBannerButtons() throws Exception {
        post("banner_upload.php", "action", "doctor", "photo", PHOTO);
        post("banner_upload.php", "action", "hospital", "photo", PHOTO);
        post("banner_upload.php", "action", "diagnostic", "photo", PHOTO);
        user(OTHER);
        DiseaseActivity disease = launch(DiseaseActivity.class);
        HospitalActivity hospitals = launch(HospitalActivity.class);
        DiagnosticActivity centres = launch(DiagnosticActivity.class);
        // All three sliders must show their seeded banner before the button visibility is read,
        // and settle lets any remaining work finish first.
        waitFor(() -> slides(disease, R.id.hospitalImageSlider) == 1 && slides(hospitals, R.id.hospitalImageSlider) == 1
                && slides(centres, R.id.diagnosticImageSlider) == 1);
        settle();
        for (Activity screen : new Activity[] {disease, hospitals, centres}) {
            assertEquals(View.GONE, screen.findViewById(R.id.addBannerFAB).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.deleteBannerFAB).getVisibility());
        }
        // A plain user still gets the listing add button, which is separate from the banner
        // buttons.
        assertEquals(View.VISIBLE, hospitals.findViewById(R.id.hospitalAddButton).getVisibility());
    }

    @Test
    public void paidCategoriesNeedAPackageUnlessPaidModeIsOff() throws Exception {
        user(OTHER);
        DoctorActivity.searchText = HEART;
        DoctorActivity doctors = launch(DoctorActivity.class);
        HospitalActivity hospitals = launch(HospitalActivity.class);
        DiagnosticActivity centres = launch(DiagnosticActivity.class);
        Object[][] adds = {{doctors, R.id.doctorAddButton}, {hospitals, R.id.hospitalAddButton}, {centres, R.id.diagnosticAddButton}};
        for (Object[] add : adds) {
            Activity screen = (Activity) add[0];
            click(screen, (Integer) add[1]);
            // Without a package, each add button opens PricingActivity and shows the same toast.
            assertOpens(PricingActivity.class, nextStarted(screen));
            assertEquals("যেকোনো প্যাকেজ কিনুন!", lastToast());
        }

        // Paid mode is switched off on the server while the three screens stay open; the same
        // buttons are clicked again below.
        assertEquals("successful", post("package_update.php", "action", "package_update", "package_status", "false"));
        click(doctors, R.id.doctorAddButton);
        // Doctors now get the form dialog, while hospitals and centres get their form screens.
        assertNotNull(dialogWith(R.id.doctorNameET));
        click(hospitals, R.id.hospitalAddButton);
        assertOpens(HospitaladminActivity.class, nextStarted(hospitals));
        click(centres, R.id.diagnosticAddButton);
        assertOpens(DiagnosticadminActivity.class, nextStarted(centres));
    }

    @Test
    public void onlyTheOwnerOrAnAdminMayEditOrDeleteAListing() throws Exception {
        String doctor = doctor(OWNER, "Approved", "ডা. করিম", HEART);
        String hospital = centre("hospital", OWNER, "Approved", "সদর হাসপাতাল");
        String donor = donor(OWNER, "Approved", "রফিক", "O+");
        user(OTHER);
        DoctorActivity.searchText = HEART;
        DoctorActivity doctors = launch(DoctorActivity.class);
        View doctorCard = row(rows(root(doctors), R.id.doctorRecyclerView, 1), 0).findViewById(R.id.doctorItemCV);
        HospitalActivity hospitals = launch(HospitalActivity.class);
        View hospitalCard = row(rows(root(hospitals), R.id.hospitalRecyclerView, 1), 0).findViewById(R.id.hospitalItemCV);
        BloodActivity blood = launch(BloodActivity.class);
        View donorCard = row(rows(page(blood, DonorFragment.class), R.id.donorRecyclerView, 1), 0).findViewById(R.id.donorCV);
        // The latest popup before the presses. If any long press opened a menu, this reference
        // would change.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        // performLongClick must return true, so the press is handled, yet no menu should appear
        // for a user who is not the owner.
        for (View card : new View[] {doctorCard, hospitalCard, donorCard}) assertTrue(card.performLongClick());
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());

        // Becoming admin without relaunching anything. The same cards now offer delete, so rights
        // are checked at press time.
        admin();
        deleteOwn(doctorCard, "doctor", doctor, doctors);
        deleteOwn(hospitalCard, "hospital", hospital, hospitals);
        deleteOwn(donorCard, "donor", donor, blood);
    }

    @Test
    public void moderatorsSeeEveryListingWithItsStatusButCannotModerate() throws Exception {
        doctor(OWNER, "Approved", "ডা. করিম", HEART);
        doctor(OWNER, "Pending", "ডা. রহিম", HEART);
        doctor(OWNER, "Declined", "ডা. জামাল", HEART);
        donor(OWNER, "Payment Due", "রফিক", "O+");
        moderator();
        DoctorActivity.searchText = HEART;
        DoctorActivity doctors = launch(DoctorActivity.class);
        // A moderator sees all three doctors whatever their status, unlike a plain user.
        RecyclerView list = rows(root(doctors), R.id.doctorRecyclerView, 3);
        View pending = rowWith(list, R.id.doctorNameTV, "ডা. রহিম");
        assertEquals("Pending", text(shown(pending, R.id.statusTV), R.id.statusTV));
        assertEquals("Declined", text(shown(rowWith(list, R.id.doctorNameTV, "ডা. জামাল"), R.id.statusTV), R.id.statusTV));
        BloodActivity blood = launch(BloodActivity.class);
        View donor = row(rows(page(blood, DonorFragment.class), R.id.donorRecyclerView, 1), 0);
        assertEquals("Payment Due", text(shown(donor, R.id.statusTV), R.id.statusTV));

        // The moderator's menu icon is visible, but clicking it on either list must open no popup.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        shown(pending, R.id.menuIV).performClick();
        shown(donor, R.id.menuIV).performClick();
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void paidListingsOlderThanTheirOwnersPackageBecomePaymentDue() throws Exception {
        user(OWNER);
        buyPackage();
        // 9 × 86,400,000 ms = 777,600,000 ms, which puts the value nine days before now in epoch
        // milliseconds.
        String nineDaysAgo = String.valueOf(System.currentTimeMillis() - 9 * 86_400_000L);
        // post_time is appended after the defaults, so this listing reads as posted nine days ago.
        String oldDoctor = doctor(OWNER, "Approved", "ডা. করিম", HEART, "post_time", nineDaysAgo);
        // The fresh doctor is the control and must stay Approved.
        String newDoctor = doctor(OWNER, "Approved", "ডা. জামাল", HEART);
        String oldHospital = centre("hospital", OWNER, "Approved", "সদর হাসপাতাল", "post_time", nineDaysAgo);
        String oldCentre = centre("diagnostic", OWNER, "Approved", "পপুলার ডায়াগনস্টিক", "post_time", nineDaysAgo);
        // Viewed by another user, so the change does not depend on the owner opening the lists.
        user(OTHER);
        DoctorActivity.searchText = HEART;
        Activity[] screens = {launch(DoctorActivity.class), launch(HospitalActivity.class), launch(DiagnosticActivity.class)};
        // Both doctors must still be listed; their statuses are read from the server afterwards.
        RecyclerView doctors = rows(root(screens[0]), R.id.doctorRecyclerView, 2);
        for (int i = 0; i < 2; i++) row(doctors, i); // the list stacks from its end: both rows bound
        // Waits until each of the three screens has been started again, then settles before the
        // stored statuses are read.
        awaitStarts(screens[0], DoctorActivity.class, HospitalActivity.class, DiagnosticActivity.class);
        settle();
        assertEquals("Payment Due", status("doctor", oldDoctor));
        assertEquals("Payment Due", status("hospital", oldHospital));
        assertEquals("Payment Due", status("diagnostic", oldCentre));
        assertEquals("Approved", status("doctor", newDoctor));
    }
}
