package com.bravavan.card_detective.bean;

import java.util.List;

/**
 * One page of discount items and the total count of matching items.
 */
public class DiscountListBean {
    /**
     * Counts all matching items, not just this page; compare it with the items received so far to
     * tell whether more pages remain.
     */
    public String total;
    public List<ItemListBean> itemList;

    public String getTotal() {
        return total;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        public String itemId;
        /** path on the store host */
        public String itemImage;
        public String itemName;
        /** the bank's code, "1".."33" */
        public String packingType;

        public String getItemId() {
            return itemId;
        }

        public String getItemImage() {
            return itemImage;
        }

        public String getItemName() {
            return itemName;
        }

        public String getPackingType() {
            return packingType;
        }
    }
}
