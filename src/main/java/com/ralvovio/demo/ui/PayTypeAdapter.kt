/*
 * Shows payment types as a list whose row layout is chosen by each PayType's type code, and passes
 * a tapped row's item to a listener. getItemViewType returns that code. createViewHolder maps
 * codes 1, 2 and 3 to their own layouts and any other code to a generic row. All holders share one
 * click handler, and only the generic row binds text, the item's name.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.findTextView
import com.ralvovio.presentation.bean.PayType

class PayTypeAdapter(context: Context?) : AdapterPlus<PayType>(context) {

    var listener: OnPayTypeSelectedListener? = null

    override fun getItemViewType(position: Int): Int {
        // For example, an item with type 2 gets a WechatViewHolder, and one with type 0 or 7 gets
        // a DefaultViewHolder.
        return getItems()[position].type
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): BaseViewHolder<PayType> {
        return when (viewType) {
            1 -> AlipayViewHolder(createItemView(LayoutIds.item_pay_alipay, parent))
            2 -> WechatViewHolder(createItemView(LayoutIds.item_pay_wechat, parent))
            3 -> CryptoViewHolder(createItemView(LayoutIds.item_pay_crypto, parent))
            else -> DefaultViewHolder(createItemView(LayoutIds.item_pay, parent))
        }
    }

    open inner class PayTypeViewHolder(itemView: View) :
        BaseViewHolder<PayType>(itemView) {

        init {
            // The listener is read at click time, so it can be set after the holders are created.
            // Clicks made while it is null are dropped.
            itemView.setOnClickListener {
                listener?.onPayTypeSelected(item)
            }
        }

        override fun bind(position: Int, data: PayType?) {
        }
    }

    inner class AlipayViewHolder(itemView: View) : PayTypeViewHolder(itemView)

    inner class WechatViewHolder(itemView: View) : PayTypeViewHolder(itemView)

    inner class CryptoViewHolder(itemView: View) : PayTypeViewHolder(itemView)

    inner class DefaultViewHolder(itemView: View) : PayTypeViewHolder(itemView) {

        override fun bind(position: Int, data: PayType?) {
            super.bind(position, data)
            itemView.findTextView(ResourceIds.btn)?.text = data?.name
        }
    }

    interface OnPayTypeSelectedListener {

        fun onPayTypeSelected(type: PayType)
    }
}
