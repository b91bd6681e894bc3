package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoria.seba.activities.*;
import com.dalnoria.seba.admin.*;
import com.dalnoria.seba.fragments.HomeFragment;
import com.dalnoria.seba.updates.CourierUpdateActivity;
import com.dalnoria.seba.updates.FireserviceUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;

/**
 * Services: fire service, emergency numbers, police and police stations, lawyers, electricity office, couriers
 * (admin content), and mechanics, parlours and entrepreneurs (paid, moderated).
 */
public class ServicesTest extends AppTestBase {
    private static final String USER = "01811111111", OTHER = "01822222222", PASS = "secret";
    private static final String EMPTY = "খালি রাখা যাবে না";
    private static final String SADAR = "চাঁপাইনবাবগঞ্জ সদর";

    @Before
    public void noHomePopup() {
        HomeFragment.homeAdShow = "NO";
    }

    // ------------------------------------------------------------------ helpers

    private static void seed(String cat, String... keysAndValues) throws IOException {
        String[] all = new String[keysAndValues.length + 2];
        all[0] = "action";
        all[1] = cat;
        System.arraycopy(keysAndValues, 0, all, 2, keysAndValues.length);
        assertEquals("successful", post("ads_upload.php", all));
    }

    private static JSONArray rows(String cat) throws Exception {
        return new JSONArray(post("ads_list.php", "action", cat));
    }

    private static JSONObject only(String cat) throws Exception {
        JSONArray rows = rows(cat);
        assertEquals(1, rows.length());
        return rows.getJSONObject(0);
    }

    private static void setStatus(String cat, int index, String status) throws Exception {
        post("ads_update.php", "action", cat + "_status", "id", rows(cat).getJSONObject(index).getString("id"), "status", status);
    }

    /** A user of the app, signed in (credentials stored as SigninActivity stores them). */
    private static void asUser(String number) throws IOException {
        signUp(number, PASS, "করিম");
        storeSignIn(number, PASS);
    }

    private static void asAdmin() {
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
    }

    /** Every text shown in the view and its children. */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static int count(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    private static void search(Activity screen, int id, String query) {
        ((SearchView) screen.findViewById(id)).setQuery(query, false);
        waitFor(() -> true);
    }

    /** Runs the action and returns the Intent of the activity it starts. */
    private static Intent opens(Activity screen, Runnable action) {
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        action.run();
        return nextStarted(screen);
    }

    private static void assertDials(Activity screen, View button, String number) {
        Intent dial = opens(screen, button::performClick);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    private static void assertMaps(Activity screen, View button, String query) {
        Intent map = opens(screen, button::performClick);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=" + query, map.getDataString());
    }

    private static void assertOpened(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Long-presses (or taps) the view; after the admin check has answered, no menu is open. */
    private static void assertNoMenu(View view, boolean longPress) {
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        if (longPress) view.performLongClick(); else view.performClick();
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());
    }

    private static void fill(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void select(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
    }

    private static void waitForAddButton(Activity screen, int id) {
        waitFor(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** The success dialog every add form ends with. */
    private static void assertSuccessDialog() {
        waitFor(() -> dialog().findViewById(R.id.backToHomeSuccess) != null);
    }

    // ------------------------------------------------------------------ fire service

    private static void seedFireservice(String name, String number, String upazila, String owner) throws IOException {
        seed("fireservice", "fireserviceName", name, "fireserviceNumber", number, "fireserviceUpazila", upazila,
                "user_number", owner);
    }

    @Test
    public void fireServicesListSearchAndCall() throws Exception {
        seedFireservice("সদর ফায়ার স্টেশন", "01710000001", SADAR, ADMIN_NUMBER);
        seedFireservice("শিবগঞ্জ ফায়ার স্টেশন", "01710000002", "শিবগঞ্জ", ADMIN_NUMBER);
        asUser(USER);
        FireserviceActivity screen = launch(FireserviceActivity.class);
        RecyclerView list = screen.findViewById(R.id.fireserviceRecyclerView);
        assertTrue(text(row(list, 0)).contains("সদর ফায়ার স্টেশন"));
        assertEquals(2, count(list));

        search(screen, R.id.fireserviceSearchView, "শিবগঞ্জ");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("শিবগঞ্জ ফায়ার স্টেশন"));
        assertDials(screen, row.findViewById(R.id.fireserviceCallNowTV), "01710000002");
    }

    @Test
    public void adminAddsAFireService() throws Exception {
        asAdmin();
        FireserviceActivity screen = launch(FireserviceActivity.class);
        waitForAddButton(screen, R.id.fireserviceAddButton);
        Intent next = opens(screen, () -> click(screen, R.id.fireserviceAddButton));
        FireserviceAdmin form = launch(FireserviceAdmin.class, next);
        View root = form.getWindow().getDecorView();

        click(form, R.id.fireserviceSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.fireserviceLogoUploadCV);
        pickImage(form);
        click(form, R.id.fireserviceSubmit);
        assertEquals(EMPTY, error(root, R.id.fireserviceNameET));
        type(form, R.id.fireserviceNameET, "সদর ফায়ার স্টেশন");
        type(form, R.id.fireserviceNumberET, "01710000001");
        click(form, R.id.fireserviceSubmit);
        waitForToast("উপজেলা সিলেক্ট করুন");
        select(root, R.id.fireserviceUpazilaSpinner, 1);
        click(form, R.id.fireserviceSubmit);
        assertSuccessDialog();

        JSONObject row = only("fireservice");
        assertEquals("সদর ফায়ার স্টেশন", row.getString("fireservice_name"));
        assertEquals(SADAR, row.getString("fireservice_upazila"));
        assertEquals(ADMIN_NUMBER, row.getString("user_number"));
        assertTrue(get("photos/fireservice_photos/" + row.getString("fireservice_photo")).length > 0);
    }

    @Test
    public void adminEditsAndDeletesAFireService() throws Exception {
        seedFireservice("সদর ফায়ার স্টেশন", "01710000001", SADAR, ADMIN_NUMBER);
        asAdmin();
        FireserviceActivity screen = launch(FireserviceActivity.class);
        View card = row(screen.findViewById(R.id.fireserviceRecyclerView), 0).findViewById(R.id.fireserviceCV);

        Intent edit = opens(screen, () -> chooseFromMenu(card, true, R.id.updateUserOption));
        FireserviceUpdateActivity update = launch(FireserviceUpdateActivity.class, edit);
        assertEquals("সদর ফায়ার স্টেশন", ((TextView) update.findViewById(R.id.hospitalEditNameET)).getText().toString());
        type(update, R.id.hospitalEditNumberET, "");
        click(update, R.id.updateUserUpdateNow);
        assertEquals(EMPTY, error(update.getWindow().getDecorView(), R.id.hospitalEditNumberET));
        type(update, R.id.hospitalEditNumberET, "01710000009");
        click(update, R.id.updateUserUpdateNow);
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("01710000009", only("fireservice").getString("fireservice_number"));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        Intent back = opens(screen, ServicesTest::confirm);
        waitForToast("SUCCESSFULLY DELETED!");
        assertOpened(FireserviceActivity.class, back);
        assertEquals(0, rows("fireservice").length());
    }

    // ------------------------------------------------------------------ emergency numbers

    @Test
    public void emergencyNumbersListSearchAndCall() throws Exception {
        seed("emservice", "title", "জাতীয় জরুরি সেবা", "number", "999");
        seed("emservice", "title", "দুদক", "number", "106");
        asUser(USER);
        EmergencyserviceActivity screen = launch(EmergencyserviceActivity.class);
        RecyclerView list = screen.findViewById(R.id.donorRecyclerView);
        assertTrue(text(row(list, 1)).contains("দুদক"));

        search(screen, R.id.donorSearchView, "999");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("জাতীয় জরুরি সেবা"));
        assertDials(screen, row.findViewById(R.id.callNow), "999");
    }

    @Test
    public void adminAddsAnEmergencyNumber() throws Exception {
        asAdmin();
        EmergencyserviceActivity screen = launch(EmergencyserviceActivity.class);
        waitForAddButton(screen, R.id.donorAddButton);
        click(screen, R.id.donorAddButton);
        Dialog add = dialog();
        add.findViewById(R.id.donorSubmitBTN).performClick();
        assertEquals(EMPTY, error(add.getWindow().getDecorView(), R.id.titleET));
        fill(add.getWindow().getDecorView(), R.id.titleET, "জাতীয় জরুরি সেবা");
        add.findViewById(R.id.donorSubmitBTN).performClick();
        assertEquals(EMPTY, error(add.getWindow().getDecorView(), R.id.numberET));
        fill(add.getWindow().getDecorView(), R.id.numberET, "999");
        add.findViewById(R.id.donorSubmitBTN).performClick();
        assertSuccessDialog();
        JSONObject row = only("emservice");
        assertEquals("জাতীয় জরুরি সেবা", row.getString("title"));
        assertEquals("999", row.getString("number"));
    }

    @Test
    public void adminEditsAndDeletesAnEmergencyNumber() throws Exception {
        seed("emservice", "title", "দুদক", "number", "106");
        asAdmin();
        EmergencyserviceActivity screen = launch(EmergencyserviceActivity.class);
        View card = row(screen.findViewById(R.id.donorRecyclerView), 0).findViewById(R.id.emserviceCV);

        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialog();
        assertEquals("দুদক", ((TextView) edit.findViewById(R.id.titleET)).getText().toString());
        fill(edit.getWindow().getDecorView(), R.id.titleET, "দুর্নীতি দমন কমিশন");
        Intent back = opens(screen, () -> edit.findViewById(R.id.updateNow).performClick());
        waitForToast("SUCCESSFULLY UPDATED!");
        assertOpened(EmergencyserviceActivity.class, back);
        assertEquals("দুর্নীতি দমন কমিশন", only("emservice").getString("title"));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, rows("emservice").length());
    }

    // ------------------------------------------------------------------ police and police stations

    private static void seedPolice(String position, String station, String number) throws IOException {
        seed("police", "policeNumber", number, "policePosition", position, "policeStationName", station,
                "policeStationUpazila", "শিবগঞ্জ", "policeStationAddress", "থানা রোড");
    }

    private static void seedStation(String name, String number) throws IOException {
        seed("policestation", "policeStationName", name, "policeStationNumber", number,
                "policeStationUpazila", "শিবগঞ্জ", "policeStationAddress", name + " বাজার");
    }

    private static PoliceActivity stationsTab() {
        PoliceActivity screen = launch(PoliceActivity.class);
        click(screen, R.id.policestationLL);
        waitFor(() -> screen.findViewById(R.id.policestationRecyclerView) != null);
        return screen;
    }

    @Test
    public void policeTabShowsAtStartWithSearchCallAndMap() throws Exception {
        seedPolice("ওসি", "শিবগঞ্জ থানা", "01320000001");
        seedPolice("এসআই", "নাচোল থানা", "01320000002");
        asUser(USER);
        PoliceActivity screen = launch(PoliceActivity.class);
        RecyclerView list = screen.findViewById(R.id.policeRecyclerView);
        assertTrue(text(row(list, 1)).contains("নাচোল থানা"));
        assertEquals("2\nজন", ((TextView) screen.findViewById(R.id.policeCountTV)).getText().toString());

        search(screen, R.id.policeSearchView, "নাচোল");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("এসআই"));
        assertDials(screen, row.findViewById(R.id.policeCallNowTV), "01320000002");
        assertMaps(screen, row.findViewById(R.id.policeMapTV), "নাচোল থানা থানা রোড");

        // The police list fails after the user has switched to the stations tab: the app keeps running.
        server.stop();
        click(screen, R.id.policeLL);
        screen.getSupportFragmentManager().executePendingTransactions();
        click(screen, R.id.policestationLL);
        screen.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    @Test
    public void adminAddsAPoliceOfficer() throws Exception {
        asAdmin();
        PoliceActivity screen = launch(PoliceActivity.class);
        waitForAddButton(screen, R.id.policeAddButton);
        click(screen, R.id.policeAddButton);
        Dialog add = dialog();
        View form = add.getWindow().getDecorView();
        add.findViewById(R.id.policeSubmitBTN).performClick();
        assertEquals(EMPTY, error(form, R.id.policeNumberET));
        fill(form, R.id.policeNumberET, "01320000001");
        fill(form, R.id.policePositionET, "ওসি");
        fill(form, R.id.policeStationNameET, "শিবগঞ্জ থানা");
        add.findViewById(R.id.policeSubmitBTN).performClick();
        waitForToast("থানা সিলেক্ট করুন");
        select(form, R.id.upazilaSpinner, 2);
        add.findViewById(R.id.policeSubmitBTN).performClick();
        assertEquals(EMPTY, error(form, R.id.policeStationAddressET));
        fill(form, R.id.policeStationAddressET, "থানা রোড");
        add.findViewById(R.id.policeSubmitBTN).performClick();
        assertSuccessDialog();
        JSONObject row = only("police");
        assertEquals("ওসি", row.getString("position"));
        assertEquals("শিবগঞ্জ", row.getString("station_upazila"));
    }

    @Test
    public void adminEditsAndDeletesAPoliceOfficer() throws Exception {
        seedPolice("ওসি", "শিবগঞ্জ থানা", "01320000001");
        asAdmin();
        PoliceActivity screen = launch(PoliceActivity.class);
        View card = row(screen.findViewById(R.id.policeRecyclerView), 0).findViewById(R.id.policeItemCV);

        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialog();
        fill(edit.getWindow().getDecorView(), R.id.policePositionET, "পরিদর্শক");
        Intent back = opens(screen, () -> edit.findViewById(R.id.updateUserUpdateNow).performClick());
        waitForToast("SUCCESSFULLY UPDATED!");
        assertOpened(PoliceActivity.class, back);
        assertEquals("পরিদর্শক", only("police").getString("position"));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, rows("police").length());
    }

    @Test
    public void stationTabListsSearchesCallsAndMaps() throws Exception {
        seedStation("শিবগঞ্জ থানা", "01320000011");
        seedStation("নাচোল থানা", "01320000012");
        asUser(USER);
        PoliceActivity screen = stationsTab();
        RecyclerView list = screen.findViewById(R.id.policestationRecyclerView);
        assertTrue(text(row(list, 0)).contains("শিবগঞ্জ থানা"));
        assertEquals("2\nটি", ((TextView) screen.findViewById(R.id.policestationCountTV)).getText().toString());

        search(screen, R.id.policestationSearchView, "নাচোল");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("নাচোল থানা"));
        assertDials(screen, row.findViewById(R.id.govCallNowTV), "01320000012");
        assertMaps(screen, row.findViewById(R.id.govMapTV), "নাচোল থানা বাজার");
    }

    @Test
    public void adminAddsAPoliceStation() throws Exception {
        asAdmin();
        PoliceActivity screen = stationsTab();
        waitForAddButton(screen, R.id.policestationAddButton);
        click(screen, R.id.policestationAddButton);
        Dialog add = dialog();
        View form = add.getWindow().getDecorView();
        add.findViewById(R.id.policestationSubmitBTN).performClick();
        waitForToast("ফটো সিলেক্ট করুন");
        add.findViewById(R.id.policestationLogoUploadCV).performClick();
        pickImage(screen);
        fill(form, R.id.policestationNameET, "শিবগঞ্জ থানা");
        add.findViewById(R.id.policestationSubmitBTN).performClick();
        assertEquals(EMPTY, error(form, R.id.policestationAddressET));
        fill(form, R.id.policestationAddressET, "শিবগঞ্জ বাজার");
        fill(form, R.id.policestationNumberET, "01320000011");
        select(form, R.id.upazilaSpinner, 2);
        add.findViewById(R.id.policestationSubmitBTN).performClick();
        assertSuccessDialog();
        JSONObject row = only("policestation");
        assertEquals("শিবগঞ্জ থানা", row.getString("name"));
        assertEquals("শিবগঞ্জ", row.getString("upazila"));
        assertTrue(get("photos/policestation_photos/" + row.getString("photo")).length > 0);
    }

    @Test
    public void adminEditsAndDeletesAPoliceStation() throws Exception {
        seedStation("শিবগঞ্জ থানা", "01320000011");
        asAdmin();
        PoliceActivity screen = stationsTab();
        View card = row(screen.findViewById(R.id.policestationRecyclerView), 0).findViewById(R.id.govItemCV);

        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialog();
        fill(edit.getWindow().getDecorView(), R.id.policestationNumberET, "01320000099");
        Intent back = opens(screen, () -> edit.findViewById(R.id.updateUserUpdateNow).performClick());
        waitForToast("SUCCESSFULLY UPDATED!");
        assertOpened(PoliceActivity.class, back);
        assertEquals("01320000099", only("policestation").getString("number"));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, rows("policestation").length());
    }

    // ------------------------------------------------------------------ lawyers

    private static void seedLawyer(String name, String court, String number) throws IOException {
        seed("lawyer", "lawyerName", name, "lawyerNumber", number, "lawyerCourt", court, "lawyerUpazila", SADAR,
                "lawyerChamber", "কোর্ট চত্বর");
    }

    @Test
    public void lawyersListSearchAndCall() throws Exception {
        seedLawyer("অ্যাড. রহমান", "জজ কোর্ট", "01730000001");
        seedLawyer("অ্যাড. সুলতানা", "পারিবারিক আদালত", "01730000002");
        asUser(USER);
        LawyerActivity screen = launch(LawyerActivity.class);
        RecyclerView list = screen.findViewById(R.id.lawyerRecyclerView);
        assertTrue(text(row(list, 0)).contains("জজ কোর্ট"));

        search(screen, R.id.lawyerSearchView, "পারিবারিক");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("অ্যাড. সুলতানা"));
        assertDials(screen, row.findViewById(R.id.lawyerCallNowTV), "01730000002");

        search(screen, R.id.lawyerSearchView, "নোটারি");
        assertEquals(0, count(list));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // so that a file that is no picture decodes to null
    public void anyUserAddsALawyerAsTheCodeHasIt() throws Exception {
        asUser(USER);
        LawyerActivity screen = launch(LawyerActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lawyerAddButton).getVisibility());
        LawyerAdmin form = launch(LawyerAdmin.class, opens(screen, () -> click(screen, R.id.lawyerAddButton)));
        View root = form.getWindow().getDecorView();
        click(form, R.id.lawyerSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.lawyerLogoUploadCV);
        pick(form, "not a picture".getBytes());
        waitForToast("আবার চেষ্টা করুন!");
        click(form, R.id.lawyerSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.lawyerLogoUploadCV);
        pickImage(form);
        type(form, R.id.lawyerNameET, "অ্যাড. রহমান");
        type(form, R.id.lawyerNumberET, "01730000001");
        click(form, R.id.lawyerSubmit);
        assertEquals(EMPTY, error(root, R.id.lawyerCourtET));
        type(form, R.id.lawyerCourtET, "জজ কোর্ট");
        type(form, R.id.lawyerChamberET, "কোর্ট চত্বর");
        select(root, R.id.upazilaSpinner, 3);
        click(form, R.id.lawyerSubmit);
        assertSuccessDialog();
        JSONObject row = only("lawyer");
        assertEquals("জজ কোর্ট", row.getString("court"));
        assertEquals("গোমস্তাপুর", row.getString("upazila"));
        assertTrue(get("photos/lawyer_photos/" + row.getString("photo")).length > 0);
    }

    @Test
    public void adminEditsAndDeletesALawyer() throws Exception {
        seedLawyer("অ্যাড. রহমান", "জজ কোর্ট", "01730000001");
        asAdmin();
        LawyerActivity screen = launch(LawyerActivity.class);
        View card = row(screen.findViewById(R.id.lawyerRecyclerView), 0).findViewById(R.id.lawyerItemCV);

        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialog();
        fill(edit.getWindow().getDecorView(), R.id.lawyerChamberET, "চেম্বার ১২");
        Intent home = opens(screen, () -> edit.findViewById(R.id.updateUserUpdateNow).performClick());
        waitForToast("SUCCESSFULLY UPDATED!");
        assertOpened(MainActivity.class, home);
        assertEquals("চেম্বার ১২", only("lawyer").getString("chamber"));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, rows("lawyer").length());
    }

    // ------------------------------------------------------------------ electricity office

    @Test
    public void electricityOfficesListSearchAndCall() throws Exception {
        seed("pallibidyut", "pallibidyutName", "পল্লী বিদ্যুৎ সদর", "pallibidyutNumber", "01740000001");
        seed("pallibidyut", "pallibidyutName", "পল্লী বিদ্যুৎ শিবগঞ্জ", "pallibidyutNumber", "01740000002");
        asUser(USER);
        PallibidyutActivity screen = launch(PallibidyutActivity.class);
        RecyclerView list = screen.findViewById(R.id.pallibidyutRecyclerView);
        assertTrue(text(row(list, 0)).contains("পল্লী বিদ্যুৎ সদর"));

        search(screen, R.id.pallibidyutSearchView, "শিবগঞ্জ");
        assertEquals(1, count(list));
        assertDials(screen, row(list, 0).findViewById(R.id.emergencyCallNowTV), "01740000002");
    }

    @Test
    public void adminAddsAnElectricityOffice() throws Exception {
        asAdmin();
        PallibidyutActivity screen = launch(PallibidyutActivity.class);
        waitForAddButton(screen, R.id.pallibidyutAddButton);
        PallibidyutAdmin form = launch(PallibidyutAdmin.class, opens(screen, () -> click(screen, R.id.pallibidyutAddButton)));
        click(form, R.id.emergencySubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.emergencyLogoUploadCV);
        pickImage(form);
        type(form, R.id.emergencyNameET, "পল্লী বিদ্যুৎ সদর");
        click(form, R.id.emergencySubmit);
        assertEquals(EMPTY, error(form.getWindow().getDecorView(), R.id.emergencyNumberET));
        type(form, R.id.emergencyNumberET, "01740000001");
        click(form, R.id.emergencySubmit);
        assertSuccessDialog();
        JSONObject row = only("pallibidyut");
        assertEquals("পল্লী বিদ্যুৎ সদর", row.getString("name"));
        assertTrue(get("photos/pallibidyut_photos/" + row.getString("photo")).length > 0);
    }

    @Test
    public void adminEditsAndDeletesAnElectricityOffice() throws Exception {
        seed("pallibidyut", "pallibidyutName", "পল্লী বিদ্যুৎ সদর", "pallibidyutNumber", "01740000001");
        asAdmin();
        PallibidyutActivity screen = launch(PallibidyutActivity.class);
        View card = row(screen.findViewById(R.id.pallibidyutRecyclerView), 0).findViewById(R.id.emergencyItemCV);

        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialog();
        fill(edit.getWindow().getDecorView(), R.id.emergencyNumberET, "01740000009");
        Intent home = opens(screen, () -> edit.findViewById(R.id.updateUserUpdateNow).performClick());
        waitForToast("SUCCESSFULLY UPDATED!");
        assertOpened(MainActivity.class, home);
        assertEquals("01740000009", only("pallibidyut").getString("number"));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, rows("pallibidyut").length());
    }

    // ------------------------------------------------------------------ couriers

    private static void seedCourier(String name, String upazila, String number, String owner) throws IOException {
        seed("courier", "courierName", name, "courierNumber", number, "courierUpazila", upazila,
                "courierAddress", "বড় ইন্দারা মোড়", "user_number", owner);
    }

    @Test
    public void couriersListSearchCallAndMap() throws Exception {
        seedCourier("সুন্দরবন কুরিয়ার", SADAR, "01750000001", ADMIN_NUMBER);
        seedCourier("এস এ পরিবহন", "শিবগঞ্জ", "01750000002", ADMIN_NUMBER);
        asUser(USER);
        CourierActivity screen = launch(CourierActivity.class);
        RecyclerView list = screen.findViewById(R.id.courierRecyclerView);
        assertTrue(text(row(list, 0)).contains("নামঃ সুন্দরবন কুরিয়ার"));

        search(screen, R.id.courierSearchView, "শিবগঞ্জ");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("এস এ পরিবহন"));
        assertDials(screen, row.findViewById(R.id.courierCallNowTV), "01750000002");
        assertMaps(screen, row.findViewById(R.id.courierMapTV), "এস এ পরিবহন");
    }

    @Test
    public void adminAddsACourierAfterTheAgreement() throws Exception {
        asAdmin();
        CourierActivity screen = launch(CourierActivity.class);
        waitForAddButton(screen, R.id.courierAddButton);
        click(screen, R.id.courierAddButton);
        Dialog agreement = dialog();
        CourierAdmin form = launch(CourierAdmin.class, opens(screen, () -> agreement.findViewById(R.id.iAgreeBTN).performClick()));
        assertFalse(agreement.isShowing());
        View root = form.getWindow().getDecorView();

        click(form, R.id.courierSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.courierLogoUploadCV);
        pickImage(form);
        type(form, R.id.courierNameET, "সুন্দরবন কুরিয়ার");
        type(form, R.id.courierNumberET, "01750000001");
        click(form, R.id.courierSubmit);
        waitForToast("উপজেলা সিলেক্ট করুন");
        select(root, R.id.courierUpazilaSpinner, 1);
        click(form, R.id.courierSubmit);
        assertEquals(EMPTY, error(root, R.id.courierAddressET));
        type(form, R.id.courierAddressET, "বড় ইন্দারা মোড়");
        click(form, R.id.courierSubmit);
        assertSuccessDialog();
        JSONObject row = only("courier");
        assertEquals("সুন্দরবন কুরিয়ার", row.getString("name"));
        assertEquals(ADMIN_NUMBER, row.getString("user_number"));
        assertTrue(get("photos/courier_photos/" + row.getString("photo")).length > 0);
    }

    @Test
    public void adminEditsAndDeletesACourier() throws Exception {
        seedCourier("সুন্দরবন কুরিয়ার", SADAR, "01750000001", ADMIN_NUMBER);
        asAdmin();
        CourierActivity screen = launch(CourierActivity.class);
        View card = row(screen.findViewById(R.id.courierRecyclerView), 0).findViewById(R.id.courierItemCV);

        CourierUpdateActivity update = launch(CourierUpdateActivity.class,
                opens(screen, () -> chooseFromMenu(card, true, R.id.updateUserOption)));
        assertEquals(SADAR, ((TextView) update.findViewById(R.id.courierUpazilaET)).getText().toString());
        type(update, R.id.courierAddressET, "");
        click(update, R.id.updateUserUpdateNow);
        assertEquals(EMPTY, error(update.getWindow().getDecorView(), R.id.courierAddressET));
        type(update, R.id.courierAddressET, "নিউ মার্কেট");
        click(update, R.id.updateUserUpdateNow);
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("নিউ মার্কেট", only("courier").getString("address"));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        Intent back = opens(screen, ServicesTest::confirm);
        waitForToast("SUCCESSFULLY DELETED!");
        assertOpened(CourierActivity.class, back);
        assertEquals(0, rows("courier").length());
    }

    // ------------------------------------------------------------------ rules of the admin content

    @Test
    public void addButtonsAreForAdminsOnlyExceptLawyers() throws Exception {
        asUser(USER);
        Object[][] screens = {{FireserviceActivity.class, R.id.fireserviceAddButton},
                {EmergencyserviceActivity.class, R.id.donorAddButton}, {PallibidyutActivity.class, R.id.pallibidyutAddButton},
                {CourierActivity.class, R.id.courierAddButton}, {PoliceActivity.class, R.id.policeAddButton}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = launch((Class<? extends Activity>) s[0]);
            settle();
            assertEquals(s[0].toString(), View.GONE, screen.findViewById((Integer) s[1]).getVisibility());
        }
        PoliceActivity stations = stationsTab();
        settle();
        assertEquals(View.GONE, stations.findViewById(R.id.policestationAddButton).getVisibility());
        assertEquals(View.VISIBLE, launch(LawyerActivity.class).findViewById(R.id.lawyerAddButton).getVisibility());
    }

    @Test
    public void adminOnlyEditMenusStayClosedToUsers() throws Exception {
        seed("emservice", "title", "দুদক", "number", "106");
        seedPolice("ওসি", "শিবগঞ্জ থানা", "01320000001");
        seedStation("শিবগঞ্জ থানা", "01320000011");
        seedLawyer("অ্যাড. রহমান", "জজ কোর্ট", "01730000001");
        seed("pallibidyut", "pallibidyutName", "পল্লী বিদ্যুৎ সদর", "pallibidyutNumber", "01740000001");
        asUser(USER);
        assertNoMenu(row(launch(EmergencyserviceActivity.class).findViewById(R.id.donorRecyclerView), 0).findViewById(R.id.emserviceCV), true);
        assertNoMenu(row(launch(PoliceActivity.class).findViewById(R.id.policeRecyclerView), 0).findViewById(R.id.policeItemCV), true);
        assertNoMenu(row(stationsTab().findViewById(R.id.policestationRecyclerView), 0).findViewById(R.id.govItemCV), true);
        assertNoMenu(row(launch(LawyerActivity.class).findViewById(R.id.lawyerRecyclerView), 0).findViewById(R.id.lawyerItemCV), true);
        assertNoMenu(row(launch(PallibidyutActivity.class).findViewById(R.id.pallibidyutRecyclerView), 0).findViewById(R.id.emergencyItemCV), true);
    }

    // ------------------------------------------------------------------ mechanics, parlours, entrepreneurs

    private static final String[] PAID = {"mechanic", "parlar", "entrepreneur"};
    private static final Class<?>[] PAID_SCREENS = {MechanicActivity.class, ParlarActivity.class, EntrepreneurActivity.class};

    /** A listing as the category's form uploads it, by that owner (status Pending until moderated). */
    private static void seedPaid(String cat, String name, String owner) throws IOException {
        String[] owned = {"user_name", "রফিক", "user_photo", "", "user_number", owner};
        switch (cat) {
            case "mechanic":
                seed(cat, concat(owned, "mechanicType", "ইলেকট্রিশিয়ান", "mechanicName", name, "mechanicNumber", "01760000001",
                        "mechanicExperience", "৫ বছর", "mechanicUpazila", "শিবগঞ্জ"));
                break;
            case "parlar":
                seed(cat, concat(owned, "name", name, "number", "01770000001", "upazila", "শিবগঞ্জ", "address", "বাজার রোড",
                        "service", "ফেসিয়াল, মেহেদি", "time", "সকাল ১০টা - রাত ৮টা"));
                break;
            default:
                seed(cat, concat(owned, "name", name, "pageName", name + " পেইজ", "pageLink", "https://facebook.example/hater-kaj",
                        "products", "নকশিকাঁথা", "number", "01780000001", "upazila", "শিবগঞ্জ"));
        }
    }

    private static String[] concat(String[] a, String... b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static RecyclerView paidList(Activity screen) {
        return screen.findViewById(R.id.mechanicRecyclerView);
    }

    @Test
    public void mechanicsListApprovedSearchAndCall() throws Exception {
        seedPaid("mechanic", "রফিক মিস্ত্রি", OTHER);
        seed("mechanic", "mechanicType", "এসি মেকানিক", "mechanicName", "জামাল মিস্ত্রি", "mechanicNumber", "01760000002",
                "mechanicExperience", "৮ বছর", "mechanicUpazila", SADAR, "user_name", "জামাল", "user_photo", "",
                "user_number", OTHER);
        setStatus("mechanic", 0, "Approved");
        setStatus("mechanic", 1, "Approved");
        asUser(USER);
        MechanicActivity screen = launch(MechanicActivity.class);
        RecyclerView list = paidList(screen);
        assertTrue(text(row(list, 0)).contains("নামঃ রফিক মিস্ত্রি"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.menuIV).getVisibility());

        search(screen, R.id.mechanicSearchView, "এসি");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("নামঃ জামাল মিস্ত্রি"));
        assertDials(screen, row.findViewById(R.id.mechanicCallNowTV), "01760000002");
    }

    @Test
    public void parloursListApprovedSearchDetailsCallAndMap() throws Exception {
        seedPaid("parlar", "রূপসী পার্লার", OTHER);
        seedPaid("parlar", "মেঘলা পার্লার", OTHER);
        setStatus("parlar", 0, "Approved");
        setStatus("parlar", 1, "Approved");
        asUser(USER);
        ParlarActivity screen = launch(ParlarActivity.class);
        RecyclerView list = paidList(screen);
        assertTrue(text(row(list, 0)).contains("রূপসী পার্লার"));

        search(screen, R.id.mechanicSearchView, "মেঘলা");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertMaps(screen, row.findViewById(R.id.restaurantMapTV), "মেঘলা পার্লার");
        row.findViewById(R.id.restaurantDetailsTV).performClick();
        Dialog details = dialog();
        assertEquals("ফেসিয়াল, মেহেদি", ((TextView) details.findViewById(R.id.parlarServiceTV)).getText().toString());
        assertEquals("সকাল ১০টা - রাত ৮টা", ((TextView) details.findViewById(R.id.parlarOpenTV)).getText().toString());
        assertDials(screen, details.findViewById(R.id.restaurantCallNow), "01770000001");
        assertFalse(details.isShowing());
    }

    @Test
    public void entrepreneursListApprovedSearchCallAndPageLink() throws Exception {
        seedPaid("entrepreneur", "সালমা", OTHER);
        seedPaid("entrepreneur", "নাসরিন", OTHER);
        setStatus("entrepreneur", 0, "Approved");
        setStatus("entrepreneur", 1, "Approved");
        asUser(USER);
        EntrepreneurActivity screen = launch(EntrepreneurActivity.class);
        RecyclerView list = paidList(screen);
        assertTrue(text(row(list, 0)).contains("নামঃ সালমা"));

        search(screen, R.id.mechanicSearchView, "নাসরিন পেইজ");
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertTrue(text(row).contains("পণ্যসমূহঃ নকশিকাঁথা"));
        assertDials(screen, row.findViewById(R.id.callTV), "01780000001");
        Intent page = opens(screen, () -> row.findViewById(R.id.pageLL).performClick());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://facebook.example/hater-kaj", page.getDataString());
    }

    /** The add button of a paid category: no package leads to PricingActivity; after buying one the form opens. */
    private static <T extends Activity> T formAfterBuying(Activity screen, Class<T> form) {
        Intent pricing = opens(screen, () -> click(screen, R.id.mechanicAddButton));
        waitForToast("যেকোনো প্যাকেজ কিনুন!");
        assertOpened(PricingActivity.class, pricing);
        buyPackage();
        return launch(form, opens(screen, () -> click(screen, R.id.mechanicAddButton)));
    }

    private static void assertPostedBy(JSONObject row, String number) throws Exception {
        assertEquals("Pending", row.getString("status"));
        assertEquals(number, row.getString("user_number"));
        assertEquals("করিম", row.getString("user_name"));
    }

    @Test
    public void mechanicPostNeedsAPackage() throws Exception {
        signUp(USER, PASS, "করিম");
        signedIn(USER, PASS);
        MechanicActivity screen = launch(MechanicActivity.class);
        MechanicAdmin form = formAfterBuying(screen, MechanicAdmin.class);
        View root = form.getWindow().getDecorView();
        click(form, R.id.mechanicSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.mechanicLogoUploadCV);
        pickImage(form);
        click(form, R.id.mechanicSubmit);
        assertEquals(EMPTY, error(root, R.id.mechanicTypeET));
        type(form, R.id.mechanicTypeET, "ইলেকট্রিশিয়ান");
        type(form, R.id.mechanicNameET, "করিম মিস্ত্রি");
        type(form, R.id.mechanicNumberET, "01760000001");
        type(form, R.id.mechanicExperienceET, "৫ বছর");
        click(form, R.id.mechanicSubmit);
        waitForToast("থানা সিলেক্ট করুন");
        select(root, R.id.upazilaSpinner, 2);
        click(form, R.id.mechanicSubmit);
        assertSuccessDialog();
        JSONObject row = only("mechanic");
        assertPostedBy(row, USER);
        assertEquals("করিম মিস্ত্রি", row.getString("name"));
        assertTrue(get("photos/mechanic_photos/" + row.getString("photo")).length > 0);
    }

    @Test
    public void parlourPostNeedsAPackage() throws Exception {
        signUp(USER, PASS, "করিম");
        signedIn(USER, PASS);
        ParlarActivity screen = launch(ParlarActivity.class);
        ParlarAdmin form = formAfterBuying(screen, ParlarAdmin.class);
        View root = form.getWindow().getDecorView();
        click(form, R.id.restaurantSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.restaurantLogoUploadCV);
        pickImage(form);
        type(form, R.id.nameET, "রূপসী পার্লার");
        type(form, R.id.numberET, "01770000001");
        click(form, R.id.restaurantSubmit);
        waitForToast("উপজেলা সিলেক্ট করুন");
        select(root, R.id.upazilaSpinner, 2);
        type(form, R.id.addressET, "বাজার রোড");
        type(form, R.id.serviceET, "ফেসিয়াল");
        click(form, R.id.restaurantSubmit);
        assertEquals(EMPTY, error(root, R.id.timeET));
        type(form, R.id.timeET, "সকাল ১০টা");
        click(form, R.id.restaurantSubmit);
        assertSuccessDialog();
        JSONObject row = only("parlar");
        assertPostedBy(row, USER);
        assertEquals("সকাল ১০টা", row.getString("time"));
        assertTrue(get("photos/parlar_photos/" + row.getString("photo")).length > 0);
    }

    @Test
    public void entrepreneurPostNeedsAPackage() throws Exception {
        signUp(USER, PASS, "করিম");
        signedIn(USER, PASS);
        EntrepreneurActivity screen = launch(EntrepreneurActivity.class);
        EntrepreneurAdmin form = formAfterBuying(screen, EntrepreneurAdmin.class);
        View root = form.getWindow().getDecorView();
        click(form, R.id.mechanicSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.mechanicLogoUploadCV);
        pickImage(form);
        type(form, R.id.nameET, "সালমা");
        type(form, R.id.numberET, "01780000001");
        type(form, R.id.pageNameET, "হাতের কাজ");
        click(form, R.id.mechanicSubmit);
        assertEquals(EMPTY, error(root, R.id.pageLinkET));
        type(form, R.id.pageLinkET, "https://facebook.example/hater-kaj");
        type(form, R.id.productsET, "নকশিকাঁথা");
        click(form, R.id.mechanicSubmit);
        waitForToast("থানা সিলেক্ট করুন");
        select(root, R.id.entrepreneurUpazilaSpinner, 2);
        click(form, R.id.mechanicSubmit);
        assertSuccessDialog();
        JSONObject row = only("entrepreneur");
        assertPostedBy(row, USER);
        assertEquals("https://facebook.example/hater-kaj", row.getString("page_link"));
        assertTrue(get("photos/entrepreneur_photos/" + row.getString("photo")).length > 0);
    }

    /** The admin approves, sets pending, declines, marks payment due and deletes the listing through its ⋮ menu. */
    private void moderates(String cat, Class<? extends Activity> screenClass) throws Exception {
        seedPaid(cat, "রফিক", OTHER);
        asAdmin();
        Activity screen = launch(screenClass);
        View row = row(paidList(screen), 0);
        View menu = row.findViewById(R.id.menuIV);
        waitFor(() -> menu.getVisibility() == View.VISIBLE);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.statusTV)).getText().toString());

        Intent back = opens(screen, () -> chooseFromMenu(menu, false, R.id.approve));
        waitForToast("Successfully Approved!");
        assertOpened(screenClass, back);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("Approved", only(cat).getString("status"));
        Object[][] steps = {{R.id.pending, "Successfully Pending!", "Pending"}, {R.id.decline, "Successfully Declined!", "Declined"},
                {R.id.paymentDue, "Payment Due Selected!", "Payment Due"}};
        for (Object[] step : steps) {
            chooseFromMenu(menu, false, (Integer) step[0]);
            waitForToast((String) step[1]);
            assertEquals(step[2], only(cat).getString("status"));
        }
        chooseFromMenu(menu, false, R.id.delete);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, rows(cat).length());
    }

    @Test
    public void adminModeratesAMechanic() throws Exception {
        moderates("mechanic", MechanicActivity.class);
    }

    @Test
    public void adminModeratesAParlour() throws Exception {
        moderates("parlar", ParlarActivity.class);
    }

    @Test
    public void adminModeratesAnEntrepreneur() throws Exception {
        moderates("entrepreneur", EntrepreneurActivity.class);
    }

    /** The owner edits a field of the listing in the category's edit dialog, then deletes it. */
    private void ownerEditsAndDeletes(String cat, Class<? extends Activity> screenClass, int cardId, int fieldId,
                                      String key) throws Exception {
        seedPaid(cat, "রফিক", USER);
        setStatus(cat, 0, "Approved");
        asUser(USER);
        Activity screen = launch(screenClass);
        View card = row(paidList(screen), 0).findViewById(cardId);

        chooseFromMenu(card, true, R.id.updateUserOption);
        Dialog edit = dialog();
        fill(edit.getWindow().getDecorView(), fieldId, "নতুন মান");
        Intent back = opens(screen, () -> edit.findViewById(R.id.updateUserUpdateNow).performClick());
        waitForToast("SUCCESSFULLY UPDATED!");
        assertOpened(screenClass, back);
        assertEquals("নতুন মান", only(cat).getString(key));

        chooseFromMenu(card, true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, rows(cat).length());
    }

    @Test
    public void ownerEditsAndDeletesAMechanic() throws Exception {
        ownerEditsAndDeletes("mechanic", MechanicActivity.class, R.id.mechanicItemCV, R.id.mechanicExperienceET, "experience");
    }

    @Test
    public void ownerEditsAndDeletesAParlour() throws Exception {
        ownerEditsAndDeletes("parlar", ParlarActivity.class, R.id.itemCV, R.id.serviceET, "service");
    }

    @Test
    public void ownerEditsAndDeletesAnEntrepreneur() throws Exception {
        ownerEditsAndDeletes("entrepreneur", EntrepreneurActivity.class, R.id.itemCV, R.id.productsET, "products");
    }

    // ------------------------------------------------------------------ rules of the paid categories

    private static void seedPendingAndApproved() throws Exception {
        for (String cat : PAID) {
            seedPaid(cat, "অপেক্ষমাণ", OTHER);
            seedPaid(cat, "অনুমোদিত", OTHER);
            setStatus(cat, 1, "Approved");
        }
    }

    @Test
    public void usersSeeOnlyApprovedListings() throws Exception {
        seedPendingAndApproved();
        asUser(USER);
        for (Class<?> screenClass : PAID_SCREENS) {
            RecyclerView list = paidList(launch(screenClass.asSubclass(Activity.class)));
            row(list, 0);
            waitFor(() -> count(list) == 1);
            settle();
            assertEquals(1, count(list));
            assertTrue(text(row(list, 0)).contains("অনুমোদিত"));
        }
    }

    @Test
    public void moderatorsSeeEveryListingWithItsStatusButGetNoMenu() throws Exception {
        seedPendingAndApproved();
        post("ads_upload.php", "action", "moderator", "number", "01799999999", "password", "mod-pass");
        signUp("01799999999", "mod-pass", "মডারেটর");
        storeSignIn("01799999999", "mod-pass");
        for (Class<?> screenClass : PAID_SCREENS) {
            RecyclerView list = paidList(launch(screenClass.asSubclass(Activity.class)));
            View pending = row(list, 0);
            waitFor(() -> pending.findViewById(R.id.statusTV).getVisibility() == View.VISIBLE);
            assertEquals("Pending", ((TextView) pending.findViewById(R.id.statusTV)).getText().toString());
            assertEquals(2, count(list));
            assertNoMenu(pending.findViewById(R.id.menuIV), false);
        }
    }

    @Test
    public void othersGetNoEditMenuOnListingsTheyDoNotOwn() throws Exception {
        seedFireservice("সদর ফায়ার স্টেশন", "01710000001", SADAR, USER);
        seedCourier("সুন্দরবন কুরিয়ার", SADAR, "01750000001", USER);
        int[] cards = {R.id.mechanicItemCV, R.id.itemCV, R.id.itemCV};
        for (String cat : PAID) {
            seedPaid(cat, "রফিক", USER);
            setStatus(cat, 0, "Approved");
        }
        asUser(OTHER);
        for (int i = 0; i < PAID.length; i++)
            assertNoMenu(row(paidList(launch(PAID_SCREENS[i].asSubclass(Activity.class))), 0).findViewById(cards[i]), true);
        View fire = row(launch(FireserviceActivity.class).findViewById(R.id.fireserviceRecyclerView), 0).findViewById(R.id.fireserviceCV);
        View courier = row(launch(CourierActivity.class).findViewById(R.id.courierRecyclerView), 0).findViewById(R.id.courierItemCV);
        assertNoMenu(fire, true);
        assertNoMenu(courier, true);

        asUser(USER);
        for (View card : new View[] {fire, courier}) {
            PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
            card.performLongClick();
            waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != before);
        }
    }

    @Test
    public void inFreeModeThePaidFormsOpenDirectly() throws Exception {
        post("package_update.php", "action", "package_update", "package_status", "false");
        asUser(USER);
        Class<?>[] forms = {MechanicAdmin.class, ParlarAdmin.class, EntrepreneurAdmin.class};
        for (int i = 0; i < PAID.length; i++) {
            Activity screen = launch(PAID_SCREENS[i].asSubclass(Activity.class));
            assertOpened(forms[i], opens(screen, () -> click(screen, R.id.mechanicAddButton)));
        }
    }
}
