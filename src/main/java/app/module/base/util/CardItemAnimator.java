package app.module.base.util;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 钱包卡片列表的条目动画（增删卡片时的默认淡入淡出）。
 */
public class CardItemAnimator extends DefaultItemAnimator {
}
