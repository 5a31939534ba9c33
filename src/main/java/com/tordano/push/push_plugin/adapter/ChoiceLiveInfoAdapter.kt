/*
 * Shows each LiveBean's app_name as one text row in a RecyclerView and hands a tapped row's
 * LiveBean to an optional callback. Rows are inflated from adapter_item_text_layout, and each bind
 * sets the text and the click listener.
 */
package com.tordano.push.push_plugin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tordano.push.push_plugin.R
import com.tordano.push.push_plugin.bean.LiveBean

class ChoiceLiveInfoAdapter(private val context: Context, private val datas: List<LiveBean>, private val func: ((LiveBean) -> Unit)? = null) :
    RecyclerView.Adapter<ChoiceLiveInfoAdapter.ViewHolder>() {
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvContent: TextView = view.findViewById(R.id.tvContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_item_text_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvContent.text = datas[position].app_name
        // The click is set on the text view, not the row root, so only taps on that view report
        // the item; with no callback a tap does nothing.
        holder.tvContent.setOnClickListener {
            func?.invoke(datas[position])
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
