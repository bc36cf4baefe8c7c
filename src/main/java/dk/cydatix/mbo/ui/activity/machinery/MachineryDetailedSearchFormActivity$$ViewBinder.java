/*
 * Connects the views of the detailed machinery search form to their fields in
 * MachineryDetailedSearchFormActivity and routes clicks to that activity's handler methods. bind
 * finds each view by id in the source, casts it to the field's type and stores it on the target.
 * For views that open a picker or run the search, it also attaches a click listener that calls the
 * target's method. unbind later sets every field back to null. The activity calls ButterKnife.bind
 * in onCreate before it touches any view, and calls ButterKnife.unbind in onDestroy.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.InstantAutoComplete;

/**
 * T is the activity type the fields are written to; the fields it sets are package-private, so
 * this binder must stay in the same package as the activity.
 */
public class MachineryDetailedSearchFormActivity$$ViewBinder<T extends MachineryDetailedSearchFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes this description when the layout has no
    // view with the id, so a missing id shows up at bind time and not as a later
    // NullPointerException.
    view = finder.findRequiredView(source, R.id.category_spinner, "field 'mCategorySpinner' and method 'chooseCategory'");
    target.mCategorySpinner = finder.castView(view, R.id.category_spinner, "field 'mCategorySpinner'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous click has
    // been handled, so a double tap does not start the same picker activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCategory();
      }
    });
    view = finder.findRequiredView(source, R.id.category_type_spinner, "field 'mCategoryTypeSpinner' and method 'chooseCategoryType'");
    target.mCategoryTypeSpinner = finder.castView(view, R.id.category_type_spinner, "field 'mCategoryTypeSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCategoryType();
      }
    });
    view = finder.findRequiredView(source, R.id.subcategory_spinner, "field 'mSubcategorySpinner' and method 'chooseSubCategoryType'");
    target.mSubcategorySpinner = finder.castView(view, R.id.subcategory_spinner, "field 'mSubcategorySpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseSubCategoryType();
      }
    });
    view = finder.findRequiredView(source, R.id.brand_spinner, "field 'mBrandSpinner' and method 'chooseBrand'");
    target.mBrandSpinner = finder.castView(view, R.id.brand_spinner, "field 'mBrandSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseBrand();
      }
    });
    // The model field gets no click listener here; the activity attaches its own in initModels so
    // that a tap opens the suggestion drop-down.
    view = finder.findRequiredView(source, R.id.tv_model, "field 'mModelView'");
    target.mModelView = finder.castView(view, R.id.tv_model, "field 'mModelView'");
    view = finder.findRequiredView(source, R.id.land_spinner, "field 'mLandSpinner' and method 'chooseCountry'");
    target.mLandSpinner = finder.castView(view, R.id.land_spinner, "field 'mLandSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCountry();
      }
    });
    view = finder.findRequiredView(source, R.id.dealer_spinner, "field 'mDealerSpinner' and method 'chooseDealers'");
    target.mDealerSpinner = finder.castView(view, R.id.dealer_spinner, "field 'mDealerSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseDealers();
      }
    });
    // The year view is clickable only to open the range dialog; the activity writes its text after
    // a range is chosen.
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mYearView' and method 'yearWrapperClick'");
    target.mYearView = finder.castView(view, R.id.tv_year, "field 'mYearView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.yearWrapperClick();
      }
    });
    // Both price fields are bound without listeners; the activity reads their trimmed text each
    // time it builds a request.
    view = finder.findRequiredView(source, R.id.min_price, "field 'mMinPriceView'");
    target.mMinPriceView = finder.castView(view, R.id.min_price, "field 'mMinPriceView'");
    view = finder.findRequiredView(source, R.id.max_price, "field 'mMaxPriceView'");
    target.mMaxPriceView = finder.castView(view, R.id.max_price, "field 'mMaxPriceView'");
    view = finder.findRequiredView(source, R.id.search_for_spinner, "field 'mSearchForView' and method 'chooseSaleType'");
    target.mSearchForView = finder.castView(view, R.id.search_for_spinner, "field 'mSearchForView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseSaleType();
      }
    });
    view = finder.findRequiredView(source, R.id.media_spinner, "field 'mMediaView' and method 'chooseMedia'");
    target.mMediaView = finder.castView(view, R.id.media_spinner, "field 'mMediaView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseMedia();
      }
    });
    // The created-in spinner has no click method because the activity reacts to item selection
    // through the listener set in initCreatedIn.
    view = finder.findRequiredView(source, R.id.created_in_spinner, "field 'mCreatedInView'");
    target.mCreatedInView = finder.castView(view, R.id.created_in_spinner, "field 'mCreatedInView'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'searchView' and method 'searchClick'");
    target.searchView = finder.castView(view, R.id.btn_search, "field 'searchView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_count, "field 'mSearchCountView'");
    target.mSearchCountView = finder.castView(view, R.id.tv_search_count, "field 'mSearchCountView'");
    // The divider and label are stored as plain View without a cast, because the activity only
    // toggles their visibility.
    view = finder.findRequiredView(source, R.id.additional_subcategory_divider, "field 'mAdditionalSubcategoryDividerView'");
    target.mAdditionalSubcategoryDividerView = view;
    view = finder.findRequiredView(source, R.id.additional_subcategory_label, "field 'mAdditionalSubcategoryLabelView'");
    target.mAdditionalSubcategoryLabelView = view;
    view = finder.findRequiredView(source, R.id.additional_subcategory_spinner, "field 'mAdditionalSubcategoryView' and method 'chooseAdditionalSubCategoryType'");
    target.mAdditionalSubcategoryView = finder.castView(view, R.id.additional_subcategory_spinner, "field 'mAdditionalSubcategoryView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseAdditionalSubCategoryType();
      }
    });
  }

  /**
   * unbind clears all eighteen fields set in bind, so the target no longer refers to its views;
   * the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCategorySpinner = null;
    target.mCategoryTypeSpinner = null;
    target.mSubcategorySpinner = null;
    target.mBrandSpinner = null;
    target.mModelView = null;
    target.mLandSpinner = null;
    target.mDealerSpinner = null;
    target.mYearView = null;
    target.mMinPriceView = null;
    target.mMaxPriceView = null;
    target.mSearchForView = null;
    target.mMediaView = null;
    target.mCreatedInView = null;
    target.searchView = null;
    target.mSearchCountView = null;
    target.mAdditionalSubcategoryDividerView = null;
    target.mAdditionalSubcategoryLabelView = null;
    target.mAdditionalSubcategoryView = null;
  }
}
