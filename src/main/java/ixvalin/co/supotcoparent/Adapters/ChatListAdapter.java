/*
 * Feeds a RecyclerView of chat messages, picking a receiving or sending bubble layout for each
 * message and filling it with the sender's name, the message text and a profile picture.
 * getItemViewType compares each message's group member ID with the user ID from an AccountHandler
 * built on the given Realm configuration. onCreateViewHolder turns that type into a layout, and
 * onBindViewHolder fills the holder. The message list is kept by reference, so its size and
 * contents at call time decide what RecyclerView sees.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.library.bubbleview.BubbleTextVew;
import com.squareup.picasso.Picasso;

import io.realm.RealmConfiguration;

import java.util.List;

import ixvalin.co.supotcoparent.Models.ChatMessageReceived;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatMessageViewHolder> {

    List<ChatMessageReceived> messages;
    protected Context mContext;
    private LayoutInflater mInflater;
    private int layout;
    private AccountHandler accountHandler;


    /**
     * The AccountHandler is created once here and is asked for the current user ID each time a
     * view type is computed.
     */
    public ChatListAdapter(RealmConfiguration realmConfiguration, Context context, List<ChatMessageReceived> messages) {
        this.messages = messages;
        mContext = context;
        accountHandler = new AccountHandler(realmConfiguration);
    }

    /**
     * Looks up the bubble text and the profile image once per inflated row. A layout may lack
     * iv_image, in which case ivProfilePicture is null and binding skips the image.
     */
    public static class ChatMessageViewHolder extends RecyclerView.ViewHolder {

        BubbleTextVew tvItemTitle;
        ImageView ivProfilePicture;

        ChatMessageViewHolder(View itemView) {
            super(itemView);
            tvItemTitle = (BubbleTextVew) itemView.findViewById(R.id.tvItemTitle);
            ivProfilePicture = (ImageView) itemView.findViewById(R.id.iv_image);
        }

    }

    /**
     * Maps view type 0 to the receiving layout and 1 to the sending layout, and any other value
     * falls back to the receiving layout. Inflating with attachToRoot false lets RecyclerView add
     * the row itself.
     */
    @Override
    public ChatMessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        switch (viewType) {
            case 0: //Receiver
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listrow_chat_item_recieving, viewGroup, false);
                break;
            case 1: //Sender
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listrow_chat_item_sending, viewGroup, false);
                break;
            default:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listrow_chat_item_recieving, viewGroup, false);
        }

        return new ChatMessageViewHolder(v);
    }

    /**
     * Builds an HTML string with the display name and a colon in bold, followed by the content:
     * name "Sam" and content "hi" give "<b>Sam: </b> hi". A null or empty name leaves an empty
     * bold tag, so only the content shows. Html.fromHtml then renders the whole string, so any
     * markup inside the content is interpreted as well.
     */
    @Override
    public void onBindViewHolder(ChatMessageViewHolder messageViewHolder, int position) {
        String displayName = "";
        if (messages.get(position).getDisplayName() != null && messages.get(position).getDisplayName().length() > 0) {
            displayName = messages.get(position).getDisplayName() + ": ";
        }
        String sourceString = "<b>" + displayName + "</b> " + messages.get(position).getContent();
        messageViewHolder.tvItemTitle.setText(Html.fromHtml(sourceString));


        if (messageViewHolder.ivProfilePicture != null) {
            if (messages.get(position).getProfileImageURL() != null && !messages.get(position).getProfileImageURL().isEmpty()) {
                // A non-empty URL is loaded by Picasso and scaled to fit the view, with the
                // placeholder shown while it loads. A null or empty URL sets the placeholder
                // directly.
                Picasso.with(mContext)
                        .load(messages.get(position).getProfileImageURL())
                        .placeholder(R.drawable.avatar_placeholder_400)
                        .fit()
                        .into(messageViewHolder.ivProfilePicture);
            } else {
                //Display the default picture
                messageViewHolder.ivProfilePicture.setImageResource(R.drawable.avatar_placeholder_400);
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns 0 (the other party) only when the message exists, has a non-null group member ID,
     * and that ID differs from the logged-in user's ID. A null ID or a matching ID gives 1 (sent
     * by the user). For example, a member ID equal to the account's user ID gives 1 and the
     * sending layout. Any exception during the lookup is caught and leaves the default of 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        try {
            if (messages.get(position) != null && messages.get(position).getGroupMemberID() != null && !messages.get(position).getGroupMemberID().equals(accountHandler.getUserID())) {
                type = 0; //From the person being chatted with
            } else {
                type = 1; //From the logged in user
            }
        } catch (Exception ex) {
            //do nothing
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private static class ViewHolder {
        public BubbleTextVew tvItemTitle;
    }
}
