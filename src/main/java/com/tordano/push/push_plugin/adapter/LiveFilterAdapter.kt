/*
 * Shows FilterBean entries in a RecyclerView, each as an icon and a title, and passes the tapped
 * entry to an optional callback. Rows come from beauty_view_item, and binding fills them from the
 * bean at that position.
 */
package com.tordano.push.push_plugin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tordano.push.push_plugin.R
import com.tordano.push.push_plugin.bean.FilterBean

class LiveFilterAdapter(
    val context: Context,
    val dataList: List<FilterBean>,
    private val func: ((FilterBean) -> Unit)? = null
) :
    RecyclerView.Adapter<LiveFilterAdapter.FilterViewHolder>() {
    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<ImageView>(R.id.beauty_iv_icon)
        val text = view.findViewById<TextView>(R.id.beauty_tv_title)
        val filterRoot = view.findViewById<LinearLayout>(R.id.filterRoot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.beauty_view_item, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // The listener captures this bean, so a tap reports the entry bound here even if the item
        // later moves to another position without a rebind.
        val bean = dataList[position]
        holder.icon.setImageResource(bean.iconResId)
        holder.text.text = bean.text
        // Clicks are taken on the filterRoot layout, so a tap on the icon or the title counts for
        // the whole entry.
        holder.filterRoot.setOnClickListener {
            func?.invoke(bean)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
