/*
 * Activity with a bottom navigation bar whose home and magazine items change the text of one
 * message view to a title string.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.R;

public class TestActivity extends BaseActivity {

    private TextView mTextMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTextMessage must be found before the listener is registered, because the listener
        // writes to it. The listener field itself is assigned at construction, so it already
        // exists here.
        setContentView(R.layout.activity_test);
        mTextMessage = (TextView) findViewById(R.id.message);
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Returning true marks the tapped item as selected. Any other item id returns false,
            // and the bar keeps its previous selection.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mTextMessage.setText(R.string.title_home);
                    return true;
                case R.id.navigation_Magazine:
                    mTextMessage.setText(R.string.title_notifications);
                    return true;
            }
            return false;
        }
    };

    /**
     * Reports the same layout that onCreate sets directly with setContentView.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_test;
    }

}
