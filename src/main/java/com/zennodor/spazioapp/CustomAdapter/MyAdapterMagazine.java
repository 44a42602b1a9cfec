/*
 * Turns a list of TweetM records into RecyclerView rows inflated from list_item_magazines. Records
 * arrive through setItems and are removed by clearItems, and each of these redraws the whole list.
 * RecyclerView reads getItemCount and calls onBindViewHolder for each visible position, which
 * passes the matching record to TweetViewHolder.bind.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.TweetM;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyAdapterMagazine extends RecyclerView.Adapter<MyAdapterMagazine.TweetViewHolder> {

    private static final String MONTH_DAY_FORMAT = "MMM d";
    /**
     * Parsing pattern for creation strings, read with Locale.ROOT so day and month names don't
     * depend on the device locale.
     */
    private static final String TWITTER_RESPONSE_FORMAT = "EEE MMM dd HH:mm:ss ZZZZZ yyyy";

    private List<TweetM> tweetList = new ArrayList<>();

    @NonNull
    @Override
    public TweetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View tweetItem = inflater.inflate(R.layout.list_item_magazines, parent, false);
        return new TweetViewHolder(tweetItem);
    }

    @Override
    public void onBindViewHolder(@NonNull TweetViewHolder holder, int position) {
        holder.bind(tweetList.get(position));
    }

    @Override
    public int getItemCount() {
        return tweetList.size();
    }

    /**
     * Appends rather than replaces, so passing the same collection twice shows each item twice;
     * call clearItems first to replace the contents.
     */
    public void setItems(Collection<TweetM> tweets) {
        tweetList.addAll(tweets);
        notifyDataSetChanged();
    }

    public void clearItems() {
        tweetList.clear();
        notifyDataSetChanged();
    }

    class TweetViewHolder extends RecyclerView.ViewHolder {

        private TextView m1TextView;
        private TextView m2TextView;
        private TextView m3TextView;
        private ImageView userImageView;

        /**
         * The views are looked up once here, so bind only has to set values each time the row is
         * recycled.
         */
        public TweetViewHolder(@NonNull View itemView) {
            super(itemView);
            userImageView = itemView.findViewById(R.id.imageBanerM);
            m1TextView = itemView.findViewById(R.id.textViewM1);
            m2TextView = itemView.findViewById(R.id.textViewM2);
            m3TextView = itemView.findViewById(R.id.textViewM3);
        }
        public void bind(TweetM tweet) {
            m1TextView.setText(tweet.getUser().getName());
            m2TextView.setText(tweet.getUser().getNick());
            m3TextView.setText(tweet.getText());
            getFormattedDate(tweet.getCreationDate());

            String userImageUrl = tweet.getImageUrl();
            Picasso.get().load(userImageUrl).into(userImageView);
        }

        /**
         * Parses the string with TWITTER_RESPONSE_FORMAT and formats it as month and day in the
         * device locale, so a March 5 timestamp becomes "Mar 5" in English; input that doesn't
         * match is rethrown as a RuntimeException.
         */
        private String getFormattedDate(final String tweetDate) {
            SimpleDateFormat dateFormatForParsing =
                    new SimpleDateFormat(TWITTER_RESPONSE_FORMAT, Locale.ROOT);
            SimpleDateFormat dateFormatForDisplaying =
                    new SimpleDateFormat(MONTH_DAY_FORMAT, Locale.getDefault());
            try {
                Date date = dateFormatForParsing.parse(tweetDate);
                return dateFormatForDisplaying.format(date);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
