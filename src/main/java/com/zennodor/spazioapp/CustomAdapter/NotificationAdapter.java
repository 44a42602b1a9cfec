/*
 * Shows notifications as rows of date, title, text and an optional image that Picasso loads from
 * its URL. Each bind attaches a click listener to the row's container, which passes the adapter
 * position and view to the ClickListener given through setOnItemClickListener. The adapter keeps
 * the caller's ArrayList itself, so each row shows the item in that list as it stands when the row
 * is bound.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.NotificationInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {
    /**
     * It must be set before the first click.
     */
    private ClickListener clickListener;
    public ArrayList<NotificationInfo> list;

    public NotificationAdapter(ArrayList<NotificationInfo> notificationInfos) {
        this.list=notificationInfos;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View cv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification, viewGroup, false);
        return new CustomViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int i) {
        viewHolder.bind(list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up its five views once per inflated row; bind only changes their content.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ConstraintLayout container;
        private final TextView date;
        private final TextView title;
        private final TextView text;
        private final ImageView image;

        public CustomViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.itemsContainer);
            date = view.findViewById(R.id.textViewDate);
            title = view.findViewById(R.id.textViewTitle);
            text = view.findViewById(R.id.textViewText);
            image = view.findViewById(R.id.imgItemNotification);
        }

        public void bind(NotificationInfo info) {
            date.setText(info.getDate());
            title.setText(info.getTitle());
            text.setText(info.getText());
            // A null URL throws here. An empty URL skips loading and clears the view, so a
            // recycled row does not keep an earlier notification's image.
            if (!info.getImageUrl().isEmpty())
                Picasso.get().load(info.getImageUrl()).into(image);
            else {
                // Stops any load still running from an earlier bind, so it cannot land in this
                // view after the view is cleared.
                Picasso.get().cancelRequest(image);
                image.setImageDrawable(null);
            }
            // Every bind replaces the container's previous listener with a new one.
            // getAdapterPosition is read at click time, so it reports where the row is then, not
            // where it was bound.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(getAdapterPosition(), view);
                }
            });
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(getAdapterPosition(), view);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onItemLongClick(getAdapterPosition(), view);
            return false;
        }
    }


    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Positions come from getAdapterPosition and can be RecyclerView.NO_POSITION, which is -1,
     * while the row is being removed or just after the data changes.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick(int position, View v);
    }
}
