package ixvalin.co.supotcoparent.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Adapters.ChatListAdapter;
import ixvalin.co.supotcoparent.Events.GroupChatHistoryLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupChatMessageEvent;
import ixvalin.co.supotcoparent.Events.LoadChatHistoryEvent;
import ixvalin.co.supotcoparent.Events.NoChatMessageAvailableEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.ChatMessageSent;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

/**
 * The family chat. It shows the application's chat list (newest first, drawn bottom-up), loads
 * the history when the list is stale and older pages when the list reaches its end, and sends
 * on the group's chat channel; a sent message comes back through the subscription like any other.
 */
public class ChatActivity extends BaseActivity {

    /**
     * currPage 0 means no page has loaded yet, which also keeps the scroll listener from paging.
     */
    private static final int FIRST_PAGE = 1;

    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private ChatListAdapter adapter;
    private TextView tvChatEmpty;
    private EditText etChatMessage;
    private Button btnSendChatMessage;

    /**
     * Set while a page request is out. It stops a second request for the same page and hides the
     * empty text meanwhile.
     */
    private boolean loadingHistory = false;
    private int currPage = 0;
    private int totalPages = 0;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        // Only recorded for the application; nothing on this screen changes with it.
        mMyApp.currentAdapterStatus = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView iv = (ImageView) toolbar.findViewById(R.id.ivToolbar);
        iv.setImageResource(R.drawable.ic_action_email);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvChatEmpty = (TextView) findViewById(R.id.tvChatEmpty);
        etChatMessage = (EditText) findViewById(R.id.etChatMessage);
        btnSendChatMessage = (Button) findViewById(R.id.btnSendChatMessage);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The shared list runs newest to oldest; drawn reversed, the newest sits at the bottom and
        // the end of the list (the oldest) at the top.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChatListAdapter(mMyApp.realmConfiguration, this, mMyApp.getChatMessages());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the end of the list loads the next older page, if there is one.
                if (!loadingHistory && currPage >= FIRST_PAGE && currPage < totalPages
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // For example, after page 2 of 5 with the last row in view, page 3 is asked
                    // for; at 5 of 5 nothing is.
                    loadHistory(currPage + 1);
                }
            }
        });

        btnSendChatMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etChatMessage.getText().toString().trim();
                if (content.length() > 0) {
                    sendMessage(content);
                    // Cleared only after a send. Text of spaces alone is not sent and stays in the
                    // box.
                    etChatMessage.setText("");
                }
            }
        });

        // A list that is not stale is shown as the application kept it, with no request.
        if (mMyApp.chatIsStale) {
            loadHistory(FIRST_PAGE);
        }
        setEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages are read here, so the count and the menu badge go back to none.
        mMyApp.unreadMessages = 0;
    }

    private void loadHistory(int page) {
        // Set before the request goes out, so scrolling meanwhile cannot ask again.
        loadingHistory = true;
        getBus().post(new LoadChatHistoryEvent(page));
    }

    /**
     * Published as a JSON string on the group's chat channel, as the subscription reads it back.
     */
    private void sendMessage(String content) {
        // The channel name is the chat prefix followed by the group id.
        String channel = MyApplication.CHANNEL_PREFIX_CHAT + accountHandler.getPrimaryGroup().getId();
        // The timestamp is the device clock in milliseconds.
        ChatMessageSent message = new ChatMessageSent(channel, MyApplication.MESSAGE_TYPE_GROUP_CHAT, content, accountHandler.getUserID(), System.currentTimeMillis());
        mMyApp.getPubnub().publish()
                .channel(channel)
                .message(new Gson().toJson(message))
                .async(new PNCallback<PNPublishResult>() {
                    @Override
                    public void onResponse(PNPublishResult result, PNStatus status) {
                        if (status.isError()) {
                            // The publish callback need not run on the UI thread, and the Toast
                            // must.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ChatActivity.this, "Message could not be sent", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    private void setEmptyView() {
        // The empty text shows only when no page is loading and the list is empty. It stays hidden
        // during the first load.
        tvChatEmpty.setVisibility(!loadingHistory && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onGroupChatHistoryLoaded(GroupChatHistoryLoadedEvent event) {
        // Every answer ends the loading state, the first page included.
        loadingHistory = false;
        currPage = event.getCurrPage();
        totalPages = event.getTotalPages();
        // The first page replaces the list; later pages are older messages, added at its end.
        if (currPage <= FIRST_PAGE) {
            mMyApp.setChatMessages(event.getMessages());
            mMyApp.chatIsStale = false;
        } else {
            mMyApp.appendChatMessages(event.getMessages());
        }
        adapter.notifyDataSetChanged();
        setEmptyView();
    }

    @Subscribe
    public void onNoChatMessageAvailable(NoChatMessageAvailableEvent event) {
        loadingHistory = false;
        setEmptyView();
    }

    @Subscribe
    public void onGroupChatMessage(GroupChatMessageEvent event) {
        // The application has already put the message first in the shared list.
        adapter.notifyDataSetChanged();
        // Position 0 holds the newest message, at the bottom in the reversed layout.
        mRecyclerView.scrollToPosition(0);
        setEmptyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
