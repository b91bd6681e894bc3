/*
 * Covers the tourist spot list, its search, the details screen and the admin add form. It also
 * covers edit and delete rights and the banner slider. Spots and banners are seeded straight
 * through the server's upload endpoints, and the results are read back from the list endpoints. A
 * signed-in user or the admin is stored before each screen is launched. Menus and dialogs are
 * checked through Robolectric's latest popup and dialog.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.activities.TouristActivity;
import com.dalnoria.seba.activities.TouristdeatailsActivity;
import com.dalnoria.seba.admin.TouristAdmin;
import com.dalnoria.seba.updates.TouristUpdateActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Base64;

/** Tourist spots: the list, search and details, the admin's add form, edit and delete, the banners. */
public class TouristTest extends AppTestBase {
    /**
     * A 600-byte MIME Base64 payload that gives seeded spots and banners a non-empty photo. No
     * check depends on its bytes.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);
    /**
     * The non-admin account. It owns one seeded spot in the ownership tests.
     */
    private static final String USER = "01811111111";

    /** A spot as TouristAdmin uploads it. */
    private static void spot(String name, String upazila, String owner) throws Exception {
        // Every text field is filled and derived from the name (for example "সোনামসজিদ বিবরণ"), so
        // the details screen can be checked against predictable text.
        post("ads_upload.php", "action", "tourist", "touristName", name, "touristUpazila", upazila,
                "touristDetails", name + " বিবরণ", "touristVisitingPlace", name + " এলাকা", "touristHowToGo", "বাসে",
                "touristEntryFee", "২০ টাকা", "touristTimetable", "সকাল ৯টা", "touristWarning", "সাবধানে",
                "touristNumber", "01912345678", "touristPhotoUrl", PHOTO, "user_number", owner, "post_time", "1700000000000");
    }

    /** A user signed in (the tourist screens read only the stored number and password). */
    private static void asUser() throws Exception {
        signUp(USER, "secret", "রহিম");
        storeSignIn(USER, "secret");
    }

    /**
     * Replaces the stored sign-in with the admin account. Only screens launched after this call
     * see the change.
     */
    private static void asAdmin() throws Exception {
        signUp(ADMIN_NUMBER, ADMIN_PASSWORD, "Admin");
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
    }

    private static JSONArray spots() throws Exception {
        // Reads the tourist list back from the server as a JSONArray.
        return new JSONArray(post("ads_list.php", "action", "tourist"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Long-presses the view and checks that no menu opens. */
    private static void noMenu(View view) {
        // Remembers the latest popup, then compares identities after the long press. A new menu
        // would replace it, so assertSame fails only if one opened.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        view.performLongClick();
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void userBrowsesSearchesAndOpensASpot() throws Exception {
        spot("সোনামসজিদ", "শিবগঞ্জ", ADMIN_NUMBER);
        spot("মহানন্দা নদী", "চাঁপাইনবাবগঞ্জ সদর", ADMIN_NUMBER);
        asUser();
        TouristActivity list = launch(TouristActivity.class);
        RecyclerView spots = list.findViewById(R.id.touristRecyclerView);
        // The first seeded spot is expected in the first row, in upload order.
        assertEquals("সোনামসজিদ", text(row(spots, 0), R.id.tourNameTV));
        assertEquals(2, spots.getAdapter().getItemCount());

        ((SearchView) list.findViewById(R.id.touristSearchView)).setQuery("সদর", false);
        assertEquals(1, spots.getAdapter().getItemCount());
        View river = row(spots, 0);
        assertEquals("মহানন্দা নদী", text(river, R.id.tourNameTV));

        river.findViewById(R.id.tourDetailsTV).performClick();
        TouristdeatailsActivity details = launch(TouristdeatailsActivity.class, nextStarted(list));
        // Details fields are looked up under the content root, and their values follow the seeded
        // "name বিবরণ" pattern.
        assertEquals("মহানন্দা নদী বিবরণ", text(details.findViewById(android.R.id.content), R.id.touristDetailsTV));
        assertEquals("২০ টাকা", text(details.findViewById(android.R.id.content), R.id.touristEntryFeeTV));
        click(details, R.id.touristDetailsCallNow);
        Intent call = nextStarted(details);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The call button dials the seeded touristNumber.
        assertEquals("tel:01912345678", call.getDataString());
        click(details, R.id.touristMapTV);
        // The map link is only checked for being a geo: URI.
        assertTrue(nextStarted(details).getDataString().startsWith("geo:"));
    }

    @Test
    public void onlyAnAdminSeesTheAddButtons() throws Exception {
        asUser();
        TouristActivity user = launch(TouristActivity.class);
        // Lets any pending admin check finish, so GONE here is the final state for a plain user.
        settle();
        assertEquals(View.GONE, user.findViewById(R.id.touristAddButton).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.addBannerFAB).getVisibility());

        // A fresh launch after switching to the admin must show the add buttons.
        asAdmin();
        TouristActivity admin = launch(TouristActivity.class);
        waitFor(() -> admin.findViewById(R.id.touristAddButton).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, admin.findViewById(R.id.deleteBannerFAB).getVisibility());
    }

    @Test
    public void adminAddsASpot() throws Exception {
        asAdmin();
        TouristActivity list = launch(TouristActivity.class);
        waitFor(() -> list.findViewById(R.id.touristAddButton).getVisibility() == View.VISIBLE);
        click(list, R.id.touristAddButton);
        TouristAdmin form = launch(TouristAdmin.class, nextStarted(list));
        // Validation order traced here: photo (toast), then name (field error), then upazila
        // (toast), then the seven text fields. Each submit stops at the first missing item.
        click(form, R.id.touristSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.touristLogoUploadCV);
        pickImage(form);
        click(form, R.id.touristSubmit);
        assertEquals("খালি রাখা যাবে না", ((TextView) form.findViewById(R.id.touristNameET)).getError().toString());
        type(form, R.id.touristNameET, "দারাসবাড়ি মসজিদ");
        click(form, R.id.touristSubmit);
        waitForToast("উপজেলা সিলেক্ট করুন");
        ((Spinner) form.findViewById(R.id.touristUpazilaSpinner)).setSelection(2);
        for (int id : new int[] {R.id.touristDetailsET, R.id.touristVisitingPlaceET, R.id.touristHowToGoET,
                R.id.touristEntryFeeET, R.id.touristTimetableET, R.id.touristWarningET, R.id.touristNumberET})
            type(form, id, "তথ্য");
        click(form, R.id.touristSubmit);
        waitFor(() -> spots().length() == 1);
        // The server returns snake_case keys such as tourist_name, not the camelCase keys used in
        // the upload.
        assertEquals("দারাসবাড়ি মসজিদ", spots().getJSONObject(0).getString("tourist_name"));
        assertEquals("শিবগঞ্জ", spots().getJSONObject(0).getString("tourist_upazila"));
        assertTrue(get("photos/tourist_photos/" + spots().getJSONObject(0).getString("tourist_photo")).length > 0);
        waitFor(() -> dialog().findViewById(R.id.backToHomeSuccess) != null);
    }

    @Test
    public void ownerEditsAndDeletesASpotOthersCannot() throws Exception {
        spot("সোনামসজিদ", "শিবগঞ্জ", USER);
        spot("মহানন্দা নদী", "চাঁপাইনবাবগঞ্জ সদর", ADMIN_NUMBER);
        asUser();
        TouristActivity list = launch(TouristActivity.class);
        RecyclerView spots = list.findViewById(R.id.touristRecyclerView);
        // Row 1 is the admin's spot, which the signed-in user does not own, so no menu may open.
        noMenu(row(spots, 1).findViewById(R.id.tourCV));

        chooseFromMenu(row(spots, 0).findViewById(R.id.tourCV), true, R.id.updateUserOption);
        TouristUpdateActivity update = launch(TouristUpdateActivity.class, nextStarted(list));
        assertEquals("সোনামসজিদ", ((TextView) update.findViewById(R.id.touristNameET)).getText().toString());
        type(update, R.id.touristEntryFeeET, "");
        click(update, R.id.updateUserUpdateNow);
        // Clearing the entry fee must be caught as a field error before the request is sent.
        assertEquals("খালি রাখা যাবে না", ((TextView) update.findViewById(R.id.touristEntryFeeET)).getError().toString());
        type(update, R.id.touristEntryFeeET, "বিনামূল্যে");
        click(update, R.id.updateUserUpdateNow);
        waitForToast("SUCCESSFULLY UPDATED!");
        // The edited spot stays first in the list.
        assertEquals("বিনামূল্যে", spots().getJSONObject(0).getString("tourist_entryfee"));

        chooseFromMenu(row(spots, 0).findViewById(R.id.tourCV), true, R.id.deleteUserOption);
        // Deletion happens only after the confirmation dialog is accepted.
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        // Only the owner's spot is removed. The admin's spot remains.
        assertEquals(1, spots().length());
        assertEquals("মহানন্দা নদী", spots().getJSONObject(0).getString("tourist_name"));
    }

    @Test
    public void adminEditsAnySpot() throws Exception {
        spot("সোনামসজিদ", "শিবগঞ্জ", USER);
        asAdmin();
        TouristActivity list = launch(TouristActivity.class);
        // The spot belongs to USER, yet the admin gets the update option too.
        chooseFromMenu(row(list.findViewById(R.id.touristRecyclerView), 0).findViewById(R.id.tourCV), true, R.id.updateUserOption);
        TouristUpdateActivity update = launch(TouristUpdateActivity.class, nextStarted(list));
        type(update, R.id.touristNameET, "ছোট সোনামসজিদ");
        click(update, R.id.updateUserUpdateNow);
        waitFor(() -> spots().getJSONObject(0).getString("tourist_name").equals("ছোট সোনামসজিদ"));
    }

    private static int slides(TouristActivity activity) {
        ViewGroup slider = activity.findViewById(R.id.touristImageSlider);
        // The slider's first child is a ViewPager2, so its adapter's item count equals the number
        // of banners shown.
        return ((ViewPager2) slider.getChildAt(0)).getAdapter().getItemCount();
    }

    private static JSONArray banners() throws Exception {
        return new JSONArray(post("banner_list.php", "action", "tourist"));
    }

    @Test
    public void bannersShowAndAdminAddsAndDeletesThem() throws Exception {
        // One banner is seeded so that the slider starts with exactly one slide.
        post("banner_upload.php", "action", "tourist", "photo", PHOTO);
        asAdmin();
        TouristActivity list = launch(TouristActivity.class);
        waitFor(() -> slides(list) == 1);
        waitFor(() -> list.findViewById(R.id.addBannerFAB).getVisibility() == View.VISIBLE);
        click(list, R.id.addBannerFAB);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // Submitting before a photo is chosen must give a toast and must not upload.
        add.findViewById(R.id.isSubmit).performClick();
        waitForToast("Select Photo");
        add.findViewById(R.id.adBannerCV).performClick();
        // The image result is delivered to the Activity that owns the dialog, so the pick runs on
        // the list screen.
        pickImage(list);
        add.findViewById(R.id.isSubmit).performClick();
        waitFor(() -> banners().length() == 2);

        click(list, R.id.deleteBannerFAB);
        RecyclerView slider = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewIS);
        // The delete dialog's list fills asynchronously, and its adapter may still be null at
        // first.
        waitFor(() -> slider.getAdapter() != null && slider.getAdapter().getItemCount() == 2);
        row(slider, 0).findViewById(R.id.deleteBannerCV).performClick();
        confirm();
        // Deleting one of the two banners must leave exactly one on the server.
        waitFor(() -> banners().length() == 1);
    }
}
