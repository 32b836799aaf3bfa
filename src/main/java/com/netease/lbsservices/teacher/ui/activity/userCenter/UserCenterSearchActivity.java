/*
 * Lets the user find a place by typing. Each edit of the input sends the current text to Baidu's
 * suggestion search, limited to the city passed in as the "pre_city" extra. The answers arrive in
 * onGetSuggestionResult and replace the list's rows. Clicking a row saves that place's key and
 * coordinates as the home choice through RunTimeDataManager, then closes the screen. The search
 * object is created in onCreate, before the input can fire, and is destroyed in onDestroy.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.activity.userCenter.adapter.SimpleResultAdapter;

import java.util.List;

/**
 * Address search for the home page: typing suggests places; picking one makes it the home
 * address and returns RESULT_OK.
 */
public class UserCenterSearchActivity extends Activity implements OnGetSuggestionResultListener {

    /**
     * Created in onCreate and released in onDestroy; the text watcher and the result callback both
     * use it in between.
     */
    private SuggestionSearch mSuggestionSearch;
    private SimpleResultAdapter<SuggestionResult.SuggestionInfo> mAdapter;
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_search);
        // getStringExtra gives null when the caller sets no extra; the value is passed as-is to
        // every suggestion request.
        mCity = getIntent().getStringExtra("pre_city");

        mSuggestionSearch = SuggestionSearch.newInstance();
        // Registering this activity means every answer comes back through onGetSuggestionResult,
        // not through a per-request callback.
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        mAdapter = new SimpleResultAdapter<>(this);
        mAdapter.setOnItemClickListener(new SimpleResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the list last given to setData, so a click maps to the
                // suggestion shown in that row.
                SuggestionResult.SuggestionInfo info = mAdapter.getItem(position);
                // The coordinates go longitude first, then latitude, which is the reverse of the
                // usual lat/lng order; keep this order matching saveHomeChoose's parameters.
                RunTimeDataManager.getInstance().saveHomeChoose(true, info.key, info.pt.longitude, info.pt.latitude);
                // Set before finish so the caller receives RESULT_OK; the back button finishes
                // without setting a result, so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
        RecyclerView results = findViewById(R.id.search_result);
        results.setLayoutManager(new LinearLayoutManager(this));
        results.setAdapter(mAdapter);

        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((EditText) findViewById(R.id.search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including one that empties the field, so each keystroke
                // sends a request with the full current text.
                mSuggestionSearch.requestSuggest(new SuggestionSearchOption().city(mCity).keyword(s.toString()));
            }
        });
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // Each response replaces the rows instead of adding to them, so the list shows whichever
        // answer arrived last.
        List<SuggestionResult.SuggestionInfo> suggestions = result.getAllSuggestions();
        mAdapter.setData(suggestions);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the search object created in onCreate; nothing uses it after this.
        mSuggestionSearch.destroy();
    }
}
