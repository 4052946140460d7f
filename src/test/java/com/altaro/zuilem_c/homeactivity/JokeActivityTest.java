/*
 * Tests the jokes list and a joke's page against the Backend helper. openJokes reaches
 * JokeActivity through Home's first shortcut. row reads a joke's item view, skipping the adapter
 * position in front of the data. number parses a counter's text, and openTalk builds TalkInfo
 * directly for a funnyId. The tests cover the praise and trample counters, recovery from a failed
 * load by refreshing, posting a comment, refusing a second praise, and the redirect to login when
 * commenting while logged out. Backend.settle() follows each click or build, and most tests log in
 * a fresh user so earlier praises cannot interfere.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wine jokes, a joke's comments, and the rules: praise twice, comment when not logged in. */
@RunWith(RobolectricTestRunner.class)
public class JokeActivityTest {

    /** Home → 酒段子, as the Home grid opens it. */
    private static JokeActivity openJokes() {
        HomeTab home = HomeTab.open();
        // Position 0 is the jokes shortcut.
        home.tapShortcut(0);
        Intent intent = shadowOf(home.main).getNextStartedActivity();
        assertEquals(JokeActivity.class.getName(), intent.getComponent().getClassName());
        JokeActivity jokes = Robolectric.buildActivity(JokeActivity.class, intent).setup().get();
        Backend.settle();
        return jokes;
    }

    private static View row(JokeActivity jokes, int i) {
        RecyclerView list = (RecyclerView) jokes.findViewById(R.id.recyclerView);
        // Adapter position 0 is not a joke, so joke i sits at i + 1. A holder exists only for
        // items that are laid out.
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static int number(View parent, int id) {
        // A counter showing anything but a plain integer throws NumberFormatException and fails
        // the test.
        return Integer.parseInt(((TextView) parent.findViewById(id)).getText().toString());
    }

    private static TalkInfo openTalk(String funnyId) {
        Intent intent = new Intent().putExtra("funnyId", funnyId);
        TalkInfo talk = Robolectric.buildActivity(TalkInfo.class, intent).setup().get();
        Backend.settle();
        return talk;
    }

    /** The jokes list shows the server's jokes; praise and trample each add one. */
    @Test
    public void readJokesPraiseAndTrample() {
        // A new user has praised and trampled nothing, so each click must add exactly one.
        Accounts.loginNewUser();
        JokeActivity jokes = openJokes();
        assertTrue(jokes.adapter.getDataList().size() > 0);
        View first = row(jokes, 0);
        // Row 0's text must match the first data item, which confirms the + 1 offset used in row.
        assertEquals(jokes.adapter.getDataList().get(0).content,
                ((TextView) first.findViewById(R.id.tv_joke_desc)).getText().toString());
        int praise = number(first, R.id.facenumber);
        int trample = number(first, R.id.bitternumber);

        first.findViewById(R.id.ll_face).performClick();
        Backend.settle();
        first.findViewById(R.id.ll_biter).performClick();
        // Settling after each click lets each answer reach the row before the next request starts.
        Backend.settle();

        // The row view captured before the clicks is read again, so the new counts must appear in
        // the shown row.
        assertEquals(praise + 1, number(first, R.id.facenumber));
        assertEquals(trample + 1, number(first, R.id.bitternumber));
    }

    /** A failed load closes the loading dialog and ends the refresh, so a later refresh loads the jokes. */
    @Test
    public void failedLoadThenRefresh() {
        Backend.start();
        // withoutNetwork returns the lambda's result, so the activity built while offline is still
        // used once the network is back.
        JokeActivity jokes = Backend.withoutNetwork(() -> {
            JokeActivity failed = Robolectric.buildActivity(JokeActivity.class).setup().get();
            Backend.settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ((com.github.jdsjlzx.recyclerview.LRecyclerView) failed.findViewById(R.id.recyclerView)).setRefreshing(true);
            return failed;
        });
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) jokes.findViewById(R.id.recyclerView)).setRefreshing(true);
        Backend.settle();
        assertTrue(jokes.adapter.getDataList().size() > 0);
    }

    /** A joke's text opens its page; a posted comment appears in its comment list. */
    @Test
    public void openJokeAndComment() {
        Accounts.loginNewUser();
        JokeActivity jokes = openJokes();
        row(jokes, 0).findViewById(R.id.tv_joke_desc).performClick();
        Intent intent = shadowOf(jokes).getNextStartedActivity();
        assertEquals(TalkInfo.class.getName(), intent.getComponent().getClassName());
        // The started intent must carry the funnyId of the tapped joke.
        assertEquals(jokes.adapter.getDataList().get(0).funnyId, intent.getStringExtra("funnyId"));

        TalkInfo talk = Robolectric.buildActivity(TalkInfo.class, intent).setup().get();
        Backend.settle();
        assertEquals(jokes.adapter.getDataList().get(0).content,
                ((TextView) talk.findViewById(R.id.tv_info_desc)).getText().toString());

        // System.nanoTime() makes the text unique, so a match below cannot come from a comment
        // posted earlier.
        String text = "干杯！" + System.nanoTime();
        ((EditText) talk.findViewById(R.id.edittext_comment)).setText(text);
        talk.findViewById(R.id.button_comment).performClick();
        Backend.settle();

        // A successful post empties the input box.
        assertEquals("", ((EditText) talk.findViewById(R.id.edittext_comment)).getText().toString());
        ListView comments = (ListView) talk.findViewById(R.id.talkinfo_listview);
        ListAdapter adapter = comments.getAdapter();
        boolean shown = false;
        // The scan starts after the header views and covers every row, because the new comment's
        // position is not fixed.
        for (int i = comments.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, comments);
            // The |= operator keeps the flag set once any row matches.
            shown |= text.equals(((TextView) item.findViewById(R.id.talk_desc)).getText().toString());
        }
        assertTrue(shown);
    }

    /** A second praise of the same joke by the same user is refused with the server's message. */
    @Test
    public void praiseTwiceCountsOnce() {
        Accounts.loginNewUser();
        TalkInfo talk = openTalk("2");
        int praise = number(talk.findViewById(R.id.ll_title_face), R.id.title_facenumber);
        talk.findViewById(R.id.ll_title_face).performClick();
        Backend.settle();
        talk.findViewById(R.id.ll_title_face).performClick();
        Backend.settle();

        // Only one of the two praises counts, and the latest toast is the server's refusal.
        assertEquals(praise + 1, number(talk.findViewById(R.id.ll_title_face), R.id.title_facenumber));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
    }

    /** Commenting with no login opens the login screen and keeps the text. */
    @Test
    public void commentWithoutLoginOpensLogin() {
        Backend.start();
        Backend.settle(); // watches the request queue before the screen's first request
        // No login happens in this test, so posting a comment must be refused.
        TalkInfo talk = openTalk("1");
        ((EditText) talk.findViewById(R.id.edittext_comment)).setText("好段子");
        talk.findViewById(R.id.button_comment).performClick();
        Backend.settle();

        Intent intent = shadowOf(talk).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The typed text must still be in the box after login opens.
        assertEquals("好段子", ((EditText) talk.findViewById(R.id.edittext_comment)).getText().toString());
    }
}
