package com.ralvovio.common.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.demo.ListUtils;
import com.ralvovio.demo.BaseViewHolder;
import com.ralvovio.demo.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 自封装的适配器
 *
 * @param <T> 适配的类型
 */
public abstract class AdapterPlus<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    private List<T> items;
    private Context context;

    public AdapterPlus(Context context) {
        this(context, new ArrayList<>());
    }

    public AdapterPlus(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext2() {
        return context;
    }

    public void refreshItem(int index) {
        notifyItemChanged(index);
    }

    public void updateItem(T t) {
        replaceItem(t, true);
    }

    public synchronized void clear() {
        if (ListUtils.isEmpty(items)) return;
        items.clear();
        notifyDataSetChanged();
    }

    public void replaceItem(T t, boolean isRefreshItem) {
        if (isRefreshItem) {
            items.set(items.indexOf(t), t);
        }

        refreshItem(items.indexOf(t));
    }

    protected View createItemView(@LayoutRes int resId, ViewGroup container) {
        return inflateItemView(resId, container, LayoutInflater.from(getContext2()));
    }

    protected View inflateItemView(int resId, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(resId, container, false);
    }

    public List<T> getItems() {
        return items;
    }

    public void insertItem(int index, T t) {
        insertItem(index, t, true);
    }

    public void insertItem(int index, T t, boolean isScroll) {
        Logger.logDebug("AdapterPlus", "insert position " + index);
        if (!allowDuplicates() && items.contains(t)) return;
        items.add(index, t);
        if (isScroll) {
            notifyItemInserted(index);
        } else {
            notifyDataSetChanged();
        }
    }

    public void insertItems(int index, List<T> t, boolean isScroll) {
        if (t == null) return;
        if (items.addAll(index, t)) {
            if (isScroll) {
                notifyItemRangeInserted(index, t.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void insertItemsAt(int index, List<T> t) {
        insertItems(index, t, true);
    }

    public void prependItems(List<T> t) {
        insertItemsAt(0, t);
    }

    public void appendItems(List<T> t, boolean isScroll) {
        insertItems(getItemCount(), t, isScroll);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        if (items != null && items.size() > 0) {
            holder.bindData(items.get(position));
            holder.bindItem(position, items.get(position));
        } else {
            holder.bindItem(position, null);
        }
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, LayoutInflater.from(getContext2()));
    }

    public abstract BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public boolean allowDuplicates() {
        return true;
    }

}
