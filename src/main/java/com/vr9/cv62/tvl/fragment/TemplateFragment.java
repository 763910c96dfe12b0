/*
 * Hosts the template browser: a horizontal tab strip and a ViewPager with one TemplateItemFragment
 * per entry in TemplateRepository.categories, kept in step with each other. loadTemplates prepares
 * the template data on a background thread, re-importing it when the MaterialupdateVersion config
 * value differs from the stored one, and then asks the page at currentPosition to load. dataReady
 * stays false until that work ends and gates the featured-image button, and refreshTemplates
 * repeats the load later. Tab names and fragments are built once, before the adapters, and share
 * index positions.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.adapter.TabAdapter;
import com.vr9.cv62.tvl.template.bean.TemplateData;
import com.vr9.cv62.tvl.template.fragment.TemplateItemFragment;
import com.vr9.cv62.tvl.utils.CenterLayoutManager;

import app.template.sync.TemplateRepository;
import app.ads.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class TemplateFragment extends BaseFragment {
    @BindView(R.id.recyclerview_tab)
    public RecyclerView recyclerview_tab;
    public TabAdapter tabAdapter;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * buildTabsAndFragments replaces this list instead of clearing it, so TabAdapter must be
     * created after that call.
     */
    public List<String> tabNames = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    public CenterLayoutManager tabLayoutManager;

    /**
     * False from the start of each load until loadTemplates finishes its data work; it stays false
     * if the allowInit gate stops the load.
     */
    public boolean dataReady = false;

    /**
     * Page shown first, and the page whose loadData is called when a load finishes.
     */
    public int currentPosition = 0;

    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.tv_load)
    public TextView tv_load;
    @BindView(R.id.iv_template_1)
    public ImageView iv_template_1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // A stored screenTopH greater than 0 sets the top bar height directly; otherwise
        // setStatusHeight sizes it.
        if (PrefUtil.getInt("screenTopH", 0) > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParams.height = PrefUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(layoutParams);
        } else {
            setStatusHeight(cl_top);
        }


        // Order matters: tabs and fragments must exist before initTabs builds TabAdapter, and
        // initViewPager calls tabAdapter.setSelected, so initTabs has to run first.
        buildTabsAndFragments();
        initTabs();
        initViewPager();

        Thread thread = new Thread() {
            @Override
            public void run() {
                // The load is skipped if the fragment is no longer attached when the thread
                // starts.
                if (!isAdded())
                    return;

                loadTemplates();
            }
        };
        dataReady = false;
        thread.start();


        iv_template_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this fragment's own lastClickTime with a 500 ms window; taps made before
                // the data is ready are ignored, not queued.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                //记录本次点击时间
                lastClickTime = System.currentTimeMillis();

                if (dataReady) {
                    TemplateDetailActivity.launch(requireContext(), "热门", 0);
                }
            }
        });
    }

    public final void initTabs() {
        tabLayoutManager = new CenterLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerview_tab.setLayoutManager(tabLayoutManager);

        // A tab tap moves the pager, centres the tab in the strip and refreshes that item with
        // payload 101.
        tabAdapter = new TabAdapter(requireActivity(), tabNames, position -> {
            viewPager.setCurrentItem(position);
            tabLayoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), position);
            tabAdapter.notifyItemChanged(position, 101);
        });
        recyclerview_tab.setAdapter(tabAdapter);
    }

    public final void initViewPager() {
        viewPager.setAdapter(new TemplatePagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(currentPosition);
        // The limit equals the page count, so every category page stays alive once it is created.
        viewPager.setOffscreenPageLimit(TemplateRepository.categories.length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Null once the view bindings are cleared, so late page events do nothing.
                if (recyclerview_tab == null)
                    return;

                tabAdapter.setSelected(position);
                tabLayoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), position);
                tabAdapter.notifyItemChanged(position, 101);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabAdapter.setSelected(currentPosition);
    }

    public long lastClickTime;

    /**
     * Loads the templates again off the main thread (a changed config version re-imports them)
     * and then reloads the page now shown.
     */
    public void refreshTemplates() {
        // Does nothing until the view exists.
        if (viewPager == null) return;
        dataReady = false;
        new Thread(() -> {
            loadTemplates();
            // loadTemplates leaves dataReady false when allowInit is off, so no reload is posted
            // then; otherwise the page now shown reloads, in addition to the page at
            // currentPosition that loadTemplates already reloaded.
            if (!isAdded() || !dataReady) return;
            requireActivity().runOnUiThread(() -> {
                if (viewPager != null)
                    ((TemplateItemFragment) fragments.get(viewPager.getCurrentItem())).loadData();
            });
        }).start();
    }

    public void hideLoading() {
        if (tv_load != null) {
            tv_load.setVisibility(View.INVISIBLE);
        }
    }

    public class TemplatePagerAdapter extends FragmentPagerAdapter {

        public TemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragments by index, so position i matches tabNames[i].
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public final void buildTabsAndFragments() {
        tabNames = new ArrayList<>();
        for (int i = 0; i < TemplateRepository.categories.length; i++) {
            // The tab label replaces the category "热门" with "精选", while the fragment's "name"
            // argument keeps the original category.
            tabNames.add(TemplateRepository.categories[i].equals("热门") ? "精选" : TemplateRepository.categories[i]);
            Fragment templateItemFragment = new TemplateItemFragment();
            Bundle bundle = new Bundle();

            bundle.putString("name", TemplateRepository.categories[i]);
            templateItemFragment.setArguments(bundle);

            fragments.add(templateItemFragment);
        }
    }

    public final void loadTemplates() {
        // Runs on a worker thread for both callers, and does nothing until the allowInit
        // preference is true.
        if (!PrefUtil.getBoolean("allowInit", false)) {
            return;
        }

        // When the stored TemplateUpdateVersion differs from the MaterialupdateVersion config
        // value, all TemplateData rows are deleted and the eight templateTapNClasses values are
        // imported in order.
        if (!PrefUtil.getString("TemplateUpdateVersion", "").equals(BFYConfig.getOtherParamsForKey("MaterialupdateVersion", ""))) {
            LitePal.deleteAll(TemplateData.class);

            String template1 = BFYConfig.getOtherParamsForKey("templateTap1Classes", "");
            String template2 = BFYConfig.getOtherParamsForKey("templateTap2Classes", "");
            String template3 = BFYConfig.getOtherParamsForKey("templateTap3Classes", "");
            String template4 = BFYConfig.getOtherParamsForKey("templateTap4Classes", "");
            String template5 = BFYConfig.getOtherParamsForKey("templateTap5Classes", "");
            String template6 = BFYConfig.getOtherParamsForKey("templateTap6Classes", "");
            String template7 = BFYConfig.getOtherParamsForKey("templateTap7Classes", "");
            String template8 = BFYConfig.getOtherParamsForKey("templateTap8Classes", "");

            TemplateRepository.importTemplateBackstage(template1);
            TemplateRepository.importTemplateBackstage(template2);
            TemplateRepository.importTemplateBackstage(template3);
            TemplateRepository.importTemplateBackstage(template4);
            TemplateRepository.importTemplateBackstage(template5);
            TemplateRepository.importTemplateBackstage(template6);
            TemplateRepository.importTemplateBackstage(template7);
            TemplateRepository.importTemplateBackstage(template8);

            // The version is stored only after all eight imports, so a load cut short before this
            // line repeats the full import next time.
            PrefUtil.putValue("TemplateUpdateVersion", BFYConfig.getOtherParamsForKey("MaterialupdateVersion", ""));
        }

        List<TemplateData> templateDataListTmp = LitePal.findAll(TemplateData.class);
        Log.e("asfasa", "TemplateDatasize=" + templateDataListTmp.size());

        // When initPopularData2 is set, only the "热门" rows are rebuilt and the flag is cleared;
        // otherwise the thread waits 1000 ms, and an interruption only prints its stack trace.
        if (PrefUtil.getBoolean("initPopularData2", false)) {
            LitePal.deleteAll(TemplateData.class, "classes=?", "热门");
            TemplateRepository.rebuildHotTemplates();
            PrefUtil.putValue("initPopularData2", false);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Set before the attach check, so the button and refreshTemplates see the data as ready
        // even when the page reload is skipped.
        dataReady = true;
        if (!isAdded())
            return;
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread; it reloads the page at currentPosition.
                TemplateItemFragment templateItemFragment = (TemplateItemFragment) fragments.get(currentPosition);
                templateItemFragment.loadData();
            }
        });
    }
}
