/*
 * Builds an Invite from an invite entity and a list of commissions. It collects the invite codes
 * and turns each commission into an item with a time and an amount in hundredths. Only positive
 * amounts are kept, and the totals are read from the entity's stat list.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.entity.Commission
import com.ralvovio.presentation.entity.InviteEntity
import java.util.Date

internal object InviteMapper : Function2<InviteEntity, List<Commission?>, Invite> {
    override fun invoke(entity: InviteEntity, list: List<Commission?>): Invite {
        return Invite().apply {
            val codeList: MutableList<String?> = mutableListOf()
            var i = 0
            // A null codes list gives an empty list, while a null entry or code adds null.
            while (i < (entity.codes?.size ?: 0)) {
                val code = entity.codes?.get(i)?.code
                codeList.add(code)
                i++
            }
            code = codeList

            val items: MutableList<Invite.Item> = mutableListOf()
            i = 0
            while (i < list.size) {
                val item = Invite.Item()
                val commission = list[i]
                // createDate is used first, then the formatted created_at seconds, then "".
                item.time = commission?.createDate ?: commission?.created_at?.let { t ->
                    UserRepository.dateFormat.format(Date(t * 1000))
                } ?: ""
                // Takes the larger of balance and get_amount, each null counting as 0, and divides
                // it by 100. For example, 250 and 0 give "2.5".
                item.back = ((maxOf(commission?.balance ?: 0, commission?.get_amount
                    ?: 0)).toFloat().div(100)).toString()
                item.id = commission?.id
                items.add(item)
                i++
            }
            backList = items
            // Only entries with a positive amount are kept
            backList = items.filter { (it.back?.toFloat() ?: 0f) > 0 }.toMutableList()

            entity.stat?.let {

                // Reads stat positions 0, 1, 3 and 4. Only position 4 is guarded, giving "0.00" if
                // reading it fails.
                inviteNum = it[0].toInt()
                backSum = ((it[1].toInt()).toFloat().div(100)).toString()
                backRate = it[3].toInt().toString()
                backCurr = try {
                    (it[4].toInt().toFloat().div(100)).toString()
                } catch (e: Exception) {
                    "0.00"
                }
            }
        }
    }
}
