/*
 * Holds the quick machinery search form: it shows how many ads match the current query, offers
 * type-ahead suggestions and opens the result or advanced search screens. Two Retrofit services
 * are built in onViewCreated, one for the match count and one for suggestions. Typing feeds a
 * debounced RxBinding stream that asks for suggestions; picking one stores it as mQuery and
 * fetches its count. Each request subscription is replaced when a new request starts, and all
 * three subscriptions are ended in onDestroyView.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.machinery.MachinerySearchFormResponse;
import dk.cydatix.mbo.network.MaskinerSearchAPI;
import dk.cydatix.mbo.network.MaskinerSearchSuggestionAPI;
import dk.cydatix.mbo.network.requests.SendSearchFormRequest;
import dk.cydatix.mbo.ui.activity.SearchMachineryListActivity;
import dk.cydatix.mbo.ui.activity.machinery.MachineryDetailedSearchFormActivity;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.GsonUtils;
import dk.cydatix.mbo.utils.RxUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MachinerySearchFormFragment extends BaseProgressFragment {

    /**
     * Bundle key under which mQuery survives recreation.
     */
    public final static String STATE_QUERY = "query";
    /**
     * Subscription to the text-change stream of the search field, made once per view.
     */
    private Subscription mSearchFieldSubscription;
    /**
     * Current suggestion request; replaced each time new text passes the filter.
     */
    private Subscription mSubscribe;
    private MaskinerSearchSuggestionAPI mSearchSuggestionAPI;
    /**
     * Current count request made by search.
     */
    private Subscription mSearchSubscription;
    private MaskinerSearchAPI mMaskinerSearchAPI;

    @Bind(R.id.tv_search_count)
    TextView mSearchCountView;

    @Bind(R.id.search)
    AutoCompleteTextView mSearchView;

    @Bind(R.id.advanced_search)
    TextView mAdvancedSearchView;
    /**
     * The last picked suggestion, or the saved value after recreation; starts empty so the first
     * count is for an empty query.
     */
    private String mQuery = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_machinery_search_form);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            mQuery = savedInstanceState.getString(STATE_QUERY, null);
        }

        // Underlines the advanced-search text by adding the flag to the existing paint flags,
        // keeping the others.
        mAdvancedSearchView.setPaintFlags(mAdvancedSearchView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Count searches and suggestions go to different endpoints, each read from a string
        // resource, with the app's Gson setup for JSON.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.maskiner_search_url))
                .setConverter(new GsonConverter(GsonUtils.getGsonBuilder().create()))
                .build();
        mMaskinerSearchAPI = restAdapter.create(MaskinerSearchAPI.class);
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.maskiner_new_api_url))
                .setConverter(new GsonConverter(GsonUtils.getGsonBuilder().create()))
                .build();
        mSearchSuggestionAPI = restAdapter.create(MaskinerSearchSuggestionAPI.class);
        // Suggestions can start from the first typed character.
        mSearchView.setThreshold(1);
        // skip(1) drops the event RxTextView emits at once on subscribe, so only real edits count;
        // debounce waits for 1000 ms without a change, so typing "drill" quickly yields one
        // request for "drill" rather than five.
        mSearchFieldSubscription = RxTextView.afterTextChangeEvents(mSearchView)
                .skip(1)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<TextViewAfterTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        // Skips text equal to mQuery, which is the case right after a suggestion
                        // is picked and the field is filled with it, so that pick does not trigger
                        // another suggestion request.
                        return !TextUtils.equals(mQuery, textViewAfterTextChangeEvent.editable().toString());
                    }
                })
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        // Ends the earlier suggestion request before starting one for the new
                        // text.
                        RxUtils.unsubscribe(mSubscribe);
                        Editable editable = textViewAfterTextChangeEvent.editable();
                        mSubscribe = mSearchSuggestionAPI.suggestion(editable.toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<List<String>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("TEST", "", e);
                                    }

                                    @Override
                                    public void onNext(List<String> strings) {
                                        // Each reply replaces the whole adapter and opens the
                                        // drop-down at once.
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, strings);
                                        mSearchView.setAdapter(adapter);
                                        mSearchView.showDropDown();
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error here ends the text stream, so no further suggestions are asked
                        // for until the view is recreated.
                        Log.e("TEST", "", throwable);
                    }
                });
        mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a picked suggestion changes mQuery. Text typed but not picked is not used
                // by saved state.
                mQuery = parent.getItemAtPosition(position).toString();
                search(mQuery);
            }
        });
        // Fetches the count for the restored or empty query as soon as the view is ready.
        search(mQuery);
    }

    private void search(String search) {
        // Only the newest count request is kept; an earlier one is unsubscribed before the new
        // call.
        RxUtils.unsubscribe(mSearchSubscription);
        mSearchSubscription = mMaskinerSearchAPI.search(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MachinerySearchFormResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TEST", "", e);
                    }

                    @Override
                    public void onNext(MachinerySearchFormResponse machinerySearchFormResponse) {
                        // Shows the count followed by a fixed word; on error the previous text
                        // stays.
                        mSearchCountView.setText(machinerySearchFormResponse.getCount() + " annoncer");
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picked suggestion, not the field's current text.
        outState.putString(STATE_QUERY, mQuery);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks arrive on the main thread, so ending the subscriptions in the same call keeps
        // late replies from reaching the view fields that unbind has just cleared.
        ButterKnife.unbind(this);
        RxUtils.unsubscribe(mSearchFieldSubscription);
        RxUtils.unsubscribe(mSubscribe);
        RxUtils.unsubscribe(mSearchSubscription);
    }

    @Override
    public void onGoOfflineClick() {

    }

    @Override
    public void onRetryClick() {

    }

    @OnClick(R.id.btn_search)
    void openSearchScreen() {
        // Uses the field's current text, which may differ from mQuery, as the only set value of
        // the request; every other argument is null.
        SendSearchFormRequest request = new SendSearchFormRequest(null, null, null, null, null, mSearchView.getText().toString(), null, null, null, null, null, null);
        // Analytics records the search and the result page before the screen opens.
        AnalyticsUtils.searchMachines(getActivity(), request);
        AnalyticsUtils.openMachinesSearchResultPage(getActivity());

        Intent intent = new Intent(getActivity(), SearchMachineryListActivity.class);
        intent.putExtra("extra_request", request);
        // Result and screen types are passed by enum name; the top category name is empty for a
        // free-text search.
        intent.putExtra("extra_result_type", ResultType.search.name());
        intent.putExtra("extra_screen_type", AnalyticsUtils.ScreenType.Search.name());
        intent.putExtra("extra_top_category_name", "");
        startActivity(intent);
    }

    @OnClick(R.id.advanced_search)
    void openAdvancedSearch() {
        // Opens the detailed search form with no extras.
        Intent intent = new Intent(getActivity(), MachineryDetailedSearchFormActivity.class);
        startActivity(intent);
    }
}
