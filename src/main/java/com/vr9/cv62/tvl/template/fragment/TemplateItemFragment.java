/*
 * Shows one category's templates in a two-column grid. finishCreateView reads the category from
 * the "name" argument, attaches the adapter and loads only when the parent TemplateFragment
 * reports dataReady; setUserVisibleHint loads again each time the page becomes visible after its
 * view exists. loadData swaps in the repository's list, refreshes the grid and asks the parent to
 * hide its loading view. The adapter reads the shared datas and selected fields on every bind, so
 * a subclass changes them and then notifies the adapter.
 */
package com.vr9.cv62.tvl.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.bean.TemplateData;

import app.template.sync.TemplateRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of the template tab: the category's templates (then the later categories'),
 * shown once the tab's data is ready; a tap opens the template.
 */
public class TemplateItemFragment extends BaseFragment {
    /**
     * Null until onViewCreated finds it; setUserVisibleHint and loadData test it to skip work
     * before the view exists.
     */
    public RecyclerView rv_template;
    public String name;
    public List<TemplateData> datas = new ArrayList<>();
    /**
     * Position drawn as selected; -1 matches no position, so no item is marked.
     */
    public int selected = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template_item;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated runs, so anything the superclass triggers from there
        // already sees the list.
        rv_template = view.findViewById(R.id.rv_template);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // An absent "name" gives the empty string; requireArguments throws if no arguments bundle
        // was set at all.
        name = requireArguments().getString("name", "");
        rv_template.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_template.setAdapter(new TemplateListAdapter());
        // If the parent isn't ready yet, the grid stays empty here; loadData is public, so it can
        // fill the page later.
        if (getParentFragment() instanceof TemplateFragment && ((TemplateFragment) getParentFragment()).dataReady) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists, while rv_template is still null, so loading
        // waits for both a view and ready data.
        if (isVisibleToUser && rv_template != null && getParentFragment() instanceof TemplateFragment
                && ((TemplateFragment) getParentFragment()).dataReady) {
            loadData();
        }
    }

    /**
     * Reads the page's templates; before the page's view exists it does nothing, and the view
     * loads them when it is created.
     */
    public void loadData() {
        // Also returns before finishCreateView has attached an adapter.
        if (rv_template == null || rv_template.getAdapter() == null) return;
        // Replaces the list reference instead of filling the old list; the adapter reads datas on
        // each call, so it sees the new list after the notify.
        datas = TemplateRepository.loadTemplates(name);
        rv_template.getAdapter().notifyDataSetChanged();
        // Runs after every load that gets this far, so each page that loads asks the parent to
        // hide its loading view again.
        if (getParentFragment() instanceof TemplateFragment) {
            ((TemplateFragment) getParentFragment()).hideLoading();
        }
    }

    /**
     * Opens the detail screen with the category and the tapped position; TemplateMbItemFragment
     * overrides this to put the template into the editor instead.
     */
    public void onTemplateClick(int position) {
        TemplateDetailActivity.start(requireActivity(), name, position);
    }

    public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TemplateData data = datas.get(position);
            holder.tv_template_name.setText(data.getName());
            holder.itemView.setSelected(position == selected);
            // The empty string picks the bundled drawable; any other url loads the smaller remote
            // thumbnail.
            if (data.getUrl().equals("")) {
                Glide.with(holder.iv_template).load(data.getSrc()).into(holder.iv_template);
            } else {
                Glide.with(holder.iv_template).load(data.getSmallUrl()).into(holder.iv_template);
            }
            // The position is read when the click happens, not at bind time, so a click after
            // items move still finds its item; it is -1 (NO_POSITION) while the item is being
            // removed, which TemplateMbItemFragment rejects.
            holder.itemView.setOnClickListener(v -> onTemplateClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_template;
            public TextView tv_template_name;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_template = itemView.findViewById(R.id.iv_template);
                tv_template_name = itemView.findViewById(R.id.tv_template_name);
            }
        }
    }
}
