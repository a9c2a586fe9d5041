package com.ralvovio.common.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.demo.BaseViewHolder;
import com.ralvovio.demo.Logger;

import java.util.List;

/**
 * 可添Header+Footer的适配器
 */
public abstract class HeaderAdapter<T> extends AdapterPlus<T> {

    public HeaderAdapter(Context context) {
        super(context);
    }

    public boolean hasHeader() {
        return false;
    }

    public boolean hasFooter() {
        return false;
    }

    //用获取数据的总数量
    public int getDataCount() {
        return getItems().size();
    }

    @Override
    public void insertItem(int position, T t, boolean isScroll) {
        if (hasHeader()) {
            if (position == 0)
                throw new IndexOutOfBoundsException("adapter has header and adapterPosition must > 0");
        }

        int dataPosition = toInsertPosition(position);
        getItems().add(dataPosition, t);

        if (isScroll) {
            Logger.logVerbose("HeaderAndFooterAdapter", "insert isScroll position is " + position);
            notifyItemInserted(position);
        } else {
            notifyDataSetChanged();
        }

    }

    @Override
    public void insertItems(int index, List<T> t, boolean isScroll) {
        if (hasHeader()) {
            if (index == 0)
                throw new IndexOutOfBoundsException("adapter has header and adapterPosition must > 0");
        }
        int dataIndex = toInsertPosition(index);
        if (t == null) return;
        if (getItems().addAll(dataIndex, t)) {
            if (isScroll) {
                notifyItemRangeInserted(index, t.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void prependItems(List<T> t) {
        appendItems(t, true);
    }

    @Override
    public void appendItems(List<T> t, boolean isScroll) {
        insertItems(hasHeader() ? getDataCount() + 1 : getDataCount(), t, isScroll);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        if (hasHeader() && position == 0) {
            bindHeader(holder);
        } else if (hasFooter() && position == getItemCount() - 1) {
            bindFooter(holder);
        } else {
            super.onBindViewHolder(holder, toDataPosition(position));
            onBindExtra(holder, toDataPosition(position));
        }
    }

    int toInsertPosition(int position) {
        return this.hasHeader() ? position - 1 : position;
    }

    public int toDataPosition(int position) {
        return this.hasHeader() ? position - 1 : position;
    }

    public void refreshHeader() {
        if (hasHeader() && getItemCount() > 0) {
            refreshItem(0);
        }
    }

    public void onBindExtra(BaseViewHolder<T> holder, int adapterPosition) {

    }

    public void bindHeader(BaseViewHolder<T> holder) {
        if (holder != null) {
            holder.bindItem(0, null);
        }
    }

    public void bindFooter(BaseViewHolder<T> holder) {
        if (holder != null) {
            holder.bindItem(getDataCount(), null);
        }
    }


    @Override
    public BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // -1: header, -2: footer
        switch (viewType) {
            case -1:
                return createHeaderViewHolder(parent, inflater);
            case -2:
                return createFooterViewHolder(parent, inflater);
            default:
                return createDataViewHolder(parent, viewType, inflater);
        }
    }

    public BaseViewHolder<T> createHeaderViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return null;
    }

    public BaseViewHolder<T> createFooterViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return null;
    }

    public abstract BaseViewHolder<T> createDataViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    @Override
    public int getItemCount() {
        return getDataCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return -1;
        } else if (hasFooter() && position == getItemCount() - 1) {
            return -2;
        } else {
            return getDataViewType(toDataPosition(position));
        }
    }

    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (hasHeader() || hasFooter()) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (getItemViewType(position) == -1) || (getItemViewType(position) == -2) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

    }

}
