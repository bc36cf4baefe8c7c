/*
 * Runs the app's main screen: a navigation drawer with a two-level expandable menu, and a
 * ViewPager whose whole page set is replaced whenever a menu entry needs pages it does not hold.
 * onCreate restores the pending photo path, binds the views, builds the menu tree and shows the
 * home set; the drawer toggle is only made later, in onPostCreate. Child taps come through
 * onChildClick, group taps through Otto @Subscribe methods, and both route to onMenuClick, which
 * either jumps to a page already in the pager or runs the item's listener to build a new set and
 * then jumps. The newspaper entry hides the pager and puts one shared fragment in a separate
 * container, which setAdapter undoes. The tip-us entries share mCurrentPhotoPath between starting
 * the camera or gallery, onActivityResult and sendEmail.
 */
package dk.cydatix.mbo.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import dk.cydatix.mbo.CydaTixApp;
import dk.cydatix.mbo.BuildConfig;
import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.MenuItem;
import dk.cydatix.mbo.otto.AppMenuArrowClick;
import dk.cydatix.mbo.otto.AppMenuGroupNameClick;
import dk.cydatix.mbo.otto.ShowLicitationsFilterEvent;
import dk.cydatix.mbo.otto.ShowSavedLicitationsEvent;
import dk.cydatix.mbo.ui.adapters.AppMenuAdapter;
import dk.cydatix.mbo.ui.adapters.MainActivityAdapter;
import dk.cydatix.mbo.ui.dialogs.InviteVoteDialog;
import dk.cydatix.mbo.ui.fragments.AboutUsFragment;
import dk.cydatix.mbo.ui.fragments.GearSearchFragment;
import dk.cydatix.mbo.ui.fragments.HomeFragment;
import dk.cydatix.mbo.ui.fragments.LatestNewsPaperFragment;
import dk.cydatix.mbo.ui.fragments.SavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.SearchFragment;
import dk.cydatix.mbo.ui.fragments.articles.AdvertisingArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.AllArticlesListFragment;
import dk.cydatix.mbo.ui.fragments.articles.ArticleSavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.articles.ByggeriArkitekturArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.EnergyRenovationArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.HandverkArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.MostReadArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.PolitikArticleListFragment;
import dk.cydatix.mbo.ui.fragments.dealers.DealerListFragment;
import dk.cydatix.mbo.ui.fragments.estates.EstateSavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.estates.EstateSearchFormFragment;
import dk.cydatix.mbo.ui.fragments.estates.EstatesFavoriteListFragment;
import dk.cydatix.mbo.ui.fragments.estates.LatestEstatesFragment;
import dk.cydatix.mbo.ui.fragments.jobs.JobLatestListFragment;
import dk.cydatix.mbo.ui.fragments.jobs.JobPopularListFragment;
import dk.cydatix.mbo.ui.fragments.jobs.JobSearchFormFragment;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationLatestListFragment;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationsSavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationsSearchFormFragment;
import dk.cydatix.mbo.ui.fragments.machinery.MachineryFavoriteListFragment;
import dk.cydatix.mbo.ui.fragments.machinery.MachineryFeaturedListFragment;
import dk.cydatix.mbo.ui.fragments.machinery.MachineryLatestListFragment;
import dk.cydatix.mbo.ui.fragments.machinery.MachinerySearchFormFragment;
import dk.cydatix.mbo.ui.fragments.maskinstationer.AllNewsFragment;
import dk.cydatix.mbo.ui.fragments.maskinstationer.MostReadNewsFragment;
import dk.cydatix.mbo.ui.fragments.powergear.PowerGearListFragment;
import dk.cydatix.mbo.ui.fragments.powergear.PowerGearSavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.staff.StaffNewsListFragment;
import dk.cydatix.mbo.ui.fragments.weather.BornholmWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.CurrentLocationWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.FynWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.KobenhavnWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.MidtOgVestjyllandWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.NordjyllandWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.OstjyllandWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.SydjyllandWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.VestOgSydsjWeatherFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.L;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;
import dk.cydatix.mbo.utils.VoteUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity implements
        ExpandableListView.OnChildClickListener {

    /**
     * Request codes for the gallery picker and the camera; onActivityResult matches them, and a
     * successful result of either leads to sendEmail.
     */
    private static final int GALLERY_ACTION_CODE = 1002 ;
    private static final int CAMERA_ACTION_CODE = 1001;
    /**
     * Bundle key for the photo path, so a camera result that reaches a recreated activity still
     * knows the file it asked the camera to fill.
     */
    private static final String STATE_CURRENT_PHOTO_PATH = "current_photo_path";

    @NonNull
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Not bound from the layout: initViews creates it in onPostCreate, and onConfigurationChanged
     * and onOptionsItemSelected use it on the assumption that this has run.
     */
    @NonNull
    private ActionBarDrawerToggle mDrawerToggle;

    @NonNull
    @Bind(R.id.content_view_pager)
    ViewPager mContentViewPager;

    @NonNull
    @Bind(R.id.app_menu)
    ExpandableListView mAppMenuList;

    /**
     * Image to attach to the tip e-mail: the file made for the camera, the path resolved from a
     * gallery Uri, or null for an e-mail without a picture. Each tip-us entry resets it to null
     * before it starts.
     */
    @Nullable
    private String mCurrentPhotoPath;

    /**
     * Menu adapter; onChildClick and the group-name event read MenuItems from it by group and
     * child position.
     */
    private AppMenuAdapter mAdapter;

    /**
     * One instance reused on every newspaper tap: the newspaper listener places it in
     * fragment_container and setAdapter removes it again.
     */
    private LatestNewsPaperFragment mLatestNewsPaperFragment = LatestNewsPaperFragment.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a camera result delivered after recreation can still
        // attach the captured file.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);
        }

        setContentView(R.layout.activity_main);
        // Views must be bound before initAppMenu and setAdapter, which use mAppMenuList and
        // mContentViewPager.
        ButterKnife.bind(this);
        initAppMenu();

        // Start-up page set holds only HomeFragment, the same fragment the news group points at,
        // so tapping that group right away only selects the existing page.
        setAdapter(HomeFragment.class);

        // The tutorial and the vote dialog are checked each time onCreate runs and open whenever
        // their conditions hold.
        if (! CydaTixApp.getSettingsManager().isTutorialShown()) {
            TutorialActivity.startActivity(this);
        }

        if (VoteUtils.isShowVoteDialog(this)) {
            InviteVoteDialog.show(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; getString then gives null on restore, the same as a fresh start.
        outState.putString(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
        mDrawerToggle.syncState();
    }

    private void initViews() {

        // The null check keeps a repeated call from creating a second toggle and registering it
        // again as drawer listener.
        if (mDrawerToggle == null) {
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getToolbar(),
                    R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Invalidating on open and on close lets the options menu be rebuilt for the
                    // drawer's new state.
                    supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    supportInvalidateOptionsMenu();
                }
            };

            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle's indicator adapts to the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toggle takes the home button to open or close the drawer; any other item falls
        // through to the superclass.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results of the two tip-us requests are handled here; anything else,
        // including a cancelled capture or pick, goes to the superclass and sends nothing.
        if (resultCode == RESULT_OK && (requestCode == GALLERY_ACTION_CODE || requestCode == CAMERA_ACTION_CODE)) {
            if (requestCode == GALLERY_ACTION_CODE) {
                // A null Uri leaves mCurrentPhotoPath at the null the gallery entry set, so the
                // e-mail is still sent, just without a picture.
                Uri selectImage = data.getData();
                if (selectImage != null) {
                    mCurrentPhotoPath = UIUtils.convertImageUriToPath(selectImage, this);
                }
            }
            // For a camera result no conversion is needed: mCurrentPhotoPath already holds the
            // file path openCamera created.
            sendEmail();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // setItemChecked works on flat list positions, so the group/child pair is packed and
        // converted first; the flat position also counts expanded children of earlier groups.
        int flatPosition = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        parent.setItemChecked(flatPosition, true);
        MenuItem item = mAdapter.getChild(groupPosition, childPosition);
        // The result tells the list whether the click was handled: false when the child has no
        // listener, true otherwise.
        return onMenuClick(item);
    }

    /**
     * Bus event for a tap on a group's name. The group row is checked first in either case; a
     * group with no listener, such as tip-us, only expands or collapses, while one with a listener
     * navigates like a child, e.g. weather opens the nine-page weather set.
     */
    @Subscribe
    public void OnGroupNameClickListener(AppMenuGroupNameClick appMenuGroupNameClick) {
        int groupPosition = appMenuGroupNameClick.getGroupPosition();
        int flatPosition = mAppMenuList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
        mAppMenuList.setItemChecked(flatPosition, true);
        MenuItem item = mAdapter.getGroup(groupPosition);
        if (item.getOnMenuClickListener() == null) {
            if (mAppMenuList.isGroupExpanded(groupPosition)) {
                mAppMenuList.collapseGroup(groupPosition);
            } else {
                mAppMenuList.expandGroup(groupPosition);
            }
        } else {
            onMenuClick(item);
        }
    }

    /**
     * Arrow taps only expand or collapse the group and never navigate, even for groups that have a
     * listener.
     */
    @Subscribe
    public void OnArrowClickListener(AppMenuArrowClick appMenuArrowClick) {
        int groupPosition = appMenuArrowClick.getGroupPosition();
        if (mAppMenuList.isGroupExpanded(groupPosition)) {
            mAppMenuList.collapseGroup(groupPosition);
        } else {
            mAppMenuList.expandGroup(groupPosition);
        }
    }

    /**
     * Switches to the licitation search form only if the current page set contains it; if another
     * set is shown, such as the home set, findFragmentPosition gives -1 and the event is ignored.
     */
    @Subscribe
    public void showLicitationsFilter(ShowLicitationsFilterEvent event) {
        MainActivityAdapter adapter = (MainActivityAdapter) mContentViewPager.getAdapter();
        int position = adapter.findFragmentPosition(LicitationsSearchFormFragment.class);
        if (position != -1) {
            mContentViewPager.setCurrentItem(position);
        }
    }

    /**
     * Same as the filter event, but for the saved licitation searches page; without that page in
     * the current set nothing happens.
     */
    @Subscribe
    public void showSavedLicitations(ShowSavedLicitationsEvent event) {
        MainActivityAdapter adapter = (MainActivityAdapter) mContentViewPager.getAdapter();
        int position = adapter.findFragmentPosition(LicitationsSavedSearchesFragment.class);
        if (position != -1) {
            mContentViewPager.setCurrentItem(position);
        }
    }

    /**
     * If the item names a fragment and the pager has an adapter, the current set is searched first
     * and a hit only switches page; on a miss the listener builds a new set and the search runs
     * again. With the jobs set shown, tapping popular finds JobPopularListFragment without
     * rebuilding; from the home set it first runs openJobsGroup and then selects that page.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean onMenuClick(MenuItem item) {
        boolean valid = false;
        if (item != null && item.getOnMenuClickListener() != null) {
            if (item.getFragment() != null && mContentViewPager.getAdapter() != null) {
                int position = findFragmentPosition(item);
                if (position != -1) {
                    mContentViewPager.setCurrentItem(position);
                } else {
                    // The listener replaces the adapter, so the second lookup searches the new
                    // set. For the newspaper entry the new set is empty, the lookup gives -1 and
                    // no page is selected.
                    item.getOnMenuClickListener().onClick();
                    position = findFragmentPosition(item);
                    if (position != -1) {
                        mContentViewPager.setCurrentItem(position);
                    }
                }
            } else {
                // Items without a fragment (about, open camera, gallery, send e-mail), or any item
                // clicked while the pager has no adapter, just run their listener.
                item.getOnMenuClickListener().onClick();
            }
            // The drawer closes after each handled click; an item without a listener returns false
            // and leaves the drawer open.
            mDrawerLayout.closeDrawer(Gravity.START);
            valid = true;
        }
        return valid;
    }

    /**
     * Assumes the pager's adapter is a MainActivityAdapter, which setAdapter always installs;
     * onMenuClick checks that an adapter exists before calling this.
     */
    private int findFragmentPosition(MenuItem item) {
        MainActivityAdapter adapter = (MainActivityAdapter) mContentViewPager.getAdapter();
        return adapter.findFragmentPosition(item.getFragment());
    }

    private void initAppMenu() {
        // The header is added with isSelectable false, so it takes no clicks but is counted in
        // flat list positions.
        View header = getLayoutInflater().inflate(R.layout.adapter_app_menu_header, mAppMenuList, false);
        mAppMenuList.addHeaderView(header, null, false);
        ArrayList<MenuItem> items = createAppMenuItems();
        mAdapter = new AppMenuAdapter(this, items);
        mAppMenuList.setAdapter(mAdapter);
        // Only child clicks come through this listener; group taps are handled by the bus
        // subscribers above.
        mAppMenuList.setOnChildClickListener(this);
    }

    /**
     * Each MenuItem pairs a label with the fragment class it shows, or null if it shows none, and
     * a click listener. News children and most top-level groups build a one-page set; the children
     * of the machinery, jobs, licitations and weather groups share their group's listener, which
     * opens the whole set, so onMenuClick can then jump to the child's own page.
     */
    @NonNull
    private ArrayList<MenuItem> createAppMenuItems() {
        ArrayList<MenuItem> appMenuItems = new ArrayList<>();

        // Its fragment matches the set built at start-up, so tapping the group while that set is
        // shown only switches page.
        MenuItem homeGroup = new MenuItem(getString(R.string.app_menu_news), HomeFragment.class);

        homeGroup.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(HomeFragment.class);
            }
        });
        appMenuItems.add(homeGroup);

        // Each news child replaces the pager with a set holding only its own list.
        MenuItem allNews = new MenuItem(getString(R.string.app_menu_all_news), AllArticlesListFragment.class);
        allNews.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(AllArticlesListFragment.class);
            }
        });
        MenuItem mostRead = new MenuItem(getString(R.string.app_menu_most_read), MostReadArticleListFragment.class);
        mostRead.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(MostReadArticleListFragment.class);
            }
        });
        MenuItem advertisingArticles = new MenuItem(getString(R.string.app_menu_advertised_news), AdvertisingArticleListFragment.class);
        advertisingArticles.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(AdvertisingArticleListFragment.class);
            }
        });

        MenuItem searchArticles = new MenuItem(getString(R.string.app_menu_article_search), SearchFragment.class);
        searchArticles.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(SearchFragment.class);
            }
        });
        MenuItem savedArticleSearches = new MenuItem(getString(R.string.app_menu_saved_searches), ArticleSavedSearchesFragment.class);
        savedArticleSearches.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(ArticleSavedSearchesFragment.class);
            }
        });

        // App flavour check
        if (BuildConfig.FLAVOR.equals("dagensbyggeri")) {
            MenuItem byggeriArkitektur = new MenuItem(getString(R.string.app_menu_byggeri_arkitektur), ByggeriArkitekturArticleListFragment.class);
            byggeriArkitektur.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
                @Override
                public void onClick() {
                    setAdapter(ByggeriArkitekturArticleListFragment.class);
                }
            });
            // The flavour-specific sections are added before the common news children, so they
            // appear first in the group.
            homeGroup.addSubMenuItem(byggeriArkitektur);

            MenuItem energyRenovation = new MenuItem(getString(R.string.app_menu_energy_and_renovation), EnergyRenovationArticleListFragment.class);
            energyRenovation.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
                @Override
                public void onClick() {
                    setAdapter(EnergyRenovationArticleListFragment.class);
                }
            });
            homeGroup.addSubMenuItem(energyRenovation);

            MenuItem handverk = new MenuItem(getString(R.string.app_menu_handverk), HandverkArticleListFragment.class);
            handverk.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
                @Override
                public void onClick() {
                    setAdapter(HandverkArticleListFragment.class);
                }
            });
            homeGroup.addSubMenuItem(handverk);

            MenuItem politik = new MenuItem(getString(R.string.app_menu_politik), PolitikArticleListFragment.class);
            politik.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
                @Override
                public void onClick() {
                    setAdapter(PolitikArticleListFragment.class);
                }
            });
            homeGroup.addSubMenuItem(politik);
        }

        // Children are shown in the order they are added here.
        homeGroup.addSubMenuItem(allNews);
        homeGroup.addSubMenuItem(mostRead);
        homeGroup.addSubMenuItem(searchArticles);
        homeGroup.addSubMenuItem(savedArticleSearches);


        MenuItem staffNewsGroup = new MenuItem(getString(R.string.app_menu_staff_news), StaffNewsListFragment.class);
        staffNewsGroup.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(StaffNewsListFragment.class);
            }
        });
        appMenuItems.add(staffNewsGroup);

        // Only the group's own listener logs the analytics event; its children share
        // usedMachineryListener, which opens the same five-page set without logging, so only a tap
        // on the group itself is counted.
        MenuItem usedMachineryGroup = new MenuItem(getString(R.string.app_menu_used_machinery), MachinerySearchFormFragment.class);
        usedMachineryGroup.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                AnalyticsUtils.openUsedMachinery(MainActivity.this);
                openUsedMachineryGroup();
            }
        });
        appMenuItems.add(usedMachineryGroup);

        // Shares MachinerySearchFormFragment with the group, so tapping either one lands on the
        // same page of the machinery set.
        MenuItem search = new MenuItem(getString(R.string.app_menu_search), MachinerySearchFormFragment.class);

        MenuItem.OnMenuClickListener usedMachineryListener = new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                openUsedMachineryGroup();
            }
        };

        search.setOnMenuClickListener(usedMachineryListener);

        MenuItem latest = new MenuItem(getString(R.string.app_menu_latest), MachineryLatestListFragment.class);
        latest.setOnMenuClickListener(usedMachineryListener);

        MenuItem favorites = new MenuItem(getString(R.string.app_menu_favorites), MachineryFavoriteListFragment.class);
        favorites.setOnMenuClickListener(usedMachineryListener);

        MenuItem featured = new MenuItem(getString(R.string.app_menu_featured), MachineryFeaturedListFragment.class);
        featured.setOnMenuClickListener(usedMachineryListener);

        MenuItem savedSearches = new MenuItem(getString(R.string.app_menu_saved_searches), SavedSearchesFragment.class);
        savedSearches.setOnMenuClickListener(usedMachineryListener);

        usedMachineryGroup.addSubMenuItem(search);
        usedMachineryGroup.addSubMenuItem(latest);
        usedMachineryGroup.addSubMenuItem(favorites);
        usedMachineryGroup.addSubMenuItem(featured);
        usedMachineryGroup.addSubMenuItem(savedSearches);

        MenuItem dealersGroup = new MenuItem(getString(R.string.app_menu_dealers), DealerListFragment.class);
        dealersGroup.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(DealerListFragment.class);
            }
        });

        // This condition is true for this flavour, so dealers appear as a child of used
        // machinery. Their listener still builds a page set holding only DealerListFragment.
        if (BuildConfig.FLAVOR.equals("dagensbyggeri") || BuildConfig.FLAVOR.equals("cydatix")) {
            usedMachineryGroup.addSubMenuItem(dealersGroup);
        } else {
            appMenuItems.add(dealersGroup);
        }

        MenuItem jobsGroup = new MenuItem(getString(R.string.app_menu_job), JobLatestListFragment.class);

        // The group and both children share one listener, so all three open the same three-page
        // set; the group's own fragment, JobLatestListFragment, is the page the group selects.
        MenuItem.OnMenuClickListener jobsGroupClickListener = new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                openJobsGroup();
            }
        };
        jobsGroup.setOnMenuClickListener(jobsGroupClickListener);

        MenuItem jobsSearch = new MenuItem(getString(R.string.app_menu_search), JobSearchFormFragment.class);
        jobsSearch.setOnMenuClickListener(jobsGroupClickListener);

        MenuItem jobsPopular = new MenuItem(getString(R.string.app_menu_job_popular), JobPopularListFragment.class);
        jobsPopular.setOnMenuClickListener(jobsGroupClickListener);

        jobsGroup.addSubMenuItem(jobsSearch);
        jobsGroup.addSubMenuItem(jobsPopular);

        appMenuItems.add(jobsGroup);

        MenuItem.OnMenuClickListener licitationsGroupClickListener = new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                openLicitationsGroup();
            }
        };
        MenuItem licitationsGroup = new MenuItem(getString(R.string.app_menu_licitations), LicitationLatestListFragment.class);
        licitationsGroup.setOnMenuClickListener(licitationsGroupClickListener);

        MenuItem licitationsSearchForm = new MenuItem(getString(R.string.app_menu_licitations_search), LicitationsSearchFormFragment.class);
        licitationsSearchForm.setOnMenuClickListener(licitationsGroupClickListener);

        MenuItem licitationsSavedSearch = new MenuItem(getString(R.string.app_menu_licitatiions_saved_searches), LicitationsSavedSearchesFragment.class);
        licitationsSavedSearch.setOnMenuClickListener(licitationsGroupClickListener);

        licitationsGroup.addSubMenuItem(licitationsSearchForm);
        licitationsGroup.addSubMenuItem(licitationsSavedSearch);

        // Inserting at index 1 puts licitations directly after the news group; otherwise it is
        // appended after jobs.
        if (BuildConfig.FLAVOR.equals("dagensbyggeri")) {
            appMenuItems.add(1, licitationsGroup);
        } else {
            appMenuItems.add(licitationsGroup);
        }


        MenuItem latestNewsPaperGroup = new MenuItem(getString(R.string.app_menu_newspaper), LatestNewsPaperFragment.class);
        latestNewsPaperGroup.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                // setAdapter() with no classes first removes an earlier newspaper fragment and
                // shows the pager, then installs an empty set; only then is the pager hidden and
                // the shared fragment put in fragment_container.
                setAdapter();
                mContentViewPager.setVisibility(View.GONE);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.fragment_container, mLatestNewsPaperFragment);
                // commit is queued; if it is still pending when setAdapter removes the fragment,
                // executePendingTransactions there runs this replace first and then the remove.
                t.commit();
            }
        });
        appMenuItems.add(latestNewsPaperGroup);

        // Group and children all call openWeatherGroup; the group selects the current-location
        // page.
        MenuItem weatherGroup = new MenuItem(getString(R.string.app_menu_weather), CurrentLocationWeatherFragment.class);

        weatherGroup.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                openWeatherGroup();
            }
        });
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_current_location, CurrentLocationWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_bornholm, BornholmWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_fyn, FynWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_kobenhavn, KobenhavnWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_vest_og_sydsj, VestOgSydsjWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_nordjylland, NordjyllandWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_midt_og_vestjylland, MidtOgVestjyllandWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_ostjylland, OstjyllandWeatherFragment.class));
        weatherGroup.addSubMenuItem(generateWeatherMenuItem(R.string.app_menu_sydjylland, SydjyllandWeatherFragment.class));
        appMenuItems.add(weatherGroup);

        // No fragment class, so onMenuClick runs the listener directly and every tap rebuilds a
        // one-page AboutUsFragment set, even if it is already shown.
        MenuItem aboutGroup = new MenuItem(getString(R.string.app_menu_about), null);
        aboutGroup.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                setAdapter(AboutUsFragment.class);
            }
        });
        appMenuItems.add(aboutGroup);

        // Has no listener: tapping its name only expands or collapses its three children, and
        // onMenuClick would return false for it.
        MenuItem tipUsGroup = new MenuItem(getString(R.string.app_menu_tip_us), null );

        appMenuItems.add(tipUsGroup);

        MenuItem openCamera = new MenuItem(getString(R.string.app_menu_open_camera), null);
        openCamera.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                // Each tip entry clears the path first, so a photo from an earlier tip is not
                // attached again.
                mCurrentPhotoPath = null;
                openCamera();
            }
        });
        MenuItem getFromGallery = new MenuItem(getString(R.string.app_menu_get_from_gallery), null);
        getFromGallery.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                mCurrentPhotoPath = null;
                openGallery();
            }
        });
        MenuItem sendEmail = new MenuItem(getString(R.string.app_menu_send_email), null);
        sendEmail.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                mCurrentPhotoPath = null;
                sendEmail();
            }
        });
        tipUsGroup.addSubMenuItem(openCamera);
        tipUsGroup.addSubMenuItem(getFromGallery);
        tipUsGroup.addSubMenuItem(sendEmail);

        return appMenuItems;
    }

    /**
     * Every weather child opens the same nine-page set; the fragment class passed in only decides
     * which of those pages onMenuClick then selects.
     */
    private MenuItem generateWeatherMenuItem(int textRes, Class<? extends Fragment> fragment) {
        final MenuItem menuItem = new MenuItem(getString(textRes), fragment);
        menuItem.setOnMenuClickListener(new MenuItem.OnMenuClickListener() {
            @Override
            public void onClick() {
                openWeatherGroup();
            }
        });
        return menuItem;
    }

    private void openWeatherGroup() {
        // The page order matches the order of the weather children in the menu.
        setAdapter(CurrentLocationWeatherFragment.class, BornholmWeatherFragment.class, FynWeatherFragment.class,
                KobenhavnWeatherFragment.class, VestOgSydsjWeatherFragment.class, NordjyllandWeatherFragment.class,
                MidtOgVestjyllandWeatherFragment.class, OstjyllandWeatherFragment.class, SydjyllandWeatherFragment.class);
    }

    private void openUsedMachineryGroup() {
        // Same order as the machinery children, without dealers, which have their own one-page
        // set.
        setAdapter(MachinerySearchFormFragment.class, MachineryLatestListFragment.class, MachineryFavoriteListFragment.class,
                MachineryFeaturedListFragment.class, SavedSearchesFragment.class);
    }

    private void openPowerGearGroup() {
        setAdapter(PowerGearListFragment.class, GearSearchFragment.class, PowerGearSavedSearchesFragment.class);
    }

    private void openEstateGroup() {
        setAdapter(LatestEstatesFragment.class, EstateSearchFormFragment.class, EstatesFavoriteListFragment.class, EstateSavedSearchesFragment.class);
    }

    private void openLicitationsGroup() {
        // Holds the pages that both licitation bus events look for, so those events work only
        // while this set is shown.
        setAdapter(LicitationLatestListFragment.class, LicitationsSearchFormFragment.class, LicitationsSavedSearchesFragment.class);
    }

    private void openJobsGroup() {
        setAdapter(JobLatestListFragment.class, JobSearchFormFragment.class, JobPopularListFragment.class);
    }

    private void openMaskinstationerGroup() {
        setAdapter(AllNewsFragment.class, MostReadNewsFragment.class);
    }

    private void setAdapter(Class<? extends Fragment>... fragments) {
        // The pager is only GONE while the newspaper fragment is shown. That fragment must be
        // removed before the pager is shown again, or it would stay in fragment_container next to
        // the new pages. The removal runs at once: it clears the fragment's container id, which
        // a replace of a second newspaper tap must set after it.
        if (mContentViewPager.getVisibility() == View.GONE) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.remove(mLatestNewsPaperFragment);
            t.commit();
            getSupportFragmentManager().executePendingTransactions();
            mContentViewPager.setVisibility(View.VISIBLE);
        }
        // A new MainActivityAdapter is built on every call, even for the set already shown; the
        // varargs are copied into an ArrayList, which is empty for the newspaper entry's
        // no-argument call.
        ArrayList<Class<? extends Fragment>> fragmentsName = new ArrayList<>(
                Arrays.asList(fragments));
        MainActivityAdapter adapter = new MainActivityAdapter(
                getSupportFragmentManager(), this, fragmentsName);
        // Each new page set resets the toolbar title to the app label.
        if (getToolbar() != null) {
            getToolbar().setTitle(R.string.app_label);
        }
        mContentViewPager.setAdapter(adapter);
    }


    /**
     * Sends the tip e-mail to the editorial address with the subject from resources and an empty
     * body. A non-empty path is first passed to galleryAddPic and then attached; a null or empty
     * path is passed as is. If no activity can handle the intent, nothing happens and no message
     * is shown.
     */
    private void sendEmail() {
        if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
            IntentUtils.galleryAddPic(this, mCurrentPhotoPath);
        }
        Intent sendEmailIntent = IntentUtils.sendEmail(getString(R.string.redaktion_email), getString(R.string.support_email_subject), "", mCurrentPhotoPath);
        if (IntentUtils.isIntentAvailable(this, sendEmailIntent)) {
            startActivity(sendEmailIntent);
        }
    }

    private void openGallery() {
        // The picker starts only when some activity can handle the intent; otherwise the tap does
        // nothing and the path stays null.
        Intent intent = IntentUtils.openGallery();
        if (IntentUtils.isIntentAvailable(this, intent)) {
            startActivityForResult(intent, GALLERY_ACTION_CODE);
        }
    }

    private void openCamera() {
        if (Utils.hasCamera(this)) {
            try {
                // The file is created before launching so its path can be saved in
                // onSaveInstanceState while the camera runs and used by sendEmail when the result
                // comes back.
                File photoFile = Utils.createImageFile(this);
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                Intent intent = IntentUtils.photoCapture(mCurrentPhotoPath);
                if (IntentUtils.isIntentAvailable(this, intent)) {
                    startActivityForResult(intent, CAMERA_ACTION_CODE);
                } else {
                    // Cleared so no path is kept for a capture that never started.
                    mCurrentPhotoPath = null;
                }
            } catch (IOException ex) {
                // If the file can't be created the error is only logged and no capture starts;
                // mCurrentPhotoPath keeps the null the menu listener set.
                L.e(TAG, "", ex);
            }
        } else {
            Toast.makeText(this, "You don't have camera on your device.", Toast.LENGTH_SHORT).show() ;
        }
    }
}
