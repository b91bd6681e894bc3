/*
 * Exercises the timetable screen for both entry types under Robolectric. Entries are seeded or
 * read straight through the server's upload and list endpoints. BusTimetableActivity.type is set
 * before launch, the way the home tile does it. The static popup-ad flag is set before every test.
 * Admin tests then walk the add or edit form's validation one field at a time before checking what
 * the server stored.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoria.seba.activities.BusTimetableActivity;
import com.dalnoria.seba.admin.BusTimetableAdd;
import com.dalnoria.seba.fragments.HomeFragment;
import com.dalnoria.seba.updates.BusTimetableUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Base64;

/** Bus and train timetables: listed by the type the home tile sets, added and edited by an admin. */
public class TimetableTest extends AppTestBase {
    /**
     * A 600-byte payload in MIME Base64. That encoder breaks lines every 76 characters, so the
     * string spans several lines. The checks only need some non-empty photo content.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);

    @Before
    public void noPopupAd() {
        // Runs before every test. Static fields keep their values across tests in one JVM, so the
        // flag is set each time.
        HomeFragment.homeAdShow = "NO";
    }

    /** An entry as BusTimetableAdd uploads it. */
    private static void entry(String type, String des, String number) throws Exception {
        // The same type is sent as both action and type, so the list query for that type, and only
        // that one, returns the entry.
        post("ads_upload.php", "action", type, "des", des, "number", number, "photo", PHOTO, "user_name", "Admin",
                "user_photo", "", "user_number", ADMIN_NUMBER, "post_time", String.valueOf(System.currentTimeMillis()),
                "status", "Pending", "type", type);
    }

    private static JSONArray entries(String type) throws Exception {
        // Returns the server's list for one type as a JSONArray.
        return new JSONArray(post("ads_list.php", "action", type));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The timetable screen as the home tile opens it. */
    private static BusTimetableActivity timetable(String type) {
        // The static type must be set before launch, because the screen has no other source for
        // which list to show.
        BusTimetableActivity.type = type;
        return launch(BusTimetableActivity.class);
    }

    @Test
    public void userSeesTheTimetableOfTheTileButCannotChangeIt() throws Exception {
        // One entry of each type. The train screen must show only the train entry.
        entry("busTimetable", "ঢাকা - চাঁপাইনবাবগঞ্জ, রাত ১০টা", "01711111111");
        entry("trainTimetable", "বনলতা এক্সপ্রেস, দুপুর ১টা", "01722222222");
        signUp("01888888888", "secret", "রহিম");
        storeSignIn("01888888888", "secret");
        BusTimetableActivity activity = timetable("trainTimetable");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View train = row(list, 0);
        // Lets pending replies run so the later visibility and long-click checks see the final
        // state.
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("বনলতা এক্সপ্রেস, দুপুর ১টা", text(train, R.id.desTV));
        assertEquals("01722222222", text(train, R.id.numberTV));
        // A plain user gets no add button.
        assertEquals(View.GONE, activity.findViewById(R.id.addButton).getVisibility());
        train.findViewById(R.id.itemCV).performLongClick();
        settle();
        // A long press by a non-admin must start no Activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adminAddsABusEntry() throws Exception {
        signedInAsAdmin();
        BusTimetableActivity activity = timetable("busTimetable");
        // The admin check completes asynchronously, so the test waits for the add button to
        // appear.
        waitFor(() -> activity.findViewById(R.id.addButton).getVisibility() == View.VISIBLE);
        click(activity, R.id.addButton);
        BusTimetableAdd form = launch(BusTimetableAdd.class, nextStarted(activity));
        click(form, R.id.submit);
        // Validation order traced here: the photo is checked first (toast), then the description
        // (field error), then the number. Each submit fails at the first missing item.
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.hospitalLogoUploadCV);
        pickImage(form);
        click(form, R.id.submit);
        assertEquals("খালি রাখা যাবে না", ((TextView) form.findViewById(R.id.desET)).getError().toString());
        type(form, R.id.desET, "রাজশাহী - চাঁপাইনবাবগঞ্জ, প্রতি ঘণ্টায়");
        click(form, R.id.submit);
        assertEquals("খালি রাখা যাবে না", ((TextView) form.findViewById(R.id.numberET)).getError().toString());
        type(form, R.id.numberET, "01733333333");
        click(form, R.id.submit);
        // Polls the server until the upload lands, so the assertions below see exactly one bus
        // entry.
        waitFor(() -> entries("busTimetable").length() == 1);
        JSONObject posted = entries("busTimetable").getJSONObject(0);
        assertEquals("রাজশাহী - চাঁপাইনবাবগঞ্জ, প্রতি ঘণ্টায়", posted.getString("des"));
        assertEquals("busTimetable", posted.getString("type"));
        // The stored photo name must resolve to a non-empty file under photos/bus_photos.
        assertTrue(get("photos/bus_photos/" + posted.getString("photo")).length > 0);
        // The bus upload must not appear under the train type.
        assertEquals(0, entries("trainTimetable").length());
        // The success dialog exposes backToHomeSuccess once shown.
        waitFor(() -> dialog().findViewById(R.id.backToHomeSuccess) != null);
    }

    @Test
    public void adminEditsAnEntry() throws Exception {
        entry("trainTimetable", "বনলতা এক্সপ্রেস, দুপুর ১টা", "01722222222");
        // Remembers the original photo name so the test can later show the edit replaced it.
        String photo = entries("trainTimetable").getJSONObject(0).getString("photo");
        signUp(ADMIN_NUMBER, ADMIN_PASSWORD, "Admin");
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
        BusTimetableActivity activity = timetable("trainTimetable");
        waitFor(() -> activity.findViewById(R.id.addButton).getVisibility() == View.VISIBLE);
        row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.itemCV).performLongClick();
        Intent edit = nextStarted(activity);
        // The edit Intent carries the list's type, so the update screen writes back to the same
        // type.
        assertEquals("trainTimetable", edit.getStringExtra("type"));
        BusTimetableUpdateActivity update = launch(BusTimetableUpdateActivity.class, edit);
        assertEquals("বনলতা এক্সপ্রেস, দুপুর ১টা", ((TextView) update.findViewById(R.id.desET)).getText().toString());
        // Clearing the description must stop the update with a field error before any request is
        // sent.
        type(update, R.id.desET, "");
        click(update, R.id.updateUserUpdateNow);
        assertEquals("খালি রাখা যাবে না", ((TextView) update.findViewById(R.id.desET)).getError().toString());
        type(update, R.id.desET, "বনলতা এক্সপ্রেস, দুপুর ১:৩০");
        click(update, R.id.addImageCV);
        pickImage(update);
        click(update, R.id.updateUserUpdateNow);
        waitForToast("SUCCESSFULLY UPDATED!");
        JSONObject entry = entries("trainTimetable").getJSONObject(0);
        assertEquals("বনলতা এক্সপ্রেস, দুপুর ১:৩০", entry.getString("des"));
        // A newly picked image must change the stored photo name.
        assertNotEquals(photo, entry.getString("photo"));
        // After a successful update the screen reopens the timetable list.
        assertEquals(BusTimetableActivity.class.getName(), nextStarted(update).getComponent().getClassName());
    }
}
