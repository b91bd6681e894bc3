/*
 * These tests exercise the admin side end to end. Each test signs in as admin through the base
 * class, opens a panel screen, acts on its views, dialogs and row menus, and then confirms the
 * change by polling the server scripts with waitFor. Effects are checked where other code sees
 * them: PricingActivity showing the new prices, admin_check.php refusing a moderator as admin, and
 * login.php refusing a deleted user.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoria.seba.activities.AdminActivity;
import com.dalnoria.seba.activities.AdminpanelActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.ModeratorActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.activities.UserActivity;
import com.dalnoria.seba.fragments.HomeFragment;

import org.json.JSONArray;
import org.junit.Test;

/** The admin panel: who reaches it, paid mode and prices, admins, moderators, users and bans. */
public class AdminTest extends AppTestBase {
    /**
     * Reads a view's current text as a String so that waitFor conditions can compare it.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Selecting the profile item on MainActivity's static bottomNavigationView queues a fragment
     * transaction. Running it at once puts the profile views in place before findViewById looks
     * for them.
     */
    private static MainActivity profile(MainActivity main) {
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    @Test
    public void onlyAnAdminReachesThePanel() throws Exception {
        // This is a static field, so it is set before any MainActivity starts and stays set for
        // the rest of the test.
        HomeFragment.homeAdShow = "NO";
        signUp("01844444444", "secret", "রহিম");
        MainActivity user = profile(signedIn("01844444444", "secret"));
        // Waiting for the name to load first means the GONE check on the admin entry is made after
        // the profile has filled in, not before.
        waitFor(() -> !text(user, R.id.userNameTV).isEmpty());
        assertEquals(View.GONE, user.findViewById(R.id.adminProfileLay).getVisibility());

        MainActivity admin = profile(signedInAsAdmin());
        // For the admin, the entry turns visible only after an asynchronous check, so the test
        // waits instead of asserting at once.
        waitFor(() -> admin.findViewById(R.id.adminProfileLay).getVisibility() == View.VISIBLE);
        click(admin, R.id.adminProfileLay);
        assertEquals(AdminpanelActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void panelShowsCountsAndSetsPaidModeAndPrices() throws Exception {
        signedInAsAdmin();
        AdminpanelActivity panel = launch(AdminpanelActivity.class);
        // Waits until both counts read 1 and the 7-day price reads 100, so every panel load has
        // finished before anything is changed.
        waitFor(() -> text(panel, R.id.adminAmountTV).equals("1") && text(panel, R.id.userAmountTV).equals("1")
                && text(panel, R.id.day7ET).equals("100"));
        settle();
        SwitchCompat paid = panel.findViewById(R.id.packageStatusSwitch);
        assertTrue(paid.isChecked());

        paid.setChecked(false);
        // Turning the switch off updates the server; package_status reading false confirms it.
        waitFor(() -> post("package_update.php", "action", "package_status").equals("false"));
        type(panel, R.id.day7ET, "120");
        // An empty 15-day field blocks the update with the error Enter Amount, which is checked
        // before the valid retry.
        type(panel, R.id.day15ET, "");
        click(panel, R.id.updateNowTV);
        assertEquals("Enter Amount", ((TextView) panel.findViewById(R.id.day15ET)).getError().toString());
        type(panel, R.id.day15ET, "200");
        type(panel, R.id.day30ET, "350");
        click(panel, R.id.updateNowTV);
        waitForToast("প্যাকেজের মূল্য আপডেট হয়েছে!");

        PricingActivity pricing = launch(PricingActivity.class);
        // PricingActivity reads the same stored prices, so the values set in the panel must show
        // up there.
        waitFor(() -> text(pricing, R.id.day7TV).equals("120") && text(pricing, R.id.day30TV).equals("350"));
        click(pricing, R.id.package1LL);
        click(pricing, R.id.payNowCV);
        // Because paid mode was switched off above, choosing a package and paying ends in this
        // toast.
        waitForToast("বর্তমানে সম্পূর্ণ ফ্রী!");
    }

    @Test
    public void adminAddsEditsAndDeletesAdmins() throws Exception {
        signedInAsAdmin();
        AdminActivity admins = launch(AdminActivity.class);
        click(admins, R.id.createNeedBloodButton);
        Dialog add = dialog();
        ((TextView) add.findViewById(R.id.numberET)).setText("01755555555");
        ((TextView) add.findViewById(R.id.passwordET)).setText("pass-2");
        add.findViewById(R.id.submitBTN).performClick();
        // admin_check.php echoes number, number, password, password only when the credentials
        // belong to an admin.
        waitFor(() -> post("admin_check.php", "action", "action", "number", "01755555555", "password", "pass-2")
                .equals("0175555555501755555555pass-2pass-2"));

        // Relaunched so the list includes the admin just added, which the test expects at row 1.
        admins = launch(AdminActivity.class);
        RecyclerView list = admins.findViewById(R.id.needBloodRecyclerView);
        chooseFromMenu(row(list, 1).findViewById(R.id.adminCV), true, R.id.updateUserOption);
        Dialog edit = dialog();
        ((TextView) edit.findViewById(R.id.passwordET)).setText("pass-3");
        edit.findViewById(R.id.submitBTN).performClick();
        // The edit is confirmed once the admin list from user_list.php contains the new password.
        waitFor(() -> post("user_list.php", "action", "admin").contains("pass-3"));

        chooseFromMenu(row(list, 1).findViewById(R.id.adminCV), true, R.id.deleteUserOption);
        confirm();
        // Deleting the added admin leaves exactly one admin.
        waitFor(() -> new JSONArray(post("user_list.php", "action", "admin")).length() == 1);
    }

    @Test
    public void moderatorEditsAndDeletesReachTheModerator() throws Exception {
        signedInAsAdmin();
        ModeratorActivity moderators = launch(ModeratorActivity.class);
        click(moderators, R.id.createNeedBloodButton);
        Dialog add = dialog();
        ((TextView) add.findViewById(R.id.numberET)).setText("01766666666");
        ((TextView) add.findViewById(R.id.passwordET)).setText("mod-1");
        add.findViewById(R.id.submitBTN).performClick();
        waitFor(() -> post("admin_check.php", "action", "moderator", "number", "01766666666", "password", "mod-1")
                .equals("0176666666601766666666mod-1mod-1"));
        // The same credentials under action "action" return false, so a moderator does not pass
        // the admin check.
        assertEquals("false", post("admin_check.php", "action", "action", "number", "01766666666", "password", "mod-1"));

        moderators = launch(ModeratorActivity.class);
        RecyclerView list = moderators.findViewById(R.id.needBloodRecyclerView);
        chooseFromMenu(row(list, 0).findViewById(R.id.adminCV), true, R.id.updateUserOption);
        Dialog edit = dialog();
        ((TextView) edit.findViewById(R.id.passwordET)).setText("mod-2");
        edit.findViewById(R.id.submitBTN).performClick();
        // The quotes make the match a whole JSON string value rather than part of longer text.
        waitFor(() -> post("user_list.php", "action", "moderator").contains("\"mod-2\""));

        chooseFromMenu(row(list, 0).findViewById(R.id.adminCV), true, R.id.deleteUserOption);
        confirm();
        waitFor(() -> post("user_list.php", "action", "moderator").equals("[]"));
        // The admin count staying at 1 shows the deletion touched only the moderator list.
        assertEquals(1, new JSONArray(post("user_list.php", "action", "admin")).length());
    }

    @Test
    public void adminEditsAndBansAUser() throws Exception {
        signUp("01877777777", "secret", "রহিম");
        signedInAsAdmin();
        UserActivity users = launch(UserActivity.class);
        RecyclerView list = users.findViewById(R.id.userRecyclerView);
        // A count starting with 2 covers the signed-up user plus the admin, and waiting for it
        // ensures the list is filled before a row is taken.
        waitFor(() -> text(users, R.id.userCountTV).startsWith("2"));
        // The same row view is reused for the delete after the edit.
        View rahim = row(list, 0);
        chooseFromMenu(rahim.findViewById(R.id.userItemCV), true, R.id.updateUserOption);
        Dialog edit = dialog();
        ((TextView) edit.findViewById(R.id.updateUserProfessionET)).setText("ডাক্তার");
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitFor(() -> post("user_list.php", "action", "user").contains("ডাক্তার"));

        chooseFromMenu(rahim.findViewById(R.id.userItemCV), true, R.id.deleteUserOption);
        confirm();
        // After the user is deleted from the list, login.php answers false for the old
        // credentials.
        waitFor(() -> post("login.php", "action", "action", "number", "01877777777", "password", "secret").equals("false"));
    }
}
