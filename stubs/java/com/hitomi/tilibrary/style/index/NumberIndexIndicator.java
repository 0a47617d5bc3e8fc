/*
 * Stand-in for Transferee's "n/m" page indicator (not served); the stand-in preview shows it as text.
 */
package com.hitomi.tilibrary.style.index;

public class NumberIndexIndicator {
}
