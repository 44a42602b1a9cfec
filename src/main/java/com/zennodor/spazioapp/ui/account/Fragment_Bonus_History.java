/*
 * Shows a bonus history list in a RecyclerView with a custom divider, under a custom action bar
 * whose title is set and whose back button pops the fragment back stack. LoadList fills the list
 * locally by adding one BonusHistory_item instance fourteen times and then notifies the adapter.
 * Item clicks and long clicks reach a listener whose handlers do nothing.
 */
package com.zennodor.spazioapp.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.CustomAdapter.BonusHistory_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.BonusHistory_item;

import java.util.ArrayList;

public class Fragment_Bonus_History extends Fragment {

    private RecyclerView recycler_bonus_history;
    /**
     * Created once per fragment instance, so the list outlives the view. Each onCreateView run
     * calls LoadList, which appends fourteen more entries to whatever the list already holds.
     */
    private ArrayList<BonusHistory_item> bonus_list = new ArrayList<>();
    private BonusHistory_Adapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus_history, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        View viewbar = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView textView = viewbar.findViewById(R.id.textTitle);
        textView.setText(getString(R.string.title_bonus_history));
        ImageButton imageView = viewbar.findViewById(R.id.action_bar_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the transaction from the fragment manager that hosts this fragment,
                // returning to the previous screen.
                getFragmentManager().popBackStack();
            }
        });
        recycler_bonus_history = view.findViewById(R.id.recycler_bonus_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recycler_bonus_history.setLayoutManager(layoutManager);
        // The divider takes its orientation from the layout manager, which is vertical by default,
        // and the drawable set next replaces the default divider image.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recycler_bonus_history.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(view.getResources(), R.drawable.item_decorator_order_list, null));
        recycler_bonus_history.addItemDecoration(dividerItemDecoration);
        // The adapter must be assigned before LoadList runs, because LoadList calls
        // adapter.notifyDataSetChanged and would hit a null adapter otherwise.
        adapter = new BonusHistory_Adapter(bonus_list, view.getContext());
        recycler_bonus_history.setAdapter(adapter);
        adapter.setOnItemClickListener(OnProductItemClick);
        LoadList();
        return view;
    }

    private void LoadList() {
        // One instance with id "1" is added fourteen times, so every row refers to the same object
        // and a change to it shows in all rows.
        BonusHistory_item bonusHistory_item = new BonusHistory_item();
        bonusHistory_item.id="1";
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        bonus_list.add(bonusHistory_item);
        adapter.notifyDataSetChanged();
    }
    /**
     * A field initializer runs when the fragment is constructed, so this listener is already
     * non-null when onCreateView passes it to the adapter.
     */
    private BonusHistory_Adapter.ClickListener OnProductItemClick = new BonusHistory_Adapter.ClickListener() {

        @Override
        public void onItemClick(int position, View v) {
        }

        @Override
        public void onItemLongClick(int position, View v) {
        }
    };

}
