/*
 * Tests the inbox, chat screen, notification list and push handling. Data is seeded by calling the
 * backend API as other users, then the app is opened on a home tab or an activity. Pushes are fed
 * straight into MyFirebaseMessagingService, and the posted notification is read back from the
 * shadow NotificationManager. Where a tap would lead is checked from the intent saved in the
 * notification's PendingIntent, not by launching it. withServer swaps the backend for a fixed
 * reply or an HTTP 500 to test each screen's error path.
 */
package dorriro.cloudwapp.com.shareting;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import dorriro.cloudwapp.com.shareting.Notification_Module.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chats, notifications and push messages. */
public class ChatTest extends AppTestBase {

    /**
     * Starts the home screen and switches its bottom navigation to the given menu item.
     */
    static Home_Activity homeTab(int tab) throws Exception {
        Home_Activity home = start(Home_Activity.class);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(tab);
        return home;
    }

    /** Hands a push to the app's messaging service, as the push service does, and returns the notification it posts. */
    static Notification push(String clickAction, String title, String body, String... data) {
        // The varargs are read as key, value pairs for the push's data map. An odd count throws
        // when the missing value is read.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("shareting", map, new RemoteMessage.Notification(title, body, clickAction)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, so each call returns whatever the service last
        // posted with that id.
        return shadowOf(manager).getNotification(0);
    }

    static Intent tapped(Notification notification) {
        // The saved intent is the one the PendingIntent would start. Its component and extras show
        // where a tap leads.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void theInboxOpensAConversationWhereMessagesAreSentAndPushedOnesAppear() throws Exception {
        String[] bob = newUser("Bob");
        String[] me = loggedIn("Ada");
        // Bob's message is stored before the inbox opens so the inbox has a conversation to list.
        call("chat", "sender_id", bob[0], "receiver_id", me[0], "msg", "Is the chair free?");
        Home_Activity inbox = homeTab(R.id.navi_inbox);
        assertShows(inbox, "Bob");
        click(inbox, "Bob");
        // The chat is launched by hand with the intent the inbox produced, so it gets the extras
        // the inbox set.
        Chat_Activity chat = start(Chat_Activity.class, opened(inbox));
        assertShows(chat, "Bob");
        assertShows(chat, "Is the chair free?");

        type(chat, R.id.et_chat, "Yes, come today");
        chat.findViewById(R.id.img_chatsend).performClick();
        assertShows(chat, "Yes, come today");
        // Index 1 is the message just sent, after Bob's opening message at index 0. This checks
        // both the order and the sender.
        JsonObject last = call("showchat", "sender_id", me[0], "receiver_id", bob[0]).getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals("Yes, come today", last.get("msg").getAsString());
        assertEquals(me[0], last.get("sender_id").getAsString());

        // The message is stored first and its JSON is passed as msgData, the form the push
        // carries. The open chat must then show it.
        String message = call("chat", "sender_id", bob[0], "receiver_id", me[0], "msg", "On my way").get("data").toString();
        Notification notification = push("sendmsg", "Bob", "On my way", "userData", "{\"id\":\"" + bob[0] + "\"}", "msgData", message);
        assertShows(chat, "On my way");
        assertEquals("Bob", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Chat_Activity.class.getName(), tapped(notification).getComponent().getClassName());
        assertEquals(bob[0], tapped(notification).getStringExtra("listUserid"));

        // A push from another sender gets a notification whose tap opens the chat with Cleo, not
        // the open chat with Bob.
        String[] cleo = newUser("Cleo");
        String other = call("chat", "sender_id", cleo[0], "receiver_id", me[0], "msg", "Me too").get("data").toString();
        notification = push("sendmsg", "Cleo", "Me too", "userData", "{\"id\":\"" + cleo[0] + "\"}", "msgData", other);
        assertEquals(cleo[0], tapped(notification).getStringExtra("listUserid"));
    }

    @Test
    public void aConversationThatCouldNotLoadSaysSoAndStillShowsASentMessage() throws Exception {
        String[] dan = newUser("Dan");
        String[] me = loggedIn("Ola");
        Intent intent = new Intent().putExtra("listUserid", dan[0]).putExtra("listUsername", "Dan");
        String sent = call("chat", "sender_id", me[0], "receiver_id", dan[0], "msg", "Hello?").get("data").toString();
        // Every request, including the history load, gets this same send reply. The screen must
        // report the failed load yet still show the message it sends.
        withServer("{\"status\":\"success\",\"msg\":\"msg send\",\"data\":" + sent + "}", () -> {
            Chat_Activity chat = start(Chat_Activity.class, intent);
            assertSaysSo(chat, "Server Not Responding");
            type(chat, R.id.et_chat, "Hello?");
            chat.findViewById(R.id.img_chatsend).performClick();
            RecyclerView messages = chat.findViewById(R.id.rec_chat);
            waitUntil(() -> find(messages, "Hello?") != null);
        });
        // With HTTP 500 both the load and the send fail. Each must show the message and leave no
        // progress dialog showing.
        withServer(500, "Server error", () -> {
            Chat_Activity chat = start(Chat_Activity.class, intent);
            assertSaysSo(chat, "Server Not Responding");
            type(chat, R.id.et_chat, "Hello?");
            chat.findViewById(R.id.img_chatsend).performClick();
            assertSaysSo(chat, "Server Not Responding");
        });
    }

    @Test
    public void theChatAndNotificationListsSaySoWhenTheServerAnswersWithAnError() throws Exception {
        loggedIn("Pam");
        // Each of the four screens must report the failure and close its progress dialog.
        withServer(500, "Server error", () -> {
            assertSaysSo(homeTab(R.id.navi_inbox), "Server Not Responding");
            assertSaysSo(homeTab(R.id.navi_notification), "Server Not Responding");
            assertSaysSo(start(Show_All_Chat.class), "Server Not Responding");
            assertSaysSo(start(ShowNotification.class), "Server Not Responding");
        });
    }

    @Test
    public void notificationsListRequestsAndAnswersAndARequestOpensIt() throws Exception {
        String[] me = loggedIn("Eve");
        // Eve owns the bookshelf that Fred asks for, and she asks for Gina's lamp, whose request
        // is accepted. Eve's list therefore holds one request and one answer.
        String shelf = newListing(me[0], "Bookshelf", "1");
        String[] fred = newUser("Fred");
        call("give_request", "listing_id", shelf, "user_id", fred[0]);
        String[] gina = newUser("Gina");
        String lamp = newListing(gina[0], "Floor lamp", "1");
        call("give_request", "listing_id", lamp, "user_id", me[0]);
        call("accept", "listing_id", lamp, "user_id", me[0], "status", "1");

        Home_Activity alerts = homeTab(R.id.navi_notification);
        assertShows(alerts, "accept");
        assertShows(alerts, "Your request for Floor lamp was accepted");
        assertShows(alerts, "You have a new request!");
        // Tapping the request row opens the request screen with the listing id and the asker's id
        // as extras.
        click(alerts, "Bookshelf");
        Intent request = opened(alerts);
        assertEquals(I_WantThis_Activity.class.getName(), request.getComponent().getClassName());
        assertEquals(shelf, request.getStringExtra("listid"));
        assertEquals(fred[0], request.getStringExtra("liuserid"));

        // A row that showed the request and is reused for the answer no longer opens the request.
        RecyclerView list = alerts.findViewById(R.id.rec_show_noti);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // The row order is not fixed, so the first row's heading decides which position is the
        // request. Binding the request and then the answer to the same holder copies what
        // recycling does.
        int requestRow = "Bookshelf".contentEquals(((TextView) row.itemView.findViewById(R.id.tv_shownotihead)).getText()) ? 0 : 1;
        adapter.bindViewHolder(row, requestRow);
        adapter.bindViewHolder(row, 1 - requestRow);
        // No started activity means the request's click behaviour did not survive rebinding to the
        // answer.
        row.itemView.performClick();
        assertNull(shadowOf(alerts).getNextStartedActivity());
    }

    @Test
    public void aPushedRequestReachesTheOpenRequestScreen() throws Exception {
        String[] me = loggedIn("Hugo");
        String[] ivy = newUser("Ivy");
        // Ivy asks for both of Hugo's listings, and the request screen opens on the chair first.
        String chair = newListing(me[0], "Chair", "1");
        String table = newListing(me[0], "Table", "1");
        call("give_request", "listing_id", chair, "user_id", ivy[0]);
        call("give_request", "listing_id", table, "user_id", ivy[0]);
        I_WantThis_Activity open = start(I_WantThis_Activity.class, new Intent().putExtra("listid", chair).putExtra("liuserid", ivy[0]));
        assertShows(open, "Chair");

        // The push names the table, so the open screen must switch its listid to the table.
        // Accepting then gives Ivy the table while the chair stays listed.
        Notification notification = push("request", "New request", "Ivy wants Table",
                "listData", "{\"id\":\"" + table + "\",\"from_userid\":\"" + ivy[0] + "\"}");
        assertEquals(table, tapped(notification).getStringExtra("listid"));
        waitUntil(() -> table.equals(open.listid));
        click(open, "Accept");
        waitUntil(() -> ListingTest.listed(call("item_received", "user_id", ivy[0]), table));
        assertTrue(ListingTest.listed(call("listings"), chair));
    }

    @Test
    public void aPushWithoutANotificationIsLeftAlone() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("listData", "{\"id\":\"1\",\"from_userid\":\"2\"}");
        // A RemoteMessage with a null notification part carries only data, and the service must
        // post nothing.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("shareting", data, null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void answersAndOtherPushesOpenTheStart() throws Exception {
        // Each of these click actions must post a notification showing the body text, and tapping
        // it must open Splash_new.
        for (String action : new String[]{"accept", "declined", "admin"}) {
            Notification notification = push(action, "Shareting", "News for you", "note", action);
            assertEquals("News for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(Splash_new.class.getName(), tapped(notification).getComponent().getClassName());
        }
    }
}
