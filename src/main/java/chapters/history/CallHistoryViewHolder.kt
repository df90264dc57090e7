/*
 * Binds one call history row, showing the contact's logo, name, time, duration, cost and direction
 * icon. A tap is sent to the listener given at construction. A long press builds a popup menu
 * whose single delete item reports the bound model to the base class's callbacks. The menu field
 * holds the popup built by the latest long press so the inner listener can dismiss it.
 */
package chapters.history

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chapters.tariff.getCurrentTariff
import com.zaldavio.kutility.base.BaseViewHolder
import com.zaldavio.kutility.ext.bindView
import com.app.voipscan.R
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import com.melrodor.image.GlideApp
import com.melrodor.utils.getDrawableFromVector
import com.melrodor.utils.TimeUtils

class CallHistoryViewHolder(itemView: View, private val listener: CallHistoryItemListener?) : BaseViewHolder<CallHistoryModel, CallHistoryItemListener>(itemView) {



    private val logo by bindView<ImageView>(R.id.call_logo)
    private val name by bindView<TextView>(R.id.tvContactName)
    private val date by bindView<TextView>(R.id.tvCallTime)
    private val duration by bindView<TextView>(R.id.callDuration)
    private val cost by bindView<TextView>(R.id.tvCallCost)
    private val direction by bindView<ImageView>(R.id.imgRecentCallIcon)

    /**
     * Replaced on every long press. It is null until the first one.
     */
    private var menu: PowerMenu? = null


    override fun bind() {
        val model = model

        // Falls back to the placeholder when recipient is null or its logoPath is null or empty.
        // Reaching the Glide branch means recipient is non-null, which the !! relies on.
        if (!model.recipient?.logoPath.isNullOrEmpty()) {
            GlideApp.with(itemView).load(model.recipient!!.logoPath).into(logo)
        } else {
            logo.setImageResource( R.drawable.ic_person)
        }

        // The contact name is used when both contact and its name are present. Otherwise the raw
        // phone number is shown.
        val name = model.contact?.name ?: model.phone

        this.name.text = name


        val context = itemView.context

        date.text = TimeUtils.formatLastMessageTime(context, model.date)
        duration.text = TimeUtils.toMinutesSeconds(model.duration)
        // The cost and the getCurrentTariff() result are joined with one space, so a cost of 1.5
        // and a result of X give "1.5 X".
        cost.text = "${model.cost} ${getCurrentTariff()}"

        // A direction of 0 gets no icon. Setting null clears any drawable left by an earlier bind
        // of this same holder.
        if (model.direction != 0) {
            direction.setImageDrawable(context.getDrawableFromVector(model.direction().icon))
        } else {
            direction.setImageDrawable(null)
        }

        itemView.setOnClickListener {
            listener?.onItemClick(model)
        }

        // Returning true marks the long press as consumed, so the row's click listener does not
        // also fire.
        itemView.setOnLongClickListener {
            menu = buildItemMenu()

            menu?.showAsAnchorRightTop(it)
            true
        }
    }

    /**
     * The order of addItem calls fixes the positions MenuListener receives, and delete is the only
     * item, at position 0.
     */
    protected fun buildItemMenu(): PowerMenu? {

        val context = itemView.context
        val resources = context.resources

        return PowerMenu.Builder(context)

                .addItem(PowerMenuItem(resources.getString(R.string.action_delete), false))

                .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setTextColor(resources.getColor(R.color.colorPrimary))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(resources.getColor(R.color.white))
                .setSelectedMenuColor(resources.getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(MenuListener())
                .build()
    }

    private inner class MenuListener : OnMenuItemClickListener<PowerMenuItem?> {
        override fun onItemClick(position: Int, item: PowerMenuItem?) {

            val model = model
            when (position) {
                // Position 0 is the delete item. Any other position throws before dismiss is
                // reached, so adding menu items requires a new branch here.
                0 -> callbacks?.onDeleteClick(model)

                else -> throw NotImplementedError()
            }
            menu?.dismiss()
        }
    }
}
