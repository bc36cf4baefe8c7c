/*
 * Fills in the two hooks of AbstractNewsFragment with the all-news header text and the ALL_NEWS
 * type, then starts loadNews once the base class has finished its view setup.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.os.Bundle;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.News;

/**
 * Show all news
 */
public class AllNewsFragment extends AbstractNewsFragment {


  @Override
  protected String getHeaderTitle() {
    return getString(R.string.app_menu_maskinstationer_all_news);
  }

  @Override
  protected News.Type getNewsType() {
    return News.Type.ALL_NEWS;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadNews();
  }
}
