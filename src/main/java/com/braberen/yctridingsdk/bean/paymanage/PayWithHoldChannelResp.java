/*
 * Response holding the user's withholding channels. getChannels cleans and orders the list on each
 * call, and the two status helpers call it first so the field is non-null before they scan it.
 */
package com.braberen.yctridingsdk.bean.paymanage;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

import java.util.ArrayList;

public class PayWithHoldChannelResp extends BaseResponseEntity {
    private ArrayList<PayWithHoldChannel> channels;

    public ArrayList<PayWithHoldChannel> getChannels() {
        if (channels == null) {
            channels = new ArrayList<>();
        }
        // Removes the first channel whose code is "YCTB" from the stored list itself. The break
        // stops after one removal, so each call drops at most one such entry.
        int size = channels.size();
        for (int i = 0; i < size; i++) {
            if ("YCTB".equals(channels.get(i).getPayChannelCode())) {
                channels.remove(i);
                break;
            }
        }

        // Returns a new sorted list, while the field keeps its original order minus the removed
        // entry.
        return sort(channels);
    }

    public void setChannels(ArrayList<PayWithHoldChannel> channels) {
        this.channels = channels;
    }



    /**
     * Stable two-pass partition: open channels first, then the rest, each group in input order.
     * Example: statuses [0,1,2] give [1,2,0].
     */
    private ArrayList<PayWithHoldChannel> sort(ArrayList<PayWithHoldChannel> channels) {
        ArrayList<PayWithHoldChannel> sorts = new ArrayList<>();
        int size = channels == null ? 0 : channels.size();
        for (int i = 0; i < size; i++) {
            PayWithHoldChannel payWithHoldChannel = channels.get(i);
            if (payWithHoldChannel.hasOpen()) {
                sorts.add(payWithHoldChannel);
            }
        }
        for (int i = 0; i < size; i++) {
            PayWithHoldChannel payWithHoldChannel = channels.get(i);
            if (!payWithHoldChannel.hasOpen()) {
                sorts.add(payWithHoldChannel);
            }
        }

        return sorts;
    }


    /*
    * 1:全部都未开
    * 2:有默认支付渠道
    * 3:有支付渠道，但都不是默认
    * */
    public int getChannelStatus() {
        int size = getChannels().size();

        boolean allNotOpen = true;
        boolean isDefultIn = false;
        for (int i = 0; i < size; i++) {
            // Indexes the unsorted field, which holds the same elements as the sorted copy, so the
            // size from getChannels still matches.
            PayWithHoldChannel payWithHoldChannel = channels.get(i);
            if (payWithHoldChannel.hasOpen()){
                allNotOpen = false;
            }
            if (payWithHoldChannel.isDefault()){
                isDefultIn = true;
            }
        }

        // One open channel and no default flag gives 3. A default flag on an unopened channel
        // still sets isDefultIn, giving 2 when another channel is open.
        return allNotOpen ? 1 : isDefultIn ?  2: 3;
    }

    public PayWithHoldChannel getDefultChannel() {
        PayWithHoldChannel defultChannel = null;
        int size = getChannels().size();

        for (int i = 0; i < size; i++) {
            PayWithHoldChannel payWithHoldChannel = channels.get(i);
            // Only an open channel flagged default qualifies. There is no break, so the last match
            // in stored order wins, and null means none.
            if (payWithHoldChannel.hasOpen() && payWithHoldChannel.isDefault()) {
                defultChannel = payWithHoldChannel;
            }
        }
        return defultChannel;
    }
}
