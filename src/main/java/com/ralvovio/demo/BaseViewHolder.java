package com.ralvovio.demo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row bound to one item. The adapter calls bindData(item) and bindItem(position, item);
 * subclasses override any one of the hooks bindItem, bindData, onBindViewHolder and bind, which
 * call on to the next by default.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T item;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public T getItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void bindData(T data) {
        item = data;
    }

    public void bindItem(int position, T data) {
        bindData(position, data);
    }

    public void bindData(int position, T data) {
        onBindViewHolder(position, data);
    }

    public void onBindViewHolder(int position, T data) {
        bind(position, data);
    }

    public void bind(int position, T data) {
    }
}
