/*
 * Covers the chat and article screens against the server replacement. rows unwraps a list's
 * HeaderViewListAdapter so that counts exclude the header and footer, and rowCount turns an
 * expected count into a waitFor condition; both tests wait on it because pages arrive in the
 * background. The chat test signs in between a refused signed-out send and a real one, seeds ten
 * messages to force a second page, and checks how the sent message is laid out. The article test
 * seeds ten articles, loads one more page, then opens an article.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.B01_SigninActivity;
import com.valbeza.dazhong.activity.B11_ArticleActivity;
import com.valbeza.dazhong.activity.B11_ArticleListActivity;
import com.valbeza.dazhong.activity.B13_ChatActivity;
import com.valbeza.dazhong.api.data.CHAT;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.UserInfoModel;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The chat and the articles, driven through their screens against the server replacement. */
public class ChatArticleJobsTest extends ServerTest {
	static ListAdapter rows(Activity a, int listId) {
		ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
		// Null before the screen has set any adapter, so callers can poll without a null check of
		// their own.
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	static Callable<Boolean> rowCount(final Activity a, final int listId, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(a, listId) != null && rows(a, listId).getCount() == n;
			}
		};
	}

	/**
	 * Native graphics give real text measurement, which the final line-count and bounds checks on
	 * the sent message depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chatShowsItsConversationLoadsOlderOnPullAndSendsWhenSignedIn() throws Exception {
		// The manager list opens the chat with manager 2 (A06_ManagerAdapter).
		Intent open = new Intent(context, B13_ChatActivity.class).putExtra("chat_type", 2)
				.putExtra("chat_target", "2").putExtra("title", "专家咨询");
		B13_ChatActivity signedOut = Robolectric.buildActivity(B13_ChatActivity.class, open).setup().get();
		((EditText) signedOut.findViewById(R.id.edit_comment)).setText("你好");
		signedOut.findViewById(R.id.button_write).performClick();
		// Signed out, a send with text starts the sign-in screen instead of posting.
		assertEquals(B01_SigninActivity.class.getName(),
				shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

		SESSION.getInstance().sid = "";
		new UserInfoModel(context).signin("13800000001", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
		// Ten newer messages push the two seed ones onto the second page.
		for (int i = 0; i < 10; i++) {
			// addtime grows with i, so 回复9 is the newest message.
			server.table("chat_messages").put(new JSONObject().put("chat_parent", "1").put("user_id", "2")
					.put("content", "回复" + i).put("addtime", "2024-05-11 09:0" + i + ":00"));
		}
		final B13_ChatActivity chat = Robolectric.buildActivity(B13_ChatActivity.class, open).setup().get();
		// The first page holds the ten added messages, leaving the two seeds for the next page.
		waitFor(rowCount(chat, R.id.list_agency, 10));
		ListAdapter shown = rows(chat, R.id.list_agency);
		assertEquals(10, shown.getCount());
		// The newest message is shown last.
		assertEquals("回复9", ((CHAT) shown.getItem(9)).content);

		((XListView.IXListViewListener) chat).onRefresh(0);
		waitFor(rowCount(chat, R.id.list_agency, 12));
		assertEquals("请问朗逸多久保养一次？", ((CHAT) shown.getItem(0)).content);

		// Empty text is not sent.
		chat.findViewById(R.id.button_write).performClick();
		// Now signed in, a tap with an empty box starts nothing, not even the sign-in screen.
		assertNull(shadowOf(chat).getNextStartedActivity());
		EditText edit = (EditText) chat.findViewById(R.id.edit_comment);
		String mine = "我的车刚跑了7200公里，仪表盘上的保养灯亮了，需要马上去店里吗？";
		edit.setText(mine);
		chat.findViewById(R.id.button_write).performClick();
		// What is typed while the message goes out is not what was sent.
		edit.setText("还有");
		waitFor(rowCount(chat, R.id.list_agency, 13));
		assertEquals(mine, ((CHAT) shown.getItem(12)).content);
		// The box ends empty although 还有 was typed after the tap, so it is cleared when the send
		// completes, not at tap time.
		assertEquals("", edit.getText().toString());
		// 13 stored rows: the 2 seeds, the 10 added messages and the one just sent.
		assertEquals(13, server.where("chat_messages", "chat_parent", "1").length());

		// Scrolled down to it, one's own three-line message shows whole, beside its avatar.
		ListView list = (ListView) chat.findViewById(R.id.list_agency);
		list.setSelection(list.getCount() - 1);
		// Idling lets the list lay out around the new selection; only laid-out rows appear among
		// getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text_content);
			if (text != null && mine.equals(text.getText().toString())) {
				assertEquals(3, text.getLineCount());
				assertTrue(text.getLeft() >= 0);
				// The message text must end at or left of the avatar's left edge.
				assertTrue(text.getRight() <= list.getChildAt(i).findViewById(R.id.img_touxiang).getLeft());
				return;
			}
		}
		// Reached only if no laid-out row showed the sent text.
		throw new AssertionError("not shown: " + mine);
	}

	@Test
	public void articleListPagesAndOpensAnArticle() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten guides in category 4, with ids 100 to 109 and titles 攻略0 to 攻略9.
			server.table("articles").put(new JSONObject().put("article_id", "10" + i).put("cat_id", 4)
					.put("title", "攻略" + i).put("add_time", "2024-04-0" + i).put("article_img", new JSONObject())
					.put("content", "<p>攻略</p>"));
		}
		// The used-car box opens the used-car guides (A11_BoxActivity).
		Intent open = new Intent(context, B11_ArticleListActivity.class).putExtra("cat_id", 4)
				.putExtra("title", "二手车攻略");
		B11_ArticleListActivity list = Robolectric.buildActivity(B11_ArticleListActivity.class, open).setup().get();
		assertEquals("二手车攻略", ((TextView) list.findViewById(R.id.text_title)).getText().toString());
		// The first page stops at ten rows even though the category holds eleven.
		waitFor(rowCount(list, R.id.list_article, 10));
		ListView listView = (ListView) list.findViewById(R.id.list_article);
		HeaderViewListAdapter all = (HeaderViewListAdapter) listView.getAdapter();
		// The footer's "查看更多" loads the next page.
		View more = ((ViewGroup) all.getView(all.getCount() - 1, null, listView)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// One more row arrives, 11 in all, after which the footer button is hidden.
		waitFor(rowCount(list, R.id.list_article, 11));
		assertEquals(View.GONE, more.getVisibility());

		ListAdapter shown = rows(list, R.id.list_article);
		// Wrapped-adapter positions have no header offset: position 10 is the last row and holds
		// 攻略9, while row 0 holds a seed article.
		assertEquals("攻略9", ((TextView) shown.getView(10, null, listView).findViewById(R.id.text_title)).getText().toString());
		View row = shown.getView(0, null, listView);
		assertEquals("购车砍价攻略", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
		// The row's layout_frame starts the article screen, and that started intent is then used
		// to build it.
		row.findViewById(R.id.layout_frame).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(B11_ArticleActivity.class.getName(), started.getComponent().getClassName());

		B11_ArticleActivity article = Robolectric.buildActivity(B11_ArticleActivity.class, started).setup().get();
		assertEquals("购车砍价攻略", ((TextView) article.findViewById(R.id.text_title)).getText().toString());
		final WebView web = (WebView) article.findViewById(R.id.web_content);
		// The body has arrived only once the web view receives loadDataWithBaseURL.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("月底和季末最好谈价"));
	}
}
